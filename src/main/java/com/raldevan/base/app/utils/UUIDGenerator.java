package com.raldevan.base.app.utils;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    /** 16 hex characters of a random UUID. */
    public static String getUUIDShort() {
        // Removing the four dashes leaves 32 hex characters, and the first 16 are kept. For a
        // random UUID the character at index 12 is always '4', so 15 of the 16 vary.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
