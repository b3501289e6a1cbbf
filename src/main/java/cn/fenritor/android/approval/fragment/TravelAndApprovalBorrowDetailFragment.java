/*
 * Shows a loan document identified by the "jzdh" argument and links to its attachments, its
 * approval track and a totals list. The first onResume calls doRequest once. On success, doRequest
 * writes the number line, calls initView and setBottom on the host activity, toggles the
 * attachment link and calls setData. setData fills the text views, sends a second request for the
 * current year's loan and reimbursement totals to show their difference, and reveals the host's
 * payment fragment when the document has a payment. The casts require the host to be
 * TravalAndApprovalBorrowDetailActivity.
 */
package cn.fenritor.android.approval.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowDetailActivity;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowReimbursementActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalEnclosureActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalProcessActivity;
import cn.fenritor.android.approval.logic.TaveAndapprovalBaseDataLogic;
import cn.fenritor.android.approval.request.TravalAndApprovalBorrowReimbursementRequest;
import cn.fenritor.android.approval.request.TravelAndApprovalBorrowDetailRequest;
import cn.fenritor.android.approval.response.TravalAndApprovalBorrowReimbursementResponse;
import cn.fenritor.android.approval.response.TravelAndApprovalBorrowDetailResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TravelAndApprovalBorrowDetailFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.travelandapproval_borrowdetail_people_tv)
    TextView people_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_price_tv)
    TextView price_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_budget_tv)
    TextView budget_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_applynote_tv)
    TextView applynote_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_applynum_tv)
    TextView applynum_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_type_tv)
    TextView type_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_thing_tv)
    TextView thing_tv;
    @ViewInject(R.id.deatil_number_tv)
    TextView number_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_applynote_manager_tv)
    RelativeLayout applynote_manager_tv;
    @ViewInject(R.id.travelandapproval_borrowdetail_applynote_all_edit)
    TextView applynote_all_edit;
    @ViewInject(R.id.travelandapproval_borrowdetail_look_picture)
    TextView look_picture;
    @ViewInject(R.id.travelandapproval_borrowdetail_applynote_all_price_layout)
    TextView all_price_layout;
    /**
     * Holds the last parsed detail response. onClick reads its attachment list when the picture
     * link is tapped.
     */
    public TravelAndApprovalBorrowDetailResponse response;
    TravelAndApprovalBorrowDetailRequest request;
    TravalAndApprovalBorrowReimbursementRequest borrowReimbursementRequest;
    /**
     * Limits the fetch to the first resume, so returning from the activities started in onClick
     * does not reload the detail.
     */
    boolean isFirst=true;
    String jzdh;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.travelandapproval_borrowdetail_layout,container,false);
        x.view().inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jzdh=getArguments().getString("jzdh");
        request=new TravelAndApprovalBorrowDetailRequest();
        borrowReimbursementRequest=new TravalAndApprovalBorrowReimbursementRequest();
        // The document number from the arguments is sent as the request's jzid.
        request.setJzid(jzdh);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        look_picture.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        look_picture.setOnClickListener(this);
        applynote_manager_tv.setOnClickListener(this);
        applynote_all_edit.setOnClickListener(this);



    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            doRequest();
        }
    }

    private void setLookPictureShow(boolean b) {
        SetViewUtils.setVisible(look_picture, b);
    }

    /**
     * Fetches the loan detail and, on success, updates this fragment and the host activity. A
     * failure only shows a toast; because isFirst is already false, later resumes do not retry.
     */
    public void doRequest() {
        new ProgressDialog(getActivity(), true, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).getAdvanceRequestDetail(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                response = PraseUtils.parseJson(json, TravelAndApprovalBorrowDetailResponse.class);
                if (response.isSuccess()) {
                    // Shows the document number followed by the status text in parentheses.
                    number_tv.setText(jzdh+"("+response.getDjztzw()+")");
                    ((TravalAndApprovalBorrowDetailActivity)getActivity()).initView();
                    // The attachment link is visible only when the response has at least one
                    // attachment, which also means onClick always has a list to pass.
                    if (response.getFjjh()!=null&&!response.getFjjh().isEmpty()){
                        setLookPictureShow(true);
                    }else {
                        setLookPictureShow(false);
                    }
                    // setData runs before setBottom, so the host's bottom area is set only after
                    // this fragment's fields and the totals request have been started.
                    setData(response);
                    ((TravalAndApprovalBorrowDetailActivity)getActivity()).setBottom(response);
                }else {
                    // Falls back to a fixed message when the server gives no rtp text.
                    ToastUtils.Toast_default(response.getRtp()==null?"获取详情失败":response.getRtp());
                }

                return null;
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
                ToastUtils.Toast_default("网络异常，请重试！");

            }



        });
    }



    /**
     * Writes the response fields into the text views, then starts the totals request; the totals
     * view is filled later, when that callback runs.
     */
    public void setData(TravelAndApprovalBorrowDetailResponse response) {
        //借款人
        SetViewUtils.setView(people_tv,response.getJkrxm());
        //借款金额
        SetViewUtils.setView(price_tv,response.getJkje());
        //费用预算
        SetViewUtils.setView(budget_tv,(response.getFyys()!=null?response.getFyys():"")+"元");
        //借款说明
        SetViewUtils.setView(applynote_tv,response.getJzsm());
        //申请单号
        SetViewUtils.setView(applynum_tv,response.getSqdh());
        //借款类型
        SetViewUtils.setView(type_tv,response.getJzlxmc());
        //借款事由
        SetViewUtils.setView(thing_tv,response.getJzsymc());

        // The only field set on the totals request is the current calendar year, as a decimal
        // string.
        borrowReimbursementRequest.setNyear(Calendar.getInstance().get(Calendar.YEAR)+"");
        //借款-总计  报销-总计
        TaveAndapprovalBaseDataLogic.requestNet(getActivity(), borrowReimbursementRequest, new ProgressDialog.HpptRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                TravalAndApprovalBorrowReimbursementResponse response = PraseUtils.parseJson(json, TravalAndApprovalBorrowReimbursementResponse.class);
                if (response.isSuccess()) {
                    // Both totals must be numeric strings, or parseDouble throws. For example,
                    // jzze "1000.5" and bxze "200.25" give 800.25, shown as "¥800.25".
                    double jzze = Double.parseDouble(response.getJzze());
                    double bxze = Double.parseDouble(response.getBxze());
                    SetViewUtils.setView( all_price_layout,"\u00A5"+ BigDecimal.valueOf(jzze).subtract(BigDecimal.valueOf(bxze)));
                }

                return null;
            }

            // A failed totals request is ignored, and the total view keeps whatever text it
            // already had.
            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog dialog) {

            }
        });



        //有付款时显示付款信息
        if("1".equals(response.getSfyfk())){
            ((TravalAndApprovalBorrowDetailActivity)getActivity()).payFragment.setVisibleOrGone(true);
            ((TravalAndApprovalBorrowDetailActivity)getActivity()).payFragment.refreshView(response);

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the view id; each of the three ids matches a listener registered in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.travelandapproval_borrowdetail_look_picture:
                //查看图片
                intent = new Intent(getActivity(), TravelAndApprovalEnclosureActivity.class);
                intent.putExtra("tag", 2);
                // The attachment list is passed as a Serializable extra, which requires the list
                // object itself to be Serializable.
                intent.putExtra("piclist", (Serializable) response.getFjjh());
                startActivity(intent);
                break;
            case R.id.travelandapproval_borrowdetail_applynote_manager_tv:
                //审批轨迹
                startActivity(new Intent(getActivity(), TravelAndApprovalProcessActivity.class).putExtra("tag",1));
                break;
            case R.id.travelandapproval_borrowdetail_applynote_all_edit:
                //总计详情  跳转报销列表
                startActivity(new Intent(getActivity(), TravalAndApprovalBorrowReimbursementActivity.class));
                break;
        }
    }
}
