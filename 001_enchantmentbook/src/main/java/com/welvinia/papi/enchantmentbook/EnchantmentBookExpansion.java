/*
 * Answers PlaceholderAPI requests by reading the requesting player's held item through static
 * EnchantmentBook helpers. The constructor looks up the EnchantmentBook plugin instance, and
 * canRegister allows registration only when it was found. Each request is matched against
 * identifier substrings in a fixed order, and the first match decides the result.
 */
package com.welvinia.papi.enchantmentbook;

import com.welvinia.enchantmentbook.EnchantmentBook;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Placeholder Expansion for EnchantmentBook.
 */
public class EnchantmentBookExpansion extends PlaceholderExpansion {
    private EnchantmentBook plugin;

    public EnchantmentBookExpansion() {
        setup();
    }

    private void setup() {
        // The lookup uses the name from getPlugin; if no plugin by that name is loaded, the field
        // stays null and canRegister returns false.
        plugin = (EnchantmentBook) Bukkit.getPluginManager().getPlugin(getPlugin());
    }

    @Override
    public boolean canRegister() {
        return plugin != null;
    }

    @Override
    public boolean register() {
        return PlaceholderAPI.registerPlaceholderHook(this.getIdentifier(), this);
    }

    @Override
    public String getAuthor() {
        return "example-author";
    }

    @Override
    public String getIdentifier() {
        return "enchantmentbook";
    }

    @Override
    public String getPlugin() {
        return "EnchantmentBook";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String onPlaceholderRequest(Player p, String identifier) {
        // Requests without a player get an empty string instead of reading an item.
        if (p == null)
            return "";

        ItemStack is = p.getItemInHand();

        // The substring tests run in this order, so an identifier containing several keywords
        // takes the first branch that matches.
        if (identifier.contains("title")) {
            // %enchantmentbook_title%
            return EnchantmentBook.getTitle(is);
        } else if (identifier.contains("success_rate")) {
            // %enchantmentbook_success_rate%
            return (EnchantmentBook.getSuccessRate(is)) + "";
        } else if (identifier.contains("destroy_rate")) {
            // %enchantmentbook_destroy_rate%
            return (EnchantmentBook.getDestroyRate(is)) + "";
        } else if (identifier.contains("item_types")) {
            // %enchantmentbook_item_types%
            return EnchantmentBook.getListOfItemTypes(is);
        } else if (identifier.contains("enchantment_")) {
            // %enchantmentbook_enchantment_i%
            int index = 0;
            try {
                // Takes the text after "enchantment_", so "enchantment_2" gives 2; any parse
                // failure leaves the index at 0.
                index = Integer.parseInt(identifier.split("enchantment_")[1]);
            } catch (Exception ignore) {
            }
            List<String> list = EnchantmentBook.getListOfEnchants(is);
            // A negative or too-large index yields an empty string rather than throwing.
            return index >= 0 && index < list.size() ? list.get(index) : "";
        } else if (identifier.contains("enchantments")) {
            // %enchantmentbook_enchantments%
            List<String> list = EnchantmentBook.getListOfEnchants(is);
            StringBuilder sb = new StringBuilder();
            for (String str :
                    list) {
                // A separator goes only between entries, so [A, B] becomes "A;B" and an empty list
                // gives "".
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(str);
            }
            return sb.toString();
        }
        // Identifiers matching no keyword resolve to an empty string.
        return "";
    }
}
