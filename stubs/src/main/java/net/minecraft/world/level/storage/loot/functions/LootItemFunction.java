// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** A loot function: changes a rolled stack. */
public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {

    /** getType */
    LootItemFunctionType m_7162_();
}
