// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** A player on the server. */
public class ServerPlayer extends Player {

    private final MinecraftServer server;
    /** Plain: permission level (0 to 4) for commands. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name, new Inventory());
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return server;
    }
}
