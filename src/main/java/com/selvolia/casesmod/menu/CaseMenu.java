/*
 * Holds a container menu that has no slots and carries only the hand and the case id it was opened
 * with. One constructor takes both values directly, and the other reads them from a network
 * buffer.
 */
package com.selvolia.casesmod.menu;

import com.selvolia.casesmod.CasesMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CaseMenu extends AbstractContainerMenu {

    private final InteractionHand hand;
    private final int caseId;

    public CaseMenu(int id, Inventory playerInv, InteractionHand hand, int caseId) {
        super(CasesMod.CASE_MENU.get(), id);
        this.hand   = hand;
        this.caseId = caseId;
    }

    public CaseMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        super(CasesMod.CASE_MENU.get(), id);
        // The buffer must hold a boolean and then an int, in that order. True maps to MAIN_HAND,
        // false maps to OFF_HAND, and the int becomes caseId.
        this.hand   = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        this.caseId = buf.readInt();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public InteractionHand getHand() { return hand; }
    public int getCaseId() { return caseId; }
}
