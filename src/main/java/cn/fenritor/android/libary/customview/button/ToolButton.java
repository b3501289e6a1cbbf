/*
 * A horizontal row of equal-width text tabs, with at most one tab shown selected in blue and the
 * rest in gray. Tabs are appended with addTextTab. Tapping a tab selects it through setCurrentItem
 * and then notifies the listener stored by the overridden setOnClickListener, passing the whole
 * bar as the view.
 */
package cn.fenritor.android.libary.customview.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 文字标签栏：点击标签选中它，再回调 setOnClickListener 设置的监听
 */
public class ToolButton extends LinearLayout {
	private int currentPosition;
	private OnClickListener listener;

	public ToolButton(Context context) {
		this(context, null);
	}

	public ToolButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
	}

	public void addTextTab(String text) {
		// The index is taken before the tab is added, so the first tab is 0, the next is 1, and so
		// on; the click handler keeps this fixed index.
		final int position = getChildCount();
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dip2px(getContext(), 12);
		tab.setPadding(0, padding, 0, padding);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(position);
				if (listener != null) {
					listener.onClick(ToolButton.this);
				}
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// Reapplies the current selection so the new tab gets its colors; with the default
		// position 0, the first tab added becomes selected.
		setCurrentItem(currentPosition);
	}

	public void setCurrentItem(int position) {
		// Out-of-range positions are ignored and leave the selection unchanged.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		currentPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.parseColor("#3F8EE8") : Color.parseColor("#666666"));
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Stores the listener instead of attaching it to the bar, so it fires only after a tab tap has
	 * changed the selection.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}
}
