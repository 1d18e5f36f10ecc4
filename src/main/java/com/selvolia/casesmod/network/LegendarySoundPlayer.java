/*
 * Resolves a sound id string to a registered sound event and plays it once on this client. A
 * malformed or unknown id is reported as a red chat message to mc.f_91074_ when that is set.
 */
package com.selvolia.casesmod.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client-only sound player for legendary rewards.
 */
@OnlyIn(Dist.CLIENT)
public final class LegendarySoundPlayer {

    private LegendarySoundPlayer() {}

    /**
     * Plays the configured legendary sound on the client.
     * Sends an in-chat error if sound_id is malformed or unknown.
     */
    public static void play(String soundId) {
        // A null or empty id plays nothing and sends no chat message.
        if (soundId == null || soundId.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();

        ResourceLocation rl;
        // The ResourceLocation constructor throws on a malformed id, and the catch turns that into
        // a chat error and returns before the registry lookup.
        try {
            rl = new ResourceLocation(soundId);
        } catch (Exception e) {
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Invalid sound_id: '" + soundId +
                    "' — expected format: namespace:path"));
            }
            return;
        }

        // A null result means the id parsed but no sound is registered under it, which produces
        // the second chat error instead of playback.
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(rl);

        if (soundEvent == null) {
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Unknown sound: '" + soundId +
                    "' — check sound_id in CasesMod.yml"));
            }
            return;
        }

        // Non-positional, relative sound so it is heard at full volume
        mc.m_91106_().m_120367_(new SimpleSoundInstance(
            soundEvent.m_11660_(), SoundSource.MASTER, 1.0f, 1.0f,
            RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE,
            0.0, 0.0, 0.0, true
        ));
    }
}
