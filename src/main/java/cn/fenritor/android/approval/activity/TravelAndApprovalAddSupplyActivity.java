/*
 * Shows the cost-supplement screen: xUtils annotations bind its layout and top bar, and initWidget
 * sets only the title, so no data, request or listener is set up here.
 */
package cn.fenritor.android.approval.activity;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Cost-supplement form; it opens with its title only.
 */
@ContentView(R.layout.travelandapproval_addsupply_layout)
public class TravelAndApprovalAddSupplyActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_addsupply_topview)
	TopView topView;

	@Override
	public void initWidget() {
		topView.setTitle("费用补录");
	}
}
