package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.YmlConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client → Server
 * Counts only for a legendary win the server rolled for this player (one request each).
 * Server checks the sound settings in CasesMod.yml:
 *   - sound active and broadcast enabled → send PacketLegendaryBroadcast to every online player
 *   - otherwise → do nothing
 *
 * The sound name is read from YmlConfig on the SERVER, so the client
 * cannot spoof or override it.
 */
public class PacketLegendaryRequest {

    // Kept for wire-format symmetry; server reads its own YmlConfig value.
    private final String soundId;

    /**
     * Sent for symmetry only; handle never reads msg.soundId.
     */
    public PacketLegendaryRequest(String soundId) {
        this.soundId = (soundId == null) ? "" : soundId.trim();
    }

    public void encode(FriendlyByteBuf buf) {
        // Same 256 limit as PacketLegendaryBroadcast.
        buf.m_130072_(soundId, 256);
    }

    public static PacketLegendaryRequest decode(FriendlyByteBuf buf) {
        return new PacketLegendaryRequest(buf.m_130136_(256));
    }

    public static void handle(PacketLegendaryRequest msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!PendingRewardManager.useLegendarySound(player.m_20148_())) return;

            // The request only acts as a trigger; the sound id always comes from the server's
            // config.
            YmlConfig cfg = YmlConfig.getInstance();

            // Sound inactive or broadcast disabled: server does nothing
            if (!cfg.isSoundActive() || !cfg.legendarySoundBroadcast) return;

            String configuredSoundId = cfg.legendarySoundId;
            // A blank id would make clients play nothing, so skip the broadcast entirely.
            if (configuredSoundId == null || configuredSoundId.trim().isEmpty()) return;

            // Broadcast to all players, including the opener
            CasesNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new PacketLegendaryBroadcast(configuredSoundId)
            );
        });
        ctx.get().setPacketHandled(true);
    }
}
