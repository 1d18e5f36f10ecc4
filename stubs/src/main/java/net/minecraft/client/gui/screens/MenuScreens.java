// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen opens for which menu type. */
public final class MenuScreens {

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /** Plain: builds the registered screen for a client menu and shows it. */
    @SuppressWarnings("unchecked")
    public static void open(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> constructor =
                (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        if (constructor == null) {
            System.err.println("[screen] no screen registered for menu type " + type);
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(constructor.create(menu, mc.f_91074_.m_150109_(), title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
