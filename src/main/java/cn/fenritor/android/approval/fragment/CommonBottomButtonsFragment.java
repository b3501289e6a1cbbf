/*
 * Shows a row of buttons built from a BottomPriceInfo, and accepts that info either before or
 * after its view exists. The info is kept in a field and applied in onCreateView, and any later
 * refresh redraws the buttons at once.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenritor.android.commonly.entity.BottomPriceInfo;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.libary.customview.button.GroupButton;

/**
 * 底部按钮栏：按 BottomPriceInfo 显示一排按钮
 */
public class CommonBottomButtonsFragment extends BaseFragment {
	GroupButton groupButton;
	BottomPriceInfo bottomPriceInfo;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		groupButton = new GroupButton(getActivity());
		// Draws any info stored before the view existed. If none was stored, nothing is drawn.
		refreshBottomPriceViewShow(bottomPriceInfo);
		return groupButton;
	}

	/**
	 * 视图创建前设置，创建时显示
	 */
	public void setBottomPriceInfo(BottomPriceInfo bottomPriceInfo) {
		refreshBottomPriceViewShow(bottomPriceInfo);
	}

	/**
	 * 按新数据重画按钮
	 */
	public void refreshBottomPriceViewShow(BottomPriceInfo bottomPriceInfo) {
		this.bottomPriceInfo = bottomPriceInfo;
		// These checks let the method be called early or with null. The info is always stored and
		// is drawn once groupButton exists. A null argument replaces the stored info but leaves
		// the current buttons as they are.
		if (groupButton != null && bottomPriceInfo != null) {
			groupButton.setButtons(bottomPriceInfo.getButtons(), bottomPriceInfo.getOscl());
		}
	}
}
