// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

/** A string tag (type id 8). */
public final class StringTag implements Tag {

    private final String value;

    public StringTag(String value) {
        this.value = value == null ? "" : value;
    }

    public String value() {
        return value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /** Plain: an SNBT quoted string, single-quoted when that avoids escaping double quotes. */
    static String quote(String s) {
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder out = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) out.append('\\');
            out.append(c);
        }
        return out.append(q).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
