/*
 * Robolectric tests built on TestSupport helpers. One test matches each home list entry to the
 * screen it should open and checks that the screen stays open. One sends logins with a wrong and a
 * right hashed value through the inherited server. One stops that server and waits for onFailure,
 * and one parses text that is not JSON. Network results arrive on callbacks, so each test stores
 * them in an AtomicReference and waits with waitUntil before asserting.
 */
package cn.fenritor.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.ex.HttpException;

import java.util.concurrent.atomic.AtomicReference;

import cn.fenritor.android.approval.activity.ApprovalInfActivity;
import cn.fenritor.android.approval.activity.TravalAndApprovalBorrowReimbursementActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalAddBorrowActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalBorrowListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalReimburseListActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalSupplyListActivity;
import cn.fenritor.android.commonly.activity.EnterpriseExamineNumbersActivity;
import cn.fenritor.android.commonly.entity.commonentity.Md5Encrypt;
import cn.fenritor.android.commonly.response.BaseResponse;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.framework.lybd.wxapi.WXEntryActivity;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.android.member.activity.CommonContactsInfoActivity;
import cn.fenritor.android.member.activity.UpdatePassWordActivity;
import cn.fenritor.android.member.request.b2c.MemberLoginRequest;
import cn.fenritor.android.member.response.LoginResponse;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameTest extends TestSupport {

	@Test
	public void eachHomeEntryOpensItsScreen() {
		login("zhangsan", "zs123456");
		// The order must match the home list's adapter order;
		// TravelAndApprovalNewAddReimburseActivity appears twice because two entries are expected
		// to open it.
		Class<?>[] screens = {WXEntryActivity.class, ApprovalInfActivity.class, TravelAndApprovalAddBorrowActivity.class,
				TravelAndApprovalBorrowListActivity.class, TravelAndApprovalNewAddReimburseActivity.class,
				TravelAndApprovalNewAddReimburseActivity.class, TravalAndApprovalBorrowReimbursementActivity.class,
				CommonContactsInfoActivity.class, TravelAndApprovalSupplyListActivity.class, UpdatePassWordActivity.class,
				TravelAndApprovalReimburseListActivity.class, EnterpriseExamineNumbersActivity.class};
		ListView list = start(IndexActivity.class, null).findViewById(R.id.index_list);
		// The count check fails first if an entry is added or removed, before any entry is opened.
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			Activity screen = homeTap((String) list.getAdapter().getItem(i), (Class<Activity>) screens[i]);
			waitNet();
			// After waitNet the screen must still be running, meaning it has not called finish().
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void requestReachesTheStandInAndComesBackParsed() {
		MemberLoginRequest request = new MemberLoginRequest();
		request.setYhm("zhangsan");
		// The hash of a non-matching value must produce isSuccess false together with a non-null
		// getRtp message.
		request.setYhmm(Md5Encrypt.md5("wrong"));
		LoginResponse wrong = send(new RequestForJson(VeApplication.getAppTravelType()).memberLogin(request.toXML()), LoginResponse.class);
		assertFalse(wrong.isSuccess());
		assertNotNull(wrong.getRtp());

		request.setYhmm(Md5Encrypt.md5("zs123456"));
		// The same request object with the matching hash must succeed and parse getXm as 张三.
		LoginResponse right = send(new RequestForJson(VeApplication.getAppTravelType()).memberLogin(request.toXML()), LoginResponse.class);
		assertTrue(right.isSuccess());
		assertEquals("张三", right.getXm());
	}

	@Test
	public void unreachableServerReachesOnFailure() {
		// With the server stopped, the request cannot be answered, so onFailure is the path
		// expected to set the reference that ends waitUntil.
		server.stop();
		final AtomicReference<String> failure = new AtomicReference<String>();
		new ProgressDialog(start(IndexActivity.class, null)).startNetWork(
				new RequestForJson("B2C").getBaseData(new MemberLoginRequest().toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						failure.set(msg);
					}
				});
		waitUntil(() -> failure.get() != null);
	}

	@Test
	public void unreadableAnswerParsesAsFailure() {
		// Text that is not JSON must still give a BaseResponse that reports failure with a
		// message, instead of null.
		BaseResponse response = PraseUtils.parseJson("<html>", BaseResponse.class);
		assertFalse(response.isSuccess());
		assertNotNull(response.getRtp());
	}

	/**
	 * Sends params from a freshly set-up IndexActivity and waits until onSuccess stores the parsed
	 * response. onFailure is empty, so only a successful answer ends the wait.
	 */
	private <T extends BaseResponse> T send(org.xutils.http.RequestParams params, final Class<T> cls) {
		final AtomicReference<T> result = new AtomicReference<T>();
		new ProgressDialog(Robolectric.buildActivity(IndexActivity.class).setup().get()).startNetWork(params,
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						result.set(PraseUtils.parseJson(json, cls));
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
					}
				});
		waitUntil(() -> result.get() != null);
		return result.get();
	}
}
