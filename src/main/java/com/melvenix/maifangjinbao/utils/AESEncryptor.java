/*
 * Encrypts and decrypts UTF-8 text with AES and carries the ciphertext as single-line Base64. Both
 * directions build their cipher through cipher(), so the same seed gives the same key.
 */
package com.melvenix.maifangjinbao.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密钥由seed导出（SHA-256的前16字节）
 */
public class AESEncryptor {

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] result = cipher(seed, Cipher.ENCRYPT_MODE).doFinal(cleartext.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// The Base64 flag matches the one used in encrypt, so text from encrypt decodes back to
		// the same bytes.
		byte[] result = cipher(seed, Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(result, "UTF-8");
	}

	private static Cipher cipher(String seed, int mode) throws Exception {
		// SHA-256 gives 32 bytes. SecretKeySpec takes only bytes 0 to 15, so the key is a 128-bit
		// AES key.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher;
	}
}
