// Stand-in console for the Bukkit server API stand-in: starts the server with the plugin on the class
// path and plays the server and its players, one line at a time from standard input (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public final class Console {

    private static final Set<String> PLAYER_LINES = Set.of(
            "perm", "move", "item", "hold", "fall", "land", "hit", "drink", "throw", "click", "die", "quit", "as");

    private final Server server;
    private final PrintStream out;

    /** Starts the server in workDir and enables the plugin; everything printed goes to out. */
    public Console(File workDir, PrintStream out) throws Exception {
        this.out = out;
        this.server = new Server(workDir, out);
        server.loadPlugin();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) console.read(line);
        console.stop();
    }

    public Server getServer() {
        return server;
    }

    /** Does what one line says; a line it cannot read gets a plain error. */
    public void read(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            execute(line, line.split("\\s+"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            out.println("error: cannot read \"" + line + "\": " + e);
        }
    }

    /** The server disables the plugin and waits for its async tasks. */
    public void stop() throws InterruptedException {
        server.stop();
    }

    private void execute(String line, String[] w) throws InterruptedException {
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 ? w[2] : "world");
            case "wait" -> {
                for (long ticks = Math.round(Double.parseDouble(w[1]) * 20); ticks > 0; ticks--) {
                    Thread.sleep(50);
                    server.tick();
                }
            }
            default -> {
                if (!PLAYER_LINES.contains(w[0])) throw new IllegalArgumentException("unknown line");
                act(player(w[1]), line, w);
            }
        }
    }

    private void act(Player p, String line, String[] w) {
        switch (w[0]) {
            case "perm" -> p.addPermission(w[2]);
            case "move" -> {
                Location to = at(p, w, 2);
                if (server.fire(new PlayerMoveEvent(p, p.getLocation(), to))) p.teleport(to);
            }
            case "item" -> p.getInventory().setItem(Integer.parseInt(w[2]), item(w));
            case "hold" -> p.getInventory().setHeldItemSlot(w.length > 2 ? Integer.parseInt(w[2]) : 0);
            case "fall", "land" -> p.setFalling(w[0].equals("fall"));
            // Only the event is fired, and its result is ignored: neither player's health changes,
            // whereas a real server applies the damage to an uncancelled hit.
            case "hit" -> server.fire(new EntityDamageByEntityEvent(p, player(w[2])));
            case "drink" -> server.fire(new PlayerItemConsumeEvent(p, potion(Material.POTION, w[2])));
            case "throw" -> server.fire(new ProjectileLaunchEvent(new ThrownPotion(potion(Material.SPLASH_POTION, w[2]), p)));
            case "click" -> {
                Action action = switch (w[2]) {
                    case "left" -> Action.LEFT_CLICK_BLOCK;
                    case "right" -> Action.RIGHT_CLICK_BLOCK;
                    default -> throw new IllegalArgumentException("left or right");
                };
                server.fire(new PlayerInteractEvent(p, action, new Block(at(p, w, 3)), EquipmentSlot.HAND));
            }
            case "die" -> server.fire(new PlayerDeathEvent(p));
            case "quit" -> server.quit(p);
            case "as" -> {
                String command = line.split("\\s+", 3)[2];
                if (!command.startsWith("/")) throw new IllegalArgumentException("a command starts with /");
                server.playerCommand(p, command.substring(1));
            }
            default -> throw new IllegalStateException(w[0]);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static Location at(Player p, String[] w, int first) {
        return new Location(p.getWorld(), Double.parseDouble(w[first]), Double.parseDouble(w[first + 1]),
                Double.parseDouble(w[first + 2]));
    }

    /** item <player> <slot> <MATERIAL> [amount] [<enchantment key>=<level>]... */
    private static ItemStack item(String[] w) {
        int next = 4;
        int amount = w.length > next && !w[next].contains("=") ? Integer.parseInt(w[next++]) : 1;
        ItemStack item = new ItemStack(Material.valueOf(w[3].toUpperCase()), amount);
        for (; next < w.length; next++) {
            String[] pair = w[next].split("=", 2);
            Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(pair[0].toLowerCase()));
            if (enchantment == null) throw new IllegalArgumentException("no enchantment " + pair[0]);
            item.addUnsafeEnchantment(enchantment, Integer.parseInt(pair[1]));
        }
        return item;
    }

    private static ItemStack potion(Material material, String type) {
        ItemStack item = new ItemStack(material);
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        meta.setBasePotionData(new PotionData(PotionType.valueOf(type.toUpperCase())));
        item.setItemMeta(meta);
        return item;
    }
}
