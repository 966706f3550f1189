/*
 * Holds one public static boolean, flag, false until some code sets it.
 */
package com.welvinia.papi.tokenenchant.crypto;

public class ConfigFlags {
    public static boolean flag;
}
