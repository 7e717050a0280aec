package com.priteren.smart.scales.util;

import java.nio.charset.StandardCharsets;

/**
 * Encodes packet fields: an int as 4 big-endian bytes, text as UTF-8.
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
