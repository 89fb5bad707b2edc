package com.mj.game.utils.rsa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mj.game.http.ApiRequestListener;
import com.mj.game.utils.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts saved on this device: preferences "account_file_name", key "array", holding a
 * Base64-encoded JSON array of accounts, the one saved last first.
 */
public class Sy_Seference {
	private static final String[] KEYS = {"account", "password", "phoneNum", "longinToken", "userName", "loginType",
			"nickName", "loginTimes"};
	/** The accounts as last read by getAccountList. */
	private static JSONArray accounts;

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("account_file_name", Activity.MODE_PRIVATE);
	}

	private static JSONArray read(Context context) {
		try {
			return new JSONArray(Base64.decode(preferences(context).getString("array", "")));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static boolean write(Context context, JSONArray array) {
		accounts = array;
		return preferences(context).edit().putString("array", Base64.encode(array.toString())).commit();
	}

	/**
	 * The user names of the saved accounts, or null when none is saved. reload reads them from the
	 * preferences again; without it the list last read is used.
	 */
	public static List<String> getAccountList(Context context, boolean reload) {
		if (reload || accounts == null) {
			accounts = read(context);
		}
		if (accounts.length() == 0) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < accounts.length(); i++) {
			names.add(accounts.optJSONObject(i).optString("userName"));
		}
		return names;
	}

	/** The saved fields of the account with this user name (from the list last read), or null. */
	public static HashMap<String, Object> getUserInfo(String userName) {
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account.optString("userName").equals(userName)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
					String key = keys.next();
					map.put(key, account.opt(key));
				}
				return map;
			}
		}
		return null;
	}

	/**
	 * Saves an account first in the list, dropping the old entry with the same account id; the
	 * listener gets the user name.
	 */
	public static void savePreferenceData(Context context, String account, String password, String phoneNum,
			String longinToken, String userName, String loginType, String nickName, String loginTimes,
			ApiRequestListener listener) {
		String[] values = {account, password, phoneNum, longinToken, userName, loginType, nickName, loginTimes};
		JSONArray old = read(context);
		JSONArray array = new JSONArray();
		JSONObject saved = new JSONObject();
		try {
			for (int i = 0; i < KEYS.length; i++) {
				saved.put(KEYS[i], values[i]);
			}
			array.put(saved);
			for (int i = 0; i < old.length(); i++) {
				if (!old.optJSONObject(i).optString("account").equals(account)) {
					array.put(old.optJSONObject(i));
				}
			}
		} catch (JSONException e) {
			listener.onError(-2);
			return;
		}
		if (write(context, array)) {
			listener.onSuccess(userName);
		} else {
			listener.onError(-1);
		}
	}

	/** Stores a new password for the saved account with this account id. */
	public static void updatePassword(Context context, String accountId, String password) {
		JSONArray array = read(context);
		for (int i = 0; i < array.length(); i++) {
			JSONObject account = array.optJSONObject(i);
			if (account.optString("account").equals(accountId)) {
				try {
					account.put("password", password);
				} catch (JSONException ignored) {
				}
			}
		}
		write(context, array);
	}
}
