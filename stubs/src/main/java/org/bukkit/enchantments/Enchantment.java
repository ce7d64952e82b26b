// Stand-in for the Bukkit server API: enchantments, looked up by their minecraft: key.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {

    private static final Map<String, Enchantment> BY_KEY = new HashMap<>();

    static {
        // Only these keys exist here; others such as efficiency or silk_touch give null, though
        // Bukkit knows them.
        for (String key : new String[] {"sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect",
                "looting", "sweeping_edge", "protection", "fire_protection", "blast_protection",
                "projectile_protection", "thorns", "feather_falling", "unbreaking", "mending", "power",
                "punch", "flame", "infinity", "loyalty", "riptide", "multishot", "quick_charge"}) {
            NamespacedKey namespaced = NamespacedKey.minecraft(key);
            BY_KEY.put(namespaced.toString(), new Enchantment(namespaced));
        }
    }

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** Null when no enchantment has that key. */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key.toString());
    }
}
