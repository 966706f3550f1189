/*
 * Returns the named JUL logger with a new Log4jBridgeHandler attached and parent handlers off, so
 * records bypass the root logger's handlers.
 */
package com.welvinia.papi.levelup.logging.handler;

import java.util.logging.Logger;

public class LoggerFactory
{
    public static Logger getLogger(String name) {
        final Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Log4jBridgeHandler());
        
        return logger;
    }
}
