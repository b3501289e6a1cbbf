/*
 * Static login state shared by the whole app. It keeps the member response and a status flag, and
 * callers must set both for isLogin() to report true.
 */
package cn.fenritor.android.cache.commoncache;

import android.content.Context;

import cn.fenritor.android.member.response.LoginResponse;

/**
 * 当前登录会员
 */
public class CacheLoginMemberInfo {
	public enum LoginStatus {
		MEMBER_LOGIN, LOGIN_OUT
	}

	private static LoginResponse vipMember;
	private static LoginStatus login_status = LoginStatus.LOGIN_OUT;

	public static LoginResponse getVipMember() {
		return vipMember;
	}

	public static void setVipMember(LoginResponse member) {
		vipMember = member;
	}

	public static boolean isLogin() {
		// Setting only the status is not enough; MEMBER_LOGIN with a null member still counts as
		// logged out.
		return login_status == LoginStatus.MEMBER_LOGIN && vipMember != null;
	}

	public static void setLogin_status(LoginStatus status, Context context) {
		login_status = status;
	}
}
