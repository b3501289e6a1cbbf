/*
 * Reads the installed version name through x.app(), which VeApplication.onCreate sets up with
 * x.Ext.init. A package that cannot be found gives an empty string.
 */
package cn.fenritor.android.commonly.utils;

import android.content.pm.PackageManager;

import org.xutils.x;

/**
 * 应用信息
 */
public class AppInfoUtils {
	public static AppInfo getAppInfo() {
		AppInfo info = new AppInfo();
		try {
			info.versionName = x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			info.versionName = "";
		}
		return info;
	}

	public static class AppInfo {
		private String versionName;

		public String getVersionName() {
			return versionName;
		}
	}
}
