/*
 * Keeps an in-memory list of named cuboid regions that is loaded once from regions.yml at
 * construction. Lookups scan this list without touching the disk. Each add and each successful
 * remove rewrites the whole file from the list, so the list and the file match after every change.
 */
package com.quasaza.managers;

import com.quasaza.QuasaZa;
import com.quasaza.models.SafeRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages cuboid safe regions.
 * Regions are stored in regions.yml in the plugin's data folder.
 */
public class SafeRegionManager {

    private final QuasaZa plugin;
    private final File regionsFile;
    /**
     * Regions are kept in load order, followed by additions in the order they were made.
     */
    private final List<SafeRegion> regions = new ArrayList<>();

    public SafeRegionManager(QuasaZa plugin) {
        this.plugin = plugin;
        // The file lives in the plugin's data folder and is only created by the first save.
        this.regionsFile = new File(plugin.getDataFolder(), "regions.yml");
        // Loading runs in the constructor, so the list is filled before any lookup.
        load();
    }

    /**
     * Returns true if the given location is inside any safe region.
     */
    public boolean isInSafeRegion(Location loc) {
        // A linear scan that returns on the first region whose contains check is true.
        for (SafeRegion r : regions) {
            if (r.contains(loc)) return true;
        }
        return false;
    }

    public void addRegion(SafeRegion region) {
        // Saves right after adding, so a new region is on disk before the log line is written.
        regions.add(region);
        save();
        plugin.getLogger().info("Safe region created: " + region);
    }

    public boolean removeRegion(String name) {
        // Names match case-insensitively, and every region with a matching name is removed. The
        // file is rewritten only if something was removed.
        boolean removed = regions.removeIf(r -> r.getName().equalsIgnoreCase(name));
        if (removed) save();
        return removed;
    }

    public List<SafeRegion> getRegions() {
        // Callers get a read-only view, so changes must go through addRegion and removeRegion to
        // be saved.
        return Collections.unmodifiableList(regions);
    }

    public int getRegionCount() {
        return regions.size();
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Persistence
    // ───────────────────────────────────────────────────────────────────────────

    private void load() {
        // A missing file or a missing top-level regions section leaves the list empty without
        // logging.
        if (!regionsFile.exists()) return;
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(regionsFile);
        if (!cfg.contains("regions")) return;

        // Each direct child key under regions is one region and becomes its name.
        for (String key : cfg.getConfigurationSection("regions").getKeys(false)) {
            String path = "regions." + key + ".";
            // A missing world falls back to "world"; missing coordinates default to 0 through
            // getInt.
            String world = cfg.getString(path + "world", "world");
            int x1 = cfg.getInt(path + "x1"), y1 = cfg.getInt(path + "y1"), z1 = cfg.getInt(path + "z1");
            int x2 = cfg.getInt(path + "x2"), y2 = cfg.getInt(path + "y2"), z2 = cfg.getInt(path + "z2");
            regions.add(new SafeRegion(key, world, x1, y1, z1, x2, y2, z2));
        }
        plugin.getLogger().info("Loaded " + regions.size() + " safe region(s).");
    }

    public void save() {
        // Built fresh from the list rather than loaded from disk, so removed regions drop out of
        // the file.
        FileConfiguration cfg = new YamlConfiguration();
        for (SafeRegion r : regions) {
            String path = "regions." + r.getName() + ".";
            cfg.set(path + "world", r.getWorld());
            // The saved corners are the region's min and max values under the keys x1..z2, which
            // load reads back as the two corners.
            cfg.set(path + "x1", r.getMinX());
            cfg.set(path + "y1", r.getMinY());
            cfg.set(path + "z1", r.getMinZ());
            cfg.set(path + "x2", r.getMaxX());
            cfg.set(path + "y2", r.getMaxY());
            cfg.set(path + "z2", r.getMaxZ());
        }
        try {
            // A failed write is only logged; the in-memory list keeps the change, so file and list
            // can differ until the next successful save.
            cfg.save(regionsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to save regions.yml: " + e.getMessage());
        }
    }
}
