/*
 * Registers the mod's case item, case menu type and loot function type through deferred registers,
 * then wires its lifecycle listeners from the constructor. On common setup it registers the
 * network channel. Each server start loads the case registry and then the YAML settings. On the
 * client it also binds the menu to its screen, exposes the stack's case id as a model property,
 * clears the registry on logout and rebuilds the texture cache on every resource reload. The
 * client listeners and the texture cache they rebuild all depend on case ids held in the shared
 * CaseRegistry singleton.
 */
package com.selvolia.casesmod;

import com.selvolia.casesmod.client.CaseTextureManager;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.config.YmlConfig;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.loot.SetCaseIdFunction;
import com.selvolia.casesmod.menu.CaseMenu;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.screen.CaseScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(CasesMod.MODID)
public class CasesMod {

    public static final String MODID = "casesmod";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

    /**
     * Loot function types have no Forge registry handle here, so this register is keyed by the
     * vanilla registry key.
     */
    public static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTION_TYPES =
            DeferredRegister.create(Registries.f_257015_, MODID);

    public static final RegistryObject<Item> CASE_ITEM =
            ITEMS.register("case_item",
                    () -> new CaseItem(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<MenuType<CaseMenu>> CASE_MENU =
            MENUS.register("case_menu",
                    () -> IForgeMenuType.create(CaseMenu::new));

    public static final RegistryObject<LootItemFunctionType> SET_CASE_ID_FUNCTION =
            LOOT_FUNCTION_TYPES.register("set_case_id",
                    () -> new LootItemFunctionType(new SetCaseIdFunction.Serializer()));

    /**
     * Each deferred register must be attached to the mod bus here, during mod construction, so its
     * entries exist when the registry events fire.
     */
    public CasesMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ITEMS.register(modBus);
        MENUS.register(modBus);
        LOOT_FUNCTION_TYPES.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addCreative);

        MinecraftForge.EVENT_BUS.addListener(this::onServerStarting);

        // DistExecutor runs this block only on the physical client, so a dedicated server never
        // adds listeners whose bodies use client-only classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            modBus.addListener(this::clientSetup);
            modBus.addListener(this::registerClientReloadListeners);
            MinecraftForge.EVENT_BUS.addListener(CasesMod::onClientDisconnect);
        });
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Setup events run off the main thread, so channel registration is queued to run on it
        // after setup.
        event.enqueueWork(CasesNetwork::register);
    }

    /**
     * The registry is loaded before the YAML config on every server start, so a new world reloads
     * both from disk.
     */
    private void onServerStarting(ServerStartingEvent event) {
        CaseRegistry.getInstance().load();
        YmlConfig.getInstance().load();
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The item is added to a single creative tab; every other tab event is ignored.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(CASE_ITEM);
        }
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Both registrations are queued to the main thread because client setup runs in parallel
        // with other mods.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                    CASE_MENU.get(),
                    (CaseMenu menu, Inventory inv, net.minecraft.network.chat.Component title) ->
                            new CaseScreen(menu, inv, title)
            );
            // Exposes the stack's case id as the case_id item property.
            net.minecraft.client.renderer.item.ItemProperties.register(
                    CASE_ITEM.get(),
                    new ResourceLocation(MODID, "case_id"),
                    (stack, level, entity, seed) -> CaseItem.getCaseId(stack)
            );
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Logging out drops every cached definition, so definitions from one server are not reused
        // on the next.
        CaseRegistry.getInstance().clearAll();
    }

    @OnlyIn(Dist.CLIENT)
    private void registerClientReloadListeners(RegisterClientReloadListenersEvent event) {
        // On every resource reload the cached texture locations are dropped first, then
        // re-resolved for each distinct case id in the registry. If the registry is empty, nothing
        // is re-resolved and textures are looked up lazily later.
        event.registerReloadListener((net.minecraft.server.packs.resources.ResourceManagerReloadListener) rm -> {
            CaseTextureManager.unloadAll();
            java.util.Set<Integer> ids = CaseRegistry.getInstance().getAll()
                    .stream().map(d -> d.caseId).collect(java.util.stream.Collectors.toSet());
            if (!ids.isEmpty()) {
                CaseTextureManager.loadAll(ids);
            }
        });
    }
}
