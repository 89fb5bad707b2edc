package com.mj.game.user;

import org.json.JSONObject;

/**
 * Answer of a login: the account, its bound phone, its real-name information, login type and token.
 */
public class LoginMessage extends ResultAndMessage {
	private final String phone;
	private final String extraInfo;
	private final String loginType;
	private final String token;

	public LoginMessage(JSONObject json) {
		super(json);
		phone = json.optString("phone");
		extraInfo = json.optString("extra_info");
		loginType = json.optString("logintype");
		token = json.optString("token");
	}

	public String getPhone() {
		return phone;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getToken() {
		return token;
	}
}
