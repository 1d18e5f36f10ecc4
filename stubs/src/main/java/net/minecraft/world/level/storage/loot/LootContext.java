// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot;

/** The context a loot table is rolled in; nothing here reads it. */
public class LootContext {

    /** Plain */
    public LootContext() {
    }
}
