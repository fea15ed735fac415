package com.push.util;

import com.crypto.config.AppConfig;

public final class CipherUtil {

    private CipherUtil() {
    }

    /** Deciphers text with the given key; "" when there is nothing to decipher or it fails. */
    public static String decrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return AppConfig.decipher(text, key);
        } catch (Exception e) {
            return "";
        }
    }
}
