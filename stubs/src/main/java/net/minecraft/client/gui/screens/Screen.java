// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A screen: a title, a size, and the widgets its init added, which it renders. */
public abstract class Screen {

    public static final int KEY_ESCAPE = 256;

    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Plain: what Minecraft.m_91152_ does to a new screen before showing it. */
    public final void setup(Minecraft minecraft, int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = minecraft.f_91062_;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            widget.m_88315_(g, mouseX, mouseY, partialTick);
        }
    }

    /** Dims whatever is behind the screen. */
    public void m_280273_(GuiGraphics g) {
        g.m_280024_(0, 0, f_96543_, f_96544_, 0x80000000, 0x80000000);
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    public void m_7861_() {
    }

    public boolean m_6913_() {
        return true;
    }

    public boolean m_7043_() {
        return true;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** Plain: a key press; Escape closes the screen when it allows that. */
    public boolean keyPressed(int key) {
        if (key == KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** Plain: the title. */
    public Component getTitle() {
        return title;
    }

    /** Plain: the widgets added by init, in order. */
    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }
}
