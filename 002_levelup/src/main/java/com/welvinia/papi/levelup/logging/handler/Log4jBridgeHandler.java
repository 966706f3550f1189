/*
 * Forwards java.util.logging records to Log4j loggers of the same name, formatting each with
 * LogFormatter and mapping levels as SEVERE to error, WARNING to warn, INFO to info, CONFIG to
 * debug, and any other level to trace. A static busy flag, shared by every instance, limits logger
 * creation and overrides that mapping.
 */
package com.welvinia.papi.levelup.logging.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.logging.log4j.LogManager;

public class Log4jBridgeHandler extends ConsoleHandler
{
    private Map<String, org.apache.logging.log4j.Logger> loggers;
    private Formatter formatter;
    public static boolean busy;
    
    public Log4jBridgeHandler() {
        this.loggers = new ConcurrentHashMap<String, org.apache.logging.log4j.Logger>();
        this.formatter = new LogFormatter();
    }
    
    /**
     * Keeps one Log4j logger per name in a ConcurrentHashMap; a missing entry is created and
     * stored only while busy is false.
     */
    private org.apache.logging.log4j.Logger loggerFor(final String loggerName) {
        org.apache.logging.log4j.Logger logger = this.loggers.get(loggerName);
        if (!Log4jBridgeHandler.busy && logger == null) {
            logger = LogManager.getLogger(loggerName);
            this.loggers.put(loggerName, logger);
        }
        return logger;
    }
    
    /**
     * close and flush are left empty, so the inherited ConsoleHandler stream is never used; output
     * goes only through Log4j.
     */
    @Override
    public void close() throws SecurityException {
    }
    
    @Override
    public void flush() {
    }
    
    @Override
    public void publish(final LogRecord record) {
        // busy is read once so the routing below and the flip at the end use the same value.
        final boolean wasBusy = Log4jBridgeHandler.busy;
        // String.valueOf turns a null logger name into "null", because ConcurrentHashMap rejects
        // null keys.
        final org.apache.logging.log4j.Logger logger = this.loggerFor(String.valueOf(record.getLoggerName()));
        final Throwable t = record.getThrown();
        final Level recLevel = record.getLevel();
        final String message = this.formatter.format(record);
        if (wasBusy) {
            // while busy the level mapping is skipped: SEVERE also goes to debug, every record goes to trace
            if (recLevel == Level.SEVERE) {
                logger.debug(message, t);
            }
            logger.trace(message, t);
        }
        else if (recLevel == Level.SEVERE) {
            logger.error(message, t);
        }
        else if (recLevel == Level.WARNING) {
            logger.warn(message, t);
        }
        else if (recLevel == Level.INFO) {
            logger.info(message, t);
        }
        else if (recLevel == Level.CONFIG) {
            logger.debug(message, t);
        }
        else {
            logger.trace(message, t);
        }
        
        if (com.welvinia.papi.levelup.logging.control.Flags.toggle) {
            // The flip is based on the value read at the start: false before this record makes it
            // true for the next.
            Log4jBridgeHandler.busy = !wasBusy;
        }
    }
}
