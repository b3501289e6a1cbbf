/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package cn.fenritor.android.commonly.entity.commonentity;

import java.security.MessageDigest;

/**
 * MD5(小写十六进制)
 */
public class Md5Encrypt {
	public static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns the signed byte into 0..255, so "%02x" always gives two
				// digits; byte -1 becomes "ff" and byte 5 becomes "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null text, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
