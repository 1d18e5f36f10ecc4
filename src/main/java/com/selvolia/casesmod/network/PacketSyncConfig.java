/*
 * Sends a fixed snapshot of server config to the client: the multi-open flag, the spin duration in
 * ticks, and an enabled flag, a type string and a count for each of five particle tiers (common to
 * legendary). fromServerConfig copies these from the YmlConfig singleton. encode and decode move
 * them in one fixed order. handle passes the decoded packet to
 * ClientPacketHandlers.applySyncConfig on the client's main thread, and the getters expose the
 * values there.
 */
package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.YmlConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncConfig {

    private final boolean multiOpenEnabled;
    private final int spinDurationTicks;
    private final boolean commonEnabled;
    private final String commonType;
    private final int commonCount;
    private final boolean uncommonEnabled;
    private final String uncommonType;
    private final int uncommonCount;
    private final boolean rareEnabled;
    private final String rareType;
    private final int rareCount;
    private final boolean epicEnabled;
    private final String epicType;
    private final int epicCount;
    private final boolean legendaryEnabled;
    private final String legendaryType;
    private final int legendaryCount;

    /**
     * Private, so instances come only from fromServerConfig or decode. decode depends on the
     * parameter order matching the wire order exactly.
     */
    private PacketSyncConfig(
        boolean multiOpenEnabled, int spinDurationTicks,
        boolean commonEnabled, String commonType, int commonCount,
        boolean uncommonEnabled, String uncommonType, int uncommonCount,
        boolean rareEnabled, String rareType, int rareCount,
        boolean epicEnabled, String epicType, int epicCount,
        boolean legendaryEnabled, String legendaryType, int legendaryCount
    ) {
        this.multiOpenEnabled = multiOpenEnabled;
        this.spinDurationTicks = spinDurationTicks;
        this.commonEnabled = commonEnabled; this.commonType = commonType; this.commonCount = commonCount;
        this.uncommonEnabled = uncommonEnabled; this.uncommonType = uncommonType; this.uncommonCount = uncommonCount;
        this.rareEnabled = rareEnabled; this.rareType = rareType; this.rareCount = rareCount;
        this.epicEnabled = epicEnabled; this.epicType = epicType; this.epicCount = epicCount;
        this.legendaryEnabled = legendaryEnabled; this.legendaryType = legendaryType; this.legendaryCount = legendaryCount;
    }

    /** Constructs from the current server-side config. */
    public static PacketSyncConfig fromServerConfig() {
        // Values are read once, at the time of the call. A config change made after the packet is
        // built needs a new packet to reach clients.
        YmlConfig cfg = YmlConfig.getInstance();
        return new PacketSyncConfig(
            cfg.multiOpenEnabled, cfg.spinDurationTicks,
            cfg.particlesCommonEnabled, cfg.particlesCommonType, cfg.particlesCommonCount,
            cfg.particlesUncommonEnabled, cfg.particlesUncommonType, cfg.particlesUncommonCount,
            cfg.particlesRareEnabled, cfg.particlesRareType, cfg.particlesRareCount,
            cfg.particlesEpicEnabled, cfg.particlesEpicType, cfg.particlesEpicCount,
            cfg.particlesLegendaryEnabled, cfg.particlesLegendaryType, cfg.particlesLegendaryCount
        );
    }

    // ---- Serialization ----

    public void encode(FriendlyByteBuf buf) {
        // Wire order: multi-open, spin ticks, then per tier enabled, type and count, from common
        // to legendary. decode reads in this same order.
        buf.writeBoolean(multiOpenEnabled);
        buf.writeInt(spinDurationTicks);
        // A null type is written as an empty string, and decode does not map it back. A missing
        // type therefore arrives on the client as an empty string, not null.
        buf.writeBoolean(commonEnabled);    buf.m_130070_(commonType != null ? commonType : "");    buf.writeInt(commonCount);
        buf.writeBoolean(uncommonEnabled);  buf.m_130070_(uncommonType != null ? uncommonType : ""); buf.writeInt(uncommonCount);
        buf.writeBoolean(rareEnabled);      buf.m_130070_(rareType != null ? rareType : "");        buf.writeInt(rareCount);
        buf.writeBoolean(epicEnabled);      buf.m_130070_(epicType != null ? epicType : "");        buf.writeInt(epicCount);
        buf.writeBoolean(legendaryEnabled); buf.m_130070_(legendaryType != null ? legendaryType : ""); buf.writeInt(legendaryCount);
    }

    public static PacketSyncConfig decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the seventeen reads run in exactly the order
        // encode wrote them and land on the matching constructor parameters.
        return new PacketSyncConfig(
            buf.readBoolean(), buf.readInt(),
            buf.readBoolean(), buf.m_130277_(), buf.readInt(),
            buf.readBoolean(), buf.m_130277_(), buf.readInt(),
            buf.readBoolean(), buf.m_130277_(), buf.readInt(),
            buf.readBoolean(), buf.m_130277_(), buf.readInt(),
            buf.readBoolean(), buf.m_130277_(), buf.readInt()
        );
    }

    public static void handle(PacketSyncConfig msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only handler call from running on a dedicated
        // server. The work runs on the main thread, not the network thread.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandlers.applySyncConfig(msg)
            )
        );
        // Marked handled immediately, while applying the config is deferred to the main thread.
        ctx.get().setPacketHandled(true);
    }

    // ---- Getters ----

    public boolean isMultiOpenEnabled()  { return multiOpenEnabled; }
    /**
     * All getters return the stored final values unchanged, so a client sees exactly what was
     * decoded.
     */
    public int getSpinDurationTicks()    { return spinDurationTicks; }
    public boolean isCommonEnabled()     { return commonEnabled; }
    public String getCommonType()        { return commonType; }
    public int getCommonCount()          { return commonCount; }
    public boolean isUncommonEnabled()   { return uncommonEnabled; }
    public String getUncommonType()      { return uncommonType; }
    public int getUncommonCount()        { return uncommonCount; }
    public boolean isRareEnabled()       { return rareEnabled; }
    public String getRareType()          { return rareType; }
    public int getRareCount()            { return rareCount; }
    public boolean isEpicEnabled()       { return epicEnabled; }
    public String getEpicType()          { return epicType; }
    public int getEpicCount()            { return epicCount; }
    public boolean isLegendaryEnabled()  { return legendaryEnabled; }
    public String getLegendaryType()     { return legendaryType; }
    public int getLegendaryCount()       { return legendaryCount; }
}
