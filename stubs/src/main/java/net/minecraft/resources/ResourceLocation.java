// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.resources;

/** A namespaced id "namespace:path"; the namespace defaults to minecraft. */
public final class ResourceLocation {

    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft",
                id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
    }

    public ResourceLocation(String namespace, String path) {
        String ns = namespace.isEmpty() ? "minecraft" : namespace;
        if (!ns.matches("[a-z0-9_.-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + ns + ":" + path);
        }
        // An empty path throws here, while the game accepts it, since it only checks each
        // character.
        if (!path.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + ns + ":" + path);
        }
        this.namespace = ns;
        this.path = path;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
