/*
 * Checks HomeActivity's four bottom tabs under Robolectric. A radio button is clicked, the main
 * thread is given a turn, and the result is read from which fragment is visible and which tab
 * label is checked. The Mine tab needs a session. It is tried once after loggedIn, and once
 * without a session, where a login intent is started instead and the tab before it stays selected.
 * The last test sends a back key and accepts the dialog to see Home finish.
 */
package com.garratia.easycar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.home.fragment.HomeMineFragment;
import com.garratia.easycar.ui.home.fragment.HomeServiceFragment;
import com.garratia.easycar.ui.home.fragment.HomeStoreFragment;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Home's four tabs: switching, the login asked for the Mine tab, and the exit question on back. */
public class HomeTabsTest extends AppTestBase {

	private static void tap(HomeActivity home, int radio) {
		((RadioButton) home.findViewById(radio)).performClick();
		// The condition is already true, so the call only runs the waiting step once, letting the
		// switch the click posted take place before the caller checks.
		waitFor("the tab", () -> true);
	}

	private static boolean checked(HomeActivity home, int text) {
		return ((CheckedTextView) home.findViewById(text)).isChecked();
	}

	/**
	 * Looks only at the first fragment of the class. It returns false when Home has not added one,
	 * as for a tab never opened.
	 */
	private static boolean shown(HomeActivity home, Class<?> fragment) {
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return f.isVisible();
			}
		}
		return false;
	}

	@Test
	public void tabsSwitch() throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		tap(home, R.id.radio_store);
		assertTrue(shown(home, HomeStoreFragment.class));
		assertTrue(checked(home, R.id.tab_store_text));
		assertFalse(checked(home, R.id.tab_main_text));
		tap(home, R.id.radio_service);
		assertTrue(shown(home, HomeServiceFragment.class));
		assertFalse(shown(home, HomeStoreFragment.class));

		// A session is needed before Mine shows its fragment instead of asking to log in.
		loggedIn("13600000011");
		tap(home, R.id.radio_mine);
		assertTrue(shown(home, HomeMineFragment.class));
		assertTrue(checked(home, R.id.tab_mine_text));
	}

	@Test
	public void mineAsksLoggedOutUserToLogIn() {
		HomeActivity home = start(HomeActivity.class, null);
		tap(home, R.id.radio_service);
		tap(home, R.id.radio_mine);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals("com.garratia.ucarknow.page.login", login.getAction());
		assertFalse(shown(home, HomeMineFragment.class));
		// the tab that stays is marked again, so a second tap on Mine asks again
		assertTrue(((RadioButton) home.findViewById(R.id.radio_service)).isChecked());
		tap(home, R.id.radio_mine);
		// Each tap on Mine without a session starts the login action again.
		assertEquals("com.garratia.ucarknow.page.login", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void backAsksWhetherToExit() {
		HomeActivity home = start(HomeActivity.class, null);
		// The back key goes straight to onKeyDown, and the exit question is the latest dialog that
		// ShadowDialog recorded.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Home finishes after the click has been handled, so it is polled.
		waitFor("the exit", home::isFinishing);
	}
}
