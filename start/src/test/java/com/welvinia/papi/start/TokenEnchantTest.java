/*
 * Drives the TokenEnchant expansion through PlaceholderAPI against the sample server's
 * TokenEnchant data, with each test starting its own copy. The expected strings pin down the
 * number formats, the cost and refund arithmetic, permission limits and the ranking of balances.
 */
package com.welvinia.papi.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Path;

import com.welvinia.papi.tokenenchant.TokenEnchantExpansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Alex holds a pickaxe with Explosive 3 (100 + 50 per level above the first, max 5) and Haste 2.
class TokenEnchantTest {
    @TempDir
    Path dir;

    private String resolve(String player, String text) throws IOException {
        // Starts a fresh server as the given player and resolves the text for that player.
        return PlaceholderAPI.setPlaceholders(TestServer.start(dir, player), text);
    }

    @Test
    void registersWhileTokenEnchantIsEnabled() throws IOException {
        new CraftServer(TestServer.copy(dir));
        // Without TokenEnchant enabled, the expansion cannot register.
        assertFalse(new TokenEnchantExpansion().canRegister());

        TestServer.start(dir, "Steve");
        TokenEnchantExpansion expansion = new TokenEnchantExpansion();
        assertEquals("tokenenchant Welvinia 3.0.0 TokenEnchant", expansion.getIdentifier() + " "
                + expansion.getAuthor() + " " + expansion.getVersion() + " " + expansion.getRequiredPlugin());
        // An offline player is accepted too; Steve's 15250 tokens abbreviate to 15.25K.
        assertEquals("15.25K", PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer("Steve"), "%tokenenchant_token_balance%"));
    }

    @Test
    void givesTokens() throws IOException {
        // The formats expected are abbreviated, grouped with two decimals, grouped whole, and
        // plain with two decimals.
        assertEquals("15.25K 15,250.00 15,250 15250.00 15250.00", resolve("Steve", "%tokenenchant_token_balance% "
                + "%tokenenchant_token_balance_fixed% %tokenenchant_tokens% %tokenenchant_tokens_fixed% "
                + "%tokenenchant_tokens_refund%"));
        OfflinePlayer notch = Bukkit.getOfflinePlayer("Notch");
        // Notch's 1000000 tokens abbreviate to 1M.
        assertEquals("1M 1,000,000", PlaceholderAPI.setPlaceholders(notch, "%tokenenchant_token_balance% %tokenenchant_tokens%"));
    }

    @Test
    void givesEnchantCosts() throws IOException {
        // At level 3, the next level, 4, costs 100 + 3 × 50 = 250. The next two levels cost 250 +
        // 300 = 550, which is also the cost up to the max of 5. The full range 1 to 5 costs 100 +
        // 150 + 200 + 250 + 300 = 1000, shown as 1K.
        assertEquals("250 550 550 1K 1000.00 250", resolve("Alex", "%tokenenchant_explosive_cost% "
                + "%tokenenchant_explosive_cost_next_2% %tokenenchant_explosive_cost_max% "
                + "%tokenenchant_explosive_cost_full% %tokenenchant_explosive_cost_full_fixed% "
                + "%tokenenchant_explosive_cost_to_2%"));
    }

    @Test
    void givesLevelsAndRefunds() throws IOException {
        // Alex's three levels cost 100 + 150 + 200 = 450 and the expected refund is 225; the last
        // level alone, 200, gives 100, so the refund rate is 0.5 here.
        assertEquals("3 2 225 100", resolve("Alex", "%tokenenchant_explosive_level% %tokenenchant_haste_level% "
                + "%tokenenchant_explosive_refund_all% %tokenenchant_explosive_refund_last_1%"));
    }

    @Test
    void givesTheRepairCost() throws IOException {
        // Alex's pickaxe has 120 damage, so 240 means 2 tokens per point of damage.
        assertEquals("240 240 240.00", resolve("Alex", "%tokenenchant_repair% %tokenenchant_repair_cost% "
                + "%tokenenchant_repair_fixed%"));
    }

    @Test
    void listsTheEnchantmentsInHand() throws IOException {
        assertEquals("Explosive 3, Haste 2", resolve("Alex", "%tokenenchant_enchantments%"));
    }

    @Test
    void givesMultipliers() throws IOException {
        // Steve's token multiplier is 1.5 and his Explosive multiplier 2; Haste has no setting and
        // defaults to 1.
        assertEquals("1.5 2 1", resolve("Steve", "%tokenenchant_token_multiplier% "
                + "%tokenenchant_explosive_multiplier% %tokenenchant_haste_multiplier%"));
    }

    @Test
    void describesEnchants() throws IOException {
        // The player max of 4, below the enchant's 5, comes from the highest
        // tokenenchant.max.explosive.<n> permission Alex holds.
        assertEquals("5 4 Breaks the blocks around the one mined 1.2.0 &cExplosive", resolve("Alex",
                "%tokenenchant_explosive_maxlevel% %tokenenchant_explosive_maxlevel_player% "
                        + "%tokenenchant_explosive_description% %tokenenchant_explosive_version% "
                        + "%tokenenchant_explosive_displayname%"));
        // With no player, the enchant's own max, 3 for Haste, is expected.
        assertEquals("3", PlaceholderAPI.setPlaceholders(null, "%tokenenchant_haste_maxlevel_player%"));
    }

    @Test
    void givesTheBalanceTop() throws IOException {
        // Ranked by tokens: Notch first with 1M and Steve second; rank 3's balance shows two
        // decimals, and rank 4 is unheld and shows (empty).
        assertEquals("Notch Steve 15.25K 320.50 (empty)", resolve("Steve", "%tokenenchant_top_name_1% "
                + "%tokenenchant_top_name_2% %tokenenchant_top_balance_2% %tokenenchant_top_balance_3_fixed% "
                + "%tokenenchant_top_name_4%"));
    }

    @Test
    void givesOccurrenceChances() throws IOException {
        // At level 2 the chance is 2 × 5 = 10; 0 and -1 fall back to Alex's own level 3, giving
        // 15.
        assertEquals("10 15 15", resolve("Alex", "%tokenenchant_explosive_occurrence_2% "
                + "%tokenenchant_explosive_occurrence_0% %tokenenchant_explosive_occurrence_-1%"));
        // Steve's multiplier 2 for Explosive; at most 100 %
        assertEquals("50 100", resolve("Steve", "%tokenenchant_explosive_occurrence_5% "
                + "%tokenenchant_explosive_occurrence_20%"));
    }
}
