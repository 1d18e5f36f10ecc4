/*
 * Creates the mod's single network channel and registers each packet type on it with an encoder,
 * decoder, handler and allowed direction. Each message's numeric id comes from the order of the
 * registerMessage calls, counting up from zero in nextId, so this sequence is part of the wire
 * format that client and server share. register() has to run before any packet is sent or received
 * on CHANNEL.
 */
package com.selvolia.casesmod.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class CasesNetwork {

    /**
     * Sent as the channel version. The client and server acceptance checks both compare the remote
     * version to this string with equals, so a peer announcing any other string is refused.
     */
    private static final String PROTOCOL = "12";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("casesmod", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Holds the next discriminator to hand out. It is never reset, so a second call to register()
     * would continue numbering from 13 instead of 0.
     */
    private static int nextId = 0;

    /**
     * Registers thirteen messages and gives them ids 0 through 12 in call order, so
     * PacketOpenRequest gets 0 and PacketSyncCases gets 12. Moving or inserting a call shifts the
     * ids of every later message, so both sides must run the same sequence.
     */
    public static void register() {
        // Each Optional direction limits the message to one flow: PLAY_TO_SERVER for requests the
        // client sends, and PLAY_TO_CLIENT for results and syncs the server pushes.
        CHANNEL.registerMessage(nextId++,
                PacketOpenRequest.class,
                PacketOpenRequest::encode,
                PacketOpenRequest::decode,
                PacketOpenRequest::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketSpinResult.class,
                PacketSpinResult::encode,
                PacketSpinResult::decode,
                PacketSpinResult::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(nextId++,
                PacketClaimReward.class,
                PacketClaimReward::encode,
                PacketClaimReward::decode,
                PacketClaimReward::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketLegendaryBroadcast.class,
                PacketLegendaryBroadcast::encode,
                PacketLegendaryBroadcast::decode,
                PacketLegendaryBroadcast::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(nextId++,
                PacketRequestPreview.class,
                PacketRequestPreview::encode,
                PacketRequestPreview::decode,
                PacketRequestPreview::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketPreviewData.class,
                PacketPreviewData::encode,
                PacketPreviewData::decode,
                PacketPreviewData::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(nextId++,
                PacketLegendaryRequest.class,
                PacketLegendaryRequest::encode,
                PacketLegendaryRequest::decode,
                PacketLegendaryRequest::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketMultiOpenRequest.class,
                PacketMultiOpenRequest::encode,
                PacketMultiOpenRequest::decode,
                PacketMultiOpenRequest::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketMultiSpinResult.class,
                PacketMultiSpinResult::encode,
                PacketMultiSpinResult::decode,
                PacketMultiSpinResult::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        CHANNEL.registerMessage(nextId++,
                PacketClaimMultiReward.class,
                PacketClaimMultiReward::encode,
                PacketClaimMultiReward::decode,
                PacketClaimMultiReward::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketLegendaryMessage.class,
                PacketLegendaryMessage::encode,
                PacketLegendaryMessage::decode,
                PacketLegendaryMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );

        CHANNEL.registerMessage(nextId++,
                PacketSyncConfig.class,
                PacketSyncConfig::encode,
                PacketSyncConfig::decode,
                PacketSyncConfig::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );

        // Server → client: case definition sync
        CHANNEL.registerMessage(nextId++,
                PacketSyncCases.class,
                PacketSyncCases::encode,
                PacketSyncCases::decode,
                PacketSyncCases::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }
}
