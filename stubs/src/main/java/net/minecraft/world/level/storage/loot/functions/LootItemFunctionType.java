// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.Serializer;

/** A registered kind of loot function, holding its JSON serializer. */
public class LootItemFunctionType {

    private final Serializer<? extends LootItemFunction> serializer;

    public LootItemFunctionType(Serializer<? extends LootItemFunction> serializer) {
        this.serializer = serializer;
    }

    /** Plain */
    public Serializer<? extends LootItemFunction> getSerializer() {
        return serializer;
    }
}
