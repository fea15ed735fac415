package com.rentarex.converterFactory;

/**
 * Maps one string to another; EncryptConverterFactory hands implementations to its response
 * converters.
 */
public interface Encryptor {
    String encrypt(String src);
}
