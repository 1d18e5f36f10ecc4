package com.selvolia.casesmod.config;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents a single case type with its loot table and price settings.
 */
public class CaseDefinition {

    private static final Logger LOGGER = LogManager.getLogger("CasesMod");

    public final int         caseId;
    public final String      caseName;
    public final List<LootEntry> loot;

    // ── Price modes ───────────────────────────────────────────────────────────
    /** True → opening this case has an XP price. */
    public final boolean xpPrice;
    /** XP cost (never negative). */
    public final int     xpCost;

    /** True → opening this case has an item price. */
    public final boolean itemPrice;
    /** Trimmed price item string, or empty when not configured. */
    public final String  priceItemStr;
    /** Pre-parsed ItemStack built from priceItemStr (count=1). Empty stack when not configured or invalid. */
    public final ItemStack priceItemStack;
    /** How many of the price item are required (at least 1). */
    public final int     itemCount;

    /** True → opening this case has a command price. */
    public final boolean commandPrice;
    /** Trimmed command string, or empty when not configured. */
    public final String  commandStr;

    /**
     * The constructor normalises its inputs. xpCost -5 becomes 0, itemCount 0 becomes 1, and null
     * strings become "".
     */
    public CaseDefinition(int caseId, String caseName, List<LootEntry> loot,
                          boolean xpPrice,    int    xpCost,
                          boolean itemPrice,  String priceItemStr, int itemCount,
                          boolean commandPrice, String commandStr) {
        this.caseId        = caseId;
        this.caseName      = caseName;
        this.loot          = loot;

        this.xpPrice       = xpPrice;
        this.xpCost        = Math.max(0, xpCost);

        this.itemPrice     = itemPrice;
        this.priceItemStr  = priceItemStr == null ? "" : priceItemStr.trim();
        // The template is only parsed when the item price is enabled and the string is non-empty.
        // A failed parse still leaves itemPrice true but with an empty stack.
        this.priceItemStack = (itemPrice && !this.priceItemStr.isEmpty())
                ? parsePriceItemStack(this.priceItemStr)
                : ItemStack.f_41583_;
        this.itemCount     = Math.max(1, itemCount);

        this.commandPrice  = commandPrice;
        this.commandStr    = commandStr == null ? "" : commandStr.trim();
    }

    // ── Price-item parsing ────────────────────────────────────────────────────

    /**
     * Parses an item registry-name optionally followed by NBT in curly braces, e.g.:
     * <pre>
     *   minecraft:diamond
     *   example_mod:coin_skin{"amount":10,"variant":2}
     * </pre>
     * Returns an empty stack when the input is blank or the item ID is invalid or unknown.
     * Invalid NBT is logged and ignored, leaving an item-type-only stack.
     */
    public static ItemStack parsePriceItemStack(String raw) {
        if (raw == null || raw.isBlank()) return ItemStack.f_41583_;
        raw = raw.trim();

        String nbtStr = null;
        int brace = raw.indexOf('{');
        String itemId;
        // Uses > 0, not >= 0. A string starting with '{' keeps the whole text as the ID and fails
        // below. For example "minecraft:diamond{a:1}" splits into "minecraft:diamond" and "{a:1}".
        if (brace > 0) {
            itemId = raw.substring(0, brace).trim();
            nbtStr = raw.substring(brace);
        } else {
            itemId = raw;
        }

        Item item;
        try {
            // The ResourceLocation constructor throws on malformed IDs, which ends up as an empty
            // stack.
            item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        } catch (Exception e) {
            LOGGER.warn("[CasesMod] Item_price has invalid item ID '{}': {}", itemId, e.getMessage());
            return ItemStack.f_41583_;
        }
        // Both null and the registry's fallback item count as unknown.
        if (item == null || item == Items.f_41852_) {
            LOGGER.warn("[CasesMod] Item_price unknown item: '{}'", itemId);
            return ItemStack.f_41583_;
        }

        ItemStack stack = new ItemStack(item, 1);
        if (nbtStr != null) {
            try {
                // If merging fails, the stack keeps no NBT, so any stack of that item will match
                // the price.
                stack.m_41784_().m_128391_(TagParser.m_129359_(nbtStr));
            } catch (Exception e) {
                LOGGER.warn("[CasesMod] Item_price NBT invalid for '{}': {}. Falling back to item-type-only match.",
                        raw, e.getMessage());
            }
        }
        return stack;
    }

