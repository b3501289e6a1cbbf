/*
 * Lists orders available for reimbursement. A subclass can override getFylb and getTitleText to
 * filter the fetch and rename the screen. The checked set lives in ApprovalCache's reimburse list,
 * which refreshPrice sums and goNext hands on. Orders already on the form (the "seletlist" extra)
 * are swapped in for their fetched copies and added to that set. goNext passes the checked set,
 * seletlist and the shown list to ordersIntent.
 */
package cn.fenritor.android.approval.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenritor.android.approval.adapter.TravelAndApprovalMytravelAdapter;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.request.TravelAndApprovalGetReimburseListRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalGetReimburseListResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的行程：可报销的订单，勾选后逐条生成报销明细
 */
@ContentView(R.layout.travelandapproval_mytravel_layout)
public class TravelAndApprovalMyTravelActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_mytravel_topview)
	TopView topview;
	@ViewInject(R.id.travelandapproval_mytravel_listview)
	ListView listview;
	@ViewInject(R.id.travelandapproval_mytravel_price_tv)
	TextView price_tv;
	@ViewInject(R.id.travelandapproval_mytravel_next_btn)
	Button next_btn;

	/**
	 * Holds what the adapter shows, in server order. goNext passes it as the shown list, so
	 * seletlist entries missing from it become KEEP.
	 */
	List<TravelAndApprovalGetReimburseListinfos> list = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
	/** 报销单上已选的明细 */
	List<TravelAndApprovalGetReimburseListinfos> seletlist;
	TravelAndApprovalMytravelAdapter adapter;

	@Override
	public void initWidget() {
		topview.setTitle(getTitleText());
		seletlist = (List<TravelAndApprovalGetReimburseListinfos>) getIntent()
				.getSerializableExtra("seletlist");
		// Runs before refreshPrice and the fetch, both of which read the cached reimburse list
		// through getReimburseList.
		ApprovalCache.getInstance().setReimburseList(null);
		adapter = new TravelAndApprovalMytravelAdapter(this, list);
		listview.setAdapter(adapter);
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
		// Shows a total before the fetch returns, based on whatever the cached list holds at this
		// point.
		refreshPrice();
		doRequest();
	}

	/**
	 * Overridable hooks. For example, a subclass whose getFylb returns "2" asks the server only
	 * for orders of that fylb.
	 */
	protected String getTitleText() {
		return "我的行程";
	}

	/** 费用类别 1交通，2住宿，3其他；为空时全部订单 */
	protected String getFylb() {
		return null;
	}

	private void doRequest() {
		TravelAndApprovalGetReimburseListRequest request = new TravelAndApprovalGetReimburseListRequest();
		request.setFylb(getFylb());
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype)
				.getReimburseOrderList(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				TravelAndApprovalGetReimburseListResponse response = PraseUtils.parseJson(json,
						TravelAndApprovalGetReimburseListResponse.class);
				if (response.isSuccess()) {
					if (response.getDdjh() != null) {
						// 已在报销单上的订单沿用原明细（金额、备注、凭证），并勾选
						for (TravelAndApprovalGetReimburseListinfos item : response.getDdjh()) {
							// The reused entry, not the fetched one, goes into both list and the
							// cache. The later contains check in ordersIntent therefore finds the
							// same object in shown.
							TravelAndApprovalGetReimburseListinfos chosen = TravelAndApprovalGenerateDetailActivity.findChosen(seletlist, item.getMxid());
							if (chosen != null) {
								chosen.setCheck(true);
								ApprovalCache.getInstance().getReimburseList().add(chosen);
								item = chosen;
							}
							list.add(item);
						}
					}
					// Runs even when ddjh is null, refreshing with whatever list holds.
					adapter.notifyDataSetChanged();
					refreshPrice();
				} else {
					ToastUtils.Toast_default(response.getRtp() == null ? "获取订单失败"
							: response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default("网络异常，请重试！");
			}
		});
	}

	/** 显示勾选订单的票价合计 */
	public void refreshPrice() {
		double price = 0;
		for (TravelAndApprovalGetReimburseListinfos item : ApprovalCache.getInstance().getReimburseList()) {
			// pj is parsed per checked order; for example, "120.5" and "80" total 200.5 before
			// formatPrice.
			price = price + Double.parseDouble(item.getPj());
		}
		SetViewUtils.setView(price_tv, "合计：¥" + FormatUtils.formatPrice(price));
	}

	private void goNext() {
		List<TravelAndApprovalGetReimburseListinfos> checked = ApprovalCache.getInstance().getReimburseList();
		// The guard reads the shared cache list, which holds the restored entries and anything
		// else added to it.
		if (checked.isEmpty()) {
			ToastUtils.Toast_default("请选择要报销的订单");
			return;
		}
		// The cache list itself is passed as checked; ordersIntent copies it into a new ArrayList
		// for the extra.
		startActivity(TravelAndApprovalGenerateDetailActivity.ordersIntent(this, checked, seletlist, list));
	}
}
