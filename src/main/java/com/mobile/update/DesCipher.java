/*
 * Encrypts text with DES through the standard Java cipher API and returns the ciphertext encoded
 * by DataStatItem.encode. Each checked crypto exception is printed and rethrown as a plain
 * Exception whose message names the original type, with that exception kept as its cause.
 */
package com.mobile.update;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private static boolean enabled = true;
	public static String encryptedText = "";

	/**
	 * 加密
	 *
	 * @param plainText  明文
	 * @param encryptKey 加密的key
	 * @return 密文
	 * @throws Exception
	 */
	public static String encrypt(String plainText, String encryptKey)
			throws Exception {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("DES");
			// The key string is turned into bytes with the platform default charset, so the same
			// key text can give different key bytes under different defaults.
			SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			try {
				// The plaintext also uses the default charset, so the decrypting side must agree
				// on it.
				byte[] bytes = cipher.doFinal(plainText.getBytes());
				return DataStatItem.encode(bytes);
			} catch (BadPaddingException e) {
				e.printStackTrace();
				throw new Exception("BadPaddingException", e);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				throw new Exception("IllegalBlockSizeException", e);
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new Exception("InvalidKeyException", e);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception("NoSuchAlgorithmException", e);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw new Exception("NoSuchPaddingException", e);
		}
	}

}
