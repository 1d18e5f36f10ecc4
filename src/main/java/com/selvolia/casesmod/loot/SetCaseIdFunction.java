/*
 * A loot table function that writes one configured case id into the CaseID and CustomModelData tag
 * entries of CaseItem stacks and returns every other stack unchanged. Its nested Serializer reads
 * the id from the "case_id" JSON field, which it requires to be 1 or more, and writes the same
 * field back after the base conditional fields.
 */
package com.selvolia.casesmod.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.selvolia.casesmod.CasesMod;
import com.selvolia.casesmod.item.CaseItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Loot function that writes a CaseID (and matching CustomModelData) onto
 * case item stacks. Stacks of other items are left untouched.
 *
 * Usage inside a loot entry's functions:
 *
 *   { "function": "casesmod:set_case_id", "case_id": 1 }
 */
public final class SetCaseIdFunction extends LootItemConditionalFunction {

    /**
     * Always 1 or more when the object comes from the Serializer, because that is the only caller
     * of the private constructor.
     */
    private final int caseId;

    private SetCaseIdFunction(LootItemCondition[] conditions, int caseId) {
        super(conditions);
        this.caseId = caseId;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return CasesMod.SET_CASE_ID_FUNCTION.get();
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext ctx) {
        // Defensive: ids below 1 are rejected by the deserializer already
        if (caseId <= 0) return stack;
        // The item check keeps stacks of other items from getting case tag entries when the
        // function is attached to a mixed entry.
        if (!(stack.m_41720_() instanceof CaseItem)) return stack;

        // Writes the same two keys as CaseItem.create, so looted stacks match stacks made by
        // command or code.
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(CaseItem.NBT_CASE_ID, caseId);
        tag.m_128405_("CustomModelData", caseId);
        return stack;
    }

    // ── Serializer ───────────────────────────────────────────────────────────

    public static final class Serializer extends LootItemConditionalFunction.Serializer<SetCaseIdFunction> {

        @Override
        public void m_6170_(JsonObject json, SetCaseIdFunction fn, JsonSerializationContext ctx) {
            super.m_6170_(json, fn, ctx);
            // The base fields are written first by the super call, and case_id is added next to
            // them in the same JSON object.
            json.addProperty("case_id", fn.caseId);
        }

        @Override
        public SetCaseIdFunction m_6821_(JsonObject json,
                                         JsonDeserializationContext ctx,
                                         LootItemCondition[] conditions) {
            int id = GsonHelper.m_13927_(json, "case_id");
            // Rejecting ids of 0 or below here makes the whole loot function entry fail to load
            // instead of producing stacks that show as "Unknown Case".
            if (id <= 0) {
                throw new IllegalArgumentException(
                        "[CasesMod] casesmod:set_case_id — \"case_id\" must be ≥ 1, got " + id);
            }
            return new SetCaseIdFunction(conditions, id);
        }
    }
}
