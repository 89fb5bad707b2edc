package com.mj.game.user;

import org.json.JSONObject;

/**
 * Answer of a phone bind or rebind.
 */
public class BindMessage extends ResultAndMessage {
	public BindMessage(JSONObject json) {
		super(json);
	}
}
