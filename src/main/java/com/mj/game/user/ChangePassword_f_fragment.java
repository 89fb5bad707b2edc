/*
 * Collects the old and new passwords, checks them locally and sends a change request through
 * SiJiuSDK.oldpwdchangePassword. The request callbacks post a code to changePwdhandler, which
 * shows a toast: 411 for success, 412 for a rejection with the server message, 413 for a null
 * result and 414 for a network error. On success the fragment stores the new password in
 * AppConfig.newpassword. It then sends message 12 to the handler of the hosting ChangePassword,
 * which onCreateView picks up, so the activity can save the password and close.
 */
package com.mj.game.user;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;

import java.util.HashMap;

public class ChangePassword_f_fragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private EditText edit_changepwd_old, edit_changepwd_new;
	public String oldpassword;
	private String newpassword;
	private TextView changepwd_account;
	private Button btn_changepwd;
	private ApiAsyncTask oldpwdChangepwdTask;
	private OldPwdChangePwdMessage oldPwdChangePwdMessage;
	private Handler handler_Change_f;

	/**
	 * Case 411 must set AppConfig.newpassword before it sends 12, because ChangePassword.ChangeSf
	 * reads the password from there. The empty map sent as the message object carries no data.
	 */
	@SuppressLint("HandlerLeak")
	private Handler changePwdhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 411:// 成功
				showMsg(msg.obj.toString());
				// 切换登录界面
				LoginInfo loginInfo = new LoginInfo();
				HashMap<String, Object> map = new HashMap<String, Object>();

				AppConfig.newpassword = newpassword;
				sendData(12, map, handler_Change_f);
				break;
			case 412:// 失败
				showMsg(msg.obj.toString());
				break;
			case 413:// 更改密码失败
				showMsg("更改密码失败");
				break;
			case 414:// 网络错误
				showMsg("网络连接失败，请检查您的网络连接");
				break;
			default:
				break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				AppConfig.resourceId(getActivity(), "change_password_f_fragment", "layout"),
				container, false);
		init();
		// The cast means this fragment works only inside ChangePassword. Any other host throws
		// ClassCastException here.
		ChangePassword activity = (ChangePassword) getActivity();
		handler_Change_f = activity.handler;
		return view;
	}

	private void init() {
		changepwd_account = (TextView) view.findViewById(AppConfig.resourceId(
				getActivity(), "changepwd_account", "id"));
		edit_changepwd_old = (EditText) view.findViewById(AppConfig.resourceId(
				getActivity(), "edit_changepwd_old", "id"));
		edit_changepwd_new = (EditText) view.findViewById(AppConfig.resourceId(
				getActivity(), "edit_changepwd_new", "id"));
		btn_changepwd = (Button) view.findViewById(AppConfig.resourceId(
				getActivity(), "btn_changepwd", "id"));

		btn_changepwd.setOnClickListener(this);
		changepwd_account.setText(AppConfig.userName);
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name at runtime, so the click is matched against the id looked up
		// for btn_changepwd.
		if (view.getId() == AppConfig.resourceId(getActivity(),
				"btn_changepwd", "id")) {
			newpassword = edit_changepwd_new.getText().toString();
			oldpassword = edit_changepwd_old.getText().toString();
			// The checks run in order. If either field is empty, an error toast appears. If the
			// passwords are identical, a second toast appears. Only two different non-empty values
			// reach changePassword. For example, old "abc" and new "abc" stop at the second toast.
			if (newpassword.equals("") || oldpassword.equals("")) {
				Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (!newpassword.equals(oldpassword)) {

				// 调用更改密码借口
				changePassword();
			} else {
				Toast.makeText(getActivity(), "修改后密码与原密码不能一样",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 旧密码更改
	 */
	private void changePassword() {
		// The button stays disabled while the request runs. Each of the three failure paths
		// re-enables it, but the success path leaves it disabled.
		btn_changepwd.setClickable(false);
		oldpwdChangepwdTask = SiJiuSDK.get().oldpwdchangePassword(
				getActivity(), AppConfig.appId, AppConfig.ver_id, newpassword,
				oldpassword, AppConfig.userName, AppConfig.appKey,
				new ApiRequestListener() {

					@Override
					public void onSuccess(Object resultData) {
						Log.d("oldPwsswordChangePassword_obj=", resultData
								+ "");
						if (resultData != null) {

							oldPwdChangePwdMessage = (OldPwdChangePwdMessage) resultData;
							boolean result = oldPwdChangePwdMessage
									.isSuccess();
							String message = oldPwdChangePwdMessage.getMessage();
							if (result) {
								// 借口调用成功
								sendData(411, message, changePwdhandler);
							} else {
								btn_changepwd.setClickable(true);
								sendData(412, message, changePwdhandler);
							}
						} else {
							btn_changepwd.setClickable(true);
							sendData(413, "更改密码失败", changePwdhandler);
						}
					}

					@Override
					public void onError(int errorCode) {
						btn_changepwd.setClickable(true);
						sendData(414, "网络连接错误", changePwdhandler);
					}
				});
	}

	/**
	 * handler发送消息
	 */
	public void sendData(int num, Object obj, Handler handler) {
		// obtainMessage ties the message to the given handler, so sendToTarget delivers it on that
		// handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = num;
		msg.obj = obj;
		msg.sendToTarget();
	}

	public void showMsg(String msg_str) {
		Toast.makeText(getActivity(), msg_str, Toast.LENGTH_SHORT).show();
	}

}
