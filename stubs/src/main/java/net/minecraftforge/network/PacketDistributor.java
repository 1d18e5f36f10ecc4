// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Who a server-to-client packet goes to. */
public class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(this, argument.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public static final class PacketTarget {

        /** Plain */
        public final PacketDistributor<?> distributor;
        /** Plain: the player for PLAYER, null for ALL. */
        public final Object argument;

        PacketTarget(PacketDistributor<?> distributor, Object argument) {
            this.distributor = distributor;
            this.argument = argument;
        }
    }
}
