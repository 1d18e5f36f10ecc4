// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {

    private BuiltInRegistries() {}

    /** PARTICLE_TYPE, with the vanilla types that the mod's default config names. */
    public static final Registry<ParticleType<?>> f_257034_ = particles();

    private static Registry<ParticleType<?>> particles() {
        ForgeRegistry<ParticleType<?>> registry = new ForgeRegistry<>("particle_type", null);
        for (String id : new String[] {"cloud", "happy_villager", "enchant", "heart", "totem_of_undying"}) {
            registry.register(new ResourceLocation(id), new SimpleParticleType());
        }
        return registry;
    }
}
