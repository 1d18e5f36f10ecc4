// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** The server's world. */
public class ServerLevel extends Level {

    /** Plain */
    public ServerLevel() {
        super(false);
    }
}
