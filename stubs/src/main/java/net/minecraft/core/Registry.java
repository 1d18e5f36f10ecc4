// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry of values by id. */
public interface Registry<T> {

    /** get: null when unknown (the registry's default value for defaulted registries). */
    T m_7745_(ResourceLocation id);
}
