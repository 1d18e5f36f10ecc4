/*
 * Answers a client's request for one case's preview by looking up the id in the case registry on
 * the server thread and sending the resulting preview data back to that player only.
 */
package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client -> Server: requests the loot preview for a case.
 * Server responds with a {@link PacketPreviewData} containing the full loot
 * config; unknown case ids get no response.
 */
public class PacketRequestPreview {

    private final int caseId;

    public PacketRequestPreview(int caseId) {
        this.caseId = caseId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(caseId);
    }

    public static PacketRequestPreview decode(FriendlyByteBuf buf) {
        return new PacketRequestPreview(buf.readInt());
    }

    public static void handle(PacketRequestPreview msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no one to reply to, so the request is dropped.
            if (player == null) return;

            Optional<CaseDefinition> defOpt =
                    CaseRegistry.getInstance().getById(msg.caseId);
            if (defOpt.isEmpty()) return;

            CasesNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PacketPreviewData(defOpt.get()));
        });
        // Marks the packet handled right away; the lookup and reply run later in the queued task.
        ctx.get().setPacketHandled(true);
    }
}
