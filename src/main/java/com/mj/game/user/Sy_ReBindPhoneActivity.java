/*
 * Screen for moving an already-bound account to a new phone number. One button requests an SMS
 * code for the typed number and starts a roughly one-minute countdown, and another submits the
 * number and code to rebind. Both network callbacks and a background ticker thread post numbered
 * messages to smshandler, which shows toasts, drives the button label and finishes the screen on
 * success. The fields flag and j are shared between the ticker thread, the handler and onDestroy.
 */
package com.mj.game.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;

/**
 * 已经绑定过手机号，需要换绑手机号时调用的页面
 */
public class Sy_ReBindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private Button getRebind_identify_btn,rebind_comfig;
	private ImageView rebind_close;
	private EditText rebind_identify, rebind_phoneNumber;
	private String phonenum, authcode;
	private TextView rebind_account;
	/**
	 * Countdown tick counter, read and advanced only in the 403 handler case; it returns to 0 when
	 * the countdown ends.
	 */
	private int j = 0;
	/**
	 * Keeps the ticker thread looping while true. It starts as null and is first set to true on a
	 * valid code request.
	 */
	private Boolean flag;
	private ApiAsyncTask rebindTask,codeTask;
	/**
	 * Last rebind response, kept from the confirm request's success callback.
	 */
	private BindMessage bindMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name and type at runtime, so these strings must
		// match the resource names exactly.
		setContentView(AppConfig.resourceId(this, "sy__re_bind_phone_activity","layout"));
		init();
	}

	private void init() {

		rebind_account = (TextView) findViewById(AppConfig.resourceId(this,"rebind_account_show", "id"));
		rebind_phoneNumber = (EditText) findViewById(AppConfig.resourceId(this, "rebind_phoneNumber", "id"));
		rebind_identify = (EditText) findViewById(AppConfig.resourceId(this, "rebind_identify", "id"));
		rebind_close=(ImageView) findViewById(AppConfig.resourceId(this, "rebind_close", "id"));
		getRebind_identify_btn = (Button) findViewById(AppConfig.resourceId(this,"rebind_getidentify_button", "id"));
		rebind_comfig = (Button) findViewById(AppConfig.resourceId(this,"rebind_confirm", "id"));
		// Shows the current account name from AppConfig.userName, which must already be set before
		// this screen opens.
		rebind_account.setText(AppConfig.userName);

		getRebind_identify_btn.setOnClickListener(this);
		rebind_comfig.setOnClickListener(this);
		rebind_close.setOnClickListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onClick(View view) {
		// Ids are looked up by name again on each click and compared with the clicked view's id.
		if (view.getId() == AppConfig.resourceId(this,"rebind_close", "id")) {
			finish();
		} else if (view.getId() == AppConfig.resourceId(this,"rebind_getidentify_button", "id")) {
			if (rebind_phoneNumber.getText().toString().equals("")) {
				showMsg("手机号不能为空!");
			} else if (isMobileNO(rebind_phoneNumber.getText().toString())) {
				phonenum=rebind_phoneNumber.getText().toString();
				// Must be true before the thread starts, or its while loop exits at once and no
				// countdown appears.
				flag = true;
				// The countdown below starts whether or not this request later succeeds.
				getSmsCodeHttp(); //获取短信验证码
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Loops until the handler clears flag at the end of the countdown, or until
						// onDestroy does. The button is only changed inside the handler, never
						// from this thread.
						while (flag) {
							smshandler.sendEmptyMessage(403);
							try {
								Thread.sleep(900);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			} else {
				showMsg("请输入正确的手机号码!");
			}
		} else if (view.getId() == AppConfig.resourceId(this,"rebind_confirm", "id")) {
			// Checks run in order: empty number, then empty code, then number format. Only input
			// that passes all three reaches the request.
			if (rebind_phoneNumber.getText().toString().equals("")) {
				showMsg("手机号不能为空!");
			} else if (rebind_identify.getText().toString().equals("")) {
				showMsg("验证码不能为空！");
			} else if (isMobileNO(rebind_phoneNumber.getText().toString())) {
				rebindPhonenumber(); //改绑手机号
			} else {
				showMsg("请输入正确的手机号码!");
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler smshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached only when the server reports a successful rebind. The new number goes into
			// AppConfig.LoginPhone, then the toast shows and the screen closes.
			case 400:
				Sy_BindPhoneActivity activity=new Sy_BindPhoneActivity();
				Handler handlers =activity.bindHandler;
				Log.d("rebindsend", "success");
				AppConfig.LoginPhone=phonenum;
				sendData(123,phonenum,handlers);
				Sy_PhbindShowFragment showFragment = new Sy_PhbindShowFragment(); //Fragment实例化
				Handler showHandler = showFragment.showHandler;
				sendData(AppConfig.REBINDFLAG,"rebindsuccess",showHandler); //刷新数据

				showMsg( "改绑成功！");

				finish();
				break;
			case 401:
				// The obj must be a String: either the server's message or a fixed failure text.
				String result = (String) msg.obj;
				showMsg(result);
				break;
			case 402:
				// Ignores msg.obj and always shows the same network text, so callers' strings for
				// 402 are not displayed.
				showMsg("网络连接失败，请检查您的网络连接");
				break;
			case 403:
				// Each tick shows 60 - j and then increments j. The first tick shows "60s" and the
				// 60th shows "1s". On the 61st, j is 60, so the button resets and flag stops the
				// thread. At 900 ms per tick this lasts about 54 seconds.
				if (60 - j == 0) {
					getRebind_identify_btn.setClickable(true);
					flag = false;
					getRebind_identify_btn.setText("获取验证码");
					j = 0;
				} else {
					getRebind_identify_btn.setClickable(false);
					getRebind_identify_btn.setText(60 - j + "s");
					j++;
				}
				break;
			case 404:
				showMsg("改绑失败");
				break;
			}
		}
	};
	
	
	
	public void getSmsCodeHttp() {
		// A successful code request only logs. A false result posts the server message as 401, a
		// null response posts a fixed 401 text, and a transport error posts 402.
		codeTask = SiJiuSDK.get().startGetCodeBoundPhone(Sy_ReBindPhoneActivity.this, AppConfig.appId,
				AppConfig.appKey, AppConfig.ver_id, "phone_bind_auth",phonenum,new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							Log.d("getCode_success_obj=", "" + obj);
							ResultAndMessage resultmsg = ((ResultAndMessage) obj);
							boolean flag = resultmsg.getResult();
							String msg = resultmsg.getMessage();
							if (flag) {
								Log.d("getCode_success=", "" + flag);
							} else {
								sendData(401, msg, smshandler);
							}
						} else {
							sendData(401, "获取短信验证失败!", smshandler);
						}
					}
					
					@Override
					public void onError(int errorCode) {
							sendData(402, "链接出错，请重试!", smshandler);
							
					}
				});
	}
	@Override
	public void sendData(int what, Object obj, Handler handler) {
		// The message comes from the target handler's pool, so it is delivered on that handler's
		// thread, here the main thread.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}
	
	/**
	 * 换绑手机号网络请求
	 */
	private void rebindPhonenumber() {
		// Both values are read from the fields at confirm time and sent together with the app
		// credentials.
		authcode = rebind_identify.getText().toString();
		phonenum=rebind_phoneNumber.getText().toString();
		rebindTask = SiJiuSDK.get().startReBindPhone(Sy_ReBindPhoneActivity.this, AppConfig.appId, AppConfig.appKey,
				phonenum,authcode ,AppConfig.ver_id, new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						Log.d("bindPhone_success_obj=", "" + obj);
						if (obj != null) {
							bindMessage = ((BindMessage) obj);
							boolean flag = bindMessage.getResult();
							String msg = bindMessage.getMessage();
							if (flag) {
								// The server message rides along, but case 400 does not read it.
								sendData(400, msg, smshandler);
							} else {
								sendData(404, "改绑失败", smshandler);
							}
						} else {
							sendData(401, "获取数据失败！", smshandler);
						}
					}

					@Override
					public void onError(int errorCode) {
						sendData(402, "", smshandler);
					}
				});
	}
	

	/**
	 *  手机号输入正确性验证
	 */
	public static boolean isMobileNO(String mobiles) {
		// String.matches must cover the whole input, so "12345678901" passes while 10 digits, 12
		// digits or a leading 0 fail. Empty or null input returns false before the regex runs.
		String telRegex = "1\\d{10}"; // 以1开头的11位数字
			if (TextUtils.isEmpty(mobiles))
			return false;
			else
			return mobiles.matches(telRegex);
	}

	@Override
	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown thread, which would otherwise keep posting ticks to a closed screen.
		flag = false;
		super.onDestroy();
	}
	
	
	
}
