package com.selvolia.casesmod.loot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.selvolia.casesmod.CasesMod;
import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.item.CaseItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraftforge.registries.ForgeRegistries;

class SetCaseIdFunctionTest {

    private static LootItemFunction load(String caseId) {
        GameHost.get();
        String json = "{\"function\":\"casesmod:set_case_id\"" + (caseId == null ? "" : ",\"case_id\":" + caseId) + "}";
        return ForgeRegistries.LOOT_FUNCTION_TYPES.getValue(new ResourceLocation("casesmod:set_case_id"))
            .getSerializer().deserialize(JsonParser.parseString(json).getAsJsonObject(), null);
    }

    @Test
    void caseIdBelowOneOrMissingRefusedWhenLoaded() {
        assertThrows(IllegalArgumentException.class, () -> load("0"));
        assertThrows(JsonSyntaxException.class, () -> load(null));
    }

    @Test
    void writesIdOnCaseItemsOnly() {
        LootItemFunction fn = load("4");
        ItemStack relabelled = fn.apply(CaseItem.create(2), new LootContext());
        assertEquals(4, CaseItem.getCaseId(relabelled));
        assertEquals(4, relabelled.m_41783_().m_128451_("CustomModelData"));
        assertEquals(4, CaseItem.getCaseId(fn.apply(new ItemStack(CasesMod.CASE_ITEM.get()), new LootContext())));
        ItemStack diamond = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")));
        assertSame(diamond, fn.apply(diamond, new LootContext()));
        assertFalse(diamond.m_41782_());
    }
}
