/*
 * Draws the case item as a flat textured square instead of a baked model. One lazily created
 * instance is shared and built from the running client's dispatcher and model set. For each stack,
 * the render override reads the case id and asks CaseTextureManager for a texture location. It
 * then emits a two-faced unit quad so the image shows from both sides.
 */
package com.selvolia.casesmod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.selvolia.casesmod.item.CaseItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class CaseItemBEWLR extends BlockEntityWithoutLevelRenderer {

    /**
     * Created on first request; there is no synchronisation, so it relies on being reached from
     * the render thread.
     */
    private static CaseItemBEWLR instance = null;

    public CaseItemBEWLR(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    /**
     * Returns null when no Minecraft client instance exists yet, and callers receive that null.
     */
    public static CaseItemBEWLR getInstance() {
        if (instance == null) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) return null;
            instance = new CaseItemBEWLR(
                    mc.m_167982_(),
                    mc.m_167973_());
        }
        return instance;
    }

    /**
     * The lookup falls back to the default texture for ids below 1 and for ids with no texture
     * file, so a texture is always found.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                          MultiBufferSource buffers, int packedLight, int packedOverlay) {

        int id = CaseItem.getCaseId(stack);
        ResourceLocation tex = CaseTextureManager.getTexture(id);

        renderFlatQuad(pose, buffers, tex, packedLight, packedOverlay);
    }

    /**
     * Emits a unit square spanning 0 to 1 on X and Y at Z = 0 in the current pose space, once per
     * face. Every vertex carries the same colour, overlay, light and normal values; only the
     * position and the texture coordinates change.
     */
    private static void renderFlatQuad(PoseStack pose, MultiBufferSource buffers,
                                        ResourceLocation tex, int light, int overlay) {
        // The vertex buffer is picked from a render type built for this stack's texture, so each
        // case id draws into its own buffer.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110470_(tex));

        // The position matrix and the normal matrix are read from the same pose entry, so
        // positions and normals stay consistent under the pose transform.
        Matrix4f mat  = pose.m_85850_().m_252922_();
        Matrix3f norm = pose.m_85850_().m_252943_();

        // Cara frontal (normal +Z)
        vc.m_252986_(mat, 0f, 0f, 0f).m_6122_(255, 255, 255, 255).m_7421_(0f, 1f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat, 1f, 0f, 0f).m_6122_(255, 255, 255, 255).m_7421_(1f, 1f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat, 1f, 1f, 0f).m_6122_(255, 255, 255, 255).m_7421_(1f, 0f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, 1f).m_5752_();
        vc.m_252986_(mat, 0f, 1f, 0f).m_6122_(255, 255, 255, 255).m_7421_(0f, 0f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, 1f).m_5752_();

        // Cara trasera (normal -Z), con el orden de vértices invertido
        vc.m_252986_(mat, 1f, 0f, 0f).m_6122_(255, 255, 255, 255).m_7421_(0f, 1f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, -1f).m_5752_();
        // The first texture coordinate is mirrored against the front face, so the image is not
        // flipped sideways when seen from behind.
        vc.m_252986_(mat, 0f, 0f, 0f).m_6122_(255, 255, 255, 255).m_7421_(1f, 1f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, -1f).m_5752_();
        vc.m_252986_(mat, 0f, 1f, 0f).m_6122_(255, 255, 255, 255).m_7421_(1f, 0f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, -1f).m_5752_();
        vc.m_252986_(mat, 1f, 1f, 0f).m_6122_(255, 255, 255, 255).m_7421_(0f, 0f).m_86008_(overlay).m_85969_(light).m_252939_(norm, 0f, 0f, -1f).m_5752_();
    }
}
