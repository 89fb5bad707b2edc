/*
 * Tests the account helper screens for a registered, logged-in AB123456: what the helper shows and
 * which screens its buttons open, a password change on the server and on the device, and checking
 * then rebinding the phone with SMS codes read from the server.
 */
package com.mj.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mj.game.SdkTest;
import com.mj.game.common.Syyx;
import com.mj.game.config.AppConfig;
import com.mj.game.utils.rsa.Sy_Seference;

import java.util.List;

import org.junit.Test;

public class AccountHelperTest extends SdkTest {
	/**
	 * Clicks a view and returns the class of the activity that the click asked to start; it
	 * assumes the click started one, since nextStarted gives null otherwise.
	 */
	private static String opens(Activity activity, String id) {
		click(activity, id);
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void helperShowsTheAccountAndOpensItsScreens() throws Exception {
		loggedIn();
		LittleHelperActivity helper = start(LittleHelperActivity.class);
		assertEquals("AB123456", text(helper, "little_account_show_account"));
		assertEquals("未绑定>", text(helper, "account_bind_flag"));
		assertEquals("未认证>", text(helper, "account_real_name_flag"));

		click(helper, "little_account_resetpwd");
		Intent intent = nextStarted();
		assertEquals(ChangePassword.class.getName(), intent.getComponent().getClassName());
		assertEquals("AB123456", intent.getStringExtra("account"));
		assertEquals(Sy_BindPhoneActivity.class.getName(), opens(helper, "little_account_bindphone"));
		assertEquals(UserCenter_RealNameActivity.class.getName(), opens(helper, "little_account_real"));
	}

	@Test
	public void changePasswordUpdatesServerAndTheLoggedInStoredAccount() throws Exception {
		loggedIn();
		// A second account logged in last makes CD123456 the current one, so the change must touch
		// only its stored entry and leave AB123456's password as it was.
		registerAccount("CD123456", "secret9");
		login("CD123456", "secret9");
		ChangePassword screen = start(ChangePassword.class);
		type(screen, "edit_changepwd_old", "secret9");
		// The same old and new password come first, and this must be refused with the toast
		// checked below.
		type(screen, "edit_changepwd_new", "secret9");
		click(screen, "btn_changepwd");
		await();
		assertEquals("修改后密码与原密码不能一样", toast());

		type(screen, "edit_changepwd_new", "secret2");
		click(screen, "btn_changepwd");
		await();
		assertEquals("secret2", server.account("CD123456").get("password"));
		// Sy_Seference keeps the account saved last at the front and updatePassword keeps the
		// order, so CD123456 still leads.
		assertEquals(List.of("CD123456", "AB123456"), Sy_Seference.getAccountList(screen, true));
		assertEquals("secret2", Sy_Seference.getUserInfo("CD123456").get("password"));
		assertEquals("secret1", Sy_Seference.getUserInfo("AB123456").get("password"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void boundPhoneIsCheckedThenRebound() throws Exception {
		loggedIn();
		LittleHelperActivity helper = start(LittleHelperActivity.class);
		click(helper, "little_account_bindphone");
		// With no phone bound, the bind screen at once starts the phone binding screen and
		// finishes itself.
		Sy_BindPhoneActivity unbound = start(Sy_BindPhoneActivity.class, nextStarted());
		assertEquals(UserCenter_BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(unbound.isFinishing());

		Syyx.bindPhoneNumberGetCode(helper, "13800000001", NONE);
		await();
		Syyx.bindPhoneNumber(helper, "13800000001", server.smsCode("phone_bind_auth", "13800000001"), NONE);
		await();
		// Logs in again before reopening the bind screen, which is then expected to show the bound
		// number.
		login("AB123456", "secret1");
		click(helper, "little_account_bindphone");
		Sy_BindPhoneActivity bind = start(Sy_BindPhoneActivity.class, nextStarted());
		assertEquals("13800000001", text(bind, "show_phoneNumeber"));

		click(bind, "reBindPh");
		Verification_Phone_Activity check = start(Verification_Phone_Activity.class, nextStarted());
		click(check, "verification_getidentify");
		await();
		String code = server.smsCode("phone_bind_auth", "13800000001");
		// A code with an extra digit must fail verification; only the real code opens the rebind
		// screen.
		type(check, "verification_identify", code + "1");
		click(check, "verification_confirm");
		await();
		assertTrue(toast().startsWith("手机号验证失败"));
		type(check, "verification_identify", code);
		click(check, "verification_confirm");
		await();

		Sy_ReBindPhoneActivity rebind = start(Sy_ReBindPhoneActivity.class, nextStarted());
		type(rebind, "rebind_phoneNumber", "13900000002");
		click(rebind, "rebind_getidentify_button");
		await();
		type(rebind, "rebind_identify", server.smsCode("phone_bind_auth", "13900000002"));
		click(rebind, "rebind_confirm");
		await();
		// The new number must reach the server, AppConfig.LoginPhone and the bind and helper
		// screens that are already open.
		assertEquals("13900000002", server.account("AB123456").get("phone"));
		assertEquals("13900000002", AppConfig.LoginPhone);
		assertEquals("13900000002", text(bind, "show_phoneNumeber"));
		assertEquals("已绑定>", text(helper, "account_bind_flag"));
	}
}
