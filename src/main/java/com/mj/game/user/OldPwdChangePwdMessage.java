/*
 * Wraps the change_password answer; isSuccess returns the server's result flag.
 */
package com.mj.game.user;

import org.json.JSONObject;

/**
 * Answer of a password change.
 */
public class OldPwdChangePwdMessage extends ResultAndMessage {
	public OldPwdChangePwdMessage(JSONObject json) {
		super(json);
	}

	public boolean isSuccess() {
		return getResult();
	}
}
