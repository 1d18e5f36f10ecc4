// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core.particles;

/** A particle type with no options of its own: it is its own ParticleOptions. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
