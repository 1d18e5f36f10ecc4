// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    /** The value for the id; the default value (or null) when unknown. */
    V getValue(ResourceLocation key);

    /** The id of the value, or null when it is not registered. */
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    /** Plain: registers a value; an id may be registered once. */
    void register(ResourceLocation key, V value);
}
