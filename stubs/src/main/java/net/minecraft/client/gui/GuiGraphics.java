// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Draws nothing: records the texts (§ codes stripped), items and textures of one frame
 * for the host.
 */
public class GuiGraphics {

    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Zero here, while Minecraft's OverlayTexture.NO_OVERLAY is a nonzero packed value.
     */
    private static final int NO_OVERLAY = 0;

    public final List<String> texts = new ArrayList<>();
    public final List<String> items = new ArrayList<>();
    public final List<String> textures = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280262_() {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        textures.add(texture.toString());
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        texts.add(Font.strip(s));
        return x + font.m_92895_(s);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(Font.strip(text));
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(Font.strip(text.getString()));
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Records only the hover name, where Minecraft draws the item's whole tooltip.
        texts.add("tooltip: " + Font.strip(stack.m_41611_().getString()));
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Records only a count above one; Minecraft also draws the damage bar and cooldown.
        if (!stack.m_41619_() && stack.m_41613_() > 1) texts.add(String.valueOf(stack.m_41613_()));
    }

    /**
     * Records the item; an item whose client extension has a custom renderer and whose model is
     * builtin/entity is handed to that renderer, and the textures it asks for are recorded.
     */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        Item item = stack.m_41720_();
        items.add(ForgeRegistries.ITEMS.getKey(item) + " x" + stack.m_41613_()
                + " \"" + Font.strip(stack.m_41611_().getString()) + "\"");
        BlockEntityWithoutLevelRenderer renderer = customRenderer(item);
        if (renderer == null || !isBuiltinEntityModel(item)) return;
        MultiBufferSource buffers = renderType -> {
            textures.add(renderType.texture().toString());
            return new VertexConsumer() {};
        };
        pose.m_85836_();
        // Moves only to x, y; Minecraft also offsets to the slot centre and scales the model by
        // 16.
        pose.m_252880_(x, y, 0);
        renderer.m_108829_(stack, ItemDisplayContext.GUI, pose, buffers, FULL_BRIGHT, NO_OVERLAY);
        pose.m_85849_();
    }

    /** Plain: the textures named in this frame that the resources do not have. */
    public Set<String> missingTextures() {
        ResourceManager resources = Minecraft.m_91087_().m_91098_();
        Set<String> missing = new LinkedHashSet<>();
        for (String texture : textures) {
            if (resources.m_213713_(new ResourceLocation(texture)).isEmpty()) missing.add(texture);
        }
        return missing;
    }

    /** Plain, for the host's hold: renders one item and returns the textures its renderer drew. */
    public static List<String> renderItemForHost(ItemStack stack) {
        GuiGraphics g = new GuiGraphics();
        g.m_280480_(stack, 0, 0);
        return g.textures;
    }

    private static BlockEntityWithoutLevelRenderer customRenderer(Item item) {
        IClientItemExtensions[] extensions = new IClientItemExtensions[1];
        item.initializeClient(e -> extensions[0] = e);
        return extensions[0] == null ? null : extensions[0].getCustomRenderer();
    }

    private static boolean isBuiltinEntityModel(Item item) {
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(item));
        int colon = id.indexOf(':');
        if (colon < 0) return false;
        ResourceLocation model = new ResourceLocation(id.substring(0, colon),
                "models/item/" + id.substring(colon + 1) + ".json");
        Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(model);
        if (resource.isEmpty()) return false;
        try (InputStream in = resource.get().open()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonElement parent = json.get("parent");
            if (parent == null) return false;
            String p = parent.getAsString();
            // Only the direct parent is checked; Minecraft also finds builtin/entity through a
            // longer parent chain.
            return p.equals("builtin/entity") || p.equals("minecraft:builtin/entity");
        } catch (Exception e) {
            return false;
        }
    }
}
