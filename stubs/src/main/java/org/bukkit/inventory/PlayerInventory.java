// Stand-in for the Bukkit server API: a player's 41 slots: 0-8 hotbar, 9-35 storage, 36-39 boots to
// helmet, 40 off-hand.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[41];
    private int heldSlot;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** Hotbar slot 0-8. */
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot must be 0-8");
        heldSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = contents[heldSlot];
        return item != null ? item : new ItemStack(Material.AIR);
    }

    /** Puts each item in the first empty slot from 0 to 35; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < 36 && contents[slot] != null) slot++;
            if (slot < 36) contents[slot] = items[i];
            else leftover.put(i, items[i]);
        }
        return leftover;
    }
}
