// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

/** Reads and writes a loot table part as JSON. */
public interface Serializer<T> {

    /** serialize */
    void m_6170_(JsonObject json, T value, JsonSerializationContext context);

    /** Plain: deserialize */
    T deserialize(JsonObject json, JsonDeserializationContext context);
}
