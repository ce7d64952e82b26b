// Stand-in for the Bukkit server API: the meta of a potion: its base type and custom effects (the
// console makes none).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {

    private PotionData basePotionData;
    private final List<PotionEffect> customEffects = new ArrayList<>();

    public PotionData getBasePotionData() {
        return basePotionData;
    }

    public void setBasePotionData(PotionData data) {
        basePotionData = data;
    }

    public List<PotionEffect> getCustomEffects() {
        return new ArrayList<>(customEffects);
    }
}
