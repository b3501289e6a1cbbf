/*
 * Displays change details that were already fetched elsewhere. The Serializable "BGDX" argument
 * carries a TravelAndApprovalBgDetailResponse; its change items fill the list, and the same object
 * is forwarded as "INFO" to an embedded TravelAndApprovalBgApplyinfoFragment. refreshFragment
 * picks one of three states: the list with its summary, no data, or a service error. The request
 * field only receives the bgid, and no call in this class sends it.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenritor.android.approval.adapter.TravelAndApprovalBgDetailAdapter;
import cn.fenritor.android.approval.request.TravelAndApprovalBgDetailRequest;
import cn.fenritor.android.approval.response.TravelAndApprovalBgDetailResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.libary.customview.ContentErrorLayout;
import cn.fenritor.android.libary.customview.pulltorefresh.ListViewForScrollView;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TravelAndApprovalBgDetailFragment extends BaseFragment {
    @ViewInject(R.id.bgdetail_fragment_listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.bgdetail_fragment_error_layout)
    ContentErrorLayout errorLayout;
    @ViewInject(R.id.bgdetail_fragment_applyinfo_layout)
    LinearLayout applyinfo_layout;
    TravelAndApprovalBgDetailAdapter adapter;
    /**
     * A single child instance is kept; refreshFragment sets its arguments before adding it,
     * because the child reads them in onViewCreated.
     */
    TravelAndApprovalBgApplyinfoFragment applyinfoFragment=new TravelAndApprovalBgApplyinfoFragment();
    TravelAndApprovalBgDetailRequest request=new TravelAndApprovalBgDetailRequest();
    TravelAndApprovalBgDetailResponse response;
    String bgid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.travelandapproval_bgdetail_fragment,container,false);
        x.view().inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Making the summary layout focusable and the list not focusable means the list cannot
        // take focus.
        applyinfo_layout.setFocusable(true);
        listview.setFocusable(false);

        errorLayout.init(listview, 1);
        // Both the error line and the buttons are hidden, since this fragment has no retry request
        // to attach to a button.
        errorLayout.setErrorXianShow(false);
        errorLayout.setButtonsVisible(false);
        adapter=new TravelAndApprovalBgDetailAdapter(getActivity(),new ArrayList<>());
        listview.setAdapter(adapter);
        response = (TravelAndApprovalBgDetailResponse) getArguments().getSerializable("BGDX");
        // refreshFragment dereferences response, so it runs only when the argument is present;
        // otherwise the screen stays in its initial state.
        if(response!=null){
            bgid=response.getBgid();
            request.setBgid(bgid);
            refreshFragment();
        }

    }

    private void refreshFragment(){
        if(response.isSuccess()){
            errorLayout.setSuccessViewShow();
            // The summary child is added only when change items exist. A null or empty item list
            // shows the no-data view and no summary.
            if(response.getBgsxjh()!=null&&!response.getBgsxjh().isEmpty()){
                adapter.refreshAdapter( response.getBgsxjh());
                Bundle bundle=new Bundle();
                bundle.putSerializable("INFO",response);
                applyinfoFragment.setArguments(bundle);
                // The child fragment manager places the summary in the applyinfo container,
                // replacing any fragment already there, and ties it to this fragment's lifecycle.
                getChildFragmentManager().beginTransaction().replace(R.id.bgdetail_fragment_applyinfo_layout,applyinfoFragment).commit();
            }else {
                errorLayout.setFailViewShowMessage(R.mipmap.no_data, getResources().getString(R.string.noinfoerror));

            }

        }else {
            errorLayout.setFailViewShowMessage(R.mipmap.system_wrong, getResources().getString(R.string.serviceerror),response.getRtp());

        }
    }


}
