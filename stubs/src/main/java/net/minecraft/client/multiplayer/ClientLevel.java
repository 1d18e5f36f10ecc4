// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/** The client's level: records the particles added to it for the host. */
public class ClientLevel extends Level {

    public final List<String> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    /** addParticle */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(String.valueOf(type));
    }
}
