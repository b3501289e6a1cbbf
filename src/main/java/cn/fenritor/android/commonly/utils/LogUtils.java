/*
 * Error-level logging that substitutes the text null for a null message.
 */
package cn.fenritor.android.commonly.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
