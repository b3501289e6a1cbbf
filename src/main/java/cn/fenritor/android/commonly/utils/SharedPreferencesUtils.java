/*
 * Wraps the app's default SharedPreferences, fetched through x.app() on each call. Missing keys
 * read as null or false. Writes use apply, which updates memory at once and saves to disk later.
 * putObject stores Gson JSON that get reads back as a string.
 */
package cn.fenritor.android.commonly.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.xutils.x;

public class SharedPreferencesUtils {

	private static SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(x.app());
	}

	public static String get(String key) {
		return sp().getString(key, null);
	}

	public static boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	public static void put(String key, String value) {
		sp().edit().putString(key, value).apply();
	}

	public static void put(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	/** 对象以 json 保存 */
	public static void putObject(String key, Object value) {
		put(key, new Gson().toJson(value));
	}
}
