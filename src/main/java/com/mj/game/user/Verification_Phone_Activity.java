/*
 * Shows the signed-in account and bound phone number, sends an SMS code to that phone and checks
 * the code the user types. Both requests use the scene "phone_bind_auth". Their callbacks pass a
 * result code and text to sendData along with getsmshandler, and that handler's switch reacts to
 * those codes. Code 128 starts a background countdown that posts 409 ticks while flag is true, and
 * the handler relabels the button on each tick. Code 423 opens Sy_ReBindPhoneActivity and closes
 * this screen. The handler, the countdown thread and the click paths all share the fields flag and
 * j.
 */
package com.mj.game.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;

public class Verification_Phone_Activity extends BaseActivity implements
		View.OnClickListener {

	private TextView account, phonenumber;
	private EditText identify;
	private ImageView back_btn;
	private Button get_identify, btn_confirm;
	/**
	 * Number of countdown ticks handled so far; the 409 case counts it up from 0 to 60 and then
	 * resets it to 0.
	 */
	private int j = 0;
	private String smsCode = "";
	/**
	 * While true, the countdown thread keeps posting 409 ticks. It is set true on each code
	 * request and set false when the countdown reaches 60 or the screen is destroyed.
	 */
	private Boolean flag;
	private BindMessage bindMessage;
	private ApiAsyncTask verificationTask, codeTask;
	private static final String TAG = "Verification_Phone_Activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this,
				"verification_phone_activity", "layout"));
		init();
	}

	private void init() {

		account = (TextView) findViewById(AppConfig.resourceId(this,
				"verification_account", "id"));
		phonenumber = (TextView) findViewById(AppConfig.resourceId(this,
				"verification_phoneNumber", "id"));
		identify = (EditText) findViewById(AppConfig.resourceId(this,
				"verification_identify", "id"));
		back_btn = (ImageView) findViewById(AppConfig.resourceId(this,
				"verification_close", "id"));
		get_identify = (Button) findViewById(AppConfig.resourceId(this,
				"verification_getidentify", "id"));
		btn_confirm = (Button) findViewById(AppConfig.resourceId(this,
				"verification_confirm", "id"));
		back_btn.setOnClickListener(this);
		get_identify.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		account.setText(AppConfig.userName);
		phonenumber.setText(AppConfig.LoginPhone);
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name each time, so each branch matches the view that
		// init bound under the same name.
		if (v.getId() == AppConfig.resourceId(this, "verification_close", "id")) {
			Verification_Phone_Activity.this.finish();
		} else if (v.getId() == AppConfig.resourceId(this,
				"verification_getidentify", "id")) {
			flag = true;
			getSmsCode();
		} else if (v.getId() == AppConfig.resourceId(this,
				"verification_confirm", "id")) {
			// Only an empty field is rejected here; text made of spaces still goes to
			// verificationConfig.
			if (identify.getText().toString().equals("")) {
				showMsg("验证码为空");
			} else {
				verificationConfig();
			}
		}
	}

	/**
	 * @Coment 获取短信验证码
	 */
	public void getSmsCode() {

		Log.d(TAG, "phonenumber==" + AppConfig.LoginPhone);
		// 请求网络前，将按钮不可点击
		get_identify.setClickable(false);
		// The code is sent to AppConfig.LoginPhone, the same number that init shows in
		// phonenumber.
		codeTask = SiJiuSDK.get().startGetCodeBoundPhone(this, AppConfig.appId,
				AppConfig.appKey, AppConfig.ver_id, "phone_bind_auth",
				AppConfig.LoginPhone, new ApiRequestListener() {
					public void onSuccess(Object resultObj) {
						/**
						 * 请求成功，恢复按钮可点击
						 */
						get_identify.setClickable(true);
						if (resultObj != null) {
							Log.d(TAG, "getCode_success_obj=" + resultObj);
							// The cast expects a ResultAndMessage; any other non-null object
							// throws ClassCastException here.
							ResultAndMessage resultAndMessage = (ResultAndMessage) resultObj;
							boolean result = resultAndMessage.getResult();
							String message = resultAndMessage.getMessage();
							if (result) {
								Log.d(TAG, "getCode_result=" + result);
								smsCode = identify.getText().toString();
								// Code 128 means the code was sent; 407 carries the server's own
								// failure text; 408 means the result was null; 406 means a network
								// error.
								sendData(128,
										message, getsmshandler);
							} else {
								Log.d(TAG, "getCode_result=" + result);
								sendData(407,
										message, getsmshandler);
							}
						} else {
							sendData(408,
									"获取短信验证失败", getsmshandler);
						}
					}

					@Override
					public void onError(int statusCode) {

						get_identify.setClickable(true);
						sendData(406,
								"网络出错，请重试!", getsmshandler);
					}
				});
	}

	private Handler getsmshandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 128:
				showMsg("验证码发送成功");
				// The countdown starts only after a successful send. Its first tick makes the
				// button unclickable again, after onSuccess re-enabled it.
				getSms_Countdown();
				break;
			case 407:
				String result_fail = (String) msg.obj;
				showMsg(result_fail);
				break;
			case 408:
				String result_data = (String) msg.obj;
				showMsg(result_data);
				break;
			case 406:
				String result_network = (String) msg.obj;
				showMsg(result_network);
				break;

			case 421:
				String result_smscode_error = (String) msg.obj;
				showMsg(result_smscode_error);

				break;
			case 422:

				String data = (String) msg.obj;
				showMsg(data);
				break;
			case 423:
				String success = (String) msg.obj;
				showMsg(success);

				Intent intents = new Intent();
				intents.setClass(Verification_Phone_Activity.this,
						Sy_ReBindPhoneActivity.class);
				startActivity(intents);
				Verification_Phone_Activity.this.finish();
				break;
			case 424:
				String error = (String) msg.obj;
				showMsg(error);
				break;

			case 409:
				// 倒计时执行界面改变
				if (60 - j == 0) {
					get_identify.setClickable(true);
					flag = false;
					get_identify.setText("获取验证码");
					j = 0;
				} else {
					get_identify.setClickable(false);
					get_identify.setText((60 - j) + "s");
					j++;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 短信验证码 倒计时
	 */

	public void getSms_Countdown() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The loop checks flag before each tick, so after flag turns false it ends once
				// the current sleep is over.
				while (flag) {
					getsmshandler.sendEmptyMessage(409);
					try {
						// Sleep length between ticks; the button text therefore steps a little
						// faster than one per second.
						Thread.sleep(900);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * @Coment 验证验证码
	 */

	private void verificationConfig() {
		// Checks the typed code against the phone number shown on screen, which init set from
		// AppConfig.LoginPhone.
		smsCode = identify.getText().toString();
		Log.d(TAG, "smsCode entered");
		
		// Stays disabled until a callback re-enables it, so only one check runs at a time.
		btn_confirm.setClickable(false);
		verificationTask = SiJiuSDK.get().startCheck_sms(this, AppConfig.appId,
				AppConfig.appKey, AppConfig.ver_id, "phone_bind_auth", smsCode,
				phonenumber.getText().toString(), new ApiRequestListener() {
					public void onSuccess(Object resultObj) {
						btn_confirm.setClickable(true);
						Log.d(TAG, "bindPhone_success_obj=" + resultObj);
						if (resultObj != null) {
							ResultAndMessage resultAndMessage = (ResultAndMessage) resultObj;
							boolean result = resultAndMessage.getResult();
							String message = resultAndMessage.getMessage();
							if (result) {
								// Code 423 is the only one that leaves this screen. The codes 421
								// (server rejected, with its message added), 422 (null result) and
								// 424 (network error) only show their text.
								sendData(423,
										"手机号验证成功", getsmshandler);
							} else {
								String data = "手机号验证失败:" + message;
								sendData(421, data,
										getsmshandler);
							}

						} else {

							String data = "获取数据失败！";
							sendData(422, data,
									getsmshandler);
						}
					}

					@Override
					public void onError(int statusCode) {

						btn_confirm.setClickable(true);
							String error_message = "网络出错，请重试!";
							sendData(424,
									error_message, getsmshandler);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown thread, which would otherwise keep posting ticks to a closed screen.
		flag = false;
		super.onDestroy();
	}
}
