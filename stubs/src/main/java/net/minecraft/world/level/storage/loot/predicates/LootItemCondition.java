// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A condition on a loot function; none exist in this stand-in. */
public interface LootItemCondition extends Predicate<LootContext> {
}
