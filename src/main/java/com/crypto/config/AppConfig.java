package com.crypto.config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The portal's string cipher: AES/ECB/PKCS5Padding under the SHA-256 digest of the key string,
 * carried as Base64 text (no line breaks). DEFAULT_KEY ciphers the portal request and answer
 * bodies; other keys (product, feedback, subtitle ...) are passed in by the callers.
 */
public final class AppConfig {

    public static final String DEFAULT_KEY = "portal-body-cipher";

    private AppConfig() {
    }

    public static String cipher(String text, String key) throws Exception {
        byte[] out = aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decipher(String text, String key) throws Exception {
        byte[] out = aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
