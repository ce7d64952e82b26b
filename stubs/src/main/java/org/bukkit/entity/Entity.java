// Stand-in for the Bukkit server API: the common type of players and thrown potions.
package org.bukkit.entity;

public class Entity {
}
