// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** The (integrated) server: one level, its players and its commands. */
public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    private final ServerLevel level = new ServerLevel();
    private final Commands commands = new Commands();

    /** Plain */
    public MinecraftServer() {
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the console, permission level 4. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, 4);
    }

    /** Plain */
    public ServerLevel overworld() {
        return level;
    }
}
