/*
 * Helpers that follow one app screen to the next under Robolectric. opened takes the intent the
 * current screen started, resolves it to an activity class and builds that activity. returnTo
 * hands a finished child's result back to its parent, using the intent kept by opened, so the
 * child passed there must be the screen opened last. The other helpers confirm the latest alert,
 * wait for a toast, start Home, switch to its mine tab and gather the texts a dialog shows.
 */
package com.garratia.easycar.ui.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.ucarknow.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps through the screens for the account and Home tests: open what a screen started, type, click, confirm. */
public abstract class ScreenSteps extends AppTestBase {

	/** The intent of the screen opened last, as its caller started it. */
	protected Intent opened;

	/** The screen `from` started last (an action intent resolved as the manifest does), created and resumed. */
	protected Activity opened(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// opened once; the intent is kept in the field for a later returnTo.
		opened = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), opened);
		// The class is resolved on a copy, so the stored intent keeps the form the caller started
		// it in, which is what receiveResult later matches.
		Intent intent = new Intent(opened);
		if (intent.getComponent() == null) {
			// An implicit action is matched against the activities the package manager knows; the
			// intent must match one, or info is null here.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		@SuppressWarnings("unchecked")
		Class<Activity> clazz = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the returned screen is
		// ready for clicks.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it. */
	protected void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The request intent is the one saved by the last opened call, so returnTo only fits the
		// child opened last.
		shadowOf(parent).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		waitFor("result", () -> true);
	}

	protected static void waitToast(final String text) {
		waitFor("toast " + text + " (last: " + toast() + ")", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("dialog", () -> true);
	}

	protected static Activity home() {
		return start(HomeActivity.class, null);
	}

	protected static void mineTab(final Activity home) {
		((android.widget.RadioButton) home.findViewById(R.id.radio_mine)).setChecked(true);
		waitFor("mine tab", () -> home.findViewById(R.id.exit) != null);
	}

	protected static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Buttons and edit fields are TextViews too, so their labels count; views that are not
		// shown are left out.
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		// A depth-first walk of the dialog's window, so texts come out in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
