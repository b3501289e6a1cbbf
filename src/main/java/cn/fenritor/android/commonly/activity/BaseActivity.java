/*
 * Base for activities. It registers each instance with the application, injects xUtils views, then
 * hands off to the subclass's initWidget.
 */
package cn.fenritor.android.commonly.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

import cn.fenritor.android.index.VeApplication;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Read once at construction, so a later change to the app travel type does not reach an
	 * existing activity.
	 */
	protected String apptraveltype = VeApplication.getAppTravelType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeApplication.addActivity(this);
		// Injection runs before initWidget, so subclasses can use their @ViewInject fields there.
		x.view().inject(this);
		initWidget();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, mirroring the registration done in onCreate.
		VeApplication.removeActivity(this);
		super.onDestroy();
	}

	public abstract void initWidget();
}
