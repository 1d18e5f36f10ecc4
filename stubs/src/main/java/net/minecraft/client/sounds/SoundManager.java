// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays nothing: records the id of every sound asked for, for the host to print. */
public class SoundManager {

    public final List<String> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound.location().toString());
    }
}
