/*
 * Form for adding (TYPE 0) or editing (TYPE 1) a frequent passenger. initWidget reads the mode and
 * the "Contact" extra and pre-fills name and phone when editing. onClick checks the name, sends an
 * add-or-modify request, and finishes with RESULT_OK and no data once the server accepts it.
 */
package cn.fenritor.android.commonly.activity;

import android.view.View;

import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.request.FrequentPassengerAddOrModifyRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 常用旅客新增(TYPE 0)、编辑(TYPE 1)
 */
@ContentView(R.layout.regular_passenger_edit_layout)
public class RegularPassengerEditActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.regular_passenger_edit_topview)
	private TopView topview;
	@ViewInject(R.id.regular_passenger_edit_name)
	private ClearEditText name_et;
	@ViewInject(R.id.regular_passenger_edit_phone)
	private ClearEditText phone_et;
	@ViewInject(R.id.regular_passenger_edit_submit)
	private SubmitButton submit;
	private int type;
	private Contact contact;

	@Override
	public void initWidget() {
		// A missing "TYPE" extra defaults to 0, the add mode.
		type = getIntent().getIntExtra("TYPE", 0);
		contact = (Contact) getIntent().getSerializableExtra("Contact");
		topview.setTitle(type == 1 ? "编辑常用旅客" : "添加常用旅客");
		if (type == 1) {
			// Edit mode needs the "Contact" extra; its name and phone seed the fields.
			SetViewUtils.setView(name_et, contact.getXm());
			SetViewUtils.setView(phone_et, contact.getSjhm());
		}
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the trimmed name is required; the phone is sent as entered and trimmed, even when
		// empty.
		if (StringUtils.isBlank(name_et.getTextTrim())) {
			ToastUtils.Toast_default("请输入姓名");
			return;
		}
		FrequentPassengerAddOrModifyRequest request = new FrequentPassengerAddOrModifyRequest();
		// xglx "U" updates and "I" inserts, chosen by the mode read in initWidget.
		request.setXglx(type == 1 ? "U" : "I");
		// contact is read in both modes, so callers pass a "Contact" extra even when adding; its
		// clkid and lx go with the request.
		request.setPsgid(contact.getClkid());
		request.setXm(name_et.getTextTrim());
		request.setSjhm(phone_et.getTextTrim());
		request.setLx(contact.getLx());
		new ProgressDialog(this).startNetWork(new RequestForJson(apptraveltype).frequentPassengerAddOrModify(request.toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
						if (response.isSuccess()) {
							// No result data is returned; the caller must reload its list to see
							// the change.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.Toast_default(response.getRtp());
						}
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						// Shows the message supplied by the network layer as-is.
						ToastUtils.Toast_default(msg);
					}
				});
	}
}
