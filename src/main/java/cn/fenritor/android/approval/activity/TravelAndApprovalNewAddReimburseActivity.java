/*
 * Builds, shows and edits one reimbursement form, whose detail rows are split into three groups
 * shown by trafficFragment, liveFragment and otherFragment, with a button bar in
 * bottomButtonsFragment. The intent extras tag, isEdit and MODEL pick the mode: a new empty form,
 * a form built from selected items (tag 2), an existing form opened for change (tag 1), or a
 * detail view that doRequest loads and whose buttons come from server flags. Row lists are shared
 * through the ApprovalCache singleton with the picker screens started under request code 100.
 * onActivityResult reads them back only when the cache's resultCode is 200. Saving first uploads
 * local invoice photos, then sends the add or change request, and then either finishes with result
 * 200 or opens the approval view through goApproval.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalDetailOrderinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDeatilHeadinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.approval.entity.UploadPhotoinfos;
import cn.fenritor.android.approval.fragment.CommonBottomButtonsFragment;
import cn.fenritor.android.approval.fragment.TravelAndApprovalReimburseItemFragment;
import cn.fenritor.android.approval.inter.ApplyImpl;
import cn.fenritor.android.approval.logic.TaveAndapprovalBaseDataLogic;
import cn.fenritor.android.approval.request.TravelAndApprovalAddReimburseRequest;
import cn.fenritor.android.approval.request.TravelAndApprovalCancelApprovalRequest;
import cn.fenritor.android.approval.request.TravelAndReimbursementDetailRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalAddReimburseResponse;
import cn.fenritor.android.approval.response.TravelAndApprovalReimbursementResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.entity.BottomPriceInfo;
import cn.fenritor.android.commonly.entity.UpLoadPhotoResinfos;
import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.entity.b2gentity.RelatedOrderInfo;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.inter.CommonSendApproveInterface;
import cn.fenritor.android.commonly.inter.OrderDetailInterface;
import cn.fenritor.android.commonly.inter.ResultImpl;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.logic.b2glogic.TravelLogic;
import cn.fenritor.android.commonly.request.UploadPhotoB2gRequest;
import cn.fenritor.android.commonly.response.UploadPhotoB2GResponse;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.button.GroupButton;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.libary.photo.BitmapUtils;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 报销单新增/编辑界面
 */
