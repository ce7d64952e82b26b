/*
 * Tracks player-versus-player combat: tag opens or refreshes a CombatSession shared by both
 * fighters. Each session is stored once in activeSessions and under each fighter's UUID in
 * sessionMap. A repeating ticker, started in the constructor, sends each fighter an action-bar
 * countdown every second and ends sessions whose timer has run out. Death, logout and timer expiry
 * each record a winner and end reason, then finalizeSession drops the entries and schedules
 * postTranscript asynchronously, which logs to the console and posts a Discord embed of hits,
 * weapons, potions, enchantments and tag-time inventories. The public methods and the ticker body
 * all lock on this manager, so both collections change under one monitor.
 */
package com.quasaza.managers;

import com.quasaza.QuasaZa;
import com.quasaza.models.CombatSession;
import com.quasaza.util.ActionBarUtil;
import com.quasaza.util.DiscordWebhook;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

/**
 * CombatManager — handles all combat session state, timers, and transcript posting.
 */
public class CombatManager {

    /**
     * Supplies the ConfigManager read for every message, session and transcript, and is the owner
     * passed to the scheduler and logger calls.
     */
    private final QuasaZa plugin;

    /** Map of playerUUID → their active combat session. */
    private final Map<UUID, CombatSession> sessionMap = new HashMap<>();

    /** All active (non-expired) sessions. */
    private final Set<CombatSession> activeSessions = new HashSet<>();

    /**
     * Handle of the repeating action-bar task; it is set once by startTicker and cancelled only by
     * endAllCombat.
     */
    private BukkitTask tickerTask;

