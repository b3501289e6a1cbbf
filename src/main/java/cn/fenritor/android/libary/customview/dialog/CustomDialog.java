/*
 * A dialog built in code from a rounded white panel that holds, from top to bottom, a title, a
 * message, a slot for custom content and a row of two buttons. Every part starts hidden and is
 * shown only when its setter is called, so unset parts take no space. setSingleItems and
 * setContentView both fill the same content slot, and each replaces what was there. Window width
 * and gravity are applied in show(int), so setType must be called before showDialog or
 * showDialogBottom to take effect.
 */
package cn.fenritor.android.libary.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenritor.android.commonly.utils.ScreenUtils;

/**
 * 通用对话框：标题、内容、左右按钮、单选列表或自定义内容，居中或底部显示。没设置的部分不显示。
 */
public class CustomDialog extends Dialog {
	private TextView title_tv;
	private TextView message_tv;
	private FrameLayout content_layout;
	private LinearLayout buttons_layout;
	private Button left_btn;
	private Button right_btn;
	private int type;

	public CustomDialog(Context context) {
		super(context);
		// This must run before any content view is set, because window features can't be requested
		// after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = ScreenUtils.dip2px(context, 12);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		// The corner radius is half of the 12dp padding, i.e. 6dp.
		background.setCornerRadius(padding / 2);
		root.setBackgroundDrawable(background);
		root.setPadding(padding, padding, padding, padding);

		// The order of these addView calls fixes the vertical order: title, message, content slot,
		// buttons.
		title_tv = newText(context, root, 18, "#333333");
		message_tv = newText(context, root, 15, "#666666");
		content_layout = new FrameLayout(context);
		root.addView(content_layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// buttons_layout must exist before newButton runs, because newButton adds into it; the row
		// stays hidden until a button is configured.
		buttons_layout = new LinearLayout(context);
		buttons_layout.setVisibility(View.GONE);
		root.addView(buttons_layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		left_btn = newButton(context);
		right_btn = newButton(context);
		// super is called because setContentView is overridden below to fill only the content
		// slot.
		super.setContentView(root);
		// A transparent window background lets the rounded panel corners show instead of the
		// default window frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView newText(Context context, LinearLayout root, int sp, String color) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(Color.parseColor(color));
		tv.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dip2px(context, 8);
		tv.setPadding(padding, padding, padding, padding);
		tv.setVisibility(View.GONE);
		root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	private Button newButton(Context context) {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		// Width 0 with weight 1: two visible buttons split the row equally, and a single visible
		// button fills it.
		buttons_layout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		title_tv.setText(title);
		title_tv.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		message_tv.setText(message);
		message_tv.setVisibility(View.VISIBLE);
	}

	/** 左按钮；listener 为 null 时点击关闭对话框 */
	public void setLeftButton(String text, View.OnClickListener listener) {
		setButton(left_btn, text, listener);
	}

	/** 右按钮；listener 为 null 时点击关闭对话框 */
	public void setRightButton(String text, View.OnClickListener listener) {
		setButton(right_btn, text, listener);
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, the dialog stays open unless the listener dismisses it; without
				// one, the click dismisses the dialog.
				if (listener != null) {
					listener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		button.setVisibility(View.VISIBLE);
		// The row becomes visible as soon as either button is set.
		buttons_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 单选列表
	 *
	 * @param items       选项
	 * @param checkedItem 当前选中项
	 * @param showCheck   是否显示选中标记
	 * @param listener    点击选项
	 */
	public void setSingleItems(String[] items, int checkedItem, boolean showCheck,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(getContext());
		// showCheck picks the platform row layout with a radio mark; otherwise plain rows are
		// used, while single-choice mode still tracks the checked item.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), showCheck
				? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A checkedItem outside 0 to items.length - 1, such as -1, leaves nothing checked.
		if (checkedItem >= 0 && checkedItem < items.length) {
			listView.setItemChecked(checkedItem, true);
		}
		listView.setOnItemClickListener(listener);
		setContentView(listView);
	}

	/** 自定义内容，放在标题、内容和按钮之间 */
	@Override
	public void setContentView(View view) {
		// The slot is cleared first, so only the latest custom view or list is shown.
		content_layout.removeAllViews();
		content_layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 1：铺满屏幕宽度 */
	public void setType(int type) {
		this.type = type;
	}

	/** 居中显示 */
	public void showDialog() {
		show(Gravity.CENTER);
	}

	/** 底部显示 */
	public void showDialogBottom() {
		show(Gravity.BOTTOM);
	}

	private void show(int gravity) {
		Window window = getWindow();
		window.setGravity(gravity);
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		// Type 1 fills the screen width; any other value uses four fifths of it, e.g. a 1080px
		// wide screen gives 864px.
		window.setLayout(type == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : width * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}
}
