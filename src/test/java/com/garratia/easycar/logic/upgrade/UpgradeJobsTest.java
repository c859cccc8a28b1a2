/*
 * Drives the in-app upgrade from the offer to the installed package under Robolectric, against the
 * test server's latest version. A version comes from the server, either through Home's start or
 * through the manual check in offered, and is handed to UpgradeActivity. The download that the
 * activity's button starts runs on the executor inside UpgradePkgMgr's TaskManager. Each test
 * therefore waits on that executor through drainDownloads before it reads the notification, the
 * install intent or the toast. Before each test the upgrade directory is emptied, so no package or
 * partial file from an earlier test is reused. After each test the server goes back to version 2,
 * unforced.
 */
package com.garratia.easycar.logic.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.base.component.task.TaskManager;
import com.android.base.utils.DirUtils;
import com.android.base.utils.MD5;
import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.upgrade.mgr.UpgradePkgMgr;
import com.garratia.easycar.logic.upgrade.model.UpgradeInfos;
import com.garratia.easycar.logic.upgrade.model.UpgradeUserOpr;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.mine.AboutActivity;
import com.garratia.easycar.ui.mine.UpgradeActivity;
import com.garratia.ucarknow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** The upgrade: offered after start and from About, the package downloaded (HttpDownloadTask) and checked. */
public class UpgradeJobsTest extends AppTestBase {

