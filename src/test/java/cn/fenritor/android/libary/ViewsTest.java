package cn.fenritor.android.libary;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.libary.customview.ContentErrorLayout;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshBase;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshListView;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ViewsTest extends TestSupport {

	@Test
	public void formatPriceDropsZeroDecimals() {
		assertEquals("200.5", FormatUtils.formatPrice(200.5));
		assertEquals("150", FormatUtils.formatPrice(150.0));
		assertEquals("120", FormatUtils.formatPrice("120.00"));
		assertEquals("12.35", FormatUtils.formatPrice("12.345"));
		assertEquals("0", FormatUtils.formatPrice((String) null));
	}

	@Test
	public void pullToRefreshCallsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView ptr = new PullToRefreshListView(activity);
		ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(ptr);
		final List<String> calls = new ArrayList<String>();
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		ptr.setRefreshing();
		ptr.setRefreshing();
		assertEquals("[down]", calls.toString());
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		// drag upwards at the end of the list, then let go
		touch(ptr, MotionEvent.ACTION_DOWN, 300);
		touch(ptr, MotionEvent.ACTION_MOVE, 280);
		touch(ptr, MotionEvent.ACTION_MOVE, 100);
		touch(ptr, MotionEvent.ACTION_UP, 100);
		assertEquals("[down, up]", calls.toString());
	}

	private static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void contentErrorLayoutSwitchesPanelsAndFiresButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View content = new View(activity);
		ContentErrorLayout layout = new ContentErrorLayout(activity);
		layout.init(content, 1);
		final List<String> taps = new ArrayList<String>();
		layout.setLeftButtonOnclickListener(null, null, () -> taps.add("left"));
		layout.setRightButtonOnclickListener(null, null, () -> taps.add("right"));
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.GONE, layout.getVisibility());

		layout.setFailViewShowMesage(R.mipmap.no_net, "", "网络连接失败");
		layout.setOtherButtonOnclickListener("去设置", () -> taps.add("other"));
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(View.VISIBLE, layout.getVisibility());
		click(button(layout, "重新加载"));
		click(button(layout, "返回"));
		click(button(layout, "去设置"));
		assertEquals("[left, right, other]", taps.toString());

		layout.setFailViewShowMesage(R.mipmap.no_data, "暂无相关信息");
		assertEquals(View.GONE, button(layout, "去设置").getVisibility());
		layout.setSuccessViewShow();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.GONE, layout.getVisibility());
	}

	private static Button button(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
			if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
				return button((ViewGroup) child, text);
			}
		}
		return null;
	}
}
