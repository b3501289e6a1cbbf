/*
 * Data holder for a bottom button bar: the button configurations and one shared click listener for
 * them, each with a plain getter and setter.
 */
package cn.fenritor.android.commonly.entity;

import cn.fenritor.android.libary.customview.button.GroupButton;
import java.util.ArrayList;

/**
 * 底部按钮栏的数据
 */
public class BottomPriceInfo {
	/** 按钮 */
	private ArrayList<GroupButton.ButtonConfig> buttons;
	/** 按钮点击 */
	private GroupButton.OnItemsClickListener oscl;

	public ArrayList<GroupButton.ButtonConfig> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<GroupButton.ButtonConfig> buttons) {
		this.buttons = buttons;
	}

	public GroupButton.OnItemsClickListener getOscl() {
		return oscl;
	}

	public void setOscl(GroupButton.OnItemsClickListener oscl) {
		this.oscl = oscl;
	}
}
