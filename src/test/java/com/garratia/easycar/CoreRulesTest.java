/*
 * Robolectric unit tests that call the app's shared helpers directly, with no server involved.
 * They cover query-string building, request URI parsing and form requests, input validators,
 * money, date and duration formatting, a stored setting and the password cipher. Each test checks
 * fixed inputs against exact outputs.
 */
package com.garratia.easycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.base.component.downloader.HttpRequestTask;
import com.android.base.component.downloader.Request;
import com.android.base.framework.BaseConfig;
import com.android.base.utils.DateTimeUtils;
import com.android.base.utils.StringUtil;
import com.android.base.utils.UrlParams;
import com.android.volleyex.toolbox.GsonFormRequest;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.req.CarFormRequest;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.utils.AESCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The rules the jobs rest on: query strings, requests, input checks, money and date forms, stored settings, passwords. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void urlParamsJoinAndEncode() {
		// An empty set gives no question mark at all.
		assertEquals("", new UrlParams().toString());
		// Parameters keep their insertion order, and a null value drops its pair entirely.
		assertEquals("?a=1&b=x", new UrlParams().add("a", 1).add("b", "x").add("c", (String) null).toString());
		// Non-ASCII text is sent as percent-encoded UTF-8 bytes. The next line shows that an
		// existing escape is kept and not turned into %25.
		assertEquals("?k=%E5%8D%97%E5%AE%81", new UrlParams().add("k", "南宁").toString());
		// a value the request encoded itself is sent as it is
		assertEquals("?k=%E5%8D%97", new UrlParams().add("k", "%E5%8D%97").toString());
	}

	@Test
	public void requestsKeepEscapesAndBuildWithoutParamsOrClass() throws Exception {
		Request download = new Request();
		download.setRequestUrl("http://127.0.0.1:8/pkg/%E8%BD%A6%20v2.apk?city=%E5%8D%97");
		// An anonymous subclass exposes parseURI to the test. The second constructor argument is
		// null because the task is never run.
		URI uri = new HttpRequestTask(download, null) {
			URI uri() throws Exception {
				return parseURI();
			}
		}.uri();
		// Escapes in both the path and the query, including %20, survive parsing unchanged.
		assertEquals("http://127.0.0.1:8/pkg/%E8%BD%A6%20v2.apk?city=%E5%8D%97", uri.toASCIIString());

		assertEquals("application/x-www-form-urlencoded; charset=UTF-8",
				new GsonFormRequest<Object>("http://127.0.0.1:8/x", null, null, null, null) {}.getBodyContentType());
		// Passes if exec() throws nothing for a POST built with no params and no response class;
		// no answer is awaited.
		new CarFormRequest<Object>() {
			protected void buildReqHeaderAndParams() {
			}

			protected int getReqMethod() {
				return com.android.volley.Request.Method.POST;
			}

			protected String getReqUrl() {
				return "http://127.0.0.1:8/upload.action";
			}
		}.exec();
	}

	@Test
	public void validators() {
		assertTrue(StringUtil.isMobile("13800138000"));
		// A ten-digit number is not accepted as a mobile number.
		assertFalse(StringUtil.isMobile("2380013800"));
		assertTrue(StringUtil.isPlate("桂A12345"));
		// A plate one digit short fails, as does a plate whose first character is a Latin letter.
		assertFalse(StringUtil.isPlate("桂A1234"));
		assertFalse(StringUtil.isPlate("XA12345"));
		assertTrue(StringUtil.isChejiahao("AB1234"));
		assertFalse(StringUtil.isChejiahao("AB123"));
		assertTrue(StringUtil.checkPassword("abc123"));
		// A password containing a space fails, and so does one of only five characters.
		assertFalse(StringUtil.checkPassword("abc 12"));
		assertFalse(StringUtil.checkPassword("12345"));
		assertTrue(StringUtil.isPhoneNumber("0771-5551234"));
		assertFalse(StringUtil.isPhoneNumber("12"));
		assertEquals("", StringUtil.getString(null));
	}

	@Test
	public void moneyAndDateForms() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("12.50", DataFormatter.formatMoney("12.5"));
		// Text that is not a number passes through unchanged, just as the unparseable date "later"
		// does below.
		assertEquals("abc", DataFormatter.formatMoney("abc"));
		// With the flag set, a minus sign leads the two-decimal amount.
		assertEquals("-12.50元", DataFormatter.formatWithYuan(context, 12.5, true));
		assertTrue(DataFormatter.formatWithMoney(context, 3, false).endsWith("3.00"));
		assertEquals("2015-03-08", DataFormatter.formatDateyyyyMMdd("2015-03-08 14:05:00"));
		assertEquals("2015-03-08 14:05", DataFormatter.formatDateyyyyMMddHHmm("2015-03-08 14:05:00"));
		assertEquals("03月08日", DataFormatter.formatDateYueRi("2015-03-08"));
		assertEquals("later", DataFormatter.formatDateyyyyMMdd("later"));
		// 65 minutes splits into 1 hour and 5 minutes; below 60, only minutes show.
		assertEquals("1小时5分钟", DataFormatter.formatMin(65));
		assertEquals("45分钟", DataFormatter.formatMin(45));
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s. 90000000 ms is 25 h, so hours do not wrap
		// at 24.
		assertEquals("01:02:05", DateTimeUtils.formatMillisToHMS(3725000));
		assertEquals("25:00:00", DateTimeUtils.formatMillisToHMS(90000000));
	}

	@Test
	public void settingClearedByNull() {
		CarBaseConfig.setPassword("secret");
		assertEquals("secret", CarBaseConfig.getPassword());
		// Writing null through BaseConfig removes the value, so the getter gives null rather than
		// the earlier secret.
		BaseConfig.setValue(CarBaseConfig.PASSWORD, (String) null);
		assertNull(CarBaseConfig.getPassword());
	}

	@Test
	public void passwordCipherIsDeterministic() throws Exception {
		String c = AESCipher.encrypt("abc123");
		// The same input gives the same ciphertext, one changed character changes it, and decrypt
		// restores the input.
		assertEquals(c, AESCipher.encrypt("abc123"));
		assertFalse(c.equals(AESCipher.encrypt("abc124")));
		assertEquals("abc123", AESCipher.decrypt(c));
	}
}
