/*
 * Shows the approval-process screen: the xUtils annotations name its layout and the TopView to
 * inject, which initWidget titles, so injection must run before initWidget.
 */
package cn.fenritor.android.approval.activity;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 审批流程
 */
@ContentView(R.layout.travelandapproval_process_layout)
public class TravelAndApprovalProcessActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_process_topview)
	TopView topView;

	@Override
	public void initWidget() {
		topView.setTitle("审批流程");
	}
}
