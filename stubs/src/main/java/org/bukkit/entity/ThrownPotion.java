// Stand-in for the Bukkit server API: a splash or lingering potion in flight.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class ThrownPotion extends Entity {

    private final ItemStack item;
    private final ProjectileSource shooter;

    public ThrownPotion(ItemStack item, ProjectileSource shooter) {
        this.item = item;
        this.shooter = shooter;
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
