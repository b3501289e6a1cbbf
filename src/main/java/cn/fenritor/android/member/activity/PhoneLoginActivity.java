/*
 * Screen using the shared member title layout; its only setup is the 手机登录 title on its TopView.
 */
package cn.fenritor.android.member.activity;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机登录
 */
@ContentView(R.layout.member_title_layout)
public class PhoneLoginActivity extends BaseActivity {
	@ViewInject(R.id.member_title_topview)
	private TopView topview;

	@Override
	public void initWidget() {
		topview.setTitle("手机登录");
	}
}
