// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core.particles;

/** What a particle is made of, as passed to Level.m_7106_. */
public interface ParticleOptions {
}
