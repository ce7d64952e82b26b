// Stand-in for the Bukkit server API: a potion's base type.
package org.bukkit.potion;

public final class PotionData {

    private final PotionType type;

    public PotionData(PotionType type) {
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }
}
