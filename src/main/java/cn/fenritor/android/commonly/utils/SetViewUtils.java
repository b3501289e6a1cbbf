/*
 * Null-tolerant view setters: a null view is ignored, and null text shows as empty. Hiding uses
 * GONE, so the view frees its layout space.
 */
package cn.fenritor.android.commonly.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 控件赋值与显示
 */
public class SetViewUtils {

	/** 设置文字，null 显示为空 */
	public static void setView(TextView view, String text) {
		if (view == null) {
			return;
		}
		view.setText(text == null ? "" : text);
	}

	/** true 显示，false 隐藏(GONE) */
	public static void setVisible(View view, boolean visible) {
		if (view == null) {
			return;
		}
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
