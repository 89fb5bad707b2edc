/*
 * Sends a name and ID number for AppConfig.userName through SiJiuSDK.startRealName. A refusal
 * shows the server's message and keeps the form open. On success the values are stored as
 * "name,id" in AppConfig.EXTRA_INFO, 122 goes to the helper when RealNameFromeHelper is set, and
 * the screen closes.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;

/**
 * Real-name check of the logged-in account: name and ID number go to the server; on success
 * AppConfig.EXTRA_INFO holds them and the helper's flag (122) is updated when it opened the check.
 */
public class UserCenter_RealNameActivity extends Activity implements OnClickListener {
	private EditText inputName;
	private EditText inputIdCode;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks portrait only when ISPORTRAIT is set; otherwise no orientation is requested here.
		if (AppConfig.ISPORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(AppConfig.resourceId(this, "user_page_realname", "layout"));
		inputName = (EditText) findViewById(AppConfig.resourceId(this, "real_name_input_name", "id"));
		inputIdCode = (EditText) findViewById(AppConfig.resourceId(this, "real_name_input_idcode", "id"));
		for (String id : new String[]{"real_name_back", "real_name_close", "real_name_button_back", "real_name_button_next"}) {
			findViewById(AppConfig.resourceId(this, id, "id")).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Both back controls reopen LittleHelper in a new task and then close this screen. The
		// close control only finishes.
		if (v.getId() == AppConfig.resourceId(this, "real_name_back", "id")
				|| v.getId() == AppConfig.resourceId(this, "real_name_button_back", "id")) {
			Intent intent = new Intent(this, LittleHelper.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "real_name_close", "id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "real_name_button_next", "id")) {
			final String name = inputName.getText().toString();
			final String idCode = inputIdCode.getText().toString();
			// Empty fields stop before any request; the contents get no further check here.
			if (name.equals("") || idCode.equals("")) {
				showMsg("姓名和身份证号不能为空");
				return;
			}
			SiJiuSDK.get().startRealName(this, AppConfig.appId, AppConfig.appKey, name, idCode, AppConfig.ver_id,
					new ApiRequestListener() {
						@Override
						public void onSuccess(Object resultData) {
							ResultAndMessage msg = (ResultAndMessage) resultData;
							// The server's message is shown for both outcomes, but only a true
							// result changes state and closes the screen.
							showMsg(msg.getMessage());
							if (msg.getResult()) {
								// For example, name A and ID 123 are stored as "A,123".
								AppConfig.EXTRA_INFO = name + "," + idCode;
								if (AppConfig.RealNameFromeHelper) {
									new LittleHelperAccountFragment().HelperHandler.sendEmptyMessage(122);
								}
								finish();
							}
						}

						@Override
						public void onError(int statusCode) {
							// Any failure code shows the same message, and the form stays filled
							// so the user can retry.
							showMsg("网络连接失败，请检查您的网络连接");
						}
					});
		}
	}

	private void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
