/*
 * Decodes an image file, re-encodes it as JPEG at falling quality until it fits maxKb, and returns
 * the bytes as one-line Base64.
 */
package cn.fenritor.android.libary.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 Base64
 */
public class BitmapUtils {

	/**
	 * 本地图片压成 JPEG，质量从 100 每次降 10，直到不超过 maxKb(质量最低 10)，返回其 Base64；读不出图片返回 null
	 */
	public static String Bitmap2StrByBase64(String path, int maxKb) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The integer division floors, so with maxKb 200 an output of 200.9 KB already passes;
		// quality steps 90, 80 and so on, and stops at 10 even if the output is still too large.
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
