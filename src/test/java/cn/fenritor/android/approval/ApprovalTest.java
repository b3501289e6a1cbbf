/*
 * Drives the borrow approval flow through the real screens: an applicant logs in, fills and sends
 * a borrow, and an approver opens it from the approval list to pass, reject, stop it or add
 * another approver. Each test checks both what the screens show and the stored document on the
 * server, read back through doc(). The helpers chain: sentBorrow logs the applicant in, fills the
 * form with fillBorrow, chooses the approver through pick and returns the newest id from
 * lastBorrow. openPending and pendingRow need a member already logged in. TestSupport starts a
 * fresh server and clears the app's static state before each test, so every test builds its own
 * borrow.
 */
package cn.fenritor.android.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cn.fenritor.android.TestSupport;
import cn.fenritor.android.approval.activity.ApprovalInfActivity;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowDetailActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddBorrowActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalReimburseListActivity;
import cn.fenritor.android.commonly.activity.ChooseApprovePeopleActivity;
import cn.fenritor.android.commonly.logic.CommonlyLogic;
import cn.fenritor.android.libary.customview.button.ToolButton;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.stub.StubServer;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One borrow of zhangsan, sent to lisi, through the approval screens.
 */
public class ApprovalTest extends TestSupport {

	@Test
	public void sendFromBorrowDetailListsChosenApproverAndReloads() {
		// Saving rather than sending keeps the borrow unsent, so its detail offers both 修改 and 送审.
		login("zhangsan", "zs123456");
		click(text(fillBorrow(), "保存"));
		waitNet();
		// The server is fresh for each test, so the newest stored borrow is the one just saved.
		String jzid = lastBorrow();
		TravalAndApprovalBorrowDetailActivity detail = start(TravalAndApprovalBorrowDetailActivity.class, new Intent().putExtra("jzid", jzid));
		waitNet();
		assertNotNull(text(detail, "修改"));
		click(button(detail, "送审"));
		View dialog = latestDialog();
		// Sending with no approver chosen must only raise a toast, and the same dialog stays open
		// for the next steps.
		click(text(dialog, "送审"));
		assertEquals("请添加审批人", lastToast());
		click(text(dialog, "添加审批人"));
		// pick answers the picker that the detail started with the send request code, and the
		// chosen person should then appear in the dialog as a numbered line.
		pick(detail, CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE, "李四");
		assertNotNull(text(dialog, "1. 李四"));
		click(text(dialog, "送审"));
		waitNet();
		// After sending, the stored spzt is expected to be "1", and the detail should swap 送审 and
		// 修改 for 中止审批.
		assertEquals("1", doc(jzid, "spzt"));
		assertNull(button(detail, "送审"));
		assertNull(text(detail, "修改"));
		assertNotNull(button(detail, "中止审批"));
	}

	@Test
	public void approvalListsFollowTabsAndOpenTheDetail() {
		// sentBorrow leaves the applicant logged in, so logging in as the approver here is what
		// makes the approval list load that member's rows.
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		ApprovalInfActivity approval = homeTap("审批管理", ApprovalInfActivity.class);
		waitNet();
		ViewPager pager = approval.findViewById(R.id.travel_order_viewpage);
		ToolButton tabs = approval.findViewById(R.id.travel_order_toolbutton);
		// Tab bar and pager must stay in step both ways: a tab click moves the pager, and moving
		// the pager moves the tab.
		click(text(approval, "已审批"));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, tabs.getCurrentPosition());
		click(approval.findViewById(R.id.travel_search));
		assertEquals("内容不能为空", lastToast());

		// list() pulls each fragment from its activity field by reflection. The approved tab is
		// empty, and the pending tab holds only the sent borrow.
		assertEquals(0, list(approval, "approvedFragment").getCount());
		ListView pending = list(approval, "approvedUnFragmnet");
		assertEquals(1, pending.getCount());
		shadowOf(pending).performItemClick(0);
		// The row click only records the start intent, so its extras are checked here. The
		// defaults passed to the getters differ from the expected values, so a missing extra fails
		// the check.
		Intent intent = nextStarted();
		assertEquals(TravalAndApprovalBorrowDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(jzid, intent.getStringExtra("jzid"));
		assertEquals(2, intent.getIntExtra("MODEL", 1));
		assertEquals(doc(jzid, "bpmid"), intent.getStringExtra("BPMID"));
		assertTrue(intent.getBooleanExtra("IS_PEND", false));
		assertTrue(intent.getBooleanExtra("IS_KZZ", false));
		assertEquals(0, intent.getIntExtra("CLORRC", -1));
	}

