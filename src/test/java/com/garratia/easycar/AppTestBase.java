/*
 * Base class for Robolectric tests that drive the app's logics and screens against a local
 * ApiServer. A static block starts the server and publishes its address before any test runs. Each
 * test records every message the logics send through a main-looper Handler, waits for the ones it
 * needs by pumping that looper, and afterwards discards the static logic builder and
 * expired-session manager so the next test starts fresh. Helpers register and log in users through
 * the app's own auth logic, start activities, click views and read their texts.
 */
package com.garratia.easycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.framework.app.BaseApplication;
import com.garratia.easycar.api.expire.ExpireMgr;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarLogicBuilder;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.utils.AESCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Starts the API stand-in once on a free port of 127.0.0.1 and points the app at it (the settings CarEnv and
 * PoiInfoDetailRequest read), before Robolectric creates CarApplication.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final ApiServer SERVER = new ApiServer();

	static {
		try {
			// Port 0 lets the operating system pick a free port, and getPort then reports the port
			// actually bound.
			SERVER.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		String address = "http://127.0.0.1:" + SERVER.getPort();
		System.setProperty("car.server", address);
		System.setProperty("car.poi.server", address);
	}

	/** The first test's application may be created before this class sets the address: set it the app's way. */
	@Before
	public void pointAtServer() {
		CarEnv.getInstance().init();
	}

	/** Every message the logics send, as the screens' handlers get them. */
	protected final List<Message> messages = new ArrayList<Message>();

	/**
	 * The handler is bound to the main looper, so messages reach the list only while waitFor or
	 * click pumps that looper.
	 */
	protected final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied with Message.obtain because the looper recycles the original
			// once handleMessage returns, which would clear its what and obj.
			messages.add(Message.obtain(msg));
		}
	};

	/** A logic of the app, with the recorder registered on every logic. */
	protected <T> T logic(Class<T> clazz) {
		CarLogicBuilder.getInstance(RuntimeEnvironment.getApplication()).addHandlerToAllLogics(recorder);
		@SuppressWarnings("unchecked")
		T logic = (T) CarLogicBuilder.getInstance(RuntimeEnvironment.getApplication()).getLogicByInterfaceClass(clazz);
		return logic;
	}

	/** Waits for the logic message `what` and returns it. */
	protected Message await(final int what) {
		waitFor("message " + what + " (got " + whats() + ")", new Callable<Boolean>() {
			public Boolean call() {
				return find(what) != null;
			}
		});
		// This returns the earliest recorded message with that code, so clear messages first if an
		// earlier one with the same code must not match.
		return find(what);
	}

	private String whats() {
		StringBuilder sb = new StringBuilder();
		for (Message m : messages) {
			sb.append(m.what).append(' ');
		}
		return sb.toString();
	}

	protected Message find(int what) {
		for (Message m : messages) {
			if (m.what == what) {
				return m;
			}
		}
		return null;
	}

	/** Registers the mobile on the stand-in through the app's own calls; returns the password's ciphertext. */
	protected String register(String mobile, String password) throws Exception {
		IAuthLogic auth = logic(IAuthLogic.class);
		auth.doGetVerifySmsCode(mobile, "1");
		// The server's answer must arrive before lastSmsCode can read the code, hence the await
		// between the two calls.
		await(LogicMsg.Auth.AUTH_GET_VERIFY_OK);
		AuthInput input = new AuthInput();
		input.mobile = mobile;
		// The server receives the ciphertext just as the app sends it. Because AESCipher gives the
		// same output for the same input, the returned value also works for logging in.
		input.password = AESCipher.encrypt(password);
		input.verify = SERVER.lastSmsCode(mobile);
		auth.doRegister(input);
		await(LogicMsg.Auth.AUTH_REGISTER_OK);
		return input.password;
	}

	/** A registered user, logged in as LoginActivity does (account, password and cookie saved). */
	protected void loggedIn(String mobile) throws Exception {
		String cipher = register(mobile, "abc123");
		logic(IAuthLogic.class).doLogin(mobile, cipher, "1");
		await(LogicMsg.Auth.AUTH_LOGIN_OK);
		// Clears the registration and login messages so the caller's awaits and finds see only its
		// own.
		messages.clear();
	}

	/** The logic builder is a static singleton: a new one for each test's application, so no screen of an
	 * earlier test gets this test's messages. So is the expired-session manager: a re-login still in flight when a
	 * test ends never answers on the next test's looper, and would hold every later expired request. */
	@After
	public void dropLogics() throws Exception {
		// The field names instance and mInstance must match those classes; after a rename, these
		// reflective calls throw.
		java.lang.reflect.Field f = CarLogicBuilder.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ReflectionHelpers.setStaticField(ExpireMgr.class, "mInstance", null);
	}

	/** Runs the main looper (Volley answers, timers) until the condition holds; fails after 20 s. The looper's clock
	 * moves on with the real one, so delayed posts (ImageLoader's batched answers, say) are delivered too. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		// The 20 s deadline is wall-clock time, separate from the looper clock that idleFor
		// advances.
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Advances the looper by 20 ms and runs what comes due, including Volley answers
				// posted from its network threads.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// The condition is checked before the deadline, so one that holds on the last pass
				// still passes.
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				// The real sleep gives background threads time to finish and post back.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// An AssertionError is rethrown untouched so the timeout text survives. Anything else,
			// such as an exception from the condition or an interrupted sleep, is wrapped in a
			// RuntimeException.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(clazz)
				: Robolectric.buildActivity(clazz, intent);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before the test reads them.
		return controller.setup().get();
	}

	/** The next activity the given one started, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Robolectric removes the intent it returns, so a second call sees the next start, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
		}
		// Compares fully qualified class names taken from the intent's component.
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
		}
		return start(expected, intent);
	}

	/** A screen of a shared layout: the other screen's view is not shown, and the list (0: none) is shown and
	 * reaches the bottom of the content. */
	protected static void onlyOwnPart(Activity activity, int otherView, int list) {
		// A view that is GONE, INVISIBLE or under a hidden parent all fail isShown.
		org.junit.Assert.assertFalse(activity.findViewById(otherView).isShown());
		if (list != 0) {
			View v = activity.findViewById(list), content = activity.findViewById(android.R.id.content);
			int[] top = new int[2], contentTop = new int[2];
			v.getLocationInWindow(top);
			content.getLocationInWindow(contentTop);
			org.junit.Assert.assertTrue(v.isShown());
			// The bottom edges must match. For example, content at y 50 with height 700 ends at
			// 750, so a list at y 300 needs height 450.
			org.junit.Assert.assertEquals(contentTop[1] + content.getHeight(), top[1] + v.getHeight());
		}
	}

	/** How many listeners the application's location client holds. */
	protected static int locationListeners() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// Reads the private listeners field by reflection; the cast requires that field to remain
		// a List.
		return ((List<?>) ReflectionHelpers.getField(app.mLocationClient, "listeners")).size();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view and runs what the click posts. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// An always-true condition makes waitFor pump the looper exactly once, which runs what
		// performClick posted.
		waitFor("the click", () -> true);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts the activity shows, in layout order. */
	protected static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// The walk is depth-first, parent before children. Buttons and edit texts count because
		// they are TextViews, and empty texts are left out.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
