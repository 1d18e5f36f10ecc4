// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {

    VertexConsumer m_6299_(RenderType renderType);
}
