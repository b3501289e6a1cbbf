/*
 * Exercises the borrow form's validation, application link, attachments, list, detail, editing and
 * yearly totals through the app's screens. Tests that only need an existing borrow seed it
 * straight into the server's borrows table with borrow(), while form tests fill the form through
 * fill and pickTypeAndReason and read the saved row back with last(). openEdit keeps the intent
 * that started the edit form in editIntent, so a test can later hand the form's result back to the
 * detail. The attachment tests share ApprovalCache's piclist with the screens, and TestSupport
 * clears that cache before each test.
 */
package cn.fenritor.android.approval;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowDetailActivity;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowReimbursementActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddApplyActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddBorrowActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalBorrowListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalEnclosureActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalProcessActivity;
import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.commoncache.CacheData;
import cn.fenritor.android.cache.dbcache.DBManager;
import cn.fenritor.android.commonly.activity.EnterpriseExamineNumbersActivity;
import cn.fenritor.android.index.activity.MembercentCostcentreActivity;
import cn.fenritor.android.libary.customview.swipeview.SwipeView;
import cn.fenritor.android.libary.photo.PhotoPicker;
import cn.fenritor.stub.StubServer;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** zhangsan's borrows: form, application, attachments, list, detail and yearly balance. */
public class BorrowTest extends TestSupport {

	@Test
	public void newBorrowFromHomeIsSavedAndCloses() {
		login("zhangsan", "zs123456");
		// The form opened from the home entry comes with the logged-in member's name filled in.
		TravelAndApprovalAddBorrowActivity add = homeTap("新增借支", TravelAndApprovalAddBorrowActivity.class);
		assertNotNull(text(add, "新增借支单"));
		assertEquals("张三", tv(add, R.id.travelandapproval_addnewborrow_people_tv));
		tap(add, R.id.travelandapproval_addnewborrow_borrowtype_tv);
		ListView types = find(latestDialog(), ListView.class);
		assertEquals("差旅费用借支单", types.getItemAtPosition(0));
		// The second entry is chosen from both the type and the reason lists, and the stored jzlx
		// and jzsy values come from those choices.
		shadowOf(types).performItemClick(1);
		tap(add, R.id.travelandapproval_addnewborrow_borrowthing_tv);
		shadowOf(find(latestDialog(), ListView.class)).performItemClick(1);
		assertEquals("会议费用", tv(add, R.id.travelandapproval_addnewborrow_borrowthing_tv));
		fill(add, "800", "会议借款");
		click(text(add, "保存"));
		waitNet();
		assertEquals("保存成功！", lastToast());
		assertTrue(add.isFinishing());
		assertEquals(200, shadowOf(add).getResultCode());
		// The newest stored borrow is the one this save produced.
		JsonObject saved = last();
		assertEquals("99005", StubServer.str(saved, "jzlx"));
		assertEquals("JZSY02", StubServer.str(saved, "jzsy"));
		assertEquals("800", StubServer.str(saved, "jkje"));
		// Opening the form a second time must leave CacheData.Contacts at one entry, not add the
		// same entry again.
		homeTap("新增借支", TravelAndApprovalAddBorrowActivity.class);
		assertEquals(1, CacheData.Contacts.size());
	}

	@Test
	public void saveAsksForTypeReasonAmountAndNoteInTurn() {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = start(TravelAndApprovalAddBorrowActivity.class, new Intent());
		// Each press of 保存 must report only the first missing field, so the loop fills that field
		// before the next press: type, reason, amount, then note.
		String[] toasts = {"请选择借支类型", "请选择借支事由", "请填写借款金额", "请填写借支说明"};
		for (int i = 0; i < toasts.length; i++) {
			click(text(add, "保存"));
			assertEquals(toasts[i], lastToast());
			// On rounds 0 and 1 the first list entry is picked. Round 2 gives an amount of 100 and
			// leaves the note empty, so round 3 stops at the note and fills nothing.
			if (i < 2) {
				click(add.findViewById(i == 0 ? R.id.travelandapproval_addnewborrow_borrowtype_tv : R.id.travelandapproval_addnewborrow_borrowthing_tv));
				shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
			} else if (i == 2) {
				fill(add, "100", "");
			}
		}
		// None of the refused saves reached the server.
		assertEquals(0, server.table("borrows").size());
	}

