/*
 * Hosts the password-change screen. onCreate sets the layout, and init binds the back button and
 * places ChangePassword_f_fragment into the changepwd_layout container. The fragment reports a
 * successful change by sending message 12 to the public handler, which runs ChangeSf. ChangeSf
 * writes AppConfig.newpassword into the stored record of the first saved account and then
 * finishes. colseActivity finishes the last entry in the inherited lista, which is not necessarily
 * this activity.
 */
package com.mj.game.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.utils.rsa.Sy_Seference;

import java.util.HashMap;

public class ChangePassword extends BaseActivity {
	private ChangePassword_f_fragment changePassword_f_fragment;
	private FrameLayout change_pwd_layout;
	private ImageView back;

	/**
	 * Only what 12 is handled, and the message object is ignored. ChangeSf therefore reads the new
	 * password from AppConfig.newpassword, which the fragment sets before it sends the message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:// 前一界面重新登录
				ChangeSf();
				break;
			default:

				break;
			}
		}
	};

	@Override
	protected void onStop() {
		Log.d("ChangePassword222222:", "onStop!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("ChangePassword222222:", "onDestroy!");
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "activity_change_password",
				"layout"));
		init();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				colseActivity();
			}
		});
	}

	public void colseActivity() {
		// Takes the last element of lista, so lista must hold at least one activity when this
		// runs.
		Activity mainActivity = lista.get(lista.size() - 1);
		mainActivity.finish();
	}

	private void init() {
		back = (ImageView) findViewById(AppConfig.resourceId(this,
				"change_password_back", "id"));
		change_pwd_layout = (FrameLayout) findViewById(AppConfig.resourceId(
				this, "changepwd_layout", "id"));
		setDefaultLayout();
	}

	public void ChangeSf() {
		// 重新登录
		Log.d("account===", "sssss" + ChangePassword.this);
		// The null check calls getAccountList with false, while the account name is taken from
		// index 0 of the list returned with true.
		if (Sy_Seference.getAccountList(ChangePassword.this, false) != null)
		{
			String accountName = ""
					+ Sy_Seference.getAccountList(ChangePassword.this, true)
							.get(0);
			HashMap<String, Object> accountMap = Sy_Seference
					.getUserInfo(accountName);
			Log.d("account===", accountMap.get("account") + "---------"
					+ accountMap.get("userName"));
			// Every value except the password is copied from the stored map. Concatenating with ""
			// turns a missing key into the text "null". When saving succeeds, colseActivity runs
			// from the listener.
			Sy_Seference.savePreferenceData(ChangePassword.this, ""
					+ accountMap.get("account"), AppConfig.newpassword, ""
					+ accountMap.get("phoneNum"), ""
					+ accountMap.get("longinToken"), ""
					+ accountMap.get("userName"), ""
					+ accountMap.get("loginType"), ""
					+ accountMap.get("nickName"), ""
					+ accountMap.get("loginTimes"),
					new ApiRequestListener() {

						@Override
						public void onSuccess(Object resultData) {
							colseActivity();
						}

						@Override
						public void onError(int errorCode) {

						}
					});
		}
		// Runs whether or not an account list exists, so this activity finishes after every
		// message 12.
		finish();
	}

	private void setDefaultLayout() {
		// 通过FragmentManager来获得FragmentTransaction的实例，打开fragemnt
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		changePassword_f_fragment = new ChangePassword_f_fragment();
		transaction.replace(AppConfig.resourceId(this, "changepwd_layout",
				"id"), changePassword_f_fragment);
		transaction.commit();
	}

}
