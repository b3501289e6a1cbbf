package cn.fenritor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.cache.commoncache.CacheData;
import cn.fenritor.android.cache.commoncache.CacheLoginMemberInfo;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.index.activity.IndexActivity;
import cn.fenritor.android.member.logic.MemberLoginLogic;
import cn.fenritor.android.member.request.b2c.MemberLoginRequest;
import cn.fenritor.stub.StubServer;
import cn.fenritor.vip.ui.gdsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on the port of the server_url setting, the app's
 * static state cleared, and helpers to drive screens and wait for the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
		app.setAccessible(true);
		app.set(null, RuntimeEnvironment.getApplication());
		resetStatics(ApprovalCache.class, CacheLoginMemberInfo.class, CacheData.class, VeApplication.class);
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		int port = Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1"));
		for (int i = 0; server == null; i++) {
			try {
				server = StubServer.start(port);
			} catch (BindException e) {
				// another run holds the port: wait for it
				if (i > 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static void resetStatics(Class<?>... classes) throws IllegalAccessException {
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				Object v = f.get(null);
				if (v instanceof Collection) {
					((Collection<?>) v).clear();
				} else if (!Modifier.isFinal(m) && !f.getType().isPrimitive() && !(v instanceof android.app.Application)) {
					f.set(null, null);
				} else if (!Modifier.isFinal(m) && f.getType() == boolean.class) {
					f.setBoolean(null, false);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (true) {
			idle(10);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
		}
	}

	/** Runs the main looper until no request is in flight and every answer is delivered. */
	protected void waitNet() {
		ThreadPoolExecutor http;
		try {
			Field f = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
			f.setAccessible(true);
			http = ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		long deadline = System.currentTimeMillis() + 10_000;
		int quiet = 0;
		while (quiet < 3) {
			idle(20);
			boolean busy = http.getActiveCount() > 0 || !http.getQueue().isEmpty() || server.inFlight() > 0;
			quiet = busy ? 0 : quiet + 1;
			assertTrue("timed out waiting for the network", System.currentTimeMillis() < deadline);
		}
	}

	/** Runs what is due on the main looper, letting its clock move on as real time does. */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		sleep(ms);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs a member in through the app's own login logic. */
	protected void login(String user, String password) {
		Activity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		MemberLoginRequest request = new MemberLoginRequest();
		request.setYhm(user);
		request.setYhmm(password);
		final AtomicBoolean done = new AtomicBoolean(), ok = new AtomicBoolean();
		MemberLoginLogic.doLogin(request, 0, activity, "B2C", new MemberLoginLogic.LoginCallBack() {
			@Override
			public void execute(boolean isSuccess) {
				ok.set(isSuccess);
				done.set(true);
			}
		});
		waitUntil(done::get);
		waitNet();
		assertTrue("login of " + user, ok.get());
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Opens the home screen, taps the entry with this text, and starts the screen it asks for. */
	protected <T extends Activity> T homeTap(String entry, Class<T> expected) {
		IndexActivity home = start(IndexActivity.class, null);
		ListView list = home.findViewById(R.id.index_list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (entry.equals(adapter.getItem(i))) {
				shadowOf(list).performItemClick(i);
				Intent intent = shadowOf(home).getNextStartedActivity();
				assertNotNull(intent);
				assertEquals(expected.getName(), intent.getComponent().getClassName());
				return start(expected, intent);
			}
		}
		throw new AssertionError("no home entry " + entry);
	}

	/** The next activity the app started, taken from any screen. */
	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(View view) {
		assertTrue("not clickable: " + view, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view with exactly this text under root, or null. */
	protected static View text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = text(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static View text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	/** The first view of this class under root, or null. */
	protected static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The window of the dialog shown last. */
	protected static View latestDialog() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}
}
