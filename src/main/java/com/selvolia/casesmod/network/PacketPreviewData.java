/*
 * Snapshots a case definition's price settings and loot list on the server, writes them field by
 * field, and rebuilds the same structure on the client, where the handler passes every field to
 * the preview screen opener on the main thread. The buffer carries no field names, so encode and
 * decode must handle the same fields in the same order with the same string limits. Loot entries
 * are nested, and each one carries its attribute and enchantment lists, each preceded by its size.
 */
package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: carries the full loot/config data for a case so the client
 * can open the preview screen.
 *
 * Sent as the response to {@link PacketRequestPreview}.
 */
public class PacketPreviewData {

    private final int    caseId;
    private final String caseName;
    private final boolean xpPrice;
    private final int     xpCost;
    private final boolean itemPrice;
    private final String  priceItemStr;
    private final int     itemCount;
    private final boolean commandPrice;
    private final String  commandStr;
    private final List<CaseDefinition.LootEntry> loot;

    public PacketPreviewData(CaseDefinition def) {
        this.caseId       = def.caseId;
        this.caseName     = def.caseName;
        this.xpPrice      = def.xpPrice;
        this.xpCost       = def.xpCost;
        this.itemPrice    = def.itemPrice;
        this.priceItemStr = def.priceItemStr;
        this.itemCount    = def.itemCount;
        this.commandPrice = def.commandPrice;
        this.commandStr   = def.commandStr;
        // Copies the loot list so later edits to the definition's list do not change this packet;
        // the LootEntry objects themselves are shared, not copied.
        this.loot         = new ArrayList<>(def.loot);
    }

    /**
     * Used only by decode, which passes a freshly built list, so no copy is taken here.
     */
    private PacketPreviewData(int caseId, String caseName,
                              boolean xpPrice, int xpCost,
                              boolean itemPrice, String priceItemStr, int itemCount,
                              boolean commandPrice, String commandStr,
                              List<CaseDefinition.LootEntry> loot) {
        this.caseId = caseId; this.caseName = caseName;
        this.xpPrice = xpPrice; this.xpCost = xpCost;
        this.itemPrice = itemPrice; this.priceItemStr = priceItemStr; this.itemCount = itemCount;
        this.commandPrice = commandPrice; this.commandStr = commandStr;
        this.loot = loot;
    }

    // ----- Serialization -----

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(caseId);
        buf.m_130072_(caseName, 256);
        buf.writeBoolean(xpPrice);
        buf.writeInt(xpCost);
        buf.writeBoolean(itemPrice);
        buf.m_130072_(priceItemStr, 32767);
        buf.writeInt(itemCount);
        buf.writeBoolean(commandPrice);
        buf.m_130072_(commandStr, 32767);
        // Each collection is preceded by its size as an int so the reader knows how many elements
        // follow.
        buf.writeInt(loot.size());
        for (CaseDefinition.LootEntry e : loot) {
            buf.m_130072_(e.item, 256);
            buf.writeInt(e.min);
            buf.writeInt(e.max);
            buf.writeDouble(e.chance);
            buf.m_130072_(e.rarity, 32);
            // A null display name is sent as an empty string, and decode turns an empty string
            // back into null, so a display name that was "" also arrives as null.
            buf.m_130072_(e.displayName != null ? e.displayName : "", 256);
            buf.writeInt(e.customModelData);
            buf.writeInt(e.attributes.size());
            for (CaseDefinition.AttributeEntry a : e.attributes) {
                buf.m_130072_(a.name, 64);
                buf.writeDouble(a.value);
                buf.m_130072_(a.slot, 32);
            }
            buf.writeInt(e.enchantments.size());
            for (CaseDefinition.EnchantmentEntry en : e.enchantments) {
                buf.m_130072_(en.id, 256);
                buf.writeInt(en.level);
            }
            // The nbt string follows the same rule as the display name: null is written as "" and
            // read back as null.
            buf.m_130072_(e.nbt != null ? e.nbt : "", 32767);
        }
    }

    public static PacketPreviewData decode(FriendlyByteBuf buf) {
        int     caseId       = buf.readInt();
        String  caseName     = buf.m_130136_(256);
        boolean xpPrice      = buf.readBoolean();
        int     xpCost       = buf.readInt();
        boolean itemPrice    = buf.readBoolean();
        String  priceItemStr = buf.m_130136_(32767);
        int     itemCount    = buf.readInt();
        boolean commandPrice = buf.readBoolean();
        String  commandStr   = buf.m_130136_(32767);
        // Sizes read from the buffer serve as both the loop count and the initial list capacity.
        int size             = buf.readInt();
        List<CaseDefinition.LootEntry> loot = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String item            = buf.m_130136_(256);
            int    min             = buf.readInt();
            int    max             = buf.readInt();
            double chance          = buf.readDouble();
            String rarity          = buf.m_130136_(32);
            String displayName     = buf.m_130136_(256);
            int    customModelData = buf.readInt();
            int    attrSize        = buf.readInt();
            List<CaseDefinition.AttributeEntry> attrs = new ArrayList<>(attrSize);
            for (int j = 0; j < attrSize; j++) {
                String an = buf.m_130136_(64);
                double av = buf.readDouble();
                String as = buf.m_130136_(32);
                attrs.add(new CaseDefinition.AttributeEntry(an, av, as));
            }
            int enchSize = buf.readInt();
            List<CaseDefinition.EnchantmentEntry> enchants = new ArrayList<>(enchSize);
            for (int j = 0; j < enchSize; j++) {
                String eid   = buf.m_130136_(256);
                int elevel   = buf.readInt();
                enchants.add(new CaseDefinition.EnchantmentEntry(eid, elevel));
            }
            String nbt = buf.m_130136_(32767);
            // Mirrors the encode order exactly; empty display name and nbt strings become null
            // again here, matching the substitution made in encode.
            loot.add(new CaseDefinition.LootEntry(item, min, max, chance, rarity,
                displayName.isEmpty() ? null : displayName,
                customModelData, attrs, enchants, nbt.isEmpty() ? null : nbt));
        }
        return new PacketPreviewData(caseId, caseName, xpPrice, xpCost,
            itemPrice, priceItemStr, itemCount, commandPrice, commandStr, loot);
    }

    /**
     * enqueueWork moves the call to the main thread, and DistExecutor runs it only on the client
     * distribution.
     */
    public static void handle(PacketPreviewData msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.openPreviewScreen(
                    msg.caseId, msg.caseName,
                    msg.xpPrice, msg.xpCost,
                    msg.itemPrice, msg.priceItemStr, msg.itemCount,
                    msg.commandPrice, msg.commandStr,
                    msg.loot)));
        ctx.get().setPacketHandled(true);
    }
}
