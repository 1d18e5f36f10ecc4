// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {

    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, UUID.randomUUID());
        setPos(x, y, z);
        this.stack = stack;
    }

    /** setPickUpDelay: nothing picks items up here. */
    public void m_32010_(int ticks) {
    }

    /** Plain */
    public ItemStack getItem() {
        return stack;
    }
}
