/*
 * Robolectric tests for the frequent-contacts screen: listing, paging, search, the empty and
 * failure panels, adding and editing through RegularPassengerEditActivity, deleting, and a search
 * button that reacts to the window height. Helpers find the pull-to-refresh list, turn adapter
 * items of type ClksjdxBen into names, and drive paging with raw MotionEvents, not by calling the
 * refresh callback. Edits run in the form activity, and the form's result is then handed back to
 * the list with receiveResult, after which the list is read again. Several tests change the server
 * fixture's tables first, to seed extra contacts or to remove a member.
 */
package cn.fenritor.android.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.commonly.activity.RegularPassengerEditActivity;
import cn.fenritor.android.commonly.entity.ClksjdxBen;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshListView;
import cn.fenritor.android.member.activity.CommonContactsInfoActivity;
import cn.fenritor.vip.ui.gdsy.R;

import static cn.fenritor.android.member.LoginTest.dialogButton;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends TestSupport {

	private CommonContactsInfoActivity open(String user, String password) {
		login(user, password);
		CommonContactsInfoActivity a = homeTap("常用联系人", CommonContactsInfoActivity.class);
		waitNet();
		return a;
	}

	/**
	 * Despite its name this returns the list view; drag does the pulling.
	 */
	private static PullToRefreshListView pull(Activity a) {
		return a.findViewById(R.id.common_contacts_info_fragment_listview);
	}

	private static ListAdapter adapter(Activity a) {
		ListAdapter adapter = pull(a).getRefreshableView().getAdapter();
		return adapter;
	}

	/**
	 * Counts only ClksjdxBen items, so any other adapter entries are left out of names and sizes.
	 */
	private static List<String> names(Activity a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter(a).getCount(); i++) {
			Object item = adapter(a).getItem(i);
			if (item instanceof ClksjdxBen) {
				names.add(((ClksjdxBen) item).getXm());
			}
		}
		return names;
	}

	/**
	 * Inflates each row through the adapter and returns the first one that contains the given
	 * text; if none matches it throws AssertionError so the test fails clearly.
	 */
	private View row(Activity a, String name) {
		ListView list = pull(a).getRefreshableView();
		for (int i = 0; i < adapter(a).getCount(); i++) {
			View row = adapter(a).getView(i, null, list);
			if (text(row, name) != null) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Drags the list past its end (up) or its start (down) and lets go. */
	private void drag(Activity a, boolean up) {
		PullToRefreshListView p = pull(a);
		// Selects the last or first item so the list sits at the edge a pull needs, then idles the
		// main looper so the selection takes effect.
		p.getRefreshableView().setSelection(up ? adapter(a).getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Starts at the vertical middle and moves 300 px: a negative offset for a pull up at the
		// end, a positive one for a pull down at the start.
		float from = p.getHeight() / 2f, to = from + (up ? -300 : 300);
		long t = SystemClock.uptimeMillis();
		// One gesture of down, two moves and up, 10 ms apart with a shared down time and a fixed x
		// of 10; the midpoint move makes the motion gradual.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {from, (from + to) / 2, to, to};
		for (int i = 0; i < actions.length; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
		}
	}

	private void search(Activity a, String text) {
		((TextView) a.findViewById(R.id.contact_search_edit_t)).setText(text);
		// Clicking the search button runs the query; waitNet lets its response reach the list.
		a.findViewById(R.id.contact_search_btn_t).performClick();
		waitNet();
	}

	/** Saves the form, then hands its result back to the list as the system would. */
	private void save(CommonContactsInfoActivity host, Intent intent, String name, String phone) {
		RegularPassengerEditActivity edit = start(RegularPassengerEditActivity.class, intent);
		((TextView) edit.findViewById(R.id.regular_passenger_edit_name)).setText(name);
		((TextView) edit.findViewById(R.id.regular_passenger_edit_phone)).setText(phone);
		click(edit.findViewById(R.id.regular_passenger_edit_submit));
		// Waits until the form finishes, which happens only after its save succeeds, and then
		// checks it set RESULT_OK.
		waitUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Gives the host the original request intent with no data, so the list reloads only
		// because of the result code.
		shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
		waitNet();
	}

	@Test
	public void listShowsNameAndPhone() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		assertEquals(3, names(a).size());
		View row = row(a, "赵丽");
		assertNotNull(text(row, "13900000002"));
	}

	@Test
	public void pagingStopsAtTheTotal() {
		// Adds 22 contacts for the same user with type "3" to the three already there, giving 25,
		// so paging ends after the second page.
		for (int i = 0; i < 22; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("yhm", "zhangsan");
			c.addProperty("clkid", "P" + i);
			c.addProperty("xm", "旅客" + i);
			c.addProperty("sjhm", "1360000" + (1000 + i));
			c.addProperty("lx", "3");
			server.table("contacts").add(c);
		}
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		assertEquals(20, names(a).size());
		// The first page holds 20; dragging up past the end loads the last 5.
		drag(a, true);
		waitNet();
		assertEquals(25, names(a).size());
		drag(a, true);
		// No waitNet here: the test advances the main looper by 600 ms and then expects the
		// end-of-data toast while the count stays at 25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("数据已加载完成", lastToast());
		assertEquals(25, names(a).size());
		// Dragging down from the top reloads page one, so the count drops back to 20.
		drag(a, false);
		waitNet();
		assertEquals(20, names(a).size());
	}

	@Test
	public void searchByNameOrPhone() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		// The search matches a name fragment or a phone prefix; a query with no match shows a
		// message that includes the query.
		search(a, "赵");
		assertEquals(1, names(a).size());
		search(a, "1370");
		assertEquals("孙强", names(a).get(0));
		search(a, "钱");
		assertNotNull(text(a.getWindow().getDecorView(), "未搜索到与“钱”相关的联系人"));
	}

	@Test
	public void emptyFailedAndUnreachableStates() {
		// This user has no contacts, so the empty panel shows, and its add link opens the form in
		// add mode (TYPE 0).
		CommonContactsInfoActivity a = open("lisi", "ls123456");
		assertNotNull(text(a.getWindow().getDecorView(), "暂时没有相关内容\n\r添加之后买票出游更便捷"));
		click(text(a.findViewById(R.id.common_contacts_info_fragment_contentlayout), "添加常用旅客"));
		Intent intent = nextStarted();
		assertEquals(RegularPassengerEditActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("TYPE", -1));

		// Removing the member record makes the next refresh fail on the server side, which shows
		// the service-failure panel.
		server.table("members").remove(server.findBy("members", "yhm", "lisi"));
		a.getFragment().refreshView(false);
		waitNet();
		assertNotNull(text(a.getWindow().getDecorView(), "访问中断，努力修复中~\n\r请稍后尝试访问"));

		// With the server stopped, a new screen shows the network-failure text without the
		// settings link.
		server.stop();
		CommonContactsInfoActivity failed = homeTap("常用联系人", CommonContactsInfoActivity.class);
		View panel = failed.findViewById(R.id.common_contacts_info_fragment_contentlayout);
		waitUntil(() -> text(panel, "网络连接失败，请稍后重试") != null);
		assertNull(text(panel, "去设置"));
		// after a failure the same screen loads again
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the retry triggered by an empty search shows the settings link,
		// and that link starts the wireless settings action.
		shadowOf(cm).setActiveNetworkInfo(null);
		search(failed, "");
		waitUntil(() -> text(panel, "去设置") != null);
		click(text(panel, "去设置"));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void addFromTheHeaderRow() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		// The header add row also opens TYPE 0, with a Contact of type "3" prefilled.
		click(a.findViewById(R.id.common_contacts_info_fragment_add_layout));
		Intent intent = nextStarted();
		assertEquals(0, intent.getIntExtra("TYPE", -1));
		assertEquals("3", ((Contact) intent.getSerializableExtra("Contact")).getLx());
		RegularPassengerEditActivity edit = start(RegularPassengerEditActivity.class, intent);
		// An empty form is rejected on the client with a toast, and the server table keeps its
		// three contacts.
		click(edit.findViewById(R.id.regular_passenger_edit_submit));
		assertEquals("请输入姓名", lastToast());
		waitNet();
		assertEquals(3, server.table("contacts").size());

		save(a, intent, "周新", "13500000005");
		assertTrue(names(a).contains("周新"));
	}

	@Test
	public void editARow() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		click(row(a, "王小明"));
		Intent intent = nextStarted();
		// Tapping a row opens the form in edit mode (TYPE 1); saving replaces the old name.
		assertEquals(1, intent.getIntExtra("TYPE", -1));
		save(a, intent, "王晓明", "13900000001");
		assertTrue(names(a).contains("王晓明"));
		assertFalse(names(a).contains("王小明"));
	}

	@Test
	public void deleteAsksFirst() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		// Delete opens a confirm dialog: cancel keeps all three contacts, and confirm removes the
		// row and shows a success toast.
		click(row(a, "赵丽").findViewById(R.id.common_contacts_item_delete));
		click(dialogButton("取消"));
		waitNet();
		assertEquals(3, names(a).size());

		click(row(a, "赵丽").findViewById(R.id.common_contacts_item_delete));
		click(dialogButton("确定"));
		waitNet();
		assertEquals("删除成功", lastToast());
		assertEquals(2, names(a).size());
		assertFalse(names(a).contains("赵丽"));
	}

	@Test
	public void searchButtonFollowsTheKeyboard() {
		CommonContactsInfoActivity a = open("zhangsan", "zs123456");
		View button = a.findViewById(R.id.contact_search_btn_t);
		ViewTreeObserver observer = a.getWindow().getDecorView().getViewTreeObserver();
		int height = ShadowDisplay.getDefaultDisplay().getHeight();
		// The first dispatch at full height sets the starting point; a display 300 px shorter then
		// shows the button, and restoring the height hides it again.
		observer.dispatchOnGlobalLayout();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 300);
		observer.dispatchOnGlobalLayout();
		assertEquals(View.VISIBLE, button.getVisibility());
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
		observer.dispatchOnGlobalLayout();
		assertEquals(View.GONE, button.getVisibility());
	}
}
