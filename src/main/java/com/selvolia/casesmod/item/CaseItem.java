/*
 * Builds and uses case item stacks whose case is picked by an integer CaseID kept in the stack's
 * tag, and looks that id up in CaseRegistry to name the stack, fill its tooltip and decide whether
 * it may be opened. On use, the branch that opens the menu checks pending rewards, the id, the
 * registry entry and then the XP or item price before sending the hand and id to the menu. The
 * other branch repeats only the price checks, without messages. The static price helpers count or
 * remove matching items across every inventory slot.
 */
package com.selvolia.casesmod.item;

import com.selvolia.casesmod.CasesMod;
import com.selvolia.casesmod.client.CaseItemRenderer;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.menu.CaseMenuProvider;
import com.selvolia.casesmod.network.PendingRewardManager;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Case item. CaseID stored in NBT only.
 * CustomModelData is set at creation so texture overrides work per-case.
 * Client rendering is delegated to CaseItemRenderer.
 */
public class CaseItem extends Item {

    /**
     * The tag key shared by create, getCaseId and SetCaseIdFunction, so all three read and write
     * the same entry.
     */
    public static final String NBT_CASE_ID = "CaseID";

    public CaseItem(Properties properties) {
        super(properties);
    }

    // ── Client extension hook ────────────────────────────────────────────────

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(CaseItemRenderer.INSTANCE);
    }

    // ── Stack creation ───────────────────────────────────────────────────────

    public static ItemStack create(int caseId) {
        ItemStack stack = new ItemStack(CasesMod.CASE_ITEM.get());
        // Both keys get the same id, so a stack made here carries the same tag entries as one
        // written by SetCaseIdFunction.
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(NBT_CASE_ID, caseId);
        // caseId=1 → model=1, caseId=2 → model=2 etc. Enables per-case resource pack overrides
        tag.m_128405_("CustomModelData", caseId);
        return stack;
    }

    public static int getCaseId(ItemStack stack) {
        // Returns -1 when the stack has no tag or the tag lacks CaseID; callers treat any value
        // below 1 as no case, so a stored 0 or negative id is handled the same way.
        if (!stack.m_41782_()) return -1;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_CASE_ID)) return -1;
        return tag.m_128451_(NBT_CASE_ID);
    }

    // ── Display ──────────────────────────────────────────────────────────────

    @Override
    public Component m_7626_(ItemStack stack) {
        // An id below 1 gives a red placeholder; a valid id missing from the registry gives "Case
        // #id (not loaded)", for example "Case #7 (not loaded)".
        int id = getCaseId(stack);
        if (id < 1) return Component.m_237113_("§cUnknown Case");
        Optional<CaseDefinition> def = CaseRegistry.getInstance().getById(id);
        return def.map(d -> Component.m_237113_(d.caseName)
                        .m_130940_(ChatFormatting.GOLD))
                .orElse(Component.m_237113_("§cCase #" + id + " (not loaded)"));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        int id = getCaseId(stack);
        if (id < 1) {
            tooltip.add(Component.m_237113_("§cNo CaseID — use /casesmod give"));
            return;
        }
        // Only the id and the number of loot entries are listed, so the tooltip never shows the
        // drop table itself.
        Optional<CaseDefinition> def = CaseRegistry.getInstance().getById(id);
        if (def.isPresent()) {
            tooltip.add(Component.m_237113_("§7ID: §f" + id));
            // Show item count — never the drop table
            tooltip.add(Component.m_237113_("§7Items: §f" + def.get().loot.size()));
        } else {
            tooltip.add(Component.m_237113_("§cCase ID " + id + " not found in config"));
        }
    }

    // ── Use ──────────────────────────────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        int caseId = getCaseId(stack);

        // The pending-reward check comes first, so no case opens while any single or multi reward
        // is waiting, whatever its price.
        if (!level.f_46443_) {
            if (PendingRewardManager.hasPending(player.m_20148_())
                    || PendingRewardManager.hasPendingMulti(player.m_20148_())) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] You have pending rewards! Use §6/casesmod claim §cfirst."));
                return InteractionResultHolder.m_19100_(stack);
            }

            if (caseId < 1) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] This case has no CaseID!"));
                return InteractionResultHolder.m_19100_(stack);
            }

            Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
            if (defOpt.isEmpty()) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Case ID " + caseId + " not found in /config/CasesMod/cases/"));
                return InteractionResultHolder.m_19100_(stack);
            }

            CaseDefinition def = defOpt.get();

            // When m_7500_ is true the XP and item price checks are skipped entirely and the menu
            // opens for free.
            if (!player.m_7500_()) {
                // xpCost is compared with the player's current level count; with xpCost 5 and 3
                // levels the use fails and the message shows both numbers.
                if (def.xpPrice && player.f_36078_ < def.xpCost) {
                    player.m_213846_(Component.m_237113_(
                            "§c[CasesMod] Not enough XP levels! Need §e" + def.xpCost
                                    + " §clevel(s) to open this case (you have §e" + player.f_36078_ + "§c). "
                                    + "Left-click to preview contents."));
                    return InteractionResultHolder.m_19100_(stack);
                }
                if (def.itemPrice) {
                    // An item price with an empty price stack counts as a config error and blocks
                    // opening instead of matching nothing.
                    if (def.priceItemStack.m_41619_()) {
                        player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Item_price config error for this case. Contact an admin."));
                        return InteractionResultHolder.m_19100_(stack);
                    }
                    if (!hasPriceItems(player, def.priceItemStack, def.itemCount)) {
                        player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Need §e" + def.itemCount + "x §e"
                                        + def.priceItemStack.m_41611_().getString() + "§c. "
                                        + "Left-click to preview contents."));
                        return InteractionResultHolder.m_19100_(stack);
                    }
                }
            }

            NetworkHooks.openScreen(
                    (ServerPlayer) player,
                    new CaseMenuProvider(hand, caseId),
                    buf -> {
                        // The extra data is a boolean for the main hand followed by the case id,
                        // and it must be read back in that same order.
                        buf.writeBoolean(hand == InteractionHand.MAIN_HAND);
                        buf.writeInt(caseId);
                    }
            );
        } else {
            // No messages are sent from this branch; it returns fail under the same XP and item
            // price conditions as the other branch, but it does not check pending rewards and lets
            // an id missing from the registry pass.
            if (caseId >= 1 && !player.m_7500_()) {
                Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
                if (defOpt.isPresent()) {
                    CaseDefinition def = defOpt.get();
                    if (def.xpPrice && player.f_36078_ < def.xpCost)
                        return InteractionResultHolder.m_19100_(stack);
                    if (def.itemPrice
                            && (def.priceItemStack.m_41619_()
                            || !hasPriceItems(player, def.priceItemStack, def.itemCount)))
                        return InteractionResultHolder.m_19100_(stack);
                }
            }
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    /** Returns true if the player has at least 1 matching item in inventory. */
    public static boolean hasPriceItem(Player player, ItemStack price) {
        // Stops at the first slot that matches, so the stack size is ignored and one item is
        // enough.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (CaseDefinition.matchesPriceItem(player.m_150109_().m_8020_(i), price)) return true;
        }
        return false;
    }

    /** Returns true if the player has at least {@code count} matching items across all inventory slots. */
    public static boolean hasPriceItems(Player player, ItemStack price, int count) {
        // Adds up the stack sizes of matching slots and returns as soon as the total reaches
        // count; with count 5 and matching slots of 3 and 4, it returns true at the second slot
        // with found = 7. When no slot matches, the result is false even for a count of 0.
        int found = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack slot = player.m_150109_().m_8020_(i);
            if (CaseDefinition.matchesPriceItem(slot, price)) {
                found += slot.m_41613_();
                if (found >= count) return true;
            }
        }
        return false;
    }

    /** Removes up to {@code count} matching items from the player's inventory. */
    public static void consumePriceItems(Player player, ItemStack price, int count) {
        int remaining = count;
        // Takes from matching slots in slot order until count is removed; with count 5 and slots
        // of 3 and 4, it takes 3 and then 2, leaving 2 in the second slot. When fewer items exist,
        // it removes all it finds and stops without an error.
        for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
            ItemStack slot = player.m_150109_().m_8020_(i);
            if (CaseDefinition.matchesPriceItem(slot, price)) {
                int take = Math.min(remaining, slot.m_41613_());
                slot.m_41774_(take);
                remaining -= take;
            }
        }
    }
}
