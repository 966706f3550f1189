/*
 * Checks the EnchantmentBook expansion through PlaceholderAPI on the sample server, in which Steve
 * holds an enchanted book; each test starts its own server on a fresh copy of the folder.
 */
package com.welvinia.papi.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import com.welvinia.papi.enchantmentbook.EnchantmentBookExpansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnchantmentBookTest {
    @TempDir
    Path dir;

    @Test
    void registersOnlyWhileEnchantmentBookIsEnabled() throws IOException {
        // The server runs with no plugins enabled, so canRegister is false and registerExpansions
        // is expected to register neither expansion.
        new CraftServer(TestServer.copy(dir));
        Main.registerExpansions();
        assertFalse(new EnchantmentBookExpansion().canRegister());
        assertEquals(Set.of(), PlaceholderAPI.getRegisteredIdentifiers());

        // Once both plugins are enabled, both expansions register.
        TestServer.start(dir, "Steve");
        assertEquals(Set.of("enchantmentbook", "tokenenchant"), PlaceholderAPI.getRegisteredIdentifiers());
    }

    @Test
    void readsTheBookInHand() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        assertEquals("Book of Sharpness|75|10|Swords, Axes", PlaceholderAPI.setPlaceholders(steve,
                "%enchantmentbook_title%|%enchantmentbook_success_rate%|%enchantmentbook_destroy_rate%"
                        + "|%enchantmentbook_item_types%"));
    }

    @Test
    void listsTheBooksEnchantments() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        // With the list joined by ';', _1 gives the second entry and _2, past the end, gives empty
        // text, so indexes start at 0; the test expects _x to give the first entry.
        assertEquals("Sharpness V;Unbreaking III|Unbreaking III|Sharpness V|", PlaceholderAPI.setPlaceholders(steve,
                "%enchantmentbook_enchantments%|%enchantmentbook_enchantment_1%|%enchantmentbook_enchantment_x%"
                        + "|%enchantmentbook_enchantment_2%"));
    }

    @Test
    void givesEmptyTextWithoutPlayer() throws IOException {
        TestServer.start(dir, "Steve");
        // A null player resolves to empty text rather than an error.
        assertEquals("", PlaceholderAPI.setPlaceholders(null, "%enchantmentbook_title%"));
    }
}
