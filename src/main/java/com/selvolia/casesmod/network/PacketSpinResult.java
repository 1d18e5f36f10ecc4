package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.screen.CaseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: delivered after a case is paid for and a winner is determined.
 *
 * Payload:
 *   winnerIndex      (int)  index of the winning item in the strip
 *   subOffset        (int)  offset from -SUB_OFFSET_MAX to +SUB_OFFSET_MAX, never 0
 *   stripItems       (List<ItemStack>)  STRIP_SIZE items for the scrolling animation
 *   stripColors      (List<Integer>)    border colour for each strip item
 *   rewardStack      (ItemStack)  the actual reward
 *   legendarySoundId (String)     "" = no sound, otherwise a registry id
 *   legendaryMessage (String)     "" = no legendary drop this open
 *   winnerRarity     (String)     rarity of the winner ("legendary", "epic", etc.)
 *   broadcastSound   (boolean)    true = play sound to all, false = player only
 */
public class PacketSpinResult {

    public static final int STRIP_SIZE = 42;
    /**
     * Must equal STRIP_SIZE / 2. Then the mapping in build spreads the 42 raw values over -21..-1
     * and 1..21 exactly. Changing either constant alone shifts the range and can make 0 possible.
     */
    private static final int SUB_OFFSET_MAX = 21;

    private final int                  winnerIndex;
    private final int                  subOffset;
    private final List<ItemStack>      stripItems;
    private final List<Integer>        stripColors;
    private final ItemStack            rewardStack;
    private final String               legendarySoundId;
    private final String               legendaryMessage;
    private final String               winnerRarity;
    private final boolean              broadcastSound;

    public PacketSpinResult(int winnerIndex, int subOffset,
                            List<ItemStack> stripItems, List<Integer> stripColors,
                            ItemStack rewardStack,
                            String legendarySoundId, String legendaryMessage,
                            String winnerRarity, boolean broadcastSound) {
        this.winnerIndex      = winnerIndex;
        this.subOffset        = subOffset;
        this.stripItems       = stripItems;
        this.stripColors      = stripColors;
        this.rewardStack      = rewardStack;
        // Null sound id and message become "", the payload's value for none.
        this.legendarySoundId = legendarySoundId == null ? "" : legendarySoundId;
        this.legendaryMessage = legendaryMessage == null ? "" : legendaryMessage;
        // Rarity is lowercased here, so the raw winner.rarity passed by build arrives in lower
        // case. A null rarity becomes "common".
        this.winnerRarity     = winnerRarity     == null ? "common" : winnerRarity.toLowerCase();
        this.broadcastSound   = broadcastSound;
    }

    // ----- Serialization -----

    public void encode(FriendlyByteBuf buf) {
        // Field order and the 256/512/32 string limits must match decode exactly.
        buf.writeInt(winnerIndex);
        buf.writeInt(subOffset);
        // Both lists carry their own count; decode rebuilds whatever sizes arrive rather than
        // assuming STRIP_SIZE.
        buf.writeInt(stripItems.size());
        for (ItemStack s : stripItems) buf.m_130055_(s);
        buf.writeInt(stripColors.size());
        for (int c : stripColors) buf.writeInt(c);
        buf.m_130055_(rewardStack);
        buf.m_130072_(legendarySoundId, 256);
        buf.m_130072_(legendaryMessage, 512);
        buf.m_130072_(winnerRarity, 32);
        buf.writeBoolean(broadcastSound);
    }

    public static PacketSpinResult decode(FriendlyByteBuf buf) {
        int winnerIndex = buf.readInt();
        int subOffset   = buf.readInt();
        int ic = buf.readInt();
        List<ItemStack> items = new ArrayList<>(ic);
        for (int i = 0; i < ic; i++) items.add(buf.m_130267_());
        int cc = buf.readInt();
        List<Integer> colors = new ArrayList<>(cc);
        for (int i = 0; i < cc; i++) colors.add(buf.readInt());
        ItemStack reward = buf.m_130267_();
        String soundId      = buf.m_130136_(256);
        String message      = buf.m_130136_(512);
        String winnerRarity = buf.m_130136_(32);
        boolean broadcast   = buf.readBoolean();
        return new PacketSpinResult(winnerIndex, subOffset, items, colors, reward, soundId, message, winnerRarity, broadcast);
    }

    /**
     * Runs only on the client, inside the enqueued task.
     */
    public static void handle(PacketSpinResult msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> CaseScreen.receiveSpinResult(
                    msg.winnerIndex, msg.subOffset, msg.stripItems, msg.stripColors,
                    msg.rewardStack, msg.legendarySoundId, msg.legendaryMessage,
                    msg.winnerRarity, msg.broadcastSound)));
        ctx.get().setPacketHandled(true);
    }

    // ----- Accessors -----

    public int           getWinnerIndex()      { return winnerIndex; }
    public int           getSubOffset()        { return subOffset; }
    public List<ItemStack> getStripItems()     { return stripItems; }
    public List<Integer>   getStripColors()    { return stripColors; }
    public ItemStack     getRewardStack()      { return rewardStack; }
    public String        getLegendarySoundId() { return legendarySoundId; }
    public String        getLegendaryMessage() { return legendaryMessage; }
    public String        getWinnerRarity()     { return winnerRarity; }
    public boolean       isBroadcastSound()    { return broadcastSound; }

    // ----- Builder (server side helper) -----

    /**
     * Build a spin result ready to send to the client.
     *
     * @param winner       the selected loot entry
     * @param def          the case definition (used for filler items)
     * @param reward       already-built ItemStack for the winner
     * @param soundId      legendary sound id or ""
     * @param message      legendary broadcast message or ""
     * @param broadcastSound true = broadcast to all
     * @param rng          random source
     */
    public static PacketSpinResult build(CaseDefinition.LootEntry winner,
                                         CaseDefinition def,
                                         ItemStack reward,
                                         String soundId, String message,
                                         boolean broadcastSound, Random rng) {
        int rawOffset  = rng.nextInt(STRIP_SIZE);
        // rawOffset 0..41 maps to -21..-1 for 0..20 and to 1..21 for 21..41, so 0 never occurs.
        // For example 20 gives -1, 21 gives 1 and 41 gives 21.
        int subOffset  = rawOffset < SUB_OFFSET_MAX ? rawOffset - SUB_OFFSET_MAX
                                                     : rawOffset - SUB_OFFSET_MAX + 1;

        List<ItemStack> items  = new ArrayList<>(STRIP_SIZE);
        List<Integer>   colors = new ArrayList<>(STRIP_SIZE);

        // The winner always sits at 42 / 2 = 21, and that same index is sent as winnerIndex.
        int centerIndex = STRIP_SIZE / 2;
        for (int i = 0; i < STRIP_SIZE; i++) {
            if (i == centerIndex) {
                items.add(reward.m_41777_());
                colors.add(winner.getRarityColor());
            } else {
                // Fillers are rolled from the same loot table, so the strip follows the case odds.
                // They are display-only and are never stored as rewards.
                CaseDefinition.LootEntry filler = def.rollLoot(rng);
                if (filler != null) {
                    items.add(filler.buildStack(rng));
                    colors.add(filler.getRarityColor());
                } else {
                    // A null roll still adds an entry with a fallback border colour, so items and
                    // colours both stay at STRIP_SIZE entries.
                    items.add(ItemStack.f_41583_);
                    colors.add(0xFFAAAAAA);
                }
            }
        }
        return new PacketSpinResult(centerIndex, subOffset, items, colors,
                reward.m_41777_(), soundId, message, winner.rarity, broadcastSound);
    }
}
