// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
