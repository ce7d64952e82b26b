// Stand-in for the Bukkit server API: the hand a player acts with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
