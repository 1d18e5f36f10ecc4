// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who runs a command: a player (output goes to the player's chat) or the console (player null,
 * output printed as "[console] ...").
 */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** Plain: player null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** Plain: the player, with the player's server and permission level. */
    public CommandSourceStack(ServerPlayer player) {
        this(player.m_20194_(), player, player.permissionLevel);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        deliver(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        deliver(message);
    }

    private void deliver(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println("[console] " + ChatFormatting.strip(message.getString()));
        }
    }
}