    public CombatManager(QuasaZa plugin) {
        this.plugin = plugin;
        // Scheduling starts at construction, so the first tick runs 20 ticks after this manager is
        // created and repeats until endAllCombat cancels it.
        startTicker();
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Tag a player in combat
    // ───────────────────────────────────────────────────────────────────────────

    /**
     * Tag both players and create/update the shared session.
     */
    public synchronized void tag(Player attacker, Player victim, boolean isCrit, String weaponName, Location hitLocation) {
        // Only the attacker's mapping is checked. If the attacker already fights this victim, the
        // hit joins that session, whichever of the two opened it. Otherwise a new session is made,
        // even when either player is tagged in some other fight.
        CombatSession existing = sessionMap.get(attacker.getUniqueId());
        if (existing != null && existing.involves(victim.getUniqueId())) {
            // Update the existing session — restart timer, record the hit
            existing.registerHit(attacker.getUniqueId(), isCrit, weaponName);
            // Restarting the timer on every hit means the countdown runs from the latest hit
            // between this pair, not from the tag.
            existing.resetTimer();
            // The end location follows the latest hit, while the start location stays where the
            // session was opened.
            existing.setEndLocation(hitLocation);
            return;
        }

        ConfigManager cfg = plugin.getConfigManager();
        // The configured duration is read once here and kept with the session; the transcript
        // prints it beside the actual duration.
        CombatSession session = new CombatSession(
                attacker.getUniqueId(), attacker.getName(),
                victim.getUniqueId(), victim.getName(),
                cfg.getCombatDuration());

        // The opening hit is recorded like any later one, so it appears in the hit totals.
        session.registerHit(attacker.getUniqueId(), isCrit, weaponName);
        session.setStartLocation(hitLocation);
        session.setEndLocation(hitLocation);
        // Inventories are captured only when a session is created, so the transcript shows gear at
        // tag time rather than at the end.
        session.snapshotInventoryP1(attacker.getInventory().getContents());
        session.snapshotInventoryP2(victim.getInventory().getContents());

        // Both UUIDs point at the same session object. Putting over an older mapping detaches that
        // player from the old fight, which stays in activeSessions until its own end path runs.
        // finalizeSession's two-argument remove then leaves the newer mapping in place.
        sessionMap.put(attacker.getUniqueId(), session);
        sessionMap.put(victim.getUniqueId(), session);
        activeSessions.add(session);

        // Only new sessions send the tag message; later hits in an existing session return early
        // without notifying anyone.
        notifyCombatTag(attacker, victim, cfg);
        notifyCombatTag(victim, attacker, cfg);
    }

    private void notifyCombatTag(Player player, Player opponent, ConfigManager cfg) {
        // Only the {opponent} placeholder is substituted; the rest of the configured text is sent
        // unchanged.
        String msg = cfg.getCombatTagMessage().replace("{opponent}", opponent.getName());
        player.sendMessage(msg);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Query helpers
    // ───────────────────────────────────────────────────────────────────────────

    public synchronized boolean isInCombat(UUID uuid) {
        // A player counts as in combat while sessionMap holds any session for them;
        // finalizeSession and endAllCombat are the only places that remove entries.
        return sessionMap.containsKey(uuid);
    }

    public synchronized CombatSession getSession(UUID uuid) {
        // Returns null when the player has no session.
        return sessionMap.get(uuid);
    }

    public synchronized int getActiveCombatCount() {
        // Count unique sessions (2 UUIDs per session)
        return activeSessions.size();
    }

    public synchronized Collection<CombatSession> getActiveSessions() {
        // The wrapper is a read-only view over the live set, not a copy. It reflects sessions
        // added or removed after this call, and iterating it is not covered by this method's lock.
        return Collections.unmodifiableSet(activeSessions);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Session end handlers
    // ───────────────────────────────────────────────────────────────────────────

    /** Called when a player dies. */
    public synchronized void handleDeath(Player died) {
        CombatSession session = sessionMap.get(died.getUniqueId());
        if (session == null) return;

        // The winner is the dead player's opponent, looked up by name through the session before
        // its map entries are removed.
        session.setWinner(session.getOpponentName(died.getUniqueId()), CombatSession.EndReason.PLAYER_DIED);
        finalizeSession(session);
    }

    /** Called when a player logs out. */
    public synchronized void handleLogout(Player quitter) {
        CombatSession session = sessionMap.get(quitter.getUniqueId());
        if (session == null) return;

        // Kill the quitter
        quitter.setHealth(0.0);

        // The logout is scored as a win for the opponent. It is recorded after the quitter's
        // health is set to zero and before the session is finalized.
        session.setWinner(session.getOpponentName(quitter.getUniqueId()), CombatSession.EndReason.PLAYER_LOGGED_OUT);

        UUID opponentUuid = session.getOpponentUuid(quitter.getUniqueId());
        if (opponentUuid != null) {
            Player opponent = Bukkit.getPlayer(opponentUuid);
            // The kill notice goes only to an opponent who is still online; the broadcast below
            // reaches everyone either way.
            if (opponent != null && opponent.isOnline()) {
                String killMsg = plugin.getConfigManager().getCombatLogKillMessage()
                        .replace("{player}", quitter.getName());
                opponent.sendMessage(killMsg);
            }
        }

        // Global broadcast
        Bukkit.broadcastMessage(ChatColor.RED + quitter.getName()
                + ChatColor.GRAY + " logged out during combat and was killed!");

        finalizeSession(session);
    }

    /** Called when the combat timer expires. */
    private synchronized void handleTimerExpiry(CombatSession session) {
        // A null winner marks the fight as undecided, and the transcript then shows Draw / No
        // winner.
        session.setWinner(null, CombatSession.EndReason.TIMER_EXPIRED);
        // Map entries are removed before the end message is sent, so it goes only to a player whom
        // no newer fight still tags.
        finalizeSession(session);

        // Notify both players
        String endMsg = plugin.getConfigManager().getCombatEndMessage();
        notifyPlayer(session.getPlayer1Uuid(), endMsg);
        notifyPlayer(session.getPlayer2Uuid(), endMsg);
    }

    private void notifyPlayer(UUID uuid, String message) {
        Player p = Bukkit.getPlayer(uuid);
        // Skips offline players and anyone isInCombat reports as tagged; that call reenters this
        // manager's monitor, which the caller already holds.
        if (p != null && p.isOnline() && !isInCombat(uuid)) p.sendMessage(message);
    }

    /**
     * Removes the set entry and each UUID entry that still points at this session, so a player's
     * newer fight stays tagged. The transcript is posted only if markFinalized returns true, which
     * keeps a session from being posted by more than one end path.
     */
    private void finalizeSession(CombatSession session) {
        // The two-argument remove deletes an entry only when the key still maps to this exact
        // session. A one-argument remove would untag a player from a newer fight whenever an older
        // one ended.
        sessionMap.remove(session.getPlayer1Uuid(), session);
        sessionMap.remove(session.getPlayer2Uuid(), session);
        activeSessions.remove(session);

        // The task captures the session object, and postTranscript reads it on another thread
        // after the lock held here is released.
        if (session.markFinalized()) {
            // Post async so we don't block the main thread
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> postTranscript(session));
        }
    }

    /** End all active combat sessions immediately and stop the ticker. */
    public synchronized void endAllCombat() {
        // Iterating over a copy lets the loop remove entries from activeSessions without a
        // ConcurrentModificationException.
        Set<CombatSession> copy = new HashSet<>(activeSessions);
        for (CombatSession session : copy) {
            // Every remaining session is labelled as a timer expiry with no winner.
            // finalizeSession is not called, so no transcript is posted and players get no end
            // message.
            session.setWinner(null, CombatSession.EndReason.TIMER_EXPIRED);
            activeSessions.remove(session);
            // Removing by key alone is enough here, because every session is being dropped and no
            // newer mapping can be lost.
            sessionMap.remove(session.getPlayer1Uuid());
            sessionMap.remove(session.getPlayer2Uuid());
        }
        // Once the task is cancelled, no more action bars are sent and no further expiry checks
        // run.
        if (tickerTask != null) tickerTask.cancel();
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Action bar ticker (runs every second)
    // ───────────────────────────────────────────────────────────────────────────

    private void startTicker() {
        // runTaskTimer runs the body on the main server thread with a 20-tick delay and period,
        // which is one second at the normal 20 ticks per second.
        tickerTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Locking on this matches the synchronized public methods, so a tag or end handler
            // cannot change the collections in the middle of this iteration.
            synchronized (this) {
                List<CombatSession> expired = new ArrayList<>();

                // Expired sessions are only collected during this loop. handleTimerExpiry removes
                // them from activeSessions, and doing that mid-loop would throw
                // ConcurrentModificationException.
                for (CombatSession session : activeSessions) {
                    if (session.isExpired()) {
                        expired.add(session);
                        continue;
                    }

                    // Send action bar to both players
                    sendActionBar(session.getPlayer1Uuid(), session.getPlayer2Name(),
                            session.getSecondsRemaining());
                    // Each player sees the other player's name, and the seconds remaining are read
                    // separately for each call.
                    sendActionBar(session.getPlayer2Uuid(), session.getPlayer1Name(),
                            session.getSecondsRemaining());
                }

                // Ending sessions after the loop has finished lets finalizeSession remove them
                // from the set without disturbing the iteration.
                for (CombatSession s : expired) {
                    handleTimerExpiry(s);
                }
            }
        }, 20L, 20L); // every second
    }

    private void sendActionBar(UUID uuid, String opponentName, int seconds) {
        Player p = Bukkit.getPlayer(uuid);
        // Offline or unknown players are skipped silently, while their session keeps counting
        // down.
        if (p == null || !p.isOnline()) return;

        // For example, a template of {opponent} - {time}s with opponent Alex and 12 seconds left
        // yields Alex - 12s.
        String msg = plugin.getConfigManager().getCombatActionBarMessage()
                .replace("{opponent}", opponentName)
                .replace("{time}", String.valueOf(seconds));

        ActionBarUtil.send(p, msg);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Transcript posting
    // ───────────────────────────────────────────────────────────────────────────

    private void postTranscript(CombatSession session) {
        ConfigManager cfg = plugin.getConfigManager();

        // Log to console
        if (cfg.isLogToConsole()) logToConsole(session);

        // Console logging happens first and does not depend on Discord being enabled.
        if (!cfg.isDiscordEnabled()) return;

        String url = cfg.getDiscordWebhookUrl();
        // A null, blank or placeholder-containing URL skips posting without raising an error.
        if (url == null || url.isBlank() || url.contains("YOUR_WEBHOOK")) return;

        // Any exception from building or sending the embed is caught and logged as a warning, so a
        // failure ends only this async task.
        try {
            DiscordWebhook webhook = new DiscordWebhook(url);
            webhook.setUsername(cfg.getDiscordBotUsername());

            DiscordWebhook.EmbedBuilder embed = new DiscordWebhook.EmbedBuilder();
            embed.setColor(cfg.getDiscordEmbedColor());
            embed.setTitle("⚔ Fight Transcript — "
                    + session.getPlayer1Name() + " vs " + session.getPlayer2Name());

            // Duration
            embed.addField("🕒 Combat Duration",
                    session.getDurationSeconds() + "s (timer: " + session.getConfiguredDuration() + "s)", true);

            // Locations
            Location startLoc = session.getStartLocation();
            // The coordinates are integer block positions. Both location strings use the session's
            // single world name.
            String startLocStr = startLoc != null
                    ? String.format("World: **%s**  X: **%d**  Y: **%d**  Z: **%d**",
                    session.getWorldName(), startLoc.getBlockX(), startLoc.getBlockY(), startLoc.getBlockZ())
                    : "Unknown";
            embed.addField("📍 Fight Start Location", startLocStr, false);

            Location endLoc = session.getEndLocation();
            String endLocStr = endLoc != null
                    ? String.format("World: **%s**  X: **%d**  Y: **%d**  Z: **%d**",
                    session.getWorldName(), endLoc.getBlockX(), endLoc.getBlockY(), endLoc.getBlockZ())
                    : "Unknown";
            embed.addField("📍 Fight End Location", endLocStr, false);

            // Hit stats
            embed.addField("🗡 " + session.getPlayer1Name() + " → " + session.getPlayer2Name(),
                    "Total: **" + session.getHitsP1toP2() + "**  " +
                            "Crits: **" + session.getCritsP1toP2() + "**  " +
                            "Normal: **" + session.getNormalHitsP1toP2() + "**", true);
            embed.addField("🗡 " + session.getPlayer2Name() + " → " + session.getPlayer1Name(),
                    "Total: **" + session.getHitsP2toP1() + "**  " +
                            "Crits: **" + session.getCritsP2toP1() + "**  " +
                            "Normal: **" + session.getNormalHitsP2toP1() + "**", true);

            // Weapons
            embed.addField("⚔ " + session.getPlayer1Name() + "'s Weapons",
                    formatMap(session.getWeaponsP1(), "times"), true);
            embed.addField("⚔ " + session.getPlayer2Name() + "'s Weapons",
                    formatMap(session.getWeaponsP2(), "times"), true);

            // Potions
            embed.addField("🧪 " + session.getPlayer1Name() + "'s Potions",
                    formatMap(session.getPotionsP1(), "used"), true);
            embed.addField("🧪 " + session.getPlayer2Name() + "'s Potions",
                    formatMap(session.getPotionsP2(), "used"), true);

            // Enchantments (at time of tag, from inventory snapshot)
            embed.addField("✨ " + session.getPlayer1Name() + "'s Enchantments",
                    formatEnchantments(session.getInventoryP1()), false);
            embed.addField("✨ " + session.getPlayer2Name() + "'s Enchantments",
                    formatEnchantments(session.getInventoryP2()), false);

            // Inventory (snapshot at tag time)
            embed.addField("🎒 " + session.getPlayer1Name() + "'s Inventory (at tag)",
                    formatInventory(session.getInventoryP1()), false);
            embed.addField("🎒 " + session.getPlayer2Name() + "'s Inventory (at tag)",
                    formatInventory(session.getInventoryP2()), false);

            // End reason
            String endReasonStr = switch (session.getEndReason()) {
                // Each end path sets one of these three reasons; the default branch covers any
                // other constant the enum may hold.
                case PLAYER_DIED      -> "Player died";
                case PLAYER_LOGGED_OUT -> "Player logged out (killed)";
                case TIMER_EXPIRED    -> "Timer expired";
                default               -> "Unknown";
            };
            embed.addField("🏁 End Reason", endReasonStr, true);

            // Winner
            String winnerDisplay = (session.getWinnerName() != null)
                    ? "🏆 **" + session.getWinnerName() + "**"
                    : "Draw / No winner";
            embed.addField("🏆 Winner", winnerDisplay, true);

            // The timestamp is the server's local time when this async task runs, not when the
            // fight ended.
            embed.setFooter("QuasaZa v1.2.0 • " +
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

            webhook.addEmbed(embed);
            webhook.execute();

        } catch (Exception e) {
            plugin.getLogger().warning("Failed to post Discord transcript: " + e.getMessage());
        }
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Format helpers
    // ───────────────────────────────────────────────────────────────────────────

    private String formatMap(Map<String, Integer> map, String unit) {
        // An empty map renders as italic None. Otherwise there is one line per entry in the map's
        // own iteration order, e.g. {Iron Sword=4} with unit times becomes **Iron Sword** — 4
        // times.
        if (map.isEmpty()) return "_None_";
        StringBuilder sb = new StringBuilder();
        map.forEach((name, count) ->
                sb.append("**").append(name).append("** — ").append(count).append(" ").append(unit).append("\n"));
        // trim drops the newline after the last entry.
        return sb.toString().trim();
    }

    private String formatEnchantments(ItemStack[] contents) {
        if (contents == null || contents.length == 0) return "_None_";
        // slots and slotLabels are parallel arrays, so index i labels slot slots[i]. In the player
        // inventory layout, 0–8 are the hotbar, 36–39 boots to helmet and 40 the off-hand, so main
        // inventory slots 9–35 are never listed here.
        int[] slots = {39, 38, 37, 36, 0, 1, 2, 3, 4, 5, 6, 7, 8, 40};
        String[] slotLabels = {"Helmet", "Chestplate", "Leggings", "Boots",
                "Slot 1", "Slot 2", "Slot 3", "Slot 4", "Slot 5",
                "Slot 6", "Slot 7", "Slot 8", "Slot 9", "Off-hand"};

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            int s = slots[i];
            // Shorter arrays are handled by skipping any slot past their end.
            if (s >= contents.length) continue;
            ItemStack item = contents[s];
            if (item == null || item.getType() == Material.AIR) continue;
            Map<Enchantment, Integer> enchants = item.getEnchantments();
            if (enchants.isEmpty()) continue;

            StringBuilder enchStr = new StringBuilder();
            enchants.forEach((ench, level) -> {
                // The enchantment key, without its namespace, is title-cased and its level
                // converted; e.g. key fire_aspect at level 2 gives Fire Aspect II.
                String enchName = titleCaseEnchant(ench.getKey().getKey());
                enchStr.append(enchName).append(" ").append(toRoman(level)).append(", ");
            });
            // Trim trailing ", "
            if (enchStr.length() > 2) enchStr.setLength(enchStr.length() - 2);

            // Use item custom name if available, else formatted material name
            String itemLabel = slotLabels[i];
            // A custom display name with color codes stripped takes priority over the material
            // name. For example, an unnamed DIAMOND_SWORD in index 0 is labelled Slot 1 (Diamond
            // Sword).
            ItemMeta meta = item.getItemMeta();
            if (meta != null && meta.hasDisplayName()) {
                itemLabel += " (" + ChatColor.stripColor(meta.getDisplayName()) + ")";
            } else {
                String raw = item.getType().name().replace("_", " ");
                StringBuilder formatted = new StringBuilder();
                for (String w : raw.split(" ")) {
                    if (!w.isEmpty()) formatted.append(Character.toUpperCase(w.charAt(0)))
                            .append(w.substring(1).toLowerCase()).append(" ");
                }
                itemLabel += " (" + formatted.toString().trim() + ")";
            }

            sb.append("**").append(itemLabel).append("** — ").append(enchStr).append("\n");
        }
        String result = sb.toString().trim();
        // An inventory with items but none enchanted in the listed slots still yields None.
        return result.isEmpty() ? "_None_" : result;
    }

    /** Converts "dragon_breath" → "Dragon Breath" */
    private String titleCaseEnchant(String key) {
        // Underscores become spaces before splitting, and empty words from doubled underscores are
        // skipped.
        StringBuilder sb = new StringBuilder();
        for (String w : key.replace("_", " ").split(" ")) {
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0)))
                    .append(w.substring(1).toLowerCase()).append(" ");
        }
        return sb.toString().trim();
    }

