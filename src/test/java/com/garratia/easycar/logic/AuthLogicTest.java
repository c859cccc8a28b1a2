/*
 * Drives IAuthLogic and IUserLogic against the ApiServer, checking outcomes only through the
 * messages they send and the values CarBaseConfig stores. Each test uses its own mobile number.
 * The two session tests make the server expire sessions and then make a user call: once with a
 * stored password that can log in again, and once with one that cannot.
 */
package com.garratia.easycar.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.resp.Response.Result;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.utils.AESCipher;

import org.junit.Before;
import org.junit.Test;

/** The account logic against the API stand-in, and the re-login of an expired session (ExpireMgr). */
public class AuthLogicTest extends AppTestBase {

	private IAuthLogic auth;

	@Before
	public void setUp() {
		// This runs after the base class's @Before, so the app already points at the server when
		// the logic is fetched.
		auth = logic(IAuthLogic.class);
	}

	@Test
	public void registerThenLogInAndOut() throws Exception {
		auth.doIsRegisted("13700000001");
		// Before registration the check answers OK; after it, the check answers FAIL for the
		// now-taken number.
		await(LogicMsg.Auth.AUTH_IS_REGISTED_OK);
		String cipher = register("13700000001", "abc123");
		auth.doIsRegisted("13700000001");
		assertEquals(LogicMsg.Auth.AUTH_IS_REGISTED_FAIL, await(LogicMsg.Auth.AUTH_IS_REGISTED_FAIL).what);

		auth.doLogin("13700000001", cipher, "1");
		await(LogicMsg.Auth.AUTH_LOGIN_OK);
		assertEquals("13700000001", CarBaseConfig.getAccount());
		assertEquals(cipher, CarBaseConfig.getPassword());
		// A cookie is stored on login; the session tests below depend on that session.
		assertNotNull(CarBaseConfig.getCookie());

		auth.doLogout();
		await(LogicMsg.Auth.AUTH_LOGOUT_OK);
		// as the screens' quit(): with the session ended and no password, a user call fails
		CarBaseConfig.setPassword(null);
		logic(IUserLogic.class).getAccounts();
		await(LogicMsg.User.USER_GET_ACCOUNTS_FAIL);
		assertNull(find(LogicMsg.User.USER_GET_ACCOUNTS_OK));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersStatus() throws Exception {
		register("13700000002", "abc123");
		auth.doLogin("13700000002", AESCipher.encrypt("wrong1"), "1");
		Result result = (Result) await(LogicMsg.Auth.AUTH_LOGIN_FAIL).obj;
		assertNotNull(result.msg);
		assertNull(find(LogicMsg.Auth.AUTH_LOGIN_OK));
	}

	@Test
	public void expiredSessionIsRenewedAndReplayed() throws Exception {
		String cipher = register("13700000003", "abc123");
		auth.doLogin("13700000003", cipher, "1");
		await(LogicMsg.Auth.AUTH_LOGIN_OK);
		SERVER.expireSessions();
		logic(IUserLogic.class).getAccounts();
		assertNotNull(await(LogicMsg.User.USER_GET_ACCOUNTS_OK));
	}

	@Test
	public void refusedReloginEndsInTheFailure() throws Exception {
		String cipher = register("13700000004", "abc123");
		auth.doLogin("13700000004", cipher, "1");
		await(LogicMsg.Auth.AUTH_LOGIN_OK);
		// With a wrong stored password the re-login is refused, so the original call must end in
		// failure and never in success.
		CarBaseConfig.setPassword(AESCipher.encrypt("wrong1"));
		SERVER.expireSessions();
		logic(IUserLogic.class).getAccounts();
		await(LogicMsg.User.USER_GET_ACCOUNTS_FAIL);
		assertNull(find(LogicMsg.User.USER_GET_ACCOUNTS_OK));
	}
}
