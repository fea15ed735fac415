/*
 * Encryptor whose encrypt step simply returns StringCipherHelper.reverseDefaultCipher applied to
 * the given string.
 */
package com.rentarex.converterFactory;

import com.rentarex.cdn.StringCipherHelper;

public class DefaultEncryptor implements Encryptor {
    @Override
    public String encrypt(String src) {
        return StringCipherHelper.reverseDefaultCipher(src);
    }
}
