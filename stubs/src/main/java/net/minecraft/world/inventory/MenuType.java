// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.ForgeRegistries;

/** A menu type, built on the client from the bytes the server wrote. */
public class MenuType<T extends AbstractContainerMenu> {

    private final IContainerFactory<T> factory;

    /** Plain */
    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Plain: the client-side menu from the server's extra data. */
    public T create(int windowId, Inventory inventory, FriendlyByteBuf data) {
        return factory.create(windowId, inventory, data);
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.MENU_TYPES.getKey(this));
    }
}
