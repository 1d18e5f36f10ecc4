/*
 * Draws a button whose background is a 200×20 region of a 256×256 atlas, chosen by button state
 * and stretched to the button's own size. The factory `of` is the only way to build one, because
 * the constructor is private. On each render the state picks a V row of 0, 20 or 40. A pose
 * translate and scale then map the 200×20 region onto the button's bounds. The label is drawn
 * afterwards at normal size, with the widget's alpha field folded into its colour.
 */
package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Кастомная кнопка с текстурой мода, масштабируемой под размеры кнопки.
 */
@OnlyIn(Dist.CLIENT)
public final class CaseButton extends Button {

    public static final ResourceLocation BUTTON_TEX =
            new ResourceLocation("casesmod", "textures/gui/button.png");

    /** Ширина одного состояния кнопки в текстуре. */
    private static final int TEX_BTN_W = 200;
    /** Высота одного состояния кнопки в текстуре. */
    private static final int TEX_BTN_H = 20;

    /**
     * UV Y для каждого состояния.
     */
    private static final int V_DISABLED = 0;
    /**
     * The state rows are stacked TEX_BTN_H apart, so row n starts at V = n × 20; changing the
     * state height means moving these offsets too.
     */
    private static final int V_NORMAL   = 20;
    private static final int V_HOVERED  = 40;

    /**
     * The whole atlas size is passed with each blit, so the 200×20 region covers 200/256 by 20/256
     * of the image.
     */
    private static final int TEX_W = 256;
    private static final int TEX_H = 256;

    // =========================================================================

    private CaseButton(int x, int y, int w, int h,
                       Component msg, OnPress press, CreateNarration narration) {
        super(x, y, w, h, msg, press, narration);
    }

    /**
     * Создаёт кнопку с пользовательскими размерами.
     * Текстура всегда масштабируется до заданных w×h.
     */
    public static CaseButton of(int x, int y, int w, int h,
                                Component msg, OnPress press) {
        // Every instance gets Button.f_252438_ as its narration, so callers cannot supply their
        // own.
        return new CaseButton(x, y, w, h, msg, press, Button.f_252438_);
    }

    // =========================================================================
    // РЕНДЕР
    // =========================================================================

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The active check comes first, so an inactive button keeps the disabled row even while
        // the cursor is over it.
        int texV;
        if (!this.f_93623_)         texV = V_DISABLED;   // неактивна
        else if (this.m_198029_())  texV = V_HOVERED;    // под курсором
        else                        texV = V_NORMAL;     // обычная

        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        // Tinting with the alpha field makes fades apply to the texture, and the colour is reset
        // to opaque white after drawing so later draws are not tinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, this.f_93625_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();

        // Масштабируем текстуру под фактические размеры кнопки
        g.m_280168_().m_85836_();
        // Translating before scaling puts the scale's origin at the button's top-left corner; in
        // the other order the button's position would be scaled as well.
        g.m_280168_().m_85837_(this.m_252754_(), this.m_252907_(), 0);
        // The float casts keep the ratios from truncating; if the two size fields hold 100 and 30,
        // the scale is 0.5 by 1.5, so the 200×20 region drawn at 0,0 covers exactly 100×30 screen
        // pixels.
        g.m_280168_().m_85841_(
                this.f_93618_ / (float) TEX_BTN_W,
                this.f_93619_ / (float) TEX_BTN_H,
                1f);

        g.m_280163_(BUTTON_TEX,
                0, 0,                           // позиция в нашей системе координат
                0.0f, texV,                     // UV-смещение
                TEX_BTN_W, TEX_BTN_H,           // размер в текстурных пикселях
                TEX_W, TEX_H);                  // размер всего атласа

        g.m_280168_().m_85849_();
        // Depth test is turned back on after the blit so widgets drawn later get the usual state.
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Надпись поверх текстуры
        int textColor = this.getFGColor() | (Mth.m_14167_(this.f_93625_ * 255f) << 24);
        // The label is drawn only after the scaled pose has ended, so text keeps its normal size
        // however far the texture is stretched.
        this.m_280372_(g, Minecraft.m_91087_().f_91062_, 2, textColor);
    }
}
