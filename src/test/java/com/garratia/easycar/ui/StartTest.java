/*
 * Starts the app as the launcher does and follows it to Home. The manifest's launch intent must
 * name LogoActivity; the test then waits for LogoActivity to start HomeActivity and to finish
 * itself. Each screen's texts are printed with a [screen] prefix. One test checks that the
 * downloaded start page hides the logo on the next start; the other checks that a saved account is
 * logged in during the start.
 */
package com.garratia.easycar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.logic.sys.ISysLogic;
import com.garratia.easycar.ui.auth.LogoActivity;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start as a user makes it: the launcher intent of the manifest opens LogoActivity, whose timer opens HomeActivity.
 * Run alone (README's start command) it prints what each screen shows.
 */
public class StartTest extends AppTestBase {

	private Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garratia.ucarknow");
		assertNotNull(launcher);
		assertEquals(LogoActivity.class.getName(), launcher.getComponent().getClassName());
		final Activity logo = start(LogoActivity.class, launcher);
		show(logo);
		// peekNextStartedActivity leaves the intent in place, so next can still take it
		// afterwards.
		waitFor("HomeActivity after the start screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(logo).peekNextStartedActivity() != null;
			}
		});
		Activity home = next(logo, HomeActivity.class);
		waitFor("the start screen to finish", new Callable<Boolean>() {
			public Boolean call() {
				return logo.isFinishing();
			}
		});
		show(home);
		return home;
	}

	private static void show(Activity activity) {
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity));
	}

	@Test
	public void startsOnHomeAndShowsTheStartPageNextTime() {
		Activity home = launch();
		assertTrue(texts(home).contains("首页"));
		// the start page the server gave was downloaded, and the next start shows it instead of the logo
		final ISysLogic sys = logic(ISysLogic.class);
		waitFor("the start page download", new Callable<Boolean>() {
			public Boolean call() {
				return sys.getStartPage() != null;
			}
		});
		Activity logo = start(LogoActivity.class, null);
		// With a start page saved, the logo view is INVISIBLE.
		assertEquals(View.INVISIBLE, logo.findViewById(R.id.logo_logo).getVisibility());
	}

	@Test
	public void savedAccountLogsInFirst() throws Exception {
		// register returns the password in the form the config keeps, which is saved as if from an
		// earlier login.
		String cipher = register("13600000001", "abc123");
		CarBaseConfig.setAccount("13600000001");
		CarBaseConfig.setPassword(cipher);
		// The cookie is cleared, so a cookie after launch can only come from the login made during
		// the start.
		CarBaseConfig.setCookie(null);
		launch();
		assertNotNull("logged in by the start screen", CarBaseConfig.getCookie());
	}
}
