/*
 * Runs a case opening on the client as a scrolling roulette strip. A click sends an open request,
 * and the server's result arrives through the static receiveSpinResult hook, which only stores it;
 * the next render applies it and scrolls the band until the winning cell stops under the
 * indicator. State goes IDLE, WAITING, SPINNING, PAUSED, CLOSING and back to IDLE, and every step
 * after WAITING is driven from the render path, ending with a switch to the reward screen. The
 * static drawing helpers take everything they draw as parameters and read no instance state.
 */
package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.selvolia.casesmod.client.ClientConfig;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.menu.CaseMenu;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.LegendarySoundPlayer;
import com.selvolia.casesmod.network.PacketClaimReward;
import com.selvolia.casesmod.network.PacketLegendaryMessage;
import com.selvolia.casesmod.network.PacketLegendaryRequest;
import com.selvolia.casesmod.network.PacketMultiOpenRequest;
import com.selvolia.casesmod.network.PacketOpenRequest;
import com.selvolia.casesmod.network.PacketSpinResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CaseScreen extends AbstractContainerScreen<CaseMenu> {

    /**
     * Both textures are picked once in the constructor through resolveTexture, so they depend only
     * on the menu's case id.
     */
    private final ResourceLocation texture;
    private final ResourceLocation spinOverlay;

    static final int GUI_W = 230;
    static final int GUI_H = 110;
    /**
     * Offset of the strip window from the GUI origin; the WAITING text and the spin target are
     * both measured from here.
     */
    private static final int STRIP_REL_X = 8;
    private static final int STRIP_REL_Y  = 18;
    /**
     * The indicator position 107 used in applySpinResult and computeItemUnderIndicator equals
     * STRIP_W / 2.
     */
    static final int STRIP_W = 214;
    static final int STRIP_H  = 56;
    static final int CELL_W   = 50;
    static final int CELL_GAP =  3;
    /**
     * Horizontal pitch of the band: 53 px per cell, so cell k starts at k * 53 in band space.
     */
    static final int CELL_SIZE= CELL_W + CELL_GAP;
    // Strip band length in pixels: STRIP_SIZE (42) cells of CELL_SIZE each, 2226.
    static final int BAND_LENGTH = PacketSpinResult.STRIP_SIZE * CELL_SIZE;

    // Высота градиента редкости снизу ячейки.
    static final int RARITY_GRADIENT_H = 18;

    /**
     * 1.2 s hold on the stopped strip before CLOSING opens the reward screen.
     */
    private static final long PAUSE_DURATION_NS = 1_200_000_000L;
    // Тон щелчка при прохождении ячейки под индикатором.
    static final float SPIN_SOUND_PITCH = 2.0f;

    // ── Easing ─────────────────────────────────────────────────────────────
    // Кубический разгон до EASE_SPLIT, затем экспоненциальное замедление.
    private static final double EASE_SPLIT   = 0.20;
    /**
     * Share of the distance covered at EASE_SPLIT, so both branches meet there: at t = 0.2 the
     * cubic gives 0.35 * 1 and the exponential gives 0.35 + 0.65 * 0 = 0.35.
     */
    private static final double EASE_V_SPLIT = 0.35;
    /**
     * At t = 1 the exponential leaves 2^-14 of the tail uncovered, so the snap to targetOffset at
     * the end of the spin is well under a pixel per thousand.
     */
    private static final double EASE_EXP     = 14.0;

    /**
     * Maps elapsed fraction t to covered fraction, clamped to [0, 1]. Example: t = 0.1 gives 0.35
     * * 0.5^3 = 0.044; t = 0.6 gives 0.35 + 0.65 * (1 - 2^-7) ≈ 0.995, so almost all movement
     * happens before 60% of the spin time.
     */
    static double easeSpinning(double t) {
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        if (t < EASE_SPLIT) {
            double tn = t / EASE_SPLIT;
            return EASE_V_SPLIT * (tn * tn * tn);
        } else {
            double tn = (t - EASE_SPLIT) / (1.0 - EASE_SPLIT);
            return EASE_V_SPLIT + (1.0 - EASE_V_SPLIT) * (1.0 - Math.pow(2.0, -EASE_EXP * tn));
        }
    }

    /**
     * Set by the constructor and cleared in m_7379_; volatile so a write made on another thread is
     * seen by the render thread.
     */
    private static volatile CaseScreen currentInstance = null;

    /**
     * Only stores the result; a result arriving with no open screen is dropped, and a second one
     * arriving before the next render replaces the first.
     */
    public static void receiveSpinResult(int winnerIndex, int subOffset,
            List<ItemStack> items, List<Integer> colors, ItemStack reward,
            String legendarySoundId, String legendaryMessage, String winnerRarity,
            boolean broadcastSound) {
        if (currentInstance != null) {
            currentInstance.pendingResult = new PacketSpinResult(
                winnerIndex, subOffset, items, colors, reward,
                legendarySoundId, legendaryMessage, winnerRarity, broadcastSound);
        }
    }

    /**
     * Handed from receiveSpinResult to m_88315_, which takes it once and applies it.
     */
    private volatile PacketSpinResult pendingResult = null;

    private enum AnimState { IDLE, WAITING, SPINNING, PAUSED, CLOSING }
    private AnimState state = AnimState.IDLE;

    private CaseButton spinButton;
    private CaseButton multiButton;  // null when multi-open is disabled or not enough cases

    private ItemStack pendingReward  = ItemStack.f_41583_;
    private String legendarySoundId  = "";
    private String legendaryMessage  = "";
    /**
     * The value "legendary" makes the CLOSING step put the totem animation before the reward
     * screen.
     */
    private String winnerRarity      = "common";
    private boolean broadcastSound   = false;
    /**
     * True from a single-open click until CLOSING; while set, m_7379_ sends a claim packet.
     * Multi-open never sets it.
     */
    private boolean rewardPending    = false;

    private List<ItemStack> stripItems   = new ArrayList<>();
    private List<Integer>   stripColors  = new ArrayList<>();
    private int    winnerIndex           = 0;
    /**
     * Scroll distance in pixels since the spin began; it runs from 0 to targetOffset, well past
     * BAND_LENGTH, and drawing uses it modulo BAND_LENGTH.
     */
    private double currentOffset         = 0;
    private double targetOffset          = 0;
    private long   spinStartNs           = 0;
    private long   spinDurationNs        = 0;
    private long   pauseStartNs          = 0;
    /**
     * -1 matches no cell index, so the first spinning frame always clicks.
     */
    private int    lastSoundCellIdx      = -1;
    /**
     * Height of the solid band at the opaque end of a rarity gradient, capped by the gradient
     * height.
     */
    static final int GRADIENT_SOLID_PX = 5;

    /**
     * Looks for a per-case texture and falls back to the shared one. Example: caseId 3 and
     * baseName "case_gui" give textures/gui/case_gui_3.png if that resource exists, else
     * textures/gui/case_gui_default.png.
     */
    static ResourceLocation resolveTexture(int caseId, String baseName) {
        var specific = new ResourceLocation("casesmod", "textures/gui/" + baseName + "_" + caseId + ".png");
        if (Minecraft.m_91087_().m_91098_().m_213713_(specific).isPresent()) return specific;
        return new ResourceLocation("casesmod", "textures/gui/" + baseName + "_default.png");
    }

    public CaseScreen(CaseMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_  = GUI_W;
        this.f_97727_ = GUI_H;
        // The newest screen takes over the static handle, so results go only to it.
        currentInstance  = this;
        int caseId   = menu.getCaseId();
        this.texture      = resolveTexture(caseId, "case_gui");
        this.spinOverlay  = resolveTexture(caseId, "spin_overlay");
    }

    @Override
    public void m_7379_() {
        // A reward still pending at close is claimed from the server, and the flag is cleared
        // first so it is sent at most once.
        if (rewardPending) {
            rewardPending = false;
            CasesNetwork.CHANNEL.sendToServer(new PacketClaimReward());
        }
        super.m_7379_();
        // Clears the handle only if no newer screen has already replaced it.
        if (currentInstance == this) currentInstance = null;
    }

    // ── Buttons ────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Evaluated at every init, so a resize re-checks the player's case count.
        boolean showMulti = ClientConfig.multiOpenEnabled
                && hasEnoughCasesForMulti();
        // With two buttons, each 100 px wide, they sit at cx-102..cx-2 and cx+2..cx+102, 4 px
        // apart; a lone button is centred at cx-50.
        int cx = this.f_97735_ + GUI_W / 2;
        if (showMulti) {
            spinButton  = CaseButton.of(cx - 102, this.f_97736_ + 84, 100, 20,
                    Component.m_237113_("Open Case!"), b -> onSpinClicked());
            multiButton = CaseButton.of(cx + 2,   this.f_97736_ + 84, 100, 20,
                    Component.m_237113_("Open x5"),   b -> onMultiClicked());
            m_142416_(spinButton);
            m_142416_(multiButton);
        } else {
            spinButton = CaseButton.of(cx - 50, this.f_97736_ + 84, 100, 20,
                    Component.m_237113_("Open Case!"), b -> onSpinClicked());
            m_142416_(spinButton);
        }
        // init runs again on a resize; the strip of a running open stays as it is.
        if (state == AnimState.IDLE) initDefaultStrip();
    }

    /**
     * Adds up stack sizes of cases whose id matches this menu, returning true as soon as
     * MULTI_COUNT is reached in the main loop.
     */
    private boolean hasEnoughCasesForMulti() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return false;
        int caseId = this.f_97732_.getCaseId();
        int count = 0;
        for (ItemStack stack : mc.f_91074_.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof CaseItem) {
                if (CaseItem.getCaseId(stack) == caseId) count += stack.m_41613_();
                if (count >= PacketMultiOpenRequest.MULTI_COUNT) return true;
            }
        }
        // The offhand stack is added after the loop, so reaching the count only through it is
        // decided by the final comparison.
        ItemStack offhand = mc.f_91074_.m_21206_();
        if (offhand.m_41720_() instanceof CaseItem && CaseItem.getCaseId(offhand) == caseId) {
            count += offhand.m_41613_();
        }
        return count >= PacketMultiOpenRequest.MULTI_COUNT;
    }

    /**
     * Fills the band with empty cells so the window shows blank slots before the first result, and
     * resets the scroll to 0.
     */
    private void initDefaultStrip() {
        stripItems.clear();
        stripColors.clear();
        // STRIP_SIZE is also the band length used in applySpinResult, renderRouletteStrip,
        // drawStrip and computeItemUnderIndicator.
        for (int i = 0; i < PacketSpinResult.STRIP_SIZE; i++) {
            stripItems.add(ItemStack.f_41583_);
            stripColors.add(0xFF555555);
        }
        currentOffset = 0;
    }

    private void setButtonsActive(boolean active) {
        spinButton.f_93623_ = active;
        if (multiButton != null) multiButton.f_93623_ = active;
    }

    /**
     * Ignored outside IDLE, which blocks double requests; sets rewardPending before sending so
     * closing from now on claims the reward.
     */
    private void onSpinClicked() {
        if (state != AnimState.IDLE) return;
        state = AnimState.WAITING;
        rewardPending = true;
        setButtonsActive(false);
        spinButton.m_93666_(Component.m_237113_("Opening..."));
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
        CasesNetwork.CHANNEL.sendToServer(new PacketOpenRequest());
    }

    /**
     * Leaves state and rewardPending untouched, since the screen is closed right after the
     * request.
     */
    private void onMultiClicked() {
        if (state != AnimState.IDLE) return;
        setButtonsActive(false);
        Minecraft.m_91087_().m_91106_().m_120367_(
            SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
        CasesNetwork.CHANNEL.sendToServer(new PacketMultiOpenRequest());
        // Мульти-открытие идёт без анимации рулетки, поэтому экран сразу закрывается.
        Minecraft.m_91087_().m_91152_(null);
    }

    private void applySpinResult(PacketSpinResult result) {
        stripItems        = result.getStripItems();
        stripColors       = result.getStripColors();
        pendingReward     = result.getRewardStack();
        winnerIndex       = result.getWinnerIndex();
        legendarySoundId  = result.getLegendarySoundId();
        legendaryMessage  = result.getLegendaryMessage();
        winnerRarity      = result.getWinnerRarity();
        broadcastSound    = result.isBroadcastSound();

        state          = AnimState.SPINNING;
        lastSoundCellIdx = -1;
        // Config ticks become nanoseconds at 50 ms each; for example 100 ticks give a 5 s spin.
        spinDurationNs = ClientConfig.spinDurationTicks * 50_000_000L;

        // The winner cell's center (relative to leftPos+STRIP_REL_X) is winnerIndex*CELL_SIZE + 25.
        // The indicator sits at x=107 within the inner strip, so an offset of winnerCenter - 107
        // places the winning item under the indicator.
        // 6*BAND_LENGTH adds six full band revolutions before stopping.
        double baseTarget = winnerIndex * CELL_SIZE + CELL_W / 2.0 - 107.0;
        // Example with winnerIndex 30 and subOffset 0: 30 * 53 + 25 - 107 = 1508, plus 6 * 2226 =
        // 13356, gives 14864. subOffset moves the stop point within the winning cell.
        targetOffset  = baseTarget + result.getSubOffset() + 6.0 * BAND_LENGTH;
        // Every spin starts from offset 0, whatever the band showed before.
        currentOffset = 0;
        spinStartNs   = System.nanoTime();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The volatile field is read once into a local, then cleared, so a result is applied at
        // most once.
        PacketSpinResult pending = pendingResult;
        if (pending != null) {
            pendingResult = null;
            applySpinResult(pending);
        }

        // CLOSING was set on an earlier frame after the pause; rewardPending is cleared so a later
        // m_7379_ on this screen sends no claim.
        if (state == AnimState.CLOSING) {
            state         = AnimState.IDLE;
            rewardPending = false;
            Screen rewardScreen = new RewardScreen(pendingReward.m_41777_(), winnerRarity);
            Screen nextScreen = "legendary".equals(winnerRarity)
                ? new TotemAnimationScreen(List.of(pendingReward.m_41777_()), rewardScreen)
                : rewardScreen;
            Minecraft.m_91087_().m_91152_(nextScreen);
            // Nothing else is drawn on the frame that switches screens.
            return;
        }

        // Render widgets and background first, then draw strip over them
        super.m_88315_(g, mouseX, mouseY, partialTick);
        renderRouletteStrip(g);

        // Text sits 6 px below the strip, at top + 18 + 56 + 6 = top + 80.
        if (state == AnimState.WAITING) {
            g.m_280653_(this.f_96547_, Component.m_237113_("§7Rolling..."),
                this.f_97735_ + GUI_W / 2,
                this.f_97736_ + STRIP_REL_Y + STRIP_H + 6,
                0xAAAAAA);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Draws the GUI_W by GUI_H region at the top-left of a 256 by 256 sheet at the GUI origin,
        // with blending on and depth test off only around that draw.
        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        g.m_280163_(texture, this.f_97735_, this.f_97736_, 0.0F, 0.0F, GUI_W, GUI_H, 256, 256);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    // ── Strip ──────────────────────────────────────────────────────────────

    private void renderRouletteStrip(GuiGraphics g) {
        int rX = this.f_97735_ + STRIP_REL_X;
        int rY = this.f_97736_  + STRIP_REL_Y;

        long now = System.nanoTime();

        // The state changes here rather than in a tick handler, so the animation advances only
        // while the screen renders.
        if (state == AnimState.SPINNING) {
            long elapsed = now - spinStartNs;
            // The frame that ends the spin also moves to PAUSED, so the stop sound and legendary
            // effects run once.
            if (elapsed >= spinDurationNs) {
                currentOffset = targetOffset;
                state         = AnimState.PAUSED;
                pauseStartNs  = now;
                Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_263171_(SoundEvents.f_12216_, 1.2f));
                triggerLegendaryEffects();
            } else {
                double t = (double) elapsed / spinDurationNs;
                // Position is the eased fraction of the whole target distance, including the six
                // extra revolutions.
                currentOffset = easeSpinning(t) * targetOffset;
            }
        } else if (state == AnimState.PAUSED) {
            // Only sets CLOSING; the screen switch happens at the top of the next m_88315_.
            if (now - pauseStartNs >= PAUSE_DURATION_NS) {
                state = AnimState.CLOSING;
            }
        }

        // Filled inset background within the strip.
        g.m_280509_(rX, rY, rX + STRIP_W, rY + STRIP_H, 0xFF1A1A1A);

        // The visual band repeats every BAND_LENGTH pixels.
        // Cells repeat every 2226 px. Example: 14864 % 2226 = 1508, the same position as the
        // winner without the extra revolutions.
        double renderOffset = currentOffset % BAND_LENGTH;
        // Java's % keeps the dividend's sign, so a negative offset would otherwise give a negative
        // band position.
        if (renderOffset < 0) renderOffset += BAND_LENGTH;

        // Item under the indicator (x=107 of the visible window, nearest cell center).
        int indicatorIdx = computeItemUnderIndicator(renderOffset);

        // Click each time a new cell passes the indicator while spinning.
        if (state == AnimState.SPINNING && indicatorIdx != lastSoundCellIdx) {
            // One click per distinct cell reaching the indicator; at high speed several cells can
            // pass within one frame and still produce a single click.
            lastSoundCellIdx = indicatorIdx;
            Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_263171_(SoundEvents.f_12215_, SPIN_SOUND_PITCH));
        }

        // Frame highlight appears only once the strip has stopped.
        boolean highlighted = (state == AnimState.PAUSED || state == AnimState.CLOSING);
        drawStrip(g, rX, rY, renderOffset, indicatorIdx, stripItems, stripColors, this.f_96547_, highlighted, STRIP_H);

        // Overlay texture drawn over the strip.
        drawSpinOverlay(g, rX, rY, STRIP_W, STRIP_H, spinOverlay);
    }

    /**
     * Статическая отрисовка «окна» рулетки: только ячейки на тёмном фоне с градиентом редкости,
     * без spin-overlay’я.
     *
     * <p>Рисует до 7 ячеек, попадающих в видимую область. {@code highlighted=true} рамкой
     * подсвечивает ячейку под indicator'ом.</p>
     *
     * <p>{@code stripH} задаёт высоту ряда в пикселях; ячейки занимают всю высоту,
     * иконка центрируется по вертикали над градиентом редкости.</p>
     */
    static void drawStrip(GuiGraphics g, int rX, int rY,
                          double renderOffset, int indicatorIdx,
                          List<ItemStack> stripItems, List<Integer> stripColors,
                          Font font, boolean highlighted,
                          int stripH) {
        // Clips all cell drawing to the window; m_280618_ at the end releases it.
        g.m_280588_(rX, rY, rX + STRIP_W, rY + stripH);

        // First cell whose right edge may still be in view. Example: renderOffset 1508 gives
        // floor(1458 / 53) = 27; cell 27 lands at -77..-27, is skipped, and cell 30 lands at
        // 82..132, centred on 107.
        int startK = (int) Math.floor((renderOffset - CELL_W) / CELL_SIZE);
        int cellsToDraw = 7;
        for (int k = startK; k < startK + cellsToDraw; k++) {
            // Seven cells cover the 214 px window, since it spans at most five partly visible 53
            // px cells; surplus cells are skipped by the next check.
            int cellLeft = (int) Math.round(rX + k * (double) CELL_SIZE - renderOffset);
            int cellRight = cellLeft + CELL_W;

            if (cellRight <= rX || cellLeft >= rX + STRIP_W) continue;

            // Wraps k into the band; a renderOffset below 50 gives k = -1, so cell 41 appears left
            // of cell 0, and cells past the band's end wrap to 0.
            int idx = k % PacketSpinResult.STRIP_SIZE;
            if (idx < 0) idx += PacketSpinResult.STRIP_SIZE;

            boolean hl = highlighted && idx == indicatorIdx;
            g.m_280509_(cellLeft, rY, cellRight, rY + stripH,
                hl ? 0xFF3A3A2A : 0xFF2A2A2A);

            // Lists shorter than STRIP_SIZE fall back to grey and empty cells instead of failing.
            int rarityColor = idx < stripColors.size() ? stripColors.get(idx) : 0xFFAAAAAA;
            // Keeps the gradient inside strips lower than RARITY_GRADIENT_H.
            int gradH = Math.min(RARITY_GRADIENT_H, stripH);
            drawRarityGradient(g, cellLeft, rY + stripH - gradH, cellRight, rY + stripH, rarityColor);

            // 1 px border on all four edges of the highlighted cell.
            if (hl) {
                g.m_280509_(cellLeft, rY, cellLeft + 1, rY + stripH, 0xFFFFFFFF);
                g.m_280509_(cellRight - 1, rY, cellRight, rY + stripH, 0xFFFFFFFF);
                g.m_280509_(cellLeft, rY, cellRight, rY + 1, 0xFFFFFFFF);
                g.m_280509_(cellLeft, rY + stripH - 1, cellRight, rY + stripH, 0xFFFFFFFF);
            }

            ItemStack stack = idx < stripItems.size() ? stripItems.get(idx) : ItemStack.f_41583_;
            if (!stack.m_41619_()) {
                int itemX = cellLeft + (CELL_W - 16) / 2;
                // Centres the 16 px icon in the area above the gradient; with stripH 56 this gives
                // an offset of (56 - 18 - 16) / 2 = 11, and horizontally (50 - 16) / 2 = 17.
                int itemY = rY + (stripH - RARITY_GRADIENT_H - 16) / 2;
                g.m_280480_(stack, itemX, itemY);
                g.m_280370_(font, stack, itemX, itemY);
            }

            // 1 px separator inside the 3 px gap after each cell.
            g.m_280509_(cellRight, rY, cellRight + 1, rY + stripH, 0xFF111111);
        }

        g.m_280618_();
    }

    // Вертикальный градиент цвета редкости.
    // Со стороны большей альфы — сплошная полоса GRADIENT_SOLID_PX, дальше плавный переход альфы.
    static void drawRarityGradient(GuiGraphics g, int x1, int y1, int x2, int y2, int rarityColor,
                                    int alphaTop, int alphaBottom) {
        // The opaque end gets the solid band. Example with the defaults 0x00 top and 0x88 bottom
        // over 18 px: the else branch fades over the top 13 px and draws a solid 5 px band at the
        // bottom.
        int h = y2 - y1;
        if (h <= 0) return; // Нет высоты — нечего рисовать.
        // Only the RGB bytes of rarityColor are used; the alpha comes from alphaTop or
        // alphaBottom, which are expected in 0..255.
        int r = (rarityColor >> 16) & 0xFF, gr = (rarityColor >> 8) & 0xFF, b = rarityColor & 0xFF;
        int solidH = Math.min(GRADIENT_SOLID_PX, h);
        int fadeH  = h - solidH;
        if (alphaTop >= alphaBottom) {
            g.m_280509_(x1, y1, x2, y1 + solidH,
                (alphaTop << 24) | (r << 16) | (gr << 8) | b);
            if (fadeH > 0) {
                g.m_280024_(x1, y1 + solidH, x2, y2,
                    (alphaTop << 24)    | (r << 16) | (gr << 8) | b,
                    (alphaBottom << 24) | (r << 16) | (gr << 8) | b);
            }
        } else {
            if (fadeH > 0) {
                g.m_280024_(x1, y1, x2, y2 - solidH,
                    (alphaTop << 24)    | (r << 16) | (gr << 8) | b,
                    (alphaBottom << 24) | (r << 16) | (gr << 8) | b);
            }
            g.m_280509_(x1, y2 - solidH, x2, y2,
                (alphaBottom << 24) | (r << 16) | (gr << 8) | b);
        }
    }

    static void drawRarityGradient(GuiGraphics g, int x1, int y1, int x2, int y2, int rarityColor) {
        // Transparent at the top, 0x88 alpha at the bottom.
        drawRarityGradient(g, x1, y1, x2, y2, rarityColor, 0x00, 0x88);
    }

    // Рисует spin-overlay поверх полосы, обрезая по её границам.
    static void drawSpinOverlay(GuiGraphics g, int rX, int rY, int stripW, int stripH,
                                 ResourceLocation overlay) {
        // Blending is enabled so the overlay's transparent pixels show the cells drawn beneath it.
        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        g.m_280588_(rX, rY, rX + stripW, rY + stripH);
        g.m_280163_(overlay, rX, rY, 0.0F, 0.0F, stripW, stripH, 256, 256);
        g.m_280618_();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    // ── Side effects ───────────────────────────────────────────────────────

    private void triggerLegendaryEffects() {
        // Runs once, when the spin stops. A message goes to the server; a sound goes through the
        // server when broadcastSound is set and is otherwise played only locally.
        if (legendaryMessage != null && !legendaryMessage.isEmpty()) {
            CasesNetwork.CHANNEL.sendToServer(new PacketLegendaryMessage(legendaryMessage));
        }
        if (legendarySoundId != null && !legendarySoundId.isEmpty()) {
            if (broadcastSound) {
                CasesNetwork.CHANNEL.sendToServer(new PacketLegendaryRequest(legendarySoundId));
            } else {
                LegendarySoundPlayer.play(legendarySoundId);
            }
        }
    }

    /**
     * Возвращает индекс ячейки под indicator'ом для заданного {@code renderOffset}
     * (значение {@code currentOffset % BAND_LENGTH}). Indicator сидит на x=107 во внутреннем
     * окне, фиксированное смещение {@code indicatorCenter=107} сравнивается с центрами ячеек.
     */
    static int computeItemUnderIndicator(double renderOffset) {
        // Example: renderOffset 1508 gives indInBand 1615 and k = 30 with centre 1615, so cell 30
        // is picked. Because indInBand lies in [53k, 53k + 53), cell k-1 is never nearer than k,
        // so only k and k+1 are compared, and ties go to k.
        double indicatorCenter = 107.0;
        double indInBand = indicatorCenter + renderOffset;
        int k = (int) Math.floor(indInBand / CELL_SIZE);
        double cK = k * (double) CELL_SIZE + CELL_W / 2.0;
        double cKPlus1 = (k + 1) * (double) CELL_SIZE + CELL_W / 2.0;
        int selected = Math.abs(indInBand - cK) <= Math.abs(indInBand - cKPlus1) ? k : k + 1;
        int idx = selected % PacketSpinResult.STRIP_SIZE;
        return idx < 0 ? idx + PacketSpinResult.STRIP_SIZE : idx;
    }

    /**
     * Empty override, so this hook draws nothing.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {}
}
