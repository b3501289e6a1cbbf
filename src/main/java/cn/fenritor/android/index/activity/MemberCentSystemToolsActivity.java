/*
 * Minimal screen: the ContentView annotation supplies the shared title layout, and initWidget only
 * sets the injected top bar's title.
 */
package cn.fenritor.android.index.activity;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统工具
 */
@ContentView(R.layout.member_title_layout)
public class MemberCentSystemToolsActivity extends BaseActivity {
	@ViewInject(R.id.member_title_topview)
	private TopView topview;

	@Override
	public void initWidget() {
		topview.setTitle("系统工具");
	}
}
