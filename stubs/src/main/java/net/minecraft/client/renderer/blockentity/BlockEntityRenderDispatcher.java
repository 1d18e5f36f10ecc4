// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer.blockentity;

/** Plain placeholder: no block entity renderers exist here. */
public class BlockEntityRenderDispatcher {
}
