/*
 * Client item extension for the case item that hands the game the shared CaseItemBEWLR and offers
 * a per-stack texture lookup.
 */
package com.selvolia.casesmod.client;

import com.selvolia.casesmod.item.CaseItem;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

@OnlyIn(Dist.CLIENT)
public final class CaseItemRenderer implements IClientItemExtensions {

    public static final CaseItemRenderer INSTANCE = new CaseItemRenderer();

    private CaseItemRenderer() {}

    /**
     * Examples: a stack with id 0 gets the default texture at once, while id 3 is resolved or
     * cached by CaseTextureManager.getTexture(3).
     */
    public static ResourceLocation getTextureFor(ItemStack stack) {
        int id = CaseItem.getCaseId(stack);
        if (id < 1) return CaseTextureManager.DEFAULT_TEXTURE;
        return CaseTextureManager.getTexture(id);
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // This can be null if no client instance existed when the renderer was first requested.
        return CaseItemBEWLR.getInstance();
    }
}
