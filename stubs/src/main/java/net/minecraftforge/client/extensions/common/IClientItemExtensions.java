// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Client-side extras an item may provide. */
public interface IClientItemExtensions {

    /** The renderer for a builtin/entity item model; null here means none. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
