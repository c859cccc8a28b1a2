/*
 * Gives the order and parking job tests short steps that block until done: press a view or a
 * dialog button, wait for a started screen, feed a scanner result, hand a finished child's result
 * to its parent, and read balances or dialogs. Most steps clear the shared messages before they
 * act and then run the main looper, so an await that follows sees only what that step produced.
 * Waiting is done by polling a condition through waitFor. After each test the SERVER clock is set
 * back to 0, so a test that moves it does not shift the next one.
 */
package com.garratia.easycar.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.ucarknow.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.itguy.zxingportrait.CaptureActivity;

/** What the parking and payment job tests do through the screens: click, scan, follow a screen and its result. */
public abstract class PayJobsTestBase extends AppTestBase {

	/** VIBRATE is a normal permission, granted on install. */
	@Before
	public void vibrate() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
	}

	@After
	public void realClock() {
		SERVER.setClock(0);
	}

	/** A logged-in user whose park card holds the amount. */
	protected void user(String mobile, double parkCard) throws Exception {
		loggedIn(mobile);
		// A zero or negative amount credits nothing, so the user keeps whatever loggedIn left.
		if (parkCard > 0) {
			SERVER.credit(mobile, "002", parkCard);
		}
	}

	/** The user's balances as the stand-in holds them. */
	protected Account balance() {
		// Clearing first makes the await below return this request's accounts answer, not one
		// already queued.
		messages.clear();
		logic(IUserLogic.class).getAccounts();
		return ((AccountsResult) await(LogicMsg.User.USER_GET_ACCOUNTS_OK).obj).details;
	}

	/** Clicks the view (the messages seen so far are dropped, so await sees what the click brings). */
	protected void press(Activity a, int id) {
		messages.clear();
		a.findViewById(id).performClick();
		// Running the main looper lets the work the click posted run before the caller asserts.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity starts, once it has started it. */
	protected static <T extends Activity> T opened(final Activity from, Class<T> expected) {
		waitFor("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the started intent queued, so next() can still take it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, expected);
	}

	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected static ParkPopDialog parkPop() {
		// Walks the shown dialogs from newest to oldest, so the latest ParkPopDialog still showing
		// wins over older, dismissed ones.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d instanceof ParkPopDialog && d.isShowing()) {
				return (ParkPopDialog) d;
			}
		}
		throw new AssertionError("no ParkPopDialog showing");
	}

	/** The text of the ParkPopDialog showing. */
	protected static String popText() {
		// Idling first lets pending updates to the dialog's text land before it is read.
		idle();
		return ((TextView) parkPop().findViewById(R.id.new_park_content)).getText().toString();
	}

	protected static void showsText(final Activity a, final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		});
	}

	protected static void finished(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " finishing", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** A screen showed PaySuccessDialog and the device vibrated with the beep. */
	protected static boolean paidWithBeep(Activity a) {
		// Any PaySuccessDialog shown so far counts, even a dismissed one; after that only the
		// vibrator's recorded time decides.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof PaySuccessDialog) {
				return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0;
			}
		}
		return false;
	}

	/** Scans the code from the Home tab and returns the screen it opens. */
	protected <T extends Activity> T scan(Activity home, String code, Class<T> expected) {
		press(home, R.id.scan);
		scanned(home, code);
		return next(home, expected);
	}

	/** The scanner stand-in that the activity opened returns the code. */
	protected void scanned(Activity from, String code) {
		// The scanner screen's own intent is passed back, so the result matches the request the
		// activity made.
		Intent capture = opened(from, CaptureActivity.class).getIntent();
		messages.clear();
		// The code goes back with RESULT_OK under the extra "result", the way the activity
		// receives a scan.
		shadowOf(from).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
		idle();
	}

	/** Waits until the child finishes and hands its result to the activity that started it. */
	protected static void returned(Activity parent, Activity child) {
		// The child must finish first, because its result code and intent are final only then;
		// receiveResult then hands them to the parent together with the child's intent.
		finished(child);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}
}
