// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraftforge.registries.ForgeRegistries;

/** An entity attribute such as generic.attack_damage. */
public class Attribute {

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(this));
    }
}
