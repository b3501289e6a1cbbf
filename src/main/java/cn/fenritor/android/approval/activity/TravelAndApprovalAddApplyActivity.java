/*
 * Shows the quick application-form screen: the xUtils ContentView and ViewInject annotations bind
 * its layout and top bar, and initWidget only sets the bar's title.
 */
package cn.fenritor.android.approval.activity;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 快速创建申请单
 */
@ContentView(R.layout.travelandapproval_addapply_layout)
public class TravelAndApprovalAddApplyActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_addapply_topview)
	TopView topView;

	@Override
	public void initWidget() {
		topView.setTitle("快速创建申请单");
	}
}
