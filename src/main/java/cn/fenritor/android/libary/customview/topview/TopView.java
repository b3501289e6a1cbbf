/*
 * A colored title bar built in code, with a back label on the left, a centered title, and a right
 * label that stays hidden until it is given text. Both side labels share one click handler. The
 * right label runs the Dobutton set by setDobutton. The back label runs the one set by
 * setGoBackbutton or, when none is set, finishes the hosting Activity.
 */
package cn.fenritor.android.libary.customview.topview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 标题栏：左边返回(默认关闭当前 Activity)，中间标题，右边文字按钮
 */
public class TopView extends RelativeLayout implements View.OnClickListener {
	private TextView back_tv;
	private TextView title_tv;
	private TextView right_tv;
	private Dobutton dobutton;
	private Dobutton goBackbutton;

	public TopView(Context context) {
		this(context, null);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#3F8EE8"));
		// Both side labels get this fixed 48dp height, while the title wraps its content and is
		// centered in the bar.
		int height = ScreenUtils.dip2px(context, 48);
		int padding = ScreenUtils.dip2px(context, 12);

		back_tv = newText(context, "返回", 15);
		back_tv.setPadding(padding, 0, padding, 0);
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		backParams.addRule(ALIGN_PARENT_LEFT);
		addView(back_tv, backParams);

		title_tv = newText(context, "", 18);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(title_tv, titleParams);

		right_tv = newText(context, "", 15);
		right_tv.setPadding(padding, 0, padding, 0);
		// Hidden by default, so the bar shows only back and title until setRighttext receives
		// non-empty text.
		right_tv.setVisibility(View.GONE);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(right_tv, rightParams);

		back_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
	}

	private TextView newText(Context context, String text, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		return tv;
	}

	public void setTitle(String title) {
		// null becomes empty text.
		title_tv.setText(title == null ? "" : title);
	}

	/** 右边按钮文字，空则隐藏 */
	public void setRighttext(String text) {
		right_tv.setText(text == null ? "" : text);
		// Both null and empty text hide the label, so its click can no longer fire.
		right_tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setRightButtontext(String text) {
		setRighttext(text);
	}

	/** 右边按钮点击 */
	public void setDobutton(Dobutton dobutton) {
		this.dobutton = dobutton;
	}

	/** 返回按钮点击，代替默认的关闭页面 */
	public void setGoBackbutton(Dobutton goBackbutton) {
		this.goBackbutton = goBackbutton;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the right label is treated as the back label, the only other
		// view this handler is attached to.
		if (v == right_tv) {
			if (dobutton != null) {
				dobutton.execute();
			}
		} else if (goBackbutton != null) {
			// The custom back action replaces finishing; if none is set and the context is not an
			// Activity, the click does nothing.
			goBackbutton.execute();
		} else if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	public interface Dobutton {
		void execute();
	}
}
