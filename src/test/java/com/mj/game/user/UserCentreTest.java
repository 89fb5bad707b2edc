/*
 * Drives the user-centre screens of a logged-in account and checks each result on screen and in
 * the in-memory account server held in server. Each test calls loggedIn, starts an activity, then
 * types into and clicks views by their resource id names. Where a click sends a request, the test
 * calls await before reading anything. It then checks the toast, the next started intent, the
 * server's account map or AppConfig's static fields. Static AppConfig fields such as EXTRA_INFO
 * and ISPORTRAIT are written directly by the tests.
 */
package com.mj.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.mj.game.SdkTest;
import com.mj.game.config.AppConfig;
import com.mj.game.utils.rsa.Sy_Seference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserCentreTest extends SdkTest {

	/**
	 * Starts a fresh helper for each row, so no screen opened by an earlier row is in the way.
	 * Returns the launched class name, or null where the click started nothing; the real-name
	 * check at the end relies on that null.
	 */
	private static String opened(String row) {
		click(start(LittleHelper.class), row);
		Intent next = nextStarted();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void helperShowsTheAccountAndOpensItsScreens() throws Exception {
		loggedIn();
		LittleHelper helper = start(LittleHelper.class);
		// AB123456 is the account every server.account lookup here uses. The helper shows its name
		// and the id the server assigned to it.
		assertEquals("AB123456", text(helper, "user_page_username"));
		assertEquals(server.account("AB123456").get("id"), text(helper, "user_page_userId"));
		assertEquals(UserCenter_ChangePasswordActivity.class.getName(), opened("change_password"));
		assertEquals(UserCenter_BindPhoneActivity.class.getName(), opened("bind_phone"));
		assertEquals(UserCenter_RealNameActivity.class.getName(), opened("real_name"));
		click(start(LittleHelper.class), "contact_us");
		Intent contact = nextStarted();
		assertEquals(CustomerServiceActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("AB123456", contact.getStringExtra("username"));
		// The pay-list row opens no screen; its click only shows a toast carrying the row's own id
		// name.
		click(start(LittleHelper.class), "pay_list");
		assertEquals("pay_list", toast());
		// EXTRA_INFO takes the name,idcard shape that the account server's login answer builds
		// from realname and idcard. With it set, the account counts as verified, so the real-name
		// row then starts nothing.
		AppConfig.EXTRA_INFO = "张三,11010519491231002X";
		assertNull(opened("real_name"));
	}

	@Test
	public void screensShowTheirLayoutInLandscape() throws Exception {
		loggedIn();
		// Portrait mode is turned off before any screen starts, so each activity below takes its
		// landscape path. Each must still inflate the layout with the given name.
		AppConfig.ISPORTRAIT = false;
		assertEquals("AB123456", text(start(LittleHelper.class), "user_page_username"));
		assertEquals("user_page_bindphone", layout(start(UserCenter_BindPhoneActivity.class)));
		assertEquals("user_page_bindphone_success", layout(start(UserCenter_BindPhoneSuccessActivity.class)));
		assertEquals("user_page_changepwd", layout(start(UserCenter_ChangePasswordActivity.class)));
		assertEquals("user_page_changepwd_success", layout(start(UserCenter_ChangePasswordSuccessActivity.class)));
	}

	/**
	 * Fills the old, new and confirmation fields in that order and submits. await lets the request
	 * started by the click finish before the caller reads toasts or server state.
	 */
	private static void changePassword(Activity a, String old, String pwd, String confirm) throws Exception {
		type(a, "change_password_oldPassword", old);
		type(a, "change_password_newPassword", pwd);
		type(a, "change_password_password_conform", confirm);
		click(a, "change_password_button_next");
		await();
	}

	@Test
	public void changePasswordChangesServerAndStoredPassword() throws Exception {
		loggedIn();
		UserCenter_ChangePasswordActivity a = start(UserCenter_ChangePasswordActivity.class);
		// Mismatched new and confirmation passwords are caught on the device: the toast is none of
		// the server's messages, and the stored password is still secret1 below.
		changePassword(a, "secret1", "secret2", "secret3");
		assertEquals("两次输入新密码不一致", toast());
		// With matching new passwords the request reaches the server. The toast is the server's
		// change_password answer for a wrong old password.
		changePassword(a, "wrong", "secret2", "secret2");
		assertEquals("原密码错误", toast());
		assertEquals("secret1", server.account("AB123456").get("password"));
		changePassword(a, "secret1", "secret2", "secret2");
		assertEquals("secret2", server.account("AB123456").get("password"));
		// Loads the account list stored on the device before reading it back. The check then
		// covers the locally saved password, not only the server's.
		Sy_Seference.getAccountList(a, true);
		assertEquals("secret2", Sy_Seference.getUserInfo("AB123456").get("password"));
		assertEquals(UserCenter_ChangePasswordSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Runs the whole bind flow on a fresh screen: ask for a code, read the code the server
	 * recorded under type phone_bind_auth for this phone, then submit it. The server drops a code
	 * once it matches, so each call needs its own code.
	 */
	private void bind(String phone) throws Exception {
		UserCenter_BindPhoneActivity a = start(UserCenter_BindPhoneActivity.class);
		type(a, "user_center_bindphone_phonenum", phone);
		click(a, "user_center_bindphone_get_status_code");
		await();
		type(a, "user_center_bindphone_status_code", server.smsCode("phone_bind_auth", phone));
		click(a, "user_center_bindphone_btn_next");
		await();
	}

	@Test
	public void bindPhoneThenRebind() throws Exception {
		loggedIn();
		UserCenter_BindPhoneActivity a = start(UserCenter_BindPhoneActivity.class);
		// This number has ten digits. The activity rejects it itself, with a toast unlike the
		// server's format error, before any code is asked for.
		type(a, "user_center_bindphone_phonenum", "1380000000");
		click(a, "user_center_bindphone_get_status_code");
		assertEquals("请输入正确的手机号码", toast());
		bind("13800000000");
		assertEquals("13800000000", server.account("AB123456").get("phone"));
		assertEquals("13800000000", AppConfig.LoginPhone);
		LittleHelper helper = start(LittleHelper.class);
		// After binding, the bind row holds a single child and its label reads as rebind, so the
		// helper draws that row from the bound phone.
		ViewGroup row = helper.findViewById(AppConfig.resourceId(helper, "bind_phone", "id"));
		assertEquals(1, row.getChildCount());
		assertEquals("改绑手机", text(helper, "user_page_bind_phone"));
		assertEquals("已绑定>", text(start(LittleHelperActivity.class), "account_bind_flag"));
		assertEquals(UserCenter_BindPhoneSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The account now has a phone, and the server accepts bind_phone only while the phone is
		// empty. This second bind can therefore succeed only if the activity sends rebind_phone.
		bind("13900000000");
		assertEquals("13900000000", server.account("AB123456").get("phone"));
	}

	@Test
	public void realNameIsStoredAndShownInTheHelper() throws Exception {
		loggedIn();
		LittleHelperActivity helper = start(LittleHelperActivity.class);
		click(helper, "little_account_real");
		// Launches the real-name screen with the exact intent the helper's row started, so any
		// extras the helper put on it reach the activity.
		UserCenter_RealNameActivity a = start(UserCenter_RealNameActivity.class, nextStarted());
		type(a, "real_name_input_name", "张三");
		// Submitting with only the name stops on the device: the toast is not one of the server's
		// real_name messages.
		click(a, "real_name_button_next");
		await();
		assertEquals("姓名和身份证号不能为空", toast());
		type(a, "real_name_input_idcode", "11010519491231002X");
		click(a, "real_name_button_next");
		await();
		assertEquals("11010519491231002X", server.account("AB123456").get("idcard"));
		assertEquals("张三", server.account("AB123456").get("realname"));
		// On success the activity fills EXTRA_INFO and finishes itself. The helper started before
		// the flow then shows the verified flag without being restarted.
		assertFalse(AppConfig.EXTRA_INFO.isEmpty());
		assertTrue(a.isFinishing());
		assertEquals("已认证>", text(helper, "account_real_name_flag"));
	}

	@Test
	public void contactUsShowsTheNameAndOpensQqAndDialer() {
		CustomerServiceActivity a = start(CustomerServiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class).putExtra("username", "AB123456"));
		assertEquals("AB123456", text(a, "sy_service_username"));
		// Both rows launch outside intents: a view of an mqqwpa URI and a dial of a tel URI.
		// ACTION_DIAL only opens the dialer with the number, so no call permission is involved.
		click(a, "sy_service_qq");
		Intent qq = nextStarted();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		assertTrue(qq.getDataString().startsWith("mqqwpa://"));
		click(a, "sy_service_phone");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(dial.getDataString().startsWith("tel:"));
	}
}
