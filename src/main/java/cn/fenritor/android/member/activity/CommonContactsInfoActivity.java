/*
 * Hosts CommonContactsInfoFragment in its container with arguments TYPE "3" and isOne true. It
 * keeps the fragment instance so the list adapter can reach it through getFragment(), and reloads
 * the fragment when an edit screen returns successfully.
 */
package cn.fenritor.android.member.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.member.fragment.CommonContactsInfoFragment;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 常用联系人
 */
@ContentView(R.layout.common_contacts_info_layout)
public class CommonContactsInfoActivity extends BaseActivity {
	@ViewInject(R.id.common_contacts_info_topview)
	private TopView topview;
	private CommonContactsInfoFragment fragment;

	@Override
	public void initWidget() {
		topview.setTitle("常用联系人");
		fragment = new CommonContactsInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TYPE", "3");
		bundle.putBoolean("isOne", true);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.common_contacts_info_container, fragment).commit();
	}

	/**
	 * CommonContactsInfoAdapter's delete confirmation calls deleteRequestForjson on the fragment
	 * through this getter.
	 */
	public CommonContactsInfoFragment getFragment() {
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 17 is the request code that CommonContactsInfoAdapter uses to open
		// RegularPassengerEditActivity, so a successful edit leads to refreshView(false).
		if (requestCode == 17 && resultCode == RESULT_OK) {
			fragment.refreshView(false);
		}
	}
}
