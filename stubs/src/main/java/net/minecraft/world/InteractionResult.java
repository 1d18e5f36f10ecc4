// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world;

/** The outcome of using an item. */
public enum InteractionResult {
    CONSUME, FAIL, PASS
}
