// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

public final class Registries {

    private Registries() {}

    /** LOOT_FUNCTION_TYPE */
    public static final ResourceKey<Registry<LootItemFunctionType>> f_257015_ =
            ResourceKey.createRegistryKey(new ResourceLocation("loot_function_type"));
}
