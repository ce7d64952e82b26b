package com.quasaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Starting, tagging, hit and potion counting, and the two ordinary ends of a fight. */
class CombatTest extends ConsoleTest {

    @Test
    void startsWithDefaultConfigAndStopEndsAllFights() throws Exception {
        start();
        String started = play();
        assertTrue(Files.readString(data().resolve("config.yml")).contains("combat-duration: 10"));
        assertTrue(started.contains("[QuasaZa] QuasaZa v1.2.0 enabled!"), started);
        assertTrue(started.contains("[QuasaZa] Combat duration  : 10s"), started);
        assertTrue(started.contains("[QuasaZa] Safe regions     : 0"), started);
        assertTrue(started.contains("[QuasaZa] Discord webhook  : disabled"), started);

        play("join alice", "join bob", "hit alice bob");
        assertEquals(1, QuasaZa.getInstance().getCombatManager().getActiveCombatCount());
        assertTrue(stop().contains("[QuasaZa] QuasaZa disabled."));
        assertEquals(0, QuasaZa.getInstance().getCombatManager().getActiveCombatCount());
    }

    @Test
    void hitsTagBothAndCountHitsCritsAndWeaponsAndRestartTheTimer() throws Exception {
        start("combat-duration: 4");
        String tagged = play("join alice", "join bob", "item alice 0 DIAMOND_SWORD", "hit alice bob");
        assertTrue(tagged.contains("[alice] You have been tagged in combat with bob!"), tagged);
        assertTrue(tagged.contains("[bob] You have been tagged in combat with alice!"), tagged);

        // Without the restart the fight would end 4 s after the first hit.
        String later = play("wait 2.5", "fall bob", "hit bob alice", "land bob", "hit alice bob", "wait 2.5",
                "/combatlog status", "die bob");
        assertFalse(later.contains("tagged"), later);
        assertTrue(later.contains("Active fights: 1"), later);

        String transcript = stop();
        assertTrue(transcript.contains("alice hits: 2 (0 crits)"), transcript);
        assertTrue(transcript.contains("bob hits: 1 (1 crits)"), transcript);
        assertTrue(transcript.contains("Weapons P1: {Diamond Sword=2}"), transcript);
        assertTrue(transcript.contains("Weapons P2: {Fist=1}"), transcript);
        assertTrue(transcript.contains("Winner: alice"), transcript);
        assertTrue(transcript.contains("End reason: PLAYER_DIED"), transcript);
    }

    @Test
    void bypassPlayersAndLeftOutWorldsAreNeverTagged() throws Exception {
        start("enabled-worlds: [world]");
        String hits = play("join alice", "join bob", "perm alice quasaza.bypass", "hit alice bob", "hit bob alice",
                "join carol nether", "join dave nether", "hit carol dave", "/combatlog status");
        assertFalse(hits.contains("tagged"), hits);
        assertTrue(hits.contains("Active fights: 0"), hits);
    }

    @Test
    void potionsCountOnlyForTaggedPlayers() throws Exception {
        start();
        play("join alice", "join bob", "drink alice SPEED", "hit alice bob",
                "drink alice SPEED", "throw bob INSTANT_HEAL", "die bob");
        String transcript = stop();
        assertTrue(transcript.contains("Potions P1: {Potion of Speed=1}"), transcript);
        assertTrue(transcript.contains("Potions P2: {Splash Potion of Instant Heal=1}"), transcript);
    }

    @Test
    void fightEndsWhenTheTimerRunsOut() throws Exception {
        start("combat-duration: 1");
        String ended = play("join alice", "join bob", "hit alice bob", "wait 2.5", "/combatlog status");
        assertTrue(ended.contains("[alice] You are no longer in combat."), ended);
        assertTrue(ended.contains("[bob] You are no longer in combat."), ended);
        assertTrue(ended.contains("Active fights: 0"), ended);
        String transcript = stop();
        assertTrue(transcript.contains("Winner: None"), transcript);
        assertTrue(transcript.contains("End reason: TIMER_EXPIRED"), transcript);
    }

    @Test
    void aFightThatEndsLeavesTheNewerFightOfItsPlayerTagged() throws Exception {
        start("combat-duration: 4");
        // alice's fight with bob runs out while her later fight with carol still lasts.
        String ended = play("join alice", "join bob", "join carol", "hit alice bob", "wait 3.5",
                "hit alice carol", "wait 2.3", "quit alice");
        assertTrue(ended.contains("[bob] You are no longer in combat."), ended);
        assertFalse(ended.contains("[alice] You are no longer in combat."), ended);
        assertTrue(ended.contains("[broadcast] alice logged out during combat and was killed!"), ended);
    }
}
