/*
 * Checks what carries across logout, login, death and respawn: the config synced to the client on
 * login, pending rewards kept in the player's saved data and data copied on the clone event, and
 * the case cache cleared on leaving. Logout and login are verbs on the shared game, and each test
 * ends logged in for the base class teardown.
 */
package com.selvolia.casesmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Stream;

import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.network.PendingRewardManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class JobsSessionTest extends JobsTestBase {

    @Test
    void job13_loginSyncsTheConfigToTheClient() throws Exception {
        writeCases(PLAIN);
        // After relogging with the multi-open flag turned off, five cases still show only the
        // single open button, so the setting reached the client.
        writeYml("  multi_open_enabled: false\n");
        run("logout", "login");
        String out = run("/casesmod give Dev 22", "/casesmod give Dev 22", "/casesmod give Dev 22",
                "/casesmod give Dev 22", "/casesmod give Dev 22", "use", "look");
        has(out, "[look] button [Open Case!]");
        hasNot(out, "Open x5");
    }

    @Test
    void job14_pendingRewardSurvivesLogoutAndDeath() throws Exception {
        addCases(PLAIN);
        // Opening without waiting leaves the reward pending, and logging out saves a player file
        // that holds the CasesMod_Pending tag.
        run("/casesmod give Dev 22", "use", "click Open Case!", "logout");
        try (Stream<Path> files = Files.list(HOST.gameDir.resolve("playerdata"))) {
            assertTrue(Files.readString(files.findFirst().orElseThrow()).contains("CasesMod_Pending:{"));
        }
        String reminder = "[chat] [CasesMod] You have 1 pending reward(s)! Use /casesmod claim to collect them.";
        // The same reminder is sent on login and again on respawn after death.
        has(run("login"), reminder);
        has(run("die"), reminder);
        has(run("/casesmod claim", "inv"), "Claimed 1 pending reward(s).", "minecraft:gold_ingot x2");

        // Builds a dead player and a respawned one that share a UUID, stores single and multi
        // pending values on the dead one and posts the clone event. The respawned player's
        // persistent data must then equal the dead player's.
        MinecraftServer server = new MinecraftServer();
        ServerPlayer dead = new ServerPlayer(server, server.overworld(), UUID.randomUUID(), "Old");
        ServerPlayer respawned = new ServerPlayer(server, server.overworld(), dead.m_20148_(), "Old");
        dead.getPersistentData().m_128405_(PendingRewardManager.PLAYER_DATA_SINGLE, 1);
        dead.getPersistentData().m_128405_(PendingRewardManager.PLAYER_DATA_MULTI, 2);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead));
        assertEquals(dead.getPersistentData().toString(), respawned.getPersistentData().toString());
    }

    @Test
    void job18_leavingClearsTheCachedCases() {
        run("logout");
        // Leaving the game empties the case registry; logging in again fills it.
        assertEquals(0, CaseRegistry.getInstance().count());
        has(run("login", "/casesmod list"), "#1 — Default Case (9 items)");
    }
}
