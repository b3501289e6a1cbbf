/*
 * Shows the member's cost-supplement records from one collectionCostList request and opens a
 * detail screen for the tapped row. initWidget builds the adapter and the click handler before it
 * starts the request, so the callback fills the same adapter that the list already shows. The
 * detail screen receives only the record's fybldh.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.SupplyRecord;
import cn.fenritor.android.approval.response.TravelAndApprovalSupplyListResponse;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The member's cost-supplement records; a row opens its detail. The reimbursement screen also
 * starts it with "tag" and "seletlist", which this list does not use.
 */
@ContentView(R.layout.travelandapproval_supplylist_layout)
public class TravelAndApprovalSupplyListActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_supplylist_topview)
	TopView topView;
	@ViewInject(R.id.travelandapproval_supplylist_listview)
	ListView listView;

	@Override
	public void initWidget() {
		topView.setTitle("费用补录");
		// Uses the platform two-line row layout. super.getView supplies or recycles the row and
		// writes the item's toString into text1, which this getView then overwrites.
		final ArrayAdapter<SupplyRecord> adapter = new ArrayAdapter<SupplyRecord>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Line one shows the record number and type name, and line two shows the time and
				// the amount after a ¥ sign. Because these are plain string concatenations, a null
				// field prints as the word null.
				SupplyRecord item = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(item.getFybldh() + "  " + item.getXflxmc());
				((TextView) view.findViewById(android.R.id.text2)).setText(item.getFyfssj() + "  ¥" + item.getFyfsje());
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TravelAndApprovalSupplyListActivity.this, TravelAndApprovalSupplyDetailActivity.class);
				// Only the record number is handed to the detail screen.
				intent.putExtra("fybldh", adapter.getItem(position).getFybldh());
				startActivity(intent);
			}
		});
		// The request body is a plain BaseRequest serialized to XML, so it carries no filter
		// fields of its own.
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype).collectionCostList(new BaseRequest().toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				TravelAndApprovalSupplyListResponse response = PraseUtils.parseJson(json, TravelAndApprovalSupplyListResponse.class);
				// A successful reply without a list leaves the screen empty with no message. Only
				// a failure flag shows the server's rtp text.
				if (response.isSuccess() && response.getFybljh() != null) {
					// ArrayAdapter.addAll appends the records and notifies the list by default, so
					// the rows appear without a separate notifyDataSetChanged call. Nothing clears
					// the adapter first.
					adapter.addAll(response.getFybljh());
				} else if (!response.isSuccess()) {
					ToastUtils.Toast_default(response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				// On a network failure the toast shows the msg that the callback receives, and the
				// list stays empty.
				ToastUtils.Toast_default(msg);
			}
		});
	}
}
