// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

public interface TooltipFlag {

    /** Plain: the normal (not advanced) tooltip. */
    TooltipFlag NORMAL = new TooltipFlag() {};
}
