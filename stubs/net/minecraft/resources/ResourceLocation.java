// Stand-in for Minecraft's ResourceLocation: a namespace:path id, "minecraft" when no namespace is given.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    private static String[] decompose(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return new String[] {"minecraft", id};
        return new String[] {colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1)};
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation parsed = m_135820_(id);
        // Throws IllegalArgumentException here, whereas Minecraft throws ResourceLocationException
        // for an invalid id.
        if (parsed == null) throw new IllegalArgumentException("Non [a-z0-9/._-] character in id: " + id);
        return parsed;
    }

    /** tryParse: null on an invalid id */
    public static ResourceLocation m_135820_(String id) {
        if (!m_135830_(id)) return null;
        String[] parts = decompose(id);
        return new ResourceLocation(parts[0], parts[1]);
    }

    /** isValidResourceLocation */
    public static boolean m_135830_(String id) {
        String[] parts = decompose(id);
        return parts[0].matches("[a-z0-9_.-]*") && parts[1].matches("[a-z0-9/._-]*");
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
