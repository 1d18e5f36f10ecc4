package com.selvolia.casesmod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: the player claimed the reward of a single open. Whatever does not fit stays
 * pending for /casesmod claim.
 */
public class PacketClaimReward {

    public void encode(FriendlyByteBuf buf) {}

    public static PacketClaimReward decode(FriendlyByteBuf buf) {
        return new PacketClaimReward();
    }

    public static void handle(PacketClaimReward msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            PendingRewardManager.claimAndGiveAll(player, false);
        });
        ctx.get().setPacketHandled(true);
    }
}
