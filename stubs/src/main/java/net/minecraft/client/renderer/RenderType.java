// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A render type; only the texture it binds is kept. */
public final class RenderType {

    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    /** Render type for an entity-style textured model. */
    public static RenderType m_110470_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    public ResourceLocation texture() {
        return texture;
    }
}
