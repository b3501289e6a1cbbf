/*
 * Lists the user's advance forms and opens the detail screen for a tapped row. The request runs in
 * onResume rather than initWidget, so the list is fetched again each time the screen returns to
 * the foreground, including on return from the detail screen. Parsed items are kept in the list
 * field, whose order matches the adapter rows, and onItemClick reads the jzid by row position.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fenritor.android.approval.response.TravelAndApprovalBorrowDetailResponse;
import cn.fenritor.android.approval.response.TravelAndApprovalBorrowListResponse;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.request.BaseRequest;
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
 * 我的借支单
 */
@ContentView(R.layout.travelandapproval_borrowlist_layout)
public class TravelAndApprovalBorrowListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.travelandapproval_borrowlist_topview)
	TopView topView;
	@ViewInject(R.id.travelandapproval_borrowlist_listview)
	ListView listView;
	/**
	 * Replaced as a whole on each successful fetch. It must stay in step with the adapter rows
	 * because onItemClick indexes it by position.
	 */
	List<TravelAndApprovalBorrowDetailResponse> list = new ArrayList<TravelAndApprovalBorrowDetailResponse>();

	@Override
	public void initWidget() {
		topView.setTitle("借支单");
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		doRequest();
	}

	private void doRequest() {
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype).getAdvanceRequestList(new BaseRequest().toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						TravelAndApprovalBorrowListResponse response = PraseUtils.parseJson(json, TravelAndApprovalBorrowListResponse.class);
						// On a failed response the previous list and adapter are left as they
						// were. rtp is shown when present, else a fixed message.
						if (!response.isSuccess()) {
							ToastUtils.Toast_default(response.getRtp() == null ? "获取借支单失败" : response.getRtp());
							return null;
						}
						// A null jzjh becomes an empty list, which gives an empty adapter instead
						// of a null list in the loop below.
						list = response.getJzjh() == null ? new ArrayList<TravelAndApprovalBorrowDetailResponse>() : response.getJzjh();
						List<String> rows = new ArrayList<String>();
						for (TravelAndApprovalBorrowDetailResponse item : list) {
							// Each row has two lines: first jzid with its djztzw in full-width
							// brackets, then jzlxmc, ¥ with jkje, and jzsymc. For example, jzid
							// "A1", djztzw "S", jzlxmc "T", jkje "500" and jzsymc "R" give
							// "A1（S）\nT  ¥500  R".
							rows.add(item.getJzid() + "（" + item.getDjztzw() + "）\n" + item.getJzlxmc() + "  ¥" + item.getJkje() + "  " + item.getJzsymc());
						}
						listView.setAdapter(new ArrayAdapter<String>(TravelAndApprovalBorrowListActivity.this, android.R.layout.simple_list_item_1, rows));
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
		startActivity(new Intent(this, TravalAndApprovalBorrowDetailActivity.class).putExtra("jzid", list.get(position).getJzid()));
	}
}
