// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

/** The client: its player and level, the open screen, and the managers the mod asks for. */
public class Minecraft {

    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;

    private final ResourceManager resourceManager = new ResourceManager();
    private final SoundManager soundManager = new SoundManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    private Minecraft() {}

    /** Plain: creates the client (the one m_91087_ returns) for a player in a level. */
    public static Minecraft create(LocalPlayer player, ClientLevel level) {
        instance = new Minecraft();
        instance.f_91074_ = player;
        instance.f_91073_ = level;
        return instance;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Removes the old screen, then sets up the new one at the fixed GUI size. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != old) {
            System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        }
        if (screen != null) screen.setup(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** The host is single-threaded: the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Plain: renders the open screen once (mouse at -1,-1) and returns what it drew. */
    public GuiGraphics renderFrame() {
        GuiGraphics g = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(g, -1, -1, 0.0f);
        return g;
    }
}
