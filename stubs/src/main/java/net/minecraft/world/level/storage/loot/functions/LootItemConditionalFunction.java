// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A loot function that runs when all its conditions hold. */
public abstract class LootItemConditionalFunction implements LootItemFunction {

    /** Plain */
    protected final LootItemCondition[] conditions;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return stack;
        }
        return m_7372_(stack, context);
    }

    /** run */
    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    /** Reads "conditions" (only an empty list is supported here), then the function's own fields. */
    public abstract static class Serializer<T extends LootItemConditionalFunction>
            implements net.minecraft.world.level.storage.loot.Serializer<T> {

        @Override
        public void m_6170_(JsonObject json, T function, JsonSerializationContext context) {
            // Conditions are always empty here, so there is nothing to write.
        }

        @Override
        public final T deserialize(JsonObject json, JsonDeserializationContext context) {
            if (json.has("conditions")
                    && (!json.get("conditions").isJsonArray() || json.getAsJsonArray("conditions").size() > 0)) {
                throw new JsonParseException("Loot conditions are not supported by this stand-in");
            }
            return m_6821_(json, context, new LootItemCondition[0]);
        }

        /** deserialize, given the conditions */
        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
