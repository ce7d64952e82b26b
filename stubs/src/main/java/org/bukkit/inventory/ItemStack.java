// Stand-in for the Bukkit server API: a stack of items, with its meta and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** A copy: changes take effect through setItemMeta. Air has none; potions have a PotionMeta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta == null) {
            boolean potion = type == Material.POTION || type == Material.SPLASH_POTION
                    || type == Material.LINGERING_POTION;
            meta = potion ? new PotionMeta() : new ItemMeta();
        }
        return meta.clone();
    }

    /**
     * Always true here, with no check that the meta fits the type, unlike Bukkit.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    /**
     * Enchantments are kept apart from the meta here; in Bukkit they are part of it.
     */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.enchantments.putAll(enchantments);
        copy.setItemMeta(meta);
        return copy;
    }
}
