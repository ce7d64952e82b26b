// Stand-in for the Bukkit server API: one effect a potion carries.
package org.bukkit.potion;

public final class PotionEffect {

    private final PotionEffectType type;

    public PotionEffect(PotionEffectType type) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
