/*
 * Robolectric tests for the expense supply list and detail screens and for the change-record
 * screens hosted by TravelAndApprovalBgActivity. Each test starts an activity through the
 * TestSupport helpers, calls waitNet, and then reads views by id or by child index. The tests show
 * that TravelAndApprovalBgActivity shows a paged change list when given an "sqdh" extra and a
 * single change when given "bgid". The failure-panel tests skip login and expect the service-error
 * panel, so login state decides which panel appears. The title and error-panel helpers pick
 * children by position, so they depend on the order of views in those layouts.
 */
package cn.fenritor.android.approval;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddSupplyActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalBgActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalSupplyDetailActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalSupplyListActivity;
import cn.fenritor.android.approval.fragment.TravelAndApprovalBgDetailFragment;
import cn.fenritor.android.approval.response.TravelAndApprovalBgDetailResponse;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.activity.EnterpriseExamineNumbersActivity;
import cn.fenritor.android.commonly.utils.VeDate;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.libary.customview.ContentErrorLayout;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshBase;
import cn.fenritor.android.libary.customview.pulltorefresh.PullToRefreshListView;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplyAndChangeTest extends TestSupport {

	/**
	 * Application number used three ways: as the "sqdh" extra, as the value the home chooser must
	 * pass on, and as the start of the detail header's number text.
	 */
	private static final String SQDH = "SQ2024050001";

	/**
	 * Casts the view found by id to TextView, so a wrong id fails with a ClassCastException or a
	 * NullPointerException, not an assertion error.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Treats child 1 of the top bar as its title TextView, so any reordering of the top-bar layout
	 * breaks every title check.
	 */
	private static String title(Activity a, int topViewId) {
		return ((TextView) ((ViewGroup) a.findViewById(topViewId)).getChildAt(1)).getText().toString();
	}

	/**
	 * Starts the host with one string extra and waits for its first load, so callers can read the
	 * list or the detail at once.
	 */
	private TravelAndApprovalBgActivity changes(String extra, String value) {
		TravelAndApprovalBgActivity host = start(TravelAndApprovalBgActivity.class, new Intent().putExtra(extra, value));
		waitNet();
		return host;
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView; row counts come from that inner view's
	 * adapter.
	 */
	private static ListView list(Activity host) {
		return ((PullToRefreshListView) host.findViewById(R.id.bghistory_fragment_listview)).getRefreshableView();
	}

	/** Fires the list's pull (down or up) as a finished drag does. */
	@SuppressWarnings("unchecked")
	private void pull(Activity host, boolean up) throws Exception {
		// No touch drag is simulated here; the registered refresh callback is read from
		// PullToRefreshBase and called directly.
		PullToRefreshListView view = host.findViewById(R.id.bghistory_fragment_listview);
		// Depends on the private field keeping the name "listener"; a rename throws
		// NoSuchFieldException, and an unset listener throws a NullPointerException below.
		Field f = PullToRefreshBase.class.getDeclaredField("listener");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
		// Waits so the page fetched by the callback is already in the adapter when the caller
		// counts rows.
		waitNet();
	}

	/**
	 * Asserts VISIBLE before returning the panel, so every caller also checks that the panel is
	 * shown.
	 */
	private static ContentErrorLayout errorPanel(Activity host, int id) {
		ContentErrorLayout panel = host.findViewById(id);
		assertEquals(View.VISIBLE, panel.getVisibility());
		return panel;
	}

	private static String panelTitle(ContentErrorLayout panel) {
		// Child 2 of ContentErrorLayout is read as the message TextView; the tests below read
		// child 1 as its image.
		return ((TextView) panel.getChildAt(2)).getText().toString();
	}

	private static View panelButton(ContentErrorLayout panel, int index) {
		// Child 4 is read as the button row; the tests use index 0 as retry and index 1 as close.
		return ((ViewGroup) panel.getChildAt(4)).getChildAt(index);
	}

	@Test
	public void supplyListFromHomeOpensTheDetailOfARow() {
		login("zhangsan", "zs123456");
		TravelAndApprovalSupplyListActivity screen = homeTap("费用补录", TravelAndApprovalSupplyListActivity.class);
		waitNet();
		ListView rows = screen.findViewById(R.id.travelandapproval_supplylist_listview);
		// Two rows are expected; clicking position 1 must start the detail screen for the second
		// supply number.
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(1);
		Intent intent = nextStarted();
		assertEquals(TravelAndApprovalSupplyDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("FYBL2024050002", intent.getStringExtra("fybldh"));
	}

	@Test
	public void supplyDetailFillsItsFieldsOnceAndOpensTheSupplyForm() {
		login("zhangsan", "zs123456");
		Intent intent = new Intent().putExtra("fybldh", "FYBL2024050002");
		// Keeps the controller instead of using start so the test can later pause and resume the
		// same instance.
		ActivityController<TravelAndApprovalSupplyDetailActivity> controller = Robolectric.buildActivity(TravelAndApprovalSupplyDetailActivity.class, intent).setup();
		waitNet();
		TravelAndApprovalSupplyDetailActivity detail = controller.get();
		assertEquals("费用补录单详情", title(detail, R.id.travelandapproval_supplydetail_topview));
		assertEquals("此单据不需要报销", text(detail, R.id.travelandapproval_supplydetail_needsupply_title_tv));
		assertEquals("锦江酒店", text(detail, R.id.travelandapproval_supplydetail_service_tv));
		assertEquals("酒店加床", text(detail, R.id.travelandapproval_supplydetail_spendtype_tv));
		assertEquals(VeDate.getHotelDate("2024-05-12", true), text(detail, R.id.travelandapproval_supplydetail_happendate_tv));
		assertEquals("SQ2024050001", text(detail, R.id.travelandapproval_supplydetail_applynum_tv));
		// Checks that the loaded detail is also stored on the ApprovalCache singleton, not only
		// shown in the views.
		assertEquals("日常报销", ApprovalCache.getInstance().supplyDetailResponse.getBxlxmc());

		// on return the detail is not fetched again
		server.findBy("supplies", "fybldh", "FYBL2024050002").addProperty("fwsmc", "如家酒店");
		// The server record was changed just before; if the resume fetched the detail again, the
		// service field would show the new name, so keeping the old text proves the data is
		// reused.
		controller.pause().resume();
		waitNet();
		assertEquals("锦江酒店", text(detail, R.id.travelandapproval_supplydetail_service_tv));

		click(detail.findViewById(R.id.travelandapproval_supplydetail_submitbtn));
		Intent form = nextStarted();
		assertEquals(TravelAndApprovalAddSupplyActivity.class.getName(), form.getComponent().getClassName());
		// The form intent carries type 2 and the same supply number, and the detail screen
		// finishes itself once the form is started.
		assertEquals(2, form.getIntExtra("type", 0));
		assertEquals("FYBL2024050002", form.getStringExtra("fybldh"));
		assertTrue(detail.isFinishing());
		// Starts the form from the captured intent to check that it opens with the expected title.
		assertEquals("费用补录", title(start(TravelAndApprovalAddSupplyActivity.class, form), R.id.travelandapproval_addsupply_topview));
	}

	@Test
	public void supplyDetailOfAnUnknownNumberKeepsItsFields() {
		login("zhangsan", "zs123456");
		TravelAndApprovalSupplyDetailActivity detail = start(TravelAndApprovalSupplyDetailActivity.class, new Intent().putExtra("fybldh", "FYBL-NONE"));
		// Reads the field before the network settles; with an unknown number the field must stay
		// the same and no detail reaches the cache.
		String before = text(detail, R.id.travelandapproval_supplydetail_service_tv);
		waitNet();
		assertEquals(before, text(detail, R.id.travelandapproval_supplydetail_service_tv));
		assertNull(ApprovalCache.getInstance().supplyDetailResponse);
	}

	@Test
	public void changeRecordsFromHomeOfAChosenApplication() {
		login("zhangsan", "zs123456");
		IndexActivity home = start(IndexActivity.class, null);
		// Position 11 of the home list starts a chooser for a result instead of a plain activity.
		shadowOf((ListView) home.findViewById(R.id.index_list)).performItemClick(11);
		ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
		EnterpriseExamineNumbersActivity numbers = start(EnterpriseExamineNumbersActivity.class, chooser.intent);
		waitNet();
		shadowOf((ListView) numbers.findViewById(R.id.enterprise_examine_numbers_listview)).performItemClick(0);
		// Passes the chooser's result code and intent back to home as the system would; home then
		// starts the change list with the chosen number.
		shadowOf(home).receiveResult(chooser.intent, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
		Intent changes = nextStarted();
		assertEquals(SQDH, changes.getStringExtra("sqdh"));
		TravelAndApprovalBgActivity host = start(TravelAndApprovalBgActivity.class, changes);
		waitNet();
		ListView rows = list(host);
		// Builds the third row straight from the adapter, so the check does not depend on
		// scrolling or layout.
		View row = rows.getAdapter().getView(2, null, rows);
		assertEquals("BGD2024050003", ((TextView) row.findViewById(R.id.travelandapproval_bg_item_number_tv)).getText().toString());
		assertEquals("审批中", ((TextView) row.findViewById(R.id.travelandapproval_bg_item_status_tv)).getText().toString());
		assertEquals("2024-05-03 11:30", ((TextView) row.findViewById(R.id.travelandapproval_bg_item_time_tv)).getText().toString());
		click(row);
		Intent intent = nextStarted();
		assertEquals("BG003", intent.getStringExtra("bgid"));

		TravelAndApprovalBgActivity record = start(TravelAndApprovalBgActivity.class, intent);
		waitNet();
		// For a "bgid" extra the content container holds the detail fragment, which gets its
		// response under the "BGDX" argument key.
		Fragment shown = record.getSupportFragmentManager().findFragmentById(R.id.travelandapproval_bg_content_layout);
		assertTrue(shown instanceof TravelAndApprovalBgDetailFragment);
		assertEquals("BG003", ((TravelAndApprovalBgDetailResponse) shown.getArguments().getSerializable("BGDX")).getBgid());
	}

	@Test
	public void changeListPagesPastTwentyAndReloadsPageOne() throws Exception {
		login("zhangsan", "zs123456");
		ActivityController<TravelAndApprovalBgActivity> controller = Robolectric.buildActivity(TravelAndApprovalBgActivity.class,
				new Intent().putExtra("sqdh", SQDH)).setup();
		waitNet();
		TravelAndApprovalBgActivity host = controller.get();
		// The first load shows 20 rows; a pull up adds 5 more (25); a second pull up shows the
		// end-of-data toast and adds nothing. The counts match 25 records in pages of 20.
		assertEquals(20, list(host).getAdapter().getCount());
		pull(host, true);
		assertEquals(25, list(host).getAdapter().getCount());
		pull(host, true);
		assertEquals("数据已经加载完毕！", lastToast());
		assertEquals(25, list(host).getAdapter().getCount());
		// A pull down replaces the list with page one again (20), and paging then works again from
		// there.
		pull(host, false);
		assertEquals(20, list(host).getAdapter().getCount());
		pull(host, true);
		assertEquals(25, list(host).getAdapter().getCount());
		// A pause and resume also reloads page one, dropping the second page.
		controller.pause().resume();
		waitNet();
		assertEquals(20, list(host).getAdapter().getCount());
		pull(host, true);
		assertEquals(25, list(host).getAdapter().getCount());
	}

	@Test
	public void changeListWithoutRecordsShowsNoData() {
		login("zhangsan", "zs123456");
		// An application with no change records gets the no-data message and the no_data image in
		// the list's error panel.
		TravelAndApprovalBgActivity host = changes("sqdh", "SQ2024060002");
		ContentErrorLayout panel = errorPanel(host, R.id.bghistory_fragment_error_layout);
		assertEquals(host.getString(R.string.noinfoerror), panelTitle(panel));
		assertEquals(R.mipmap.no_data, shadowOf(((ImageView) panel.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void changeListFailPanelRetriesFromPageOne() throws Exception {
		// No login has happened yet, so the first load fails and the panel shows the service-error
		// text and image.
		TravelAndApprovalBgActivity host = changes("sqdh", SQDH);
		ContentErrorLayout panel = errorPanel(host, R.id.bghistory_fragment_error_layout);
		assertEquals(host.getString(R.string.serviceerror), panelTitle(panel));
		assertEquals(R.mipmap.system_wrong, shadowOf(((ImageView) panel.getChildAt(1)).getDrawable()).getCreatedFromResId());

		login("zhangsan", "zs123456");
		// After login, retry (button 0) loads page one again: the panel hides and 20 rows appear.
		click(panelButton(panel, 0));
		waitNet();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(20, list(host).getAdapter().getCount());
	}

	@Test
	public void changeListFailPanelClosesTheScreen() {
		TravelAndApprovalBgActivity host = changes("sqdh", SQDH);
		// The second panel button closes the host screen instead of retrying.
		click(panelButton(errorPanel(host, R.id.bghistory_fragment_error_layout), 1));
		assertTrue(host.isFinishing());
	}

	@Test
	public void changeDetailShowsItemsUnderTheApplication() {
		login("zhangsan", "zs123456");
		// Loads change BG001: two item rows, each with a field name and its before and after
		// values, plus an application header under them.
		TravelAndApprovalBgActivity host = changes("bgid", "BG001");
		waitNet();
		assertEquals("变更详情", title(host, R.id.travelandapproval_bg_topview));
		ListView items = host.findViewById(R.id.bgdetail_fragment_listview);
		assertEquals(2, items.getAdapter().getCount());
		View row = items.getAdapter().getView(1, null, items);
		assertEquals("目的地", ((TextView) row.findViewById(R.id.travelandapproval_bgdetail_item_name_tv)).getText().toString());
		assertEquals("上海", ((TextView) row.findViewById(R.id.travelandapproval_bgdetail_item_before_tv)).getText().toString());
		assertEquals("杭州", ((TextView) row.findViewById(R.id.travelandapproval_bgdetail_item_after_tv)).getText().toString());
		// The number text adds the approval status in parentheses after the number.
		assertEquals(SQDH + " (审批通过)", text(host, R.id.bgapplyinfo_fragment_applynum_tv));
		assertEquals("张三、李四", text(host, R.id.bgapplyinfo_fragment_applypeople_tv));
		assertEquals("2024-05-10 至 2024-05-14", text(host, R.id.bgapplyinfo_fragment_applydate_tv));
		assertEquals("上海", text(host, R.id.bgapplyinfo_fragment_applycity_tv));
		assertEquals("客户拜访", text(host, R.id.bgapplyinfo_fragment_applystuff_tv));
	}

	@Test
	public void changeWithoutItemsShowsNoDataAndNoHeader() {
		login("zhangsan", "zs123456");
		TravelAndApprovalBgActivity host = changes("bgid", "BG025");
		waitNet();
		ContentErrorLayout panel = errorPanel(host, R.id.bgdetail_fragment_error_layout);
		assertEquals(host.getString(R.string.noinfoerror), panelTitle(panel));
		// With no items the detail panel shows no-data and the header is never inflated, so its
		// view lookup returns null.
		assertNull(host.findViewById(R.id.bgapplyinfo_fragment_applynum_tv));
	}
}
