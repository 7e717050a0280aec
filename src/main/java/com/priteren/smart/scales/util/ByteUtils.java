package com.priteren.smart.scales.util;

/**
 * Byte arrays as text for the logs.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Upper-case hex, two digits a byte, e.g. {0x55, 0xAA} gives "55AA".
     */
    public static String toHex(byte[] bytes) {
        return hex(bytes, "");
    }

    /**
     * The hex digits of each byte separated by spaces, e.g. "55 AA".
     */
    public static String bytesToString(byte[] bytes) {
        return hex(bytes, " ");
    }

    private static String hex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
