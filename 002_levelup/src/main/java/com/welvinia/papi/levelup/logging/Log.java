package com.welvinia.papi.levelup.logging;

import com.welvinia.papi.levelup.logging.handler.LoggerFactory;

import java.util.logging.Logger;

public class Log {
    public static Logger LOGGER;
    public static boolean DEBUG;
    public static boolean flag;

    static {
        DEBUG = false;
        // logger with an empty name, routed through the log4j bridge
        Log.LOGGER = LoggerFactory.getLogger("");
    }

    public static void setDebug(final boolean debug) {
        Log.DEBUG = debug;
    }

}
