/*
 * Tests the login flows against the local account server: account login and its refusals, the
 * chooser screen's layouts and buttons, fast and phone registration, QQ login and the WeChat
 * check. Each test reads its results from AppConfig, toasts, started activities and services, and
 * the server's stored accounts.
 */
package com.mj.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mj.game.SdkTest;
import com.mj.game.common.Syyx;
import com.mj.game.common.UserRegistedListener;
import com.mj.game.config.AppConfig;
import com.mj.game.utils.MyFloatService;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class LoginTest extends SdkTest {

	@Test
	public void accountLoginStoresTheSessionAndTheAccount() throws Exception {
		registerAccount();
		LoginActivity activity = login("AB123456", "secret1");

		assertTrue(AppConfig.isLogin);
		assertEquals("AB123456", AppConfig.userName);
		assertEquals(server.account("AB123456").get("id"), AppConfig.Account_id);
		assertEquals("0", AppConfig.logintype);
		assertTrue(activity.isFinishing());
		assertEquals(MyFloatService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The regex reduces the stored account JSON to its userName value; with one account
		// stored, that value must be AB123456.
		assertEquals("AB123456", MainLoginActivity.getAccountArray(activity).replaceAll(".*\"userName\":\"(\\w+)\".*", "$1"));
	}

	@Test
	public void refusalsAndEmptyFieldsAreShown() throws Exception {
		registerAccount();
		// A wrong password must show the refusal toast, leave the user logged out and keep the
		// screen open.
		LoginActivity activity = login("AB123456", "wrong");
		assertEquals("密码错误", toast());
		assertFalse(AppConfig.isLogin);
		assertFalse(activity.isFinishing());

		login("", "secret1");
		assertEquals("账号或密码不能为空", toast());
	}

	private static String started() {
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void chooserLayoutFollowsSettingsAndAccountsAndButtonsOpenLoginInTheirMode() throws Exception {
		// Layout tags tell the variants apart: with both statuses empty the plain layout is
		// expected, and setting both to "1" switches to the three_login variant.
		assertEquals("activity_main_login", layout(start(MainLoginActivity.class)));
		AppConfig.QQ_STATUS = AppConfig.WeChat_STATUS = "1";
		assertEquals("activity_main_three_login", layout(start(MainLoginActivity.class)));
		// Each pair holds a button id and the value that button must leave in
		// AppConfig.isFromFistRegist before it opens LoginActivity and finishes the chooser.
		for (String[] button : new String[][]{{"user_login", ""}, {"faster_login", "register"}, {"phone_login", "phRegister"}}) {
			MainLoginActivity main = start(MainLoginActivity.class);
			click(main, button[0]);
			assertEquals(LoginActivity.class.getName(), started());
			assertEquals(button[1], AppConfig.isFromFistRegist);
			assertTrue(main.isFinishing());
		}
		// Cleared so the mode left by the last button doesn't carry into the login done by
		// loggedIn.
		AppConfig.isFromFistRegist = "";
		loggedIn();
		assertEquals("activity_main_three_logined", layout(start(MainLoginActivity.class)));
		// With an account stored the logined variants are shown; turning QQ off alone drops back
		// to the plain logined layout.
		AppConfig.QQ_STATUS = "0";
		assertEquals("activity_main_logined", layout(start(MainLoginActivity.class)));
	}

	@Test
	public void fastRegistrationTellsTheGameLogsInAndShowsTheNewAccount() throws Exception {
		List<String> told = new ArrayList<>();
		Syyx.userRegistedListener = new UserRegistedListener() {
			public void RegistSuccess(String msg) {
				told.add("11 " + msg);
			}

			public void RegistFail(String msg) {
				told.add("12 " + msg);
			}
		};
		// The faster_login button opens LoginActivity, which in turn starts
		// FastLoginLogicActivity; that screen's registration is what the listener hears about.
		click(start(MainLoginActivity.class), "faster_login");
		LoginActivity login = start(LoginActivity.class, nextStarted());
		Intent logic = nextStarted();
		assertEquals(FastLoginLogicActivity.class.getName(), logic.getComponent().getClassName());
		start(FastLoginLogicActivity.class, logic);
		await();

		// Exactly one success call, with the message "success", is expected. The login screen
		// closes before FastLoginActivity shows the generated name.
		assertEquals(List.of("11 success"), told);
		assertTrue(AppConfig.isLogin);
		assertTrue(login.isFinishing());
		assertEquals(FastLoginActivity.class.getName(), started());
		String name = text(start(FastLoginActivity.class), "show_username");
		assertEquals(AppConfig.userName, name);
		assertEquals(name, server.account(name).get("name"));
	}

	@Test
	public void failedFastRegistrationClosesTheWaitingScreen() throws Exception {
		// Landscape and a stopped server: the logic screen must still show its layout, then fail
		// the request with the network toast and close.
		AppConfig.ISPORTRAIT = false;
		server.stop();
		FastLoginLogicActivity logic = start(FastLoginLogicActivity.class);
		assertEquals("activity_fast_login_logic", layout(logic));
		await();
		assertEquals("网络连接失败，请检查你的网络链接！", toast());
		assertTrue(logic.isFinishing());
	}

	@Test
	public void phoneRegistrationNeedsAGoodPhoneAndCodeThenLogsInThePhone() throws Exception {
		AppConfig.isFromFistRegist = "phRegister";
		LoginActivity activity = start(LoginActivity.class);
		// A five-digit number must be refused with a toast, checked without waiting for the
		// server.
		type(activity, "edit_ph_fragment", "12345");
		click(activity, "btn_idfcode");
		assertEquals("请输入正确的手机号码", toast());

		String phone = "13800138000";
		type(activity, "edit_ph_fragment", phone);
		click(activity, "btn_idfcode");
		await();
		type(activity, "edit_setpwd", "secret1");
		type(activity, "edit_idfcode", "x");
		click(activity, "btn_ph_register");
		await();
		assertEquals("验证码错误", toast());
		assertNull(server.account(phone));

		// The code the server issued for this phone and purpose completes the registration, which
		// logs the phone in as the user name.
		type(activity, "edit_idfcode", server.smsCode("phone_register", phone));
		click(activity, "btn_ph_register");
		await();
		assertEquals(phone, AppConfig.userName);
		assertEquals(phone, AppConfig.LoginPhone);
		assertEquals(phone, server.account(phone).get("phone"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void qqLoginRegistersTheQqUserAndLogsItIn() throws Exception {
		AppConfig.QQ_STATUS = AppConfig.WeChat_STATUS = "1";
		MainLoginActivity main = start(MainLoginActivity.class);
		click(main, "qq_login");
		await();

		// Tencent.deviceOpenId is expected as the openid; the server account is registered with
		// logintype "1" and a password made of "QQ_" plus that id.
		assertEquals(Tencent.deviceOpenId, AppConfig.openid);
		assertEquals("1", AppConfig.logintype);
		assertEquals("1", main.getSharedPreferences("LoginData", 0).getString("logintype", ""));
		Map<String, String> account = server.account(AppConfig.Account_name);
		assertEquals("1", account.get("logintype"));
		assertEquals("QQ_" + Tencent.deviceOpenId, account.get("password"));
		assertTrue(AppConfig.isLogin);
		assertEquals(account.get("name"), AppConfig.userName);
		assertEquals("1", AppConfig.logintype);
		assertTrue(MainLoginActivity.getAccountArray(main).contains("\"userName\":\"" + account.get("name") + "\""));
		assertEquals(MyFloatService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void weChatLoginNeedsTheWeChatAppThenSendsItsAuthRequest() {
		AppConfig.QQ_STATUS = AppConfig.WeChat_STATUS = "1";
		MainLoginActivity main = start(MainLoginActivity.class);
		click(main, "wx_login");
		// Without the com.tencent.mm package the click must only show a toast and keep the chooser
		// open. Once that package is installed, the auth intent goes to it with scope
		// snsapi_userinfo and the chooser finishes.
		assertEquals("您还未安装微信客户端", toast());
		assertFalse(main.isFinishing());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(weChat);
		click(main, "wx_login");
		Intent request = nextStarted();
		assertEquals("com.tencent.mm", request.getComponent().getPackageName());
		assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
		assertTrue(main.isFinishing());
	}
}
