/*
 * Static helpers that pass a player's health and maximum health to Bukkit; setHealth clamps
 * through getMaxHealth, so a new maximum must be set before the health that relies on it.
 */
package com.welvinia.papi.tokenenchant.lib.bukkit.entity;

import org.bukkit.entity.Player;

public class HealthHelper {
    // kept within 0 and the player's max health
    public static void setHealth(final Player player, final double health) {
        // With a maximum of 20, a request of 25 sets 20 and -3 sets 0.
        player.setHealth(Math.max(0.0, Math.min(health, getMaxHealth(player))));
    }

    public static void setMaxHealth(final Player player, final double health) {
        player.setMaxHealth(health);
    }

    public static double getMaxHealth(final Player player) {
        return player.getMaxHealth();
    }
}
