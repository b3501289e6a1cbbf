/*
 * Handles B2C username-and-password login: the layout is inflated in onCreateView, views are bound
 * in onActivityCreated, and each onResume refills the fields from stored preferences. On submit,
 * input is checked, and a confirmation dialog appears first when the host's iscreatenewaccount
 * flag is set. doLogin then logs out, sets the saved-login flags, fills the shared
 * MemberLoginRequest with an MD5-hashed password and passes it to MemberLoginLogic. A successful
 * login stores the username and leaves either back to the caller or to the activity class given in
 * "B2C_JUMP".
 */
package cn.fenritor.android.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.commonly.entity.commonentity.Md5Encrypt;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.utils.AppInfoUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.SharedPreferencesUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.framework.lybd.wxapi.WXEntryActivity;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.index.activity.MemberCentSystemToolsActivity;
import cn.fenritor.android.index.logic.IndexLogic;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.member.activity.PhoneLoginActivity;
import cn.fenritor.android.member.activity.UpdatePassWordActivity;
import cn.fenritor.android.member.logic.MemberLoginLogic;
import cn.fenritor.android.member.request.b2c.MemberLoginRequest;
import cn.fenritor.vip.ui.gdsy.R;

import org.apache.commons.lang.StringUtils;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private SubmitButton submit;
	/**
	 * One request object reused for every attempt; doLogin overwrites all five of its fields each
	 * time.
	 */
	private MemberLoginRequest loginRequest = new MemberLoginRequest();
	private ClearEditText ed_username, ed_password;
	private TextView login_find_pass, login_enter_regis, phone_login;
	private CheckBox password_model_box;
	/**
	 * Target activity class from the host intent's "B2C_JUMP" extra; null means return to the
	 * caller instead.
	 */
	private Class clzz;
	private TextView cardno_promot;
	private ImageView ivbg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater.inflate(R.layout.login_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView uses getView(), so it can only run after onCreateView has returned the view.
		initView();
	}

	private void initView() {
		clzz =(Class) getActivity().getIntent().getSerializableExtra("B2C_JUMP");
		cardno_promot = (TextView) getView().findViewById(R.id.login_cardno_promot);
		ed_username = (ClearEditText) getView().findViewById(R.id.ed_username);
		ed_password = (ClearEditText) getView().findViewById(R.id.ed_password);
		login_find_pass = (TextView) getView().findViewById(R.id.login_find_pass);
		login_enter_regis = (TextView) getView().findViewById(R.id.login_enter_regis);
		submit = (SubmitButton) getView().findViewById(R.id.login_submit);
		ivbg = (ImageView) getView().findViewById(R.id.ivbg);
		phone_login = (TextView) getView().findViewById(R.id.login_phone);
		LinearLayout box_layout = (LinearLayout) getView().findViewById(R.id.ed_password_model_box_layout);
		password_model_box = (CheckBox) getView().findViewById(R.id.ed_password_model_box);
		phone_login.setOnClickListener(this);
		login_find_pass.setOnClickListener(this);
		login_enter_regis.setOnClickListener(this);
		submit.setOnClickListener(this);
		box_layout.setOnClickListener(this);
		// The password starts masked with the box checked; the box-layout click below keeps the
		// two in step.
		ed_password.setPasswordModel(true);
		password_model_box.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAccountShow();
	}
	/**
	 * Runs on every resume, so values saved while another screen was open appear on return.
	 */
	public void refreshAccountShow(){
		String userName = SharedPreferencesUtils.get("LOGINUSERNAME_B2C");
		String password = SharedPreferencesUtils.get("LOGINPASSWORD_B2C");
		SetViewUtils.setView(ed_username, userName);
		SetViewUtils.setView(ed_password, password);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ed_password_model_box_layout:
			if (password_model_box.isChecked()) {
				password_model_box.setChecked(false);
				ed_password.setPasswordModel(false);
			} else {
				password_model_box.setChecked(true);
				ed_password.setPasswordModel(true);
			}
			break;

		case R.id.login_enter_regis:
			// Registration and password recovery share UpdatePassWordActivity, told apart by MODEL
			// 1 and 2; only registration forwards clzz.
			Intent reg_intent = new Intent(getActivity(), UpdatePassWordActivity.class);
			reg_intent.putExtra("clzz", clzz);
			reg_intent.putExtra("MODEL", 1);
			reg_intent.putExtra("apptype", "B2C");
			startActivity(reg_intent);
			break;
		case R.id.login_find_pass:
			intent = new Intent(getActivity(), UpdatePassWordActivity.class);
			intent.putExtra("apptype", "B2C");
			intent.putExtra("MODEL", 2);
			startActivity(intent);
			break;
		case R.id.login_submit:
			if (checkInput()) {
				// Casts the host to WXEntryActivity, so this branch needs that activity as the
				// host.
				boolean iscreatenewaccount =((WXEntryActivity) getActivity()).iscreatenewaccount;
				if(iscreatenewaccount){
					final CustomDialog customDialog = new CustomDialog(getActivity());
					customDialog.setTitle("提示");
					customDialog.setMessage("当前已有账号登录,是否确认登录新账号?");
					customDialog.setLeftButton("确认", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							doLogin();
						}
					});
					customDialog.setRightButton("取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
					customDialog.showDialog();
				}else{
					doLogin();
				}
			}
			break;
		case R.id.login_phone:
			Intent phoneIntent = new Intent(getActivity(), PhoneLoginActivity.class);
			phoneIntent.putExtra("clzz", clzz);
			startActivity(phoneIntent);
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		// The existing session is logged out before the new attempt. saveFlag runs first, so
		// saveLoginInfos finds ISSAVELOGINUSERNAME set to true.
		IndexLogic.doLoginOutRequest(getActivity());
		saveFlag();
		loginRequest.setYhm(ed_username.getText().toString());
		// The password is sent as its MD5 hash. The username is sent untrimmed, while
		// saveLoginInfos stores the trimmed text.
		loginRequest.setYhmm(Md5Encrypt.md5(ed_password.getText().toString()));
		loginRequest.setZdbb(AppInfoUtils.getAppInfo().getVersionName());
		loginRequest.setHyid("");
		loginRequest.setClkid("");
		// Only the success case is handled here; on failure the screen stays as it is.
		MemberLoginLogic.doLogin(loginRequest, 1, getActivity(), "B2C",new MemberLoginLogic.LoginCallBack() {
			@Override
			public void execute(boolean isSuccess) {
				if(isSuccess){
					saveLoginInfos();
					loginSuccessFinish();
				}
			}
		});
	}
	private void saveLoginInfos(){
		if(SharedPreferencesUtils.getBoolean("ISSAVELOGINUSERNAME")){
			SharedPreferencesUtils.put("LOGINUSERNAME_B2C", ed_username.getTextTrim());
		}
	}
	private void loginSuccessFinish(){
		// With no target, MemberCentSystemToolsActivity is dropped first. If
		// CommonlyLogic.isJustB2G() is true, IndexActivity is started; otherwise the caller gets
		// result code 100 with RESULT 2. In both cases this screen then finishes.
		if (clzz == null) {
			VeApplication.removeActivityByName(MemberCentSystemToolsActivity.class.getSimpleName());
			if(CommonlyLogic.isJustB2G()){
				Intent intent = new Intent(getActivity(), IndexActivity.class);
				startActivity(intent);
				getActivity().finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("RESULT", 2);
				getActivity().setResult(100, intent);
				getActivity().finish();
			}
		} else {
			// With a target, PhoneLoginActivity is dropped. The target starts with JUMP_TYPE 1 and
			// CLEAR_TOP, so an existing instance is brought forward and the activities above it
			// are closed.
			VeApplication.removeActivityByName(PhoneLoginActivity.class.getSimpleName());
			Intent intent = new Intent(getActivity(), clzz);
			intent.putExtra("JUMP_TYPE", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}

	/**
	 * Blank means empty or whitespace only. The username is checked first, so at most one toast
	 * appears per tap.
	 */
	private boolean checkInput() {
		if (StringUtils.isBlank(ed_username.getText().toString())) {
			ToastUtils.Toast_default("请输入用户名");
			return false;
		}
		if (StringUtils.isBlank(ed_password.getText().toString())) {
			ToastUtils.Toast_default("请输入密码");
			return false;
		}
		return true;
	}

	private void saveFlag() {
		SharedPreferencesUtils.put("ISAUTOLOGIN", true);
		SharedPreferencesUtils.put("ISSAVELOGINUSERNAME", true);
		SharedPreferencesUtils.put("ISSAVELOGINUSER", true);
	}
}
