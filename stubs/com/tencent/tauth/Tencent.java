// Stand-in for the QQ sign-in SDK's entry class, written for this project from its callers. There is
// no QQ app or sign-in service here: login answers at once, as the QQ user of this device, with an
// openid and an access token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	/** The openid of this device's QQ user, the same for every login in this process. */
	public static String deviceOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		try {
			JSONObject answer = new JSONObject();
			answer.put("openid", deviceOpenId);
			answer.put("access_token", UUID.randomUUID().toString());
			answer.put("expires_in", "7776000");
			listener.onComplete(answer);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), ""));
		}
		return 0;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}
}
