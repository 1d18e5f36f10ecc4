/*
 * Tests the casesmod:set_case_id loot function after building it from JSON through its registered
 * serializer. A case id below one is refused while loading, and items other than cases pass
 * through untouched.
 */
package com.selvolia.casesmod.loot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import com.selvolia.casesmod.GameHost;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraftforge.registries.ForgeRegistries;

class SetCaseIdFunctionTest {

    private static LootItemFunction load(String caseId) {
        GameHost.get();
        // The id is inserted as raw JSON, so "0" gives a JSON number. The deserialize call passes
        // null for the context.
        String json = "{\"function\":\"casesmod:set_case_id\",\"case_id\":" + caseId + "}";
        return ForgeRegistries.LOOT_FUNCTION_TYPES.getValue(new ResourceLocation("casesmod:set_case_id"))
            .getSerializer().deserialize(JsonParser.parseString(json).getAsJsonObject(), null);
    }

    @Test
    void caseIdBelowOneRefusedWhenLoaded() {
        // The bad value is refused while the function is loaded, before any loot is rolled.
        assertThrows(IllegalArgumentException.class, () -> load("0"));
    }

    @Test
    void leavesOtherItemsAlone() {
        LootItemFunction fn = load("4");
        ItemStack diamond = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")));
        // The same stack instance comes back, and no tag is added to it.
        assertSame(diamond, fn.apply(diamond, new LootContext()));
        assertFalse(diamond.m_41782_());
    }
}