	@Test
	public void approverPassesAndRecordsShowEachStep() {
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		// openPending opens the borrow from the first pending row, the way the approver reaches
		// it.
		TravalAndApprovalBorrowDetailActivity detail = openPending();
		click(button(detail, "通过"));
		waitNet();
		assertEquals("审批通过！", lastToast());
		assertNull(button(detail, "通过"));
		assertNull(button(detail, "追加审批人"));
		assertEquals("2", doc(jzid, "spzt"));

		View records = detail.findViewById(R.id.approval_record_layout);
		assertNotNull(text(records, "张三"));
		assertNotNull(text(records, "送审"));
		assertNotNull(text(records, "李四"));
		assertNotNull(text(records, "通过"));
		// The approver's name view and its siblings form one record row, and the third child must
		// hold a time shaped as year-month-day hour:minute.
		ViewGroup row = (ViewGroup) text(records, "李四").getParent();
		assertTrue(((TextView) row.getChildAt(2)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// A passed borrow moves to the approved tab, so that list now counts one.
		ApprovalInfActivity approval = homeTap("审批管理", ApprovalInfActivity.class);
		waitNet();
		assertEquals(1, list(approval, "approvedFragment").getCount());
	}

	@Test
	public void approverRejects() {
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		TravalAndApprovalBorrowDetailActivity detail = openPending();
		click(button(detail, "不通过"));
		waitNet();
		assertNull(button(detail, "不通过"));
		assertEquals("3", doc(jzid, "spzt"));
		// After the rejection the applicant logs in again and must be able to send the same borrow
		// anew.
		login("zhangsan", "zs123456");
		detail = start(TravalAndApprovalBorrowDetailActivity.class, new Intent().putExtra("jzid", jzid));
		waitNet();
		assertNotNull(button(detail, "送审"));
	}

	@Test
	public void applicantStopsAfterConfirming() {
		// No new login is needed: sentBorrow left the applicant as the logged-in member.
		String jzid = sentBorrow();
		TravalAndApprovalBorrowDetailActivity detail = start(TravalAndApprovalBorrowDetailActivity.class, new Intent().putExtra("jzid", jzid));
		waitNet();
		// For the applicant, stopping first asks for confirmation in a dialog, and 确定 goes on with
		// it.
		click(button(detail, "中止审批"));
		click(text(latestDialog(), "确定"));
		waitNet();
		assertEquals("中止成功！", lastToast());
		assertEquals("4", doc(jzid, "spzt"));
		assertNotNull(button(detail, "送审"));
		assertNotNull(text(detail, "修改"));
		assertNull(button(detail, "中止审批"));
	}

	@Test
	public void approverStopsWithoutDialog() {
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		TravalAndApprovalBorrowDetailActivity detail = openPending();
		// For the approver, stopping goes ahead at once. The loop passes only if none of the
		// dialogs shown is a CustomDialog that is still showing.
		click(button(detail, "中止审批"));
		waitNet();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof CustomDialog && dialog.isShowing());
		}
		assertEquals("4", doc(jzid, "spzt"));
		assertNull(button(detail, "中止审批"));
	}

	@Test
	public void approverAddedBeforeClearsTheButtons() {
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		// With 0 the added person comes before the approver, who then loses 通过.
		TravalAndApprovalBorrowDetailActivity detail = addApprover(0);
		assertNull(button(detail, "通过"));
		// The approvers array is compared as JSON text, so the order counts: the added person
		// first.
		assertEquals("[\"wangwu\",\"lisi\"]", server.findDocument("99003", jzid).get("approvers").toString());
	}

