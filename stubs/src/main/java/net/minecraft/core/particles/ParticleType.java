// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/** A kind of particle; toString() is its registry id. */
public abstract class ParticleType<T extends ParticleOptions> {

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return String.valueOf(((IForgeRegistry<ParticleType<?>>) BuiltInRegistries.f_257034_).getKey(this));
    }
}
