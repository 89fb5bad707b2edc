/*
 * Wraps each account-server action in a typed method. Each method packs its arguments into an
 * ordered form through post, which starts an ApiAsyncTask at once, and names the class the JSON
 * answer is built into. The Context parameters go into no request. SMS code, bind, rebind, real
 * name and payment order read AppConfig.userName, so they rely on a login having set it.
 */
package com.mj.game.sdk;

import android.content.Context;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.user.BindMessage;
import com.mj.game.user.LoginMessage;
import com.mj.game.user.OldPwdChangePwdMessage;
import com.mj.game.user.ResultAndMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calls of the account server. Each starts one request and returns its task; the listener gets
 * the answer on the main thread. Calls that act on the logged-in account send AppConfig.userName.
 */
public class SiJiuSDK {
	private static SiJiuSDK instance;

	/**
	 * Creates the single instance on first use. It holds no state.
	 */
	public static SiJiuSDK get() {
		if (instance == null) {
			instance = new SiJiuSDK();
		}
		return instance;
	}

	/** keysAndValues: name, value, name, value, … */
	private ApiAsyncTask post(String action, Class<?> resultClass, ApiRequestListener listener, Object... keysAndValues) {
		// LinkedHashMap keeps the pairs in call order. keysAndValues needs an even length and
		// String keys; an odd count throws ArrayIndexOutOfBoundsException. String.valueOf turns
		// appId 42 into "42" and a null value into "null".
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
		}
		ApiAsyncTask task = new ApiAsyncTask(action, params, resultClass, listener);
		// execute starts the request immediately. The returned task lets a caller cancel it or
		// check its status.
		task.execute();
		return task;
	}

	public ApiAsyncTask startLogon(Context context, int appId, String appKey, String username, String password,
			String ver_id, ApiRequestListener listener) {
		return post("login", LoginMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", username, "password", password, "ver_id", ver_id);
	}

	/** type 0: an account name, type 1: a phone verified by startCheck_sms as the name. */
	public ApiAsyncTask startRegister(Context context, int type, int appId, String appKey, String username,
			String password, String ver_id, ApiRequestListener listener) {
		// Type 1 is used by LoginActivity.phoneRegister after startCheck_sms has accepted the
		// code.
		return post("register", ResultAndMessage.class, listener, "type", type, "appid", appId, "appkey", appKey,
				"username", username, "password", password, "ver_id", ver_id);
	}

	public ApiAsyncTask thirdQuery(Context context, int appId, String appKey, String oauthtype, String openid,
			String ver_id, ApiRequestListener listener) {
		return post("third_query", ResultAndMessage.class, listener, "appid", appId, "appkey", appKey,
				"oauthtype", oauthtype, "openid", openid, "ver_id", ver_id);
	}

	public ApiAsyncTask thirdRegist(Context context, int appId, String appKey, String username, String password,
			String logintype, String openid, String ver_id, ApiRequestListener listener) {
		return post("third_regist", ResultAndMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", username, "password", password, "oauthtype", logintype, "openid", openid, "ver_id", ver_id);
	}

	public ApiAsyncTask oldpwdchangePassword(Context context, int appId, String ver_id, String newpassword,
			String oldpassword, String username, String appKey, ApiRequestListener listener) {
		// The parameter order here (ver_id, newpassword, oldpassword, username, appKey) differs
		// from the other calls, so callers must match it by position.
		return post("change_password", OldPwdChangePwdMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", username, "oldpassword", oldpassword, "newpassword", newpassword, "ver_id", ver_id);
	}

	/** Asks the server to send an SMS code of the given type to the phone. */
	public ApiAsyncTask startGetCodeBoundPhone(Context context, int appId, String appKey, String ver_id, String type,
			String phone, ApiRequestListener listener) {
		// The type chooses the code's purpose, such as phone_register from LoginActivity or
		// phone_bind_auth from Syyx. Before any login, the username sent is the empty default.
		return post("sms_code", ResultAndMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", AppConfig.userName, "type", type, "phone", phone, "ver_id", ver_id);
	}

	public ApiAsyncTask startCheck_sms(Context context, int appId, String appKey, String ver_id, String type,
			String code, String phone, ApiRequestListener listener) {
		// Sends no username, so a code can be checked for a phone before its account exists.
		return post("check_sms", ResultAndMessage.class, listener, "appid", appId, "appkey", appKey,
				"type", type, "code", code, "phone", phone, "ver_id", ver_id);
	}

	public ApiAsyncTask startBindPhone(Context context, int appId, String appKey, String phone, String code,
			String ver_id, ApiRequestListener listener) {
		return post("bind_phone", BindMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", AppConfig.userName, "phone", phone, "code", code, "ver_id", ver_id);
	}

	public ApiAsyncTask startReBindPhone(Context context, int appId, String appKey, String phone, String code,
			String ver_id, ApiRequestListener listener) {
		return post("rebind_phone", BindMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", AppConfig.userName, "phone", phone, "code", code, "ver_id", ver_id);
	}

	public ApiAsyncTask startRealName(Context context, int appId, String appKey, String realname, String idcard,
			String ver_id, ApiRequestListener listener) {
		return post("real_name", ResultAndMessage.class, listener, "appid", appId, "appkey", appKey,
				"username", AppConfig.userName, "realname", realname, "idcard", idcard, "ver_id", ver_id);
	}

	public ApiAsyncTask startYSDKPayOrderInsert(Context context, String appKey, String subject, String product_id,
			String amount, String server_id, String notify_url, String extradata, ApiRequestListener listener) {
		// Payment calls send neither appid nor ver_id. The amount is passed on as the caller's
		// string.
		return post("pay_order", ResultAndMessage.class, listener, "appkey", appKey, "username", AppConfig.userName,
				"subject", subject, "product_id", product_id, "amount", amount, "server_id", server_id,
				"notify_url", notify_url, "extradata", extradata);
	}

	public ApiAsyncTask startThirdChannelPayPost(Context context, String openid, int third_channel, String appKey,
			ApiRequestListener listener) {
		return post("third_channel_pay", ResultAndMessage.class, listener, "appkey", appKey,
				"openid", openid, "third_channel", third_channel);
	}
}
