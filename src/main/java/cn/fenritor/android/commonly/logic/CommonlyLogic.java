/*
 * Shared helpers for the common module: a travel-type check, a connectivity check, opening network
 * settings, photo upload, and the send-for-approval dialog. The dialog keeps its chosen approvers
 * in a local list. That list is filled through a CommonSendApproveInterface handed to the order
 * screen, which feeds it results from ChooseApprovePeopleActivity. Submitting posts the orders and
 * approvers, then asks the order screen to refresh.
 */
package cn.fenritor.android.commonly.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.ex.HttpException;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.commonly.activity.ChooseApprovePeopleActivity;
import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.entity.b2gentity.RelatedOrderInfo;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.inter.CommonSendApproveInterface;
import cn.fenritor.android.commonly.inter.OrderDetailInterface;
import cn.fenritor.android.commonly.request.B2GRequest.SendApprovalRequest;
import cn.fenritor.android.commonly.request.UploadPhotoB2gRequest;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

public class CommonlyLogic {
	/** 送审选择审批人 */
	public static final int SENDAPPROVECHOOSEPEOPLEREQUESTCODE = 301;
	/** 追加审批人 */
	public static final int ADDTOAPPROVECHOOSEPEOPLEREQUESTCODE = 302;
	/** 出行信息填写完成 */
	public static final int WRITETRAVELINFOCOMPLETE = 303;

	/** 只有企业（B2G）业务 */
	public static boolean isJustB2G() {
		// Comparing from the literal makes a null travel type return false.
		return "B2G".equals(VeApplication.getAppTravelType());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 打开系统网络设置 */
	public static void jumpActivity(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void uploadPhoto(Activity activity, UploadPhotoB2gRequest request,
			ProgressDialog.HpptRequestCallBackImpl callBack) {
		// Shows a default progress dialog; the caller's callback gets the response.
		new ProgressDialog(activity).startNetWork(
				new RequestForJson(VeApplication.getAppTravelType()).uploadPhoto(request.toXML()), callBack);
	}

	/**
	 * 送审窗口：列出选择的审批人，"添加审批人" 打开审批人选择（结果经单据界面的 onActivityResult 和交给它的
	 * CommonSendApproveInterface 回到这里），"送审" 把单据和审批人提交，成功后回调 refreshViewRequest()。
	 * appmodel（"42" 新增借支，"43" 单据详情）及其后除 orderinfo 外的参数未用
	 */
	public static void showApprovalViewShow(final Activity activity, String appmodel, String type, boolean isneedvalidateTravel,
			final List<RelatedOrderInfo> orderinfo, Object other, Object otherInfo, final OrderDetailInterface orderDetailInterface) {
		// Shared by the picker callback and the submit button; it lives only as long as this
		// dialog's listeners.
		final List<ApproverPeopleInfo> approvers = new ArrayList<ApproverPeopleInfo>();
		final CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle("选择审批人");
		View view = View.inflate(activity, R.layout.approval_send_dialog, null);
		final LinearLayout people_layout = (LinearLayout) view.findViewById(R.id.approval_send_people_layout);
		// The order screen keeps this callback and calls it with approvers converted from the
		// "contacts" result for request code 301.
		orderDetailInterface.refreshCommonSendApproveInterface(new CommonSendApproveInterface() {
			@Override
			public void refreshsendApproveChoosePeople(List<ApproverPeopleInfo> approverPeopleInfos) {
				// 已在列表中的审批人不重复添加
				next: for (ApproverPeopleInfo info : approverPeopleInfos) {
					for (ApproverPeopleInfo old : approvers) {
						if (old.getSpr().equals(info.getSpr())) {
							continue next;
						}
					}
					approvers.add(info);
					TextView people_tv = new TextView(activity);
					// The number is the list size after adding, so labels count up from 1 in
					// insertion order.
					people_tv.setText(approvers.size() + ". " + info.getSprxm());
					people_layout.addView(people_tv);
				}
			}
		});
		view.findViewById(R.id.approval_send_add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting without "ZJFS" makes the picker return its selection instead of
				// submitting it.
				activity.startActivityForResult(new Intent(activity, ChooseApprovePeopleActivity.class), SENDAPPROVECHOOSEPEOPLEREQUESTCODE);
			}
		});
		view.findViewById(R.id.approval_send_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission needs at least one approver.
				if (approvers.isEmpty()) {
					ToastUtils.Toast_default("请添加审批人");
					return;
				}
				SendApprovalRequest request = new SendApprovalRequest();
				request.setDdjh(orderinfo);
				request.setSprjh(approvers);
				new ProgressDialog(activity, true, false).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).sendApproval(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						BaseResponse response = PraseUtils.parseJson(json, BaseResponse.class);
						if (response.isSuccess()) {
							ToastUtils.Toast_default("送审成功！");
							// The dialog closes only on success; after a refusal or network error
							// the chosen approvers stay for a retry.
							dialog.dismiss();
							orderDetailInterface.refreshViewRequest();
						} else {
							ToastUtils.Toast_default(response.getRtp());
						}
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog pd) {
						ToastUtils.Toast_default("网络请求失败，请重试！");
					}
				});
			}
		});
		dialog.setContentView(view);
		// Touching outside closes the dialog and drops the chosen approvers.
		dialog.setCanceledOnTouchOutside(true);
		dialog.showDialog();
	}

	/**
	 * 选择的联系人（员工）转为审批人：clkid 为审批人标识
	 */
	public static List<ApproverPeopleInfo> changeClkMXToApproverPeople(List<Contact> contacts) {
		// A null input gives null and an empty list gives an empty list; each contact's clkid
		// becomes spr and its name becomes sprxm.
		if (contacts == null) {
			return null;
		}
		List<ApproverPeopleInfo> list = new ArrayList<ApproverPeopleInfo>();
		for (Contact contact : contacts) {
			ApproverPeopleInfo info = new ApproverPeopleInfo();
			info.setSpr(contact.getClkid());
			info.setSprxm(contact.getXm());
			list.add(info);
		}
		return list;
	}
}
