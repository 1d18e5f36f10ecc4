// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    private static ServerPlayer connectedPlayer;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions,
                serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /** Plain: every channel made, so the host can check versions. */
    public static List<SimpleChannel> channels() {
        return Collections.unmodifiableList(CHANNELS);
    }

    /** Plain: the server player of this client's connection; null while not connected. */
    public static void setConnectedPlayer(ServerPlayer player) {
        connectedPlayer = player;
    }

    /** Plain */
    public static ServerPlayer connectedPlayer() {
        return connectedPlayer;
    }
}
