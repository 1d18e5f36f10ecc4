// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** A registry by id; a defaulted one answers unknown ids with its default entry. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {

    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    /** Plain: defaultKey null for a registry that answers unknown ids with null. */
    public ForgeRegistry(String name, String defaultKey) {
        this.name = new ResourceLocation(name);
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
    }

    /** Plain: the registry's own name, e.g. minecraft:item. */
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V value = byId.get(key);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public V m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byId.containsKey(key);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration of " + key + " in " + name);
        byId.put(key, value);
        byValue.put(value, key);
    }
}
