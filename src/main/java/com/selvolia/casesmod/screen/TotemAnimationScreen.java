package com.selvolia.casesmod.screen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Invisible screen that plays totem-in-hand animations for legendary drops
 * one after another, then opens the nextScreen.
 */
@OnlyIn(Dist.CLIENT)
public class TotemAnimationScreen extends Screen {

    // item activation animation duration (ms)
    private static final long ANIM_DURATION_MS = 2100L;

    private final Deque<ItemStack> queue;
    private final Screen nextScreen;

    private boolean animPlaying = false;
    private long animStartMs = 0;

    public TotemAnimationScreen(List<ItemStack> legendaryItems, Screen nextScreen) {
        super(Component.m_237119_());
        // Items play in list order, one every 2100 ms.
        this.queue = new ArrayDeque<>(legendaryItems);
        this.nextScreen = nextScreen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The first item plays as soon as the screen is set up. init runs again on a resize, which
        // must not cut the playing animation short.
        if (!animPlaying) playNext();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        // ESC does not close this screen
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();

        // Checked once per rendered frame against the wall clock, so the switch happens on the
        // first frame at or after 2100 ms, not exactly at it. With nothing playing (an empty list)
        // the screen hands over on its first frame.
        if (!animPlaying || now - animStartMs >= ANIM_DURATION_MS) {
            animPlaying = false;

            // After the last item, the screen hands over to nextScreen and returns at once,
            // skipping this screen's own drawing.
            if (queue.isEmpty()) {
                Minecraft.m_91087_().m_91152_(nextScreen);
                return;
            }
            playNext();
        }

        // No background is drawn, so the game world stays visible behind this screen
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void playNext() {
        if (queue.isEmpty()) return;
        ItemStack item = queue.poll();
        Minecraft.m_91087_().f_91063_.m_109113_(item);
        ParticleHelper.spawnForRarity("legendary");
        animPlaying = true;
        animStartMs = System.currentTimeMillis();
    }
}
