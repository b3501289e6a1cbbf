/*
 * Shows a borrow's payment amount, time and payer, and accepts its visibility and data even before
 * its view is inflated. Both setters store their argument in a field. onCreateView applies both
 * after injection, so the host may call them in either order.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.response.TravelAndApprovalBorrowDetailResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.vip.ui.gdsy.R;

import org.apache.commons.lang.StringUtils;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 借支单的付款信息，已付款时显示
 */
public class TravelAndApprovalBorrowPayFragment extends BaseFragment {
	@ViewInject(R.id.travelandapproval_borrowpay_layout)
	LinearLayout layout;
	@ViewInject(R.id.travelandapproval_borrowpay_price_tv)
	TextView price_tv;
	@ViewInject(R.id.travelandapproval_borrowpay_time_tv)
	TextView time_tv;
	@ViewInject(R.id.travelandapproval_borrowpay_people_tv)
	TextView people_tv;
	/**
	 * Starts as false, so onCreateView passes false to setVisible unless the host has already
	 * asked otherwise.
	 */
	boolean visible = false;
	TravelAndApprovalBorrowDetailResponse response;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.travelandapproval_borrowpay_fragment, container, false);
		x.view().inject(this, view);
		setVisibleOrGone(visible);
		if (response != null) {
			refreshView(response);
		}
		return view;
	}

	public void setVisibleOrGone(boolean visible) {
		this.visible = visible;
		// layout is null before injection. The flag is kept and applied in onCreateView.
		if (layout != null) {
			SetViewUtils.setVisible(layout, visible);
		}
	}

	public void refreshView(TravelAndApprovalBorrowDetailResponse response) {
		this.response = response;
		// Before the view exists only the response is stored, and onCreateView calls this method
		// again with it.
		if (layout == null) {
			return;
		}
		// defaultString turns a null into an empty string, so a missing amount shows as 付款金额：¥
		// with nothing after it.
		SetViewUtils.setView(price_tv, "付款金额：¥" + StringUtils.defaultString(response.getFkje()));
		SetViewUtils.setView(time_tv, "付款时间：" + StringUtils.defaultString(response.getFksj()));
		SetViewUtils.setView(people_tv, "付款人：" + StringUtils.defaultString(response.getFkr()));
	}
}
