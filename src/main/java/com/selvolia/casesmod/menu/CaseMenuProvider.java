/*
 * Supplies the case-opening menu with a fixed translatable title. It builds a CaseMenu from the
 * hand and case id stored at construction, passing through the window id and player inventory it
 * receives.
 */
package com.selvolia.casesmod.menu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CaseMenuProvider implements MenuProvider {

    private final InteractionHand hand;
    private final int caseId;

    public CaseMenuProvider(InteractionHand hand, int caseId) {
        this.hand   = hand;
        this.caseId = caseId;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.casesmod.case_opening");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        return new CaseMenu(id, playerInv, hand, caseId);
    }
}
