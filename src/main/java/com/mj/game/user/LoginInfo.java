/*
 * Carries the login screen's orientation through an intent as a Parcelable; a new instance means
 * portrait.
 */
package com.mj.game.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed to LoginActivity: the orientation its screen opens in.
 */
public class LoginInfo implements Parcelable {
	private String oritation = "portrait";

	public LoginInfo() {
	}

	public String getOritation() {
		return oritation;
	}

	public void setOritation(String oritation) {
		this.oritation = oritation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel holds this single string, which createFromParcel reads back. Any new field
		// must be written here and read there in the same order.
		dest.writeString(oritation);
	}

	public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel source) {
			LoginInfo info = new LoginInfo();
			info.setOritation(source.readString());
			return info;
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};
}
