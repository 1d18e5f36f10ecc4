// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

/** The game's registries, filled with the vanilla entries the mod and its default case file name. */
public final class ForgeRegistries {

    private ForgeRegistries() {}

    /** Defaulted: an unknown id gives minecraft:air. */
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", "minecraft:air");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu", null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>("enchantment", null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("attribute", null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event", null);
    /** Plain: the registry behind Registries.f_257015_. */
    public static final IForgeRegistry<LootItemFunctionType> LOOT_FUNCTION_TYPES =
            new ForgeRegistry<>("loot_function_type", null);

    static {
        for (String id : new String[] {"sharpness", "unbreaking", "looting", "power", "infinity", "protection",
                "depth_strider"}) {
            ENCHANTMENTS.register(new ResourceLocation(id), new Enchantment());
        }
        for (String id : new String[] {"attack_damage", "attack_speed", "armor", "armor_toughness", "max_health",
                "knockback_resistance", "movement_speed", "luck"}) {
            ATTRIBUTES.register(new ResourceLocation("generic." + id), new Attribute());
        }
        // The vanilla items and sounds register themselves when their classes load.
        load(Items.f_41852_, SoundEvents.f_12275_);
    }

    private static void load(Object... loaded) {
    }

    /** Plain: the registry a DeferredRegister created from a ResourceKey fills. */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (IForgeRegistry<?> registry : List.of(ITEMS, MENU_TYPES, ENCHANTMENTS, ATTRIBUTES, SOUND_EVENTS,
                LOOT_FUNCTION_TYPES)) {
            if (((ForgeRegistry<?>) registry).getRegistryName().equals(key.location())) {
                return (IForgeRegistry<T>) registry;
            }
        }
        throw new IllegalArgumentException("No registry " + key.location());
    }
}