	@Test
	public void linkedApplicationShowsNumberAndBudget() {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = homeTap("新增借支", TravelAndApprovalAddBorrowActivity.class);
		// The first of the two applications is linked, and its number and budget text fill the
		// form.
		linkApplication(add);
		assertEquals("SQ2024050001", tv(add, R.id.travelandapproval_addnewborrow_applynum_tv));
		assertEquals("客户拜访，费用预算为：5000元", tv(add, R.id.travelandapproval_addnewborrow_travelandbudget_tv));
		// With fyys removed from the stored application, linking again must leave the budget text
		// empty, not keep the earlier value.
		server.findBy("applications", "sqdh", "SQ2024050001").remove("fyys");
		linkApplication(add);
		assertEquals("", tv(add, R.id.travelandapproval_addnewborrow_travelandbudget_tv));
	}

	@Test
	public void amountAboveTheBudgetIsRefusedAndAtTheBudgetSaved() {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = start(TravelAndApprovalAddBorrowActivity.class, new Intent());
		linkApplication(add);
		pickTypeAndReason(add);
		// 5000.5 is above the linked budget of 5000, so the form refuses it with a toast and
		// stores nothing. 5000 equals the budget and is saved, so the check is strictly greater
		// than.
		fill(add, "5000.5", "上海出差");
		click(text(add, "保存"));
		assertEquals("借款金额不能大于费用预算", lastToast());
		assertEquals(0, server.table("borrows").size());
		fill(add, "5000", "上海出差");
		click(text(add, "保存"));
		waitNet();
		// The saved row carries the linked application's sqdh and its clsx.
		assertEquals("SQ2024050001", StubServer.str(last(), "sqdh"));
		assertEquals("客户拜访", StubServer.str(last(), "clsx"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void addedPictureIsUploadedListedAndSavedWithTheBorrow() throws Exception {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = homeTap("新增借支", TravelAndApprovalAddBorrowActivity.class);
		// Tag 0 marks the attachment screen as opened from a new form.
		TravelAndApprovalEnclosureActivity enclosure = enclosure(add, 0);
		tap(enclosure, R.id.travelandapproval_enclosure_add_btn);
		// The add button starts the photo picker for a result. The test answers it as the picker
		// would, with RESULT_OK and one file path under SELECTED_PHOTOS.
		ShadowActivity.IntentForResult picker = shadowOf(enclosure).getNextStartedActivityForResult();
		assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
		shadowOf(enclosure).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Arrays.asList(photo("a.png")))));
		// waitNet lets the upload finish, after which the cached item's scdz points at the local
		// server.
		waitNet();
		ListView list = enclosure.findViewById(R.id.travelandapproval_enclosure_listview);
		assertEquals(1, list.getAdapter().getCount());
		TravelAndApprovalAddpicinfos pic = ApprovalCache.getInstance().piclist.get(0);
		assertTrue(pic.getScdz().startsWith("http://127.0.0.1"));
		// row() builds a fresh row through the adapter, and its listeners act on the same data.
		View row = row(list, 0);
		assertEquals("a.png", ((TextView) row.findViewById(R.id.enclosure_tv)).getText().toString());
		click(row.findViewById(R.id.enclosure_layout));
		// A tap on a picture that was just picked on the device opens it at once with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		enclosure.finish();
		pickTypeAndReason(add);
		fill(add, "300", "附件借支");
		click(text(add, "保存"));
		waitNet();
		// After the attachment screen closes, the form saves the cached item. The stored
		// attachment keeps its name and upload address and gets an id.
		JsonObject fj = StubServer.arr(last(), "fjjh").get(0).getAsJsonObject();
		assertEquals("a.png", StubServer.str(fj, "fjrealname"));
		assertEquals(pic.getScdz(), StubServer.str(fj, "scdz"));
		assertNotNull(StubServer.str(fj, "id"));
	}

