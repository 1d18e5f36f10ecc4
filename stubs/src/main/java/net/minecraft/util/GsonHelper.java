// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {

    private GsonHelper() {}

    /** getAsInt: throws when the key is missing or its value is not a number. */
    public static int m_13927_(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new JsonSyntaxException("Missing " + key + ", expected an int");
        }
        JsonElement element = json.get(key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be an int, was " + element);
        }
        return element.getAsInt();
    }
}
