// Stand-in for the Bukkit server API: an online player on the stand-in server. What it is told is
// printed as "[name] text" and its action bar as "[name action bar] text". The console gives it no way
// to fly, swim, sprint or take potion effects, so those states stay off.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, ProjectileSource {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean onGround = true;
    private Vector velocity = new Vector(0, 0, 0);
    private double health = 20.0;
    private boolean online = true;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        // As an offline-mode server derives it, so a player who joins again keeps the same UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        server.tell(name, message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location to) {
        location = to.clone();
    }

    public boolean isOnGround() {
        return onGround;
    }

    public Vector getVelocity() {
        return velocity;
    }

    /** Falling from a jump: off the ground, moving down; or back on the ground. */
    public void setFalling(boolean falling) {
        onGround = !falling;
        velocity = new Vector(0, falling ? -0.5 : 0, 0);
    }

    public boolean isFlying() {
        return false;
    }

    public boolean isSwimming() {
        return false;
    }

    public boolean isSprinting() {
        return false;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return false;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            server.tell(type == ChatMessageType.ACTION_BAR ? name + " action bar" : name,
                    BaseComponent.toLegacyText(components));
        }
    }
}
