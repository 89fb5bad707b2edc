/*
 * Runs login and registration as chained server calls. Each answer reaches a Step, which continues
 * only on acceptance, so phone registration runs check SMS, register, then login. Every login ends
 * in startSession and then loggedIn. onCreate reads and clears AppConfig.isFromFistRegist to
 * choose the form shown, and handler receives the fast registration's account.
 */
package com.mj.game.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;
import com.mj.game.utils.MyFloatService;
import com.mj.game.utils.rsa.Sy_Seference;

import java.util.HashMap;

/**
 * Account login, and the two registrations MainLoginActivity opens it for (AppConfig.isFromFistRegist):
 * "register" starts the fast registration, whose new account comes back to handler (502) and is
 * logged in; "phRegister" registers a phone checked by an SMS code and logs it in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static LoginActivity _instance;

	private EditText edit_user, edit_pwd, edit_phone, edit_code, edit_setpwd;

	/** 502: the fast registration's account ("user", "password"), filled in and logged in. */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only 502 is handled. The account is also written into the fields, so it stays
			// visible if the login fails.
			if (msg.what == 502) {
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				edit_user.setText((String) map.get("user"));
				edit_pwd.setText((String) map.get("password"));
				login((String) map.get("user"), (String) map.get("password"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
		LoginInfo loginInfo = getIntent().getParcelableExtra("sj_login_info");
		// The screen is landscape only when the sj_login_info extra exists and says landscape;
		// otherwise it is portrait.
		setRequestedOrientation(loginInfo != null && loginInfo.getOritation().equals("landscape")
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(AppConfig.resourceId(this, "sylogin_main_port", "layout"));
		edit_user = (EditText) findViewById(AppConfig.resourceId(this, "edit_user", "id"));
		edit_pwd = (EditText) findViewById(AppConfig.resourceId(this, "edit_pwd", "id"));
		edit_phone = (EditText) findViewById(AppConfig.resourceId(this, "edit_ph_fragment", "id"));
		edit_code = (EditText) findViewById(AppConfig.resourceId(this, "edit_idfcode", "id"));
		edit_setpwd = (EditText) findViewById(AppConfig.resourceId(this, "edit_setpwd", "id"));
		for (String id : new String[]{"login", "btn_idfcode", "btn_ph_register"}) {
			findViewById(AppConfig.resourceId(this, id, "id")).setOnClickListener(this);
		}
		// The mode is cleared as soon as it is read, so a later open falls back to account login
		// unless a caller sets it again.
		String mode = AppConfig.isFromFistRegist;
		AppConfig.isFromFistRegist = "";
		boolean phoneMode = mode.equals("phRegister");
		findViewById(AppConfig.resourceId(this, "frg_linear", "id")).setVisibility(phoneMode ? View.GONE : View.VISIBLE);
		findViewById(AppConfig.resourceId(this, "frg_ph_linear", "id")).setVisibility(phoneMode ? View.VISIBLE : View.GONE);
		// The fast registration opens on top of this screen, which stays open to receive 502.
		if (mode.equals("register")) {
			startActivity(new Intent(this, FastLoginLogicActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Clears _instance only if it still points here, since a newer screen's onCreate can run
		// before this one's onDestroy.
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both phone buttons check the phone first, so an empty or malformed number stops both the
		// code request and the registration. The login button skips this check.
		String phone = edit_phone.getText().toString();
		if (v.getId() == AppConfig.resourceId(this, "login", "id")) {
			String name = edit_user.getText().toString();
			String password = edit_pwd.getText().toString();
			if (name.equals("") || password.equals("")) {
				showMsg("账号或密码不能为空");
			} else {
				login(name, password);
			}
		} else if (phone.equals("")) {
			showMsg("手机号不能为空");
		} else if (!UserCenter_BindPhoneActivity.isMobileNO(phone)) {
			showMsg("请输入正确的手机号码");
		} else if (v.getId() == AppConfig.resourceId(this, "btn_idfcode", "id")) {
			// Requests a code of type phone_register, the same type phoneRegister later checks.
			SiJiuSDK.get().startGetCodeBoundPhone(this, AppConfig.appId, AppConfig.appKey, AppConfig.ver_id,
					"phone_register", phone, new Step() {
						@Override
						void next() {
							showMsg("验证码已发送");
						}
					});
		} else if (edit_code.getText().toString().equals("") || edit_setpwd.getText().toString().equals("")) {
			showMsg("验证码和密码不能为空");
		} else {
			phoneRegister(phone, edit_code.getText().toString(), edit_setpwd.getText().toString());
		}
	}

	/** Checks the SMS code, registers the phone as the account name, then logs it in. */
	private void phoneRegister(final String phone, String code, final String password) {
		// Each step starts inside the previous step's next(). The account is therefore registered
		// only after the code checks out, and logged in only after registration succeeds. A
		// refusal at any step shows the server's message and ends the chain.
		SiJiuSDK.get().startCheck_sms(this, AppConfig.appId, AppConfig.appKey, AppConfig.ver_id, "phone_register",
				code, phone, new Step() {
					@Override
					void next() {
						SiJiuSDK.get().startRegister(LoginActivity.this, 1, AppConfig.appId, AppConfig.appKey, phone,
								password, AppConfig.ver_id, new Step() {
									@Override
									void next() {
										login(phone, password);
									}
								});
					}
				});
	}

	private void login(String name, final String password) {
		SiJiuSDK.get().startLogon(this, AppConfig.appId, AppConfig.appKey, name, password, AppConfig.ver_id,
				new Step() {
					@Override
					void next() {
						// answer holds the LoginMessage that Step.onSuccess stored before calling
						// next(). The typed password is passed on to be saved.
						startSession(LoginActivity.this, (LoginMessage) answer, password, new Step() {
							@Override
							void next() {
								loggedIn();
							}
						});
					}
				});
	}

	/**
	 * Ends a successful login, by account here or by QQ/WeChat in SeparateRegistration: sets the
	 * session from the answer, starts the float ball and saves the account with the password that
	 * was sent; the listener hears how the save went.
	 */
	public static void startSession(Context context, LoginMessage msg, String password, ApiRequestListener listener) {
		// The session fields are set first, so savePreferenceData receives the new account's id,
		// phone, name and login type.
		AppConfig.isLogin = true;
		AppConfig.userName = msg.getAccountname();
		AppConfig.Account_id = msg.getAccountid();
		AppConfig.LoginPhone = msg.getPhone();
		AppConfig.EXTRA_INFO = msg.getExtraInfo();
		AppConfig.logintype = msg.getLoginType();
		context.startService(new Intent(context, MyFloatService.class));
		Sy_Seference.savePreferenceData(context, AppConfig.Account_id, password, AppConfig.LoginPhone, msg.getToken(),
				AppConfig.userName, AppConfig.logintype, "", "", listener);
	}

	private void loggedIn() {
		if (AppConfig.isFromFastLoginLogicActivity && FastLoginLogicActivity.handler != null) {
			// The flag is cleared before 12306 is sent, so the fast registration screen is told
			// only once.
			AppConfig.isFromFastLoginLogicActivity = false;
			FastLoginLogicActivity.handler.sendEmptyMessage(12306);
		}
		showMsg("登录成功");
		finish();
	}

	/** Goes on with next() when the server says yes; shows its refusal or the network failure otherwise. */
	private abstract class Step implements ApiRequestListener {
		Object answer;

		abstract void next();

		@Override
		public void onSuccess(Object resultData) {
			answer = resultData;
			// An answer that is not a ResultAndMessage also continues; only a result of false
			// stops the chain.
			if (!(resultData instanceof ResultAndMessage) || ((ResultAndMessage) resultData).getResult()) {
				next();
			} else {
				showMsg(((ResultAndMessage) resultData).getMessage());
			}
		}

		@Override
		public void onError(int statusCode) {
			// Every failure code, whether an HTTP status, -1 or -2, shows the same network
			// message.
			showMsg("网络连接失败，请检查你的网络链接！");
		}
	}
}
