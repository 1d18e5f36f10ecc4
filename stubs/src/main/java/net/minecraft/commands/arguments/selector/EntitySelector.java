// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A parsed player selector: a player name or @s. */
public class EntitySelector {

    private final String text;

    /** Plain */
    public EntitySelector(String text) {
        this.text = text;
    }

    /** Plain: the one player selected, for this source. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (text.equals("@s")) return source.m_81375_();
        ServerPlayer player = source.m_81377_() == null ? null : source.m_81377_().m_6846_().getPlayerByName(text);
        if (player == null) throw new CommandSyntaxException("No player was found: " + text);
        return player;
    }
}
