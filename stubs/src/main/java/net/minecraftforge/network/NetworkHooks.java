// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {

    private static int windowId;

    /**
     * Opens a menu: the server menu from the provider, the extra data written to bytes, the client
     * menu built from them by the menu type's factory, and the screen registered for that type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        windowId = windowId % 100 + 1;
        AbstractContainerMenu serverMenu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (serverMenu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        MenuType<?> type = serverMenu.menuType;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        AbstractContainerMenu clientMenu = type.create(windowId, mc.f_91074_.m_150109_(), buf);
        buf.release();
        MenuScreens.open(type, clientMenu, provider.m_5446_());
    }
}
