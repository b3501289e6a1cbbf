/*
 * Builds and submits a borrow slip, either new or edited from an existing slip, and can send it
 * straight on to approval. initWidget loads the reason options from ApprovalCache and reads the
 * launch extras: edit mode brings an existing slip, and model 2 brings an application detail. It
 * then fills the form. The pickers for type, reason, linked application and attachments write into
 * the shared request object and the ApprovalCache picture list. Both bottom buttons run hasedit
 * and then loanAmountIsReasonable before doRequest posts request as XML. A successful save either
 * returns result 200 or passes the new slip to the shared approval flow in goApproval, whose
 * approver choice comes back through onActivityResult.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalShijianinfos;
import cn.fenritor.android.approval.fragment.CommonBottomButtonsFragment;
import cn.fenritor.android.approval.request.TravelAndApprovalAddnewBorrowRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalAddnewBorrowResponse;
import cn.fenritor.android.approval.response.TravelAndApprovalApplyDeatilResponse;
import cn.fenritor.android.approval.response.TravelAndApprovalBorrowDetailResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.commoncache.CacheData;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.activity.EnterpriseExamineNumbersActivity;
import cn.fenritor.android.commonly.entity.BottomPriceInfo;
import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.entity.b2gentity.RelatedOrderInfo;
import cn.fenritor.android.commonly.entity.b2gentity.TravelListInfo;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.inter.CommonSendApproveInterface;
import cn.fenritor.android.commonly.inter.OrderDetailInterface;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.button.GroupButton;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增借支（编辑修改借支）
 */
