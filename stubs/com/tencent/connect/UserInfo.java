// Stand-in for the QQ sign-in SDK's user-info request, written for this project from its callers:
// it answers with a nickname made from the token's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token.getOpenId() == null) {
			listener.onError(new UiError(100030, "no openid", "login first"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("nickname", "QQ用户" + token.getOpenId().substring(0, 4)));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), ""));
		}
	}
}
