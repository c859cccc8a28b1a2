/*
 * Walks each account job through its screens as a user would, with ScreenSteps' click, type,
 * opened, confirm and toast helpers, against the test server in SERVER. Each test makes its own
 * account under a different phone number with register or loggedIn. It then checks the toast for
 * each refused input, in the order the screen validates them, before the accepted one. Checks made
 * before any request are read at once with toast; refusals from the server are awaited with
 * waitToast. Outcomes are read from CarBaseConfig (account, encrypted password, channel, session
 * cookie) and from the result and next intent of the activities that finish.
 */
package com.garratia.easycar.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.ui.auth.fragment.register.RegVerifyFragment;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.mine.AccountSafeActivity;
import com.garratia.easycar.utils.AESCipher;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The account jobs through their screens: log in, register, find password, change password, log out, renewal. */
public class AccountJobsTest extends ScreenSteps {

	@Test
	public void logInFromACheckLogin() throws Exception {
		register("13711110001", "abc123");
		// With cookie, account and password cleared, Home has neither a session nor a saved login,
		// so its action asks the user to log in and opens LoginActivity.
		CarBaseConfig.setCookie(null);
		CarBaseConfig.setAccount(null);
		CarBaseConfig.setPassword(null);
		Activity home = home();
		click(home, R.id.btn_action);
		assertEquals("请先登录", toast());
		Activity login = opened(home);
		assertEquals(LoginActivity.class, login.getClass());

		// Empty fields are refused in order, account first and then password, before any request
		// is sent.
		click(login, R.id.login_do);
		assertEquals("请输入账号", toast());
		type(login, R.id.login_input_account, "13711110001");
		click(login, R.id.login_do);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_input_password, "abc124");
		click(login, R.id.login_do);
		// The server refuses the wrong password, so the toast is awaited and no cookie is kept.
		waitToast("密码错误");
		assertNull(CarBaseConfig.getCookie());

