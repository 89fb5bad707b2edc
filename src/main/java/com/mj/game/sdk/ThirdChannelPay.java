/*
 * Sends one third-channel pay request through SiJiuSDK when the Context constructor runs, reading
 * identifiers from AppConfig and only logging the outcome.
 */
package com.mj.game.sdk;

import android.content.Context;
import android.util.Log;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;

public class ThirdChannelPay {
	
	private static final String TAG = "GameSDK-ThirdChannelPay";
	
	private ApiAsyncTask thirdChannelPayTask;
	
	private String appid = "", channel_id = "", openid = "";
	
	private Context context;
	
	private int third_channel = 1;
	
	/**
	 * Sends nothing; fields keep empty strings and a null context.
	 */
	public ThirdChannelPay() {
		
	}
	
	public ThirdChannelPay(Context context) {
		this.context = context;
		this.appid = AppConfig.appId + "";
		this.channel_id = AppConfig.ver_id;
		this.openid = AppConfig.openid;
		// The request starts here, so AppConfig values must be set before construction.
		postThirdChannelPay();
	}
	
	private void postThirdChannelPay() {
		Log.d(TAG, "postThirdChannelPay");
		// The returned task is kept in a field; success and error callbacks only log.
		thirdChannelPayTask = SiJiuSDK.get().startThirdChannelPayPost(context,
				openid, third_channel, AppConfig.appKey + "", new ApiRequestListener() {
					
					@Override
					public void onSuccess(Object obj) {
						Log.d("postThirdChannelPay", "result = " + obj);
					}
					
					@Override
					public void onError(int statusCode) {
						Log.d("postThirdChannelPay", "fail statusCode" + statusCode);
					}
				});
	}
}
