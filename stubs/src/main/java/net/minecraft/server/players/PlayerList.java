// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    /** broadcastSystemMessage: one chat line for everyone, § codes stripped. */
    public void m_240416_(Component message, boolean overlay) {
        System.out.println("[chat] " + ChatFormatting.strip(message.getString()));
    }

    /** Plain */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Plain */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /** Plain: the player with this name (any case), or null. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_7755_().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}
