package com.quasaza.listeners;

import com.quasaza.QuasaZa;
import com.quasaza.managers.CombatManager;
import com.quasaza.managers.ConfigManager;
import com.quasaza.managers.SafeRegionManager;
import com.quasaza.models.CombatSession;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * ============================================================
 *  CombatListener
 * ============================================================
 *
 * The core combat handler.  The damage handler only acts when
 * a player damages another player (PvP).  Resolves:
 *
 *   • Whether the attack was a critical hit
 *   • The weapon / item used
 *   • Safe-region check
 *   • Potions drunk or thrown by a player in combat
 *   • Player deaths
 *
 * Using MONITOR priority means we run AFTER every other plugin
 * has had a chance to cancel or modify the event.  The only
 * event we cancel is PvP damage inside a safe region.
 */
public class CombatListener implements Listener {

    private final QuasaZa plugin;

    public CombatListener(QuasaZa plugin) {
        this.plugin = plugin;
    }

    // ── Main damage handler ──────────────────────────────────────
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {

        // Resolve both ends of the hit
        Entity damagerEntity = event.getDamager();
        Entity victimEntity  = event.getEntity();

        // Must be player-vs-player (PvP only)
        if (!(damagerEntity instanceof Player attacker)) return;
        // Only direct hits count. When the damager is a projectile, TNT or a pet, it is not a
        // Player, so such damage is never tagged.
        if (!(victimEntity  instanceof Player victim))   return;

        // ── Bypass check ─────────────────────────────────────────
        // Players with quasaza.bypass skip all processing
        if (attacker.hasPermission("quasaza.bypass")) return;
        // Bypass returns before the safe-region check. A bypass player's hits are therefore
        // neither cancelled nor tagged, even inside a safe region, and the damage itself goes
        // through.
        if (victim.hasPermission("quasaza.bypass"))   return;

        // ── World filter ─────────────────────────────────────────
        ConfigManager cfg = plugin.getConfigManager();
        // Only the attacker's world is checked; a direct hit means both players share that world.
        if (!cfg.isWorldEnabled(attacker.getWorld().getName())) return;

        // ── Safe-region check ────────────────────────────────────
        SafeRegionManager srm = plugin.getSafeRegionManager();
        // Either player standing in a safe region is enough to cancel. Because ignoreCancelled is
        // set, hits already cancelled by an earlier handler never reach this point.
        if (srm.isInSafeRegion(victim.getLocation()) || srm.isInSafeRegion(attacker.getLocation())) {
            // Cancel PvP only inside safe regions – let other plugins handle the rest
            event.setCancelled(true);
            attacker.sendMessage(ChatColor.RED + "You cannot PvP in a safe region!");
            return;
        }

        // ── Extract hit data ─────────────────────────────────────
        boolean isCrit     = isCriticalHit(attacker);
        String  weaponName = resolveWeaponName(attacker.getInventory().getItemInMainHand());

        // ── Tag both players ─────────────────────────────────────
        CombatManager cm = plugin.getCombatManager();
        cm.tag(attacker, victim, isCrit, weaponName, victim.getLocation());
    }