    /**
     * True when {@code candidate} satisfies the price template. Exact item always required.
     * When the price template has NBT, candidate must have NBT recursively matching the template
     * (candidate may have extra NBT). When the price template has no NBT, any NBT on the candidate
     * is accepted.
     */
    public static boolean matchesPriceItem(ItemStack candidate, ItemStack price) {
        // An empty template never matches, so an item price with an invalid template cannot be
        // paid.
        if (price.m_41619_() || candidate.m_41619_()) return false;
        // Checks the item type only; NBT is compared below.
        if (!ItemStack.m_41656_(candidate, price)) return false;
        if (!price.m_41782_()) return true;
        if (!candidate.m_41782_()) return false;
        // The comparison is partial: every key in the template must appear in the candidate, and
        // extra candidate keys are allowed.
        return NbtUtils.m_129235_(price.m_41783_(), candidate.m_41783_(), true);
    }

    /**
     * Rolls the loot table and returns the winning LootEntry.
     */
    public LootEntry rollLoot(Random rng) {
        // Returns null for an empty or missing table, and callers must handle it.
        if (loot == null || loot.isEmpty()) return null;
        // The roll is in [0, 100) and chances are percentages walked in list order. With chances
        // 70, 25 and 5, a roll of 72.3 picks the second entry. If chances sum above 100, later
        // entries can never be reached.
        double roll = rng.nextDouble() * 100.0;
        double cum  = 0.0;
        for (LootEntry e : loot) {
            cum += e.chance;
            if (roll < cum) return e;
        }
        // This is reached only when the chances sum to less than 100. The leftover share then goes
        // to the last entry.
        return loot.get(loot.size() - 1);
    }

    /**
     * A single entry in the loot table of a case.
     */
    public static class LootEntry {
        public final String        item;        // "minecraft:diamond_sword"
        public final int           min;
        public final int           max;
        public final double        chance;
        public final String        rarity;        // "common", "uncommon", "rare", "epic", "legendary"
        public final String        displayName;   // custom display name, or null
        public final int           customModelData; // 0 = none, >0 = set CMD
        public final List<AttributeEntry> attributes;
        public final List<EnchantmentEntry> enchantments;
        public final String        nbt;           // raw NBT string, or null
        /** Pre-parsed CompoundTag from nbt string; null if nbt is null or unparseable. */
        public final CompoundTag   nbtTag;
        /** Pre-parsed item ResourceLocation. Null if item is blank or malformed. */
        public final ResourceLocation itemRL;
        /** Pre-computed attribute modifier UUIDs (parallel to {@link #attributes}). */
        public final List<UUID> attributeUUIDs;

        public LootEntry(String item, int min, int max, double chance,
                         String rarity, String displayName, int customModelData,
                         List<AttributeEntry> attributes,
                         List<EnchantmentEntry> enchantments,
                         String nbt) {
            this.item           = item;
            // Counts are at least 1 and max is never below min, so (0, 0) becomes (1, 1). Chance
            // is clamped to [0.001, 100].
            this.min            = Math.max(1, min);
            this.max            = Math.max(this.min, max);
            this.chance         = Math.max(0.001, Math.min(100.0, chance));
            // Lowercased so getRarityColor matches "Epic" as well as "epic".
            this.rarity         = rarity == null ? "common" : rarity.toLowerCase();
            this.displayName    = (displayName != null && !displayName.isBlank()) ? displayName : null;
            this.customModelData = Math.max(0, customModelData);
            this.attributes     = attributes   == null ? Collections.emptyList() : attributes;
            this.enchantments   = enchantments == null ? Collections.emptyList() : enchantments;
            this.itemRL         = parseRL(item);

            if (this.attributes.isEmpty()) {
                this.attributeUUIDs = Collections.emptyList();
            } else {
                // These are name-based UUIDs from "item|attribute|slot", for example
                // "minecraft:diamond_sword|generic.attack_damage|mainhand". The same config
                // therefore gives the same UUIDs across builds and restarts. Two attribute entries
                // with the same name and slot get identical UUIDs.
                String baseItem = (item == null) ? "" : item.trim();
                List<UUID> uuids = new ArrayList<>(this.attributes.size());
                for (AttributeEntry attr : this.attributes) {
                    uuids.add(UUID.nameUUIDFromBytes(
                            (baseItem + "|" + attr.name + "|" + attr.slot).getBytes(StandardCharsets.UTF_8)
                    ));
                }
                this.attributeUUIDs = Collections.unmodifiableList(uuids);
            }

            String rawNbt = (nbt != null && !nbt.isBlank()) ? nbt.trim() : null;
            this.nbt = rawNbt;
            if (rawNbt != null) {
                CompoundTag parsed = null;
                try {
                    // Braces are optional: "Unbreakable:1b" is parsed as "{Unbreakable:1b}".
                    String snbt = rawNbt.startsWith("{") ? rawNbt : "{" + rawNbt + "}";
                    parsed = TagParser.m_129359_(snbt);
                } catch (CommandSyntaxException ex) {
                    LOGGER.warn("[CasesMod] Invalid NBT for item '{}': {}", item, ex.getMessage());
                }
                this.nbtTag = parsed;
            } else {
                this.nbtTag = null;
            }
        }

