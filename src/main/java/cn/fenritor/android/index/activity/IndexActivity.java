/*
 * Home screen listing ENTRIES as a plain list; onItemClick maps each position to a screen. Two
 * entries open for a result: login with request code 100, and the last entry with 101.
 * onActivityResult turns the result of 101 into the change-record screen.
 */
package cn.fenritor.android.index.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import cn.fenritor.android.approval.activity.ApprovalInfActivity;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowReimbursementActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddBorrowActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalBgActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalBorrowListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalReimburseListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalSupplyListActivity;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.activity.EnterpriseExamineNumbersActivity;
import cn.fenritor.android.commonly.entity.b2gentity.TravelListInfo;
import cn.fenritor.android.framework.lybd.wxapi.WXEntryActivity;
import cn.fenritor.android.member.activity.CommonContactsInfoActivity;
import cn.fenritor.android.member.activity.UpdatePassWordActivity;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 首页：各功能入口
 */
@ContentView(R.layout.index_activity)
public class IndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Position in this array is the case number in onItemClick, so reordering or inserting an
	 * entry requires renumbering the switch.
	 */
	private static final String[] ENTRIES = {"登录", "审批管理", "新增借支", "借支单", "差旅报销", "日常报销",
			"借支报销", "常用联系人", "费用补录", "修改密码", "报销单", "变更记录"};

	@ViewInject(R.id.index_list)
	private ListView listView;

	@Override
	public void initWidget() {
		// simple_list_item_1 shows each string as one text row, so the clicked position equals the
		// array index.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENTRIES));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position) {
		case 0:
			// Started for result with code 100, but onActivityResult only acts on 101.
			startActivityForResult(new Intent(this, WXEntryActivity.class), 100);
			return;
		case 1:
			intent = new Intent(this, ApprovalInfActivity.class);
			break;
		case 2:
			intent = new Intent(this, TravelAndApprovalAddBorrowActivity.class);
			break;
		case 3:
			intent = new Intent(this, TravelAndApprovalBorrowListActivity.class);
			break;
		// Both positions share one screen; the TYPE extra tells them apart, 99004 for position 4
		// and 99006 for position 5.
		case 4:
		case 5:
			intent = new Intent(this, TravelAndApprovalNewAddReimburseActivity.class);
			intent.putExtra("TYPE", position == 4 ? "99004" : "99006");
			break;
		case 6:
			intent = new Intent(this, TravalAndApprovalBorrowReimbursementActivity.class);
			break;
		case 7:
			intent = new Intent(this, CommonContactsInfoActivity.class);
			break;
		case 8:
			intent = new Intent(this, TravelAndApprovalSupplyListActivity.class);
			break;
		case 9:
			intent = new Intent(this, UpdatePassWordActivity.class);
			intent.putExtra("MODEL", 2);
			break;
		case 10:
			intent = new Intent(this, TravelAndApprovalReimburseListActivity.class);
			break;
		// Reached by position 11, the last entry; any entry appended after it would land here too
		// unless a case is added.
		default:
			startActivityForResult(new Intent(this, EnterpriseExamineNumbersActivity.class), 101);
			return;
		}
		// Only the cases that break arrive here; the two that start for a result return early.
		startActivity(intent);
	}

	/** 变更记录：选好申请单后打开它的变更记录 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection comes back without RESULT_OK and opens nothing.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			TravelListInfo info = (TravelListInfo) data.getSerializableExtra("currenttravelinfo");
			startActivity(new Intent(this, TravelAndApprovalBgActivity.class).putExtra("sqdh", info.getSqdh()));
		}
	}
}
