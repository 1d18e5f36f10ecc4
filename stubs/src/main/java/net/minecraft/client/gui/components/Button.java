// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A widget that runs its OnPress when pressed while active. */
public class Button extends AbstractWidget {

    public static final CreateNarration f_252438_ = new CreateNarration() {};

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
                     CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280372_(g, Minecraft.m_91087_().f_91062_, 2, getFGColor());
    }

    /** Plain: a click on the button (ignored while inactive). */
    public void press() {
        if (f_93623_) onPress.onPress(this);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
    }
}
