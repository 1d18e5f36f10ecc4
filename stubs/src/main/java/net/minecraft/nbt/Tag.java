// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

/**
 * An NBT value. Type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte array,
 * 8 string, 9 list, 10 compound, 11 int array, 12 long array. toString() is SNBT.
 */
public interface Tag {

    /** Plain: the type id. */
    byte getId();

    /** Plain: a deep copy. */
    Tag copy();
}
