package com.selvolia.casesmod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server
 * Server sends the matching queued legendary chat message to ALL online players
 * so everyone on the server sees it.
 */
public class PacketLegendaryMessage {

    /**
     * Used by both encode and decode; a message longer than this throws when encoded.
     */
    private static final int MAX_LEN = 512;
    private final String message;

    public PacketLegendaryMessage(String message) {
        this.message = (message == null) ? "" : message;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(message, MAX_LEN);
    }

    public static PacketLegendaryMessage decode(FriendlyByteBuf buf) {
        return new PacketLegendaryMessage(buf.m_130136_(MAX_LEN));
    }

    public static void handle(PacketLegendaryMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when the packet did not come from a player connection.
            if (player == null) return;
            // m_20194_() is needed below to reach all players.
            if (player.m_20194_() == null) return;

            // The client's text only selects an entry the server queued for this player. What gets
            // broadcast is the returned string, never msg.message.
            String rewardChatMessage = PendingRewardManager.pollLegendaryMessageByContent(
                player.m_20148_(),
                msg.message
            );
            if (rewardChatMessage == null || rewardChatMessage.trim().isEmpty()) {
                // No server-authorized active legendary message to display.
                return;
            }

            // Send to ALL online players (false = chat, not action bar)
            player.m_20194_().m_6846_().m_240416_(Component.m_237113_(rewardChatMessage), false);
        });
        ctx.get().setPacketHandled(true);
    }
}
