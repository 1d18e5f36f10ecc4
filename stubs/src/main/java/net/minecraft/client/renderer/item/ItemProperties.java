// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Item properties registered per item, looked up by item and property name. */
public final class ItemProperties {

    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {}

    public static void register(Item item, ResourceLocation name, ItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    /** Plain lookup for the host: null when the item has no such property. */
    public static ItemPropertyFunction get(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemPropertyFunction> forItem = PROPERTIES.get(item);
        return forItem == null ? null : forItem.get(name);
    }
}
