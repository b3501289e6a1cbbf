/*
 * Shows a paged, pull-to-refresh list of change records for the application number passed in the
 * "sqdh" argument. Each resume, the error layout's retry button and each pull-down reload from
 * offset 0 and replace the list. Each pull-up moves the offset forward by count and appends the
 * next page, but only while the server's total is larger than the new offset. doRequest is the
 * only network path: it stores the offset, sends the request XML behind a progress dialog, and
 * hands the parsed response either to the adapter or to the error layout.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fenritor.android.approval.adapter.TravelAndApprovalBgAdapter;
import cn.fenritor.android.approval.request.TravelAndApprovalApplyDetailRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalBgResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.inter.ContentErrorLayoutInterface;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ScreenUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.ContentErrorLayout;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshBase;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshListView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TravelAndApprovalBGhistoryFragment extends BaseFragment {
    @ViewInject(R.id.bghistory_fragment_listview)
    PullToRefreshListView listView;
    @ViewInject(R.id.bghistory_fragment_error_layout)
    ContentErrorLayout errorLayout;
    /**
     * One request object is reused for every call: sqdh is set once, and start and count are
     * overwritten before each send.
     */
    TravelAndApprovalApplyDetailRequest request=new TravelAndApprovalApplyDetailRequest();
    TravelAndApprovalBgAdapter adapter;
    TravelAndApprovalBgResponse response;
    /**
     * Offset of the page most recently requested. doRequest rewrites it, so pull-up always counts
     * on from the last page asked for.
     */
    int start=0;
    int count=20;
    /**
     * Server's total record count. It is only assigned when a non-empty page arrives and stays 0
     * before that, so a pull-up before any data shows the end-of-data toast.
     */
    int total;
    String sqdh;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.travelandapproval_bghistory_fragment,container,false);
        x.view().inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments holding "sqdh", because getArguments() is
        // dereferenced directly.
        sqdh=getArguments().getString("sqdh");
        request.setSqdh(sqdh);
        adapter=new TravelAndApprovalBgAdapter(getActivity(),new ArrayList<>());
        listView.setAdapter(adapter);
        errorLayout.init(listView, 1);
        // The right button closes the host activity. The left button retries from offset 0,
        // replacing the list rather than appending to it.
        errorLayout.setRightButtonOnclickListener(null,null, new ContentErrorLayoutInterface() {
            @Override
            public void doButtonOnclick() {
                getActivity().finish();
            }
        });
        errorLayout.setLeftButtonOnclickListener(null,null,new ContentErrorLayoutInterface() {
            @Override
            public void doButtonOnclick() {
                doRequest(0,false);
            }
        });

        listView.getRefreshableView().setDividerHeight(ScreenUtils.dip2px(getActivity(),10));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start=0;
                doRequest(start,false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example with count 20 and total 35: start goes from 0 to 20, and 35 > 20
                // requests and appends the second page. The next pull makes start 40, 35 > 40
                // fails, and the toast is shown.
                start=start+count;
                // total is the server's count of all records. Another page is requested only
                // while that count exceeds the new offset.
                if(total>start) {
                    doRequest(start,true);
                }else{
                    ToastUtils.Toast_default("数据已经加载完毕！");
                    // No request runs in this branch, so nothing else closes the pull-up
                    // indicator; it is closed here after one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },1*1000);

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen always replaces the list with a
        // fresh first page.
        doRequest(0,false);
    }

    /**
     * 请求变更记录列表
     *
     * @param s 起始位置
     * @param isAdd 是否追加到现有列表
     */
    private void doRequest(final int s, final boolean isAdd) {
        // Saving the offset here keeps start in line with the retry and pull-down paths, which
        // pass 0 directly.
        start=s;
        request.setStart(s);
        request.setCount(count);
        new ProgressDialog(getActivity(), true, true).startNetWork(new RequestForJson(VeApplication.getAppTravelType()).getTravelChangeListService(request.toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
            @Override
            public String onSuccess(String json) {
                response = PraseUtils.parseJson(json, TravelAndApprovalBgResponse.class);
                    if (response.isSuccess()) {
                        errorLayout.setSuccessViewShow();
                        listView.onRefreshComplete();
                        // An empty or missing page switches the error layout to the no-data view,
                        // even when the call was meant to append to an existing list.
                        if (response.getBgdjh() != null && !response.getBgdjh().isEmpty()) {
                            total=response.getSjzts();
                            adapter.refreshAdapter(response.getBgdjh(),isAdd);
                        } else {
                            errorLayout.setFailViewShowMessage(R.mipmap.no_data, getResources().getString(R.string.noinfoerror));

                        }
                    } else {
                        errorLayout.setFailViewShowMessage(R.mipmap.system_wrong, getResources().getString(R.string.serviceerror), response.getRtp());
                    }

                return null;
            }

            @Override
            public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
                listView.onRefreshComplete();
                // Both views show the failure message; a connected device gets the
                // system-exception view with refresh text, and a disconnected one gets the
                // no-network view.
                if(CommonlyLogic.isNetworkConnected(getActivity())) {
                    errorLayout.setFailViewShowMessage(R.mipmap.system_exception, R.string.refresh_data, msg);
                }else {
                    errorLayout.setFailViewShowMessage(R.mipmap.no_net, "",msg);
                }
            }
        });
    }
}