	@Test
	public void approverAddedAfterOnlyReloadsTheRecords() {
		String jzid = sentBorrow();
		login("lisi", "ls123456");
		// With 1 the added person comes after the approver, who keeps 通过, and only the records
		// gain a line naming the added person.
		TravalAndApprovalBorrowDetailActivity detail = addApprover(1);
		assertNotNull(button(detail, "通过"));
		assertNotNull(text(detail.findViewById(R.id.approval_record_layout), "追加审批人：王五"));
		assertEquals("[\"lisi\",\"wangwu\"]", server.findDocument("99003", jzid).get("approvers").toString());
	}

	@Test
	public void reimbursementIsSentAndApprovedOnItsDetail() {
		login("zhangsan", "zs123456");
		// The reimbursement is put straight into the server table instead of being filled in on a
		// form. Gson's parser reads its single-quoted JSON.
		server.table("reimbursements").add(JsonParser.parseString("{bxdh:'BX9001',bxlx:'99004',applicant:'zhangsan',spzt:'0',djztzw:'未送审',"
				+ "approvers:[],current:0,handled:[],records:[],zfy:'200',sqbxzje:'200',bxbtjh:[],bxmxjh:[]}").getAsJsonObject());
		ListView mine = homeTap("报销单", TravelAndApprovalReimburseListActivity.class).findViewById(R.id.travelandapproval_borrowlist_listview);
		waitNet();
		// The row text joins number, state, form type and total, and this seeded row is the only
		// one.
		assertEquals("BX9001（未送审）\n差旅费用报销单  ¥200", mine.getItemAtPosition(0));
		shadowOf(mine).performItemClick(0);
		TravelAndApprovalNewAddReimburseActivity form = start(TravelAndApprovalNewAddReimburseActivity.class, nextStarted());
		waitNet();
		// text() returns the first match under its root, so searching only the bottom bar finds
		// that bar's button.
		View buttons = form.findViewById(R.id.travelandapproval_reimbursement_bottom_layout);
		assertNotNull(text(form, "修改"));
		click(text(buttons, "送审"));
		View dialog = latestDialog();
		click(text(dialog, "添加审批人"));
		pick(form, CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE, "李四");
		click(text(dialog, "送审"));
		waitNet();
		assertNotNull(text(buttons, "中止审批"));
		assertNull(text(form, "修改"));

		// The approver's first pending row should open the same form, with extras that mark it for
		// editing under MODEL 2.
		login("lisi", "ls123456");
		Intent row = pendingRow();
		assertTrue(row.getBooleanExtra("isEdit", false));
		assertEquals("BX9001", row.getStringExtra("ddbh"));
		assertEquals("99004", row.getStringExtra("TYPE"));
		assertEquals(2, row.getIntExtra("MODEL", 1));
		form = start(TravelAndApprovalNewAddReimburseActivity.class, row);
		waitNet();
		click(text(form.findViewById(R.id.travelandapproval_reimbursement_bottom_layout), "通过"));
		waitNet();
		// The stored reimbursement is found by its type code and number, and its spzt must show
		// the pass.
		assertEquals("2", StubServer.str(server.findDocument("99004", "BX9001"), "spzt"));
	}

	/** 追加审批人 on the pending borrow: before (0) or after (1) lisi, choosing 王五. */
	private TravalAndApprovalBorrowDetailActivity addApprover(int zjfs) {
		TravalAndApprovalBorrowDetailActivity detail = openPending();
		click(button(detail, "追加审批人"));
		ListView items = find(latestDialog(), ListView.class);
		// The position clicked is zjfs itself, so the dialog's list order decides before or after.
		shadowOf(items).performItemClick(zjfs);
		pick(detail, CommonlyLogic.ADDTOAPPROVECHOOSEPEOPLEREQUESTCODE, "王五");
		return detail;
	}

	/** zhangsan's new borrow sent to lisi with 直接送审; the screen closes with 200. */
	private String sentBorrow() {
		login("zhangsan", "zs123456");
		TravelAndApprovalAddBorrowActivity add = fillBorrow();
		click(text(add, "直接送审"));
		// waitNet lets whatever the form loads after 直接送审 arrive before the send dialog is read.
		waitNet();
		View dialog = latestDialog();
		click(text(dialog, "添加审批人"));
		pick(add, CommonlyLogic.SENDAPPROVECHOOSEPEOPLEREQUESTCODE, "李四");
		click(text(dialog, "送审"));
		waitNet();
		assertTrue(add.isFinishing());
		assertEquals(200, shadowOf(add).getResultCode());
		return lastBorrow();
	}

