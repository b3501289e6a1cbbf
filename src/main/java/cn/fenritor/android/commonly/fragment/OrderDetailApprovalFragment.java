/*
 * Shows a document's approval records as one inflated row per record. The view is injected in
 * onCreateView. onViewCreated loads records when a "GetOrderApprovalRecordsRequest" argument
 * exists, and refreshView can reload later with a new request. On success, showRecords replaces
 * all rows and toggles the empty text.
 */
package cn.fenritor.android.commonly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

import cn.fenritor.android.commonly.request.B2GRequest.GetOrderApprovalRecordsRequest;
import cn.fenritor.android.commonly.response.B2GResponse.GetOrderApprovalRecordsResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 单据的审批记录：审批人、审批结果、审批时间。参数 "GetOrderApprovalRecordsRequest" 指定单据
 */
public class OrderDetailApprovalFragment extends BaseFragment {
	@ViewInject(R.id.order_detail_approval_records_layout)
	LinearLayout records_layout;
	@ViewInject(R.id.order_detail_approval_empty_tv)
	TextView empty_tv;
	/**
	 * Holds the last request passed to refreshView, even a null one.
	 */
	GetOrderApprovalRecordsRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_detail_approval_fragment, container, false);
		// Injection into the inflated view must happen before onViewCreated calls refreshView,
		// which touches the injected views.
		x.view().inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			refreshView((GetOrderApprovalRecordsRequest) getArguments().getSerializable("GetOrderApprovalRecordsRequest"));
		}
	}

	/**
	 * 重新加载审批记录
	 */
	public void refreshView(GetOrderApprovalRecordsRequest request) {
		this.request = request;
		// Before the fragment is attached, there is no activity to host the progress dialog, so
		// nothing loads.
		if (request == null || getActivity() == null) {
			return;
		}
		new ProgressDialog(getActivity(), false, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).getOrderApprovalRecords(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				GetOrderApprovalRecordsResponse response = PraseUtils.parseJson(json, GetOrderApprovalRecordsResponse.class);
				// Records are drawn only when the layout was injected.
				if (response.isSuccess() && records_layout != null) {
					showRecords(response.getSpjljh());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
			}
		});
	}

	private void showRecords(List<GetOrderApprovalRecordsResponse.Record> records) {
		// Cleared first so repeated refreshes replace rows instead of appending duplicates.
		records_layout.removeAllViews();
		// The empty text shows for a null or empty list; a null list then stops before the loop.
		SetViewUtils.setVisible(empty_tv, records == null || records.isEmpty());
		if (records == null) {
			return;
		}
		for (GetOrderApprovalRecordsResponse.Record record : records) {
			// Inflated with attachToRoot false so layout params come from records_layout, then
			// added explicitly.
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_approval_item, records_layout, false);
			SetViewUtils.setView((TextView) item.findViewById(R.id.order_detail_approval_sprxm_tv), record.getSprxm());
			SetViewUtils.setView((TextView) item.findViewById(R.id.order_detail_approval_spjg_tv), record.getSpjg());
			SetViewUtils.setView((TextView) item.findViewById(R.id.order_detail_approval_spsj_tv), record.getSpsj());
			records_layout.addView(item);
		}
	}
}
