/*
 * Part of the server stand-ins: decrypts the "sid" query value that the app's CryptoUtils makes and
 * reads its "name=value&..." pairs.
 */
package server;

import com.priteren.smart.scales.utils.crypto.CryptoUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Sid {

    private Sid() {
    }

    /** The query's parameters, URL-decoded. */
    static Map<String, String> query(URI uri) {
        return pairs(uri.getRawQuery(), true);
    }

    /** The decrypted pairs of the query's sid; null when there is none or it can't be decrypted. */
    static Map<String, String> decrypt(Map<String, String> query) {
        String sid = query.get("sid");
        if (sid == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CryptoUtils.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return pairs(new String(cipher.doFinal(Base64.getDecoder().decode(sid)), StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> pairs(String text, boolean urlEncoded) {
        Map<String, String> pairs = new HashMap<>();
        if (text == null) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                pairs.put(pair.substring(0, eq), urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return pairs;
    }
}
