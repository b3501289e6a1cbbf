/*
 * Logs out in two steps: local login state is cleared before the logout request goes out, so the
 * app counts as logged out even if the request fails. Both callbacks ignore the outcome.
 */
package cn.fenritor.android.index.logic;

import android.content.Context;

import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.index.VeApplication;

import org.xutils.ex.HttpException;

/**
 * 首页逻辑
 */
public class IndexLogic {
	/** 已登录时退出登录:通知服务端并清除当前会员 */
	public static void doLoginOutRequest(Context context) {
		if (!CacheLoginMemberInfo.isLogin()) {
			return;
		}
		CacheLoginMemberInfo.setVipMember(null);
		CacheLoginMemberInfo.setLogin_status(CacheLoginMemberInfo.LoginStatus.LOGIN_OUT, context);
		// A bare BaseRequest has no fields, so the body sent is an empty request element.
		new ProgressDialog(context, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType())
				.memberLoginOut(new BaseRequest().toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
			}
		});
	}
}
