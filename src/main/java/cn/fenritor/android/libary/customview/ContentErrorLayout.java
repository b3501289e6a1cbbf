/*
 * Builds an error panel in code and toggles it against a content view. The constructor stacks a
 * one-pixel line, an image, title and message texts, a row for the left and right buttons and a
 * separate other button, all hidden along with the panel at first. setFailViewShowMessage fills
 * the image and texts, hides the content view and shows the panel; setSuccessViewShow reverses
 * that. Buttons appear only after a setter gives them text and a click handler.
 */
package cn.fenritor.android.libary.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.inter.ContentErrorLayoutInterface;
import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 内容页/错误页切换：init 给出内容页，setSuccessViewShow 显示内容页，setFailViewShowMessage 隐藏内容页并显示
 * 错误页(图片、标题、说明、左右按钮、其他按钮)
 */
public class ContentErrorLayout extends LinearLayout {
	private View contentView;
	private View line;
	private ImageView image;
	private TextView title_tv;
	private TextView message_tv;
	private LinearLayout buttons_layout;
	private Button left_btn;
	private Button right_btn;
	private Button other_btn;

	public ContentErrorLayout(Context context) {
		this(context, null);
	}

	public ContentErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 16 dp in pixels; at density 2 that is 32 px of bottom padding and 64 px above the image.
		int padding = ScreenUtils.dip2px(context, 16);
		setPadding(0, 0, 0, padding);

		line = new View(context);
		line.setBackgroundColor(Color.parseColor("#DDDDDD"));
		// Height 1 is in pixels, so the line stays one pixel thick at any density.
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		image = new ImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.topMargin = padding * 2;
		addView(image, imageParams);
		title_tv = newText(context, 16, "#333333");
		message_tv = newText(context, 14, "#999999");

		buttons_layout = new LinearLayout(context);
		buttons_layout.setGravity(Gravity.CENTER);
		addView(buttons_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		left_btn = newButton(context, buttons_layout);
		right_btn = newButton(context, buttons_layout);
		// other_btn sits directly in this layout, below the button row, not inside it.
		other_btn = newButton(context, this);
		// The panel starts hidden; init or a setFailViewShowMessage call decides what shows.
		setVisibility(View.GONE);
	}

	private TextView newText(Context context, int sp, String color) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(Color.parseColor(color));
		tv.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dip2px(context, 8);
		tv.setPadding(padding, padding, padding, 0);
		// Each text is appended to this layout in call order, so the title comes before the
		// message.
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private Button newButton(Context context, LinearLayout parent) {
		Button button = new Button(context);
		// Hidden until setButton gives it text and a handler.
		button.setVisibility(View.GONE);
		int margin = ScreenUtils.dip2px(context, 8);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, 0);
		parent.addView(button, params);
		return button;
	}

	/**
	 * @param contentView 与错误页切换显示的内容页
	 * @param type        页面类型，1 普通页面
	 */
	public void init(View contentView, int type) {
		this.contentView = contentView;
		// Shows the content and hides the panel right away.
		setSuccessViewShow();
	}

	/** 显示内容页 */
	public void setSuccessViewShow() {
		// contentView is null before init; then only the panel's own visibility changes.
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		setVisibility(View.GONE);
	}

	/** 错误页：图片 + 文字 */
	public void setFailViewShowMessage(int imageRes, String text) {
		// A null message hides the message text.
		setFailViewShowMessage(imageRes, text, null);
	}

	/** 错误页：图片 + 文字(字符串资源) + 说明 */
	public void setFailViewShowMessage(int imageRes, int textRes, String message) {
		setFailViewShowMessage(imageRes, getResources().getString(textRes), message);
	}

	/** 错误页：图片 + 文字 + 说明，空的文字不显示 */
	public void setFailViewShowMessage(int imageRes, String text, String message) {
		image.setImageResource(imageRes);
		setText(title_tv, text);
		setText(message_tv, message);
		// The other button is reset on every failure display, so setOtherButtonOnclickListener has
		// to be called after this to show it; the left and right buttons keep their state.
		other_btn.setVisibility(View.GONE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		setVisibility(View.VISIBLE);
	}

	private void setText(TextView tv, String text) {
		tv.setText(text);
		// Null or empty text hides the view, so a missing title or message leaves no gap.
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** 错误页顶部分隔线 */
	public void setErrorXianShow(boolean show) {
		line.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 左右按钮一排是否显示 */
	public void setButtonsVisible(boolean visible) {
		buttons_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 左按钮：文字、背景资源、点击、文字颜色(null 为默认) */
	public void setCommonLeftButtonLayout(String text, Integer backgroundRes, ContentErrorLayoutInterface click,
			Integer textColor) {
		setButton(left_btn, text, backgroundRes, click);
		// Null keeps the button's current text colour.
		if (textColor != null) {
			left_btn.setTextColor(textColor);
		}
	}

	/** 左按钮：文字(null 为"重新加载")、背景资源、点击 */
	public void setLeftButtonOnclickListener(String text, Integer backgroundRes, ContentErrorLayoutInterface click) {
		setButton(left_btn, text == null ? "重新加载" : text, backgroundRes, click);
	}

	/** 右按钮：文字(null 为"返回")、背景资源、点击 */
	public void setRightButtonOnclickListener(String text, Integer backgroundRes, ContentErrorLayoutInterface click) {
		setButton(right_btn, text == null ? "返回" : text, backgroundRes, click);
	}

	/** 当前错误页的其他按钮(如"去设置")，下一次显示错误页时隐藏 */
	public void setOtherButtonOnclickListener(String text, ContentErrorLayoutInterface click) {
		setButton(other_btn, text, null, click);
	}

	private void setButton(Button button, String text, Integer backgroundRes, final ContentErrorLayoutInterface click) {
		button.setText(text);
		// Null keeps the current background.
		if (backgroundRes != null) {
			button.setBackgroundResource(backgroundRes);
		}
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null handler still shows the button, but taps do nothing.
				if (click != null) {
					click.doButtonOnclick();
				}
			}
		});
		button.setVisibility(View.VISIBLE);
	}
}