	private TravelAndApprovalAddBorrowActivity fillBorrow() {
		TravelAndApprovalAddBorrowActivity add = start(TravelAndApprovalAddBorrowActivity.class, new Intent());
		click(add.findViewById(R.id.travelandapproval_addnewborrow_borrowtype_tv));
		// The first entry of the type list and of the reason list is picked, and nothing is saved,
		// so callers choose 保存 or 直接送审.
		shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
		click(add.findViewById(R.id.travelandapproval_addnewborrow_borrowthing_tv));
		shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
		((EditText) add.findViewById(R.id.travelandapproval_addnewborrow_borrowmoney_edit)).setText("500");
		((EditText) add.findViewById(R.id.travelandapproval_addnewborrow_borrownote_edit)).setText("上海出差");
		return add;
	}

	/** The borrow detail from the first row of the member's pending list. */
	private TravalAndApprovalBorrowDetailActivity openPending() {
		// pendingRow needs a logged-in member whose pending list is not empty.
		TravalAndApprovalBorrowDetailActivity detail = start(TravalAndApprovalBorrowDetailActivity.class, pendingRow());
		waitNet();
		return detail;
	}

	/** What the first row of the member's pending list starts. */
	private Intent pendingRow() {
		ApprovalInfActivity approval = homeTap("审批管理", ApprovalInfActivity.class);
		waitNet();
		// The list sits in a fragment; nextStarted reads from the application, so it catches the
		// intent whichever screen started it.
		shadowOf(list(approval, "approvedUnFragmnet")).performItemClick(0);
		return nextStarted();
	}

	/** Takes the picker host started for requestCode, checks the named people, and hands its result back. */
	private void pick(Activity host, int requestCode, String... names) {
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// Checking the request code proves which flow started the picker: send or add approver.
		assertEquals(requestCode, started.requestCode);
		ChooseApprovePeopleActivity picker = start(ChooseApprovePeopleActivity.class, started.intent);
		waitNet();
		ListView people = picker.findViewById(R.id.choose_approve_people_lv);
		for (String name : names) {
			for (int i = 0; i < people.getCount(); i++) {
				// Every row that starts with a given name is clicked, so a name that begins
				// several rows selects all of them.
				if (people.getItemAtPosition(i).toString().startsWith(name)) {
					shadowOf(people).performItemClick(i);
				}
			}
		}
		click(picker.findViewById(R.id.choose_approve_people_submit));
		waitNet();
		assertTrue(picker.isFinishing());
		// The picker must finish after submit. Its result code and intent are then handed to the
		// host the way Android would on return, and the last waitNet lets the host finish
		// reacting.
		shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitNet();
	}

	private String lastBorrow() {
		// The newest row is the last in the array, and an empty table makes the index -1 and the
		// get call throws.
		JsonElement last = server.table("borrows").get(server.table("borrows").size() - 1);
		return StubServer.str(last.getAsJsonObject(), "jzid");
	}

	private String doc(String jzid, String key) {
		// Looks the document up by the code and borrow id and returns one field as a string.
		return StubServer.str(server.findDocument("99003", jzid), key);
	}

	private ListView list(ApprovalInfActivity activity, String field) {
		try {
			// The field names must match ApprovalInfActivity's declared fields exactly, spelling
			// included. The fragment's view exists only once the activity is set up, and a
			// reflection failure becomes a test failure.
			Field f = ApprovalInfActivity.class.getDeclaredField(field);
			f.setAccessible(true);
			return ((Fragment) f.get(activity)).getView().findViewById(R.id.approval_list_lv);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A bottom button of the detail. */
	private static View button(TravalAndApprovalBorrowDetailActivity detail, String text) {
		// text() skips views that are not VISIBLE, so a hidden button reads as null, which is what
		// the assertNull checks rely on.
		return text(detail.findViewById(R.id.detail_submitbtns_layout), text);
	}
}
