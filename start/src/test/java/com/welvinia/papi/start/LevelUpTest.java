/*
 * Covers the LevelUp helpers: loading and saving offline players from the sample server's player
 * files, and the bridge that sends java.util.logging records to Log4j. The logging test attaches a
 * capturing appender to Log4j's root logger and removes it afterwards, because the LoggerContext
 * outlives the test.
 */
package com.welvinia.papi.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.welvinia.papi.levelup.logging.Log;
import com.welvinia.papi.levelup.logging.handler.LoggerFactory;
import com.welvinia.papi.levelup.player.OfflinePlayerLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LevelUpTest {
    @TempDir
    Path dir;

    @Test
    void loadsAnOfflinePlayerFromItsFile() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        Player alex = OfflinePlayerLoader.loadPlayer("Alex");
        assertEquals("Alex", alex.getName());
        assertEquals(12, alex.getLevel());
        assertEquals(Material.DIAMOND_PICKAXE, alex.getItemInHand().getType());
        assertEquals(120, alex.getItemInHand().getDurability());
        // Loading by UUID reaches the same file data as loading by name; Steve's holds the
        // enchanted book.
        assertEquals(Material.ENCHANTED_BOOK, OfflinePlayerLoader.loadPlayer(steve.getUniqueId()).getItemInHand().getType());
        // A name with no player file gives null.
        assertNull(OfflinePlayerLoader.loadPlayer("Herobrine"));
    }

    @Test
    void savesAPlayersChangesToItsFile() throws IOException {
        TestServer.start(dir, "Steve");
        Player alex = OfflinePlayerLoader.loadPlayer("Alex");
        alex.setLevel(20);
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 7));
        // The changes exist only in the loaded Player until savePlayer writes them; the reload
        // below reads them back from the file.
        OfflinePlayerLoader.savePlayer(alex);

        Player again = OfflinePlayerLoader.loadPlayer("Alex");
        assertEquals(20, again.getLevel());
        assertEquals(7, again.getInventory().getItem(1).getAmount());
        // Items left untouched, such as the pickaxe in hand, survive the save.
        assertEquals(Material.DIAMOND_PICKAXE, again.getItemInHand().getType());
    }

    @Test
    void bridgesRecordsToLog4jAtTheMappedLevel() {
        List<LogEvent> events = new ArrayList<>();
        // toImmutable copies each event, since Log4j may reuse mutable event objects after append
        // returns.
        AbstractAppender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                events.add(event.toImmutable());
            }
        };
        capture.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        LoggerConfig root = context.getConfiguration().getRootLogger();
        // Root logger and appender are set to ALL so that FINER records, mapped to TRACE, are not
        // filtered out; updateLoggers applies this to loggers that already exist.
        root.addAppender(capture, org.apache.logging.log4j.Level.ALL, null);
        root.setLevel(org.apache.logging.log4j.Level.ALL);
        context.updateLoggers();
        try {
            Logger logger = LoggerFactory.getLogger("levelup.test");
            logger.setLevel(Level.ALL);
            IllegalStateException thrown = new IllegalStateException("boom");
            // {0} is filled in with the parameter before the record reaches Log4j, giving "failed
            // twice".
            logger.log(Level.SEVERE, "failed {0}", "twice");
            logger.log(Level.WARNING, "warned", thrown);
            logger.info("told");
            logger.config("configured");
            logger.finer("traced");
            Log.LOGGER.info("from Log");

            // Expected mapping: SEVERE to ERROR, WARNING to WARN, INFO to INFO, CONFIG to DEBUG
            // and FINER to TRACE; Log.LOGGER goes through the same bridge.
            assertEquals(List.of("ERROR failed twice", "WARN warned", "INFO told", "DEBUG configured", "TRACE traced",
                    "INFO from Log"), events.stream().map(e -> e.getLevel() + " " + e.getMessage().getFormattedMessage()).toList());
            assertEquals("levelup.test", events.get(0).getLoggerName());
            // The throwable logged with the record reaches Log4j as the same object.
            assertSame(thrown, events.get(1).getThrown());
        } finally {
            // Removing the appender restores the shared context for other tests.
            root.removeAppender("capture");
            context.updateLoggers();
        }
        Log.setDebug(true);
        assertTrue(Log.DEBUG);
    }
}
