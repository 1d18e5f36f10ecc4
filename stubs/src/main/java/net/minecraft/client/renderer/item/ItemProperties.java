// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Item properties registered per item, looked up by item and property name. */
public final class ItemProperties {

    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {}

    public static void register(Item item, ResourceLocation name, ItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new LinkedHashMap<>()).put(name, function);
    }

    /** Plain lookup for the host: the item's properties by name, in the order they were registered. */
    public static Map<ResourceLocation, ItemPropertyFunction> get(Item item) {
        return PROPERTIES.getOrDefault(item, Map.of());
    }

    /** Null when the item has no such property. */
    public static ItemPropertyFunction get(Item item, ResourceLocation name) {
        return get(item).get(name);
    }
}
