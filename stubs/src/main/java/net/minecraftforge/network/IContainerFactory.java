// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Builds the client-side menu from the extra data the server wrote. */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {

    T create(int windowId, Inventory inventory, FriendlyByteBuf data);
}
