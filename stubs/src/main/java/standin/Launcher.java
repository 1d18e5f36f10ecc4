// Stand-in for the Forge loader and the Minecraft client with its integrated server (not the real
// game): starts the mod as the host would and plays one player's actions read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {

    public static final String PLAYER_NAME = "Dev";
    private static final UUID PLAYER_ID =
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));

    public static void main(String[] args) throws Exception {
        Launcher host = new Launcher(Paths.get("run"));
        host.boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean going = true;
        for (String line; going && (line = in.readLine()) != null; ) {
            going = host.run(line.trim());
        }
        if (going) host.run("quit");
        System.exit(0);
    }

    private final Path gameDir;
    private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    private String modId;
    private MinecraftServer server;
    private ServerPlayer player;
    private int permissionLevel = 4;
    private final java.util.Set<Entity> reportedDrops =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public Launcher(Path gameDir) {
        this.gameDir = gameDir;
    }

    // ── Loading, as Forge does ───────────────────────────────────────────────

    /** Builds the mod, fires the lifecycle events, starts the integrated server and joins it. */
    public void boot() throws Exception {
        FMLPaths.setGameDir(gameDir);
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml: no mod to load");
        String toml = new String(modsToml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!id.find()) throw new IllegalStateException("mods.toml names no modId");
        modId = id.group(1);

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.setModEventBus(modBus);
        List<Class<?>> classes = classesBeside(modsToml);
        boolean built = false;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                c.getDeclaredConstructor().newInstance();
                built = true;
            }
        }
        if (!built) throw new IllegalStateException("No @Mod class for " + modId);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                sub.bus().bus().register(c);
            }
        }

        // A single RegisterEvent with no registry key is posted here, where Forge posts one per
        // registry.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        Minecraft.create(null, null);
        modBus.post(new FMLClientSetupEvent());
        // Only this one tab's contents event is posted and its entries kept, where Forge posts the
        // event for every creative tab.
        for (ResourceKey<CreativeModeTab> key : List.of(CreativeModeTabs.f_256797_)) {
            BuildCreativeModeTabContentsEvent tab = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(tab);
            tabs.put(key, tab.getEntries());
        }
        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        modBus.post(reload);
        reloadListeners.addAll(reload.listeners);
        reloadResources();
        login();
    }

    /** The classes in the folder or jar that holds the mod's mods.toml. */
    private static List<Class<?>> classesBeside(URL modsToml) throws Exception {
        List<String> names = new ArrayList<>();
        if ("jar".equals(modsToml.getProtocol())) {
            String path = modsToml.getPath();
            try (JarFile jar = new JarFile(new File(new URL(path.substring(0, path.indexOf("!/"))).toURI()))) {
                for (JarEntry e : java.util.Collections.list(jar.entries())) names.add(e.getName());
            }
        } else {
            Path root = Paths.get(modsToml.toURI()).getParent().getParent();
            try (var files = Files.walk(root)) {
                files.forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("-")) continue;
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            classes.add(Class.forName(className, false, Launcher.class.getClassLoader()));
        }
        return classes;
    }

    private void reloadResources() {
        for (ResourceManagerReloadListener listener : reloadListeners) {
            listener.m_6213_(Minecraft.m_91087_().m_91098_());
        }
    }

    // ── The integrated server and the player's connection ───────────────────

    private void login() {
        server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        // Both sides report the same version here, so each channel's version is tested against its
        // own client and server predicates; a channel that refuses its own version refuses the
        // whole login, leaving server null.
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            String version = channel.getNetworkVersion();
            if (!channel.acceptsClientVersion(version) || !channel.acceptsServerVersion(version)) {
                System.out.println("[host] connection refused: channel " + channel.getName()
                        + " does not accept version " + version);
                server = null;
                return;
            }
        }
        player = new ServerPlayer(server, server.overworld(), PLAYER_ID, PLAYER_NAME);
        load(player);
        player.permissionLevel = permissionLevel;
        connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        SimpleChannel.deliverQueued();
    }

    /** The player joins the server's list and this client gets a player sharing its inventory. */
    private void connect(ServerPlayer serverPlayer) {
        server.m_6846_().addPlayer(serverPlayer);
        NetworkRegistry.setConnectedPlayer(serverPlayer);
        ClientLevel level = new ClientLevel();
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, PLAYER_ID, PLAYER_NAME, serverPlayer.m_150109_());
        syncClientPlayer();
    }

    /** What the server tells the client about its player: XP, game mode and position. */
    private void syncClientPlayer() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || player == null) return;
        local.f_36078_ = player.f_36078_;
        local.creative = player.creative;
        local.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    private void logout() {
        if (server == null) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        SimpleChannel.deliverQueued();
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        save(player);
        server.m_6846_().removePlayer(player);
        NetworkRegistry.setConnectedPlayer(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        server = null;
        player = null;
    }

    /**
     * Unlike a death in the game, nothing is dropped and no death event is posted. The old player
     * is replaced by a new ServerPlayer, Clone is posted while the old one is still on the player
     * list, and the saved data is not read again.
     */
    private void respawn() {
        ServerPlayer old = player;
        player = new ServerPlayer(server, server.overworld(), PLAYER_ID, PLAYER_NAME);
        player.permissionLevel = permissionLevel;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        server.m_6846_().removePlayer(old);
        connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    private Path playerFile() {
        // Player data is written as SNBT text holding only ForgeData, the non-empty inventory
        // slots, the XP level and the creative flag, unlike Minecraft, which stores compressed NBT
        // in a .dat file.
        return gameDir.resolve("playerdata").resolve(PLAYER_ID + ".snbt");
    }

    private void save(ServerPlayer p) {
        CompoundTag data = new CompoundTag();
        data.m_128365_("ForgeData", p.getPersistentData());
        ListTag inventory = new ListTag();
        Inventory inv = p.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_41619_()) continue;
            CompoundTag slot = inv.m_8020_(i).m_41739_(new CompoundTag());
            slot.m_128405_("Slot", i);
            inventory.add(slot);
        }
        data.m_128365_("Inventory", inventory);
        data.m_128405_("XpLevel", p.f_36078_);
        data.m_128405_("Creative", p.creative ? 1 : 0);
        try {
            Files.createDirectories(playerFile().getParent());
            Files.writeString(playerFile(), data.toString());
        } catch (Exception e) {
            System.out.println("[host] could not save player data: " + e.getMessage());
        }
    }

    private void load(ServerPlayer p) {
        if (!Files.exists(playerFile())) return;
        try {
            CompoundTag data = TagParser.m_129359_(Files.readString(playerFile()));
            p.getPersistentData().m_128391_(data.m_128469_("ForgeData"));
            ListTag inventory = data.m_128437_("Inventory", 10);
            for (int i = 0; i < inventory.size(); i++) {
                CompoundTag slot = inventory.m_128728_(i);
                p.m_150109_().setItem(slot.m_128451_("Slot"), ItemStack.m_41712_(slot));
            }
            p.f_36078_ = data.m_128451_("XpLevel");
            p.creative = data.m_128451_("Creative") == 1;
        } catch (Exception e) {
            System.out.println("[host] could not read player data: " + e.getMessage());
        }
    }

    // ── The player's actions ────────────────────────────────────────────────

    /** Runs one action line; false once the host should exit. */
    public boolean run(String line) {
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] words = line.split("\\s+", 2);
        String verb = words[0];
        String arg = words.length > 1 ? words[1].trim() : "";
        if (server == null && !verb.equals("login") && !verb.equals("quit") && !verb.equals("resources")
                && !verb.equals("tab")) {
            System.out.println("[host] not in a world: use login");
            return true;
        }
        try {
            syncClientPlayer();
            if (line.startsWith("/")) {
                server.m_129892_().m_230957_(new CommandSourceStack(player), line);
            } else {
                switch (verb) {
                    case "console" -> server.m_129892_().m_230957_(server.m_129893_(), arg);
                    case "perm" -> { permissionLevel = Integer.parseInt(arg); player.permissionLevel = permissionLevel; }
                    case "item" -> giveItem(arg);
                    case "select" -> player.m_150109_().selected = Integer.parseInt(arg);
                    case "offhand" -> swapOffhand();
                    case "xp" -> player.f_36078_ = Integer.parseInt(arg);
                    case "mode" -> player.creative = arg.equals("creative");
                    case "use" -> use();
                    case "attack" -> MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
                    case "click" -> click(arg);
                    case "wait" -> waitFor(Double.parseDouble(arg));
                    case "look" -> look();
                    case "esc" -> { Screen s = screen(); if (s != null) s.keyPressed(Screen.KEY_ESCAPE); }
                    case "scroll" -> { Screen s = screen(); if (s != null) s.m_6050_(-1, -1, Double.parseDouble(arg)); }
                    case "inv" -> inventory();
                    case "hold" -> hold();
                    case "loot" -> loot(arg);
                    case "tab" -> tab();
                    case "resources" -> reloadResources();
                    case "logout" -> logout();
                    case "login" -> { if (server == null) login(); }
                    case "die" -> respawn();
                    case "quit" -> { logout(); return false; }
                    default -> System.out.println("[host] unknown verb: " + verb);
                }
            }
            // Packets sent during an action are handled only here, after it, and between frames in
            // waitFor, so handlers on the other side never run in the middle of an action.
            SimpleChannel.deliverQueued();
        } catch (RuntimeException e) {
            System.out.println("[host] " + verb + " failed: " + e);
        }
        report();
        return true;
    }

    private Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    private void giveItem(String arg) {
        String[] parts = arg.split("\\s+");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(parts[0]));
        if (item == Items.f_41852_) {
            System.out.println("[host] unknown item " + parts[0]);
            return;
        }
        ItemStack stack = new ItemStack(item, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        player.m_150109_().m_36054_(stack);
        if (!stack.m_41619_()) System.out.println("[host] inventory full: " + stack.m_41613_() + " not added");
    }

    private void swapOffhand() {
        Inventory inv = player.m_150109_();
        ItemStack main = inv.f_35974_.get(inv.selected);
        inv.f_35974_.set(inv.selected, inv.offhand.get(0));
        inv.offhand.set(0, main);
    }

    /** Right-click: the client's use first, then the server's, as the game does. */
    private void use() {
        // Only the held item's use method runs, with no aim at a block or entity and no
        // RightClickItem event. Each returned result is ignored, where the game puts the returned
        // stack back in the hand.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) return;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        held.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        ItemStack serverHeld = player.m_21120_(InteractionHand.MAIN_HAND);
        serverHeld.m_41720_().m_7203_(server.overworld(), player, InteractionHand.MAIN_HAND);
    }

    private void click(String label) {
        Screen s = screen();
        if (s == null) {
            System.out.println("[host] no screen open");
            return;
        }
        for (AbstractWidget widget : s.widgets()) {
            if (widget instanceof Button button
                    && ChatFormatting.strip(button.getMessage().getString()).equals(label)) {
                if (button.f_93623_) button.press();
                else System.out.println("[host] button '" + label + "' is inactive");
                return;
            }
        }
        System.out.println("[host] no button '" + label + "' on " + s.getClass().getSimpleName());
    }

    /** Renders about 20 frames a second for that long, handling packets between frames. */
    private void waitFor(double seconds) {
        long frames = Math.round(seconds * 20);
        for (long i = 0; i < frames; i++) {
            SimpleChannel.deliverQueued();
            Minecraft.m_91087_().renderFrame();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void look() {
        Screen s = screen();
        if (s == null) {
            System.out.println("[look] no screen");
            return;
        }
        GuiGraphics g = Minecraft.m_91087_().renderFrame();
        s = screen();
        if (s == null) {
            System.out.println("[look] no screen");
            return;
        }
        System.out.println("[look] " + s.getClass().getSimpleName() + " \""
                + ChatFormatting.strip(s.getTitle().getString()) + "\"");
        for (AbstractWidget widget : s.widgets()) {
            System.out.println("[look] button [" + ChatFormatting.strip(widget.getMessage().getString()) + "]"
                    + (widget.f_93623_ ? "" : " inactive"));
        }
        for (String text : g.texts) System.out.println("[look] text " + text);
        for (String item : g.items) System.out.println("[look] item " + item);
        java.util.Set<String> missing = g.missingTextures();
        for (String texture : new java.util.LinkedHashSet<>(g.textures)) {
            System.out.println("[look] texture " + texture + (missing.contains(texture) ? " MISSING" : ""));
        }
    }

    private void inventory() {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (!stack.m_41619_()) System.out.println("[inv] slot " + i + ": " + describe(stack));
        }
        System.out.println("[inv] XP level " + player.f_36078_ + ", selected slot " + inv.selected
                + (player.creative ? ", creative" : ""));
        for (Entity entity : server.overworld().entities) {
            if (entity instanceof ItemEntity drop) System.out.println("[inv] at feet: " + describe(drop.getItem()));
        }
    }

    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.m_41613_()
                + (stack.m_41782_() ? " " + stack.m_41783_() : "");
    }

    private void hold() {
        ItemStack held = player.m_21205_();
        Minecraft mc = Minecraft.m_91087_();
        System.out.println("[hold] " + describe(held) + " \"" + ChatFormatting.strip(held.m_41611_().getString()) + "\"");
        List<Component> tooltip = new ArrayList<>();
        held.m_41720_().m_7373_(held, mc.f_91073_, tooltip, TooltipFlag.NORMAL);
        for (Component line : tooltip) System.out.println("[hold] tooltip " + ChatFormatting.strip(line.getString()));
        ItemProperties.get(held.m_41720_()).forEach((name, property) -> System.out.println(
                "[hold] property " + name + " = " + property.call(held, mc.f_91073_, mc.f_91074_, 0)));
        for (String texture : GuiGraphics.renderItemForHost(held)) System.out.println("[hold] drew " + texture);
    }

    /** Applies one loot function, as a loot table entry would, to the mod's item and gives it. */
    private void loot(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        LootItemFunctionType type = ForgeRegistries.LOOT_FUNCTION_TYPES.getValue(
                new ResourceLocation(object.get("function").getAsString()));
        if (type == null) {
            System.out.println("[host] unknown loot function " + object.get("function"));
            return;
        }
        LootItemFunction function;
        try {
            function = type.getSerializer().deserialize(object, null);
        } catch (RuntimeException e) {
            System.out.println("[host] loot table refused: " + e.getMessage());
            return;
        }
        Item item = ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> ForgeRegistries.ITEMS.getKey(i).getNamespace().equals(modId))
                .findFirst().orElse(Items.f_41852_);
        ItemStack stack = function.apply(new ItemStack(item), new LootContext());
        System.out.println("[loot] " + describe(stack));
        player.m_150109_().m_36054_(stack);
    }

    private void tab() {
        tabs.forEach((key, entries) -> {
            for (ItemStack stack : entries) System.out.println("[tab] " + key + ": " + describe(stack));
        });
    }

    /** Prints what the frames and handlers of the last action played, spawned and dropped. */
    private void report() {
        Minecraft mc = Minecraft.m_91087_();
        printCounts("[sound] ", mc.m_91106_().played);
        if (mc.f_91073_ != null) printCounts("[particle] ", mc.f_91073_.particles);
        List<String> activations = new ArrayList<>();
        for (ItemStack stack : mc.f_91063_.activations) activations.add(describe(stack));
        mc.f_91063_.activations.clear();
        printCounts("[activation] ", activations);
        if (server != null) {
            List<String> drops = new ArrayList<>();
            for (Entity entity : server.overworld().entities) {
                if (entity instanceof ItemEntity drop && reportedDrops.add(drop)) {
                    drops.add(describe(drop.getItem()));
                }
            }
            printCounts("[drop] ", drops);
        }
    }

    private static void printCounts(String prefix, List<String> events) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String e : events) counts.merge(e, 1, Integer::sum);
        counts.forEach((e, n) -> System.out.println(prefix + e + " ×" + n));
        events.clear();
    }
}
