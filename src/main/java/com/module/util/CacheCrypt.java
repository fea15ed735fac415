/*
 * Encrypts and decrypts cached strings with Triple DES in ECB mode and marks new ciphertext with a
 * "V2:" prefix. dec uses that prefix to tell new values from older ones, which it sends to
 * StringCipherHelper.reverseCipher. Both directions return the value unchanged when it is empty or
 * when StringCipherHelper reports ciphering off. Both return an empty string on any crypto
 * failure. The hex key is passed in and decoded again on every call.
 */
package com.module.util;

import android.text.TextUtils;
import android.util.Base64;

import com.crypto.codec.hex.HexCodec;
import com.rentarex.cdn.StringCipherHelper;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class CacheCrypt {

    private static final String MARKER = "V2:";

    private CacheCrypt() {
    }

    /**
     * The hex key must decode to at least 24 bytes; otherwise DESedeKeySpec throws and the calling
     * method returns "".
     */
    private static SecretKey key(String k) throws Exception {
        byte[] rawKey = new HexCodec().decodeHex(k);
        DESedeKeySpec keySpec = new DESedeKeySpec(rawKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * True for a non-empty value without the prefix while ciphering is on, which is exactly the
     * case dec passes to reverseCipher.
     */
    public static boolean isLegacy(String value) {
        return !TextUtils.isEmpty(value) && !value.startsWith(MARKER) && StringCipherHelper.isEnabled();
    }

    public static String enc(String value, String k) {
        if (!TextUtils.isEmpty(value) && StringCipherHelper.isEnabled()) {
            try {
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key(k));
                byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
                // NO_WRAP keeps the Base64 text on one line, and dec's DEFAULT decoding accepts
                // that form.
                return MARKER + Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        } else {
            return value;
        }
    }

    public static String dec(String value, String k) {
        if (!TextUtils.isEmpty(value) && StringCipherHelper.isEnabled()) {
            if (!value.startsWith(MARKER)) {
                return StringCipherHelper.reverseCipher(value, k);
            } else {
                try {
                    String payload = value.substring(MARKER.length());
                    byte[] encrypted = Base64.decode(payload, Base64.DEFAULT);
                    Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key(k));
                    byte[] decrypted = cipher.doFinal(encrypted);
                    return new String(decrypted, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        } else {
            return value;
        }
    }
}
