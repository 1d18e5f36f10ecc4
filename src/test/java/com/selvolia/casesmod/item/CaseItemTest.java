/*
 * Tests that price items are counted and taken across a player's inventory slots. A stack counts
 * when it is the price item and its tag holds the price tag; extra tags such as Mint are allowed.
 * Untagged stacks and stacks with Coin:0b are ignored.
 */
package com.selvolia.casesmod.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.config.CaseDefinition;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class CaseItemTest {

    /**
     * The SNBT text is merged into the stack's tag; null leaves the stack with no tag.
     */
    private static ItemStack emeralds(int count, String snbt) throws Exception {
        ItemStack s = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:emerald")), count);
        if (snbt != null) s.m_41784_().m_128391_(TagParser.m_129359_(snbt));
        return s;
    }

    @Test
    void priceItemsCountedAndTakenAcrossSlots() throws Exception {
        GameHost.get();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), UUID.randomUUID(), "Payer");
        Inventory inv = player.m_150109_();
        inv.setItem(0, emeralds(40, "{Coin:1b,Mint:2}"));
        inv.setItem(5, emeralds(10, null));
        inv.setItem(7, emeralds(20, "{Coin:0b}"));
        inv.setItem(20, emeralds(30, "{Coin:1b}"));
        inv.setItem(40, emeralds(5, "{Coin:1b}"));
        ItemStack coin = CaseDefinition.parsePriceItemStack("minecraft:emerald{Coin:1b}");

        // Matching stacks are in slots 0, 20 and 40, so 40 + 30 + 5 = 75 is exactly enough and 76
        // is not.
        assertTrue(CaseItem.hasPriceItems(player, coin, 75));
        assertFalse(CaseItem.hasPriceItems(player, coin, 76));
        // Taking 74 empties slot 0 (40) and slot 20 (30), then takes 4 of slot 40's 5, leaving 1.
        // Non-matching slots 5 and 7 stay as they were.
        CaseItem.consumePriceItems(player, coin, 74);
        assertTrue(inv.m_8020_(0).m_41619_());
        assertTrue(inv.m_8020_(20).m_41619_());
        assertEquals(1, inv.m_8020_(40).m_41613_());
        assertEquals(10, inv.m_8020_(5).m_41613_());
        assertEquals(20, inv.m_8020_(7).m_41613_());
        assertTrue(CaseItem.hasPriceItems(player, coin, 1));
        assertFalse(CaseItem.hasPriceItems(player, coin, 2));
    }
}
