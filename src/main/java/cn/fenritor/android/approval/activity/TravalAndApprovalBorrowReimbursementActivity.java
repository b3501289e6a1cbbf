/*
 * Hosts a single reimbursement fragment under a top bar. The bar's right button opens
 * MembercentCostcentreActivity with the extra "tag" set to 1. initWidget sets up the bar first and
 * then attaches the fragment with one transaction.
 */
package cn.fenritor.android.approval.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import cn.fenritor.android.approval.fragment.TravelAndApprovalBorrowReimbursementFragment;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.index.activity.MembercentCostcentreActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_traval_and_approval_borrow_reimbursement)
public class TravalAndApprovalBorrowReimbursementActivity extends BaseActivity{

	/**
	 * Created along with the activity, so isAdded can tell whether it has already been attached.
	 */
	TravelAndApprovalBorrowReimbursementFragment reimbursementFragment=new TravelAndApprovalBorrowReimbursementFragment();
	@ViewInject(R.id.act_traval_and_approval_borrow_reimbursement_topview)
	TopView topView;
	@ViewInject(R.id.act_traval_and_approval_borrow_reimbursement_layout)
	LinearLayout layout;
	@Override
	public void initWidget() {
		topView.setTitle("借支报销");
		topView.setRightButtontext("说明");
		topView.setDobutton(new TopView.Dobutton() {
			@Override
			public void execute() {
				startActivity(new Intent(TravalAndApprovalBorrowReimbursementActivity.this, MembercentCostcentreActivity.class).putExtra("tag", 1));
			}
		});
		initBindFragment();
	}
	
	private void initBindFragment() {
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is swapped into the layout only if it is not already attached. Any existing
		// child views of the layout are removed first so the fragment's view replaces them.
		if(!reimbursementFragment.isAdded()){
			if(layout.getChildCount()>0)
				layout.removeAllViews();
			beginTransaction.replace(R.id.act_traval_and_approval_borrow_reimbursement_layout, reimbursementFragment);
		}
		// The commit runs even when nothing was queued, in which case the transaction is empty.
		beginTransaction.commit();
	}
}
