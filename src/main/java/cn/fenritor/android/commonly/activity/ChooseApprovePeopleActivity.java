/*
 * Multi-select list of employees picked as approvers. initWidget reads the optional "ZJFS" extra,
 * wires the submit button and loads up to 100 contacts into people and the adapter in the same
 * order. On submit, doSubmit turns the checked rows into Contacts. Without "ZJFS" it returns them
 * in "contacts". With "ZJFS" it posts an add-approver request built from the "djlx", "djbh" and
 * "bpmid" extras, and returns "ZJFS" only after the server accepts it.
 */
package cn.fenritor.android.commonly.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.commonly.entity.ClksjdxBen;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.request.B2GRequest.AddApproverRequest;
import cn.fenritor.android.commonly.request.CommonContactRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.response.CommonContactResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 选择审批人（可多选）。送审时返回 "contacts"；带 "ZJFS" 打开时（追加审批人）自己提交追加请求并返回 "ZJFS"
 */
@ContentView(R.layout.choose_approve_people_activity)
public class ChooseApprovePeopleActivity extends BaseActivity {
	@ViewInject(R.id.choose_approve_people_topview)
	TopView topview;
	@ViewInject(R.id.choose_approve_people_lv)
	ListView listView;
	@ViewInject(R.id.choose_approve_people_submit)
	SubmitButton submit;
	/**
	 * Kept parallel to the adapter rows: list position i in the ListView is people.get(i), which
	 * doSubmit relies on.
	 */
	List<ClksjdxBen> people = new ArrayList<ClksjdxBen>();
	ArrayAdapter<String> adapter;
	/**
	 * Null selects the plain return mode; TravelLogic.showFrontDialog sets "0" or "1" to select
	 * the add-approver mode.
	 */
	String zjfs;

	@Override
	public void initWidget() {
		topview.setTitle("选择审批人");
		zjfs = getIntent().getStringExtra("ZJFS");
		// Starts empty and is filled only after the request succeeds, so submitting before then
		// finds no checked rows.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		doRequest();
	}

	/** 员工列表：常用联系人查询 lb "1" */
	private void doRequest() {
		CommonContactRequest request = new CommonContactRequest();
		// Asks for the first 100 entries with an empty query, so employees beyond 100 cannot be
		// chosen here.
		request.setStart(0);
		request.setCount(100);
		request.setCxtj("");
		// lb "1" selects the employee list in the common-contact query.
		request.setLb("1");
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).frequentPassengerSearch(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				CommonContactResponse response = PraseUtils.parseJson(json, CommonContactResponse.class);
				if (response.isSuccess() && response.getClksjjh() != null) {
					// Both lists are cleared before refilling, which keeps people and the adapter
					// rows aligned by index.
					people.clear();
					people.addAll(response.getClksjjh());
					adapter.clear();
					for (ClksjdxBen ben : people) {
						// The label is the name, plus two spaces and the department when one
						// exists; a name "A" with department "B" shows as "A  B", and with no
						// department just "A".
						adapter.add(ben.getXm() + (ben.getBmmc() == null ? "" : "  " + ben.getBmmc()));
					}
				} else {
					// Falls back to a fixed message when the server gives no rtp text.
					ToastUtils.Toast_default(response.getRtp() == null ? "获取审批人失败" : response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default("网络请求失败，请重试！");
			}
		});
	}

	private void doSubmit() {
		final ArrayList<Contact> contacts = new ArrayList<Contact>();
		// Unchecked or never-touched positions read as false from the SparseBooleanArray.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// The loop runs over people, not the checked array, so every checked index maps to a
		// loaded employee.
		for (int i = 0; i < people.size(); i++) {
			if (checked.get(i)) {
				ClksjdxBen ben = people.get(i);
				Contact contact = new Contact();
				contact.setClkid(ben.getClkid());
				contact.setXm(ben.getXm());
				contact.setSjhm(ben.getSjhm());
				contact.setBmmc(ben.getBmmc());
				contact.setLx(ben.getLx());
				contacts.add(contact);
			}
		}
		// Neither mode proceeds with zero approvers.
		if (contacts.isEmpty()) {
			ToastUtils.Toast_default("请选择审批人");
			return;
		}
		if (zjfs == null) {
			Intent intent = new Intent();
			// ArrayList of Serializable Contact objects, so the whole list fits in one extra.
			intent.putExtra("contacts", contacts);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		}
		AddApproverRequest request = new AddApproverRequest();
		request.setDjlx(getIntent().getStringExtra("djlx"));
		request.setDjbh(getIntent().getStringExtra("djbh"));
		request.setBpmid(getIntent().getStringExtra("bpmid"));
		request.setZjfs(zjfs);
		// changeClkMXToApproverPeople turns each Contact into an approver whose spr is the
		// contact's clkid.
		request.setSprjh(CommonlyLogic.changeClkMXToApproverPeople(contacts));
		new ProgressDialog(this, true, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).addApprover(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
				if (response.isSuccess()) {
					ToastUtils.Toast_default("追加成功！");
					Intent intent = new Intent();
					// Echoing "ZJFS" tells the caller the add-approver request already succeeded,
					// so it only needs to refresh.
					intent.putExtra("ZJFS", zjfs);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// On a server refusal the screen stays open with the selection kept, so the
					// user can retry.
					ToastUtils.Toast_default(response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default("网络请求失败，请重试！");
			}
		});
	}
}
