/*
 * A text button that requests an SMS code. setPhoneView must run before the first tap, because
 * onClick reads the phone field. onClick builds a CodeRequest and hands its toXML to
 * ProgressDialog.startNetWork through RequestForJson. On success it starts countDown, which
 * disables the button for 60 seconds; a blank phone number only shows a toast.
 */
package cn.fenritor.android.commonly.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.httputils.RequestForJson;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;

/**
 * 获取验证码按钮: 向手机号发送模板的验证码,之后倒计时 60 秒
 */
public class VerificationView extends TextView implements View.OnClickListener {
	private ClearEditText phoneView;
	private String templateCode;
	private String apptype;

	public VerificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("获取验证码");
		setOnClickListener(this);
	}

	public void setPhoneView(ClearEditText phoneView, String type, String templateCode) {
		// apptype defaults to VeApplication.getAppTravelType(), which returns null until the
		// Application has been created.
		setPhoneView(phoneView, type, templateCode, VeApplication.getAppTravelType());
	}

	public void setPhoneView(ClearEditText phoneView, String type, String templateCode, String apptype) {
		this.phoneView = phoneView;
		this.templateCode = templateCode;
		this.apptype = apptype;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isBlank(phoneView.getTextTrim())) {
			ToastUtils.Toast_default("请输入手机号");
			return;
		}
		CodeRequest request = new CodeRequest();
		request.sjhm = phoneView.getTextTrim();
		request.mbdm = templateCode;
		new ProgressDialog(getContext()).startNetWork(new RequestForJson(apptype).sendVerificationCode(request.toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						// parseJson never returns null; unparsable data comes back with success
						// false and a message in rtp, which is then shown.
						BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
						if (response.isSuccess()) {
							ToastUtils.Toast_default("验证码已发送");
							countDown();
						} else {
							ToastUtils.Toast_default(response.getRtp());
						}
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						ToastUtils.Toast_default(msg);
					}
				});
	}

	private void countDown() {
		// While disabled, the view ignores taps, so no second code is requested until onFinish
		// re-enables it.
		setEnabled(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 999 rounds up: 59400 ms left shows 60, and 400 ms shows 1.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setEnabled(true);
				setText("获取验证码");
			}
		}.start();
	}

	/** 手机号 + 短信模板 */
	static class CodeRequest extends BaseRequest {
		/**
		 * These private fields are the whole payload; BaseRequest.toXML reads them by reflection
		 * and skips mbdm when templateCode is null.
		 */
		private String sjhm;
		private String mbdm;
	}
}
