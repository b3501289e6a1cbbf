/*
 * Robolectric tests for password login, switching accounts, show-password toggles, sending SMS
 * codes and their countdown, registration and password reset. The login screen is WXEntryActivity,
 * opened from home; registration and reset share UpdatePassWordActivity, and registration is
 * opened with MODEL 1. The code helper reads the verification code the server fixture stored for a
 * phone and template, so a test can enter a wrong code first and the real one after it.
 * dialogButton is package-visible because ContactsTest also uses it for confirm dialogs.
 */
package cn.fenritor.android.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.commoncache.CacheB2GData;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.entity.commonentity.Md5Encrypt;
import cn.fenritor.android.commonly.utils.SharedPreferencesUtils;
import cn.fenritor.android.framework.lybd.wxapi.WXEntryActivity;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.member.activity.PhoneLoginActivity;
import cn.fenritor.android.member.activity.UpdatePassWordActivity;
import cn.fenritor.stub.StubServer;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TestSupport {

	/**
	 * Sets text on the view with the given id, which must be a TextView.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Searches only the most recently shown dialog for a view with the given text.
	 */
	static View dialogButton(String text) {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/**
	 * Linear scan of the codes table for the first record whose phone and template both match;
	 * returns its code, or null when none was issued. Reset uses template "COMM-0061" and
	 * registration uses "COMM-0060".
	 */
	private String code(String phone, String template) {
		for (JsonElement e : server.table("codes")) {
			JsonObject c = e.getAsJsonObject();
			if (phone.equals(StubServer.str(c, "sjhm")) && template.equals(StubServer.str(c, "mbdm"))) {
				return StubServer.str(c, "yzm");
			}
		}
		return null;
	}

	/**
	 * Sends a code, waits for the sent toast, then submits "x" as the code and waits for the
	 * wrong-code toast, so both tests check that a bad code is refused before the real one is
	 * tried.
	 */
	private void sendCodeThenWrongOne(UpdatePassWordActivity u) {
		click(u.findViewById(R.id.member_register_fragment_yzm_verification));
		waitUntil(() -> "验证码已发送".equals(lastToast()));
		type(u, R.id.member_register_fragment_yzm, "x");
		click(u.findViewById(R.id.update_password_submit));
		waitUntil(() -> "验证码错误".equals(lastToast()));
	}

	private WXEntryActivity openLogin() {
		return homeTap("登录", WXEntryActivity.class);
	}

	@Test
	public void loginFromHomeKeepsMemberAndAccount() {
		WXEntryActivity a = openLogin();
		// The first open is not in switch-account mode because no one is logged in yet.
		assertFalse(a.iscreatenewaccount);
		click(a.findViewById(R.id.login_submit));
		assertEquals("请输入用户名", lastToast());
		type(a, R.id.ed_username, "zhangsan");
		click(a.findViewById(R.id.login_submit));
		assertEquals("请输入密码", lastToast());
		// Empty fields are rejected with toasts before any request; waitNet and the not-logged-in
		// check confirm that nothing was sent.
		waitNet();
		assertFalse(CacheLoginMemberInfo.isLogin());

		type(a, R.id.ed_password, "zs123456");
		click(a.findViewById(R.id.login_submit));
		waitUntil(a::isFinishing);
		// A successful login finishes with result code 100 and RESULT 2, stores the member, and
		// stores "B2C" as the travel type.
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("RESULT", 0));
		assertEquals("张三", CacheLoginMemberInfo.getVipMember().getXm());
		assertEquals("B2C", SharedPreferencesUtils.get("APPTRAVELTYPE"));
		// the borrow reasons came with the session cookie
		waitUntil(() -> ApprovalCache.getInstance().jzsy != null && !ApprovalCache.getInstance().jzsy.isEmpty());

		WXEntryActivity again = openLogin();
		// Once logged in, opening login again enters switch-account mode with the username filled
		// in and the password empty.
		assertTrue(again.iscreatenewaccount);
		assertEquals("zhangsan", ((TextView) again.findViewById(R.id.ed_username)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.ed_password)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsRtpAndStays() {
		WXEntryActivity a = openLogin();
		type(a, R.id.ed_username, "zhangsan");
		type(a, R.id.ed_password, "wrong");
		click(a.findViewById(R.id.login_submit));
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(a.isFinishing());
		assertFalse(CacheLoginMemberInfo.isLogin());
	}

	@Test
	public void newAccountAsksFirstAndLogsPreviousOut() {
		login("zhangsan", "zs123456");
		WXEntryActivity a = openLogin();
		type(a, R.id.ed_username, "lisi");
		type(a, R.id.ed_password, "ls123456");
		// Logging in as another user while one is logged in first asks for confirmation; cancel
		// keeps the current member.
		click(a.findViewById(R.id.login_submit));
		click(dialogButton("取消"));
		waitNet();
		assertEquals("张三", CacheLoginMemberInfo.getVipMember().getXm());

		// Submitting again and confirming replaces the logged-in member with the new user.
		click(a.findViewById(R.id.login_submit));
		click(dialogButton("确认"));
		waitUntil(a::isFinishing);
		assertEquals("李四", CacheLoginMemberInfo.getVipMember().getXm());
	}

	@Test
	public void checkBoxRowShowsAndHidesPassword() {
		WXEntryActivity a = openLogin();
		TextView password = a.findViewById(R.id.ed_password);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Tapping the row around the checkbox toggles it: unchecked shows the password as plain
		// text, and a second tap masks it again.
		click(a.findViewById(R.id.ed_password_model_box_layout));
		assertFalse(((CheckBox) a.findViewById(R.id.ed_password_model_box)).isChecked());
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(a.findViewById(R.id.ed_password_model_box_layout));
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		UpdatePassWordActivity u = homeTap("修改密码", UpdatePassWordActivity.class);
		// The password-change screen has the same row toggle for its password field.
		click(u.findViewById(R.id.update_password_box_layout));
		assertFalse(((TextView) u.findViewById(R.id.update_password_pass_et)).getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void smsCodeNeedsPhoneAndCountsDown() {
		UpdatePassWordActivity u = homeTap("修改密码", UpdatePassWordActivity.class);
		TextView button = u.findViewById(R.id.member_register_fragment_yzm_verification);
		// Without a phone number the code button only shows a toast, and the codes table stays
		// empty.
		click(button);
		assertEquals("请输入手机号", lastToast());
		waitNet();
		assertEquals(0, server.table("codes").size());

		type(u, R.id.member_register_fragment_account, "13800000001");
		click(button);
		// A successful send disables the button and shows a seconds countdown; after 61 simulated
		// seconds it is enabled again with its first label.
		waitUntil(() -> !button.isEnabled());
		assertNotNull(code("13800000001", "COMM-0061"));
		assertTrue(button.getText().toString().contains("秒"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}

	@Test
	public void registerFromLoginScreen() {
		// Turns on saving the username before registering; afterwards only the username is stored
		// and no password is saved.
		SharedPreferencesUtils.put("ISSAVELOGINUSERNAME", true);
		WXEntryActivity a = openLogin();
		click(a.findViewById(R.id.login_enter_regis));
		Intent intent = nextStarted();
		assertEquals(1, intent.getIntExtra("MODEL", 0));
		UpdatePassWordActivity u = start(UpdatePassWordActivity.class, intent);
		type(u, R.id.member_register_fragment_account, "13900009999");
		type(u, R.id.update_password_pass_et, "abc12345");
		sendCodeThenWrongOne(u);
		assertFalse(CacheLoginMemberInfo.isLogin());

		type(u, R.id.member_register_fragment_yzm, code("13900009999", "COMM-0060"));
		click(u.findViewById(R.id.update_password_submit));
		waitUntil(u::isFinishing);
		assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(CacheLoginMemberInfo.isLogin());
		assertEquals("13900009999", CacheLoginMemberInfo.getVipMember().getSjh());
		// The server record keeps the MD5 of the new password, not the text itself.
		assertEquals(Md5Encrypt.md5("abc12345"), StubServer.str(server.findBy("members", "yhm", "13900009999"), "yhmm"));
		assertEquals("13900009999", SharedPreferencesUtils.get("LOGINUSERNAME_B2C"));
		assertNull(SharedPreferencesUtils.get("LOGINPASSWORD_B2C"));
	}

	@Test
	public void registerInputRules() {
		Intent intent = new Intent().putExtra("MODEL", 1).putExtra("apptype", "B2C");
		UpdatePassWordActivity u = start(UpdatePassWordActivity.class, intent);
		View submit = u.findViewById(R.id.update_password_submit);
		click(submit);
		assertEquals("请输入账号", lastToast());
		type(u, R.id.member_register_fragment_account, "13900009999");
		click(submit);
		assertEquals("请输入密码", lastToast());
		type(u, R.id.update_password_pass_et, "abc12");
		click(submit);
		assertEquals("密码长度为6-20位", lastToast());
		// Each row holds a password mode, a password that breaks that mode, and the expected
		// toast; the mode is a static field on CacheB2GData.
		String[][] rules = {{"1", "abcdef", "必须为数字和字母组合"}, {"2", "abc123", "必须为纯数字"}, {"3", "abc123", "必须为纯字母"}};
		try {
			for (String[] rule : rules) {
				CacheB2GData.mmjmfs = rule[0];
				type(u, R.id.update_password_pass_et, rule[1]);
				click(submit);
				assertEquals(rule[2], lastToast());
			}
		} finally {
			// Resets the static mode to "0" even if an assertion fails, so later tests do not
			// inherit a strict password rule.
			CacheB2GData.mmjmfs = "0";
		}
		// Under mode "0" the six-character password passes, so the next check is the missing code
		// and no member is created.
		click(submit);
		assertEquals("请输入验证码", lastToast());
		waitNet();
		assertNull(server.findBy("members", "sjhm", "13900009999"));
	}

	@Test
	public void resetPasswordLogsInWithTheNewOne() {
		UpdatePassWordActivity u = homeTap("修改密码", UpdatePassWordActivity.class);
		type(u, R.id.member_register_fragment_account, "13800000001");
		type(u, R.id.update_password_pass_et, "new12345");
		sendCodeThenWrongOne(u);

		type(u, R.id.member_register_fragment_yzm, code("13800000001", "COMM-0061"));
		click(u.findViewById(R.id.update_password_submit));
		waitUntil(u::isFinishing);
		// The reset stores the MD5 of the new password on the existing member, logs that member
		// in, and saves no password locally.
		assertEquals(Md5Encrypt.md5("new12345"), StubServer.str(server.findBy("members", "yhm", "zhangsan"), "yhmm"));
		assertEquals("张三", CacheLoginMemberInfo.getVipMember().getXm());
		assertNull(SharedPreferencesUtils.get("LOGINPASSWORD_B2C"));
	}

	@Test
	public void phoneLoginOpens() {
		WXEntryActivity a = openLogin();
		// The phone-login link starts PhoneLoginActivity, whose window contains its title text.
		click(a.findViewById(R.id.login_phone));
		Intent intent = nextStarted();
		assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
		PhoneLoginActivity p = start(PhoneLoginActivity.class, intent);
		assertNotNull(text(p.getWindow().getDecorView(), "手机登录"));
	}
}
