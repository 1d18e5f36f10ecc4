// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** A single-player argument: a player name or @s. */
public class EntityArgument implements ArgumentType<EntitySelector> {

    private EntityArgument() {
    }

    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(String word) throws CommandSyntaxException {
        // Only @s or a plain name is accepted here, while the game's player argument also takes
        // selectors such as @p and @r.
        if (word.equals("@s") || word.matches("[A-Za-z0-9_]{1,16}")) return new EntitySelector(word);
        throw new CommandSyntaxException("Expected a player name or @s, got '" + word + "'");
    }
}
