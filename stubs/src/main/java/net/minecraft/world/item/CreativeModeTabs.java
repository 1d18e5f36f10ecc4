// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    private CreativeModeTabs() {}

    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));

    /** The creative tab the mod adds its case item to. */
    public static final ResourceKey<CreativeModeTab> f_256797_ =
            ResourceKey.create(REGISTRY, new ResourceLocation("f_256797_"));
}
