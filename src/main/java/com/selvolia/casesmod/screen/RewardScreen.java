package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketClaimReward;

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
 * Shows the single won item and provides a "Claim" button to take it.
 * Receives a complete ItemStack with NBT from the server.
 * Shows the item enlarged above its name.
 * When the screen closes (e.g. via Claim), sends a packet to the server which gives the item to the player.
 */
@OnlyIn(Dist.CLIENT)
public class RewardScreen extends Screen {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("casesmod", "textures/gui/reward_gui.png");
    private static final int PANEL_W = 200;
    private static final int PANEL_H = 160;
    private static final int TEXTURE_W = 256;
    private static final int TEXTURE_H = 256;

    private final ItemStack reward;
    private final String rarity;
    private boolean claimed = false;
    private boolean effectsPlayed = false;

    public RewardScreen(ItemStack reward, String rarity) {
        super(Component.m_237113_("You won!"));
        this.reward = reward.m_41777_();
        // The rarity is lowercased so the "legendary" check matches regardless of case. Null
        // counts as common.
        this.rarity = rarity == null ? "common" : rarity.toLowerCase();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button's top sits 46 px below the centre, inside the 160 px panel that reaches 80 px
        // below the centre.
        m_142416_(CaseButton.of(f_96543_ / 2 - 60, f_96544_ / 2 + 46, 120, 20, Component.m_237113_("Claim"), btn -> m_7379_()));
        // init runs again on a resize; the sound and particles play only the first time.
        if (effectsPlayed) return;
        effectsPlayed = true;
        // Play a short "reward" sound
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(SoundEvents.f_12275_, 1.0F));
        spawnParticles();
    }

    /**
     * Spawns rarity particles for non-legendary items; legendary items are skipped here.
     */
    private void spawnParticles() {
        // Legendary items spawn no rarity particles from this screen.
        if ("legendary".equals(rarity)) return;
        ParticleHelper.spawnForRarity(rarity);
    }

    private void claim() {
        if (claimed) return;
        claimed = true;
        // Sent at most once, by whichever closing path runs first.
        CasesNetwork.CHANNEL.sendToServer(new PacketClaimReward());
    }

    @Override
    public void m_7379_() {
        claim();
        super.m_7379_();
    }

    /** Called whenever the screen is removed — ensures the claim is always sent. */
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
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int panelX = cx - PANEL_W / 2;
        int panelY = cy - PANEL_H / 2;
        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        g.m_280163_(TEXTURE, panelX, panelY, 0, 0, PANEL_W, PANEL_H, TEXTURE_W, TEXTURE_H);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        g.m_280653_(f_96547_, Component.m_237113_("§6★ You won! ★"), cx, panelY + 14, 0xFFFFFF);
        if (!reward.m_41619_()) {
            // The pose is pushed and popped so the scale does not carry over to the text drawn
            // after it.
            g.m_280168_().m_85836_();
            // The 2× scale turns the 16 px icon into 32 px, so cx − 16 centres it. It spans cy −
            // 30 to cy + 2, above the name at cy + 10.
            g.m_280168_().m_252880_(cx - 16, cy - 30, 0);
            g.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            g.m_280480_(reward, 0, 0);
            g.m_280370_(f_96547_, reward, 0, 0);
            g.m_280168_().m_85849_();
            g.m_280653_(f_96547_, reward.m_41611_(), cx, cy + 10, 0xFFFFFF);
            // The count line appears only for stacks larger than one.
            if (reward.m_41613_() > 1) {
                g.m_280653_(f_96547_, Component.m_237113_("§7x" + reward.m_41613_()), cx, cy + 22, 0xAAAAAA);
            }
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