    private String toRoman(int level) {
        // Levels 1 to 10 become numerals; anything else, such as 0 or 255, is printed in decimal.
        return switch (level) {
            case 1  -> "I";
            case 2  -> "II";
            case 3  -> "III";
            case 4  -> "IV";
            case 5  -> "V";
            case 6  -> "VI";
            case 7  -> "VII";
            case 8  -> "VIII";
            case 9  -> "IX";
            case 10 -> "X";
            default -> String.valueOf(level);
        };
    }

    private String formatInventory(ItemStack[] contents) {
        if (contents == null || contents.length == 0) return "_Empty_";
        StringBuilder sb = new StringBuilder();

        // The bounds are inclusive: 0–8 for the hotbar, 9–35 for the main inventory and 36–39 for
        // armor, following the player inventory contents layout.
        appendSection(sb, "Hotbar",    contents, 0,  8);
        appendSection(sb, "Inventory", contents, 9,  35);
        appendSection(sb, "Armor",     contents, 36, 39);

        // The off-hand is read only when the array reaches index 40.
        if (contents.length > 40 && contents[40] != null && contents[40].getType() != Material.AIR)
            sb.append("Off-hand: ").append(itemName(contents[40])).append("\n");

        String result = sb.toString().trim();
        return result.isEmpty() ? "_Empty_" : result;
    }

