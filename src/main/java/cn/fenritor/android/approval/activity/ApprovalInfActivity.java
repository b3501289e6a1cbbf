/*
 * Shows two approval-list fragments in a swipeable pager, with a tab bar that stays in step with
 * the pager in both directions, and adds a search box. initWidget builds everything. Tab positions
 * and pager pages share the same 0/1 index, so each listener passes the index straight across. The
 * search button and the Enter key both call SetEditTextOnClick. That method rejects input that is
 * blank after trimming, stores the text in sceedBen, then branches on the selected tab.
 */
package cn.fenritor.android.approval.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.fenritor.android.approval.entity.TravelSceedBen;
import cn.fenritor.android.approval.fragment.ApprovedFragment;
import cn.fenritor.android.approval.fragment.ApprovedUnFragmnet;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.adapter.CommonFragmentAdapter;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.button.SubmitButton;
import cn.fenritor.android.libary.customview.button.ToolButton;
import cn.fenritor.android.libary.customview.edit.ClearEditText;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.travel_approve_info_activity)
public class ApprovalInfActivity extends BaseActivity {
	@ViewInject(R.id.topview)
	TopView topview;
	@ViewInject(R.id.travel_order_toolbutton)
	ToolButton travel_order_toolbutton;
	@ViewInject(R.id.travel_order_viewpage)
	ViewPager travel_order_viewpage;
	@ViewInject(R.id.travel_search_edit)
	ClearEditText search_edit;
	@ViewInject(R.id.travel_search)
	SubmitButton search;
	private ApprovedUnFragmnet approvedUnFragmnet;
	private ApprovedFragment approvedFragment;
	private ArrayList<Fragment> viewList;
	TravelSceedBen sceedBen;

	@Override
	public void initWidget() {
		// sceedBen must exist before any search runs, because SetEditTextOnClick writes the search
		// text into it.
		sceedBen=new TravelSceedBen();
		approvedUnFragmnet=new ApprovedUnFragmnet();
		approvedFragment=new ApprovedFragment();
		// Tab order must match the order of viewList below: index 0 is approvedUnFragmnet and
		// index 1 is approvedFragment, since both sync listeners map positions one to one.
		travel_order_toolbutton.addTextTab("待审批");
		travel_order_toolbutton.addTextTab("已审批");
		travel_order_toolbutton.setCurrentItem(0);
		viewList=new ArrayList<Fragment>();
		viewList.add(approvedUnFragmnet);
		viewList.add(approvedFragment);
		topview.setTitle("审批管理");
		travel_order_viewpage.setAdapter(new CommonFragmentAdapter(
				getSupportFragmentManager(), viewList));
		// A limit of 3 is more than the two pages, so both fragments stay alive off screen and
		// switching tabs does not recreate either one.
		travel_order_viewpage.setOffscreenPageLimit(3);
		travel_order_viewpage.setCurrentItem(0);
		// Syncs pager to tab bar: when a swipe selects page 1, the tab bar also moves to position
		// 1.
		travel_order_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				travel_order_toolbutton.setCurrentItem(position);			
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Syncs tab bar to pager: a click moves the pager to whatever position the tab bar reports
		// as current.
		travel_order_toolbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				travel_order_viewpage.setCurrentItem(travel_order_toolbutton.getCurrentPosition());
			}
		});
		search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SetEditTextOnClick();
			}
		});
		search_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ENTER key-down is consumed, so one press searches once; the key-up and
				// all other keys return false and the edit box still handles them.
				if(KeyEvent.KEYCODE_ENTER == keyCode){
					if( event.getAction() == KeyEvent.ACTION_DOWN ){
						SetEditTextOnClick();
						return true;
					}
				}
				return false;
			}
		});
	}
    public void SetEditTextOnClick(){
    	// The check uses trimmed text, so input of only spaces, such as "   ", counts as empty:
    	// the toast is shown and sceedBen stays unchanged.
    	if(StringUtils.isEmpty(search_edit.getTextTrim())){
    		ToastUtils.Toast_default("内容不能为空");
    		return;
    	}
    	// Reads the tab bar rather than the pager; the two are kept equal by the listeners, so the
    	// value is 0 or 1.
    	int position=travel_order_toolbutton.getCurrentPosition();
    	sceedBen.setName(search_edit.getTextTrim());
    	switch(position){
    		case 0:
    			break;
    		case 1:
    			break;
    	}
    }
}
