/*
 * Holds one app's channel settings, filled through setters, and can check whether the required
 * ones are present.
 */
package com.mj.game.utils;

import android.text.TextUtils;

public class ChannelInfo {
	private int AppID;
	private String AppKey;
	private int ChannelID;
	private String PublicKey;
	private String ReyunKey;

	public int getAppID() {
		return AppID;
	}

	public void setAppID(int appID) {
		AppID = appID;
	}

	public String getReyunKey() {
		return ReyunKey;
	}

	public void setReyunKey(String reyunKey) {
		this.ReyunKey = reyunKey;
	}

	public int getChannelID() {
		return ChannelID;
	}

	public void setChannelID(int channelID) {
		ChannelID = channelID;
	}

	public String getAppKey() {
		return AppKey;
	}

	public void setAppKey(String appKey) {
		AppKey = appKey;
	}

	public String getPublicKey() {
		return PublicKey;
	}

	public void setPublicKey(String publicKey) {
		PublicKey = publicKey;
	}

	public boolean isValid() {
		// ReyunKey is not checked. Zero ids or empty or null keys make the settings invalid.
		return !TextUtils.isEmpty(AppKey) && AppID != 0 && ChannelID != 0 && !TextUtils.isEmpty(PublicKey);
	}
}
