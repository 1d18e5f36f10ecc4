/*
 * Carries the spin results of one multi-open from server to client as a case id plus an ordered
 * list, then hands both to the multi-case screen handler on the client's main thread.
 */
package com.selvolia.casesmod.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: carries N {@link PacketSpinResult} items computed together for a multi-open.
 * The client receives this and opens the multi-case screen via {@link ClientPacketHandlers}.
 */
public class PacketMultiSpinResult {

    private final int caseId;
    private final List<PacketSpinResult> spins;

    public PacketMultiSpinResult(int caseId, List<PacketSpinResult> spins) {
        this.caseId = caseId;
        // Copies the caller's list, so later changes to it do not alter what this packet sends.
        this.spins  = new ArrayList<>(spins);
    }

    // ----- Serialization -----

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(caseId);
        // The count goes before the spins so decode knows how many nested results to read; caseId,
        // count, spins must stay in this order to match decode.
        buf.writeInt(spins.size());
        for (PacketSpinResult s : spins) s.encode(buf);
    }

    public static PacketMultiSpinResult decode(FriendlyByteBuf buf) {
        int caseId = buf.readInt();
        int count  = buf.readInt();
        List<PacketSpinResult> spins = new ArrayList<>(count);
        for (int i = 0; i < count; i++) spins.add(PacketSpinResult.decode(buf));
        return new PacketMultiSpinResult(caseId, spins);
    }

    public static void handle(PacketMultiSpinResult msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers to the main thread, and DistExecutor runs the screen call only on the
        // client distribution.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.openMultiCaseScreen(msg.caseId, msg.spins)));
        ctx.get().setPacketHandled(true);
    }

    // ----- Accessors -----

    public List<PacketSpinResult> getSpins() { return spins; }
}
