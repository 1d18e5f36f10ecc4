// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Records the item activation animations (totem style) for the host. */
public class GameRenderer {

    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    public final List<ItemStack> activations = new ArrayList<>();

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public void m_109113_(ItemStack stack) {
        activations.add(stack);
    }
}
