package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.selvolia.casesmod.client.ClientConfig;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.LegendarySoundPlayer;
import com.selvolia.casesmod.network.PacketClaimMultiReward;
import com.selvolia.casesmod.network.PacketLegendaryMessage;
import com.selvolia.casesmod.network.PacketLegendaryRequest;
import com.selvolia.casesmod.network.PacketMultiOpenRequest;
import com.selvolia.casesmod.network.PacketSpinResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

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
 * Multi-case ("open x5") screen.  Renders up to five independent spin strips
 * simultaneously, using the per-reel results sent by the server.
 *
 * Timing uses System.nanoTime(), so the animation does not depend on the frame rate.
 * Audio: a tick when the indicator crosses an item, a chime when a reel stops.
 *
 * Screen sequence:
 *   all reels spin → all pause 1.2 s → TotemAnimationScreen (legendaries, if any)
 *   → MultiRewardScreen
 */
@OnlyIn(Dist.CLIENT)
public class MultiCaseScreen extends Screen {

    /**
     * Five reel slots. Every per-reel array is sized by this, and fewer results leave the trailing
     * slots idle.
     */
    private static final int REEL_COUNT = PacketMultiOpenRequest.MULTI_COUNT;

    // GUI layout constants
    static final int GUI_W  = 230;  // panel width
    static final int STRIP_H = 56;  // height of one reel
    // Vertical spacing: REEL_COUNT rows of STRIP_H separated by STRIP_GAP each.
    static final int STRIP_GAP  = 6;
    // Clear space above the first reel and below the last.
    static final int MARGIN_TOP    = 28;
    static final int MARGIN_BOTTOM = 28;

    // GUI_H = 2 × 28 + REEL_COUNT × STRIP_H + (REEL_COUNT−1) × STRIP_GAP = 56 + 280 + 24 = 360
    static final int GUI_H  = MARGIN_TOP + REEL_COUNT * STRIP_H + (REEL_COUNT - 1) * STRIP_GAP
            + MARGIN_BOTTOM;

    // Strip inner width: GUI_W − 2 × 8 = 214
    private static final int STRIP_W = 214;

    // Smooth timing — no tick-based movement
    private static final long START_DELAY_NS    = 500_000_000L;
    private static final long PAUSE_DURATION_NS = 1_200_000_000L;
    /** Spin duration variation: ±20 % of ClientConfig.spinDurationTicks */
    private static final double DURATION_VARIATION = 0.2;

    private enum ScreenState { WAITING_START, SPINNING, ALL_PAUSED, CLOSING }

    // State
    private ScreenState screenState = ScreenState.WAITING_START;
    private long screenOpenNs;
    private long allStoppedNs;

    private final List<PacketSpinResult> spinData;

    // Per-reel state
    private final double[]  currentOffset;
    private final double[]  targetOffset;
    private final long[]    spinStartNs;
    private final long[]    spinDurationNs;
    private final boolean[] stopped;
    /** Last strip-index under the center indicator per reel — used for tick sounds. */
    private final int[]     lastSoundIdx;

    private final ResourceLocation texture;
    private final ResourceLocation spinOverlay;

    private boolean claimed      = false;
    private boolean transitioning = false;

    /**
     * @param spins server-provided per-reel spin results (one entry per reel)
     */
    public MultiCaseScreen(int caseId, List<PacketSpinResult> spins) {
        super(Component.m_237113_("Opening x5..."));
        this.spinData      = new ArrayList<>(spins);
        this.texture       = CaseScreen.resolveTexture(caseId, "multi_case_gui");
        this.spinOverlay   = CaseScreen.resolveTexture(caseId, "spin_overlay");
        this.currentOffset   = new double[REEL_COUNT];
        this.targetOffset    = new double[REEL_COUNT];
        this.spinStartNs     = new long[REEL_COUNT];
        this.spinDurationNs  = new long[REEL_COUNT];
        this.stopped         = new boolean[REEL_COUNT];
        this.lastSoundIdx  = new int[REEL_COUNT];
        // Starts at -1 so the first item under the indicator always plays a tick, even when its
        // index is 0.
        java.util.Arrays.fill(lastSoundIdx, -1);

        screenOpenNs = System.nanoTime();
        Random rng = ThreadLocalRandom.current();
        // One tick is 50 ms, so 100 ticks give a 5 s base spin before variation and stagger.
        long baseDurationNs = ClientConfig.spinDurationTicks * 50_000_000L;

        for (int i = 0; i < REEL_COUNT; i++) {
            // Slots without a server result start stopped, so the SPINNING loop never waits for
            // them. With an empty list every slot is idle, and the screen goes straight to the
            // pause and then to an empty reward screen.
            if (i >= spinData.size()) {
                stopped[i] = true;
                spinDurationNs[i] = 0L;
                continue;
            }
            PacketSpinResult s = spinData.get(i);
            // The target adds whole bands that the modulo in the draw loop strips off again.
            // Example: winner 10 and sub-offset 0 give 530 + 25 − 107 = 448. Adding 6 × 2226 gives
            // 13804, and 13804 % 2226 = 448 again when drawn. Winner 0 gives −82, which is drawn
            // as 2144.
            double baseTarget = s.getWinnerIndex() * CaseScreen.CELL_SIZE + CaseScreen.CELL_W / 2.0
                    - STRIP_W / 2.0;
            // Run through several full bands before landing on the winner
            targetOffset[i] = baseTarget + s.getSubOffset() + 6.0 * CaseScreen.BAND_LENGTH;
            currentOffset[i] = 0.0;
            // Random spin duration ±20 % around the config target
            double factor = 1.0 + (rng.nextDouble() * 2.0 - 1.0) * DURATION_VARIATION;
            // Stagger: later reels spin longer
            double stagger = 1.0 + i * 0.12; // 0%, 12%, 24%, 36%, 48% longer
            // This ranges from 0.8× base on the first reel to 1.2 × 1.48 ≈ 1.78× base on the last.
            // With a 5 s base, the last reel can run for almost 8.9 s.
            spinDurationNs[i] = (long) (baseDurationNs * factor * stagger);
        }
    }

