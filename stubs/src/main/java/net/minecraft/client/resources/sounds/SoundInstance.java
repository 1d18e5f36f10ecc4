// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound to be played. */
public interface SoundInstance {

    /** Plain: the id of the sound. */
    ResourceLocation location();

    enum Attenuation {
        NONE
    }
}
