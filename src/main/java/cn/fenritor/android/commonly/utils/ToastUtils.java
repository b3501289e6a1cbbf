/*
 * Short toast on the xUtils application context; null shows as empty text.
 */
package cn.fenritor.android.commonly.utils;

import android.widget.Toast;

import org.xutils.x;

/**
 * 提示
 */
public class ToastUtils {

	public static void Toast_default(String msg) {
		Toast.makeText(x.app(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}
}
