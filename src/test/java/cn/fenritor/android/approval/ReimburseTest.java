/*
 * Robolectric tests drive the reimbursement form through its selection screens against a stub
 * server, and check both what the form shows and what lands in the server's reimbursements and
 * orders tables. The helpers run in a fixed order: open a child screen from a form tap, tick
 * orders, move to the row-details screen, set amounts, then confirm. That order is required
 * because confirm reuses the intent that open recorded. A second path seeds a saved reimbursement
 * straight into the stub table and opens the form in edit mode on it. Row contents are compared as
 * strings built from each group fragment's row views.
 */
package cn.fenritor.android.approval;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.approval.activity.TravelAndApprovalGenerateDetailActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalMyTravelActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewReimbursementApplyListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalRelateBorrowListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalSpendListActivity;
import cn.fenritor.android.approval.adapter.TravelAndApprovalMytravelAdapter;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.approval.fragment.TravelAndApprovalReimburseItemFragment;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.ticket.activity.TicketDetailsPictureInfoActivity;
import cn.fenritor.stub.StubServer;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * TestSupport supplies login, homeTap, click, start, nextStarted, waitNet, lastToast, the stub
 * server and a text lookup that takes a displayed string and returns a view, or null when no view
 * shows that text.
 */
public class ReimburseTest extends TestSupport {
	/**
	 * The form under test; newForm and openSaved set it, and the edit tests replace it with the
	 * screen started by the 修改 button.
	 */
	private TravelAndApprovalNewAddReimburseActivity form;
	/**
	 * Intent of the last child screen started through open; confirm passes it back to the form as
	 * the request intent, so open must run before confirm.
	 */
	private Intent childIntent;

	/**
	 * Throws a ClassCastException if the id names a view that is not a TextView, and a
	 * NullPointerException if the id is not in the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The fragment's own view (the support library wraps it). */
	private static ViewGroup list(TravelAndApprovalReimburseItemFragment f) {
		// The first child of the fragment's root is the container whose children are the rows;
		// collapsing a group hides this container.
		return (ViewGroup) ((ViewGroup) f.getView()).getChildAt(0);
	}

