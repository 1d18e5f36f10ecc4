// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server.packs.resources;

/** Told when the resources have been (re)loaded. */
@FunctionalInterface
public interface ResourceManagerReloadListener {

    void m_6213_(ResourceManager resourceManager);
}