	/**
	 * The application whose shadow records the install intents and whose notification service
	 * holds the download notification.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noPackageYet() throws Exception {
		// Waits first, so that a download still running from an earlier test cannot write into the
		// directory after it has been emptied.
		drainDownloads();
		File[] files = new File(DirUtils.Download.getUpgradeDir()).listFiles();
		// listFiles gives null while the directory does not exist yet, and the loop then does
		// nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	@After
	public void latestBack() {
		// Later tests and the start-time offer expect the default latest version, 2, not forced.
		SERVER.setLatestVersion(2, false);
	}

	/** Waits until the download thread has ended every task handed to it, then delivers what it posted. */
	static void drainDownloads() throws Exception {
		// The executor is private in both classes, so it is reached by reflection: first the
		// manager's TaskManager, then that TaskManager's ExecutorService.
		Field tm = UpgradePkgMgr.class.getDeclaredField("mTaskManager");
		tm.setAccessible(true);
		// An empty task is submitted and its get is waited on for at most 20 s; get throws a
		// TimeoutException when the download takes longer.
		Field ex = TaskManager.class.getDeclaredField("mExecutor");
		ex.setAccessible(true);
		((ExecutorService) ex.get(tm.get(UpgradePkgMgr.getInstance()))).submit(new Runnable() {
			public void run() {
			}
		}).get(20, TimeUnit.SECONDS);
		// Idling the main looper then runs the messages that the download posted there, such as
		// progress, toasts and the notification.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The version the server offers, as the manual check hands it on. */
	private UpgradeVersion offered(int code, boolean force) {
		SERVER.setLatestVersion(code, force);
		logic(IUpgradeLogic.class).checkUpgradeFromSetting();
		// The manual check's new-version message carries the UpgradeVersion in obj; tests edit
		// copies of it or pass it to UpgradeActivity.
		return (UpgradeVersion) await(LogicMsg.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_MANUAL).obj;
	}

	private static UpgradeVersion copy(UpgradeVersion v) {
		// The encode/decode round trip gives a separate object, so changing md5, size or url on
		// the copy leaves the offered version unchanged for later steps.
		return UpgradeVersion.decode(UpgradeVersion.encode(v));
	}

	/** UpgradeActivity for the version; "now" (the right button) pressed and the download run to its end. */
	private static UpgradeActivity now(UpgradeVersion v) throws Exception {
		UpgradeActivity up = start(UpgradeActivity.class, new Intent().putExtra("version", v));
		up.findViewById(R.id.dlg_btn_submit).performClick();
		drainDownloads();
		return up;
	}

	private static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	private File installed() {
		// The install is the next activity the app started, a VIEW of an APK; its data path is the
		// package file on disk, which callers compare by MD5.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return new File(install.getData().getPath());
	}

	@Test
	public void offeredAfterStartThenDownloadedBehindWithNotification() throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		final Intent[] offer = new Intent[1];
		waitFor("the upgrade offered 5 s after start", () -> {
			// Started intents are taken one by one until an UpgradeActivity intent shows up; other
			// intents are dropped, and offer[0] keeps the first match across polls.
			for (Intent i; offer[0] == null && (i = shadowOf(home).getNextStartedActivity()) != null; ) {
				if (UpgradeActivity.class.getName().equals(i.getComponent().getClassName())) {
					offer[0] = i;
				}
			}
			return offer[0] != null;
		});
		UpgradeVersion v = (UpgradeVersion) offer[0].getSerializableExtra("version");
		// The offer is started once only to press later; now(v) then starts a fresh
		// UpgradeActivity for the same version.
		UpgradeActivity later = start(UpgradeActivity.class, offer[0]);
		// The server's default latest version is 2 (see latestBack), and the title shows it as
		// 2.0.
		assertTrue(texts(later).containsAll(Arrays.asList(str(R.string.upgrade_title, "2.0"),
				str(R.string.upgrade_later), str(R.string.upgrade_now))));
		later.findViewById(R.id.dlg_btn_cancel).performClick();
		assertTrue(later.isFinishing());
		// Pressing later is stored in UpgradeInfos as ASK_NEXT_TIME.
		assertEquals(UpgradeUserOpr.ASK_NEXT_TIME, UpgradeInfos.read(app).userOpr.askType);

		// Not forced: the activity finishes at once, and the download finishes in the background
		// with notification 1000.
		UpgradeActivity up = now(v);
		assertTrue(up.isFinishing());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1000);
		assertEquals(str(R.string.upgrade_pkg_notify_complete), shadowOf(n).getContentText());
		// The notification's content intent points at the downloaded package, whose MD5 must equal
		// the version's.
		File pkg = new File(shadowOf(n.contentIntent).getSavedIntent().getData().getPath());
		assertEquals(v.md5, MD5.getMD5File(pkg.getPath()));
		// An unforced upgrade starts no install by itself.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void forcedUpgradeDownloadsInFrontThenInstallsOrExits() throws Exception {
		UpgradeVersion v = offered(3, true);
		UpgradeActivity up = start(UpgradeActivity.class, new Intent().putExtra("version", v));
		// A forced version offers exit where an unforced one offers later.
		assertTrue(texts(up).containsAll(Arrays.asList(str(R.string.upgrade_exit), str(R.string.upgrade_now))));
		up.findViewById(R.id.dlg_btn_submit).performClick();
		// While the download runs, the progress row shows inside the dialog, so this check comes
		// before drainDownloads.
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_progress).getVisibility());
		drainDownloads();
		// Once the download ends, the dialog shows 100%, finishes, and starts the install of the
		// checked file.
		assertTrue(texts(up).contains("100%"));
		assertTrue(up.isFinishing());
		assertEquals(v.md5, MD5.getMD5File(installed().getPath()));

		// Refusing a forced upgrade leaves the app: the AboutActivity started beforehand finishes
		// too, once the looper has run what the click posted.
		AboutActivity about = start(AboutActivity.class, null);
		UpgradeActivity refused = start(UpgradeActivity.class, new Intent().putExtra("version", v));
		refused.findViewById(R.id.dlg_btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(refused.isFinishing());
		assertTrue(about.isFinishing());
	}

	@Test
	public void packageCheckedByMd5SizeAndStatusAndResumed() throws Exception {
		UpgradeVersion v = offered(3, true);

		UpgradeVersion other = copy(v);
		// A digest that differs from the package's: the check fails, the dialog goes back to its
		// info part, and no .apk under that name is kept.
		other.md5 = "00000000000000000000000000000000";
		UpgradeActivity up = now(other);
		assertEquals(str(R.string.upgrade_pkg_error_file_md5_dismatch), toast());
		assertEquals(View.VISIBLE, up.findViewById(R.id.ll_info).getVisibility());
		assertFalse(new File(DirUtils.Download.getUpgradeDir(), other.md5 + ".apk").exists());

		UpgradeVersion bigger = copy(v);
		// One byte more than the server sends, so the size check fails and nothing is installed.
		bigger.size = v.size + 1;
		now(bigger);
		assertEquals(str(R.string.upgrade_pkg_error_file_size_dismatch), toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// a package that is no longer served: only the server's error, nothing saved or installed
		UpgradeVersion gone = copy(v);
		gone.url = v.url.replace("-3.apk", "-1.apk");
		gone.md5 = null;
		now(gone);
		assertEquals(str(R.string.upgrade_pkg_error_http), toast());
		// After a pause and a second drain, the latest toast is still the HTTP error and no
		// install has been started, so nothing further arrived.
		Thread.sleep(300);
		drainDownloads();
		assertEquals(str(R.string.upgrade_pkg_error_http), toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the size unknown (0), and the first KB already loaded: the rest is fetched and the package checked
		byte[] head = new byte[1024];
		InputStream in = new URL(v.url).openStream();
		// read may return fewer bytes than asked for, so it is called until all 1024 are in; the
		// package must be longer than 1024 bytes.
		for (int n = 0; n < head.length; n += in.read(head, n, head.length - n)) {
		}
		in.close();
		new File(DirUtils.Download.getUpgradeDir()).mkdirs();
		// The head is saved as <md5>.apk.tmp in the upgrade directory, the name under which the
		// download finds the part already loaded.
		FileOutputStream out = new FileOutputStream(new File(DirUtils.Download.getUpgradeDir(), v.md5 + ".apk.tmp"));
		out.write(head);
		out.close();
		UpgradeVersion unsized = copy(v);
		// With size 0 no size comparison can fail, so the install's MD5 alone shows that the saved
		// head and the fetched rest were joined correctly.
		unsized.size = 0;
		assertTrue(now(unsized).isFinishing());
		assertEquals(v.md5, MD5.getMD5File(installed().getPath()));
	}
}
