/*
 * Tests SDK calls against the local account server: error codes reaching listeners, orders and
 * third-channel payments recorded on the server, the remembered login type and ChannelInfo
 * validity.
 */
package com.mj.game.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mj.game.SdkTest;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.user.ResultAndMessage;
import com.mj.game.utils.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkCallsTest extends SdkTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void failedRequestsReachOnErrorWithTheirStatus() throws Exception {
		List<Integer> codes = new ArrayList<>();
		ApiRequestListener listener = new ApiRequestListener() {
			public void onSuccess(Object o) {
				codes.add(200);
			}

			public void onError(int code) {
				codes.add(code);
			}
		};
		// An unknown call name is expected to come back as the server's 404. Once the server
		// stops, the logon reaches nothing and reports -1, so the list must hold both codes in
		// that order.
		new ApiAsyncTask("no_such_call", new HashMap<>(), ResultAndMessage.class, listener).execute();
		await();
		server.stop();
		SiJiuSDK.get().startLogon(ctx, 0, "", "AB123456", "secret1", "", listener);
		await();
		assertEquals(List.of(404, -1), codes);
	}

	@Test
	public void payOrderIsRecordedUnpaid() throws Exception {
		YSDKPayOrderCreate.getInstance().PayOrderOnCreate(ctx, "gems", "P60", "6.00", "s1", "http://n/", "x");
		await();
		List<Map<String, String>> orders = server.orders();
		assertEquals(1, orders.size());
		assertEquals("P60", orders.get(0).get("product_id"));
		assertEquals("6.00", orders.get(0).get("amount"));
		assertEquals("unpaid", orders.get(0).get("status"));
	}

	@Test
	public void thirdChannelPaySendsTheOpenid() throws Exception {
		AppConfig.openid = "OPEN1";
		new ThirdChannelPay(ctx);
		await();
		assertEquals("OPEN1", server.thirdChannelPays().get(0).get("openid"));
	}

	@Test
	public void loginTypeIsRemembered() {
		SeparateRegistration reg = SeparateRegistration.getInstance();
		AppConfig.logintype = "1";
		// An empty type is expected to be stored as "0" while AppConfig.logintype stays "1"; a
		// non-empty type updates both.
		reg.saveLoginType(ctx, "");
		assertEquals("0", reg.retrunLoginType(ctx));
		assertEquals("1", AppConfig.logintype);
		reg.saveLoginType(ctx, "2");
		assertEquals("2", reg.retrunLoginType(ctx));
		assertEquals("2", AppConfig.logintype);
	}

	@Test
	public void channelInfoNeedsAllFourKeys() {
		// Runs 0 to 3 each blank one of the four keys (empty app key, null public key, zero app id
		// or zero channel id) and must be invalid; run 4 sets all four and must be valid.
		for (int missing = 0; missing <= 4; missing++) {
			ChannelInfo info = new ChannelInfo();
			info.setAppKey(missing == 0 ? "" : "k");
			info.setPublicKey(missing == 1 ? null : "p");
			info.setAppID(missing == 2 ? 0 : 7);
			info.setChannelID(missing == 3 ? 0 : 9);
			assertEquals(missing == 4, info.isValid());
		}
	}
}