	/** The rows of a group as "type|trip|amount[|删除]". */
	private static List<String> rows(TravelAndApprovalReimburseItemFragment f) {
		// Each row's cells are joined with '|'; rows with a delete cell give four parts and
		// read-only rows three, as in "[火车票|上海-杭州|¥120]".
		List<String> rows = new ArrayList<>();
		ViewGroup list = list(f);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				// Every cell is cast to TextView, so a row holding any other kind of view fails
				// here.
				sb.append(j == 0 ? "" : "|").append(((TextView) row.getChildAt(j)).getText());
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	/**
	 * Logs in, opens the form from the home entry with this title, and waits for the startup
	 * requests before the tests read fields such as the applicant line.
	 */
	private void newForm(String entry) {
		login("zhangsan", "zs123456");
		form = homeTap(entry, TravelAndApprovalNewAddReimburseActivity.class);
		waitNet();
	}

	/** Taps a view of the form and starts the selection screen it asks for. */
	private <T extends Activity> T open(int id, Class<T> cls) {
		// The tap must start exactly the expected screen; that screen is started with the recorded
		// intent, so extras such as "type" reach it.
		click(form.findViewById(id));
		childIntent = nextStarted();
		assertEquals(cls.getName(), childIntent.getComponent().getClassName());
		T screen = start(cls, childIntent);
		waitNet();
		return screen;
	}

	/** Checks the orders with these mxid on an order list screen. */
	private void check(TravelAndApprovalMyTravelActivity screen, String... mxids) {
		// For each mxid, every adapter position is scanned and the matching row's check image is
		// clicked on a freshly built row view. A click toggles the tick, so naming an mxid twice
		// unticks it: the total drops from 3130 to 2630 when MX006 is clicked again.
		ListView list = screen.findViewById(R.id.travelandapproval_mytravel_listview);
		TravelAndApprovalMytravelAdapter adapter = (TravelAndApprovalMytravelAdapter) list.getAdapter();
		for (String mxid : mxids) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (mxid.equals(adapter.getItem(i).getMxid())) {
					click(adapter.getView(i, null, list).findViewById(R.id.travelandapproval_mytravel_check_img));
				}
			}
		}
	}

	/**
	 * Taps the list screen's next button, checks that the row-details screen was requested, and
	 * starts it from that intent.
	 */
	private TravelAndApprovalGenerateDetailActivity next(Activity screen, int buttonId) {
		click(screen.findViewById(buttonId));
		Intent intent = nextStarted();
		assertEquals(TravelAndApprovalGenerateDetailActivity.class.getName(), intent.getComponent().getClassName());
		return start(TravelAndApprovalGenerateDetailActivity.class, intent);
	}

	/**
	 * Setting the text fires the field's text listeners, which is how amountCannotExceedTheInvoice
	 * gets its limit toast and corrected value.
	 */
	private static void amount(Activity detail, String value) {
		((EditText) detail.findViewById(R.id.travel_approval_reimbursement_price_content)).setText(value);
	}

	/** Confirms the row details and hands the result to the form as the app does. */
	private void confirm(TravelAndApprovalGenerateDetailActivity detail, Activity list) {
		// Confirming must finish both the details screen and the list that opened it, and must
		// leave resultCode 200 in ApprovalCache.
		click(detail.findViewById(R.id.travelandapproval_generatedetail_confirm_btn));
		assertTrue(detail.isFinishing());
		assertTrue(list.isFinishing());
		assertEquals(200, ApprovalCache.getInstance().resultCode);
		// The form gets RESULT_CANCELED with no data. The rows the tests then see on the form
		// therefore do not come from this result's intent.
		shadowOf(form).receiveResult(childIntent, Activity.RESULT_CANCELED, null);
		waitNet();
	}

	/** Traffic rows from the spend list: train pj 120 asked 100, car pj 60 asked 50. */
	private void addTraffic() {
		// Ticks MX002 and MX003, asks 100 on the first row and, after moving to the second row,
		// 50. With invoice prices 120 and 60, the traffic head is saved as asked 150.0 against
		// invoice 180.0.
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX002", "MX003");
		TravelAndApprovalGenerateDetailActivity detail = next(spend, R.id.travelandapproval_mytravel_next_btn);
		amount(detail, "100");
		click(detail.findViewById(R.id.travelandapproval_generatedetail_next_tv));
		amount(detail, "50");
		confirm(detail, spend);
	}

	private void save(String button) {
		// Clicks the form view showing this label, such as 存为草稿 or 直接送审, and waits for the save
		// requests.
		click(text(form, button));
		waitNet();
	}

	private JsonArray stored() {
		// The stub's reimbursements table; storeSaved adds to it, and the form then reads that
		// record back.
		return server.table("reimbursements");
	}

	private String bxzt(String mxid) {
		// bxzt of the order with this mxid in the stub's orders table; the tests compare it with
		// 已报销 and 未报销.
		return StubServer.str(server.findBy("orders", "mxid", mxid), "bxzt");
	}

	/** A saved reimbursement of zhangsan: a train row and a borrow offset row, heads 120.0 and 80.5. */
	private void storeSaved() {
		// The heads sum as 120.0 + 80.5 = 200.5, the stored sqbxzje, and the invoice totals sum as
		// 130 + 500 = 630, the stored zfy; the two rows refer to orders MX002 and MX006 through
		// tkno.
		stored().add(JsonParser.parseString("{bxdh:'BX9001',bxlx:'99004',applicant:'zhangsan',cxrxm:'张三',bmmc:'销售一部',"
				+ "spzt:'0',djztmc:'未送审',djztzw:'未送审',approvers:[],current:0,handled:[],records:[],bpmid:'BPM9001',zfy:'630.0',sqbxzje:'200.5',"
				+ "bxbtjh:[{bxxm:'1',fpfy:'130.0',sqbxfy:'120.0'},{bxxm:'3',fpfy:'500.0',sqbxfy:'80.5'}],"
				+ "bxmxjh:[{yelx:'06001',xcxx:'上海-杭州',fyje:'130',bxje:'120',fyfsrq:'2024-05-11',ywdh:'DD2024051102',tkno:'MX002',bxfpjh:[]},"
				+ "{yelx:'99003',xcxx:'差旅借款',fyje:'500',bxje:'80.5',fyfsrq:'2024-05-06',ywdh:'JZ2024050006',tkno:'MX006',bxfpjh:[]}]}").getAsJsonObject());
	}

	private void openSaved() {
		// Login and seeding come before start, because the form reads BX9001 from the server
		// during startup; isEdit, ddbh and MODEL 1 are the extras that open it on that record.
		login("zhangsan", "zs123456");
		storeSaved();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAndApprovalNewAddReimburseActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("ddbh", "BX9001");
		intent.putExtra("MODEL", 1);
		form = start(TravelAndApprovalNewAddReimburseActivity.class, intent);
		waitNet();
	}

	private String photo(String name) throws Exception {
		// Writes an 8x8 PNG into the app cache directory and returns its absolute path, so the
		// upload in saveUploadsPhotosOnceAndMarksOrders has a real file to send.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * An empty new form has no rows in any group; saving a draft is refused with a toast and
	 * stores nothing, and the 日常报销 entry hides the application-and-trip block.
	 */
	@Test
	public void newReimbursementFromHome() {
		newForm("差旅报销");
		assertNotNull(text(form, "新增报销单"));
		assertEquals("张三(销售一部)", text(form, R.id.travelandapproval_reimbursement_people_tv));
		assertTrue(form.findViewById(R.id.travelandapproval_reimbursement_applyandtravel_layout).isShown());
		assertTrue(rows(form.trafficFragment).isEmpty() && rows(form.liveFragment).isEmpty() && rows(form.otherFragment).isEmpty());
		assertNotNull(text(form, "直接送审"));
		save("存为草稿");
		assertEquals("还未添加任何报销明细！", lastToast());
		assertEquals(0, stored().size());

		form = homeTap("日常报销", TravelAndApprovalNewAddReimburseActivity.class);
		assertFalse(form.findViewById(R.id.travelandapproval_reimbursement_applyandtravel_layout).isShown());
	}

	/**
	 * The spend list opens with type 1 and four orders, and that first screen is finished unused
	 * so addTraffic can open its own. The draft's first head then has bxxm 1, asked 150.0 (100 +
	 * 50) and invoice 180.0 (120 + 60).
	 */
	@Test
	public void spendListRowsLandInTheirGroupWithTotals() {
		newForm("差旅报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		assertEquals(1, childIntent.getIntExtra("type", 0));
		ListView list = spend.findViewById(R.id.travelandapproval_mytravel_listview);
		assertEquals(4, list.getAdapter().getCount());
		spend.finish();
		addTraffic();
		assertEquals("[火车票|上海-杭州|¥100|删除, 用车|专车 杭州东站-西湖区文三路|¥50|删除]", rows(form.trafficFragment).toString());
		assertEquals("¥150", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
		save("存为草稿");
		JsonObject head = StubServer.arr(stored().get(0).getAsJsonObject(), "bxbtjh").get(0).getAsJsonObject();
		assertEquals("1 150.0 180.0", head.get("bxxm").getAsString() + " " + head.get("sqbxfy").getAsString() + " " + head.get("fpfy").getAsString());
	}

	@Test
	public void myTravelChecksOrdersAndEachDdlxLandsInItsGroup() {
		newForm("差旅报销");
		TravelAndApprovalMyTravelActivity travel = open(R.id.travelandapproval_reimbursement_timetravel_layout, TravelAndApprovalMyTravelActivity.class);
		ListView list = travel.findViewById(R.id.travelandapproval_mytravel_listview);
		// Seven orders show; row 6 is already reimbursed and hides its check image.
		assertEquals(7, list.getAdapter().getCount());
		View reimbursed = list.getAdapter().getView(6, null, list);
		assertEquals(View.INVISIBLE, reimbursed.findViewById(R.id.travelandapproval_mytravel_check_img).getVisibility());
		// Passing that row view back as convertView for row 0 must make the check visible again,
		// so a recycled view carries no hidden state over.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, reimbursed, list).findViewById(R.id.travelandapproval_mytravel_check_img).getVisibility());
		// Ticking all six open orders totals 3130; MX006 is 500, so unticking it gives 2630, and
		// ticking it again brings it back before next.
		check(travel, "MX001", "MX002", "MX003", "MX004", "MX005", "MX006");
		assertEquals("合计：¥3130", text(travel, R.id.travelandapproval_mytravel_price_tv));
		check(travel, "MX006");
		assertEquals("合计：¥2630", text(travel, R.id.travelandapproval_mytravel_price_tv));
		check(travel, "MX006");
		confirm(next(travel, R.id.travelandapproval_mytravel_next_btn), travel);

		// Each order lands in the group of its kind: traffic 1200 + 120 + 60, the 酒店 row 900,
		// other 350 + 500, 3130 in all, and the 500 borrow row is also shown as the borrow amount.
		assertEquals("[飞机票|北京-上海|¥1200|删除, 火车票|上海-杭州|¥120|删除, 用车|专车 杭州东站-西湖区文三路|¥60|删除]", rows(form.trafficFragment).toString());
		assertEquals("[酒店|上海锦江饭店 2晚|¥900|删除]", rows(form.liveFragment).toString());
		assertEquals("[签证|日本签证|¥350|删除, 借支|差旅借款|¥500|删除]", rows(form.otherFragment).toString());
		assertEquals("¥3130", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
		assertTrue(form.findViewById(R.id.travelandapproval_reimbursement_applyprice_layout).isShown());
		assertEquals("¥500", text(form, R.id.travelandapproval_reimbursement_borrowprice_tv));
	}

	@Test
	public void applicationOrdersAreChosenWithTheirApplication() {
		newForm("差旅报销");
		TravelAndApprovalNewReimbursementApplyListActivity apply = open(R.id.travelandapproval_reimbursement_applylist_layout, TravelAndApprovalNewReimbursementApplyListActivity.class);
		// The screen lists the application with its orders; 广州-北京 ¥860 must not appear, so the
		// lookup returns null for it.
		assertNotNull(text(apply, "SQ2024050001  客户拜访  预算¥5000"));
		assertNull(text(apply, "广州-北京  ¥860"));
		CheckBox hotel = (CheckBox) text(apply, "上海 全季酒店 4晚  ¥1600");
		hotel.performClick();
		assertTrue(hotel.isChecked());
		// After confirm, ApprovalCache.sqdjh holds just the chosen application, SQ2024050001, and
		// the hotel row sits in liveFragment.
		confirm(next(apply, R.id.travelandapproval_applylist_next_btn), apply);
		assertEquals(1, ApprovalCache.getInstance().sqdjh.size());
		assertEquals("SQ2024050001", ApprovalCache.getInstance().sqdjh.get(0).getSqdh());
		assertEquals("[酒店|上海 全季酒店 4晚|¥1600|删除]", rows(form.liveFragment).toString());
		// A row opened from a new form carries TAG 5; deleting its single row is refused, and pick
		// adds a tile even for a path with no file behind it.
		click(list(form.liveFragment).getChildAt(0));
		Intent row = nextStarted();
		assertEquals(5, row.getIntExtra("TAG", 0));
		TravelAndApprovalGenerateDetailActivity detail = start(TravelAndApprovalGenerateDetailActivity.class, row);
		click(detail.findViewById(R.id.travel_approval_createdetail_delete_img));
		assertEquals("至少保留一个行程", lastToast());
		pick(detail, "/sdcard/d.png");
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.travel_approval_createdetail_pictrue_layout)).getChildCount());
	}

	private static void pick(TravelAndApprovalGenerateDetailActivity detail, String... photos) {
		// Hands the detail content fragment a picker result directly, with request code 233,
		// RESULT_OK and the paths under SELECTED_PHOTOS; the tests show one tile added per path.
		detail.getSupportFragmentManager().findFragmentById(R.id.travelandapproval_generatedetail_content_layout).onActivityResult(233,
				Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photos))));
	}

	@Test
	public void rowDetailsPageEditDeleteAndPhotos() throws Exception {
		newForm("差旅报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX001", "MX002", "MX003");
		TravelAndApprovalGenerateDetailActivity detail = next(spend, R.id.travelandapproval_mytravel_next_btn);
		// Three rows start at 1/3 with previous disabled, and each amount is prefilled from its
		// order.
		assertEquals("1/3", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		assertFalse(detail.findViewById(R.id.travelandapproval_generatedetail_previous_tv).isEnabled());
		assertEquals("1200", text(detail, R.id.travel_approval_reimbursement_price_content));
		((EditText) detail.findViewById(R.id.travel_approval_createdetail_note_edit)).setText("会议");
		click(detail.findViewById(R.id.travelandapproval_generatedetail_next_tv));
		assertEquals("2/3", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		assertEquals("120", text(detail, R.id.travel_approval_reimbursement_price_content));
		// Notes are kept per row: row 2 starts empty even though row 1 has one.
		assertEquals("", text(detail, R.id.travel_approval_createdetail_note_edit));
		// Deleting row 2 of 3 leaves 1/2 and shows row 1 again, with its note.
		click(detail.findViewById(R.id.travel_approval_createdetail_delete_img));
		assertEquals("1/2", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		assertEquals("会议", text(detail, R.id.travel_approval_createdetail_note_edit));

		click(detail.findViewById(R.id.travel_approval_createdetail_pictrue_img));
		assertTrue(nextStarted().getComponent().getClassName().endsWith("PhotoPickerActivity"));
		pick(detail, photo("a.png"), photo("b.png"));
		ViewGroup tiles = detail.findViewById(R.id.travel_approval_createdetail_pictrue_layout);
		assertEquals(2, tiles.getChildCount());
		click(tiles.getChildAt(0).findViewById(R.id.phote_item_img));
		// Tapping a tile opens the picture viewer with both pictures of the row.
		Intent viewer = nextStarted();
		assertEquals(TicketDetailsPictureInfoActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("报销凭证", viewer.getStringExtra("TOP_VALUE"));
		assertEquals(2, ((List<?>) viewer.getSerializableExtra("SceneryDetailsPictures")).size());
		// Removing a tile moves the next one to index 0, so two deletes at index 0 empty the
		// layout.
		click(tiles.getChildAt(0).findViewById(R.id.photo_item_delete_img));
		click(tiles.getChildAt(0).findViewById(R.id.photo_item_delete_img));
		assertEquals(0, tiles.getChildCount());

		amount(detail, "");
		// With an empty amount, next keeps the count at 1/2, and confirm is refused with a toast
		// that leaves the screen open.
		click(detail.findViewById(R.id.travelandapproval_generatedetail_next_tv));
		assertEquals("1/2", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		click(detail.findViewById(R.id.travelandapproval_generatedetail_confirm_btn));
		assertEquals("请填写报销金额", lastToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void amountCannotExceedTheInvoice() {
		newForm("差旅报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX002");
		TravelAndApprovalGenerateDetailActivity detail = next(spend, R.id.travelandapproval_mytravel_next_btn);
		// A lone dot, which is not a number, is set first; the test only goes on if that input
		// raises no exception.
		amount(detail, ".");
		// MX002's limit is 120, so 130 is replaced by "120.0", and the toast prints the limit with
		// six decimals.
		amount(detail, "130");
		assertEquals("不能超过120.000000元", lastToast());
		assertEquals("120.0", text(detail, R.id.travel_approval_reimbursement_price_content));
	}

	@Test
	public void lastRowIsKeptAndTheCountStays() {
		newForm("差旅报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX002");
		TravelAndApprovalGenerateDetailActivity detail = next(spend, R.id.travelandapproval_mytravel_next_btn);
		click(detail.findViewById(R.id.travel_approval_createdetail_delete_img));
		assertEquals("至少保留一个行程", lastToast());
		assertEquals("1/1", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		assertEquals(1, detail.number);
	}

	@Test
	public void groupsCollapseAndRemovedRowLowersTheTotal() {
		newForm("差旅报销");
		addTraffic();
		ViewGroup rowsView = list(form.trafficFragment);
		// The traffic pull layout toggles the row container between GONE and VISIBLE; deleting the
		// ¥100 row then leaves ¥50 as the total.
		click(form.findViewById(R.id.travelandapproval_reimbursement_traffic_pull_layout));
		assertEquals(View.GONE, rowsView.getVisibility());
		click(form.findViewById(R.id.travelandapproval_reimbursement_traffic_pull_layout));
		assertEquals(View.VISIBLE, rowsView.getVisibility());
		click(text(rowsView.getChildAt(0), "删除"));
		assertEquals("[用车|专车 杭州东站-西湖区文三路|¥50|删除]", rows(form.trafficFragment).toString());
		assertEquals("¥50", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
	}

	@Test
	public void saveUploadsPhotosOnceAndMarksOrders() throws Exception {
		newForm("差旅报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX002", "MX003");
		TravelAndApprovalGenerateDetailActivity detail = next(spend, R.id.travelandapproval_mytravel_next_btn);
		pick(detail, photo("c.png"));
		confirm(detail, spend);
		save("存为草稿");
		assertEquals(1, stored().size());
		JsonObject doc = stored().get(0).getAsJsonObject();
		assertEquals(2, StubServer.arr(doc, "bxmxjh").size());
		String url = StubServer.str(StubServer.arr(StubServer.arr(doc, "bxmxjh").get(0).getAsJsonObject(), "bxfpjh").get(0).getAsJsonObject(), "url");
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		// Only the saved orders become 已报销 and MX001 stays 未报销; the form then finishes with result
		// 200.
		assertEquals("已报销", bxzt("MX002"));
		assertEquals("未报销", bxzt("MX001"));
		assertEquals(200, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	@Test
	public void noteOfAnEditedRowIsSaved() {
		openSaved();
		click(text(form, "修改"));
		form = start(TravelAndApprovalNewAddReimburseActivity.class, nextStarted());
		click(list(form.trafficFragment).getChildAt(0));
		// The row tap is read as a for-result request, so the same intent can go to receiveResult
		// with the detail's code 200 and result intent; the edited note must then reach the saved
		// row as bz.
		Intent row = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(4, row.getIntExtra("TAG", 0));
		TravelAndApprovalGenerateDetailActivity detail = start(TravelAndApprovalGenerateDetailActivity.class, row);
		((EditText) detail.findViewById(R.id.travel_approval_createdetail_note_edit)).setText("出租");
		click(detail.findViewById(R.id.travelandapproval_generatedetail_confirm_btn));
		shadowOf(form).receiveResult(row, 200, shadowOf(detail).getResultIntent());
		save("存为草稿");
		assertEquals("出租", StubServer.str(StubServer.arr(stored().get(0).getAsJsonObject(), "bxmxjh").get(0).getAsJsonObject(), "bz"));
	}

	@Test
	public void twoRowsSaveOneReimbursement() {
		newForm("日常报销");
		addTraffic();
		save("存为草稿");
		assertEquals(1, stored().size());
		assertEquals("99006", StubServer.str(stored().get(0).getAsJsonObject(), "bxlx"));
	}

	@Test
	public void directSendOfNewReimbursementOpensApproval() {
		newForm("日常报销");
		TravelAndApprovalSpendListActivity spend = open(R.id.travelandapproval_reimbursement_trafficadd_img, TravelAndApprovalSpendListActivity.class);
		check(spend, "MX002");
		confirm(next(spend, R.id.travelandapproval_mytravel_next_btn), spend);
		// Sending directly stores the record first and then shows the approval dialog.
		save("直接送审");
		assertEquals(1, stored().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Contact approver = new Contact();
		approver.setClkid("M002");
		approver.setXm("李四");
		ArrayList<Contact> contacts = new ArrayList<>();
		contacts.add(approver);
		// The approver choice is injected through onActivityResult with the chooser's request code
		// and a one-contact list; submitting sets spzt to "1" and finishes the form.
		form.onActivityResult(CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE, Activity.RESULT_OK, new Intent().putExtra("contacts", contacts));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.approval_send_submit_btn));
		waitNet();
		assertEquals("1", StubServer.str(stored().get(0).getAsJsonObject(), "spzt"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void detailShowsTheSavedReimbursement() {
		openSaved();
		// The saved record shows read-only rows without a delete cell and the state in brackets;
		// the total is 120 + 80.5 = 200.5, and the 80.5 borrow is also shown as the discount.
		assertNotNull(text(form, "报销单详情"));
		assertEquals("BX9001", text(form, R.id.travelandapproval_reimbursement_num_tv));
		assertEquals("(未送审)", text(form, R.id.travelandapproval_reimbursement_state_tv));
		assertEquals("张三(销售一部)", text(form, R.id.travelandapproval_reimbursement_people_tv));
		assertEquals("[火车票|上海-杭州|¥120]", rows(form.trafficFragment).toString());
		assertEquals("[借支|差旅借款|¥80.5]", rows(form.otherFragment).toString());
		assertEquals("¥200.5", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
		assertEquals("¥80.5", text(form, R.id.travelandapproval_reimbursement_discountprice_tv));
		assertNotNull(text(form, "送审"));

		click(list(form.trafficFragment).getChildAt(0));
		Intent row = nextStarted();
		// A row opened from this read-only detail has TAG 3, counts rows across all groups (1/2),
		// locks the amount and hides confirm.
		assertEquals(3, row.getIntExtra("TAG", 0));
		TravelAndApprovalGenerateDetailActivity detail = start(TravelAndApprovalGenerateDetailActivity.class, row);
		assertEquals("1/2", text(detail, R.id.travelandapproval_generatedetail_count_tv));
		assertFalse(detail.findViewById(R.id.travel_approval_reimbursement_price_content).isEnabled());
		assertFalse(detail.findViewById(R.id.travelandapproval_generatedetail_confirm_btn).isShown());

		click(form.findViewById(R.id.travelandapproval_reimbursement_detail_tv));
		TravelAndApprovalRelateBorrowListActivity borrows = start(TravelAndApprovalRelateBorrowListActivity.class, nextStarted());
		// The borrow list holds only the borrow row JZ2024050006.
		ListView list = borrows.findViewById(R.id.travelandapproval_relateborrow_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("JZ2024050006", ((TravelAndApprovalReimburseDetailBodyinfos) list.getAdapter().getItem(0)).getYwdh());
	}

	@Test
	public void detailLinkBeforeTheDetailLoads() {
		login("zhangsan", "zs123456");
		server.stop();
		form = start(TravelAndApprovalNewAddReimburseActivity.class, new Intent().putExtra("isEdit", true).putExtra("ddbh", "BX9001"));
		waitNet();
		click(form.findViewById(R.id.travelandapproval_reimbursement_detail_tv));
		assertEquals(TravelAndApprovalRelateBorrowListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void editSavesTheRowsWithUpdate() {
		openSaved();
		click(text(form, "修改"));
		Intent intent = nextStarted();
		assertEquals(1, intent.getIntExtra("tag", 0));
		form = start(TravelAndApprovalNewAddReimburseActivity.class, intent);
		assertNotNull(text(form, "修改报销单"));
		assertEquals("¥200.5", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
		assertEquals("[火车票|上海-杭州|¥120|删除]", rows(form.trafficFragment).toString());
		click(text(list(form.otherFragment).getChildAt(0), "删除"));
		save("存为草稿");
		assertEquals(1, stored().size());
		JsonObject doc = stored().get(0).getAsJsonObject();
		assertEquals(1, StubServer.arr(doc, "bxmxjh").size());
		double heads = 0;
		for (JsonElement head : StubServer.arr(doc, "bxbtjh")) {
			heads += head.getAsJsonObject().get("sqbxfy").getAsDouble();
		}
		// String.valueOf(double) prints whole amounts as "120.0", so sqbxzje must be stored in
		// that same form and equal the sum of the remaining heads' sqbxfy.
		assertEquals(String.valueOf(heads), StubServer.str(doc, "sqbxzje"));
		// The removed row's order MX006 goes back to 未报销, while the kept row's MX002 reads 已报销.
		assertEquals("未报销", bxzt("MX006"));
		assertEquals("已报销", bxzt("MX002"));
	}

	@Test
	public void headsCountOnceOnEveryReload() {
		openSaved();
		form.doRequest();
		waitNet();
		assertEquals("¥200.5", text(form, R.id.travelandapproval_reimbursement_applyallprice_tv));
	}
}
