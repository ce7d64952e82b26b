package com.quasaza;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/**
 * Starts QuasaZa through the stand-in server's console in a fresh working folder and plays console
 * lines on it, as a person would.
 */
abstract class ConsoleTest {

    @TempDir
    Path dir;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int seen;
    private int startedAt;
    private Console console;

    /** The plugin's data folder. */
    Path data() {
        return dir.resolve("plugins/QuasaZa");
    }

    /**
     * Starts the server. With settings, config.yml is the default one with those YAML lines appended;
     * a key given again there wins.
     */
    void start(String... settings) throws Exception {
        if (settings.length > 0) {
            Files.createDirectories(data());
            try (InputStream in = QuasaZa.class.getResourceAsStream("/config.yml")) {
                Files.writeString(data().resolve("config.yml"),
                        new String(in.readAllBytes(), UTF_8) + "\n" + String.join("\n", settings) + "\n");
            }
        }
        startedAt = printed.toString(UTF_8).length();
        console = new Console(dir.toFile(), new PrintStream(printed, true, UTF_8));
    }

    /** Plays the lines and returns what they printed. */
    String play(String... lines) {
        for (String line : lines) console.read(line);
        return news();
    }

    /**
     * Stops the server, which waits for async tasks such as transcripts, and returns all that was printed
     * since it started.
     */
    String stop() throws InterruptedException {
        console.stop();
        news();
        return printed.toString(UTF_8).substring(startedAt);
    }

    Player player(String name) {
        return console.getServer().getPlayer(name);
    }

    private String news() {
        String all = printed.toString(UTF_8);
        String news = all.substring(seen);
        seen = all.length();
        return news;
    }
}
