// Replacement for the EnchantmentBook plugin: reads a book's data from the item. The title is the
// display name; lore lines "Success Rate: 75%", "Destroy Rate: 10%", "Item Types: ..." and one
// "Enchantment: ..." line per enchantment hold the rest.
package com.welvinia.enchantmentbook;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class EnchantmentBook extends JavaPlugin {
    public EnchantmentBook() {
        super(new PluginDescriptionFile("EnchantmentBook", "1.0.0"));
    }

    private static List<String> values(ItemStack is, String label) {
        List<String> values = new ArrayList<>();
        if (is != null && is.getItemMeta().hasLore()) {
            for (String line : is.getItemMeta().getLore()) {
                if (line.startsWith(label + ": ")) {
                    values.add(line.substring(label.length() + 2).trim());
                }
            }
        }
        return values;
    }

    private static int rate(ItemStack is, String label) {
        List<String> values = values(is, label);
        return values.isEmpty() ? 0 : Integer.parseInt(values.get(0).replace("%", ""));
    }

    public static String getTitle(ItemStack is) {
        return is != null && is.getItemMeta().hasDisplayName() ? is.getItemMeta().getDisplayName() : "";
    }

    public static int getSuccessRate(ItemStack is) {
        return rate(is, "Success Rate");
    }

    public static int getDestroyRate(ItemStack is) {
        return rate(is, "Destroy Rate");
    }

    public static String getListOfItemTypes(ItemStack is) {
        return String.join(", ", values(is, "Item Types"));
    }

    public static List<String> getListOfEnchants(ItemStack is) {
        return values(is, "Enchantment");
    }
}
