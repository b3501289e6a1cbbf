/*
 * Shows one borrowing request, identified by the "jzid" extra, using four fragments for details,
 * approval records, payment and bottom buttons. initWidget reads the intent extras before binding
 * the fragments, because jzdh and clOrrc decide what the records request asks for. The detail
 * fragment holds the loaded response, which initView, goApproval and checkApprove read. setBottom
 * rebuilds the bottom buttons and the top "modify" action from that response's flags and from the
 * entry mode. Successful actions reload the details with borrowDetailFragment.doRequest().
 * onActivityResult sends results back from the edit screen, the approver pickers and the
 * send-for-approval flow.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenritor.android.approval.fragment.CommonBottomButtonsFragment;
import cn.fenritor.android.approval.fragment.TravelAndApprovalBorrowDetailFragment;
import cn.fenritor.android.approval.fragment.TravelAndApprovalBorrowPayFragment;
import cn.fenritor.android.approval.inter.ApplyImpl;
import cn.fenritor.android.approval.logic.TaveAndapprovalBaseDataLogic;
import cn.fenritor.android.approval.request.TravelAndApprovalCancelApprovalRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalBorrowDetailResponse;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.entity.BottomPriceInfo;
import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.entity.b2gentity.RelatedOrderInfo;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.fragment.OrderDetailApprovalFragment;
import cn.fenritor.android.commonly.inter.CommonSendApproveInterface;
import cn.fenritor.android.commonly.inter.OrderDetailInterface;
import cn.fenritor.android.commonly.inter.ResultImpl;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.logic.b2glogic.TravelLogic;
import cn.fenritor.android.commonly.request.B2GRequest.GetOrderApprovalRecordsRequest;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.button.GroupButton;
import cn.fenritor.android.libary.customview.button.GroupButton.ButtonConfig;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.travelandapproval_borrow_detail_layout)
public class TravalAndApprovalBorrowDetailActivity extends BaseActivity{
	@ViewInject(R.id.detail_topview)
	TopView topview;
	@ViewInject(R.id.approval_info_layout)
	LinearLayout approval_info_layout;
	@ViewInject(R.id.approval_record_layout_layout)
	LinearLayout approval_record_layout_layout;
	@ViewInject(R.id.approval_record_layout)
	LinearLayout approval_record_layout;
	@ViewInject(R.id.approval_pay_layout)
	LinearLayout approval_pay_layout;
	@ViewInject(R.id.detail_submitbtns_layout)
	LinearLayout btns_layout;
	/**
	 * Built by setBottom; onActivityResult clears the buttons only when both this field and
	 * buttonConfigs are non-null, meaning after setBottom has run at least once.
	 */
	BottomPriceInfo bottomPriceInfo;
	ArrayList<ButtonConfig> buttonConfigs;
	/**
	 * The fragments are created with the activity, so public methods such as initView and
	 * setBottom can reach them before or after they are attached.
	 */
	TravelAndApprovalBorrowDetailFragment borrowDetailFragment=new TravelAndApprovalBorrowDetailFragment();
	OrderDetailApprovalFragment approvalFragment=new OrderDetailApprovalFragment();
	public TravelAndApprovalBorrowPayFragment payFragment=new TravelAndApprovalBorrowPayFragment();
	CommonBottomButtonsFragment bottomButtonsFragment=new  CommonBottomButtonsFragment();
	/**
	 * Created once in initWidget and reused; its type and number are overwritten each time the
	 * stop dialog is confirmed.
	 */
	TravelAndApprovalCancelApprovalRequest cancelApprovalRequest;//取消审批请求
	GetOrderApprovalRecordsRequest approvalRequest;//获取审批记录请求
	String bpmid;//bpmId
	/**
	 * Pending-approval flag: when true in mode 2, setBottom adds the reject, pass and add-approver
	 * buttons; checkApprove clears it after success.
	 */
	private boolean isShowSp=true;
	/**
	 * In mode 2 this chooses the direct stop path in the stop handler. It is cleared after a
	 * successful stop, so any later stop click goes through the confirmation dialog.
	 */
	private boolean isShowZz;
	/**
	 * Stored by goApproval's callback and used only by refreshSendApproveChoosePeople.
	 */
	private CommonSendApproveInterface chooseapprovepeopleinterface;
	int model;//用于区分界面功能 审批界面为2
	int clOrrc = 0; //0领    1销
	String jzdh;
	@Override
	public void initWidget() {
		topview.setTitle("借支申请单");
		// Must come before initBindFragment, which builds the records request from jzdh and
		// clOrrc.
		initJumpData();
		cancelApprovalRequest=new TravelAndApprovalCancelApprovalRequest();
		initBindFragment();
	}
	private void initBindFragment() {
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		approvalRequest=new GetOrderApprovalRecordsRequest();
		// clOrrc 0 selects "99003"; any other value, such as 1, selects "99005".
		if(clOrrc==0){
			approvalRequest.setDdlx("99003");
		}else{
			approvalRequest.setDdlx("99005");
		}
		approvalRequest.setDdbh(jzdh);
		Bundle approvalBundle =new Bundle();
		// The same request object is later passed to approvalFragment.refreshView by initView and
		// onActivityResult.
		approvalBundle.putSerializable("GetOrderApprovalRecordsRequest", approvalRequest);
		approvalFragment.setArguments(approvalBundle);
		// A replace is queued only for a fragment that is not yet attached. The container is
		// emptied first so the fragment's view ends up as its only content.
		if(!approvalFragment.isAdded()){
			if(approval_record_layout.getChildCount()>0)
				approval_record_layout.removeAllViews();
			beginTransaction.replace(R.id.approval_record_layout, approvalFragment);
		}
		Bundle detailBundle =new Bundle();
		detailBundle.putString("jzdh", jzdh);
		borrowDetailFragment.setArguments(detailBundle);
		if(!borrowDetailFragment.isAdded()){
			if(approval_info_layout.getChildCount()>0)
				approval_info_layout.removeAllViews();
			beginTransaction.replace(R.id.approval_info_layout, borrowDetailFragment);
		}
		Bundle payBundle =new Bundle();
		// The payment fragment receives an empty bundle.
		payFragment.setArguments(payBundle);
		if(!payFragment.isAdded()){
			if(approval_pay_layout.getChildCount()>0)
				approval_pay_layout.removeAllViews();
			beginTransaction.replace(R.id.approval_pay_layout, payFragment);
		}
		if(!bottomButtonsFragment.isAdded()){
			if(btns_layout.getChildCount()>0)
				btns_layout.removeAllViews();
			beginTransaction.replace(R.id.detail_submitbtns_layout, bottomButtonsFragment);
		}
		// One commit applies every queued replace; if all four fragments were already added, an
		// empty transaction is committed.
		beginTransaction.commit();
	}
	/**
	 * Status "0" or "4" hides the approval records section; otherwise it is shown and reloaded.
	 * While the response is still null, visibility stays as it is.
	 */
	public void initView() {
		if(borrowDetailFragment.response!=null){
			if("0".equals(borrowDetailFragment.response.getSpzt())||"4".equals(borrowDetailFragment.response.getSpzt())){
				SetViewUtils.setVisible(approval_record_layout_layout, false);
			}else{
				SetViewUtils.setVisible(approval_record_layout_layout, true);
				approvalFragment.refreshView(approvalRequest);
			}
		}
	}
	private void initJumpData() {
		jzdh = getIntent().getStringExtra("jzid");
		// A missing MODEL defaults to 1. Outside mode 2 the other extras are never read, so bpmid
		// stays null, isShowSp true, isShowZz false and clOrrc 0.
		model = getIntent().getIntExtra("MODEL",1);
		if(2==model){//进入审批
			bpmid  = getIntent().getStringExtra("BPMID");
			isShowSp = getIntent().getBooleanExtra("IS_PEND",false);
			isShowZz = getIntent().getBooleanExtra("IS_KZZ",false);
			clOrrc = getIntent().getIntExtra("CLORRC",0); //1:销
		}
	}
	/**
	 * Rebuilds the button list and price info from scratch on each call, replacing the previous
	 * ones. Example: mode 2 with isShowSp and isShowZz true and sfkzz "1" gives four buttons, in
	 * the order reject, pass, add approver, stop.
	 */
	public void setBottom(final TravelAndApprovalBorrowDetailResponse response) {
		bottomPriceInfo=new BottomPriceInfo();
		buttonConfigs=new ArrayList<GroupButton.ButtonConfig>();
		if(2==model){//审批进入
			if(isShowSp){
				ButtonConfig item =new ButtonConfig("不通过");
				buttonConfigs.add(item);
				item =new ButtonConfig("通过");
				buttonConfigs.add(item);
				item =new ButtonConfig("追加审批人");
				item.setBackresourcecode(R.drawable.button_empty_yellow);
				item.setTextColor(R.drawable.button_empty_text);
				buttonConfigs.add(item);
			}
			// Because of short-circuit evaluation, sfkzz is read here only when isShowZz is true.
			if (isShowZz && response.getSfkzz().equals("1")) {
				buttonConfigs.add(new ButtonConfig("中止审批"));
			}
		}else{
			// Outside mode 2 the buttons depend only on the response. For example, sfkss "1" with
			// sfkzz "0" gives just the send button.
			if(response.getSfkss().equals("1")){
				buttonConfigs.add(new ButtonConfig("送审"));
			}
			if(response.getSfkzz().equals("1")){
				buttonConfigs.add(new ButtonConfig("中止审批"));
			}
		}
		bottomPriceInfo.setButtons(buttonConfigs);
		bottomPriceInfo.setOscl(new GroupButton.OnItemsClickListener() {
			@Override
			public void onClick(View view, ButtonConfig btConfig) {
				// Buttons are matched by exact title, so these strings must stay identical to the
				// labels used when the list was built. Each check is independent.
				if (btConfig.getTitle().equals("送审")) {
					goApproval(false);
				}
				if (btConfig.getTitle().equals("中止审批")) {
					// There are two stop paths. When isShowZz is true, which can only happen in
					// mode 2, the order is stopped right away. Otherwise a confirmation dialog
					// comes first and then a cancel request is sent.
					if(isShowZz){
						TravelLogic.stopApproveOrder(response.getJzlx(), jzdh, TravalAndApprovalBorrowDetailActivity.this, new ResultImpl() {
							@Override
							public void onResult(boolean success) {
								if(success){
									borrowDetailFragment.doRequest();
									// Clearing the flag means any later stop click takes the
									// dialog path instead.
									isShowZz = false;
								}
							}
						});
					}else{
					final CustomDialog dialog = new CustomDialog(TravalAndApprovalBorrowDetailActivity.this);
					dialog.setTitle("温馨提示");
						dialog.setMessage("中止审批以后，您本次借支申请流程将会中止，您可编辑借支申请后重新发起送审。是否确定操作?");
						dialog.setRightButton("取消", new View.OnClickListener() {

						@Override
							public void onClick(View v) {
							dialog.dismiss();

					}
				});
				dialog.setLeftButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The type and number are filled in only when the user confirms, using
							// the response that setBottom received.
							cancelApprovalRequest.setDjlx(response.getJzlx());
							cancelApprovalRequest.setDjbh(jzdh);
							TaveAndapprovalBaseDataLogic.doCancelApprovalRequest(TravalAndApprovalBorrowDetailActivity.this, cancelApprovalRequest,new ApplyImpl(){
								@Override
								public void isSuccess(boolean isok) {
									if(isok){
										ToastUtils.Toast_default("中止成功！");
										borrowDetailFragment.doRequest();
									}
								}
										
							});
							// The dialog closes right after the request is sent, without waiting
							// for its result.
							dialog.dismiss();
						}
					});
				dialog.setCanceledOnTouchOutside(true);
				dialog.showDialog();
					}

				}
				if (btConfig.getTitle().equals("通过")) {
					checkApprove(true);
				}
				if (btConfig.getTitle().equals("不通过")) {
					checkApprove(false);
				}
				if (btConfig.getTitle().equals("追加审批人") ){
					// Passes bpmid, which is null when the activity was not opened in mode 2.
					TravelLogic.showFrontDialog(TravalAndApprovalBorrowDetailActivity.this, response.getJzlx(), response.getJzid(), bpmid);
				}
				
			}
		});
		// The "modify" action appears only when sfkxg is "1". The edit screen is started with
		// request code 100, and onActivityResult answers that code by reloading the details.
		if(response.getSfkxg().equals("1")){
			topview.setRighttext("修改");
			topview.setDobutton(new TopView.Dobutton() {
				@Override
				public void execute() {
					Intent intent=new Intent(TravalAndApprovalBorrowDetailActivity.this, TravelAndApprovalAddBorrowActivity.class);
					intent.putExtra("listinfos", borrowDetailFragment.response);
					intent.putExtra("isEdit", true);
					startActivityForResult(intent, 100);
				}
			});
		}else{
			// Passing null clears the right-hand text when a reload no longer allows editing.
			topview.setRighttext(null);
		}
		bottomButtonsFragment.refreshBottomPriceViewShow(bottomPriceInfo);
	}
	/**
	 * Builds the related-order list with one entry (jzid, jzlx) when the response is loaded, and
	 * leaves it empty otherwise.
	 */
	private void goApproval(boolean isneedvalidateTravel) {//appmodel43代表的是借支单
		List<RelatedOrderInfo> orderinfo = new ArrayList<RelatedOrderInfo>();
		if(borrowDetailFragment.response!=null){
			RelatedOrderInfo info=new RelatedOrderInfo();
			info.setOno(borrowDetailFragment.response.getJzid());
			info.setOtp(borrowDetailFragment.response.getJzlx());

			if(clOrrc==0){//领
				orderinfo.add(info);
			}else{//销
				orderinfo.add(info);
			}
		}
		// The callback gives a reload hook, and it also passes the approver-chooser interface that
		// refreshSendApproveChoosePeople needs later.
		CommonlyLogic.showApprovalViewShow(TravalAndApprovalBorrowDetailActivity.this, "43", "1", isneedvalidateTravel, orderinfo, null,null, new OrderDetailInterface(){

			@Override
			public void refreshViewRequest() {
				borrowDetailFragment.doRequest();
			}

			@Override
			public void refreshCommonSendApproveInterface(CommonSendApproveInterface chooseapprovepeopleinterface) {
				TravalAndApprovalBorrowDetailActivity.this.chooseapprovepeopleinterface=chooseapprovepeopleinterface;
			}});
	}
	/**
	 * Reads borrowDetailFragment.response directly; the buttons that call this exist only after
	 * setBottom has received a loaded response.
	 */
	protected void checkApprove(boolean sftg) {
		TravelLogic.approveOrder(this, sftg, new ResultImpl() {
			@Override
			public void onResult(boolean success) {
				if (success) {
					borrowDetailFragment.doRequest();
					// If setBottom runs again, for example after the reload, the reject, pass and
					// add-approver buttons are no longer added.
					isShowSp=false;
				}
			}
		}, borrowDetailFragment.response.getJzlx(), borrowDetailFragment.response.getJzid(), bpmid);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 comes back from the modify screen started in setBottom, and it always triggers
		// a reload, whatever the result code.
		if(requestCode==100){
			borrowDetailFragment.doRequest();
		}else if(requestCode==CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE){
			if(data!=null){
				// Picked contacts are converted to approver entries and passed on only when the
				// list is non-null and non-empty.
				ArrayList<Contact> contacts =(ArrayList<Contact>) data.getExtras().getSerializable("contacts");
				List<ApproverPeopleInfo> changeClkMXToApproverPeople = CommonlyLogic.changeClkMXToApproverPeople(contacts);
				if(changeClkMXToApproverPeople!=null&&!changeClkMXToApproverPeople.isEmpty()){
					refreshSendApproveChoosePeople(changeClkMXToApproverPeople);
				}
			}
		}else if(requestCode==CommonlyLogic.WRITETRAVELINFOCOMPLETE&&resultCode==101){
			goApproval(false);
		}else if(requestCode==CommonlyLogic.ADDTOAPPROVECHOOSEPEOPLEREQUESTCODE){
			if(data!=null){
				String zjfs = data.getStringExtra("ZJFS");
				// ZJFS "0" removes every bottom button and then refreshes the records; any other
				// value only refreshes the records.
				if("0".equals(zjfs)){
					if(buttonConfigs!=null&&bottomPriceInfo!=null){
						buttonConfigs.clear();
						bottomPriceInfo.setButtons(buttonConfigs);
						bottomButtonsFragment.refreshBottomPriceViewShow(bottomPriceInfo);
						approvalFragment.refreshView(approvalRequest);
					}
				}else{
					approvalFragment.refreshView(approvalRequest);
				}
			}
		}
		// The superclass handler runs after this one for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Does nothing until goApproval's callback has supplied the interface.
	 */
	public void refreshSendApproveChoosePeople(List<ApproverPeopleInfo> approverPeopleInfos) {
		if(chooseapprovepeopleinterface!=null){
			chooseapprovepeopleinterface.refreshsendApproveChoosePeople(approverPeopleInfos);
		}
	}
}
