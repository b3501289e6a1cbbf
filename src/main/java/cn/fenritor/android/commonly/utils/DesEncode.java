/*
 * Encrypts the UTF-8 bytes of the text with DES in ECB mode with PKCS5 padding, keyed by the first
 * eight bytes of KEY. Returns the ciphertext as single-line Base64.
 */
package cn.fenritor.android.commonly.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码加密(des + Base64)
 */
public class DesEncode {
	private static final String KEY = "xmmjm#08";

	public static String encryptBase64(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
