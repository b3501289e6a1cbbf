/*
 * Application subclass that keeps a static reference to itself and initialises xUtils so x.app()
 * works for the helpers that use it. It points DBManager at the files directory and keeps a static
 * list of the activities registered through addActivity.
 */
package cn.fenritor.android.index;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.cache.dbcache.DBManager;
import cn.fenritor.vip.ui.gdsy.R;

public class VeApplication extends Application {
	private static VeApplication instance;
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		DBManager.DB_PATH = getFilesDir().getAbsolutePath();
	}

	/** 应用的差旅类型（B2C / B2G），见 app_travel_type 设置 */
	public static String getAppTravelType() {
		return instance == null ? null : instance.getString(R.string.app_travel_type);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有该简单类名的界面 */
	public static void removeActivityByName(String simpleName) {
		// Iterates a copy, so removing from the list inside the loop is allowed; every registered
		// activity of that class is finished.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}
}
