/*
 * Lists approval documents for the current user and opens each one in its detail screen in
 * approval mode. getLx supplies the list type and subclasses override it. doRequest runs on every
 * onResume, so the list reloads each time the screen comes back. One list field backs both the
 * adapter and the click handler. openDetail picks the borrow-detail or the reimbursement screen
 * from the document type and passes the approval flags along.
 */
package cn.fenritor.android.approval.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowDetailActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.request.B2GRequest.GetApprovalListRequest;
import cn.fenritor.android.commonly.response.B2GResponse.GetApprovalListResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 已审批：当前用户处理过的单据。点击打开单据详情（审批模式 MODEL 2）
 */
public class ApprovedFragment extends BaseFragment {
	@ViewInject(R.id.approval_list_lv)
	ListView listView;
	@ViewInject(R.id.approval_list_empty_tv)
	TextView empty_tv;
	/**
	 * Each successful parse clears and refills this list. The adapter and the item click both
	 * index into it, and they stay in step because the adapter is notified after each refill.
	 */
	List<GetApprovalListResponse.Item> list = new ArrayList<GetApprovalListResponse.Item>();
	/**
	 * A non-static inner class, so it reads the fragment's list directly rather than keeping its
	 * own copy.
	 */
	ApprovalAdapter adapter = new ApprovalAdapter();

	/** 列表类型："1" 已审批 */
	protected String getLx() {
		return "1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.approval_list_fragment, container, false);
		// Injection has to happen before listView is used, because the @ViewInject fields are null
		// until then.
		x.view().inject(this, view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the same list the adapter draws from, at the tapped position.
				openDetail(list.get(position));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreateView refreshes the list each time the user comes
		// back from another screen.
		doRequest();
	}

	public void doRequest() {
		GetApprovalListRequest request = new GetApprovalListRequest();
		request.setLx(getLx());
		// The request carries only lx, and the travel type comes from VeApplication.
		new ProgressDialog(getActivity(), false, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).getApprovalList(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				GetApprovalListResponse response = PraseUtils.parseJson(json, GetApprovalListResponse.class);
				// The list is cleared before success is checked, so a failure reply also empties
				// the list and shows the empty label instead of keeping old rows.
				list.clear();
				if (response.isSuccess()) {
					if (response.getDjjh() != null) {
						list.addAll(response.getDjjh());
					}
				} else {
					ToastUtils.Toast_default(response.getRtp());
				}
				adapter.notifyDataSetChanged();
				// The empty label shows whenever the list ends up empty: no documents, a null
				// djjh, or a failure reply.
				SetViewUtils.setVisible(empty_tv, list.isEmpty());
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				// A network failure leaves the previous rows and the empty-label state as they
				// were. The msg passed to the callback is not shown.
				ToastUtils.Toast_default("网络请求失败，请重试！");
			}
		});
	}

	/**
	 * 借支单（99003 借 / 99005 销）打开借支详情，其余为报销单
	 */
	private void openDetail(GetApprovalListResponse.Item item) {
		Intent intent;
		// Putting the constant first keeps a null djlx from throwing. Such an item takes the
		// reimbursement branch.
		if ("99003".equals(item.getDjlx()) || "99005".equals(item.getDjlx())) {
			intent = new Intent(getActivity(), TravalAndApprovalBorrowDetailActivity.class);
			intent.putExtra("jzid", item.getDjbh());
			// Example: a 99003 document sends CLORRC 0, and a 99005 document sends 1.
			intent.putExtra("CLORRC", "99003".equals(item.getDjlx()) ? 0 : 1);
		} else {
			intent = new Intent(getActivity(), TravelAndApprovalNewAddReimburseActivity.class);
			// The reimbursement screen opens in edit form, with the document number as ddbh and
			// the raw type code as TYPE.
			intent.putExtra("isEdit", true);
			intent.putExtra("ddbh", item.getDjbh());
			intent.putExtra("TYPE", item.getDjlx());
		}
		// Both branches get these extras: MODEL 2, BPMID copied unchanged, and two flags that are
		// true only when sfdsp or sfkzz is exactly "1".
		intent.putExtra("MODEL", 2);
		intent.putExtra("BPMID", item.getBpmid());
		intent.putExtra("IS_PEND", "1".equals(item.getSfdsp()));
		intent.putExtra("IS_KZZ", "1".equals(item.getSfkzz()));
		startActivity(intent);
	}

	class ApprovalAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row is inflated only when no recycled view is given. The five text views are
			// looked up again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.approval_list_item, parent, false);
			}
			GetApprovalListResponse.Item item = list.get(position);
			SetViewUtils.setView((TextView) convertView.findViewById(R.id.approval_list_item_djlxmc_tv), item.getDjlxmc());
			SetViewUtils.setView((TextView) convertView.findViewById(R.id.approval_list_item_djztzw_tv), item.getDjztzw());
			SetViewUtils.setView((TextView) convertView.findViewById(R.id.approval_list_item_djbh_tv), item.getDjbh());
			SetViewUtils.setView((TextView) convertView.findViewById(R.id.approval_list_item_sqrxm_tv), item.getSqrxm());
			SetViewUtils.setView((TextView) convertView.findViewById(R.id.approval_list_item_je_tv), "\u00A5" + item.getJe());
			return convertView;
		}
	}
}
