// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod and its default case file name; they register themselves here. */
public final class Items {

    private Items() {}

    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));

    static {
        for (String id : new String[] {"chest", "netherite_scrap", "gold_ingot", "iron_ingot", "emerald",
                "enchanted_golden_apple", "diamond"}) {
            register(id, new Item(new Item.Properties()));
        }
        register("diamond_sword", new Item(new Item.Properties().m_41487_(1)));
        register("bow", new Item(new Item.Properties().m_41487_(1)));
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
