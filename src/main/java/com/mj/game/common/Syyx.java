/*
 * Carries registration outcomes back to the game and starts the user centre's phone binding.
 * Screens post outcomes to handler, which runs on the main thread and forwards them to the game's
 * userRegistedListener. The three static calls pass AppConfig's settings to SiJiuSDK. Outcomes
 * that arrive before the game sets its listener are dropped.
 */
package com.mj.game.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;

/**
 * The game's entry to the SDK: its registration listener, and the phone-bind calls of the user centre.
 */
public class Syyx {
	/** The game's listener for registrations: 11 is a registration, 12 a refused one. */
	public static UserRegistedListener userRegistedListener;

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message is dropped when no listener is set or when obj is not a RegisterMessage.
			// Codes other than 11 and 12 reach no callback.
			if (userRegistedListener == null || !(msg.obj instanceof RegisterMessage)) {
				return;
			}
			String result = ((RegisterMessage) msg.obj).getResult();
			if (msg.what == 11) {
				userRegistedListener.RegistSuccess(result);
			} else if (msg.what == 12) {
				userRegistedListener.RegistFail(result);
			}
		}
	};

	/**
	 * Requests an SMS code of type phone_bind_auth. SiJiuSDK adds AppConfig.userName, so a login
	 * must already have set it.
	 */
	public static void bindPhoneNumberGetCode(Context context, String phone, ApiRequestListener listener) {
		SiJiuSDK.get().startGetCodeBoundPhone(context, AppConfig.appId, AppConfig.appKey, AppConfig.ver_id,
				"phone_bind_auth", phone, listener);
	}

	public static void bindPhoneNumber(Context context, String phone, String code, ApiRequestListener listener) {
		SiJiuSDK.get().startBindPhone(context, AppConfig.appId, AppConfig.appKey, phone, code, AppConfig.ver_id, listener);
	}

	public static void reBindPhoneNumber(Context context, String phone, String code, ApiRequestListener listener) {
		SiJiuSDK.get().startReBindPhone(context, AppConfig.appId, AppConfig.appKey, phone, code, AppConfig.ver_id, listener);
	}
}
