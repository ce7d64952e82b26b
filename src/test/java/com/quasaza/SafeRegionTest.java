package com.quasaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Safe regions: saved ones loading, PvP inside, listing and deleting, and fleeing into one. */
class SafeRegionTest extends ConsoleTest {

    /** Saves two regions, the first with its corners given upper first. */
    private void saveRegions() throws Exception {
        Files.createDirectories(data());
        Files.writeString(data().resolve("regions.yml"), """
                regions:
                  spawn: {world: world, x1: 20, y1: 70, z1: 20, x2: 10, y2: 60, z2: 10}
                  arena: {world: world, x1: 100, y1: 0, z1: 100, x2: 110, y2: 10, z2: 110}
                """);
    }

    @Test
    void savedRegionsLoadAndCancelPvpWhenEitherPlayerIsInside() throws Exception {
        saveRegions();
        start("combat-duration: 5");
        String started = play();
        assertTrue(started.contains("[QuasaZa] Loaded 2 safe region(s)."), started);
        assertTrue(started.contains("[QuasaZa] Safe regions     : 2"), started);

        assertEquals("", play("join alice", "join bob", "move alice 20 64 20"));
        String inside = play("hit bob alice", "hit alice bob");
        assertTrue(inside.contains("[bob] You cannot PvP in a safe region!\ncancelled\n"
                + "[alice] You cannot PvP in a safe region!\ncancelled\n"), inside);
        assertFalse(inside.contains("tagged"), inside);

        assertTrue(play("join carol nether", "join dave nether", "move carol 15 64 15", "hit dave carol")
                .contains("[carol] You have been tagged in combat with dave!"));
        assertTrue(play("move alice 21 64 20", "hit bob alice")
                .contains("[alice] You have been tagged in combat with bob!"));
    }

    @Test
    void regionsAreListedAndDeleted() throws Exception {
        start();
        assertTrue(play("/combatlog regions").contains("[console] No safe regions defined."));
        stop();

        saveRegions();
        start();
        String listed = play("/combatlog regions");
        assertTrue(listed.contains("[console] Safe regions (2):\n"
                + "[console]  - spawn [world] (10, 60, 10) -> (20, 70, 20)\n"
                + "[console]  - arena [world] (100, 0, 100) -> (110, 10, 110)\n"), listed);

        String deleted = play("/combatlog delregion SPAWN", "/combatlog delregion spawn", "/combatlog delregion");
        assertTrue(deleted.contains("[console] Region 'SPAWN' removed.\n"
                + "[console] No region named 'spawn' found.\n"
                + "[console] Usage: /combatlog delregion <name>\n"), deleted);
        String saved = Files.readString(data().resolve("regions.yml"));
        assertFalse(saved.contains("spawn"), saved);
        assertTrue(saved.contains("arena"), saved);
    }

    @Test
    void taggedPlayerCannotWalkIntoASafeRegion() throws Exception {
        saveRegions();
        start("combat-duration: 1");
        play("join alice", "join bob", "join carol", "hit alice bob");
        Player bob = player("bob");

        String fled = play("move bob 5 64 5", "move bob 15 64 15");
        assertTrue(fled.endsWith("[bob] You cannot enter a safe region while in combat!\ncancelled\n"), fled);
        assertEquals(5, bob.getLocation().getBlockX());

        String inside = play("perm alice quasaza.admin", "as alice /wand", "click alice left 4 60 4",
                "click alice right 6 70 6", "move bob 5 64 6", "move bob 7 64 7", "move bob 5 64 5");
        assertTrue(inside.endsWith("created.\ncancelled\n[bob] You cannot enter a safe region while in combat!\n"
                + "cancelled\n"), inside);

        String walked = play("move carol 15 64 15", "wait 2.5", "move bob 15 64 15");
        assertTrue(walked.contains("[bob] You are no longer in combat."), walked);
        assertFalse(walked.contains("cancelled"), walked);
        assertEquals(15, bob.getLocation().getBlockX());
    }
}
