/*
 * Submits a payment order to the server through one shared instance. PayOrderOnCreate passes the
 * order fields, with AppConfig.appKey added after the context, to
 * SiJiuSDK.startYSDKPayOrderInsert. The reply or the error code is only written to the log.
 */
package com.mj.game.sdk;

import android.content.Context;
import android.util.Log;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;

public class YSDKPayOrderCreate {
	
	private static final String TAG = "ShiYueSDK-YSDKPayOrderCreate";
	
	private static YSDKPayOrderCreate  instance;
	private ApiAsyncTask  ysdkPayOrderCreateTask;
	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static YSDKPayOrderCreate getInstance() {
		if(instance==null) {
			instance =new  YSDKPayOrderCreate();
		}
		return instance;
	}
			
			
	public void PayOrderOnCreate(final Context context, 
			          String subject,
			          String product_id,
			          String amount,
			          String server_id,
			          String notify_url,
			          String extradata) {
		// The returned task replaces any earlier one held in ysdkPayOrderCreateTask, and nothing
		// is passed back to the caller.
		ysdkPayOrderCreateTask=SiJiuSDK.get().startYSDKPayOrderInsert(context, 
				AppConfig.appKey,
				subject,
				product_id,
				amount,
				server_id,
				notify_url,
				extradata,
				new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object resultData) {
				Log.d("PayOrderOnCreate", "resultData = " + resultData);
			}
			
			@Override
			public void onError(int errorCode) {
				Log.d("PayOrderOnCreate", "errorCode = " + errorCode);
			}
		});
	}
	
	
	


}
