// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the offhand (40). */
public class Inventory {

    /** items */
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** Plain */
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    /** Plain */
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** Plain: the selected hotbar slot. */
    public int selected;

    public Inventory() {
    }

    /** getContainerSize */
    public int m_6643_() {
        return f_35974_.size() + armor.size() + offhand.size();
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        if (slot < 36) return f_35974_.get(slot);
        if (slot < 40) return armor.get(slot - 36);
        return offhand.get(slot - 40);
    }

    /** Plain */
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) f_35974_.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(slot - 40, stack);
    }

    /**
     * add: merges into stacks of the same item and tag (selected slot, offhand, then main slots)
     * up to the stack size, then fills free main slots. Shrinks the given stack by what went in and
     * returns true when anything went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = Math.min(64, stack.getMaxStackSize());
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        order.add(40);
        for (int i = 0; i < 36; i++) if (i != selected) order.add(i);
        for (int slot : order) {
            ItemStack there = m_8020_(slot);
            if (stack.m_41619_()) break;
            if (!there.m_41619_() && there.m_41720_() == stack.m_41720_()
                    && Objects.equals(tagOf(there), tagOf(stack)) && there.m_41613_() < max) {
                int moved = Math.min(max - there.m_41613_(), stack.m_41613_());
                there.m_41764_(there.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (m_8020_(slot).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                int moved = Math.min(max, stack.m_41613_());
                placed.m_41764_(moved);
                setItem(slot, placed);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41613_() < before;
    }

    private static Object tagOf(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_() : null;
    }
}
