package com.mj.game.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;

/**
 * Phone binding from the helper: with a bound phone it shows Sy_PhbindShowFragment (rebind after a
 * check of that phone), else it hands over to UserCenter_BindPhoneActivity.
 */
public class Sy_BindPhoneActivity extends BaseActivity {

	/** 123: a rebind succeeded; the helper's flag is updated (121) when it opened the binding. */
	public Handler bindHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 123 && AppConfig.BindFromHelper) {
				new LittleHelperAccountFragment().HelperHandler.sendEmptyMessage(121);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.LoginPhone.equals("")) {
			startActivity(new Intent(this, UserCenter_BindPhoneActivity.class));
			finish();
			return;
		}
		setContentView(AppConfig.resourceId(this, "sy__bind_phone_activity", "layout"));
		getFragmentManager().beginTransaction()
				.replace(AppConfig.resourceId(this, "bind_fragment", "id"), new Sy_PhbindShowFragment())
				.commit();
	}
}
