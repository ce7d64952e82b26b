// Stand-in for the Bukkit server API: whatever throws or shoots a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
