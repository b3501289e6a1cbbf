/*
 * Sends a MemberLoginRequest for the given apptype through ProgressDialog.startNetWork and reports
 * the outcome through LoginCallBack. On success it caches the response in CacheLoginMemberInfo,
 * stores apptype and the response with SharedPreferencesUtils, requests base data and calls back
 * true. A response that parses but is not successful, or a network failure, shows a toast and
 * calls back false.
 */
package cn.fenritor.android.member.logic;

import android.app.Activity;

import cn.fenritor.android.approval.logic.TaveAndapprovalBaseDataLogic;
import cn.fenritor.android.cache.commoncache.CacheB2GData;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.entity.commonentity.Md5Encrypt;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SharedPreferencesUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.member.request.b2c.MemberLoginRequest;
import cn.fenritor.android.member.response.LoginResponse;

import org.xutils.ex.HttpException;

/**
 * 会员登录
 */
public class MemberLoginLogic {
	public interface LoginCallBack {
		void execute(boolean isSuccess);
	}

	/**
	 * @param md5Flag 1: yhmm 已是 MD5; 0: yhmm 为明文,先加密
	 */
	public static void doLogin(final MemberLoginRequest request, int md5Flag, final Activity activity,
			final String apptype, final LoginCallBack callBack) {
		// Only flag 0 hashes yhmm; any other value sends it as given. Passing 0 for a value that
		// is already hashed would therefore hash it twice.
		if (md5Flag == 0) {
			request.setYhmm(Md5Encrypt.md5(request.getYhmm()));
		}
		new ProgressDialog(activity).startNetWork(new RequestForJson(apptype).memberLogin(request.toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						LoginResponse response = PraseUtils.parseJson(json, LoginResponse.class);
						if (response.isSuccess()) {
							CacheLoginMemberInfo.setVipMember(response);
							CacheLoginMemberInfo.setLogin_status(CacheLoginMemberInfo.LoginStatus.MEMBER_LOGIN, activity);
							// Only B2G logins record a member card, built from request.getClkh(),
							// in CacheB2GData.
							if ("B2G".equals(apptype)) {
								CacheB2GData.loginMemberCard = new CacheB2GData.MemberCard(request.getClkh());
							}
							SharedPreferencesUtils.put("APPTRAVELTYPE", apptype);
							// The key includes apptype, so B2C and B2G login responses are stored
							// under separate keys.
							SharedPreferencesUtils.putObject("MEMBERINFO_" + apptype, response);
							TaveAndapprovalBaseDataLogic.requestBaseData(activity);
							callBack.execute(true);
						} else {
							ToastUtils.Toast_default(response.getRtp());
							callBack.execute(false);
						}
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						ToastUtils.Toast_default(msg);
						callBack.execute(false);
					}
				});
	}
}
