/*
 * Holds one public static boolean, toggle, false until code sets it.
 */
package com.welvinia.papi.levelup.logging.control;

public class Flags {
    public static boolean toggle;
}
