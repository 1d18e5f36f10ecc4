// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.client.model.geom;

/** Plain placeholder: no entity models are baked here. */
public class EntityModelSet {
}
