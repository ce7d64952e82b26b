package com.quasaza.listeners;

import com.quasaza.QuasaZa;
import com.quasaza.managers.SafeRegionManager;
import com.quasaza.models.SafeRegion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * ============================================================
 *  WandListener
 * ============================================================
 *
 * The safe-region wand.  An admin holding it in the main hand
 * left-clicks a block for corner 1 and right-clicks one for
 * corner 2; once both are set in one world, the region is
 * created and saved.  A name queued by /wand is used for the
 * next region, else the first free "regionN".
 */
public class WandListener implements Listener {

    private static final String WAND_NAME = ChatColor.GOLD + "Safe Region Wand";

    private final QuasaZa plugin;

    // ── Per-player selection state ───────────────────────────────
    private final Map<UUID, Location> corner1      = new HashMap<>();
    private final Map<UUID, Location> corner2      = new HashMap<>();
    private final Map<UUID, String>   pendingNames = new HashMap<>();

    public WandListener(QuasaZa plugin) {
        this.plugin = plugin;
    }

    /** The wand handed out by /wand: a named blaze rod. */
    public ItemStack createWand() {
        ItemStack wand = new ItemStack(Material.BLAZE_ROD);
        ItemMeta meta = wand.getItemMeta();
        meta.setDisplayName(WAND_NAME);
        wand.setItemMeta(meta);
        return wand;
    }

    /** Queues the name that the player's next region takes. */
    public void setPendingName(UUID player, String name) {
        pendingNames.put(player, name);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND || event.getClickedBlock() == null) return;
        Action action = event.getAction();
        if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        if (!isWand(player.getInventory().getItemInMainHand())) return;
        if (!player.hasPermission("quasaza.admin")) return;

        // The wand neither breaks nor uses the block.
        event.setCancelled(true);

        UUID uuid = player.getUniqueId();
        Location loc = event.getClickedBlock().getLocation();
        int corner = action == Action.LEFT_CLICK_BLOCK ? 1 : 2;
        (corner == 1 ? corner1 : corner2).put(uuid, loc);
        player.sendMessage(ChatColor.GREEN + "Corner " + corner + " set at "
                + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ".");

        Location c1 = corner1.get(uuid), c2 = corner2.get(uuid);
        if (c1 == null || c2 == null) return;

        // Both corners are set: the selection starts afresh whatever happens next.
        corner1.remove(uuid);
        corner2.remove(uuid);
        String world = c1.getWorld().getName();
        if (!world.equals(c2.getWorld().getName())) {
            player.sendMessage(ChatColor.RED + "Both corners must be in the same world.");
            return;
        }

        String name = pendingNames.remove(uuid);
        if (name == null) name = nextFreeName();
        plugin.getSafeRegionManager().addRegion(new SafeRegion(name, world,
                c1.getBlockX(), c1.getBlockY(), c1.getBlockZ(),
                c2.getBlockX(), c2.getBlockY(), c2.getBlockZ()));
        player.sendMessage(ChatColor.GREEN + "Safe region '" + name + "' created.");
    }

    // ── Helpers ──────────────────────────────────────────────────

    private boolean isWand(ItemStack item) {
        if (item == null || item.getType() != Material.BLAZE_ROD) return false;
        ItemMeta meta = item.getItemMeta();
        return meta != null && WAND_NAME.equals(meta.getDisplayName());
    }

    /** The first of region1, region2, … that no region is named (in any case). */
    private String nextFreeName() {
        SafeRegionManager srm = plugin.getSafeRegionManager();
        for (int i = 1; ; i++) {
            String name = "region" + i;
            if (srm.getRegions().stream().noneMatch(r -> r.getName().equalsIgnoreCase(name))) return name;
        }
    }
}
