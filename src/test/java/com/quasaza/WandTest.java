/*
 * Checks the region wand end to end: play() feeds console lines such as join, perm, as and click,
 * and the tests assert on the printed replies, the /combatlog regions listing and regions.yml. Two
 * clicks in one world make a region, named by /wand or else region1, region2 and so on;
 * cross-world selections and players without quasaza.admin make none.
 */
package com.quasaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** /wand and drawing safe regions with it. */
class WandTest extends ConsoleTest {

    @Test
    void namedWandDrawsThatRegion() throws Exception {
        start();
        String given = play("join alice", "perm alice quasaza.admin", "as alice /wand spawn area");
        assertTrue(given.contains("[alice] Safe Region Wand given! Region will be named: spawn_area"), given);

        String drawn = play("click alice left 10 60 10", "click alice right 20 70 5", "/combatlog regions");
        // The left click's interact event is cancelled, so the server prints "cancelled" right
        // after the corner message.
        assertTrue(drawn.contains("[alice] Corner 1 set at 10, 60, 10.\ncancelled\n"), drawn);
        assertTrue(drawn.contains("[alice] Safe region 'spawn_area' created."), drawn);
        // Corners are stored as per-axis minimum and maximum: z 10 and 5 give 5 to 10.
        assertTrue(drawn.contains("[console]  - spawn_area [world] (10, 60, 5) -> (20, 70, 10)"), drawn);
        String saved = Files.readString(data().resolve("regions.yml"));
        assertTrue(saved.contains("spawn_area:") && saved.contains("z1: 5") && saved.contains("z2: 10"), saved);
        // The name from /wand is not reused: this next selection is named region1.
        assertTrue(play("click alice left 0 60 0", "click alice right 1 61 1").contains("Safe region 'region1' created."));
    }

    @Test
    void unnamedSelectionsTakeTheFirstFreeNameAndNeedOneWorld() throws Exception {
        start();
        // The second pair clicks right before left and still makes a region.
        String drawn = play("join alice", "perm alice quasaza.admin", "as alice /wand",
                "click alice left 0 60 0", "click alice right 5 65 5",
                "click alice right 7 60 7", "click alice left 9 65 9");
        assertTrue(drawn.contains("Safe region 'region1' created."), drawn);
        assertTrue(drawn.contains("Safe region 'region2' created."), drawn);

        // Joining again makes a fresh player without permissions, so perm and /wand are repeated;
        // corner 1 was set in world, corner 2 in nether.
        String worlds = play("click alice left 0 60 0", "join alice nether", "perm alice quasaza.admin",
                "as alice /wand", "click alice right 5 65 5", "/combatlog regions");
        assertTrue(worlds.contains("[alice] Both corners must be in the same world."), worlds);
        assertTrue(worlds.contains("Safe regions (2):"), worlds);
        assertTrue(worlds.contains(" - region2 [world] (7, 60, 7) -> (9, 65, 9)"), worlds);
    }

    @Test
    void wandIsForPlayersWithAdminPermissionOnly() throws Exception {
        start();
        assertTrue(play("/wand").contains("[console] This command can only be used by a player."));
        assertTrue(play("join bob", "as bob /wand")
                .contains("[bob] You don't have permission to use this command."));

        player("bob").getInventory().setItem(0, QuasaZa.getInstance().getWandListener().createWand());
        // A wand held without the permission is ignored silently: no reply and no cancelled event.
        assertEquals("", play("click bob left 0 60 0", "click bob right 5 65 5"));
        assertTrue(play("/combatlog regions").contains("No safe regions defined."));
        assertFalse(Files.exists(data().resolve("regions.yml")));
    }
}
