/*
 * Encrypts text for the "sid" query value: the UTF-8 bytes go through AES in ECB mode with PKCS5
 * padding under the fixed key, and the cipher output is Base64-encoded.
 */
package com.priteren.smart.scales.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "sid" query value that the servers decrypt: AES over UTF-8 text, as Base64.
 */
public final class CryptoUtils {

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String KEY = "PRITEREN_BALANCE";

    private CryptoUtils() {
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is the UTF-8 bytes of KEY; AES accepts only 16, 24 or 32 bytes, and any
            // other length makes init throw, which surfaces as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 on one line with no newlines; the text can still hold '+',
            // '/' and '='.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }
}