    private void appendSection(StringBuilder sb, String label, ItemStack[] contents, int start, int end) {
        StringBuilder section = new StringBuilder();
        // Clamping end keeps short arrays in bounds. When start is past the clamp, e.g. a 36-item
        // array for Armor gives actualEnd 35 with start 36, the loop does nothing and no header is
        // added.
        int actualEnd = Math.min(end, contents.length - 1);
        for (int i = start; i <= actualEnd; i++) {
            ItemStack item = contents[i];
            if (item == null || item.getType() == Material.AIR) continue;
            section.append("  [").append(i).append("] ").append(itemName(item)).append("\n");
        }
        // A header appears only for a section with at least one non-air item.
        if (section.length() > 0)
            sb.append("**").append(label).append(":**\n").append(section);
    }

    private String itemName(ItemStack item) {
        // Null maps to Air, though both callers already skip null entries before calling this.
        if (item == null) return "Air";
        ItemMeta meta = item.getItemMeta();
        String name;
        if (meta != null && meta.hasDisplayName()) {
            name = ChatColor.stripColor(meta.getDisplayName());
        } else {
            String raw = item.getType().name().replace("_", " ");
            StringBuilder formatted = new StringBuilder();
            for (String w : raw.split(" ")) {
                if (!w.isEmpty()) formatted.append(Character.toUpperCase(w.charAt(0)))
                        .append(w.substring(1).toLowerCase()).append(" ");
            }
            name = formatted.toString().trim();
        }
        // A stack count above one is appended, e.g. a stack of 16 arrows gives Arrow x16.
        return item.getAmount() > 1 ? name + " x" + item.getAmount() : name;
    }

