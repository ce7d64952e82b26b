package com.quasaza.models;

import org.bukkit.Location;

/**
 * A named cuboid of blocks in one world where PvP is cancelled. Built from any two opposite corners;
 * both ends are inside.
 */
public class SafeRegion {

    private final String name;
    private final String world;

    // ── Bounds (inclusive) ───────────────────────────────────────────────────
    private final int minX, minY, minZ;
    private final int maxX, maxY, maxZ;

    public SafeRegion(String name, String world,
                      int x1, int y1, int z1,
                      int x2, int y2, int z2) {
        this.name  = name;
        this.world = world;
        this.minX  = Math.min(x1, x2);
        this.minY  = Math.min(y1, y2);
        this.minZ  = Math.min(z1, z2);
        this.maxX  = Math.max(x1, x2);
        this.maxY  = Math.max(y1, y2);
        this.maxZ  = Math.max(z1, z2);
    }

    /** True when the location's block lies in this region's world and between both corners. */
    public boolean contains(Location loc) {
        if (loc == null || loc.getWorld() == null || !world.equals(loc.getWorld().getName())) return false;
        int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
        return x >= minX && x <= maxX
            && y >= minY && y <= maxY
            && z >= minZ && z <= maxZ;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Getters
    // ─────────────────────────────────────────────────────────────────────────

    public String getName()  { return name; }
    public String getWorld() { return world; }

    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }

    @Override
    public String toString() {
        return name + " [" + world + "] (" + minX + ", " + minY + ", " + minZ
                + ") -> (" + maxX + ", " + maxY + ", " + maxZ + ")";
    }
}
