/*
 * Four entry points form apply and reverse pairs, two using AppConfig.DEFAULT_KEY and two taking a
 * key from the caller. All share the enabled flag, which starts true and is only read in this
 * class, so non-empty input always reaches AppConfig here.
 */
package com.rentarex.cdn;

import android.text.TextUtils;

import com.crypto.config.AppConfig;

/**
 * 字符串加解密工具：输入为空或未启用时原样返回，出错时返回空串
 */
public class StringCipherHelper {

    private static final String TAG = StringCipherHelper.class.getSimpleName();

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 使用默认密钥处理字符串
     *
     * @param str 要处理的字符串
     */
    public static String applyDefaultCipher(String str) {
        // TextUtils.isEmpty treats null as empty, so null input comes back as null, not as "".
        if (!TextUtils.isEmpty(str) && enabled) {
            try {
                String temp = AppConfig.cipher(str, AppConfig.DEFAULT_KEY);
                return temp;
            } catch (Exception e) {
                return "";
            }

        } else {
            return str;
        }
    }

    /**
     * {@link #applyDefaultCipher(String)}的反向过程
     *
     * @param str 要处理的字符串
     */
    public static String reverseDefaultCipher(String str) {
        if (!TextUtils.isEmpty(str) && enabled) {
            try {
                String temp = AppConfig.decipher(str, AppConfig.DEFAULT_KEY);
                return temp;
            } catch (Exception e) {
                return "";
            }
        } else {
            return str;
        }
    }


    /**
     * 使用给定密钥处理字符串
     *
     * @param str 要处理的字符串
     */
    public static String applyCipher(String str, String cip) {
        // Uses the same guard as the default-key variant, but the caller's key is passed straight
        // to AppConfig.cipher, so a key it rejects gives "" instead of an exception.
        if (!TextUtils.isEmpty(str) && enabled) {
            try {
                String temp = AppConfig.cipher(str, cip);
                return temp;
            } catch (Exception e) {
                return "";
            }

        } else {
            return str;
        }
    }

    /**
     * {@link #applyCipher(String, String)}的反向过程
     *
     * @param str 要处理的字符串
     */
    public static String reverseCipher(String str, String cip) {
        // Mirrors applyCipher, so decoding a value needs the same key that encoded it.
        if (!TextUtils.isEmpty(str) && enabled) {
            try {
                String temp = AppConfig.decipher(str, cip);
                return temp;
            } catch (Exception e) {
                return "";
            }
        } else {
            return str;
        }
    }
}
