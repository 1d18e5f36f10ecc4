// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

public final class NbtUtils {

    private NbtUtils() {}

    /**
     * compareNbt: true when candidate matches template. Compounds match when every key of the
     * template matches in the candidate (extra keys allowed). With partialLists, each element of a
     * template list must match some element of the candidate list; otherwise lists must be equal.
     */
    public static boolean m_129235_(Tag template, Tag candidate, boolean partialLists) {
        if (template == candidate || template == null) return true;
        if (candidate == null || template.getClass() != candidate.getClass()) return false;
        if (template instanceof CompoundTag t) {
            CompoundTag c = (CompoundTag) candidate;
            for (String key : t.getAllKeys()) {
                if (!m_129235_(t.m_128423_(key), c.m_128423_(key), partialLists)) return false;
            }
            return true;
        }
        if (template instanceof ListTag t && partialLists) {
            ListTag c = (ListTag) candidate;
            for (Tag wanted : t) {
                boolean found = false;
                for (Tag have : c) {
                    if (m_129235_(wanted, have, true)) {
                        found = true;
                        break;
                    }
                }
                if (!found) return false;
            }
            return true;
        }
        return template.equals(candidate);
    }
}
