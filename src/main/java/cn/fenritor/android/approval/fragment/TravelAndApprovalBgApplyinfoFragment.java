/*
 * Fills five text views with a summary of a change application taken from a
 * TravelAndApprovalBgDetailResponse passed as the Serializable "INFO" argument. onViewCreated
 * reads the argument and refreshView writes the fields. Nothing is fetched here, so the view shows
 * only what the parent put into the bundle; in this code that parent is
 * TravelAndApprovalBgDetailFragment.
 */
package cn.fenritor.android.approval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenritor.android.approval.response.TravelAndApprovalBgDetailResponse;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TravelAndApprovalBgApplyinfoFragment extends BaseFragment {
    @ViewInject(R.id.bgapplyinfo_fragment_applypeople_tv)
    TextView applypeople_tv;
    @ViewInject(R.id.bgapplyinfo_fragment_applydate_tv)
    TextView applydate_tv;
    @ViewInject(R.id.bgapplyinfo_fragment_applycity_tv)
    TextView applycity_tv;
    @ViewInject(R.id.bgapplyinfo_fragment_applynum_tv)
    TextView applynum_tv;
    @ViewInject(R.id.bgapplyinfo_fragment_applystuff_tv)
    TextView applystuff_tv;
    TravelAndApprovalBgDetailResponse response;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.travelandapproval_bgapplyinfo_fragment,container,false);
        x.view().inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        response = (TravelAndApprovalBgDetailResponse) getArguments().getSerializable("INFO");
        refreshView();
    }

    private void refreshView(){
        // A null argument leaves every view unchanged. A non-null response is expected to carry a
        // non-null getCcsqddx(), which every line below dereferences.
        if(response!=null){
            // Shows the application number followed by its status name in parentheses.
            SetViewUtils.setView(applynum_tv,response.getSqdh()+" ("+response.getSpztmc()+")");
            // When the traveller list is null or empty, the people view keeps its layout text.
            if(response.getCcsqddx().getCxrjh()!=null&&!response.getCcsqddx().getCxrjh().isEmpty()){
                StringBuilder sb=new StringBuilder();
                for(int i=0;i<response.getCcsqddx().getCxrjh().size();i++){
                    sb.append(response.getCcsqddx().getCxrjh().get(i).getCxrxm());
                    sb.append("、");
                }
                // Removes the trailing separator: travellers A and B build "A、B、", which becomes
                // "A、B". The loop runs at least once here, so the builder is never empty.
                String cxr=sb.substring(0,sb.length()-1);
                SetViewUtils.setView(applypeople_tv,cxr);
            }
            // Start and end dates are joined with " 至 " to form one range string.
            SetViewUtils.setView(applydate_tv,response.getCcsqddx().getCcrqs()+" 至 "+response.getCcsqddx().getCcrqz());
            SetViewUtils.setView(applycity_tv,response.getCcsqddx().getMdd());
            SetViewUtils.setView(applystuff_tv,response.getCcsqddx().getCcsy());
        }

    }
}
