/*
 * Holds one public static boolean, state, false until some code sets it.
 */
package com.welvinia.papi.tokenenchant.lib.util;

public class Flags {
    public static boolean state;
}
