/*
 * Builds a horizontal row of equal-width buttons from a list of ButtonConfig objects. Each call to
 * setButtons clears the row and then creates one Button per config, in list order. A tap on a
 * button is passed to the OnItemsClickListener together with the config it was built from, so
 * callers identify the button by its config rather than by its index.
 */
package cn.fenritor.android.libary.customview.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 一排等宽按钮，每个按钮由一个 ButtonConfig 描述，点击回调 OnItemsClickListener
 */
public class GroupButton extends LinearLayout {

	public GroupButton(Context context) {
		this(context, null);
	}

	public GroupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 按配置重建按钮 */
	public void setButtons(List<ButtonConfig> configs, final OnItemsClickListener listener) {
		// Old buttons are removed first, so repeated calls replace the row instead of appending to
		// it; a null list therefore leaves the row empty.
		removeAllViews();
		if (configs == null) {
			return;
		}
		int margin = ScreenUtils.dip2px(getContext(), 4);
		for (final ButtonConfig config : configs) {
			Button button = new Button(getContext());
			button.setText(config.getTitle());
			// A zero resource id means no background was set, so the button gets the fixed orange
			// fill with white text.
			if (config.getBackresourcecode() != 0) {
				button.setBackgroundResource(config.getBackresourcecode());
			} else {
				button.setBackgroundColor(Color.parseColor("#F5A623"));
				button.setTextColor(Color.WHITE);
			}
			// A nonzero textColor is a color resource id, not a color value, and it overrides the
			// white text chosen above.
			if (config.getTextColor() != 0) {
				button.setTextColor(getResources().getColorStateList(config.getTextColor()));
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(v, config);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly, e.g. three buttons each take a third of
			// the width left after margins.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(margin, margin, margin, margin);
			addView(button, params);
		}
	}

	public static class ButtonConfig {
		private String title;
		/** 背景资源 id */
		private int backresourcecode;
		/** 文字颜色资源 id(颜色或颜色 selector) */
		private int textColor;

		public ButtonConfig(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public int getBackresourcecode() {
			return backresourcecode;
		}

		public void setBackresourcecode(int backresourcecode) {
			this.backresourcecode = backresourcecode;
		}

		public int getTextColor() {
			return textColor;
		}

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}
	}

	public interface OnItemsClickListener {
		void onClick(View v, ButtonConfig config);
	}
}