@ContentView(R.layout.travelandapproval_reimburse_fragment)
public class TravelAndApprovalNewAddReimburseActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.travelandapproval_reimbursement_topview)
	TopView topview;
	@ViewInject(R.id.travelandapproval_reimbursement_traffic_pull_img)
	ImageView traffic_pull_img;
	/**
	 * The three pull layouts get this activity as click listener only in setJtVisibleOrGone,
	 * setZsVisibleOrGone and setQtVisibleOrGone, so a group can be folded only after a row of it
	 * has been split in.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_traffic_pull_layout)
	LinearLayout traffic_pull_layout;
	@ViewInject(R.id.travelandapproval_reimbursement_live_pull_img)
	ImageView live_pull_img;
	@ViewInject(R.id.travelandapproval_reimbursement_live_pull_layout)
	LinearLayout live_pull_layout;
	@ViewInject(R.id.travelandapproval_reimbursement_other_pull_img)
	ImageView other_pull_img;
	@ViewInject(R.id.travelandapproval_reimbursement_other_pull_layout)
	LinearLayout other_pull_layout;
	@ViewInject(R.id.travelandapproval_reimbursement_trafficitem_layout)
	LinearLayout trafficitem_layout;

	/**
	 * Add control of the first group: a click starts TravelAndApprovalSpendListActivity with extra
	 * type 1. liveadd_img and otheradd_img do the same with 2 and 3, and setButtonsGone hides all
	 * three outside tag 1.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_trafficadd_img)
	TextView trafficadd_img;
	@ViewInject(R.id.travelandapproval_reimbursement_liveitem_layout)
	LinearLayout liveitem_layout;

	@ViewInject(R.id.travelandapproval_reimbursement_liveadd_img)
	TextView liveadd_img;
	@ViewInject(R.id.travelandapproval_reimbursement_otheritem_layout)
	LinearLayout otheritem_layout;

	@ViewInject(R.id.travelandapproval_reimbursement_otheradd_img)
	TextView otheradd_img;
	/**
	 * Container that initWidget fills with bottomButtonsFragment.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_bottom_layout)
	LinearLayout bottom_layout;

	/**
	 * Shown by initJumpData only when the TYPE extra equals "99004", and hidden again by
	 * setButtonsGone.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_applyandtravel_layout)
	LinearLayout applyandtravel_layout;
	@ViewInject(R.id.travelandapproval_reimbursement_applylist_layout)
	LinearLayout applylist_layout;
	/**
	 * Made visible whenever a form number comes in, that is for isEdit or tag 1; num_tv then shows
	 * ddbh, or nothing when ddbh is blank.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_num_layout)
	RelativeLayout num_layout;
	@ViewInject(R.id.travelandapproval_reimbursement_num_tv)
	TextView num_tv;
	@ViewInject(R.id.travelandapproval_reimbursement_state_tv)
	TextView state_tv;
	@ViewInject(R.id.travelandapproval_reimbursement_people_tv)
	TextView people_tv;
	@ViewInject(R.id.travelandapproval_reimbursement_timetravel_layout)
	LinearLayout timetravel_layout;

	@ViewInject(R.id.travelandapproval_reimbursement_detail_tv)
	TextView detail_tv;
	/**
	 * Hidden at start only in a new form; it becomes visible as soon as initView, doRequest or
	 * setBottomPrice sums any row of type "99001", "99003" or "99005".
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_applyprice_layout)
	LinearLayout applyprice_layout;
	/**
	 * Shows the sum of fyje (loaded rows) or pj (selected items) over rows of those three types;
	 * discountprice_tv shows the matching sum of bxje or editJe.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_borrowprice_tv)
	TextView borrowprice_tv;
	@ViewInject(R.id.travelandapproval_reimbursement_discountprice_tv)
	TextView discountprice_tv;
	/**
	 * Shows the sum of sqbxfy over the heads, or finalbxfy once refreshPrice has taken amounts off
	 * it.
	 */
	@ViewInject(R.id.travelandapproval_reimbursement_applyallprice_tv)
	TextView applyallprice_tv;

	/**
	 * Gets its buttons through setBottomPriceInfo in a new or tag 1 form, and through
	 * refreshBottomPriceViewShow once details have loaded.
	 */
	CommonBottomButtonsFragment bottomButtonsFragment = new CommonBottomButtonsFragment();

	/**
	 * Rebuilt by setAddBottom and setBottom; onActivityResult empties its buttons after an
	 * approver was added with ZJFS "0".
	 */
	BottomPriceInfo bottomPriceInfo;
	/**
	 * Working lists of the three groups. Each call of sepratePriceType or sepratePriceByResponse
	 * rebuilds them and stores each non-empty one, as the same list object, into the matching
	 * ApprovalCache field.
	 */
	List<TravelAndApprovalReimburseDetailBodyinfos> jtBodyinfos;
	List<TravelAndApprovalReimburseDetailBodyinfos> zsBodyinfos;
	List<TravelAndApprovalReimburseDetailBodyinfos> qtBodyinfos;
	/**
	 * 新增/编辑报销单传递的头请求数据
	 */
	List<TravelAndApprovalReimburseDeatilHeadinfos> headinfoses = new ArrayList<TravelAndApprovalReimburseDeatilHeadinfos>();
	/**
	 * Detail rows sent as bxmxjh on save. They come from the tag 1 edit response, from a picker's
	 * bodyinfos extra, or from getAddRequestData, which refills them from the three cache groups
	 * just before saving.
	 */
	List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfoses = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();

	/**
	 * The same three fragment objects are kept for the whole activity. setTag gets 1 before a
	 * picker is opened, 3 before details load, 4 after a split without application rows, and 5
	 * when sqdjh is not empty. In approval mode setModel is called on them before they are added.
	 */
	public TravelAndApprovalReimburseItemFragment trafficFragment = new TravelAndApprovalReimburseItemFragment();
	public TravelAndApprovalReimburseItemFragment liveFragment = new TravelAndApprovalReimburseItemFragment();
	public TravelAndApprovalReimburseItemFragment otherFragment = new TravelAndApprovalReimburseItemFragment();

	/**
	 * Fold state per group: true shows the list with the up icon, and each pull click flips the
	 * state and calls showList on the matching fragment.
	 */
	boolean jtShow = true;
	boolean zsShow = true;
	boolean qtShow = true;

	/**
	 * Created once in initWidget and reused on every save; doAddRequest sets its fields again on
	 * each save.
	 */
	TravelAndApprovalAddReimburseRequest request;
	/**
	 * Result of the last save; goApproval(true) reads the new form number from its bxdbh.
	 */
	TravelAndApprovalAddReimburseResponse response;

	/**
	 * Application rows chosen in a picker, read from ApprovalCache in onActivityResult. When not
	 * empty, the fragments get tag 5 instead of 4, and the list is passed on to the application
	 * list screen.
	 */
	List<TravelAndApprovalDetailOrderinfos> sqdjh;
	/**
	 * Selected source items: from the selectList extra for tag 2, otherwise from the cache's
	 * selected list after a picker returns. Launches of the spend, trip and supply screens replace
	 * a null or empty value with a new empty list, so the extra they send is never null.
	 */
	List<TravelAndApprovalGetReimburseListinfos> listinfos;

	/**
	 * Filled with bxlx and ddbh in the stop-approval confirm dialog, then sent by
	 * doCancelApprovalRequest.
	 */
	TravelAndApprovalCancelApprovalRequest cancelApprovalRequest;
	/**
	 * 当前登录用户的出差人ID
	 */
	String cxr;

	/**
	 * Read from IS_KZZ only in MODEL 2, so it stays false otherwise; cleared after
	 * stopApproveOrder reports success.
	 */
	private boolean isShowZz;
	/**
	 * True by default. In MODEL 2 it comes from IS_PEND with false as the default, and it is
	 * cleared after a successful approve or reject.
	 */
	private boolean isShowSp = true;

	/**
	 * Form number used for loading, changing, stopping and approving. It comes from the ddbh extra
	 * for isEdit and tag 1; for tag 2, initView replaces it with the sqdh extra.
	 */
	String ddbh;

	/** 是否首次显示界面 */
	boolean isFirst = true;
	/**
	 * Detail mode: onResume loads the form once, setAddBottom is skipped, and pickers get no
	 * selection. The change screen opened from the details has isEdit false and tag 1.
	 */
	boolean isEdit;
	/** 跳转来源标志：1修改报销单，2从申请单生成报销单 */
	int tag;
	/**
	 * Whole detail response, handed over as the listinfos extra by the change action in setBottom.
	 * Tag 1 needs it, since initJumpData and initView read it without a null check.
	 */
	TravelAndApprovalReimbursementResponse editResponse;

	/**
	 * Totals over the heads: zfy sums fpfy and sqbxfy sums sqbxfy. doAddRequest sends them through
	 * String.valueOf, so 200.5 becomes "200.5" and zero becomes "0.0".
	 */
	double zfy;
	double sqbxfy;

	/**
	 * 是否是直接送审，默认不是
	 */
	boolean isApproval = false;

	/**
	 * 判断是否是从审批界面跳转入此界面
	 */
	int model;
	/**
	 * Set by orderDetailInterface when the approval view hands over its interface.
	 * onActivityResult passes chosen approvers to it and does nothing while it is null.
	 */
	CommonSendApproveInterface chooseapprovepeopleinterface;
	/**
	 * Read only in MODEL 2 and passed to approveOrder and showFrontDialog.
	 */
	String bpmid;
	/**
	 * 报销类型
	 */
	String type;

	/**
	 * Buttons of the detail bar, kept so that onActivityResult can empty them. setAddBottom uses
	 * its own local list of the same name and leaves this field null.
	 */
	ArrayList<GroupButton.ButtonConfig> buttonConfigs;

	/**
	 * Last loaded detail response, replaced on each doRequest. checkApprove reads bxlx from it;
	 * the approve buttons only appear through setBottom, which runs after this field is set.
	 */
	public TravelAndApprovalReimbursementResponse reimburseDetailsResponse;

	/**
	 * Shown total that refreshPrice lowers; refreshData resets it to sqbxfy on each split of
	 * listinfos.
	 */
	double finalbxfy;
	/**
	 * Callbacks from the approval view opened by goApproval: when approval finishes, the view asks
	 * for a refresh, and it hands over its own interface for approver picking.
	 */
	OrderDetailInterface orderDetailInterface = new OrderDetailInterface() {

		@Override
		public void refreshViewRequest() {
			// isApproval is true only after a send-now save, so the new form closes here with
			// result 200; any other approval run reloads the details instead.
			if (isApproval) {
				Intent intent = new Intent();
				setResult(200, intent);
				finish();
			} else {
				doRequest();
			}

		}

		/**
		 * 刷新拿到审批列表的实现类
		 */
		@Override
		public void refreshCommonSendApproveInterface(
				CommonSendApproveInterface approveinterface) {
			chooseapprovepeopleinterface = approveinterface;

		}
	};

	@Override
	public void initWidget() {
		// The cache is a singleton, so its lists are emptied first to keep rows from an earlier
		// use out of this form; each list may be null and is then skipped.
		ApprovalCache.getInstance().getAllSeletlist().clear();
		if (ApprovalCache.getInstance().bodyinfos != null)
			ApprovalCache.getInstance().bodyinfos.clear();
		if (ApprovalCache.getInstance().jtBodyinfos != null)
			ApprovalCache.getInstance().jtBodyinfos.clear();
		if (ApprovalCache.getInstance().zsBodyinfos != null)
			ApprovalCache.getInstance().zsBodyinfos.clear();
		if (ApprovalCache.getInstance().qtBodyinfos != null)
			ApprovalCache.getInstance().qtBodyinfos.clear();

		if (ApprovalCache.getInstance().jtBodyDetailsinfos != null)
			ApprovalCache.getInstance().jtBodyDetailsinfos.clear();
		if (ApprovalCache.getInstance().zsBodyDetailsinfos != null)
			ApprovalCache.getInstance().zsBodyDetailsinfos.clear();
		if (ApprovalCache.getInstance().qtBodyDetailsinfos != null)
			ApprovalCache.getInstance().qtBodyDetailsinfos.clear();

		request = new TravelAndApprovalAddReimburseRequest();
		cancelApprovalRequest = new TravelAndApprovalCancelApprovalRequest();
		// initJumpData must run before initTopView and initView, which read isEdit, tag and
		// editResponse. It also calls setModel on the fragments before they are added.
		initJumpData();
		initTopView();
		// With no logged-in member, people_tv keeps its layout text and cxr stays null in rows
		// built by sepratePriceType. For tag 1, initView overwrites the label with the edit
		// response.
		if (CacheLoginMemberInfo.getVipMember() != null) {
			SetViewUtils.setView(
					people_tv,
					CacheLoginMemberInfo.getVipMember().getXm() + "("
							+ CacheLoginMemberInfo.getVipMember().getBmmc()
							+ ")");
			cxr = CacheLoginMemberInfo.getVipMember().getClkid();
		}
		trafficadd_img.setOnClickListener(this);
		liveadd_img.setOnClickListener(this);
		otheradd_img.setOnClickListener(this);
		applylist_layout.setOnClickListener(this);
		timetravel_layout.setOnClickListener(this);
		detail_tv.setOnClickListener(this);

		// initView runs before the bundles below because, for tag 1 and tag 2, it can replace the
		// cache group lists, and each fragment must get the current list object as its ITEM
		// argument.
		initView();

		Bundle trafficBundle = new Bundle();
		trafficBundle.putSerializable("ITEM",
				(Serializable) ApprovalCache.getInstance().jtBodyinfos);
		trafficFragment.setArguments(trafficBundle);

		Bundle liveBundle = new Bundle();
		liveBundle.putSerializable("ITEM",
				(Serializable) ApprovalCache.getInstance().zsBodyinfos);
		liveFragment.setArguments(liveBundle);

		Bundle otherBundle = new Bundle();
		otherBundle.putSerializable("ITEM",
				(Serializable) ApprovalCache.getInstance().qtBodyinfos);
		otherFragment.setArguments(otherBundle);

		// One transaction places the three group fragments and the button bar in their containers.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.travelandapproval_reimbursement_trafficitem_layout, trafficFragment)
				.replace(R.id.travelandapproval_reimbursement_liveitem_layout, liveFragment)
				.replace(R.id.travelandapproval_reimbursement_otheritem_layout, otherFragment)
				.replace(R.id.travelandapproval_reimbursement_bottom_layout, bottomButtonsFragment)
				.commit();

		// Forms not in detail mode, including tag 1, get the draft and send buttons now; detail
		// mode gets its buttons from setBottom after doRequest.
		if (!isEdit)
			setAddBottom();

	}

	/** 跳转传值 初始化 ***********/
	private void initJumpData() {
		// When the extras are absent, isEdit is false, tag is 0 (a new empty form) and type is
		// null.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		tag = getIntent().getIntExtra("tag", 0);
		type = getIntent().getStringExtra("TYPE");
		// In detail mode type is later replaced by the loaded bxlx; this visibility is set only
		// here and in setButtonsGone.
		SetViewUtils.setVisible(applyandtravel_layout, "99004".equals(type));
		if (isEdit) {
			ddbh = getIntent().getStringExtra("ddbh");
			SetViewUtils.setVisible(num_layout, true);
			num_tv.setText(StringUtils.isNotBlank(ddbh) ? ddbh : "");
		}

		if (tag == 1) {// 编辑报销单
			editResponse = (TravelAndApprovalReimbursementResponse) getIntent()
					.getSerializableExtra("listinfos");
			ddbh = getIntent().getStringExtra("ddbh");
			// For tag 1 the edit response's heads and rows become headinfoses and bodyinfoses. The
			// rows reach the save through the cache groups that sepratePriceTypeResponse fills,
			// and they are sent with czlx "U".
			headinfoses = editResponse.getBxbtjh();
			bodyinfoses = editResponse.getBxmxjh();
			SetViewUtils.setVisible(num_layout, true);
			num_tv.setText(StringUtils.isNotBlank(ddbh) ? ddbh : "");

		} else if (2 == tag) {// 从申请单去报销单
			// For tag 2 the selected items arrive as selectList. setBottomPrice runs here, before
			// initView splits them, so the xcxx it rewrites is copied into the new rows.
			listinfos = (List<TravelAndApprovalGetReimburseListinfos>) getIntent()
					.getSerializableExtra("selectList");
			if (listinfos != null && !listinfos.isEmpty()) {
				setBottomPrice();
			}
		}

		// MODEL defaults to 1; only the value 2 reads the approval extras and switches the
		// fragments with setModel.
		model = getIntent().getIntExtra("MODEL", 1);
		if (2 == model) {
			bpmid = getIntent().getStringExtra("BPMID");
			isShowSp = getIntent().getBooleanExtra("IS_PEND", false);
			isShowZz = getIntent().getBooleanExtra("IS_KZZ", false);
			trafficFragment.setModel(2, isShowSp);
			otherFragment.setModel(2, isShowSp);
			liveFragment.setModel(2, isShowSp);
		}

	}

	/** 初始化view ***********/
	private void initView() {
		// Tag 1 and tag 2 both start the fragments with tag 4; a new form hides the pull icons and
		// the price box until rows are added.
		if (tag == 1) {
			trafficFragment.setTag(4);
			otherFragment.setTag(4);
			liveFragment.setTag(4);
			state_tv.setText(StringUtils.isNotBlank(editResponse.getDjztmc()) ? "("
					+ editResponse.getDjztmc() + ")"
					: "");
			people_tv.setText(editResponse.getCxrxm() + "("
					+ editResponse.getBmmc() + ")");
			if (editResponse.getBxmxjh() != null
					&& !editResponse.getBxmxjh().isEmpty()) {
				double sqjsje = 0;
				double cdje = 0;
				// Example: rows of type "99001" with fyje "100" and "50" and bxje "90" and null
				// give borrowprice_tv the formatted 150 and discountprice_tv the formatted 90. A
				// null amount is skipped, a non-numeric one throws NumberFormatException, and
				// every yelx must be set.
				for (int i = 0; i < editResponse.getBxmxjh().size(); i++) {
					if (editResponse.getBxmxjh().get(i).getYelx()
							.equals("99001")
							|| editResponse.getBxmxjh().get(i).getYelx()
									.equals("99003")
							|| editResponse.getBxmxjh().get(i).getYelx()
									.equals("99005")) {
						applyprice_layout.setVisibility(View.VISIBLE);
						if (editResponse.getBxmxjh().get(i).getFyje() != null)
							sqjsje = sqjsje
									+ Double.parseDouble(editResponse
											.getBxmxjh().get(i).getFyje());
						if (editResponse.getBxmxjh().get(i).getBxje() != null)
							cdje = cdje
									+ Double.parseDouble(editResponse
											.getBxmxjh().get(i).getBxje());
					}
				}
				SetViewUtils.setView(borrowprice_tv,
						"¥" + FormatUtils.formatPrice(sqjsje));
				SetViewUtils.setView(discountprice_tv,
						"¥" + FormatUtils.formatPrice(cdje));

			}
			// With tag 1 the split stores the rows into the editable cache groups, which
			// getAddRequestData later sends, and keeps the add buttons visible.
			sepratePriceTypeResponse(editResponse.getBxbtjh(), bodyinfoses);
		} else if (2 == tag) {
			// Tag 2 takes its form number from sqdh and splits the selected items into rows and
			// heads.
			ddbh = getIntent().getStringExtra("sqdh");
			trafficFragment.setTag(4);
			liveFragment.setTag(4);
			otherFragment.setTag(4);
			refreshData();
		} else {
			traffic_pull_img.setVisibility(View.GONE);
			live_pull_img.setVisibility(View.GONE);
			other_pull_img.setVisibility(View.GONE);
			applyprice_layout.setVisibility(View.GONE);
		}
	}


	/** 头部View **********/
	private void initTopView() {
		// Tag 1 overrides the title chosen by isEdit.
		if (isEdit) {
			topview.setTitle("报销单详情");
		} else {
			topview.setTitle("新增报销单");
		}
		if (tag == 1) {
			topview.setTitle("修改报销单");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Details load only on the first resume. Later resumes, for example after a picker
		// returns, keep the shown state; reloads come from the bar's button callbacks and the
		// approval callbacks.
		if (isFirst) {
			isFirst = false;
			if (isEdit) {
				doRequest();//第一次打开界面 查询报销单详情
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.travelandapproval_reimbursement_traffic_pull_layout:
				if (jtShow == true) {
					jtShow = false;
					traffic_pull_img.setImageResource(R.mipmap.down);
				} else {
					jtShow = true;
					traffic_pull_img.setImageResource(R.mipmap.up);
				}
				trafficFragment.showList(jtShow);
				break;
			case R.id.travelandapproval_reimbursement_trafficadd_img:
				// resultCode is reset so that onActivityResult acts only if the picker sets it to
				// 200; leaving the picker any other way changes nothing here.
				ApprovalCache.getInstance().resultCode = 0;
				// All three fragments get tag 1, whichever group is being added to.
				trafficFragment.setTag(1);
				otherFragment.setTag(1);
				liveFragment.setTag(1);
				Intent reimburseIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalSpendListActivity.class);
				// type 1, 2 or 3 tells the spend list which group is being added to, and TYPE
				// passes the form type.
				reimburseIntent.putExtra("type", 1);
				reimburseIntent.putExtra("TYPE", type);
				// Detail mode sends no selection.
				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					reimburseIntent.putExtra("seletlist",
							(Serializable) listinfos);
				}

				startActivityForResult(reimburseIntent, 100);
				break;

			case R.id.travelandapproval_reimbursement_live_pull_layout:
				if (zsShow == true) {
					zsShow = false;
					live_pull_img.setImageResource(R.mipmap.down);
				} else {
					zsShow = true;
					live_pull_img.setImageResource(R.mipmap.up);
				}
				liveFragment.showList(zsShow);
				break;
			case R.id.travelandapproval_reimbursement_liveadd_img:
				ApprovalCache.getInstance().resultCode = 0;
				trafficFragment.setTag(1);
				otherFragment.setTag(1);
				liveFragment.setTag(1);
				Intent liveIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalSpendListActivity.class);
				liveIntent.putExtra("type", 2);
				liveIntent.putExtra("TYPE", type);
				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					liveIntent
							.putExtra("seletlist", (Serializable) listinfos);
				}
				startActivityForResult(liveIntent, 100);
				break;

			case R.id.travelandapproval_reimbursement_other_pull_layout:
				if (qtShow == true) {
					qtShow = false;
					other_pull_img.setImageResource(R.mipmap.down);
				} else {
					qtShow = true;
					other_pull_img.setImageResource(R.mipmap.up);
				}
				otherFragment.showList(qtShow);
				break;
			case R.id.travelandapproval_reimbursement_otheradd_img:
				ApprovalCache.getInstance().resultCode = 0;
				trafficFragment.setTag(1);
				otherFragment.setTag(1);
				liveFragment.setTag(1);
				Intent otherIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalSpendListActivity.class);
				otherIntent.putExtra("type", 3);
				otherIntent.putExtra("TYPE", type);
				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					otherIntent.putExtra("seletlist",
							(Serializable) listinfos);
				}
				startActivityForResult(otherIntent, 100);
				break;

			// The application list gets sqdjh and listinfos as they are, so either extra can be
			// null.
			case R.id.travelandapproval_reimbursement_applylist_layout: {
				ApprovalCache.getInstance().resultCode = 0;
				Intent intent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalNewReimbursementApplyListActivity.class);
				if (isEdit) {

				} else {
					intent.putExtra("seletlist",
							(Serializable) sqdjh);
					intent.putExtra("seletlist2",
							(Serializable) listinfos);
				}
				startActivityForResult(intent, 100);
			}
			break;
			case R.id.travelandapproval_reimbursement_timetravel_layout:
				ApprovalCache.getInstance().resultCode = 0;
				Intent intent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalMyTravelActivity.class);
				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					intent.putExtra("seletlist",
							(Serializable) listinfos);
				}
				startActivityForResult(intent, 100);
				break;
			case R.id.travelandapproval_reimbursement_detail_tv:
				Intent borrowListIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalRelateBorrowListActivity.class);
				if (isEdit) {
					// On the detail screen this reads reimburseDetailsResponse, which is set only
					// after doRequest has returned; until then no rows are passed.
					if (reimburseDetailsResponse != null && reimburseDetailsResponse.getBxmxjh() != null
							&& !reimburseDetailsResponse.getBxmxjh().isEmpty())
						borrowListIntent.putExtra("bodyinfoses",
								(Serializable) reimburseDetailsResponse
										.getBxmxjh());
				} else {
					// Outside detail mode, bodyinfoses is passed as it stands. It is filled from
					// the edit response, from a picker's bodyinfos extra or by the last save
					// attempt, and when empty no rows are passed. The borrow list is started
					// without expecting a result.
					if (bodyinfoses != null && !bodyinfoses.isEmpty())
						borrowListIntent.putExtra("bodyinfoses",
								(Serializable) bodyinfoses);
				}
				startActivity(borrowListIntent);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取新增报销单的数据
	 */
	private void getAddRequestData() {
		// Rows are collected in group order, first, second, third; the x and y indices below point
		// into this combined list and into each row's bxfpjh.
		bodyinfoses.clear();

		if (ApprovalCache.getInstance().jtBodyinfos != null
				&& !ApprovalCache.getInstance().jtBodyinfos.isEmpty())
			bodyinfoses.addAll(ApprovalCache.getInstance().jtBodyinfos);
		if (ApprovalCache.getInstance().zsBodyinfos != null
				&& !ApprovalCache.getInstance().zsBodyinfos.isEmpty())
			bodyinfoses.addAll(ApprovalCache.getInstance().zsBodyinfos);
		if (ApprovalCache.getInstance().qtBodyinfos != null
				&& !ApprovalCache.getInstance().qtBodyinfos.isEmpty())
			bodyinfoses.addAll(ApprovalCache.getInstance().qtBodyinfos);
		// With no rows in any group, nothing is sent and a toast asks for detail rows.
		if (bodyinfoses != null && !bodyinfoses.isEmpty()) {

			UploadPhotoB2gRequest request = new UploadPhotoB2gRequest();
			List<UploadPhotoinfos> wjjh = new ArrayList<UploadPhotoinfos>();

			// Only invoice entries whose url names an existing local file are uploaded; other
			// entries keep their url as it is.
			for (int i = 0; i < bodyinfoses.size(); i++) {
				if (bodyinfoses.get(i).getBxfpjh() != null
						&& !bodyinfoses.get(i).getBxfpjh().isEmpty()) {
					for (int j = 0; j < bodyinfoses.get(i).getBxfpjh().size(); j++) {
						UploadPhotoinfos photoitem = new UploadPhotoinfos();
						String path = bodyinfoses.get(i).getBxfpjh().get(j)
								.getUrl();
						File file = new File(path);
						if (file.exists()) {
							String tpsj = BitmapUtils.Bitmap2StrByBase64(path,
									500);
							photoitem.setTpsj(tpsj);
							photoitem.setTplb("2");
							photoitem.setTphz("png");

							// x and y record the row and the invoice slot, so the returned address
							// can be written back to the right entry.
							photoitem.setX(i);
							photoitem.setY(j);

							wjjh.add(photoitem);
						}
					}
				}
			}
			// Decided once, after all rows are collected: one upload for all local photos, or the
			// save straight away when there are none.
			if (!wjjh.isEmpty()) {
					request.setWjjh(wjjh);
					CommonlyLogic.uploadPhoto(
							TravelAndApprovalNewAddReimburseActivity.this,
							request,
							new ProgressDialog.HpptRequestCallBackImpl() {
								@Override
								public String onSuccess(String json) {
									UploadPhotoB2GResponse res = PraseUtils
											.parseJson(json,
													UploadPhotoB2GResponse.class);
									if (res.isSuccess()) {
										List<UpLoadPhotoResinfos> tpdzjh = res
												.getTpdzjh();
										// The i-th address in tpdzjh is written to the i-th
										// uploaded entry, so the addresses must come back in
										// sending order. An empty tpdzjh leaves the local paths in
										// place, and the save still runs.
										if (tpdzjh != null && !tpdzjh.isEmpty()) {
											for (int i = 0; i < tpdzjh.size(); i++) {
												bodyinfoses.get(
														wjjh.get(i).getX())
														.getBxfpjh()
														.get(wjjh.get(i)
																.getY())
														.setUrl(tpdzjh.get(i)
																.getTpdz());
											}
										}
										// The form is saved only after a successful upload; a
										// failed upload shows a toast and stops there.
										doAddRequest();
									} else {
										ToastUtils
												.Toast_default(res.getRtp() == null ? "上传图片失败！"
														: res.getRtp());
									}
									return null;
								}

								@Override
								public void onFailure(HttpException error,
													  String msg, ProgressDialog dialog) {
									ToastUtils.Toast_default("上传图片失败！");
								}
							});
			} else {
				doAddRequest();
			}
		} else {
			ToastUtils.Toast_default("还未添加任何报销明细！");
		}
	}

	/**
	 * 提交新增/编辑的报销单请求
	 */
	private void doAddRequest() {
		// Tag 1 and detail mode change the form identified by ddbh with czlx "U"; a new form is
		// sent with "I" and no number of its own.
		if (tag == 1 || isEdit) {
			request.setCzlx("U");
			request.setBxdh(ddbh);
		} else {
			request.setCzlx("I");
		}
		// bxlx, zfy, sqbxfy and the heads come from the state left by the last split; the heads
		// are empty when no split has produced any.
		request.setBxlx(type);
		request.setZfy(String.valueOf(zfy));
		request.setSqbxzje(String.valueOf(sqbxfy));
		request.setBxbtjh(headinfoses);
		request.setBxmxjh(bodyinfoses);
		ProgressDialog pgd = new ProgressDialog(this, true, true);
		// The request is serialized to XML and built into the URL by RequestForJson for the
		// current app travel type.
		String url = new RequestForJson(VeApplication.getAppTravelType())
				.modifyExpenseAccount(request.toXML());
		pgd.startNetWork(url, new ProgressDialog.HpptRequestCallBackImpl() {

			@Override
			public String onSuccess(String json) {
				response = PraseUtils.parseJson(json,
						TravelAndApprovalAddReimburseResponse.class);
				// After a send-now save, goApproval(true) opens approval for the new number; a
				// draft save returns result 200 and closes the screen.
				if (response.isSuccess()) {
					if (isApproval) {
						goApproval(isApproval);
					} else {
						Intent intent = new Intent();
						setResult(200, intent);
						finish();
					}
				} else {
					ToastUtils.Toast_default(response.getRtp() == null ? "新增报销单失败!"
							: response.getRtp());
				}

				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg,
								  ProgressDialog dialog) {
				ToastUtils.Toast_default("网络异常，请重试！");
			}
		});
	}

	/**
	 * Loads form ddbh and rebuilds the view from it: status, traveller, price boxes, the three
	 * groups and the bottom bar. It runs on the first resume in detail mode and again after each
	 * approval action.
	 */
	public void doRequest() {
		TravelAndReimbursementDetailRequest request = new TravelAndReimbursementDetailRequest();
		request.setBxdh(ddbh);
		trafficFragment.setTag(3);
		liveFragment.setTag(3);
		otherFragment.setTag(3);
		new ProgressDialog(this, true, true).startNetWork(
				(new RequestForJson(VeApplication.getAppTravelType())
						.getExpenseAccountDetail(request.toXML())),
				new ProgressDialog.HpptRequestCallBackImpl() {

					@Override
					public String onSuccess(String json) {
						reimburseDetailsResponse = PraseUtils.parseJson(json,
								TravelAndApprovalReimbursementResponse.class);
						if (reimburseDetailsResponse.isSuccess()) {
							// type follows the loaded bxlx, so the change action passes the
							// matching TYPE.
							type = reimburseDetailsResponse.getBxlx();
							state_tv.setText(StringUtils
									.isNotBlank(reimburseDetailsResponse
											.getDjztmc()) ? "("
									+ reimburseDetailsResponse.getDjztmc() + ")"
									: "");
							// The traveller label changes only when both name and department are
							// not blank.
							if (StringUtils.isNotBlank(reimburseDetailsResponse
									.getCxrxm())
									&& StringUtils
											.isNotBlank(reimburseDetailsResponse
													.getBmmc()))
								people_tv
										.setText(reimburseDetailsResponse
												.getCxrxm()
												+ "("
												+ reimburseDetailsResponse
														.getBmmc() + ")");
							// With no rows, the price boxes, groups and fragments keep their
							// state, yet the bottom bar is still rebuilt.
							if (reimburseDetailsResponse.getBxmxjh() != null
									&& !reimburseDetailsResponse.getBxmxjh()
											.isEmpty()) {
								double sqjsje = 0;
								double cdje = 0;

								for (int i = 0; i < reimburseDetailsResponse
										.getBxmxjh().size(); i++) {
									if (reimburseDetailsResponse.getBxmxjh()
											.get(i).getYelx()
											.equals("99001")
											|| reimburseDetailsResponse
													.getBxmxjh().get(i)
													.getYelx()
													.equals("99003")
											|| reimburseDetailsResponse
													.getBxmxjh().get(i)
													.getYelx()
													.equals("99005")) {
										applyprice_layout
												.setVisibility(View.VISIBLE);
										if (reimburseDetailsResponse
												.getBxmxjh().get(i).getFyje() != null)
											sqjsje = sqjsje
													+ Double.parseDouble(reimburseDetailsResponse
															.getBxmxjh()
															.get(i).getFyje());
										if (reimburseDetailsResponse
												.getBxmxjh().get(i).getBxje() != null)
											cdje = cdje
													+ Double.parseDouble(reimburseDetailsResponse
															.getBxmxjh()
															.get(i).getBxje());
									}
								}
								SetViewUtils.setView(borrowprice_tv, "¥"
										+ FormatUtils.formatPrice(sqjsje));
								SetViewUtils.setView(discountprice_tv, "¥"
										+ FormatUtils.formatPrice(cdje));
								// Unless tag is 1, the split goes to the cache detail lists, which
								// the fragments then get with the flag false.
								sepratePriceTypeResponse(
										reimburseDetailsResponse.getBxbtjh(),
										reimburseDetailsResponse.getBxmxjh());
								trafficFragment
										.refreshView(
												ApprovalCache
														.getInstance().jtBodyDetailsinfos,
												false, listinfos);
								liveFragment
										.refreshView(
												ApprovalCache
														.getInstance().zsBodyDetailsinfos,
												false, listinfos);
								otherFragment
										.refreshView(
												ApprovalCache
														.getInstance().qtBodyDetailsinfos,
												false, listinfos);
							}
							setBottom(reimburseDetailsResponse);
						} else {
							ToastUtils.Toast_default(reimburseDetailsResponse.getRtp() == null ? "获取报销详情失败"
									: reimburseDetailsResponse.getRtp());
						}
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg,
										  ProgressDialog dialog) {
						ToastUtils.Toast_default("网络异常，请重试！");
					}
				});
	}

	/**
	 * Draft and send buttons for a new or tag 1 form. Both set isApproval before saving, because
	 * doAddRequest reads it to choose between closing and approval. For example, pressing 直接送审
	 * saves the form and then calls goApproval(true).
	 */
	public void setAddBottom() {
		bottomPriceInfo = new BottomPriceInfo();
		ArrayList<GroupButton.ButtonConfig> buttonConfigs = new ArrayList<GroupButton.ButtonConfig>();
		buttonConfigs.add(new GroupButton.ButtonConfig("存为草稿"));
		buttonConfigs.add(new GroupButton.ButtonConfig("直接送审"));

		bottomPriceInfo.setButtons(buttonConfigs);
		bottomPriceInfo.setOscl(new GroupButton.OnItemsClickListener() {
			@Override
			public void onClick(View v, GroupButton.ButtonConfig buttonconfig) {
				if (buttonconfig.getTitle().equals("直接送审")) {
					isApproval = true;
					getAddRequestData();// 新增报销单的请求
				}
				if (buttonconfig.getTitle().equals("存为草稿")) {
					isApproval = false;
					getAddRequestData();// 新增报销单的请求
				}
			}
		});
		bottomButtonsFragment.setBottomPriceInfo(bottomPriceInfo);
	}

	/**
	 * Builds the detail bar from server flags. In MODEL 2, reject, approve and add-approver appear
	 * while isShowSp holds, plus stop when isShowZz holds and sfkzz is "1". Otherwise send appears
	 * for sfkss "1" and stop for sfkzz "1". For example, MODEL 1 with sfkss "1" and sfkzz "0"
	 * gives only the send button. Each flag that gets read is compared with equals on the getter's
	 * value, so it must not be null.
	 */
	public void setBottom(
			final TravelAndApprovalReimbursementResponse response) {
		bottomPriceInfo = new BottomPriceInfo();
		buttonConfigs = new ArrayList<GroupButton.ButtonConfig>();
		if (model == 2) {
			if (isShowSp) {
				buttonConfigs.add(new GroupButton.ButtonConfig("不通过"));
				buttonConfigs.add(new GroupButton.ButtonConfig("通过"));
				GroupButton.ButtonConfig buttonConfig = new GroupButton.ButtonConfig(
						"追加审批人");
				buttonConfig.setBackresourcecode(R.drawable.button_empty_yellow);
				buttonConfig.setTextColor(R.drawable.button_empty_text);
				buttonConfigs.add(buttonConfig);
			}
			if (isShowZz && response.getSfkzz().equals("1"))
				buttonConfigs.add(new GroupButton.ButtonConfig("中止审批"));
		} else {
			if (response.getSfkss().equals("1"))
				buttonConfigs.add(new GroupButton.ButtonConfig("送审"));
			if (response.getSfkzz().equals("1"))
				buttonConfigs.add(new GroupButton.ButtonConfig("中止审批"));
		}

		bottomPriceInfo.setButtons(buttonConfigs);
		bottomPriceInfo.setOscl(new GroupButton.OnItemsClickListener() {
			@Override
			public void onClick(View v, GroupButton.ButtonConfig buttonconfig) {
				// goApproval takes the ddbh branch while isApproval is false, which holds on a
				// form opened for details.
				if (buttonconfig.getTitle().equals("送审")) {
					goApproval(isApproval);
				}
				if (buttonconfig.getTitle().equals("中止审批")) {
					// With isShowZz (MODEL 2 with IS_KZZ), the stop goes through stopApproveOrder
					// without a prompt; otherwise a confirm dialog sends cancelApprovalRequest.
					// Either path reloads the details on success.
					if (isShowZz) {
						TravelLogic.stopApproveOrder(response.getBxlx(), ddbh,
								TravelAndApprovalNewAddReimburseActivity.this,
								new ResultImpl() {

									@Override
									public void onResult(boolean result) {
										if (result) {
											doRequest();
											// Cleared so that bars built later in MODEL 2 no
											// longer offer stop.
											isShowZz = false;
										}
									}
								});
					} else {
						final CustomDialog dialog = new CustomDialog(
								TravelAndApprovalNewAddReimburseActivity.this);
						dialog.setTitle("温馨提示");
						dialog.setMessage("中止审批以后，您本次出差申请流程将会中止，您可编辑出差申请后重新发起送审。是否确定操作?");
						dialog.setRightButton("取消",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.setLeftButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								cancelApprovalRequest.setDjlx(response
										.getBxlx());
								cancelApprovalRequest.setDjbh(ddbh);
								TaveAndapprovalBaseDataLogic
										.doCancelApprovalRequest(
												TravelAndApprovalNewAddReimburseActivity.this,
												cancelApprovalRequest,
												new ApplyImpl() {

													@Override
													public void isSuccess(
															boolean isSuccess) {
														if (isSuccess) {
															doRequest();
														}
													}
												});
								// The dialog closes as soon as the cancel request is started; the
								// reload waits for its result.
								dialog.dismiss();
							}
						});
						dialog.setCanceledOnTouchOutside(true);
						dialog.showDialog();
					}
				}
				if (buttonconfig.getTitle().equals("通过")) {
					checkApprove(true);
				}
				if (buttonconfig.getTitle().equals("不通过")) {
					checkApprove(false);
				}
				// Opens the add-approver dialog with bxlx, ddbh and bpmid.
				if (buttonconfig.getTitle().equals("追加审批人")) {
					TravelLogic.showFrontDialog(
							TravelAndApprovalNewAddReimburseActivity.this,
							response.getBxlx(), ddbh, bpmid);
				}
			}
		});
		// sfkxg "1" adds a 修改 action that opens a new instance of this activity with tag 1, isEdit
		// false and the loaded response; this screen stays open below it. Any other value removes
		// the action text.
		if (response.getSfkxg().equals("1")) {
			topview.setRighttext("修改");
			topview.setDobutton(new TopView.Dobutton() {

				@Override
				public void execute() {
					Intent intent = new Intent(
							TravelAndApprovalNewAddReimburseActivity.this,
							TravelAndApprovalNewAddReimburseActivity.class);
					intent.putExtra("listinfos", response);
					intent.putExtra("ddbh", ddbh);
					intent.putExtra("tag", 1);
					intent.putExtra("isEdit", false);
					intent.putExtra("TYPE", type);
					startActivity(intent);
				}
			});
		}else{
			topview.setRighttext(null);
		}
		bottomButtonsFragment.refreshBottomPriceViewShow(bottomPriceInfo);
	}

	/**
	 * 送审
	 *
	 * @param isAdd 是否为新增后直接送审
	 */
	private void goApproval(boolean isAdd) {
		List<RelatedOrderInfo> orderinfo = new ArrayList<RelatedOrderInfo>();
		RelatedOrderInfo info = new RelatedOrderInfo();
		// A new reimbursement uses the number from the add response and its own type. An existing
		// one uses ddbh. If neither response is there, an empty order list is passed.
		if (isAdd) {
			if (response != null) {
				info.setOno(response.getBxdbh());
				info.setOtp(type);
				orderinfo.add(info);
			}
		} else {
			if (reimburseDetailsResponse != null) {
				info.setOno(ddbh);
				info.setOtp(reimburseDetailsResponse.getBxlx());
				orderinfo.add(info);
			}
		}

		// The order list holds at most one order, and orderDetailInterface receives the refresh
		// and approver-interface callbacks from this view.
		CommonlyLogic.showApprovalViewShow(
				TravelAndApprovalNewAddReimburseActivity.this,
				"43", "1", false,
				orderinfo, null, null, orderDetailInterface);
	}

	/**
	 * Approves when sftg is true and rejects otherwise. On success the details are reloaded and
	 * isShowSp is cleared, which drops the approval buttons from any bar built after that.
	 */
	protected void checkApprove(boolean sftg) {
		TravelLogic.approveOrder(
				TravelAndApprovalNewAddReimburseActivity.this, sftg,
				new ResultImpl() {

					@Override
					public void onResult(boolean result) {
						if (result) {
							doRequest();
							isShowSp = false;
						}
					}

				}, reimburseDetailsResponse.getBxlx(), ddbh, bpmid);
	}

	/** 选择添加费用的方式：从消费单据中添加或费用补录 */
	private void showSelectDialog(final int type) {
		// Offers two ways to add to a group: the spend list with the group number as type, or the
		// supply list with tag 2. The type parameter hides the field of the same name, so the
		// spend list opened here gets no TYPE extra.
		final CustomDialog dialog = new CustomDialog(this);
		View view = View.inflate(this, R.layout.travelandapproval_selecttype_dialog,
				null);
		TextView spendlist_tv = (TextView) view
				.findViewById(R.id.travelandapproval_selecttype_spendlist_tv);
		TextView pricesupply_tv = (TextView) view
				.findViewById(R.id.travelandapproval_selecttype_pricesupply_tv);
		LinearLayout all_layout = (LinearLayout) view
				.findViewById(R.id.travelandapproval_alllist_layout);
		all_layout.setVisibility(View.GONE);

		spendlist_tv.setText("从消费单据中添加");
		pricesupply_tv.setText("费用补录");
		dialog.setContentView(view);
		dialog.setType(1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.showDialog();

		spendlist_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent reimburseIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalSpendListActivity.class);
				reimburseIntent.putExtra("type", type);
				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					reimburseIntent.putExtra("seletlist",
							(Serializable) listinfos);
				}
				startActivityForResult(reimburseIntent, 100);
				dialog.dismiss();
			}
		});

		pricesupply_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent(
						TravelAndApprovalNewAddReimburseActivity.this,
						TravelAndApprovalSupplyListActivity.class);
				addIntent.putExtra("tag", 2);

				if (isEdit) {
				} else {
					if (listinfos == null || listinfos.isEmpty())
						listinfos = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
					addIntent.putExtra("seletlist", (Serializable) listinfos);
				}
				startActivityForResult(addIntent, 100);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Splits loaded rows by yelx: "01001", "06001" and "10001" go to the first group, "03001" to
	 * the second, and any other code to the third. Tag 1 stores each non-empty group into the
	 * editable cache lists; other modes store it into the detail lists that doRequest hands to
	 * refreshView. An empty group leaves its cache field as it was. The method then rebuilds the
	 * merged cache list and the totals. datas must not be null, and each yelx must be set.
	 */
	private void sepratePriceTypeResponse(
			List<TravelAndApprovalReimburseDeatilHeadinfos> bxbtjh,
			List<TravelAndApprovalReimburseDetailBodyinfos> datas) {

		// Outside tag 1, the three add buttons and applyandtravel_layout are hidden.
		if (tag != 1) {
			setButtonsGone();
		}
		List<TravelAndApprovalReimburseDetailBodyinfos> jtBodyDetailsinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		List<TravelAndApprovalReimburseDetailBodyinfos> zsBodyDetailsinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		List<TravelAndApprovalReimburseDetailBodyinfos> qtBodyDetailsinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		for (int i = 0; i < datas.size(); i++) {
			TravelAndApprovalReimburseDetailBodyinfos reimburseListinfos = datas
					.get(i);
			if (reimburseListinfos.getYelx().equals("01001")
					|| reimburseListinfos.getYelx().equals("06001")
					|| reimburseListinfos.getYelx().equals("10001")) {
				jtBodyDetailsinfos.add(reimburseListinfos);
				setJtVisibleOrGone(true);
			} else if (reimburseListinfos.getYelx().equals("03001")) {
				zsBodyDetailsinfos.add(reimburseListinfos);
				setZsVisibleOrGone(true);
			} else {
				qtBodyDetailsinfos.add(reimburseListinfos);
				setQtVisibleOrGone(true);
			}
		}

		// 为了防止已在编辑报销单界面添加的费用消失，将其保存
		if (!jtBodyDetailsinfos.isEmpty()) {
			if (tag == 1) {
				ApprovalCache.getInstance().jtBodyinfos = jtBodyDetailsinfos;
			} else {
				ApprovalCache.getInstance().jtBodyDetailsinfos = jtBodyDetailsinfos;
			}
		}
		if (!zsBodyDetailsinfos.isEmpty()) {
			if (tag == 1) {
				ApprovalCache.getInstance().zsBodyinfos = zsBodyDetailsinfos;
			} else {
				ApprovalCache.getInstance().zsBodyDetailsinfos = zsBodyDetailsinfos;
			}
		}
		if (!qtBodyDetailsinfos.isEmpty()) {
			if (tag == 1) {
				ApprovalCache.getInstance().qtBodyinfos = qtBodyDetailsinfos;
			} else {
				ApprovalCache.getInstance().qtBodyDetailsinfos = qtBodyDetailsinfos;
			}
		}

		// The merged cache list is rebuilt, in group order, from whichever group lists this mode
		// uses.
		if (ApprovalCache.getInstance().bodyinfos != null)
			ApprovalCache.getInstance().bodyinfos.clear();
		List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		if (tag == 1) {
			if (ApprovalCache.getInstance().jtBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().jtBodyinfos);
			if (ApprovalCache.getInstance().zsBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().zsBodyinfos);
			if (ApprovalCache.getInstance().qtBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().qtBodyinfos);
		} else {
			if (ApprovalCache.getInstance().jtBodyDetailsinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().jtBodyDetailsinfos);
			if (ApprovalCache.getInstance().zsBodyDetailsinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().zsBodyDetailsinfos);
			if (ApprovalCache.getInstance().qtBodyDetailsinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().qtBodyDetailsinfos);
		}

		ApprovalCache.getInstance().bodyinfos = bodyinfos;

		// This replaces the heads with a copy of bxbtjh, so each head counts once, also on the edit
		// screen (where headinfoses is the edit response's own list) and on every reload. For
		// example, heads with sqbxfy "120.0" and "80.5" show ¥200.5. A null fpfy or sqbxfy in a
		// non-null head throws.
		headinfoses = new ArrayList<TravelAndApprovalReimburseDeatilHeadinfos>(bxbtjh);
		zfy = 0;
		sqbxfy = 0;
		// With no heads, the totals stay 0 and applyallprice_tv keeps its previous text.
		if (headinfoses != null && !headinfoses.isEmpty()) {
			for (int i = 0; i < headinfoses.size(); i++) {
				if (headinfoses.get(i) != null) {
					zfy = zfy + Double.parseDouble(headinfoses.get(i).getFpfy());
					sqbxfy = sqbxfy
							+ Double.parseDouble(headinfoses.get(i).getSqbxfy());
				}
			}
			SetViewUtils.setView(applyallprice_tv,
					"¥" + FormatUtils.formatPrice(sqbxfy));
		}
	}

	/**
	 * Hides the three add buttons and applyandtravel_layout.
	 */
	private void setButtonsGone() {
		SetViewUtils.setVisible(trafficadd_img, false);
		SetViewUtils.setVisible(liveadd_img, false);
		SetViewUtils.setVisible(otheradd_img, false);
		SetViewUtils.setVisible(applyandtravel_layout, false);
	}

	/**
	 * Turns selected source items into body rows and per-group heads. pj becomes fyje, editJe
	 * becomes bxje, cxrq becomes fyfsrq, ddbh becomes ywdh, note becomes bz and mxid becomes tkno,
	 * with cxr taken from the login. Grouping by ddlx uses the same codes as
	 * sepratePriceTypeResponse. Example: two first-group items with editJe "100" and "50" and pj
	 * "120" and "60" give one head with bxxm "1", sqbxfy "150.0" and fpfy "180.0". A null or
	 * non-numeric editJe or pj throws.
	 */
	private void sepratePriceType(
			List<TravelAndApprovalGetReimburseListinfos> datas) {
		jtBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		zsBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		qtBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		double trafficPrice = 0;
		double trafficInvoicePrice = 0;
		double livePrice = 0;
		double liveInvoicePrice = 0;
		double otherPrice = 0;
		double otherInvoicePrice = 0;
		// headinfoses is emptied in place before the new heads are added.
		headinfoses.clear();
		// 拆分消费列表数据（消费列表的数据格式与明细信息的格式一致）
		for (int i = 0; i < datas.size(); i++) {
			TravelAndApprovalGetReimburseListinfos reimburseListinfos = datas
					.get(i);
			if (reimburseListinfos.getDdlx().equals("01001")
					|| reimburseListinfos.getDdlx().equals("06001")
					|| reimburseListinfos.getDdlx().equals("10001")) {
				trafficPrice = trafficPrice
						+ Double.parseDouble(reimburseListinfos.getEditJe());
				trafficInvoicePrice = trafficInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getPj());

				TravelAndApprovalReimburseDetailBodyinfos bodyinfos = new TravelAndApprovalReimburseDetailBodyinfos();
				bodyinfos.setYelx(reimburseListinfos.getDdlx());
				bodyinfos.setXcxx(reimburseListinfos.getXcxx());
				bodyinfos.setFyje(reimburseListinfos.getPj());
				bodyinfos.setBxje(reimburseListinfos.getEditJe());
				bodyinfos.setFyfsrq(reimburseListinfos.getCxrq());// 费用发生日期
				bodyinfos.setBxfpjh(reimburseListinfos.getBxfpjh());
				bodyinfos.setCxr(cxr);
				bodyinfos.setYwdh(reimburseListinfos.getDdbh());
				bodyinfos.setBz(reimburseListinfos.getNote());
				bodyinfos.setTkno(reimburseListinfos.getMxid());

				jtBodyinfos.add(bodyinfos);
				setJtVisibleOrGone(true);

			} else if (reimburseListinfos.getDdlx().equals("03001")) {
				livePrice = livePrice
						+ Double.parseDouble(reimburseListinfos.getEditJe());
				liveInvoicePrice = liveInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getPj());

				TravelAndApprovalReimburseDetailBodyinfos bodyinfos = new TravelAndApprovalReimburseDetailBodyinfos();
				bodyinfos.setYelx(reimburseListinfos.getDdlx());
				bodyinfos.setXcxx(reimburseListinfos.getXcxx());
				bodyinfos.setFyje(reimburseListinfos.getPj());
				bodyinfos.setBxje(reimburseListinfos.getEditJe());
				bodyinfos.setFyfsrq(reimburseListinfos.getCxrq());// 费用发生日期
				bodyinfos.setBxfpjh(reimburseListinfos.getBxfpjh());
				bodyinfos.setCxr(cxr);
				bodyinfos.setYwdh(reimburseListinfos.getDdbh());
				bodyinfos.setBz(reimburseListinfos.getNote());
				bodyinfos.setTkno(reimburseListinfos.getMxid());

				zsBodyinfos.add(bodyinfos);
				setZsVisibleOrGone(true);

			} else {
				otherPrice = otherPrice
						+ Double.parseDouble(reimburseListinfos.getEditJe());
				otherInvoicePrice = otherInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getPj());

				TravelAndApprovalReimburseDetailBodyinfos bodyinfos = new TravelAndApprovalReimburseDetailBodyinfos();
				bodyinfos.setYelx(reimburseListinfos.getDdlx());
				bodyinfos.setXcxx(reimburseListinfos.getXcxx());
				bodyinfos.setFyje(reimburseListinfos.getPj());
				bodyinfos.setBxje(reimburseListinfos.getEditJe());
				bodyinfos.setFyfsrq(reimburseListinfos.getCxrq());// 费用发生日期
				bodyinfos.setBxfpjh(reimburseListinfos.getBxfpjh());
				bodyinfos.setCxr(cxr);
				bodyinfos.setYwdh(reimburseListinfos.getDdbh());
				bodyinfos.setBz(reimburseListinfos.getNote());
				bodyinfos.setTkno(reimburseListinfos.getMxid());

				qtBodyinfos.add(bodyinfos);
				setQtVisibleOrGone(true);

			}
			// Groups are stored into the cache after every item; a group with no item in datas
			// keeps the cache list it had before.
			if (!jtBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().jtBodyinfos = jtBodyinfos;
			}
			if (!zsBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().zsBodyinfos = zsBodyinfos;
			}
			if (!qtBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().qtBodyinfos = qtBodyinfos;
			}
		}
		// A head is added only when the group's editJe sum is not zero, so a group whose items sum
		// to 0 keeps its rows but gets no head. Example: a single item with editJe "0" and pj
		// "30".
		if (trafficPrice != 0.0) {

			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("1");// 单据名称 1交通，2住宿，3其他
			headinfos.setFpfy(String.valueOf(trafficInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(trafficPrice));// 申请报销总金额
			headinfoses.add(headinfos);
		}
		if (livePrice != 0) {
			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("2");
			headinfos.setFpfy(String.valueOf(liveInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(livePrice));
			headinfoses.add(headinfos);
		}
		if (otherPrice != 0) {
			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("3");
			headinfos.setFpfy(String.valueOf(otherInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(otherPrice));
			headinfoses.add(headinfos);
		}
	}

	/**
	 * Same grouping for rows already in detail form, such as a picker's bodyinfos extra. The row
	 * objects are kept as they are, bxje sums become sqbxfy and fyje sums become fpfy, and the
	 * totals and applyallprice_tv are recomputed here. Example: third-group rows with bxje "20"
	 * and "5.5" and fyje "25" and "5.5" give a head with bxxm "3", sqbxfy "25.5" and fpfy "30.5".
	 */
	private void sepratePriceByResponse(
			List<TravelAndApprovalReimburseDetailBodyinfos> datas) {
		jtBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		zsBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		qtBodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
		double trafficPrice = 0;
		double trafficInvoicePrice = 0;
		double livePrice = 0;
		double liveInvoicePrice = 0;
		double otherPrice = 0;
		double otherInvoicePrice = 0;
		headinfoses.clear();
		// 按业务类型拆分明细数据
		for (int i = 0; i < datas.size(); i++) {
			TravelAndApprovalReimburseDetailBodyinfos reimburseListinfos = datas
					.get(i);
			if (reimburseListinfos.getYelx().equals("01001")
					|| reimburseListinfos.getYelx().equals("06001")
					|| reimburseListinfos.getYelx().equals("10001")) {
				trafficPrice = trafficPrice
						+ Double.parseDouble(reimburseListinfos.getBxje());
				trafficInvoicePrice = trafficInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getFyje());

				jtBodyinfos.add(reimburseListinfos);
				setJtVisibleOrGone(true);

			} else if (reimburseListinfos.getYelx().equals("03001")) {
				livePrice = livePrice
						+ Double.parseDouble(reimburseListinfos.getBxje());
				liveInvoicePrice = liveInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getFyje());

				zsBodyinfos.add(reimburseListinfos);
				setZsVisibleOrGone(true);
			} else {
				otherPrice = otherPrice
						+ Double.parseDouble(reimburseListinfos.getBxje());
				otherInvoicePrice = otherInvoicePrice
						+ Double.parseDouble(reimburseListinfos.getFyje());

				qtBodyinfos.add(reimburseListinfos);
				setQtVisibleOrGone(true);
			}

			// As in sepratePriceType, a group without rows keeps the cache list it had.
			if (!jtBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().jtBodyinfos = jtBodyinfos;
			}
			if (!zsBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().zsBodyinfos = zsBodyinfos;
			}
			if (!qtBodyinfos.isEmpty()) {
				ApprovalCache.getInstance().qtBodyinfos = qtBodyinfos;
			}
		}
		if (trafficPrice != 0.0) {
			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("1");// 单据名称 1交通，2住宿，3其他
			headinfos.setFpfy(String.valueOf(trafficInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(trafficPrice));// 申请报销总金额
			headinfoses.add(headinfos);
		}
		if (livePrice != 0.0) {
			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("2");
			headinfos.setFpfy(String.valueOf(liveInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(livePrice));
			headinfoses.add(headinfos);
		}
		if (otherPrice != 0.0) {
			TravelAndApprovalReimburseDeatilHeadinfos headinfos = new TravelAndApprovalReimburseDeatilHeadinfos();
			headinfos.setBxxm("3");
			headinfos.setFpfy(String.valueOf(otherInvoicePrice));// 发票报销总额
			headinfos.setSqbxfy(String.valueOf(otherPrice));
			headinfoses.add(headinfos);
		}
		zfy = 0;
		sqbxfy = 0;
		if (headinfoses != null && !headinfoses.isEmpty()) {
			for (int i = 0; i < headinfoses.size(); i++) {
				if (headinfoses.get(i) != null) {
					zfy = zfy + Double.parseDouble(headinfoses.get(i).getFpfy());
					sqbxfy = sqbxfy
							+ Double.parseDouble(headinfoses.get(i).getSqbxfy());
				}
			}
			SetViewUtils.setView(applyallprice_tv,
					"¥" + FormatUtils.formatPrice(sqbxfy));
		}
	}

	/**
	 * Picker results count only when requestCode is 100 and the picker set the cache's resultCode
	 * to 200; the resultCode argument itself is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& ApprovalCache.getInstance().resultCode == 200) {
			// sqdjh and listinfos take the lists the pickers left in the cache.
			sqdjh = ApprovalCache.getInstance().sqdjh;
			listinfos = ApprovalCache.getInstance().getAllSeletlist();
			if (data != null && data.hasExtra("bodyinfos")) {
				bodyinfoses = (List<TravelAndApprovalReimburseDetailBodyinfos>) data
						.getSerializableExtra("bodyinfos");
				// Rows that come as an extra are split here. However, refreshData below splits
				// listinfos again when it is not empty, and its heads and non-empty groups then
				// replace these.
				sepratePriceByResponse(bodyinfoses);
			}
			if (sqdjh != null && !sqdjh.isEmpty()) {// 如果存在申请单，则为了显示申请单编号，修改样式
				trafficFragment.setTag(5);
				otherFragment.setTag(5);
				liveFragment.setTag(5);

			} else {
				trafficFragment.setTag(4);
				liveFragment.setTag(4);
				otherFragment.setTag(4);
			}
			// setBottomPrice must run before refreshData, so that the rewritten xcxx reaches the
			// new rows.
			setBottomPrice();
			refreshData();

			// The merged cache list and the fragments are refreshed from the editable cache
			// groups, with the flag true.
			List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfos = new ArrayList<TravelAndApprovalReimburseDetailBodyinfos>();
			if (ApprovalCache.getInstance().jtBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().jtBodyinfos);
			if (ApprovalCache.getInstance().zsBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().zsBodyinfos);
			if (ApprovalCache.getInstance().qtBodyinfos != null)
				bodyinfos.addAll(ApprovalCache.getInstance().qtBodyinfos);

			ApprovalCache.getInstance().bodyinfos = bodyinfos;
			trafficFragment.refreshView(
					ApprovalCache.getInstance().jtBodyinfos, true, listinfos);
			liveFragment.refreshView(ApprovalCache.getInstance().zsBodyinfos,
					true, listinfos);
			otherFragment.refreshView(ApprovalCache.getInstance().qtBodyinfos,
					true, listinfos);
		} else if (CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE == requestCode) {
			if (data != null) {
				ArrayList<Contact> contacts = (ArrayList<Contact>) data
						.getSerializableExtra("contacts");
				if (contacts != null && !contacts.isEmpty()) {
					List<ApproverPeopleInfo> changeClkMXToApproverPeople = CommonlyLogic
							.changeClkMXToApproverPeople(contacts);
					if (changeClkMXToApproverPeople != null
							&& !changeClkMXToApproverPeople.isEmpty()
							&& chooseapprovepeopleinterface != null)
						chooseapprovepeopleinterface
								.refreshsendApproveChoosePeople(changeClkMXToApproverPeople);
				}
			}
		} else if (requestCode == CommonlyLogic.ADDTOAPPROVECHOOSEPEOPLEREQUESTCODE) {
			if (data != null) {
				String zjfs = data.getStringExtra("ZJFS");
				// ZJFS "0" reloads the details and also empties the bar when a detail bar exists;
				// any other value only reloads.
				if ("0".equals(zjfs)) {
					if (buttonConfigs != null && bottomPriceInfo != null) {
						doRequest();
						// 追加审批人成功 底部按钮 不显示
						buttonConfigs.clear();
						bottomPriceInfo.setButtons(buttonConfigs);
						bottomButtonsFragment
								.refreshBottomPriceViewShow(bottomPriceInfo);
					}
				} else {
					doRequest();
				}
			}
		}

	}

	/**
	 * Does two jobs over listinfos. It sums pj and editJe of items whose ddlx is "99001", "99003"
	 * or "99005" into the price boxes, and it rewrites xcxx by ddlx unless ywlx is "99001".
	 * Example: ddlx "10001" with cxms "M", cfd "A" and ddd "B" gives "M A-B", while "01001" gives
	 * "A-B"; codes not listed keep their xcxx. Each ddlx must be set, and with null listinfos both
	 * boxes show a zero sum.
	 */
	private void setBottomPrice() {
		double sqjsje = 0;// 所有待处理借款单费用金额总和
		double cdje = 0;
		if (listinfos != null) {
			for (int i = 0; i < listinfos.size(); i++) {
				TravelAndApprovalGetReimburseListinfos item = listinfos
						.get(i);
				String ddlx = item.getDdlx();
				if (ddlx.equals("99001")
						|| ddlx.equals("99003")
						|| ddlx.equals("99005")) {
					applyprice_layout.setVisibility(View.VISIBLE);
					if (item.getPj() != null)
						sqjsje = sqjsje + Double.parseDouble(item.getPj());
					if (item.getEditJe() != null)
						cdje = cdje
								+ Double.parseDouble(item.getEditJe());
				}

				if ("99001".equals(item.getYwlx())) {
					// 该业务类型不重写行程信息
				} else {
					// 按单据类型拼接行程信息
					if (ddlx.equals("01001")) {
						item.setXcxx(item.getCfd() + "-"
								+ item.getDdd());
					}
					else if (ddlx.equals("06001")) {
						item.setXcxx(item.getCfd() + "-"
								+ item.getDdd());
					}
					else if (ddlx.equals("10001")) {
						item.setXcxx(item.getCxms()+ " "
								+ item.getCfd() + "-"
								+ item.getDdd());
					}
					else if (ddlx.equals("03001")) {
						item.setXcxx(item.getCxms());
					} else if (ddlx.equals("07001")) {
						item.setXcxx(item.getCxms());
					}
					else if (ddlx.equals("08001")) {
						item.setXcxx(item.getCfzd());
					}
					else if (ddlx.equals("09001")) {
						item.setXcxx(item.getCxms());
					} else if (ddlx.equals("05001")) {
						item.setXcxx(item.getCxms());
					} else if (ddlx.equals("99003") || ddlx.equals("99005")) {
						item.setXcxx(item.getCxms());
					} else if (ddlx.equals("00001") || ddlx.equals("99004")
							|| ddlx.equals("99006")) {
						item.setXcxx(item.getCxms());
					}

				}
			}
		}
		SetViewUtils
				.setView(borrowprice_tv, "¥" + FormatUtils.formatPrice(sqjsje));
		SetViewUtils.setView(discountprice_tv,
				"¥" + FormatUtils.formatPrice(cdje));
	}

	/**
	 * Splits listinfos and recomputes the totals and the shown sum. With null or empty listinfos
	 * nothing changes, including the heads and totals already held.
	 */
	private void refreshData() {
		if (listinfos != null && !listinfos.isEmpty()) {
			sepratePriceType(listinfos);
			zfy = 0;
			sqbxfy = 0;
			if (headinfoses != null && !headinfoses.isEmpty()) {
				for (int i = 0; i < headinfoses.size(); i++) {
					if (headinfoses.get(i) != null) {
						zfy = zfy + Double.parseDouble(headinfoses.get(i).getFpfy());
						sqbxfy = sqbxfy
								+ Double.parseDouble(headinfoses.get(i).getSqbxfy());
					}
				}
				// finalbxfy restarts from the new total, so refreshPrice works from it.
				finalbxfy = sqbxfy;
				SetViewUtils.setView(applyallprice_tv,
						"¥" + FormatUtils.formatPrice(sqbxfy));
			}
		}
	}

	/**
	 * Lowers only the shown total and finalbxfy; sqbxfy, which doAddRequest sends, is unchanged.
	 * Example: finalbxfy 300 and removePrice 120 show the formatted 180.
	 */
	public void refreshPrice(double removePrice) {
		finalbxfy = finalbxfy - removePrice;
		SetViewUtils.setView(applyallprice_tv,
				"¥" + FormatUtils.formatPrice(finalbxfy));
	}

	/** 根据报销类型 来展示View显隐 **/
	private void setJtVisibleOrGone(boolean isShow) {
		// Showing the arrow is what attaches the pull click listener; false hides the arrow but
		// leaves any listener in place. Callers in this activity only pass true, and the second
		// and third group methods below work the same way.
		if (isShow) {
			SetViewUtils.setVisible(traffic_pull_img, true);
			traffic_pull_layout.setOnClickListener(this);
		} else {
			SetViewUtils.setVisible(traffic_pull_img, false);
		}
	}

	private void setZsVisibleOrGone(boolean isShow) {
		if (isShow) {
			SetViewUtils.setVisible(live_pull_img, true);
			live_pull_layout.setOnClickListener(this);
		} else {
			SetViewUtils.setVisible(live_pull_img, false);
		}
	}

	private void setQtVisibleOrGone(boolean isShow) {
		if (isShow) {
			SetViewUtils.setVisible(other_pull_img, true);
			other_pull_layout.setOnClickListener(this);
		} else {
			SetViewUtils.setVisible(other_pull_img, false);
		}
	}

}
