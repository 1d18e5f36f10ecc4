/*
 * Tests PacketSpinResult.build over 1000 seeds. The strip always holds 42 cells, the winner sits
 * at index 21, and every cell is coloured by its item's rarity. The sub-offset inside the winning
 * cell is never zero. A case with no loot entries still puts the winner at the centre.
 */
package com.selvolia.casesmod.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseDefinition.LootEntry;

import net.minecraft.world.item.ItemStack;

class PacketSpinResultTest {

    @Test
    void buildPutsWinnerAtCentreWithNonZeroSubOffset() {
        GameHost.get();
        LootEntry common = new LootEntry("minecraft:diamond", 1, 1, 50, "common", null, 0, null, null, null);
        LootEntry legendary = new LootEntry("minecraft:netherite_scrap", 2, 2, 50, "legendary", null, 0, null, null, null);
        CaseDefinition def = new CaseDefinition(1, "S", List.of(common, legendary), false, 0, false, "", 1, false, "");
        ItemStack reward = legendary.buildStack(new Random(0));
        TreeSet<Integer> offsets = new TreeSet<>();
        // Both entries have weight 50, so the seeds mix diamonds and netherite scrap around the
        // centre.
        for (int seed = 0; seed < 1000; seed++) {
            PacketSpinResult r = PacketSpinResult.build(legendary, def, reward, "", "", false, new Random(seed));
            assertEquals(21, r.getWinnerIndex());
            assertEquals(42, r.getStripItems().size());
            assertEquals(42, r.getStripColors().size());
            ItemStack centre = r.getStripItems().get(21);
            assertSame(reward.m_41720_(), centre.m_41720_());
            // The centre holds the reward as built, count 2, not a fresh roll.
            assertEquals(2, centre.m_41613_());
            assertEquals(0xFFFFD700, r.getStripColors().get(21));
            for (int i = 0; i < 42; i++) {
                boolean scrap = r.getStripItems().get(i).m_41720_() == reward.m_41720_();
                // Only two entries exist here, so netherite scrap always means the legendary
                // colour and anything else means the common grey.
                assertEquals(scrap ? 0xFFFFD700 : 0xFFAAAAAA, r.getStripColors().get(i), "slot " + i);
            }
            assertNotEquals(0, r.getSubOffset());
            offsets.add(r.getSubOffset());
        }
        // -21..21 is 43 values, less the excluded 0, gives 42. So 1000 seeds reach every allowed
        // offset.
        assertEquals(42, offsets.size());
        assertEquals(-21, offsets.first());
        assertEquals(21, offsets.last());

        CaseDefinition empty = new CaseDefinition(2, "E", List.of(), false, 0, false, "", 1, false, "");
        // With no entries to fill the strip, the other cells are empty stacks coloured grey. The
        // winner's rarity comes from the entry passed in, not from the case.
        PacketSpinResult r = PacketSpinResult.build(legendary, empty, reward, "", "", false, new Random(1));
        assertEquals("legendary", r.getWinnerRarity());
        assertTrue(r.getStripItems().get(0).m_41619_());
        assertEquals(0xFFAAAAAA, r.getStripColors().get(0));
        assertFalse(r.getStripItems().get(21).m_41619_());
    }
}
