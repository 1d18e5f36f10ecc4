// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.item;

import java.util.UUID;

import net.minecraft.nbt.ArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

/** An item, a count and an optional tag. EMPTY never changes. */
public final class ItemStack {

    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem: AIR when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        // This stub leaves EMPTY's count unchanged; real Minecraft 1.20.1 setCount assigns the
        // count on any stack, EMPTY included.
        if (this != f_41583_) this.count = count;
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** Plain: the item's stack size. */
    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.isEmpty();
    }

    /** getTag: null when there is none. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        // On EMPTY this stub returns a fresh tag that is never stored, so anything written to it
        // is lost; real Minecraft 1.20.1 has no such check and stores the new tag on the stack.
        if (this == f_41583_) return new CompoundTag();
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** getHoverName: the custom name (display.Name), else the item's name for this stack. */
    public Component m_41611_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", 8)) {
            Component custom = Component.fromJson(tag.m_128469_("display").getString("Name"));
            if (custom != null) return custom;
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        CompoundTag tag = m_41784_();
        if (!tag.m_128425_("display", 10)) tag.m_128365_("display", new CompoundTag());
        // Real setHoverName accepts null and then removes display.Name; this stub has no null
        // check and calls toJson on the argument.
        tag.m_128469_("display").putString("Name", name.toJson());
        return this;
    }

    /** enchant: appends {id, lvl} to Enchantments. */
    public void m_41663_(Enchantment enchantment, int level) {
        listIn(m_41784_(), "Enchantments").add(enchantmentTag(enchantment.toString(), level));
    }

    /** addAttributeModifier: appends to AttributeModifiers. */
    public void m_41643_(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        CompoundTag entry = new CompoundTag();
        entry.putString("AttributeName", attribute.toString());
        entry.putString("Name", modifier.getName());
        entry.putDouble("Amount", modifier.getAmount());
        entry.m_128405_("Operation", modifier.getOperation().ordinal());
        UUID id = modifier.getId();
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        entry.m_128365_("UUID", new ArrayTag((byte) 11,
                new long[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
        if (slot != null) entry.putString("Slot", slot.name().toLowerCase());
        listIn(m_41784_(), "AttributeModifiers").add(entry);
    }

    /** save: {id, Count, tag} */
    public CompoundTag m_41739_(CompoundTag out) {
        out.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    /** of: reads {id, Count, tag}; an unknown id gives EMPTY. */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item;
        try {
            item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.getString("id")));
        } catch (RuntimeException e) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (stack.m_41619_()) return f_41583_;
        if (saved.m_128425_("tag", 10)) stack.tag = saved.m_128469_("tag").copy();
        return stack;
    }

    static ListTag listIn(CompoundTag tag, String key) {
        if (!tag.m_128425_(key, 9)) tag.m_128365_(key, new ListTag());
        return (ListTag) tag.m_128423_(key);
    }

    static CompoundTag enchantmentTag(String id, int level) {
        CompoundTag entry = new CompoundTag();
        entry.putString("id", id);
        entry.putShort("lvl", (short) level);
        return entry;
    }
}
