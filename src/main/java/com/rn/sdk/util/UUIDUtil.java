package com.rn.sdk.util;

import java.util.UUID;

/**
 * Returns a new random version-4 UUID on each call, as a 36-character string with hyphens.
 */
public class UUIDUtil {

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
