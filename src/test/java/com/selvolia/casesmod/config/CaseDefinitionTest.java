/*
 * Unit checks of CaseDefinition's price-item helpers, its loot rolling and LootEntry stack
 * building, run inside the booted game so that the item, enchantment and attribute registries are
 * filled. fixed builds a Random whose nextDouble always returns one value, which pins the entry
 * rollLoot picks. Seeded Randoms make the built stacks repeatable.
 */
package com.selvolia.casesmod.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.config.CaseDefinition.AttributeEntry;
import com.selvolia.casesmod.config.CaseDefinition.EnchantmentEntry;
import com.selvolia.casesmod.config.CaseDefinition.LootEntry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class CaseDefinitionTest {

    @BeforeAll
    static void boot() {
        // Booting the shared game fills the registries that the helpers look items up in.
        GameHost.get();
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    static ItemStack stack(String id, int count, String snbt) throws Exception {
        ItemStack s = new ItemStack(item(id), count);
        if (snbt != null) s.m_41784_().m_128391_(TagParser.m_129359_(snbt));
        return s;
    }

    static LootEntry entry(String item, double chance) {
        // A bare entry with the given chance and common rarity; every optional part is left null
        // or zero.
        return new LootEntry(item, 1, 1, chance, "common", null, 0, null, null, null);
    }

    /**
     * Only nextDouble is overridden, so rollLoot's pick depends on that one draw.
     */
    private static Random fixed(double v) {
        return new Random() {
            @Override
            public double nextDouble() {
                return v;
            }
        };
    }

    @Test
    void priceItemWithNbtMatchesPartially() throws Exception {
        // Surrounding spaces are trimmed, the trailing SNBT becomes the price stack's tag and the
        // count is 1.
        ItemStack price = CaseDefinition.parsePriceItemStack(" minecraft:diamond{Tier:2,Tags:[a,b]} ");
        assertSame(item("minecraft:diamond"), price.m_41720_());
        assertEquals(1, price.m_41613_());
        assertEquals(2, price.m_41783_().m_128451_("Tier"));

        // Matching is partial. The candidate must hold each key of the price tag with the same
        // value, every element of a price list must appear in the candidate's list in any order,
        // and extra keys are allowed. A different value, a missing list element, no tag at all or
        // another item fails.
        assertTrue(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 5, "{Tier:2,Tags:[c,b,a],Extra:1b}"), price));
        assertFalse(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 5, "{Tier:3,Tags:[a,b]}"), price));
        assertFalse(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 5, "{Tier:2,Tags:[a]}"), price));
        assertFalse(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 5, null), price));
        assertFalse(CaseDefinition.matchesPriceItem(stack("minecraft:emerald", 5, "{Tier:2,Tags:[a,b]}"), price));

        // A price without NBT matches any stack of that item, whatever its tag.
        ItemStack plain = CaseDefinition.parsePriceItemStack("minecraft:diamond");
        assertTrue(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 1, "{Anything:1}"), plain));
        // Unparsable SNBT is dropped instead of failing the price, so the price then matches by
        // item alone.
        ItemStack badNbt = CaseDefinition.parsePriceItemStack("minecraft:diamond{Tier:");
        assertFalse(badNbt.m_41782_());
        assertTrue(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 1, null), badNbt));

        // Blank, unknown, id-less and malformed inputs each give an empty stack, which matches
        // nothing.
        for (String bad : new String[] {"", "minecraft:nope", "{Tier:2}", "Bad Id!"}) {
            ItemStack empty = CaseDefinition.parsePriceItemStack(bad);
            assertTrue(empty.m_41619_(), bad);
            assertFalse(CaseDefinition.matchesPriceItem(stack("minecraft:diamond", 1, null), empty), bad);
        }
    }

    @Test
    void rollLootWalksChancesInOrderAndLeftoverGoesToLast() {
        // Chances of 50, 25 and 25 split the draw as [0,0.5), [0.5,0.75) and [0.75,1): 0.4999
        // still picks a, 0.5 picks b and 0.75 picks c.
        LootEntry a = entry("minecraft:diamond", 50), b = entry("minecraft:emerald", 25), c = entry("minecraft:bow", 25);
        CaseDefinition def = new CaseDefinition(1, "R", List.of(a, b, c), false, 0, false, "", 1, false, "");
        assertSame(a, def.rollLoot(fixed(0.0)));
        assertSame(a, def.rollLoot(fixed(0.4999)));
        assertSame(b, def.rollLoot(fixed(0.5)));
        assertSame(c, def.rollLoot(fixed(0.75)));
        assertSame(c, def.rollLoot(fixed(0.99999)));

        // Chances summing to 75 leave [0.75,1) uncovered, and that leftover falls to the last
        // entry, so both 0.6 and 0.99 pick b.
        CaseDefinition half = new CaseDefinition(2, "H", List.of(a, b), false, 0, false, "", 1, false, "");
        assertSame(b, half.rollLoot(fixed(0.6)));
        assertSame(b, half.rollLoot(fixed(0.99)));
        // With no loot at all, rollLoot returns null.
        assertNull(new CaseDefinition(3, "E", List.of(), false, 0, false, "", 1, false, "").rollLoot(new Random()));
    }

    @Test
    void buildStackAppliesNameModelAttributesEnchantmentsAndNbt() {
        // Mixes good and bad parts: an attribute name in odd case, an unknown attribute, an
        // upper-case slot, an enchantment id in odd case, an unknown enchantment, and an NBT
        // string without braces.
        LootEntry sword = new LootEntry("minecraft:diamond_sword", 1, 1, 10, "epic", "§6Blade", 7,
            List.of(new AttributeEntry("Attack_Damage", 10, "mainhand"), new AttributeEntry("bogus", 1, null),
                new AttributeEntry("generic.armor", 5, "CHEST")),
            List.of(new EnchantmentEntry("Minecraft:Sharpness", 5), new EnchantmentEntry("minecraft:nope", 2)),
            "Unbreakable:1b,CustomModelData:9");
        ItemStack s = sword.buildStack(new Random(1));
        CompoundTag tag = s.m_41783_();
        assertEquals("§6Blade", s.m_41611_().getString());
        // The NBT string's CustomModelData of 9 ends up in the tag, not the 7 passed to the entry.
        assertEquals(9, tag.m_128451_("CustomModelData"));
        assertEquals(1, tag.m_128451_("Unbreakable"));
        ListTag mods = tag.m_128437_("AttributeModifiers", 10);
        // Two of the three attributes survive: "bogus" is dropped, "Attack_Damage" becomes
        // minecraft:generic.attack_damage and "CHEST" becomes chest.
        assertEquals(2, mods.size());
        assertEquals("minecraft:generic.attack_damage", mods.m_128728_(0).getString("AttributeName"));
        assertEquals(10, mods.m_128728_(0).m_128451_("Amount"));
        assertEquals("mainhand", mods.m_128728_(0).getString("Slot"));
        assertEquals("minecraft:generic.armor", mods.m_128728_(1).getString("AttributeName"));
        assertEquals("chest", mods.m_128728_(1).getString("Slot"));
        // Each modifier UUID is name-based on item, attribute and slot joined by bars, so it is
        // the same on every build, and different attributes get different UUIDs.
        assertEquals(UUID.nameUUIDFromBytes("minecraft:diamond_sword|attack_damage|mainhand".getBytes(StandardCharsets.UTF_8)),
            sword.attributeUUIDs.get(0));
        assertNotEquals(mods.m_128728_(0).m_128423_("UUID"), mods.m_128728_(1).m_128423_("UUID"));
        ListTag enchants = tag.m_128437_("Enchantments", 10);
        // Only Sharpness remains, lower-cased, because the unknown enchantment is skipped.
        assertEquals(1, enchants.size());
        assertEquals("minecraft:sharpness", enchants.m_128728_(0).getString("id"));
        assertEquals(5, enchants.m_128728_(0).m_128451_("lvl"));

        // On an enchanted book the enchantments go to StoredEnchantments in their given order
        // instead of Enchantments, and an NBT string in braces is merged as well.
        LootEntry book = new LootEntry("minecraft:enchanted_book", 1, 1, 10, "rare", null, 0, null,
            List.of(new EnchantmentEntry("minecraft:protection", 4), new EnchantmentEntry("minecraft:sharpness", 1)), "{Tier:2}");
        CompoundTag bookTag = book.buildStack(new Random(1)).m_41783_();
        ListTag stored = bookTag.m_128437_("StoredEnchantments", 10);
        assertEquals(2, stored.size());
        assertEquals("minecraft:protection", stored.m_128728_(0).getString("id"));
        assertEquals(4, stored.m_128728_(0).m_128451_("lvl"));
        assertFalse(bookTag.m_128441_("Enchantments"));
        assertEquals(2, bookTag.m_128451_("Tier"));

        // Counts range over 2 to 5 inclusive, and 200 draws from seed 7 hit all four. The broken
        // NBT "{oops" leaves the stack with no tag.
        LootEntry gold = new LootEntry("minecraft:gold_ingot", 2, 5, 10, "common", null, 0, null, null, "{oops");
        Set<Integer> counts = new HashSet<>();
        Random rng = new Random(7);
        for (int i = 0; i < 200; i++) counts.add(gold.buildStack(rng).m_41613_());
        assertEquals(Set.of(2, 3, 4, 5), counts);
        assertFalse(gold.buildStack(new Random(1)).m_41782_());

        // An unknown or malformed item id builds an empty stack.
        assertTrue(entry("minecraft:nope", 10).buildStack(new Random(1)).m_41619_());
        assertTrue(entry("Bad Id!", 10).buildStack(new Random(1)).m_41619_());
    }
}
