// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message; hovered while the mouse is inside it. */
public abstract class AbstractWidget {

    private int x;
    private int y;
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    protected float f_93625_ = 1.0f;
    private Component message;
    private boolean hovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    public boolean m_198029_() {
        return hovered;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /** Text colour: white while active, grey while not. */
    public int getFGColor() {
        return f_93623_ ? 0xFFFFFF : 0xA0A0A0;
    }

    /** Draws the message centred in the widget, margin px in from the sides. */
    protected void m_280372_(GuiGraphics g, Font font, int margin, int color) {
        g.m_280653_(font, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, color);
    }
}
