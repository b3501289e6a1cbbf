/*
 * Sends three approval-related requests. Each goes through a ProgressDialog that runs a
 * RequestForJson call built for VeApplication.getAppTravelType(), with the request serialized by
 * toXML(). requestNet hands the totals result to the caller's callback, requestBaseData stores the
 * parsed borrow reasons in ApprovalCache, and doCancelApprovalRequest reports through ApplyImpl.
 * No method returns a result directly; every outcome arrives in a callback.
 */
package cn.fenritor.android.approval.logic;

import android.app.Activity;

import cn.fenritor.android.approval.inter.ApplyImpl;
import cn.fenritor.android.approval.request.TravalAndApprovalBorrowReimbursementRequest;
import cn.fenritor.android.approval.request.TravelAndApprovalCancelApprovalRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalBaseDataResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;

import org.xutils.ex.HttpException;

/**
 * 借支报销的基础数据请求
 */
public class TaveAndapprovalBaseDataLogic {

	/**
	 * 本年借支总额、报销总额
	 */
	public static void requestNet(Activity activity, TravalAndApprovalBorrowReimbursementRequest request,
			ProgressDialog.HpptRequestCallBackImpl callBack) {
		// The response goes to callBack unparsed.
		new ProgressDialog(activity, false, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType())
				.getBorrowReimburseTotal(request.toXML()), callBack);
	}

	/**
	 * 借支事由，放入 ApprovalCache.jzsy
	 */
	public static void requestBaseData(Activity activity) {
		new ProgressDialog(activity, false, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType())
				.getBaseData(new BaseRequest().toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				TravelAndApprovalBaseDataResponse response = PraseUtils.parseJson(json, TravelAndApprovalBaseDataResponse.class);
				// On a failed response, or a network failure with its empty onFailure,
				// ApprovalCache.jzsy keeps its previous value, which is null if it was never
				// loaded.
				if (response.isSuccess()) {
					ApprovalCache.getInstance().jzsy = response.getJzsy();
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
			}
		});
	}

	/**
	 * 申请人中止审批（单据类型 djlx、单据编号 djbh）；成功提示由调用处给出，失败提示服务器信息
	 */
	public static void doCancelApprovalRequest(Activity activity, TravelAndApprovalCancelApprovalRequest request, final ApplyImpl applyImpl) {
		new ProgressDialog(activity, true, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType())
				.cancelApproval(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
				// applyImpl is called once per request: here with the server's flag, or in
				// onFailure with false.
				if (!response.isSuccess()) {
					ToastUtils.Toast_default(response.getRtp());
				}
				applyImpl.isSuccess(response.isSuccess());
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				// A network failure gets a fixed message, because no server text exists.
				ToastUtils.Toast_default("网络请求失败，请重试！");
				applyImpl.isSuccess(false);
			}
		});
	}
}