    // ── Death handling ───────────────────────────────────────────
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Every player death is passed on, with no PvP, world or bypass filtering applied here.
        plugin.getCombatManager().handleDeath(event.getEntity());
    }

    // ── Potion tracking ──────────────────────────────────────────
    /**
     * When a player drinks a potion mid-fight,
     * we want to record it against them.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemConsume(PlayerItemConsumeEvent event) {
        // Only drinkable potions count. Splash and lingering potions are never consumed; they are
        // caught in onProjectileLaunch.
        if (event.getItem().getType() != Material.POTION) return;

        Player player = event.getPlayer();
        CombatManager cm = plugin.getCombatManager();
        if (!cm.isInCombat(player.getUniqueId())) return;

        String potionName = resolvePotionName(event.getItem());
        CombatSession session = cm.getSession(player.getUniqueId());
        // isInCombat can be true while getSession still returns null, so the session is checked
        // again before use.
        if (session != null) {
            session.registerPotion(player.getUniqueId(), potionName);
        }
    }

    /**
     * Thrown potions – when a player throws a splash potion we
     * register that against the thrower if they are in combat.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        // ThrownPotion covers both splash and lingering potions.
        if (!(event.getEntity() instanceof ThrownPotion thrown)) return;

        ProjectileSource shooter = thrown.getShooter();
        // The shooter can be a dispenser or null, and neither is tracked.
        if (!(shooter instanceof Player player)) return;

        CombatManager cm = plugin.getCombatManager();
        if (!cm.isInCombat(player.getUniqueId())) return;

        String potionName = resolvePotionName(thrown.getItem());
        CombatSession session = cm.getSession(player.getUniqueId());
        if (session != null) {
            session.registerPotion(player.getUniqueId(), potionName);
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Weapon / state helpers
    // ─────────────────────────────────────────────────────────────

    /**
     * Determines whether the attacker's hit was a critical hit.
     *
     * Conditions checked:
     *   - Player is falling (velocity Y < 0)
     *   - Player is NOT on the ground
     *   - Player is NOT flying or swimming
     *   - Player does NOT have the Blindness potion effect
     *   - Player is NOT sprinting
     */
    private boolean isCriticalHit(Player player) {
        if (player.isOnGround())                              return false;
        if (player.isFlying())                               return false;
        if (player.isSwimming())                             return false;
        // Y velocity must be strictly negative, so a player at the exact top of a jump (0.0) never
        // scores a crit.
        if (player.getVelocity().getY() >= 0.0D)             return false;
        if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) return false;
        if (player.isSprinting())                            return false;
        return true;
    }

    /**
     * Resolves a human-readable weapon name from the held item.
     */
    private String resolveWeaponName(ItemStack item) {
        // An empty hand, whether null or AIR, is reported as "Fist".
        if (item == null || item.getType() == Material.AIR) return "Fist";

        // Prefer the custom display name if it exists
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            // Colour codes are stripped so a custom name shows as plain text.
            return ChatColor.stripColor(meta.getDisplayName());
        }

        // Convert SCREAMING_SNAKE_CASE → Title Case
        // e.g. DIAMOND_SWORD  →  "Diamond Sword"
        String raw = item.getType().name();
        StringBuilder sb = new StringBuilder();
        // For example, NETHERITE_SWORD gives "Netherite Sword". Empty pieces from doubled
        // underscores are skipped, and trim() removes the trailing space.
        for (String word : raw.split("_")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0)))
                  .append(word.substring(1).toLowerCase())
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Resolves a readable potion name like "Potion of Swiftness".
     */
    private String resolvePotionName(ItemStack item) {
        if (item == null) return "Unknown Potion";

        String prefix = switch (item.getType()) {
            case SPLASH_POTION   -> "Splash ";
            case LINGERING_POTION -> "Lingering ";
            default              -> "";
        };

        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            // A custom display name wins over the potion type, with the throw prefix kept, e.g. a
            // splash potion named "Heal" gives "Splash Heal".
            return prefix.isBlank()
                    ? ChatColor.stripColor(meta.getDisplayName())
                    : prefix + ChatColor.stripColor(meta.getDisplayName());
        }

        // Fall back to the base potion type / effect name
        if (meta instanceof PotionMeta pm) {
            PotionData data = pm.getBasePotionData();
            if (data != null) {
                String typeName = switch (data.getType()) {
                    case WATER       -> "Water";
                    case UNCRAFTABLE -> "Unknown";
                    // For example, INSTANT_HEAL gives "Potion of Instant Heal". Extended and
                    // upgraded flags are not reflected in the name.
                    default          -> titleCase(data.getType().name());
                };
                return prefix + "Potion of " + typeName;
            }
            // Check custom effects
            if (!pm.getCustomEffects().isEmpty()) {
                // Only the first custom effect is named, even when the potion carries several.
                PotionEffectType eff = pm.getCustomEffects().get(0).getType();
                return prefix + "Potion of " + titleCase(eff.getName());
            }
        }

        // Gives "Potion", "Splash Potion" or "Lingering Potion" when neither a name nor any effect
        // data is found.
        return prefix.isBlank() ? "Potion" : prefix + "Potion";
    }

    // ── Utility ──────────────────────────────────────────────────

    private String titleCase(String input) {
        if (input == null || input.isBlank()) return "Unknown";
        StringBuilder sb = new StringBuilder();
        // Underscores and spaces both split words, so "FIRE_RESISTANCE" and "fire resistance" each
        // give "Fire Resistance".
        for (String word : input.replace("_", " ").split(" ")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0)))
                  .append(word.substring(1).toLowerCase())
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
