/*
 * Shows LoginFragment under a titled top bar, adding it to wxentry_container when initWidget runs.
 * iscreatenewaccount captures the login state once, when the activity object is created, and does
 * not follow later changes.
 */
package cn.fenritor.android.framework.lybd.wxapi;

import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.member.fragment.LoginFragment;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面(LoginFragment)
 */
@ContentView(R.layout.wxentry_layout)
public class WXEntryActivity extends BaseActivity {
	@ViewInject(R.id.wxentry_topview)
	private TopView topview;
	/** 已有会员登录时,登录新账号前先确认 */
	public boolean iscreatenewaccount = CacheLoginMemberInfo.isLogin();

	@Override
	public void initWidget() {
		topview.setTitle("登录");
		getSupportFragmentManager().beginTransaction().add(R.id.wxentry_container, new LoginFragment()).commit();
	}
}
