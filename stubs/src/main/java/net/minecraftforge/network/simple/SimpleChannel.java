// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * A packet channel between this client and the integrated server. Every packet sent is encoded
 * into bytes, decoded from them and handed to its handler on the other side; the connection is
 * NetworkRegistry.connectedPlayer(). As over a real connection, the other side handles it later:
 * when the host calls deliverQueued (each frame and after each action).
 */
public class SimpleChannel {

    private static final ArrayDeque<Runnable> IN_FLIGHT = new ArrayDeque<>();

    private final ResourceLocation name;
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
    }

    /** Plain (NetworkRegistry.newSimpleChannel makes them). */
    public SimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalStateException("Message " + type.getSimpleName() + " or index " + index
                    + " already registered on " + name);
        }
        Message<M> message = new Message<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    /** Client to server: handled with the connected player as sender. */
    public <M> void sendToServer(M packet) {
        check(packet, NetworkDirection.PLAY_TO_SERVER);
        ServerPlayer sender = NetworkRegistry.connectedPlayer();
        if (sender == null) {
            System.err.println("[net] not connected: dropped " + packet.getClass().getSimpleName());
            return;
        }
        deliver(packet, NetworkDirection.PLAY_TO_SERVER, sender, true);
    }

    /** Server to client(s); only the connected player has a client here to handle it. */
    public <M> void send(PacketDistributor.PacketTarget target, M packet) {
        ServerPlayer client = NetworkRegistry.connectedPlayer();
        boolean reaches = client != null && (target.distributor == PacketDistributor.ALL
                || (target.argument instanceof ServerPlayer p && p.m_20148_().equals(client.m_20148_())));
        deliver(packet, NetworkDirection.PLAY_TO_CLIENT, null, reaches);
    }

    /** Refuses an unregistered packet and one sent against its registered direction. */
    @SuppressWarnings("unchecked")
    private <M> Message<M> check(M packet, NetworkDirection direction) {
        Message<M> message = (Message<M>) byType.get(packet.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName() + " on " + name);
        }
        if (message.direction().isPresent() && message.direction().get() != direction) {
            throw new IllegalStateException("Packet " + packet.getClass().getSimpleName() + " is registered "
                    + message.direction().get() + " but was sent " + direction);
        }
        return message;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M packet, NetworkDirection direction, ServerPlayer sender, boolean handle) {
        Message<M> message = check(packet, direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(message.index());
        message.encoder().accept(packet, buf);
        Message<Object> received = (Message<Object>) byIndex.get(buf.readVarInt());
        Object decoded = received.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            System.err.println("[net] " + buf.readableBytes() + " byte(s) left unread by the decoder of "
                    + received.type().getSimpleName());
        }
        buf.release();
        if (!handle) return;
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        IN_FLIGHT.add(() -> received.handler().accept(decoded, () -> context));
    }

    /** Plain: hands every packet in flight to its handler, including those sent meanwhile. */
    public static void deliverQueued() {
        for (Runnable packet; (packet = IN_FLIGHT.poll()) != null; ) packet.run();
    }

    /** Plain */
    public ResourceLocation getName() {
        return name;
    }

    /** Plain: the version this side reports. */
    public String getNetworkVersion() {
        return networkVersion.get();
    }

    /** Plain: whether a client reporting this version is accepted. */
    public boolean acceptsClientVersion(String version) {
        return clientAcceptedVersions.test(version);
    }

    /** Plain: whether a server reporting this version is accepted. */
    public boolean acceptsServerVersion(String version) {
        return serverAcceptedVersions.test(version);
    }
}