    @Override
    protected void m_7856_() { super.m_7856_(); }

    /** Escape closes the screen; the claim packet is still sent on close. */
    @Override
    public boolean m_6913_() { return true; }

    /** Do not pause the game while this screen is open. */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        claim();
        super.m_7379_();
    }

    /** Called whenever the screen is removed — makes sure the claim is sent. */
    @Override
    public void m_7861_() {
        claim();
        super.m_7861_();
    }

    /**
     * Always fires the claim packet, even when the screen closes early.
     * Guard ensures it fires at most once regardless of which path ends the screen.
     */
    private void claim() {
        if (claimed) return;
        claimed = true;
        CasesNetwork.CHANNEL.sendToServer(new PacketClaimMultiReward());
    }

    // Render
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();

        // ── Transition to the reward flow once spinning is done ──────────────
        if (screenState == ScreenState.CLOSING && !transitioning) {
            // This guards against building the next screen twice if this method runs again before
            // the switch.
            transitioning = true;
            // Mark as claimed so this screen won't send the packet when it is
            // replaced; the reward screen sends it when it closes.
            claimed = true;
            List<ItemStack> rewards = new ArrayList<>();
            List<String> rarities = new ArrayList<>();
            List<ItemStack> legendaries = new ArrayList<>();
            // The reward, rarity and legendary lists keep reel order. The rarity match is exact
            // and case-sensitive.
            for (PacketSpinResult spin : spinData) {
                rewards.add(spin.getRewardStack());
                rarities.add(spin.getWinnerRarity());
                if ("legendary".equals(spin.getWinnerRarity())) {
                    legendaries.add(spin.getRewardStack());
                }
            }
            Screen endScreen = new MultiRewardScreen(rewards, rarities);
            // If any legendary was won — show the totem animation BEFORE the loot
            Screen nextScreen = legendaries.isEmpty()
                    ? endScreen
                    : new TotemAnimationScreen(legendaries, endScreen);
            Minecraft.m_91087_().m_91152_(nextScreen);
            // Nothing is drawn on the frame that hands over.
            return;
        }

        m_280273_(g);

        // ── GUI panel background ─────────────────────────────────────────────
        int panelX = f_96543_ / 2 - GUI_W / 2;
        int panelY = f_96544_ / 2 - GUI_H / 2;

        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth test is off only for the panel blit and is restored right after, before the strips
        // are drawn.
        RenderSystem.disableDepthTest();
        // The last two arguments give the sheet size. GUI_H (360) is taller than 256, so the sheet
        // is 512 tall.
        g.m_280163_(texture, panelX, panelY, 0, 0, GUI_W, GUI_H, 256, 512);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();

        // ── Smooth state machine ──────────────────────────────────────────────
        if (screenState == ScreenState.WAITING_START && (now - screenOpenNs) >= START_DELAY_NS) {
            screenState = ScreenState.SPINNING;
            // Reset spin-start per reel to "now"
            long t = System.nanoTime();
            // All reels share one start instant taken after the 0.5 s delay, so elapsed time
            // excludes the delay.
            for (int i = 0; i < REEL_COUNT; i++) spinStartNs[i] = t;
        }

        if (screenState == ScreenState.SPINNING) {
            boolean allDone = true;
            for (int i = 0; i < REEL_COUNT; i++) {
                if (stopped[i]) continue;
                // A reel that stops in this frame still leaves allDone false, so ALL_PAUSED starts
                // one frame after the last reel stops.
                allDone = false;
                long elapsed = now - spinStartNs[i];
                if (elapsed >= spinDurationNs[i]) {
                    // The reel snaps to the exact target on its final frame, so it rests on the
                    // winner whatever the easing produced.
                    currentOffset[i] = targetOffset[i];
                    stopped[i] = true;
                    // Stop chime
                    Minecraft.m_91087_().m_91106_().m_120367_(
                            SimpleSoundInstance.m_263171_(SoundEvents.f_12216_, 1.2F));
                    // Trigger legendary effects immediately when this reel stops
                    if (i < spinData.size()) {
                        PacketSpinResult spin = spinData.get(i);
                        triggerLegendaryEffects(spin.getLegendarySoundId(), spin.getLegendaryMessage(), spin.isBroadcastSound());
                    }
                } else {
                    double t = (double) elapsed / spinDurationNs[i];
                    // Here t stays in [0, 1), because the branch above takes every elapsed >=
                    // duration.
                    currentOffset[i] = CaseScreen.easeSpinning(t) * targetOffset[i];
                }
            }
            if (allDone) {
                screenState  = ScreenState.ALL_PAUSED;
                allStoppedNs = now;
            }
        }

        // The 1.2 s pause counts from the frame that entered ALL_PAUSED.
        if (screenState == ScreenState.ALL_PAUSED && (now - allStoppedNs) >= PAUSE_DURATION_NS) {
            screenState = ScreenState.CLOSING;
        }

        // ── Draw strips ───────────────────────────────────────────────────────
        int stripStartY = panelY + MARGIN_TOP;
        int stripOriginX = panelX + 8;

        boolean isPausedOrClosing = screenState == ScreenState.ALL_PAUSED
                                 || screenState == ScreenState.CLOSING;

        // Only slots with a result are drawn. Idle slots leave their rows empty.
        for (int i = 0; i < spinData.size(); i++) {
            int rX = stripOriginX;
            int rY = stripStartY + i * (STRIP_H + STRIP_GAP);

            // Dark background (pixel-art style: no border, no highlight)
            g.m_280509_(rX, rY, rX + STRIP_W, rY + STRIP_H, 0xFF1A1A1A);

            // Java % keeps the sign of the dividend, so a negative offset is wrapped back into [0,
            // BAND_LENGTH).
            double renderOffset = currentOffset[i] % CaseScreen.BAND_LENGTH;
            if (renderOffset < 0) renderOffset += CaseScreen.BAND_LENGTH;

            // Determine which strip item is under the indicator
            int indicatorIdx = CaseScreen.computeItemUnderIndicator(renderOffset);

            // Crossing tick
            if (screenState == ScreenState.SPINNING && !stopped[i]
                    && indicatorIdx != lastSoundIdx[i]) {
                // Only a change of index plays a tick. A reel passing several items in one frame
                // plays a single tick.
                lastSoundIdx[i] = indicatorIdx;
                Minecraft.m_91087_().m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12215_,
                                CaseScreen.SPIN_SOUND_PITCH));
            }

            // A reel that stopped early is highlighted only once every reel has stopped.
            boolean hl = stopped[i] && isPausedOrClosing;
            PacketSpinResult spin = spinData.get(i);
            CaseScreen.drawStrip(g, rX, rY, renderOffset, indicatorIdx,
                    spin.getStripItems(), spin.getStripColors(),
                    f_96547_, hl, STRIP_H);
            CaseScreen.drawSpinOverlay(g, rX, rY, STRIP_W, STRIP_H, spinOverlay);
        }

        // No title text — status indicator shown only during the start delay.
        if (screenState == ScreenState.WAITING_START) {
            g.m_280653_(f_96547_, Component.m_237113_("§7Get ready..."),
                    f_96543_ / 2, panelY + 10, 0xAAAAAA);
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Triggers legendary effects for a single reel immediately upon stopping.
     * Called inside the SPINNING branch the moment <code>stopped[i]</code> becomes true,
     * so each reel fires its effects independently of the others.
     */
    private void triggerLegendaryEffects(String soundId, String message, boolean broadcastSound) {
        // Message and sound are handled independently. Either may be null or empty and is then
        // skipped.
        if (message != null && !message.isEmpty()) {
            CasesNetwork.CHANNEL.sendToServer(new PacketLegendaryMessage(message));
        }
        if (soundId != null && !soundId.isEmpty()) {
            // Broadcast sounds go through the server. Otherwise the sound plays only on this
            // client.
            if (broadcastSound) {
                CasesNetwork.CHANNEL.sendToServer(new PacketLegendaryRequest(soundId));
            } else {
                LegendarySoundPlayer.play(soundId);
            }
        }
    }

}