		type(login, R.id.login_input_password, "abc123");
		click(login, R.id.login_do);
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13711110001", CarBaseConfig.getAccount());
		// The saved password is the AES form of what was typed, the channel is "1", and the
		// session is a JSESSIONID cookie.
		assertEquals(AESCipher.encrypt("abc123"), CarBaseConfig.getPassword());
		assertEquals("1", CarBaseConfig.getChannel());
		assertTrue(CarBaseConfig.getCookie().startsWith("JSESSIONID="));
	}

	@Test
	public void startLogsInWithTheSavedAccount() throws Exception {
		loggedIn("13711110008");
		String cookie = CarBaseConfig.getCookie();
		final Activity logo = start(LogoActivity.class, null);
		// LogoActivity logs in again with the saved account, so the test waits for a cookie
		// different from the one loggedIn left.
		waitFor("new session", () -> CarBaseConfig.getCookie() != null && !cookie.equals(CarBaseConfig.getCookie()));
		waitFor("home", logo::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		// a saved password the server refuses: no session, Home all the same
		CarBaseConfig.setPassword(AESCipher.encrypt("abc124"));
		final Activity again = start(LogoActivity.class, null);
		waitFor("home", again::isFinishing);
		// After the refusal no cookie is kept, although the previous start had set one.
		assertNull(CarBaseConfig.getCookie());
	}

	@Test
	public void registerFromLogin() throws Exception {
		register("13711110002", "abc123");
		Activity login = start(LoginActivity.class, null);
		click(login, R.id.login_go_reg_account);
		Activity reg = opened(login);
		assertEquals(RegisterActivity.class, reg.getClass());

		// Registration checks in order: phone empty, phone format, password empty, password
		// format, agreement not accepted.
		click(reg, R.id.register_main);
		assertEquals("请输入手机号码", toast());
		type(reg, R.id.phone_input, "2371111000");
		click(reg, R.id.register_main);
		assertEquals("手机号码格式不正确", toast());
		type(reg, R.id.phone_input, "13711110002");
		click(reg, R.id.register_main);
		assertEquals("请输入密码", toast());
		type(reg, R.id.password_input, "ab 1");
		click(reg, R.id.register_main);
		assertEquals("密码格式不正确", toast());
		type(reg, R.id.password_input, "abc123");
		click(reg, R.id.register_main);
		assertEquals("请先阅读并同意用户协议", toast());

		// phone_agree_protocol opens the protocol page, loaded from the app's assets;
		// phone_agree_text then marks the agreement as accepted.
		click(reg, R.id.phone_agree_protocol);
		Activity protocol = opened(reg);
		assertEquals("file:///android_asset/protocol.html", shadowOf((android.webkit.WebView) protocol.findViewById(R.id.web)).getLastLoadedUrl());
		click(reg, R.id.phone_agree_text);

		// a registered phone is refused
		click(reg, R.id.register_main);
		waitToast("该手机号已注册");

		type(reg, R.id.phone_input, "13711110003");
		click(reg, R.id.register_main);
		// A new phone brings a confirm dialog before the SMS is sent; the code is then read back
		// from the server.
		waitFor("confirm dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm();
		waitFor("sms code", () -> SERVER.lastSmsCode("13711110003") != null);
		final TextView redo = (TextView) reg.findViewById(R.id.verify_redo);
		waitFor("countdown", () -> redo.getText().toString().endsWith("秒后重新获取"));
		assertFalse(redo.isEnabled());
		// 61 s of main-looper time ends the countdown, after which the button is enabled again and
		// asks for a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", redo.getText().toString());
		click(reg, R.id.verify_redo);
		waitFor("new code", () -> redo.getText().toString().endsWith("秒后重新获取"));
		assertFalse(redo.isEnabled());
		assertEquals("13711110003", ((TextView) reg.findViewById(R.id.verify_phone)).getText().toString());

		// a wrong code is refused; the retry sends the password once encrypted
		type(reg, R.id.verify_input, "x" + SERVER.lastSmsCode("13711110003"));
		click(reg, R.id.verify_next);
		waitToast("短信验证失败");
		type(reg, R.id.verify_input, SERVER.lastSmsCode("13711110003"));
		click(reg, R.id.verify_next);
		waitFor("registered", reg::isFinishing);
		assertEquals("13711110003", shadowOf(reg).getResultIntent().getStringExtra("account"));
		assertEquals(AESCipher.encrypt("abc123"), CarBaseConfig.getPassword());
		// isFirstRegverifyLogin is a static flag: registering sets it, and the first Home that
		// shows the voucher dialog clears it.
		assertTrue(RegVerifyFragment.isFirstRegverifyLogin);
		// login, still open behind, is done too: it goes on to Home
		waitFor("login leaves", login::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// the first Home after registering tells of the new user's vouchers, once
		Activity home = home();
		assertTrue(dialogTexts().contains("你获取了50元代金券，你可以在[我的]-[代金券]中查看"));
		assertFalse(RegVerifyFragment.isFirstRegverifyLogin);
		// and the Mine tab shows them
		mineTab(home);
		// The expected text is built with the app's own format_yuan string, so it matches the
		// tab's formatting of 50.00.
		final String welcome = home.getString(R.string.format_yuan, "50.00");
		waitFor("the welcome vouchers", () -> welcome.equals(((TextView) home.findViewById(R.id.item_voucher_detail)).getText().toString()));
	}

	@Test
	public void findPasswordFromLogin() throws Exception {
		register("13711110004", "abc123");
		Activity login = start(LoginActivity.class, null);
		click(login, R.id.login_go_find_password);
		Activity find = opened(login);
		assertEquals(FindPasswordActivity.class, find.getClass());

		// The phone step checks, in order: phone empty, phone format, then an unknown phone, which
		// the server refuses after the confirm dialog.
		click(find, R.id.phone_verify);
		assertEquals("请输入手机号码", toast());
		type(find, R.id.phone_input, "1371111");
		click(find, R.id.phone_verify);
		assertEquals("手机号码格式不正确", toast());
		type(find, R.id.phone_input, "13711119999");
		click(find, R.id.phone_verify);
		confirm();
		waitToast("用户不存在");
		type(find, R.id.phone_input, "13711110004");
		click(find, R.id.phone_verify);
		confirm();
		// The code step replaces the phone step inside the same activity, so the views are looked
		// up again until verify_input is shown.
		waitFor("code step", () -> find.findViewById(R.id.verify_input) != null && find.findViewById(R.id.verify_input).isShown());
		assertEquals("13711110004", ((TextView) find.findViewById(R.id.verify_phone)).getText().toString());

		type(find, R.id.verify_input, "x");
		click(find, R.id.verify_next);
		waitToast("短信验证失败");
		type(find, R.id.verify_input, SERVER.lastSmsCode("13711110004"));
		click(find, R.id.verify_next);
		waitFor("password step", () -> find.findViewById(R.id.password_input) != null);

		// The new password is checked for empty, for its format (five characters are refused), and
		// for the repeat matching it.
		click(find, R.id.password_next);
		assertEquals("请输入新密码", toast());
		type(find, R.id.password_input, "new12");
		click(find, R.id.password_next);
		assertEquals("密码格式不正确", toast());
		type(find, R.id.password_input, "new123");
		type(find, R.id.password_input_r, "new124");
		click(find, R.id.password_next);
		assertEquals("两次输入的密码不一致", toast());
		type(find, R.id.password_input_r, "new123");
		click(find, R.id.password_next);
		waitToast("密码重置成功");
		waitFor("result", find::isFinishing);
		// Back in login the account is filled in and the password left empty, so only the new
		// password entered here can log in.
		returnTo(login, find);
		assertEquals("13711110004", ((TextView) login.findViewById(R.id.login_input_account)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.login_input_password)).getText().toString());

		type(login, R.id.login_input_password, "new123");
		click(login, R.id.login_do);
		waitFor("login", login::isFinishing);
		assertEquals(AESCipher.encrypt("new123"), CarBaseConfig.getPassword());
	}

	@Test
	public void changeLoginPasswordFromMine() throws Exception {
		loggedIn("13711110005");
		Activity home = home();
		mineTab(home);
		click(home, R.id.item_account_safe);
		Activity safe = opened(home);
		assertEquals(AccountSafeActivity.class, safe.getClass());
		assertTrue(texts(safe).contains("13711110005"));
		click(safe, R.id.item_login_password);
		Activity modify = opened(safe);
		assertEquals(ModifyLoginPwdActivity.class, modify.getClass());

		// Empty and wrong old passwords are both read at once with toast, with no wait, like the
		// checks on empty fields.
		click(modify, R.id.password_next);
		assertEquals("请输入原密码", toast());
		type(modify, R.id.password_edit_input_old, "abc124");
		click(modify, R.id.password_next);
		assertEquals("原密码不正确", toast());
		type(modify, R.id.password_edit_input_old, "abc123");
		click(modify, R.id.password_next);
		waitFor("new step", () -> modify.findViewById(R.id.password_edit_input_new) != null
				&& modify.findViewById(R.id.password_edit_input_new).isShown());

		click(modify, R.id.password_do);
		assertEquals("请输入新密码", toast());
		type(modify, R.id.password_edit_input_new, "new456");
		click(modify, R.id.password_do);
		assertEquals("请再次输入新密码", toast());
		type(modify, R.id.password_edit_input_twice, "new457");
		click(modify, R.id.password_do);
		assertEquals("两次输入的新密码不一致", toast());
		type(modify, R.id.password_edit_input_twice, "new456");
		click(modify, R.id.password_do);
		waitToast("密码修改成功");
		assertTrue(modify.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		assertEquals(AESCipher.encrypt("new456"), CarBaseConfig.getPassword());

		// the next login takes the new password
		Activity login = start(LoginActivity.class, null);
		// Login comes filled with the new password from CarBaseConfig, and the server now refuses
		// the old one.
		assertEquals("new456", ((TextView) login.findViewById(R.id.login_input_password)).getText().toString());
		type(login, R.id.login_input_password, "abc123");
		click(login, R.id.login_do);
		waitToast("密码错误");
		type(login, R.id.login_input_password, "new456");
		click(login, R.id.login_do);
		waitFor("login", login::isFinishing);
	}

	@Test
	public void logOutFromMine() throws Exception {
		loggedIn("13711110006");
		Activity home = home();
		mineTab(home);
		assertTrue(texts(home).contains("13711110006"));
		// The negative button only closes the dialog and keeps the session; only confirm logs out.
		click(home, R.id.exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("dialog closed", () -> !dialog.isShowing());
		assertNotNull(CarBaseConfig.getCookie());
		click(home, R.id.exit);
		confirm();
		waitFor("logged out", home::isFinishing);
		// Logging out clears cookie and password but keeps the account, which login then shows.
		assertNull(CarBaseConfig.getCookie());
		assertNull(CarBaseConfig.getPassword());
		Activity login = opened(home);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("13711110006", ((TextView) login.findViewById(R.id.login_input_account)).getText().toString());
		type(login, R.id.login_input_password, "abc123");
		click(login, R.id.login_do);
		waitFor("login", login::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredSessionIsRenewedForTheMineTab() throws Exception {
		loggedIn("13711110007");
		// The credit goes in before the sessions expire, so the balance can only reach the Mine
		// tab through a renewed session.
		SERVER.credit("13711110007", "002", 12.5);
		String cookie = CarBaseConfig.getCookie();
		SERVER.expireSessions();
		Activity home = home();
		mineTab(home);
		final TextView park = (TextView) home.findViewById(R.id.item_park_detail);
		// The balance shows as 12.50, and a cookie different from the expired one shows that a new
		// login was made.
		waitFor("balance", () -> park.getText().toString().contains("12.50"));
		assertFalse(cookie.equals(CarBaseConfig.getCookie()));
	}
}
