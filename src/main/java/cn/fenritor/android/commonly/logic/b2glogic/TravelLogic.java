/*
 * Network actions for an approver on a document: approve or reject, stop the approval, and start
 * adding approvers. The first two post a request and hand the reply to ResultCallBack, which shows
 * a message and reports success or failure to the caller's ResultImpl. showFrontDialog only asks
 * where the new approvers go; ChooseApprovePeopleActivity then submits the add request itself.
 */
package cn.fenritor.android.commonly.logic.b2glogic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.xutils.ex.HttpException;

import cn.fenritor.android.approval.request.TravelAndApprovalCancelApprovalRequest;
import cn.fenritor.android.commonly.activity.ChooseApprovePeopleActivity;
import cn.fenritor.android.commonly.inter.ResultImpl;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.request.B2GRequest.ApproveOrderRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;

/**
 * 审批人的操作：审批、中止审批、追加审批人
 */
public class TravelLogic {

	/**
	 * 审批单据，sftg true 通过，false 不通过
	 */
	public static void approveOrder(Activity activity, boolean sftg, final ResultImpl result, String djlx, String djbh, String bpmid) {
		ApproveOrderRequest request = new ApproveOrderRequest();
		request.setDjlx(djlx);
		request.setDjbh(djbh);
		request.setBpmid(bpmid);
		// The boolean becomes "1" for approve and "0" for reject; the success message is chosen
		// the same way.
		request.setSftg(sftg ? "1" : "0");
		new ProgressDialog(activity, true, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).approveOrder(request.toXML()),
				new ResultCallBack(sftg ? "审批通过！" : "已驳回！", result));
	}

	/**
	 * 审批人中止审批
	 */
	public static void stopApproveOrder(String djlx, String djbh, Activity activity, final ResultImpl result) {
		TravelAndApprovalCancelApprovalRequest request = new TravelAndApprovalCancelApprovalRequest();
		request.setDjlx(djlx);
		request.setDjbh(djbh);
		// The stop request carries only the document type and number, with no bpmid.
		new ProgressDialog(activity, true, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).stopApproveOrder(request.toXML()),
				new ResultCallBack("中止成功！", result));
	}

	/**
	 * 追加审批人：先选在我之前还是之后，再选审批人（选择界面自己提交，返回 ZJFS）
	 */
	public static void showFrontDialog(final Activity activity, final String djlx, final String djbh, final String bpmid) {
		// The picked index becomes ZJFS: 0 for before the current approver, 1 for after.
		final String[] items = new String[] { "在我之前审批", "在我之后审批" };
		final CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle("追加审批人");
		dialog.setSingleItems(items, -1, false, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet is closed first, then the picker opens for request code 302.
				dialog.dismiss();
				Intent intent = new Intent(activity, ChooseApprovePeopleActivity.class);
				intent.putExtra("djlx", djlx);
				intent.putExtra("djbh", djbh);
				intent.putExtra("bpmid", bpmid);
				// A non-null "ZJFS" switches ChooseApprovePeopleActivity to its submitting mode,
				// which needs the djlx, djbh and bpmid extras above.
				intent.putExtra("ZJFS", String.valueOf(position));
				activity.startActivityForResult(intent, CommonlyLogic.ADDTOAPPROVECHOOSEPEOPLEREQUESTCODE);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setType(1);
		dialog.showDialogBottom();
	}

	/** 成功时提示 okText 并回调 true，失败提示服务器信息并回调 false */
	private static class ResultCallBack extends ProgressDialog.HpptRequestCallBackImpl {
		private final String okText;
		private final ResultImpl result;

		ResultCallBack(String okText, ResultImpl result) {
			this.okText = okText;
			this.result = result;
		}

		@Override
		public String onSuccess(String json) {
			BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
			if (response.isSuccess()) {
				ToastUtils.Toast_default(okText);
			} else {
				ToastUtils.Toast_default(response.getRtp());
			}
			// Called after the toast in both branches, so callers always hear the outcome of a
			// parsed reply.
			result.onResult(response.isSuccess());
			return null;
		}

		@Override
		public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
			ToastUtils.Toast_default("网络请求失败，请重试！");
			// A network failure also reports false, so callers can treat it like a server refusal.
			result.onResult(false);
		}
	}
}
