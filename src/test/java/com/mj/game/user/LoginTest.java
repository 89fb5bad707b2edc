package com.mj.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mj.game.SdkTest;
import com.mj.game.config.AppConfig;
import com.mj.game.sdk.SiJiuSDK;
import com.mj.game.utils.MyFloatService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class LoginTest extends SdkTest {

	private void registerAccount(String name, String password) throws Exception {
		SiJiuSDK.get().startRegister(null, 0, 1, "", name, password, "", new com.mj.game.http.ApiRequestListener() {
			public void onSuccess(Object o) {
			}

			public void onError(int code) {
			}
		});
		await();
	}

	@Test
	public void accountLoginStoresTheSessionAndTheAccount() throws Exception {
		registerAccount("AB123456", "secret1");
		LoginActivity activity = login("AB123456", "secret1");

		assertTrue(AppConfig.isLogin);
		assertEquals("AB123456", AppConfig.userName);
		assertEquals(server.account("AB123456").get("id"), AppConfig.Account_id);
		assertEquals("0", AppConfig.logintype);
		assertTrue(activity.isFinishing());
		assertEquals(MyFloatService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("AB123456", MainLoginActivity.getAccountArray(activity).replaceAll(".*\"userName\":\"(\\w+)\".*", "$1"));
	}

	@Test
	public void refusalsAndEmptyFieldsAreShown() throws Exception {
		registerAccount("AB123456", "secret1");
		LoginActivity activity = login("AB123456", "wrong");
		assertEquals("密码错误", toast());
		assertFalse(AppConfig.isLogin);
		assertFalse(activity.isFinishing());

		login("", "secret1");
		assertEquals("账号或密码不能为空", toast());
	}
}
