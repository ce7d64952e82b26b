package com.quasaza;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

/** /combatlog, and commands banned during combat. */
class CommandTest extends ConsoleTest {

    @Test
    void combatlogShowsHelpStatusReloadsAndRefusesOthers() throws Exception {
        start();
        String help = play("/combatlog");
        assertTrue(help.contains("[console] === QuasaZa v1.2.0 ==="), help);
        assertTrue(help.contains("/combatlog delregion <name> - Delete a safe region"), help);

        String status = play("join alice", "join bob", "hit alice bob", "/combatlog status");
        assertTrue(status.contains("Active fights: 1"), status);
        assertTrue(status.matches("(?s).* - alice vs bob \\((9|10)s left\\).*"), status);

        Files.writeString(data().resolve("config.yml"), "\ncombat-duration: 3\n", StandardOpenOption.APPEND);
        String reloaded = play("/combatlog reload", "join carol", "join dave", "hit carol dave", "/combatlog status");
        assertTrue(reloaded.contains("Configuration reloaded."), reloaded);
        assertTrue(reloaded.matches("(?s).* - carol vs dave \\((2|3)s left\\).*"), reloaded);

        assertTrue(play("/combatlog zap").contains("[console] Unknown subcommand. Use /combatlog for help."));
        assertTrue(play("as alice /combatlog status").contains("[alice] You don't have permission."));
    }

    @Test
    void bannedCommandsAreBlockedOnlyDuringCombat() throws Exception {
        start();
        String untagged = play("join alice", "join bob", "join carol", "as carol /home");
        assertFalse(untagged.contains("cancelled"), untagged);

        String blocked = play("hit alice bob", "as alice /home bed", "as alice /SPAWN");
        assertTrue(blocked.contains("[alice] You cannot use that command while in combat!\ncancelled\n"
                + "[alice] You cannot use that command while in combat!\ncancelled\n"), blocked);

        String allowed = play("as alice /combatlog status", "as carol /home");
        assertFalse(allowed.contains("cancelled"), allowed);
        assertTrue(allowed.contains("[alice] You don't have permission."), allowed);

        Files.writeString(data().resolve("config.yml"), "\nbanned-commands: ['*']\n", StandardOpenOption.APPEND);
        String all = play("/combatlog reload", "as alice /combatlog status");
        assertTrue(all.contains("[alice] You cannot use that command while in combat!\ncancelled"), all);
    }
}