@ContentView(R.layout.travelandapproval_addnewborrow_layout)
public class TravelAndApprovalAddBorrowActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.travelandapproval_addnewborrow_topview)
    TopView topView;
    /**
     * Each screen starts it empty. New-borrow mode rebuilds CacheData.Contacts from it.
     */
    private ArrayList<Contact> contactlist = new ArrayList<>();

    /**
     * Shows the linked application number, and doRequest sends its text as sqdh. It is set from
     * the edited slip, from the model 2 application detail, or from the application picked through
     * request 102, whichever wrote last.
     */
    @ViewInject(R.id.travelandapproval_addnewborrow_applynum_tv)
    TextView applynum_tv;
    @ViewInject(R.id.travelandapproval_addnewborrow_applynum_createapply_tv)
    TextView createapply_tv;
    @ViewInject(R.id.travelandapproval_addnewborrow_borrowthing_tv)
    TextView borrowthing_tv;
    /**
     * hasedit checks this label's text, not request's jzlx, so a type counts as chosen once the
     * label is non-blank.
     */
    @ViewInject(R.id.travelandapproval_addnewborrow_borrowtype_tv)
    TextView borrowtype_tv;
    @ViewInject(R.id.travelandapproval_addnewborrow_borrowmoney_all_layout)
    RelativeLayout all_layout;
    @ViewInject(R.id.travelandapproval_addnewborrow_borrowmoney_all_price_layout)
    TextView all_price_layout;
    @ViewInject(R.id.travelandapproval_addnewborrow_people_tv)
    TextView people_tv;
    /**
     * Its trimmed text is sent as jkje and parsed as a double for the budget comparison in
     * loanAmountIsReasonable.
     */
    @ViewInject(R.id.travelandapproval_addnewborrow_borrowmoney_edit)
    ClearEditText borrowmoney_edit;
    @ViewInject(R.id.travelandapproval_addnewborrow_borrownote_edit)
    ClearEditText borrownote_edit;
    @ViewInject(R.id.travelandapproval_addnewborrow_addpic_layout)
    LinearLayout addpic_layout;
    @ViewInject(R.id.travelandapproval_addnewborrow_applynum_manager_tv)
    TextView applynum_manager_tv;

    /**
     * Made visible whenever a linked application is known, and loanAmountIsReasonable only
     * compares against the budget while it is shown.
     */
    @ViewInject(R.id.travelandapproval_addnewborrow_travelandbudget_layout)
    LinearLayout travelandbudget_layout;
    @ViewInject(R.id.travelandapproval_addnewborrow_travelandbudget_tv)
    TextView travelandbudget_tv;
    @ViewInject(R.id.travelandapproval_addnewborrow_bottom_layout)
    LinearLayout bottom_layout;

    /**
     * Rebuilt by setAddBottom; it carries the two button titles and their click handler to the
     * bottom fragment.
     */
    BottomPriceInfo bottomPriceInfo;
    /**
     * Stays null until an application is picked through request 102. It is then preferred over the
     * other sources for clsx and, except in edit mode without a re-pick, for the budget.
     */
    public TravelListInfo currentlistinfo;   /*新增借支 申请单数据*/
    /**
     * Captured from the approval flow in goApproval, and used later in onActivityResult to hand
     * back the chosen approvers.
     */
    CommonSendApproveInterface chooseapprovepeopleinterface;

    /**
     * Read from the MODEL extra after initData has run. It decides where the budget comes from and
     * what happens after approval.
     */
    int model = 1;  // 1 新增借支      2  添加报销借支单
    /**
     * When true, editResponse must be non-null by the time doRequest runs, because its jzid and
     * jkr are read without a check.
     */
    boolean isEdit = false;

    /**
     * The existing slip being edited, taken from the listinfos extra only when isEdit is set.
     */
    TravelAndApprovalBorrowDetailResponse editResponse;
    TravelAndApprovalApplyDeatilResponse response;
    /**
     * Created before initData so that edit mode can preset jzlx and jzsy on it; the pickers and
     * doRequest fill in the rest.
     */
    TravelAndApprovalAddnewBorrowRequest request;
    /**
     * Kept from the last successful save so goApproval can take the new slip's jzid.
     */
    TravelAndApprovalAddnewBorrowResponse addresponse;

    CommonBottomButtonsFragment bottomButtonsFragment = new CommonBottomButtonsFragment();

    /**
     * The contact from CacheData.getVipContact(5) in new-borrow mode, passed on to the application
     * picker as sousuocontact; it stays null in edit mode.
     */
    private Contact contact;

    @Override
    public void initWidget() {
        // Empties any picture list left over from an earlier screen before edit mode replaces it
        // with the slip's own attachments.
        if (ApprovalCache.getInstance().piclist != null) {
            ApprovalCache.getInstance().piclist.clear();
        }
        // Builds the parallel arrays sys (codes) and syvalues (display names), indexed alike, so a
        // dialog position maps to the code sent as jzsy. With no cached reasons both stay null and
        // the reason picker does nothing.
        List<TravelAndApprovalShijianinfos> jzsy = ApprovalCache.getInstance().jzsy;
        if (jzsy != null&&!jzsy.isEmpty()){
            sys = new String[jzsy.size()];
            syvalues = new String[jzsy.size()];
            for (int i = 0; i < jzsy.size(); i++) {
                sys[i] = jzsy.get(i).getSjbh();
                syvalues[i] = jzsy.get(i).getSjmc();
            }
        }

        // Must run before initTopView and initData, which both branch on the isEdit flag it sets.
        initJumpData();
        initTopView();

        request = new TravelAndApprovalAddnewBorrowRequest();
        initData();

        applynum_tv.setOnClickListener(this);
        createapply_tv.setOnClickListener(this);
        all_layout.setOnClickListener(this);
        applynum_manager_tv.setOnClickListener(this);
        borrowtype_tv.setOnClickListener(this);
        borrowthing_tv.setOnClickListener(this);
        addpic_layout.setOnClickListener(this);
        // Read after initData. In model 2, refreshDataShow then overwrites the applicant and
        // application number that initData wrote.
        model = getIntent().getIntExtra("MODEL", 1);
        if (2 == model) {  /*表明从添加报销页面跳转的此界面*/
            response = (TravelAndApprovalApplyDeatilResponse) getIntent().getSerializableExtra("TravelAndApprovalApplyDeatilResponse");
            refreshDataShow();   /*显示报销申请单的申请人、申请单号及费用预算*/
        }
        // Puts the shared bottom button bar into the bottom container; setAddBottom then gives it
        // its buttons and handler.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.travelandapproval_addnewborrow_bottom_layout,
                        bottomButtonsFragment).commit();
        setAddBottom();
    }

    /**
     * 添加底部按钮
     */
    public void setAddBottom() {
        bottomPriceInfo = new BottomPriceInfo();
        ArrayList<GroupButton.ButtonConfig> buttonConfigs = new ArrayList<GroupButton.ButtonConfig>();
        buttonConfigs.add(new GroupButton.ButtonConfig("保存"));
        buttonConfigs.add(new GroupButton.ButtonConfig("直接送审"));
        bottomPriceInfo.setButtons(buttonConfigs);
        bottomPriceInfo.setOscl(new GroupButton.OnItemsClickListener() {

            @Override
            public void onClick(View v, GroupButton.ButtonConfig config) {
                // Both buttons run the same checks and differ only in the isApproval flag passed
                // to doRequest. hasedit comes first, so the budget is compared only once every
                // required field is filled.
                if (config.getTitle().equals("直接送审")) {
                    if (hasedit() && loanAmountIsReasonable()) {
                        doRequest(true);
                    }
                }
                if (config.getTitle().equals("保存")) {
                    if (hasedit() && loanAmountIsReasonable()) {
                        doRequest(false);
                    }
                }
            }
        });
        bottomButtonsFragment.setBottomPriceInfo(bottomPriceInfo);
    }

    /**
     * Filled in initWidget from the cached reason list; they stay null when that list is absent or
     * empty.
     */
    String[] sys;
    String[] syvalues;

    /**
     * 初始化跳转过来的数据
     */
    private void initJumpData() {
        // Any launch without the isEdit extra is treated as a new slip.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            editResponse = (TravelAndApprovalBorrowDetailResponse) getIntent().getSerializableExtra(
                    "listinfos");
        }
    }

    /**
     * 改变页面显示
     */
    private void refreshDataShow() {
        if (response != null) {
            people_tv.setText(response.getSqr());
            // The budget line appears only when the application carries a number. Both the travel
            // matter and the budget must be present for the line to get text; otherwise only a
            // hint is set.
            if(!TextUtils.isEmpty(response.getSqdh())){
                applynum_tv.setText(response.getSqdh());
                travelandbudget_layout.setVisibility(View.VISIBLE);
                if(StringUtils.isNotBlank(response.getCcsy()) && StringUtils.isNotBlank(response.getYsfy())){
                    travelandbudget_tv.setText(response.getCcsy()+"，费用预算为："+ FormatUtils.formatPrice(response.getYsfy())+"元");
                }else{
                    travelandbudget_tv.setHint("未获取到差旅事项以及费用预算");
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In edit mode, the form, the request codes and the dialog indexes are all loaded from the
        // slip being edited.
        if (isEdit) {
            if (editResponse != null) {
                // Shares the slip's attachment list through ApprovalCache, so the attachment
                // screen and doRequest work on that same list.
                ApprovalCache.getInstance().piclist = editResponse.getFjjh();
                people_tv.setText(editResponse.getJkrxm());
                borrowmoney_edit.setText(editResponse.getJkje());
                borrownote_edit.setText(editResponse.getJzsm());
                applynum_tv.setText(editResponse.getSqdh());
                borrowtype_tv.setText(editResponse.getJzlxmc());
                borrowthing_tv.setText(editResponse.getJzsymc());
                request.setJzlx(editResponse.getJzlx());
                request.setJzsy(editResponse.getJzsy());
                // Finds the dialog positions that match the slip's stored codes. When several
                // match, the last one wins; when none match, the index stays 0.
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equals(editResponse.getJzlx())) {
                        typeIndex = i;
                    }
                }
                for (int i = 0; sys != null && i < sys.length; i++) {
                    if (sys[i].equals(editResponse.getJzsy())) {
                        syIndex = i;
                    }
                }
                // In edit mode the budget line is always shown, even when the slip has no number,
                // because the slip itself carries clsx and fyys.
                travelandbudget_layout.setVisibility(View.VISIBLE);
                if(StringUtils.isNotBlank(editResponse.getClsx()) && StringUtils.isNotBlank(editResponse.getFyys())){
                    travelandbudget_tv.setText(editResponse.getClsx()+"，费用预算为："+ FormatUtils.formatPrice(editResponse.getFyys())+"元");
                }else{
                    travelandbudget_tv.setHint("未获取到差旅事项以及费用预算");
                }
            }
        } else {
            // With no logged-in member the applicant view is left as it is.
            if (CacheLoginMemberInfo.getVipMember() != null) {
                SetViewUtils.setView(people_tv, CacheLoginMemberInfo
                        .getVipMember().getXm());
            }
            // 如果原数据里面不存在代申请人
            CacheData.Contacts.clear();
            CacheData.Contacts.addAll(contactlist);
            contact = CacheData.getVipContact(5);
            if (contact != null) {
                CacheData.Contacts.add(contact);
                contactlist.add(contact);
            }
            if (contactlist == null || contactlist.isEmpty()) {
                // 代申请人存在 填写代申请人
                if (contact != null) {
                    CacheData.Contacts.add(contact);
                }
            }

        }
    }

    /**
     * 初始化titlie
     */
    private void initTopView() {
        if (isEdit) {
            topView.setTitle("修改借支单");
        } else {
            topView.setTitle("新增借支单");
        }
    }

    @Override
    public void onClick(View v) {

        // Only the two dialog cases change form state here; the other cases launch screens, and
        // only the application picker returns a result.
        switch (v.getId()) {
            case R.id.travelandapproval_addnewborrow_borrowtype_tv:// 借支类型

                // Opens a single-choice dialog over values with the current typeIndex preselected.
                // The chosen position sets both the label and the code from the parallel types
                // array.
                final CustomDialog typeDialog = new CustomDialog(this);
                typeDialog.setSingleItems(values, typeIndex, true,
                        new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                typeIndex = position;
                                SetViewUtils.setView(borrowtype_tv,
                                        values[position]);
                                request.setJzlx(types[position]);
                                typeDialog.dismiss();
                            }
                        });
                typeDialog.setCanceledOnTouchOutside(true);
                typeDialog.setType(1);
                typeDialog.showDialogBottom();
                break;
            case R.id.travelandapproval_addnewborrow_borrowthing_tv: // 借支事由

                // Nothing opens when no reasons were cached, so borrowthing_tv stays blank and
                // hasedit will refuse to save.
                if (null == sys || sys.length == 0) {
                    return;
                }

                final CustomDialog reasonDialog = new CustomDialog(this);
                reasonDialog.setSingleItems(syvalues, syIndex, true,
                        new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                syIndex = position;
                                SetViewUtils.setView(borrowthing_tv,
                                        syvalues[position]);
                                // Sends the code from sys, not the display name, at the chosen
                                // position.
                                request.setJzsy(sys[position]);
                                reasonDialog.dismiss();
                            }
                        });
                reasonDialog.setCanceledOnTouchOutside(true);
                reasonDialog.setType(1);
                reasonDialog.showDialogBottom();
                break;
            case R.id.travelandapproval_addnewborrow_applynum_tv: // 关联申请单
                // Launched for result 102; onActivityResult reads currenttravelinfo from the
                // reply. The current pick is passed in too.
                Intent intent = new Intent(this,
                        EnterpriseExamineNumbersActivity.class);
                intent.putExtra("sousuocontact", contact);
                intent.putExtra("travelinfo", currentlistinfo);
                startActivityForResult(intent, 102);
                break;
            case R.id.travelandapproval_addnewborrow_addpic_layout: // 添加附件
                Intent picintent = new Intent(this,
                        TravelAndApprovalEnclosureActivity.class);
                // Hands over the current shared picture list, if any. tag tells the attachment
                // screen whether the slip is being edited (1) or is new (0).
                if (ApprovalCache.getInstance().piclist != null) {
                    picintent.putExtra("piclist",
                            (Serializable) ApprovalCache.getInstance().piclist);
                }
                picintent.putExtra("tag", isEdit ? 1 : 0);
                startActivity(picintent);
                break;
            case R.id.travelandapproval_addnewborrow_borrowmoney_all_layout: // 添加借支总金额
                // This screen and the next two are started without a result, and onActivityResult
                // does not handle their return.
                startActivity(new Intent(this, TravalAndApprovalBorrowReimbursementActivity.class));
                break;
            case R.id.travelandapproval_addnewborrow_applynum_manager_tv: // 选择已有关联申请单
                startActivity(new Intent(this, TravelAndApprovalProcessActivity.class).putExtra("tag", 1));
                break;
            case R.id.travelandapproval_addnewborrow_applynum_createapply_tv: // 快速创建申请单
                startActivity(new Intent(this, TravelAndApprovalAddApplyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 请求网络
     *
     * @param isApproval 保存成功后是否直接送审
     */
    private void doRequest(final boolean isApproval) {
        if (isEdit) {
            request.setCzlx("U");
            request.setJzid(editResponse.getJzid());
        } else {
            request.setCzlx("I");
        }
        request.setSqdh(applynum_tv.getText().toString());
        // The travel matter is that of the linked application shown in the budget line.
        request.setClsx(currentlistinfo != null ? currentlistinfo.getCcsy() : response != null ? response.getCcsy() : isEdit ? editResponse.getClsx() : null);
        // An edited slip keeps its original borrower; a new slip uses the logged-in member's
        // clkid, or leaves jkr unset when no member is cached.
        if (isEdit) {
            request.setJkr(editResponse.getJkr());
        } else {
            if (CacheLoginMemberInfo.getVipMember() != null) {
                request.setJkr(CacheLoginMemberInfo.getVipMember().getClkid());
            }
        }

        request.setJkje(borrowmoney_edit.getTextTrim().toString());
        request.setJzsm(borrownote_edit.getText().toString()); // 借支说明。由输入框输入
        // 附加
        if (ApprovalCache.getInstance().piclist != null && !ApprovalCache.getInstance().piclist.isEmpty()) {
            request.setFjjh(ApprovalCache.getInstance().piclist);
        }
        // Sends the XML form of request through modifyAdvanceRequest; the callbacks below decide
        // what happens after the save.
        new ProgressDialog(this, true, true).startNetWork(new RequestForJson(
                VeApplication.getAppTravelType()).modifyAdvanceRequest(request.toXML()),
                new ProgressDialog.HpptRequestCallBackImpl() {
                    @Override
                    public String onSuccess(String json) {
                        // addresponse is kept in the field because goApproval reads the new slip's
                        // jzid from it.
                        addresponse = PraseUtils.parseJson(json, TravelAndApprovalAddnewBorrowResponse.class);
                        if (addresponse.isSuccess()) {
                            ToastUtils.Toast_default("保存成功！");
                            // 直接送审则走送审
                            if (isApproval) {
                                goApproval();
                            } else {
                                Intent intent = new Intent();
                                // Result code 200 tells the calling screen that a slip was saved.
                                setResult(200, intent);
                                finish();
                            }
                        } else {
                            ToastUtils.Toast_default("保存失败！");
                        }
                        // The returned string is not used by anything shown here; null is returned
                        // in every case.
                        return null;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg,ProgressDialog dialog) {
                        ToastUtils.Toast_default("网络请求失败，请重试！");
                    }
                });
    }

    /**
     * 送审
     */
    private void goApproval() {
        // Builds the related-order list for the approval flow from the saved slip: its jzid and
        // the type code at typeIndex.
        List<RelatedOrderInfo> orderinfo = new ArrayList<RelatedOrderInfo>();
        if (addresponse != null) {
            RelatedOrderInfo relatedOrderInfo = new RelatedOrderInfo();
            relatedOrderInfo.setOno(addresponse.getJzid());
            relatedOrderInfo.setOtp(types[typeIndex]);
            orderinfo.add(relatedOrderInfo);
        }
        // Hands over to the shared approval dialog. The callbacks say what to do once approval is
        // done and give the approver-selection interface this screen must keep.
        CommonlyLogic.showApprovalViewShow(this, "42", "1", false,
                orderinfo, null, null, new OrderDetailInterface() {

                    @Override
                    public void refreshViewRequest() {
                        // Model 1 returns 200 to its caller; model 2 opens the borrow list screen
                        // instead. Both then close this screen.
                        if (1 == model) {
                            Intent intent = new Intent();
                            setResult(200, intent);
                        } else if (2 == model) {
                            startActivity(new Intent(TravelAndApprovalAddBorrowActivity.this, TravelAndApprovalBorrowListActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void refreshCommonSendApproveInterface(
                            CommonSendApproveInterface approveinterface) {
                        // Stored so that the approvers returned to onActivityResult can be
                        // forwarded to the open approval flow.
                        chooseapprovepeopleinterface = approveinterface;
                    }

                });
    }

    /**
     * 保存信息 直接送审前校验必填项
     */
    private boolean hasedit() {
        // Checks in a fixed order: type, reason, amount, note. Only the first missing field is
        // reported, and true is returned only when all four are non-blank.
        if (StringUtils.isBlank(borrowtype_tv.getText().toString())) {
            ToastUtils.Toast_default("请选择借支类型");
        } else if (StringUtils.isBlank(borrowthing_tv.getText().toString())) {
            ToastUtils.Toast_default("请选择借支事由");
        } else if (StringUtils.isBlank(borrowmoney_edit.getText().toString())) {
            ToastUtils.Toast_default("请填写借款金额");
        } else if (StringUtils
                .isNotBlank(borrownote_edit.getTextTrim().toString())) {
            return true;
        } else {
            ToastUtils.Toast_default("请填写借支说明");
        }
        return false;
    }

    /**
     * 判断借款金额是否合理 借款金额是否大于费用预算
     */
    private boolean loanAmountIsReasonable() {
        // The check runs only while the budget line is shown and holds text. Otherwise any amount
        // passes.
        if (travelandbudget_layout.isShown() && !"".equals(travelandbudget_tv.getText())) {
            // Both start at 0.0. With no budget found, fyys stays 0.0, so any positive amount is
            // rejected.
            Double fyys = 0.0;
            Double jkje = 0.0;
            if (1 == model) {
                if (isEdit) {  // 编辑
                    // isResult means the user picked a new application since opening, so its
                    // budget replaces the edited slip's stored fyys.
                    if (isResult) {   //重新选择关联的申请单了
                        if (currentlistinfo != null && StringUtils.isNotBlank(currentlistinfo.getFyys())) {
                            fyys = Double.parseDouble(currentlistinfo.getFyys());
                        }
                    } else {
                        if (editResponse != null && StringUtils.isNotBlank(editResponse.getFyys())) {
                            fyys = Double.parseDouble(editResponse.getFyys());
                        }
                    }
                } else {  // 新增借支
                    if (currentlistinfo != null && StringUtils.isNotBlank(currentlistinfo.getFyys())) {
                        fyys = Double.parseDouble(currentlistinfo.getFyys());
                    }
                }
            } else {  // 添加借支单
                // In model 2 the budget comes from the application detail's ysfy, skipped when
                // that value is blank.
                if (2 == model && StringUtils.isNotBlank(response.getYsfy())) {
                    fyys = Double.parseDouble(response.getYsfy());
                }
            }

            if (StringUtils.isNotBlank(borrowmoney_edit.getTextTrim())) {
                jkje = Double.parseDouble(borrowmoney_edit.getTextTrim());
            }
            // Strict comparison: with a budget of 1500, an amount of 1500 passes and 1500.01 is
            // rejected with a toast.
            if (jkje > fyys) {
                ToastUtils.Toast_default("借款金额不能大于费用预算");
                return false;
            }
        }

        return true;
    }

    /**
     * Parallel to values: position 0 maps 差旅费用借支单 to 99003, and position 1 maps 日常费用借支单 to 99005.
     */
    String[] types = new String[]{"99003", "99005"};
    /**
     * Also used by goApproval as the order type. It stays 0 unless a dialog pick or a code matched
     * in edit mode changes it.
     */
    int typeIndex = 0;
    String[] values = new String[]{"差旅费用借支单", "日常费用借支单"};
    /**
     * Preselected position in the reason dialog; it stays 0 when no cached code matches the edited
     * slip.
     */
    int syIndex = 0;

    /**
     * Set once an application comes back from request 102; it is only read in the edit-mode budget
     * branch.
     */
    boolean isResult = false;

    /**
     * 请求关联申请单 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the application picker started from applynum_tv.
        if (requestCode == 102) { // 申请单结果

            if (data != null) {
                // Set as soon as data arrives, even if the returned application has no number and
                // the view is left as it was.
                isResult = true;
                currentlistinfo = (TravelListInfo) data
                        .getSerializableExtra("currenttravelinfo");
                if (!TextUtils.isEmpty(currentlistinfo.getSqdh())) {
                    applynum_tv.setText(currentlistinfo.getSqdh());
                    travelandbudget_layout.setVisibility(View.VISIBLE);
                    if(StringUtils.isNotBlank(currentlistinfo.getCcsy()) && StringUtils.isNotBlank(currentlistinfo.getFyys())){
                        travelandbudget_tv.setText(currentlistinfo.getCcsy()+"，费用预算为："+ FormatUtils.formatPrice(currentlistinfo.getFyys())+"元");
                    }else{
                        // Clears the old budget text so the hint shows and loanAmountIsReasonable
                        // sees empty text for this application.
                        travelandbudget_tv.setText("");
                        travelandbudget_tv.setHint("未获取到差旅事项以及费用预算");
                    }
                }
            }
        } else if (CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE == requestCode) { // 送审审批人结果
            // Reply from the approver picker opened by the approval flow; its contacts list is
            // converted before being passed on.
            if (data != null) {
                @SuppressWarnings("unchecked")
                ArrayList<Contact> contacts = (ArrayList<Contact>) data
                        .getSerializableExtra("contacts");
                if (contacts != null && !contacts.isEmpty()) {
                    // 直接转换的显示
                    List<ApproverPeopleInfo> manyapprover = CommonlyLogic
                            .changeClkMXToApproverPeople(contacts);
                    if (manyapprover != null && !manyapprover.isEmpty()) {
                        // Approvers are dropped if goApproval has not yet stored an interface.
                        if (chooseapprovepeopleinterface != null) {
                            chooseapprovepeopleinterface
                                    .refreshsendApproveChoosePeople(manyapprover);
                        }
                    }
                }
            }
        }
    }

}
