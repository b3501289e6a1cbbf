/*
 * Lists the user's reimbursement forms and opens a tapped one in the edit screen. It reuses the
 * borrow-list layout and its view ids. The fetch runs in onResume, so the list reloads each time
 * the screen returns to the foreground. The list field stays row-aligned with the adapter for
 * onItemClick.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.response.B2GResponse.GetApprovalListResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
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
 * 我的报销单
 */
@ContentView(R.layout.travelandapproval_borrowlist_layout)
public class TravelAndApprovalReimburseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.travelandapproval_borrowlist_topview)
	TopView topView;
	@ViewInject(R.id.travelandapproval_borrowlist_listview)
	ListView listView;
	/**
	 * Replaced on each successful fetch and indexed by row position in onItemClick.
	 */
	List<GetApprovalListResponse.Item> list = new ArrayList<GetApprovalListResponse.Item>();

	@Override
	public void initWidget() {
		topView.setTitle("报销单");
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype).getExpenseAccountList(new BaseRequest().toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						GetApprovalListResponse response = PraseUtils.parseJson(json, GetApprovalListResponse.class);
						// A failed response keeps the previous rows. rtp is shown if present, else
						// a fixed message.
						if (!response.isSuccess()) {
							ToastUtils.Toast_default(response.getRtp() == null ? "获取报销单失败" : response.getRtp());
							return null;
						}
						// A null djjh gives an empty list and an empty adapter.
						list = response.getDjjh() == null ? new ArrayList<GetApprovalListResponse.Item>() : response.getDjjh();
						List<String> rows = new ArrayList<String>();
						for (GetApprovalListResponse.Item item : list) {
							// Each row has two lines: first djbh with djztzw in full-width
							// brackets, then djlxmc and ¥ with je. For example, djbh "B1", djztzw
							// "S", djlxmc "T" and je "300" give "B1（S）\nT  ¥300".
							rows.add(item.getDjbh() + "（" + item.getDjztzw() + "）\n" + item.getDjlxmc() + "  ¥" + item.getJe());
						}
						listView.setAdapter(new ArrayAdapter<String>(TravelAndApprovalReimburseListActivity.this, android.R.layout.simple_list_item_1, rows));
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						ToastUtils.Toast_default("网络异常，请重试！");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the edit screen with isEdit true, the row's djbh as "ddbh", its djlx as "TYPE" and
		// MODEL 1.
		startActivity(new Intent(this, TravelAndApprovalNewAddReimburseActivity.class).putExtra("isEdit", true)
				.putExtra("ddbh", list.get(position).getDjbh()).putExtra("TYPE", list.get(position).getDjlx()).putExtra("MODEL", 1));
	}
}
