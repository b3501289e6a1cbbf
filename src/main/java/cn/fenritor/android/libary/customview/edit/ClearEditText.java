/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and contains text, and empties the field when that icon is tapped. Visibility is recomputed from
 * two sources: the text watcher for edits and onFocusChanged for focus moves. The touch handler
 * requires a right drawable to be present, so a hidden icon cannot be tapped.
 */
package cn.fenritor.android.libary.customview.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示清除图标，点它清空内容
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A right drawable set in XML is reused as the clear icon; otherwise a platform icon is
		// used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// The icon is sized to the text size in pixels. Bounds must be set here because
		// setCompoundDrawables does not size drawables itself.
		int size = (int) getTextSize();
		clearDrawable.setBounds(0, 0, size, size);
		// The icon starts hidden even when the XML supplied one.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the strip between the right padding and the start of the drawable area,
		// e.g. width 600, total right padding 80 and padding 20 give x between 520 and 580.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Clearing the text fires the text watcher, which then hides the icon because the text
			// is empty.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	/** 去掉首尾空白的内容 */
	public String getTextTrim() {
		return getText().toString().trim();
	}

	/** true 密文显示，false 明文显示 */
	public void setPasswordModel(boolean password) {
		setTransformationMethod(password ? PasswordTransformationMethod.getInstance()
				: HideReturnsTransformationMethod.getInstance());
		// Puts the cursor at the end of the text after the display mode changes.
		setSelection(getText().length());
	}
}
