// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.core;

/** A reference to a registered value. */
@FunctionalInterface
public interface Holder<T> {

    T value();
}
