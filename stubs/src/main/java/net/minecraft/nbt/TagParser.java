// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.kyori.adventure.nbt.TagStringIO;

public final class TagParser {

    private TagParser() {}

    /** parseTag: SNBT compound through adventure-nbt; bad input throws CommandSyntaxException. */
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        try {
            return (CompoundTag) NbtIo.fromAdventure(TagStringIO.get().asCompound(snbt));
        } catch (Exception e) {
            throw new CommandSyntaxException("Invalid NBT '" + snbt + "': " + e.getMessage());
        }
    }
}
