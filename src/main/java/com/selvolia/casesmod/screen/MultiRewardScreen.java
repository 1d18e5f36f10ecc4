package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketClaimMultiReward;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shows all items won in a multi-case opening at once.
 * Each row: item icon | name | quantity.
 * The panel height adjusts to the number of rewards.
 * Closing the screen (e.g. via the Claim button) sends {@link PacketClaimMultiReward} to the server.
 */
@OnlyIn(Dist.CLIENT)
public class MultiRewardScreen extends Screen {

    private static final ResourceLocation TEXTURE_MULTI = new ResourceLocation("casesmod", "textures/gui/multi_reward_gui.png");
    private static final ResourceLocation TEXTURE_FALLBACK = new ResourceLocation("casesmod", "textures/gui/reward_gui.png");

    // Layout constants
    private static final int ROW_H    = 26;  // height of one reward row in px
    private static final int ROW_GAP  = 3;
    private static final int ROW_MARGIN  = 10;  // horizontal margin for rows (pixel-art inset)
    private static final int TITLE_H  = 22;  // space for the header line
    private static final int BTN_H    = 20;  // claim button height
    private static final int BTN_MAR  = 8;   // margin between rows and button
    private static final int PANEL_W  = 256;
    private final int panelH;                // = TITLE_H + N*(ROW_H+ROW_GAP) + BTN_MAR + BTN_H + BTN_MAR

    private final ResourceLocation texture;

    private static ResourceLocation resolveTexture() {
        // Texture is 256×256 — PANEL_W and panelH must stay within this bound.
        boolean exists = Minecraft.m_91087_().m_91098_()
                .m_213713_(TEXTURE_MULTI).isPresent();
        // Falls back to the single-reward texture when the multi texture is absent from the loaded
        // resources. The choice is made once, in the constructor.
        return exists ? TEXTURE_MULTI : TEXTURE_FALLBACK;
    }

    private final List<ItemStack> rewards;
    private final List<String>    rarities;
    private boolean               claimed = false;
    private boolean               effectsPlayed = false;

    /**
     * @param rewards  list of item stacks (aligned with {@code rarities})
     * @param rarities rarity id for each reward (used for the gradient bar)
     */
    public MultiRewardScreen(List<ItemStack> rewards, List<String> rarities) {
        // Example for panelH: 5 rewards give 22 + 5 × 29 + 8 + 20 + 8 = 203. Six rewards (232)
        // still fit the 256-tall texture, but seven (261) do not.
        super(Component.m_237113_("You won " + rewards.size() + " items!"));
        this.rewards = rewards;
        this.rarities = rarities;
        // Panel height grows with the list
        this.panelH  = TITLE_H + rewards.size() * (ROW_H + ROW_GAP)
                       + BTN_MAR + BTN_H + BTN_MAR;
        this.texture = resolveTexture();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int panelY = cy - panelH / 2;

        // The button ends 6 px above the panel bottom and starts 26 px above it, inside the space
        // reserved by the last BTN_MAR.
        m_142416_(CaseButton.of(cx - 60, panelY + panelH - BTN_H - 6, 120, BTN_H,
                Component.m_237113_("Claim"), btn -> m_7379_()));

        // init runs again on a resize; the sound and particles play only the first time.
        if (effectsPlayed) return;
        effectsPlayed = true;
        // Play a short "reward" sound
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(SoundEvents.f_12275_, 1.0F));

        spawnParticles();
    }

    /**
     * Spawns rarity particles for non-legendary rewards; legendary rewards are skipped here.
     */
    private void spawnParticles() {
        // Particles spawn once per non-legendary entry, so a repeated rarity spawns its particles
        // repeatedly.
        for (String r : rarities) {
            if ("legendary".equals(r)) continue;
            ParticleHelper.spawnForRarity(r);
        }
    }

    private void claim() {
        // At most one packet is sent, by whichever of the two closing paths runs first.
        if (claimed) return;
        claimed = true;
        CasesNetwork.CHANNEL.sendToServer(new PacketClaimMultiReward());
    }

    @Override
    public void m_7379_() { claim(); super.m_7379_(); }

    @Override
    public void m_7861_() { claim(); super.m_7861_(); }

    /** Escape closes the screen; the claim packet is still sent on close. */
    @Override
    public boolean m_6913_() { return true; }

    /** Do not pause the game while this screen is open. */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);

        int cx     = f_96543_ / 2;
        int cy     = f_96544_ / 2;
        int panelX = cx - PANEL_W / 2;
        int panelY = cy - panelH / 2;

        // Panel background
        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        g.m_280163_(texture, panelX, panelY, 0, 0, PANEL_W, panelH, 256, 256);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();

        // Header
        g.m_280653_(f_96547_,
                Component.m_237113_("\u00a76\u2605 You won! \u2605"),
                cx, panelY + 8, 0xFFFFFF);

        // Item rows — inset from panel edges for a pixel-art border look
        int listY = panelY + TITLE_H;
        for (int i = 0; i < rewards.size(); i++) {
            ItemStack stack = rewards.get(i);
            // A null or empty stack leaves its row blank. rowY still uses i, so rows stay aligned
            // with rarities.
            if (stack == null || stack.m_41619_()) continue;

            int rowY = listY + i * (ROW_H + ROW_GAP);

            // Row background: semi-transparent dark fill
            g.m_280509_(panelX + ROW_MARGIN, rowY,
                        panelX + PANEL_W - ROW_MARGIN, rowY + ROW_H,
                        0x88252525);

            // Rarity gradient bar (4 px wide, left edge of row)
            if (i < rarities.size()) {
                // The bar is drawn only when rarities has an entry for this row. A shorter list
                // leaves the later rows without a bar.
                int rc = rarityToColor(rarities.get(i));
                CaseScreen.drawRarityGradient(g, panelX + ROW_MARGIN, rowY,
                        panelX + ROW_MARGIN + 4, rowY + ROW_H, rc);
            }

            // Item icon centred vertically in the row
            int iconX = panelX + ROW_MARGIN + 6;
            // (26 − 16) / 2 = 5 px from the row top centres the 16 px icon. The text uses (26 − 8)
            // / 2 = 9 px.
            int iconY = rowY + (ROW_H - 16) / 2;
            g.m_280480_(stack, iconX, iconY);
            // No tooltip on hover here — item name is shown right next to the icon.

            // Item name
            int nameX = iconX + 20;
            g.m_280614_(f_96547_, stack.m_41611_(), nameX, rowY + (ROW_H - 8) / 2,
                        0xFFFFFF, false);

            // Quantity right-aligned
            String qty = "x" + stack.m_41613_();
            // The count is shown for every stack, including x1. It ends 4 px inside the row's
            // right edge.
            int qtyW = f_96547_.m_92895_(qty);
            g.m_280614_(f_96547_, Component.m_237113_("\u00a77" + qty),
                        panelX + PANEL_W - ROW_MARGIN - qtyW - 4,
                        rowY + (ROW_H - 8) / 2, 0xAAAAAA, false);
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Returns the fully-opaque ARGB colour for a rarity id. */
    private static int rarityToColor(String rarity) {
        // Null is treated as common. Matching is exact, so unknown or differently cased ids get
        // the grey default.
        return switch (rarity == null ? "common" : rarity) {
            case "uncommon"  -> 0xFF44BB44;
            case "rare"      -> 0xFF4488FF;
            case "epic"      -> 0xFFCC44FF;
            case "legendary" -> 0xFFFFD700;
            default          -> 0xFFAAAAAA;
        };
    }
}