        private static ResourceLocation parseRL(String item) {
            if (item == null || item.isBlank()) return null;
            try {
                return new ResourceLocation(item.trim());
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Builds the actual ItemStack with all configured properties applied.
         */
        public ItemStack buildStack(Random rng) {
            // A missing, malformed or unknown item produces an empty stack rather than an error.
            if (itemRL == null) return ItemStack.f_41583_;
            Item mc = ForgeRegistries.ITEMS.getValue(itemRL);
            if (mc == null || mc == Items.f_41852_) return ItemStack.f_41583_;

            // The range is inclusive: min 2 and max 5 gives 2 + nextInt(4), which is 2 to 5.
            int count = (min == max) ? min : min + rng.nextInt(max - min + 1);
            ItemStack stack = new ItemStack(mc, count);

            // Custom display name
            if (displayName != null) {
                stack.m_41714_(Component.m_237113_(displayName));
            }

            // CustomModelData
            if (customModelData > 0) {
                stack.m_41784_().m_128405_("CustomModelData", customModelData);
            }

            // Attributes (AttributeModifiers NBT)
            for (int i = 0; i < attributes.size(); i++) {
                // The index i keeps each attribute paired with its precomputed UUID. Attributes
                // that cannot be resolved are skipped, and their UUID goes unused.
                AttributeEntry attr = attributes.get(i);
                Attribute mcAttr = attr.resolveAttribute();
                EquipmentSlot mcSlot = attr.resolveSlot();
                if (mcAttr != null) {
                    UUID uuid = attributeUUIDs.get(i);
                    AttributeModifier mod =
                            new AttributeModifier(
                                    uuid, "casesmod." + attr.name, attr.value,
                                    AttributeModifier.Operation.ADDITION
                            );
                    stack.m_41643_(mcAttr, mod, mcSlot);
                }
            }

            // Enchantments — enchanted books store them as book enchantments, other items directly
            for (EnchantmentEntry ench : enchantments) {
                Enchantment mcEnch = ench.resolve();
                if (mcEnch != null) {
                    if (mc == Items.f_42690_) {
                        EnchantedBookItem.m_41153_(
                                stack, new EnchantmentInstance(mcEnch, ench.level));
                    } else {
                        stack.m_41663_(mcEnch, ench.level);
                    }
                }
            }

            // Raw NBT merge (applied last so it can override specific values)
            if (nbtTag != null) {
                stack.m_41784_().m_128391_(nbtTag);
            }

            return stack;
        }

        /**
         * Values are ARGB with full alpha. Any unrecognised rarity gets the common grey.
         */
        public int getRarityColor() {
            return switch (rarity) {
                case "legendary" -> 0xFFFFD700; // gold
                case "epic"      -> 0xFFCC44FF; // purple
                case "rare"      -> 0xFF4488FF; // blue
                case "uncommon"  -> 0xFF44BB44; // green
                default          -> 0xFFAAAAAA; // grey (common)
            };
        }
    }

    /**
     * Represents a single enchantment applied to a loot item.
     * E.g.: minecraft:sharpness level 5
     */
    public static class EnchantmentEntry {
        public final String              id;    // "minecraft:sharpness"
        public final int                 level; // >= 1
        /** Pre-parsed ResourceLocation, or null when id is blank or malformed. */
        public final ResourceLocation    rl;

        public EnchantmentEntry(String id, int level) {
            // The ID is trimmed and lowercased, so "Minecraft:Sharpness" resolves. A null ID
            // becomes "" and gives a null rl.
            this.id    = id == null ? "" : id.trim().toLowerCase();
            // A level below 1 is raised to 1. No upper limit is applied here.
            this.level = Math.max(1, level);
            this.rl    = parseRL(this.id);
        }

        private static ResourceLocation parseRL(String id) {
            if (id == null || id.isBlank()) return null;
            try {
                return new ResourceLocation(id);
            } catch (Exception e) {
                return null;
            }
        }

        /** Resolves the Forge Enchantment object, or null if not found. */
        public Enchantment resolve() {
            if (rl == null) return null;
            return ForgeRegistries.ENCHANTMENTS.getValue(rl);
        }
    }

    /**
     * Represents a single attribute modifier applied to a loot item.
     * E.g.: generic.attack_damage +5 in mainhand
     */
    public static class AttributeEntry {
        public final String                                                                   name;
        public final double                                                                   value;
        public final String                                                                   slot; // e.g. "mainhand"
        /** Pre-parsed attribute ResourceLocation (short names auto-expanded), or null when malformed. */
        public final ResourceLocation                                                          rl;

        public AttributeEntry(String name, double value, String slot) {
            // The name is lowercased before the short-name lookup, so "Attack_Damage" is expanded
            // too.
            this.name  = name == null ? "" : name.trim().toLowerCase();
            this.value = value;
            // A null slot means mainhand. resolveSlot also maps any unrecognised slot string to
            // mainhand.
            this.slot  = slot == null ? "mainhand" : slot.trim().toLowerCase();
            this.rl    = toResourceLocation(this.name);
        }

        /** Accept "generic.attack_damage", "minecraft:generic.attack_damage" and short names like "attack_damage" */
        private static ResourceLocation toResourceLocation(String name) {
            if (name == null || name.isBlank()) return null;
            try {
                // Namespaced names are used as given, and "generic." names get the minecraft
                // namespace. Any other short name must be in the list below, otherwise rl is null
                // and buildStack skips the attribute.
                if (name.contains(":")) return new ResourceLocation(name);
                if (name.startsWith("generic.")) return new ResourceLocation("minecraft", name);

                String full = switch (name) {
                    case "attack_damage"       -> "minecraft:generic.attack_damage";
                    case "attack_speed"        -> "minecraft:generic.attack_speed";
                    case "armor"               -> "minecraft:generic.armor";
                    case "armor_toughness"     -> "minecraft:generic.armor_toughness";
                    case "max_health"          -> "minecraft:generic.max_health";
                    case "knockback_resistance"-> "minecraft:generic.knockback_resistance";
                    case "movement_speed"      -> "minecraft:generic.movement_speed";
                    case "luck"                -> "minecraft:generic.luck";
                    default -> null;
                };
                return (full == null) ? null : new ResourceLocation(full);
            } catch (Exception e) {
                return null;
            }
        }

        /** Resolves the Forge Attribute object, or null if not found. */
        public Attribute resolveAttribute() {
            if (rl == null) return null;
            return ForgeRegistries.ATTRIBUTES.getValue(rl);
        }

        /** Maps our string slot name to EquipmentSlot */
        public EquipmentSlot resolveSlot() {
            return switch (slot) {
                case "offhand"  -> EquipmentSlot.OFFHAND;
                case "head"     -> EquipmentSlot.HEAD;
                case "chest"    -> EquipmentSlot.CHEST;
                case "legs"     -> EquipmentSlot.LEGS;
                case "feet"     -> EquipmentSlot.FEET;
                default         -> EquipmentSlot.MAINHAND;
            };
        }
    }
}
