// Replacement for the TokenEnchant plugin. Loads plugins/TokenEnchant/config.properties (the enchants,
// repair-cost-per-damage) and players.properties (<name>.tokens, <name>.multiplier,
// <name>.occurrence.<enchant>). An item carries an enchant as a lore line "<alias> <level>".
package com.welvinia.tokenenchant;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.welvinia.tokenenchant.api.CEHandler;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class TokenEnchant extends JavaPlugin {
    private static TokenEnchant instance;
    private final Map<String, CEHandler> enchants = new LinkedHashMap<>();
    private Properties players = new Properties();
    private double repairCostPerDamage;
    // the player's level of an enchant on the item in hand
    private final LevelReader enchantLevels = new LevelReader();

    public TokenEnchant() {
        super(new PluginDescriptionFile("TokenEnchant", "18.5.0"));
    }

    @Override
    public void onEnable() {
        Properties config = load("config.properties");
        repairCostPerDamage = Double.parseDouble(config.getProperty("repair-cost-per-damage", "0"));
        for (String key : config.getProperty("enchants", "").split(",")) {
            enchants.put(key, new CEHandler(key, config));
        }
        players = load("players.properties");
        instance = this;
    }

    private Properties load(String name) {
        Properties properties = new Properties();
        try (Reader in = new FileReader(new File(getDataFolder(), name))) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    private CEHandler enchant(String key) {
        return enchants.getOrDefault(key.toLowerCase(), new CEHandler(key, new Properties()));
    }

    private static double setting(OfflinePlayer player, String name, double otherwise) {
        String value = player == null ? null : instance.players.getProperty(player.getName() + "." + name);
        return value == null ? otherwise : Double.parseDouble(value);
    }

    public double getTokens(OfflinePlayer player) {
        return setting(player, "tokens", 0);
    }

    // grouped with up to two decimals; abbreviated with K, M, B, T when asked
    public String format(double value, boolean abbreviate) {
        String[] units = {"", "K", "M", "B", "T"};
        int unit = 0;
        while (abbreviate && Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value)
                + units[unit];
    }

    public double calcRepairCost(ItemStack is) {
        return is == null ? 0 : is.getDurability() * repairCostPerDamage;
    }

    // the cost of the next level
    public double calcCost(Player player, String key) {
        int level = enchantLevels.getLevel(player, key);
        return calcCost(player, key, level, level + 1);
    }

    // the cost of the levels above 'from' up to 'to', no further than the enchant's max level
    public double calcCost(Player player, String key, int from, int to) {
        CEHandler enchant = enchant(key);
        double cost = 0;
        for (int level = from + 1; level <= Math.min(to, enchant.max); level++) {
            cost += enchant.costOf(level);
        }
        return cost;
    }

    public int getMaxFor(String key) {
        return enchant(key).max;
    }

    // the highest tokenenchant.max.<key>.<n> the player has, else the enchant's max level
    public int getMaxFor(Player player, String key) {
        for (int level = getMaxFor(key); player != null && level > 0; level--) {
            if (player.hasPermission("tokenenchant.max." + key.toLowerCase() + "." + level)) {
                return level;
            }
        }
        return getMaxFor(key);
    }

    public static double getRefundRate(String key) {
        return instance.enchant(key).refundRate;
    }

    public Map<CEHandler, Integer> getEnchantments(ItemStack is) {
        Map<CEHandler, Integer> found = new LinkedHashMap<>();
        List<String> lore = is == null ? null : is.getItemMeta().getLore();
        for (String line : lore == null ? List.<String>of() : lore) {
            int space = line.lastIndexOf(' ');
            for (CEHandler enchant : enchants.values()) {
                if (space > 0 && enchant.getAlias().equalsIgnoreCase(line.substring(0, space))) {
                    found.put(enchant, Integer.parseInt(line.substring(space + 1)));
                }
            }
        }
        return found;
    }

    public List<CEHandler> getEnchantList() {
        return new ArrayList<>(enchants.values());
    }

    public static double getTokenMultiplier(OfflinePlayer player) {
        return setting(player, "multiplier", 1);
    }

    public static double getOccurrenceMultiplier(OfflinePlayer player, String key) {
        return setting(player, "occurrence." + key.toLowerCase(), 1);
    }

    // the chance that the enchant fires at a level: its chance per level, times the player's multiplier
    public double calcOccurrence(Player player, String key, int level) {
        return enchant(key).occurrence * level * getOccurrenceMultiplier(player, key);
    }

    public String getDescriptionFor(String key) {
        return enchant(key).description;
    }

    public String getVersionFor(String key) {
        return enchant(key).version;
    }

    public static String getDisplayName(String key) {
        return instance.enchant(key).displayName;
    }

    // ranks 1..n by tokens; null where nobody holds a rank
    public OfflinePlayer[] getBalanceTop(int n) {
        if (n < 1) {
            return null;
        }
        List<String> names = new ArrayList<>();
        players.stringPropertyNames().stream().filter(k -> k.endsWith(".tokens"))
                .forEach(k -> names.add(k.substring(0, k.length() - ".tokens".length())));
        names.sort(Comparator.comparingDouble(name -> -Double.parseDouble(players.getProperty(name + ".tokens"))));
        OfflinePlayer[] top = new OfflinePlayer[n];
        for (int i = 0; i < n && i < names.size(); i++) {
            top[i] = Bukkit.getOfflinePlayer(names.get(i));
        }
        return top;
    }

    private class LevelReader {
        int getLevel(Player player, String key) {
            if (player == null) {
                return 0;
            }
            return getEnchantments(player.getInventory().getItemInMainHand()).getOrDefault(enchant(key), 0);
        }
    }
}
