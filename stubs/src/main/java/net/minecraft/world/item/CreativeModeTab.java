// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

/** A creative inventory tab; the mod only compares tab keys (CreativeModeTabs). */
public class CreativeModeTab {
}
