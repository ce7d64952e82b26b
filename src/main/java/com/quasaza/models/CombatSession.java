/*
 * Tracks one two-player fight: a rolling expiry timer, hit and crit counts in each direction,
 * per-player weapon and potion tallies, the first inventory snapshot of each player, start and end
 * locations, and the outcome. The recording methods route by UUID to the player-1 or player-2
 * fields and silently ignore any other UUID. Stats, timer, snapshots and end state share the
 * instance lock; the location methods and identity getters do not take it. markFinalized is a
 * one-shot guard for end handling, while setWinner stays independently callable.
 */
package com.quasaza.models;

import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class CombatSession {

    /**
     * Recorded together with the winner name by setWinner; it stays null until then.
     */
    public enum EndReason {
        PLAYER_DIED,
        PLAYER_LOGGED_OUT,
        TIMER_EXPIRED
    }

    // ── Identity ─────────────────────────────────────────────────────────────
    private final UUID      player1Uuid;
    private final String    player1Name;
    private final UUID      player2Uuid;
    private final String    player2Name;
    private final long      startEpochSeconds;
    /**
     * Starts at start + duration and is moved forward by resetTimer, e.g. start 1000 and duration
     * 15 give 1015, and a reset at 1010 gives 1025.
     */
    private long            expiresAt;          // epoch second when combat ends — mutable
    private final int       configuredDuration;

    // ── Attacker stats ──────────────────────────────────────────────────────
    // hitsP1toP2 = number of hits P1 landed on P2
    private int hitsP1toP2  = 0;
    /**
     * Crits are counted in both the hit and the crit field, so each crit field is a subset of its
     * hit field.
     */
    private int hitsP2toP1  = 0;
    private int critsP1toP2 = 0;
    private int critsP2toP1 = 0;

    // ── Weapons used (name → hit count) ──────────────────────────────────────
    private final Map<String, Integer> weaponsP1 = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so iteration lists weapon names in the order each was first used.
     */
    private final Map<String, Integer> weaponsP2 = new LinkedHashMap<>();

    // ── Potions used (name → count) ──────────────────────────────────────────
    private final Map<String, Integer> potionsP1 = new LinkedHashMap<>();
    private final Map<String, Integer> potionsP2 = new LinkedHashMap<>();

    // ── Inventory snapshots (only the first snapshot is kept) ────────────────
    private ItemStack[] inventoryP1 = null;
    /**
     * Stay null until the first snapshot call, and the getters return null before that.
     */
    private ItemStack[] inventoryP2 = null;

    // ── Location ─────────────────────────────────────────────────────────────
    private Location startLocation = null;
    private Location endLocation   = null;
    /**
     * Filled from the start location, or from the end location if no start location set it; the
     * getter maps null to "unknown".
     */
    private String   worldName     = null;

    // ── End state ─────────────────────────────────────────────────────────────
    private boolean   finalized = false;
    private String    winnerName = null;
    private EndReason endReason  = null;

    // ─────────────────────────────────────────────────────────────────────────
    // Constructor
    // ─────────────────────────────────────────────────────────────────────────
    public CombatSession(UUID p1Uuid, String p1Name,
                         UUID p2Uuid, String p2Name,
                         int durationSeconds) {
        this.player1Uuid       = p1Uuid;
        this.player1Name       = p1Name;
        this.player2Uuid       = p2Uuid;
        this.player2Name       = p2Name;
        this.configuredDuration = durationSeconds;
        // Second precision from the wall clock, so all timer arithmetic below is in whole epoch
        // seconds.
        this.startEpochSeconds = Instant.now().getEpochSecond();
        this.expiresAt         = this.startEpochSeconds + durationSeconds;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Timer
    // ─────────────────────────────────────────────────────────────────────────

    /** Resets timer to full duration. */
    public synchronized void resetTimer() {
        // Measured from now, not from the old expiry, so repeated hits keep the session alive for
        // a full duration after the latest reset.
        this.expiresAt = Instant.now().getEpochSecond() + configuredDuration;
    }

    public synchronized boolean isExpired() {
        // Uses >= so the session counts as expired during the very second equal to expiresAt.
        return Instant.now().getEpochSecond() >= expiresAt;
    }

    public synchronized int getSecondsRemaining() {
        // Clamped to 0 once past expiry, so callers never see negative seconds.
        return (int) Math.max(0, expiresAt - Instant.now().getEpochSecond());
    }

    /** Seconds elapsed since the session started. */
    public long getDurationSeconds() {
        // Counts from the fixed start regardless of resets, so it can exceed the configured
        // duration.
        return Instant.now().getEpochSecond() - startEpochSeconds;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Stat recording
    // ─────────────────────────────────────────────────────────────────────────

    public synchronized void registerHit(UUID attackerUuid, boolean isCrit, String weaponName) {
        // attackerUuid must be non-null or equals throws; a UUID matching neither player records
        // nothing.
        if (attackerUuid.equals(player1Uuid)) {
            hitsP1toP2++;
            if (isCrit) critsP1toP2++;
            // merge inserts 1 for a new weapon name and adds 1 to an existing count.
            weaponsP1.merge(weaponName, 1, Integer::sum);
        } else if (attackerUuid.equals(player2Uuid)) {
            hitsP2toP1++;
            if (isCrit) critsP2toP1++;
            weaponsP2.merge(weaponName, 1, Integer::sum);
        }
    }

    public synchronized void registerPotion(UUID playerUuid, String potionName) {
        // Same routing as registerHit: a non-participant UUID is ignored and a null UUID throws.
        if (playerUuid.equals(player1Uuid)) potionsP1.merge(potionName, 1, Integer::sum);
        else if (playerUuid.equals(player2Uuid)) potionsP2.merge(potionName, 1, Integer::sum);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Inventory snapshot
    // ─────────────────────────────────────────────────────────────────────────

    public synchronized void snapshotInventoryP1(ItemStack[] contents) {
        // Only the first call stores anything; each stack is cloned so later changes to the live
        // inventory leave the snapshot as it was.
        if (inventoryP1 == null) inventoryP1 = cloneContents(contents);
    }

    public synchronized void snapshotInventoryP2(ItemStack[] contents) {
        if (inventoryP2 == null) inventoryP2 = cloneContents(contents);
    }

    private ItemStack[] cloneContents(ItemStack[] src) {
        // A null source still yields a non-null empty array, which counts as the snapshot and
        // blocks later ones.
        if (src == null) return new ItemStack[0];
        ItemStack[] copy = new ItemStack[src.length];
        for (int i = 0; i < src.length; i++) {
            copy[i] = src[i] != null ? src[i].clone() : null;
        }
        return copy;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Location
    // ─────────────────────────────────────────────────────────────────────────

    public void setStartLocation(Location loc) {
        // The first non-null location wins; if its world is null, "unknown" is stored, and
        // setEndLocation then never replaces it because worldName is no longer null.
        if (loc != null && this.startLocation == null) {
            this.startLocation = loc.clone();
            this.worldName     = loc.getWorld() != null ? loc.getWorld().getName() : "unknown";
        }
    }

    public void setEndLocation(Location loc) {
        if (loc != null) {
            // Unlike the start location, each call overwrites the previous end location.
            this.endLocation = loc.clone();
            if (this.worldName == null && loc.getWorld() != null) {
                this.worldName = loc.getWorld().getName();
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // End / finalize
    // ─────────────────────────────────────────────────────────────────────────

    public synchronized void setWinner(String name, EndReason reason) {
        // Not checked against finalized, so a later call overwrites an earlier winner and reason.
        this.winnerName = name;
        this.endReason  = reason;
    }

    /**
     * Atomically marks as finalized. Returns false if already finalized.
     */
    public synchronized boolean markFinalized() {
        // The first call returns true and every later call returns false, letting only one caller
        // run the end handling.
        if (finalized) return false;
        finalized = true;
        return true;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Getters
    // ─────────────────────────────────────────────────────────────────────────

    public UUID   getPlayer1Uuid()  { return player1Uuid; }
    public String getPlayer1Name()  { return player1Name; }
    public UUID   getPlayer2Uuid()  { return player2Uuid; }
    public String getPlayer2Name()  { return player2Name; }

    public int    getConfiguredDuration()  { return configuredDuration; }
    public long   getStartEpochSeconds()   { return startEpochSeconds; }

    public synchronized int getHitsP1toP2()  { return hitsP1toP2; }
    public synchronized int getHitsP2toP1()  { return hitsP2toP1; }
    public synchronized int getCritsP1toP2() { return critsP1toP2; }
    public synchronized int getCritsP2toP1() { return critsP2toP1; }

    /**
     * Hits minus crits, e.g. 10 hits with 3 crits gives 7 normal hits.
     */
    public synchronized int getNormalHitsP1toP2() { return hitsP1toP2 - critsP1toP2; }
    public synchronized int getNormalHitsP2toP1() { return hitsP2toP1 - critsP2toP1; }

    /**
     * A read-only view over the live map, so it reflects later hits, and iteration by the caller
     * happens outside this lock.
     */
    public synchronized Map<String, Integer> getWeaponsP1() { return Collections.unmodifiableMap(weaponsP1); }
    public synchronized Map<String, Integer> getWeaponsP2() { return Collections.unmodifiableMap(weaponsP2); }

    public synchronized Map<String, Integer> getPotionsP1() { return Collections.unmodifiableMap(potionsP1); }
    public synchronized Map<String, Integer> getPotionsP2() { return Collections.unmodifiableMap(potionsP2); }

    /**
     * Returns the stored array itself, so changes made by a caller alter the snapshot.
     */
    public synchronized ItemStack[] getInventoryP1() { return inventoryP1; }
    public synchronized ItemStack[] getInventoryP2() { return inventoryP2; }

    public Location getStartLocation() { return startLocation; }
    public Location getEndLocation()   { return endLocation; }
    public String   getWorldName()     { return worldName != null ? worldName : "unknown"; }

    public synchronized String    getWinnerName() { return winnerName; }
    public synchronized EndReason getEndReason()  { return endReason; }

    /** Returns the opponent's UUID for the given player. */
    public UUID getOpponentUuid(UUID player) {
        // Returns null for a UUID that is not in the session; a null argument throws.
        if (player.equals(player1Uuid)) return player2Uuid;
        if (player.equals(player2Uuid)) return player1Uuid;
        return null;
    }

    /** Returns the opponent's name for the given player. */
    public String getOpponentName(UUID player) {
        // Falls back to "Unknown" instead of null when the UUID is not a participant.
        if (player.equals(player1Uuid)) return player2Name;
        if (player.equals(player2Uuid)) return player1Name;
        return "Unknown";
    }

    public boolean involves(UUID uuid) {
        // A null argument yields false here, since equals is called on the stored UUIDs.
        return player1Uuid.equals(uuid) || player2Uuid.equals(uuid);
    }
}
