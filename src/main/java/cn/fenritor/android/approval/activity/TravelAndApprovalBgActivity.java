/*
 * Chooses one of two fragments for the change-record screen from the launching intent. Without a
 * "bgid" extra, the "sqdh" extra goes straight to the history fragment. With a "bgid", the
 * record's details are first fetched from the server, and the parsed response goes to the detail
 * fragment. Both paths end in showFragment, which swaps the single content container, so it holds
 * one fragment at a time.
 */
package cn.fenritor.android.approval.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.fenritor.android.approval.fragment.TravelAndApprovalBGhistoryFragment;
import cn.fenritor.android.approval.fragment.TravelAndApprovalBgDetailFragment;
import cn.fenritor.android.approval.request.TravelAndApprovalBgDetailRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalBgDetailResponse;
import cn.fenritor.android.commonly.activity.BaseActivity;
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
 * Hosts the change records: with "sqdh" the list of an application, with "bgid" one record.
 */
@ContentView(R.layout.travelandapproval_bg_layout)
public class TravelAndApprovalBgActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_bg_topview)
	TopView topView;

	@Override
	public void initWidget() {
		String bgid = getIntent().getStringExtra("bgid");
		// A null bgid is the list case. A missing "sqdh" is still put in the bundle, as null.
		if (bgid == null) {
			topView.setTitle("变更记录");
			Bundle bundle = new Bundle();
			bundle.putString("sqdh", getIntent().getStringExtra("sqdh"));
			showFragment(new TravelAndApprovalBGhistoryFragment(), bundle);
			return;
		}
		topView.setTitle("变更详情");
		TravelAndApprovalBgDetailRequest request = new TravelAndApprovalBgDetailRequest();
		request.setBgid(bgid);
		// The detail fragment is created only after the request succeeds. On failure only the
		// message toast appears and no fragment is added.
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype).getTravelChangeDetail(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("BGDX", PraseUtils.parseJson(json, TravelAndApprovalBgDetailResponse.class));
				showFragment(new TravelAndApprovalBgDetailFragment(), bundle);
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default(msg);
			}
		});
	}

	/**
	 * The arguments are set before the transaction, and replace is used rather than add, so a
	 * second call swaps out the current fragment instead of stacking another on top.
	 */
	private void showFragment(Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.travelandapproval_bg_content_layout, fragment).commit();
	}
}