	@Test
	public void deleteOnANewBorrowDropsTheAttachmentFromBothLists() {
		// No login or server is used: the same two in-memory items seed both the cache and the
		// piclist extra.
		TravelAndApprovalAddpicinfos a = pic("a.jpg"), b = pic("b.jpg");
		ApprovalCache.getInstance().piclist = new ArrayList<TravelAndApprovalAddpicinfos>(Arrays.asList(a, b));
		TravelAndApprovalEnclosureActivity enclosure = start(TravelAndApprovalEnclosureActivity.class,
				new Intent().putExtra("tag", 0).putExtra("piclist", new ArrayList<TravelAndApprovalAddpicinfos>(Arrays.asList(a, b))));
		ListView list = enclosure.findViewById(R.id.travelandapproval_enclosure_listview);
		View first = row(list, 0);
		SwipeView swipe = first.findViewById(R.id.enclosure_swipview);
		// The row gets an exact width of 800 px before open(), and the swipe's scroll offset must
		// then be positive.
		first.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
		swipe.open();
		assertTrue(swipe.getScrollX() > 0);
		// Delete drops the item from both the adapter and the cache. On a new form its opt stays
		// null, while in the editing case it becomes "2".
		click(first.findViewById(R.id.enclosure_delete_tv));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Arrays.asList(b), ApprovalCache.getInstance().piclist);
		assertNull(a.getOpt());
		// the row that moves into its place starts closed
		list.getAdapter().getView(0, first, list);
		assertEquals(0, swipe.getScrollX());
	}

	@Test
	public void deleteWhileEditingMarksTheStoredAttachmentAndSavesWithoutIt() throws Exception {
		login("zhangsan", "zs123456");
		// The stored borrow is unsent and has one attachment already on the server.
		String jzid = borrow("zhangsan", "0", attachment("FJ1", "ticket.jpg"));
		TravelAndApprovalAddBorrowActivity edit = openEdit(detail(jzid));
		// Tag 1 marks the attachment screen as opened from the edit form.
		TravelAndApprovalEnclosureActivity enclosure = enclosure(edit, 1);
		ListView list = enclosure.findViewById(R.id.travelandapproval_enclosure_listview);
		TravelAndApprovalAddpicinfos stored = (TravelAndApprovalAddpicinfos) list.getAdapter().getItem(0);
		click(row(list, 0).findViewById(R.id.enclosure_delete_tv));
		// A stored attachment is marked with opt "2" instead of being dropped from the adapter's
		// data, while the shared cache list empties.
		assertEquals("2", stored.getOpt());
		assertTrue(ApprovalCache.getInstance().piclist.isEmpty());
		enclosure.finish();
		click(text(edit, "保存"));
		waitNet();
		// After the save the stored document has no attachments left.
		assertEquals(0, StubServer.arr(server.findDocument("99005", jzid), "fjjh").size());
	}

	@Test
	public void borrowListShowsTheMembersBorrowsAndOpensTheDetail() {
		login("zhangsan", "zs123456");
		String jzid = borrow("zhangsan", "0");
		// A borrow of another member is seeded so the list must show only the logged-in member's
		// one.
		borrow("lisi", "0");
		TravelAndApprovalBorrowListActivity list = homeTap("借支单", TravelAndApprovalBorrowListActivity.class);
		waitNet();
		ListView lv = list.findViewById(R.id.travelandapproval_borrowlist_listview);
		assertEquals(1, lv.getCount());
		shadowOf(lv).performItemClick(0);
		Intent intent = nextStarted();
		assertEquals(TravalAndApprovalBorrowDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(jzid, intent.getStringExtra("jzid"));
	}

	@Test
	public void detailShowsTheBorrowBalancePaymentAndButtons() {
		login("zhangsan", "zs123456");
		String jzid = borrow("zhangsan", "0");
		// Payment fields and a 200 reimbursement for the same applicant are added straight to the
		// server data, so the detail has a balance and a payment to show.
		JsonObject doc = server.findDocument("99005", jzid);
		doc.addProperty("sfyfk", "1");
		doc.addProperty("fkje", "800");
		JsonObject bx = new JsonObject();
		bx.addProperty("applicant", "zhangsan");
		bx.addProperty("sqbxzje", "200");
		server.table("reimbursements").add(bx);
		TravalAndApprovalBorrowDetailActivity detail = detail(jzid);
		assertEquals(jzid + "(未送审)", tv(detail, R.id.deatil_number_tv));
		assertEquals("张三", tv(detail, R.id.travelandapproval_borrowdetail_people_tv));
		assertEquals("5000元", tv(detail, R.id.travelandapproval_borrowdetail_budget_tv));
		assertNotNull(text(detail, "日常费用借支单"));
		assertNotNull(text(detail, "会议费用"));
		// 800 borrowed minus 200 reimbursed gives the 600 shown, formatted as ¥600.0.
		assertEquals("¥600.0", tv(detail, R.id.travelandapproval_borrowdetail_applynote_all_price_layout));
		// With no attachments the picture link is hidden, and spzt "0" hides the records and keeps
		// 送审 and 修改.
		assertEquals(View.GONE, detail.findViewById(R.id.travelandapproval_borrowdetail_look_picture).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.travelandapproval_borrowpay_layout).getVisibility());
		assertNotNull(text(detail, "付款金额：¥800"));
		assertEquals(View.GONE, detail.findViewById(R.id.approval_record_layout_layout).getVisibility());
		assertNotNull(text(detail.findViewById(R.id.detail_submitbtns_layout), "送审"));
		assertNotNull(text(detail, "修改"));
	}

	@Test
	public void detailInApprovalShowsRecordsAndOnlyStop() {
		login("zhangsan", "zs123456");
		// A borrow seeded with spzt "1" shows its records and leaves 中止审批 as the only bottom
		// action.
		TravalAndApprovalBorrowDetailActivity detail = detail(borrow("zhangsan", "1"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.approval_record_layout_layout).getVisibility());
		View buttons = detail.findViewById(R.id.detail_submitbtns_layout);
		assertNull(text(buttons, "送审"));
		assertNotNull(text(buttons, "中止审批"));
		assertNull(text(detail, "修改"));
	}

	@Test
	public void detailAttachmentsOpenReadOnlyAndDownloadBeforeOpening() throws Exception {
		login("zhangsan", "zs123456");
		TravalAndApprovalBorrowDetailActivity detail = detail(borrow("zhangsan", "0", attachment("FJ1", "ticket.jpg"), attachment("FJ2", "plan.pptx")));
		tap(detail, R.id.travelandapproval_borrowdetail_look_picture);
		Intent intent = nextStarted();
		// Tag 2 opens the attachment screen read-only, without the add button.
		assertEquals(2, intent.getIntExtra("tag", -1));
		TravelAndApprovalEnclosureActivity enclosure = start(TravelAndApprovalEnclosureActivity.class, intent);
		assertEquals(View.GONE, enclosure.findViewById(R.id.travelandapproval_enclosure_add_btn).getVisibility());
		View row = row((ListView) enclosure.findViewById(R.id.travelandapproval_enclosure_listview), 0);
		click(row.findViewById(R.id.enclosure_layout));
		// The first tap on a stored attachment starts nothing and downloads it into the download
		// folder under DB_PATH. Only once the file exists does a second tap open it with
		// ACTION_VIEW.
		assertNull(nextStarted());
		File file = new File(DBManager.DB_PATH + "/FILE_DOWNLOAD_LOCATION/ticket.jpg");
		waitUntil(file::exists);
		waitNet();
		click(row.findViewById(R.id.enclosure_layout));
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		// The second attachment has another extension and must follow the same download-then-open
		// path.
		row = row((ListView) enclosure.findViewById(R.id.travelandapproval_enclosure_listview), 1);
		click(row.findViewById(R.id.enclosure_layout));
		waitUntil(new File(DBManager.DB_PATH + "/FILE_DOWNLOAD_LOCATION/plan.pptx")::exists);
		waitNet();
		click(row.findViewById(R.id.enclosure_layout));
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
	}

	@Test
	public void editFromTheDetailSavesAndTheDetailReloads() {
		login("zhangsan", "zs123456");
		String jzid = borrow("zhangsan", "0");
		TravalAndApprovalBorrowDetailActivity detail = detail(jzid);
		TravelAndApprovalAddBorrowActivity edit = openEdit(detail);
		assertNotNull(text(edit, "修改借支单"));
		assertEquals("日常费用借支单", tv(edit, R.id.travelandapproval_addnewborrow_borrowtype_tv));
		tap(edit, R.id.travelandapproval_addnewborrow_borrowtype_tv);
		// The type dialog marks the stored type as checked at position 1, the same position that
		// stored jzlx 99005 in the first test.
		assertEquals(1, find(latestDialog(), ListView.class).getCheckedItemPosition());
		ShadowDialog.getLatestDialog().dismiss();
		fill(edit, "900", "会议借款");
		click(text(edit, "保存"));
		waitNet();
		assertEquals(200, shadowOf(edit).getResultCode());
		// Editing updates the borrow in place, so the table still holds one row.
		assertEquals(1, server.table("borrows").size());
		// editIntent from openEdit returns the form's 200 result to the detail, as Android would,
		// and the detail reloads to show the new amount.
		shadowOf(detail).receiveResult(editIntent, 200, new Intent());
		waitNet();
		assertEquals("900", tv(detail, R.id.travelandapproval_borrowdetail_price_tv));
	}

	@Test
	public void borrowReimbursementFromHomeShowsYearTotals() {
		login("zhangsan", "zs123456");
		borrow("zhangsan", "2");
		// Both borrows have spzt "2" and 800 each, but the second is moved to a past year by cjsj.
		// Only 800 then counts toward this year's total, and with no reimbursements the balance is
		// also 800.
		server.findDocument("99005", borrow("zhangsan", "2")).addProperty("cjsj", "2001-03-01 10:00:00");
		TravalAndApprovalBorrowReimbursementActivity activity = homeTap("借支报销", TravalAndApprovalBorrowReimbursementActivity.class);
		waitNet();
		assertNotNull(text(activity, "本年借支总额：¥800"));
		assertNotNull(text(activity, "本年报销总额：¥0"));
		assertNotNull(text(activity, "借支余额：¥800"));
		// 说明 opens the cost centre screen with tag 1.
		click(text(activity, "说明"));
		Intent intent = nextStarted();
		assertEquals(MembercentCostcentreActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("tag", 0));
	}

	@Test
	public void processAndNewApplicationLinksOpenTheirScreens() {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = start(TravelAndApprovalAddBorrowActivity.class, new Intent());
		tap(add, R.id.travelandapproval_addnewborrow_applynum_manager_tv);
		// The process link and the new-application link each start their screen, which is then
		// opened from that intent to check its title.
		assertNotNull(text(start(TravelAndApprovalProcessActivity.class, nextStarted()), "审批流程"));
		tap(add, R.id.travelandapproval_addnewborrow_applynum_createapply_tv);
		assertNotNull(text(start(TravelAndApprovalAddApplyActivity.class, nextStarted()), "快速创建申请单"));
		TravalAndApprovalBorrowDetailActivity detail = detail(borrow("zhangsan", "0"));
		// The detail's edit link opens the borrow reimbursement screen.
		tap(detail, R.id.travelandapproval_borrowdetail_applynote_all_edit);
		assertEquals(TravalAndApprovalBorrowReimbursementActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private void linkApplication(TravelAndApprovalAddBorrowActivity add) {
		tap(add, R.id.travelandapproval_addnewborrow_applynum_tv);
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		// The picker is started for result with request code 102. It lists the two applications
		// the server holds, and its result is handed back to the form.
		assertEquals(102, started.requestCode);
		EnterpriseExamineNumbersActivity numbers = start(EnterpriseExamineNumbersActivity.class, started.intent);
		waitNet();
		ListView lv = numbers.findViewById(R.id.enterprise_examine_numbers_listview);
		assertEquals(2, lv.getCount());
		shadowOf(lv).performItemClick(0);
		shadowOf(add).receiveResult(started.intent, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
	}

	/** 添加附件 on the form, and the attachment screen it opens. */
	private TravelAndApprovalEnclosureActivity enclosure(Activity form, int tag) {
		tap(form, R.id.travelandapproval_addnewborrow_addpic_layout);
		Intent intent = nextStarted();
		// The tag that reaches the attachment screen depends on how the form was opened: 0 for a
		// new form and 1 for editing.
		assertEquals(tag, intent.getIntExtra("tag", -1));
		return start(TravelAndApprovalEnclosureActivity.class, intent);
	}

	private void tap(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private void pickTypeAndReason(TravelAndApprovalAddBorrowActivity add) {
		tap(add, R.id.travelandapproval_addnewborrow_borrowtype_tv);
		shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
		tap(add, R.id.travelandapproval_addnewborrow_borrowthing_tv);
		shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
	}

	/**
	 * Only sets the two fields without saving, and an empty note is allowed so the validation test
	 * can reach the note check.
	 */
	private static void fill(Activity add, String amount, String note) {
		((EditText) add.findViewById(R.id.travelandapproval_addnewborrow_borrowmoney_edit)).setText(amount);
		((EditText) add.findViewById(R.id.travelandapproval_addnewborrow_borrownote_edit)).setText(note);
	}

	private TravalAndApprovalBorrowDetailActivity detail(String jzid) {
		// The detail loads its borrow by the jzid extra, so waitNet is needed before anything is
		// read from it.
		TravalAndApprovalBorrowDetailActivity detail = start(TravalAndApprovalBorrowDetailActivity.class, new Intent().putExtra("jzid", jzid));
		waitNet();
		return detail;
	}

	/**
	 * Null until openEdit runs, then holds the intent that started the edit form.
	 */
	private Intent editIntent;

	/** 修改 on the detail, and the form it opens. */
	private TravelAndApprovalAddBorrowActivity openEdit(TravalAndApprovalBorrowDetailActivity detail) {
		click(text(detail, "修改"));
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		// The edit form is started for result with request code 100, and its intent is kept for
		// handing the result back later.
		assertEquals(100, started.requestCode);
		editIntent = started.intent;
		return start(TravelAndApprovalAddBorrowActivity.class, started.intent);
	}

	/** A stored 800 日常 borrow for 会议费用 of this year, linked to SQ2024050001. */
	private String borrow(String yhm, String spzt, JsonObject... attachments) {
		JsonObject b = new JsonObject();
		String jzid = server.nextId("JZ");
		// The array holds key and value pairs read two at a time. cjsj falls early in the current
		// year, so the borrow counts toward this year's totals.
		String[] kv = {"jzid", jzid, "applicant", yhm, "spzt", spzt, "jzlx", "99005", "jzsy", "JZSY02", "jkje", "800",
				"jzsm", "会议借款", "sqdh", "SQ2024050001", "cjsj", Calendar.getInstance().get(Calendar.YEAR) + "-01-05 10:00:00"};
		for (int i = 0; i < kv.length; i += 2) {
			b.addProperty(kv[i], kv[i + 1]);
		}
		// With no attachments passed, fjjh is still stored as an empty array.
		JsonArray fjjh = new JsonArray();
		for (JsonObject a : attachments) {
			fjjh.add(a);
		}
		b.add("fjjh", fjjh);
		server.table("borrows").add(b);
		return jzid;
	}

	private JsonObject attachment(String id, String name) throws Exception {
		JsonObject a = new JsonObject();
		a.addProperty("id", id);
		// fjlx is the text after the first dot, so "plan.pptx" gives "pptx". A name with no dot
		// gives index -1 + 1 = 0 and keeps the whole name.
		a.addProperty("fjlx", name.substring(name.indexOf('.') + 1));
		a.addProperty("fjrealname", name);
		// saveFile stores three bytes on the server, and the address it returns becomes scdz.
		a.addProperty("scdz", server.saveFile(name, new byte[] {1, 2, 3}));
		return a;
	}

	/**
	 * The item is built in memory only: its scdz is made from the name and nothing is uploaded.
	 */
	private static TravelAndApprovalAddpicinfos pic(String name) {
		TravelAndApprovalAddpicinfos p = new TravelAndApprovalAddpicinfos();
		p.setFjlx("jpg");
		p.setFjrealname(name);
		p.setScdz("http://127.0.0.1/files/" + name);
		return p;
	}

	/**
	 * Writes an 8×8 PNG into the app's files folder and returns its path for SELECTED_PHOTOS.
	 */
	private static String photo(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private JsonObject last() {
		JsonArray borrows = server.table("borrows");
		// The newest row is the last in the array, and on an empty table the index is -1 and the
		// get call throws.
		return borrows.get(borrows.size() - 1).getAsJsonObject();
	}

	private static View row(ListView list, int position) {
		// Passing null as convertView builds a new row each call, separate from any row already on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String tv(Activity activity, int id) {
		// The view must be a TextView, or the cast throws.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
