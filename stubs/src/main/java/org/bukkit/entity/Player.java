// Stand-in for Bukkit's Player: the members the program and the plugin replacements call.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends OfflinePlayer {
    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    void updateInventory();

    void loadData();

    void saveData();

    void giveExp(int amount);

    int getTotalExperience();

    void setTotalExperience(int exp);

    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    int getExpToLevel();

    boolean hasPermission(String name);

    Location getLocation();

    PotionEffect getPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);
}
