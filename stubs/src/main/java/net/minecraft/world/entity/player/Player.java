// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: name, inventory, XP levels, game mode. */
public abstract class Player extends LivingEntity {

    private final String name;
    private final Inventory inventory;
    /** experienceLevel */
    public int f_36078_;
    /** inventoryMenu */
    public final InventoryMenu f_36095_ = new InventoryMenu();
    /** Plain: creative game mode (else survival). */
    public boolean creative;

    protected Player(Level level, UUID uuid, String name, Inventory inventory) {
        super(level, uuid);
        this.name = name;
        this.inventory = inventory;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    /** giveExperienceLevels: negative takes levels, never below 0. */
    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** getMainHandItem: the selected hotbar slot. */
    public ItemStack m_21205_() {
        return inventory.f_35974_.get(inventory.selected);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return inventory.offhand.get(0);
    }

    /** drop: the stack as an ItemEntity at the player, added to the level; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** sendSystemMessage: printed as a chat line, § codes stripped. */
    public void m_213846_(Component message) {
        System.out.println("[chat] " + ChatFormatting.strip(message.getString()));
    }
}