    /**
     * Writes a shorter plain-text summary with no locations, enchantments or inventories; the
     * weapon and potion maps print in their toString form.
     */
    private void logToConsole(CombatSession session) {
        plugin.getLogger().info("=== Fight Transcript ===");
        plugin.getLogger().info(session.getPlayer1Name() + " vs " + session.getPlayer2Name());
        plugin.getLogger().info("Duration: " + session.getDurationSeconds() + "s");
        plugin.getLogger().info(session.getPlayer1Name() + " hits: " + session.getHitsP1toP2()
                + " (" + session.getCritsP1toP2() + " crits)");
        plugin.getLogger().info(session.getPlayer2Name() + " hits: " + session.getHitsP2toP1()
                + " (" + session.getCritsP2toP1() + " crits)");
        plugin.getLogger().info("Weapons P1: " + session.getWeaponsP1());
        plugin.getLogger().info("Weapons P2: " + session.getWeaponsP2());
        plugin.getLogger().info("Potions P1: " + session.getPotionsP1());
        plugin.getLogger().info("Potions P2: " + session.getPotionsP2());
        plugin.getLogger().info("Winner: " + (session.getWinnerName() != null ? session.getWinnerName() : "None"));
        // The end reason prints as its enum constant name.
        plugin.getLogger().info("End reason: " + session.getEndReason());
        plugin.getLogger().info("========================");
    }
}
