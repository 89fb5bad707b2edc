/*
 * Registers a generated account without user input and hands it to the login screen. onCreate
 * shows a blocking dialog, generates a random name and password, starts the registration request
 * and then installs the static handler. A successful reply reports code 11 to Syyx.handler and
 * copies the credentials into AppConfig.tempMap. It also sends them as message 502 to
 * LoginActivity._instance.handler. A rejection, a null result or a network error finishes this
 * screen instead.
 */
package com.mj.game.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mj.game.common.BaseActivity;
import com.mj.game.common.RegisterMessage;
import com.mj.game.common.Syyx;
import com.mj.game.common.TipsDialog;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;
import com.mj.game.utils.SYLog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class FastLoginLogicActivity extends BaseActivity{
	
	public static Handler handler;
	
	private ApiAsyncTask registerTask;
	
	private TipsDialog dialog = null;
	
	private String fastRegisterName = "";
	private String fastRegisterPwd = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Portrait is requested only in portrait mode; the layout is set in both.
		if(AppConfig.ISPORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(AppConfig.resourceId(this, "activity_fast_login_logic", "layout"));
		
		// The dialog cannot be cancelled. It closes on message 12306 or in onDestroy, which a failed
		// registration reaches by finishing this screen.
		showDialog();
		
		// ramdomAccount always produces an 8-character name and a 12-digit password. The check
		// below therefore always passes, and register runs on every create.
		ramdomAccount();
		
		if(!fastRegisterName.equals("") && !fastRegisterPwd.equals("")){
			
			register();
			
		}
		
		// This static handler is replaced by each new instance and cleared in onDestroy. Message
		// 12306 closes the dialog and opens FastLoginActivity.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try{
					// Only what 12306 is acted on. The catch logs any exception from closing the
					// dialog or starting the next activity instead of letting it leave the
					// handler.
					if(msg.what == 12306){
						disDialog();
						SYLog.d("FastLoginLogicActivity handleMessage = msg.obj = " + msg.obj);
						Intent intent = new Intent(FastLoginLogicActivity.this, FastLoginActivity.class);
						startActivity(intent);
						finish();
					}
				}catch (Exception e) {
					SYLog.e("FastLoginLogicActivity handleMessage Exception = " + e);
				}
			}
		};
	}
	
	public void showDialog() {
		// The listener given to TipsDialog has an empty onClick, so the dialog's button triggers
		// no action here.
		dialog = new TipsDialog(this, AppConfig.resourceId(this, 
				 "Sj_MyDialog", "style"),
				 new TipsDialog.DialogListener() {
					
					@Override
					public void onClick() {
						
						
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void disDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference to this instance's handler. Dismissing the dialog keeps its
		// window from outliving the activity.
		handler = null;
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Builds the name from two uppercase letters followed by six digits, and the password from
	 * twelve digits. Each character is drawn from SecureRandom. For example, "KQ" followed by
	 * "402913" gives "KQ402913".
	 */
	private void ramdomAccount(){
		String strCp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String strNum = "0123456789";
		String userName = "";
		String passWord = "";
		Random random = new SecureRandom();
		
		for(int i = 0; i < 8; i++){
			String oneChar = "";
			if(i < 2){
				int rd = random.nextInt(26);
				// substring(rd, rd + 1) takes the single character at index rd. rd stays below the
				// string length (26 or 10), so the index never runs past the end.
				oneChar = strCp.substring(rd,rd+1);
			}else{
				int rd = random.nextInt(10);
				oneChar = strNum.substring(rd,rd+1);
			}
			userName += oneChar;
		}
		
		for(int i = 0; i < 12; i++){
			int pd = random.nextInt(10);
			String sedChar = strNum.substring(pd,pd+1);
			passWord += sedChar;
		}
		
		fastRegisterName = userName;
		fastRegisterPwd = passWord;
		
		SYLog.d("ramdomAccount userName =null is"+(fastRegisterName.equals("")));
		SYLog.d("ramdomAccount password =null is"+(fastRegisterPwd.equals("")));
		
	}
	
	
	private void register() {
		
		SYLog.d("LoginActivity fast register Task");
		
		registerTask = SiJiuSDK.get().startRegister(
				FastLoginLogicActivity.this, 0, AppConfig.appId,
				AppConfig.appKey, fastRegisterName, fastRegisterPwd,
				AppConfig.ver_id, new ApiRequestListener() {

					@Override
					public void onSuccess(Object resultData) {
						if (resultData != null) {
							ResultAndMessage msg = (ResultAndMessage) resultData;
							boolean result = msg.getResult();
							String message = msg.getMessage();
							SYLog.d("LoginActivity fast register onSuccess message = " + message +"  result = " + result);
							if (result) {

								// Both outcomes send "success" as the result text, so only the
								// what code tells them apart: 11 here and 12 on rejection.
								onRegisterResult("success", "account", 11);
								//快速注册成功后自动填补到登录页面并登录
								AppConfig.tempMap.put("user", fastRegisterName);
								// The credentials also travel in the 502 message map. This path
								// needs LoginActivity._instance to be set. The screen stays open
								// until message 12306 arrives.
								AppConfig.tempMap.put("password", fastRegisterPwd);
								Message ms = LoginActivity._instance.handler
										.obtainMessage();
								ms.what = 502;
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("user", fastRegisterName);
								map.put("password", fastRegisterPwd);
								ms.obj = map;
								LoginActivity._instance.handler.sendMessage(ms);
							} else {
								onRegisterResult("success", "account", 12);
								finish();
							}
						} else {
							// A null result shows a toast and closes this screen with its dialog.
							showToast("获取数据失败");
							finish();
						}
					}
					@Override
					public void onError(int errorCode) {
						SYLog.d("LoginActivity fast register onError statusCode = " + errorCode);
						showToast("网络连接失败，请检查你的网络链接！");
						finish();
					}
				});
	}
	
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	//账号注册结果
		private void onRegisterResult(String subString, String method, int what) {
			RegisterMessage regist = new RegisterMessage();
			regist.setResult(subString);
			regist.setRegisterMethod(method);
			// The message goes to the static Syyx.handler, so that handler must exist before any
			// registration reply arrives.
			Message msg = new Message();
			msg.obj = regist;
			msg.what = what;
			Syyx.handler.sendMessage(msg);
		}

}
