package com.quasaza;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** How a fight ends beyond death and timer: logging out, the countdown bar, and the Discord post. */
class TranscriptTest extends ConsoleTest {

    private HttpServer webhook;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());

    /** Starts a webhook listener on this machine that answers every post with status; returns its URL. */
    private String webhook(int status) throws Exception {
        webhook = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        webhook.createContext("/", exchange -> {
            posts.add(exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        webhook.start();
        return "http://127.0.0.1:" + webhook.getAddress().getPort() + "/hook";
    }

    @AfterEach
    void stopWebhook() {
        if (webhook != null) webhook.stop(0);
    }

    @Test
    void loggingOutInCombatKillsTheQuitter() throws Exception {
        start();
        play("join alice", "join bob", "join carol", "hit alice bob");
        Player alice = player("alice");
        Player carol = player("carol");

        String quit = play("quit alice", "/combatlog status");
        assertEquals(0.0, alice.getHealth());
        assertTrue(quit.contains("[bob] alice logged out during combat and was killed!"), quit);
        assertTrue(quit.contains("[broadcast] alice logged out during combat and was killed!"), quit);
        assertTrue(quit.contains("Active fights: 0"), quit);

        assertFalse(play("quit carol").contains("broadcast"));
        assertEquals(20.0, carol.getHealth());
        String transcript = stop();
        assertTrue(transcript.contains("Winner: bob\n[QuasaZa] End reason: PLAYER_LOGGED_OUT"), transcript);
    }

    @Test
    void actionBarCountsDownWhileTheFightLasts() throws Exception {
        start("combat-duration: 3");
        String bars = play("join alice", "join bob", "hit alice bob", "wait 3.5");
        assertTrue(bars.contains("[bob action bar] You are in combat with alice for "), bars);
        Matcher alice = Pattern.compile("\\[alice action bar] You are in combat with bob for (\\d+)s").matcher(bars);
        List<Integer> seconds = new ArrayList<>();
        while (alice.find()) seconds.add(Integer.parseInt(alice.group(1)));
        assertTrue(seconds.size() >= 2, bars);
        for (int i = 1; i < seconds.size(); i++) assertTrue(seconds.get(i) < seconds.get(i - 1), bars);

        assertTrue(bars.contains("You are no longer in combat."), bars);
        assertFalse(play("wait 1.5").contains("action bar"));
    }

    @Test
    void fightTranscriptsArePostedToTheWebhook() throws Exception {
        start("combat-duration: 1", "discord: {enabled: true, webhook-url: '" + webhook(204) + "'}");
        String ended = play("join alice", "join bob", "item alice 0 DIAMOND_SWORD 1 sharpness=5",
                "hit alice bob", "hit alice bob", "die bob", "hit alice bob", "wait 2.5");
        String logged = ended + stop();
        assertTrue(logged.contains("[QuasaZa] === Fight Transcript ==="), logged);
        assertTrue(logged.contains("alice hits: 2 (0 crits)"), logged);
        assertEquals(2, posts.size(), logged);

        String died = posts.stream().filter(p -> p.contains("Player died")).findFirst().orElseThrow();
        assertTrue(died.startsWith("application/json {\"username\":\"CombatLog\",\"embeds\":[{"
                + "\"title\":\"⚔ Fight Transcript — alice vs bob\",\"color\":16711680,"), died);
        assertTrue(died.contains("{\"name\":\"🗡 alice → bob\",\"value\":\"Total: **2**  Crits: **0**  Normal: **2**\","
                + "\"inline\":true}"), died);
        assertTrue(died.contains("**Diamond Sword** — 2 times"), died);
        assertTrue(died.contains("**Slot 1 (Diamond Sword)** — Sharpness V"), died);
        assertTrue(died.contains("\"**Hotbar:**\\n  [0] Diamond Sword\""), died);
        assertTrue(died.contains("🏆 **alice**"), died);
        assertTrue(died.contains("\"footer\":{\"text\":\"QuasaZa v1.2.0 • "), died);

        String expired = posts.stream().filter(p -> p.contains("Timer expired")).findFirst().orElseThrow();
        assertTrue(expired.contains("Draw / No winner"), expired);
    }

    @Test
    void failedOrSwitchedOffPostsSendNothingButTheWarning() throws Exception {
        start("discord: {enabled: true, webhook-url: '" + webhook(500) + "'}");
        play("join alice", "join bob", "hit alice bob", "die bob");
        assertTrue(stop().contains("[QuasaZa] Failed to post Discord transcript: "));
        assertEquals(1, posts.size());

        String url = "http://127.0.0.1:" + webhook.getAddress().getPort();
        start("discord: {enabled: false, webhook-url: '" + url + "/hook'}");
        play("join alice", "join bob", "hit alice bob", "die bob");
        stop();
        start("discord: {enabled: true, webhook-url: '" + url + "/YOUR_WEBHOOK'}");
        play("join alice", "join bob", "hit alice bob", "die bob");
        assertFalse(stop().contains("Failed"));
        assertEquals(1, posts.size());
    }
}
