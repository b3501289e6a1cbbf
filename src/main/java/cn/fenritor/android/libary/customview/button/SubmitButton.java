/*
 * A plain Button subclass that adds no behavior; both constructors pass straight through to
 * Button.
 */
package cn.fenritor.android.libary.customview.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 提交按钮
 */
public class SubmitButton extends Button {

	public SubmitButton(Context context) {
		super(context);
	}

	public SubmitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
