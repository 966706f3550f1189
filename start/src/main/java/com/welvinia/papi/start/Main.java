// The start: plays PlaceholderAPI's part. It starts the stand-in server on the folder given first,
// enables the EnchantmentBook and TokenEnchant replacements, registers each expansion that
// canRegister(), joins the named player and prints each line of standard input with its
// placeholders resolved.
package com.welvinia.papi.start;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.welvinia.enchantmentbook.EnchantmentBook;
import com.welvinia.papi.enchantmentbook.EnchantmentBookExpansion;
import com.welvinia.papi.tokenenchant.TokenEnchantExpansion;
import com.welvinia.tokenenchant.TokenEnchant;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;

public final class Main {
    private Main() {
    }

    public static Player start(File folder, String playerName) {
        CraftServer server = new CraftServer(folder);
        server.getPluginManager().enablePlugin(new EnchantmentBook());
        server.getPluginManager().enablePlugin(new TokenEnchant());
        registerExpansions();
        return server.join(playerName);
    }

    public static void registerExpansions() {
        PlaceholderAPI.unregisterAll();
        for (PlaceholderExpansion expansion : List.of(new EnchantmentBookExpansion(), new TokenEnchantExpansion())) {
            if (expansion.canRegister()) {
                expansion.register();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Player player = start(new File(args[0]), args[1]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(PlaceholderAPI.setPlaceholders(player, line));
        }
    }
}
