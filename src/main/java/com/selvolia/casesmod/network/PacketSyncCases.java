/*
 * Carries the server's full list of case definitions to the client, loot tables included. encode
 * writes a case count, then each case's price fields, then a counted list of loot entries, each
 * with its own counted attribute and enchantment lists. decode reads the same sequence back in the
 * same order and rebuilds the definitions. handle then hands the rebuilt list to CaseRegistry on
 * the client's main thread.
 */
package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncCases {

    private final List<CaseDefinition> cases;

    /**
     * Copies into a new list, so adding to or removing from the caller's collection after
     * construction does not change what gets encoded.
     */
    public PacketSyncCases(Collection<CaseDefinition> cases) {
        this.cases = new ArrayList<>(cases);
    }

    /**
     * Used only by decode, which passes in a list it built itself, so the list is kept without a
     * copy.
     */
    private PacketSyncCases(List<CaseDefinition> cases) {
        this.cases = cases;
    }

    /**
     * The write order here is the wire format. Every field added or moved must change in decode at
     * the same position, or every later read shifts and the case list comes out garbled.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(cases.size());
        for (CaseDefinition def : cases) {
            buf.writeInt(def.caseId);
            // The numeric limit given with each string here matches the limit decode passes at the
            // same position, for example 256 for the case name.
            buf.m_130072_(def.caseName, 256);
            buf.writeBoolean(def.xpPrice);
            buf.writeInt(def.xpCost);
            buf.writeBoolean(def.itemPrice);
            buf.m_130072_(def.priceItemStr, 32767);
            buf.writeInt(def.itemCount);
            buf.writeBoolean(def.commandPrice);
            buf.m_130072_(def.commandStr, 32767);

            buf.writeInt(def.loot.size());
            for (CaseDefinition.LootEntry entry : def.loot) {
                buf.m_130072_(entry.item, 256);
                buf.writeInt(entry.min);
                buf.writeInt(entry.max);
                buf.writeDouble(entry.chance);
                buf.m_130072_(entry.rarity, 32);
                // Display name (empty string when absent)
                buf.m_130072_(entry.displayName != null ? entry.displayName : "", 256);
                buf.writeInt(entry.customModelData);
                // Attributes
                buf.writeInt(entry.attributes.size());
                for (CaseDefinition.AttributeEntry a : entry.attributes) {
                    buf.m_130072_(a.name, 64);
                    buf.writeDouble(a.value);
                    buf.m_130072_(a.slot, 32);
                }
                // Enchantments
                buf.writeInt(entry.enchantments.size());
                for (CaseDefinition.EnchantmentEntry e : entry.enchantments) {
                    buf.m_130072_(e.id, 256);
                    buf.writeInt(e.level);
                }
                // NBT (empty string when absent)
                buf.m_130072_(entry.nbt != null ? entry.nbt : "", 32767);
            }
        }
    }

    public static PacketSyncCases decode(FriendlyByteBuf buf) {
        int caseCount = buf.readInt();
        // The count comes straight from the buffer and only sets the starting capacity. The loop
        // then reads exactly that many cases.
        List<CaseDefinition> cases = new ArrayList<>(caseCount);
        for (int c = 0; c < caseCount; c++) {
            int caseId = buf.readInt();
            String caseName = buf.m_130136_(256);
            boolean xpPrice = buf.readBoolean();
            int xpCost = buf.readInt();
            boolean itemPrice = buf.readBoolean();
            String priceItemStr = buf.m_130136_(32767);
            int itemCount = buf.readInt();
            boolean commandPrice = buf.readBoolean();
            String commandStr = buf.m_130136_(32767);

            int lootCount = buf.readInt();
            List<CaseDefinition.LootEntry> loot = new ArrayList<>(lootCount);
            for (int i = 0; i < lootCount; i++) {
                String item = buf.m_130136_(256);
                int min = buf.readInt();
                int max = buf.readInt();
                double chance = buf.readDouble();
                String rarity = buf.m_130136_(32);
                String dispName = buf.m_130136_(256);
                int customModelData = buf.readInt();
                int attrCount = buf.readInt();
                List<CaseDefinition.AttributeEntry> attrs = new ArrayList<>(attrCount);
                for (int j = 0; j < attrCount; j++) {
                    // Java evaluates constructor arguments left to right, so name, value and slot
                    // are read in the order encode wrote them.
                    attrs.add(new CaseDefinition.AttributeEntry(
                            buf.m_130136_(64), buf.readDouble(), buf.m_130136_(32)));
                }
                int enchCount = buf.readInt();
                List<CaseDefinition.EnchantmentEntry> enchs = new ArrayList<>(enchCount);
                for (int j = 0; j < enchCount; j++) {
                    enchs.add(new CaseDefinition.EnchantmentEntry(
                            buf.m_130136_(256), buf.readInt()));
                }
                String nbt = buf.m_130136_(32767);
                // Empty display name and NBT strings become null again, undoing the substitution
                // in encode.
                loot.add(new CaseDefinition.LootEntry(item, min, max, chance, rarity,
                        dispName.isEmpty() ? null : dispName, customModelData, attrs, enchs,
                        nbt.isEmpty() ? null : nbt));
            }
            // The argument order differs from the wire order: loot is read last but passed third.
            // Only the values read above matter here.
            cases.add(new CaseDefinition(caseId, caseName, loot,
                xpPrice, xpCost, itemPrice, priceItemStr, itemCount, commandPrice, commandStr));
        }
        return new PacketSyncCases(cases);
    }

    public static void handle(PacketSyncCases msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the update off the network thread. DistExecutor makes it a no-op on a
        // dedicated server, so the registry is replaced only on a client.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                CaseRegistry.getInstance().setFromServer(msg.cases)
            )
        );
        // Marked handled right away, even though the registry update runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
