// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/** A world: its side and the entities added to it. */
public abstract class Level {

    /** isClientSide */
    public final boolean f_46443_;
    /** Plain: the entities added with m_7967_. */
    public final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }
}
