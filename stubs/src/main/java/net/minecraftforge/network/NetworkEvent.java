// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    /** Where a received packet is handled. */
    public static class Context {

        private final ServerPlayer sender;

        /** Plain: sender is the player on the server side, null on the client side. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player on the server side; null on the client side. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once (the host has one thread). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Nothing here waits on it: every packet is handled where it arrives. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
