// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The loaded resources are the classpath: {@code ns:path} is {@code assets/ns/path}. */
public class ResourceManager {

    public Optional<Resource> m_213713_(ResourceLocation location) {
        String id = location.toString();
        int colon = id.indexOf(':');
        String path = "assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1);
        URL url = ResourceManager.class.getClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
