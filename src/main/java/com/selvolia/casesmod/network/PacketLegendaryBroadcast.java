package com.selvolia.casesmod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → All Clients
 * Instructs every connected client to play the configured legendary sound.
 * Only ever sent when SoundBroadcast is true.
 *
 * The actual client-side playback is delegated to {@link LegendarySoundPlayer}
 * inside a {@link DistExecutor} guard so this class is safe to load on a
 * dedicated server.
 */
public class PacketLegendaryBroadcast {

    private final String soundId;

    public PacketLegendaryBroadcast(String soundId) {
        // Trimmed so padded config values still resolve. Null becomes "", which
        // LegendarySoundPlayer treats as no sound.
        this.soundId = (soundId == null) ? "" : soundId.trim();
    }

    public void encode(FriendlyByteBuf buf) {
        // The 256 limit must match decode; a longer id throws when encoded.
        buf.m_130072_(soundId, 256);
    }

    public static PacketLegendaryBroadcast decode(FriendlyByteBuf buf) {
        return new PacketLegendaryBroadcast(buf.m_130136_(256));
    }

    /**
     * Runs on the client.
     * All Minecraft / SoundEvent class references live inside
     * {@link LegendarySoundPlayer}, which is only classloaded when
     * the {@link DistExecutor} supplier executes — i.e., never on a server.
     */
    public static void handle(PacketLegendaryBroadcast msg, Supplier<NetworkEvent.Context> ctx) {
        // Playback is queued onto the main thread instead of running on the network thread.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> LegendarySoundPlayer.play(msg.soundId))
        );
        ctx.get().setPacketHandled(true);
    }
}
