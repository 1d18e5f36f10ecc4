// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {

    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** addEnchantment: into StoredEnchantments; an enchantment already there keeps the higher level. */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = ItemStack.listIn(stack.m_41784_(), "StoredEnchantments");
        String id = instance.enchantment.toString();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.getString("id").equals(id)) {
                entry.putShort("lvl", (short) Math.max(entry.m_128451_("lvl"), instance.level));
                return;
            }
        }
        list.add(ItemStack.enchantmentTag(id, instance.level));
    }
}
