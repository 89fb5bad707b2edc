package com.mj.game.user;

import org.json.JSONObject;

/**
 * Answer of the account server: whether the call succeeded, its message, and the account it names.
 */
public class ResultAndMessage {
	private final boolean result;
	private final String message;
	private final String accountid;
	private final String accountname;

	public ResultAndMessage(JSONObject json) {
		result = json.optBoolean("result");
		message = json.optString("message");
		accountid = json.optString("accountid");
		accountname = json.optString("accountname");
	}

	public boolean getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getAccountid() {
		return accountid;
	}

	public String getAccountname() {
		return accountname;
	}

	@Override
	public String toString() {
		return "result=" + result + ", message=" + message;
	}
}
