// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer;

/** A shader; nothing is compiled. */
public final class ShaderInstance {
}
