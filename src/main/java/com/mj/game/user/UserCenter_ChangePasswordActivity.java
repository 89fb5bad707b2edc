/*
 * Lets a logged-in user change the account password by entering the old password and the new one
 * twice. The next button checks locally that all three fields are filled, that the two new entries
 * match and that AppConfig.userName is set. It then calls changePassword, which sends the request
 * through SiJiuSDK along with the app values from AppConfig. The listener turns the reply into a
 * message for handler via sendData. On success the handler saves the new password with
 * Sy_Seference under AppConfig.Account_id and opens the success screen; otherwise it shows the
 * server's message or a network error.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;
import com.mj.game.utils.SYLog;
import com.mj.game.utils.rsa.Sy_Seference;

public class UserCenter_ChangePasswordActivity extends Activity implements OnClickListener {
    private ImageView imageBack;
    private ImageView imageClose;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText passwordConfrom;
    private Button buttonBack;
    private Button buttonNext;
    private String old_password;
    private String new_password;
    private String comfirm_password;
    private ApiAsyncTask oldpwdChangepwdTask;
    private OldPwdChangePwdMessage oldPwdChangePwdMessage;
    /**
     * Message codes posted to handler by the change-password callbacks.
     */
    private static final int CHANGE_PASSWORD_SUCCESS = 21;
    private static final int CHANGE_PASSWORD_FAIL = 22;
    private static final int CHANGE_PASSWORD_ERROR = 23;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.ISPORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(AppConfig.resourceId(this, "user_page_changepwd", "layout"));
        initView();
    }

    private void initView() {
        oldPassword = (EditText) findViewById(AppConfig.resourceId(this,
                "change_password_oldPassword", "id"));
        newPassword = (EditText) findViewById(AppConfig.resourceId(this,
                "change_password_newPassword", "id"));
        passwordConfrom = (EditText) findViewById(AppConfig.resourceId(this,
                "change_password_password_conform", "id"));
        imageBack = (ImageView) findViewById(AppConfig.resourceId(this,
                "change_password_back", "id"));
        imageClose = (ImageView) findViewById(AppConfig.resourceId(this,
                "change_password_close", "id"));
        buttonBack = (Button) findViewById(AppConfig.resourceId(this,
                "change_password_button_back", "id"));
        buttonNext = (Button) findViewById(AppConfig.resourceId(this,
                "change_password_button_next", "id"));

        imageClose.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(this, "change_password_button_back", "id")
                || v.getId() == AppConfig.resourceId(this, "change_password_back", "id")) {

            Intent intent = new Intent();
            intent.setClass(UserCenter_ChangePasswordActivity.this, LittleHelper.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "change_password_button_next", "id")) {
            old_password = oldPassword.getText().toString();
            new_password = newPassword.getText().toString();
            comfirm_password = passwordConfrom.getText().toString();
            // When fields are missing, only the first empty one is reported, checked in the order
            // old, new, confirm. For example, with old filled and both new fields empty, only
            // "新密码不能为空" is shown.
            if (old_password.equals("") || new_password.equals("") || comfirm_password.equals("")) {
                if (old_password.equals("")) {
                    showMsg("旧密码不能为空");
                } else if (new_password.equals("")) {
                    showMsg("新密码不能为空");
                } else if (comfirm_password.equals("")) {
                    showMsg("请再次确认密码");
                }
            } else if (new_password.equals(comfirm_password)) {
                // An empty userName is treated as an expired login, and no request is sent.
                if (AppConfig.userName.equals("")) {
                    showMsg("登录失效，请重新登录");
                } else {
                    changePassword();
                }
            } else {
                showMsg("两次输入新密码不一致");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "change_password_close", "id")) {
            finish();
        }
    }

    private void changePassword() {
        // The button stays disabled until one of the callbacks re-enables it, which blocks repeat
        // submissions while the request runs.
        buttonNext.setClickable(false);
        SYLog.d("changePassword");
        // The new password is passed before the old one; keep this argument order if the call is
        // changed.
        oldpwdChangepwdTask = SiJiuSDK.get().oldpwdchangePassword(this, AppConfig.appId, AppConfig.ver_id, new_password, old_password, AppConfig.userName, AppConfig.appKey, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                buttonNext.setClickable(true);
                // A null reply only re-enables the button. No message is posted, so nothing is
                // shown to the user.
                if (obj != null) {
                    SYLog.d("changePassword onSuccess obj = " + obj);
                    oldPwdChangePwdMessage = (OldPwdChangePwdMessage) obj;
                    boolean result = oldPwdChangePwdMessage.isSuccess();
                    String message = oldPwdChangePwdMessage.getMessage();
                    if (result) {
                        SYLog.d("changePassword onSuccess obj = " + obj + "result = true");
                        sendData(CHANGE_PASSWORD_SUCCESS, message, handler);
                    } else {
                        SYLog.d("changePassword onSuccess obj = " + obj + "result = false");
                        sendData(CHANGE_PASSWORD_FAIL, message, handler);
                    }
                }
            }

            @Override
            public void onError(int statusCode) {
                buttonNext.setClickable(true);
                SYLog.d("changePassword onError obj = " + statusCode);
                sendData(CHANGE_PASSWORD_ERROR, statusCode, handler);
            }
        });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_PASSWORD_SUCCESS:
                    // The stored password is updated only after the server reports success, using
                    // new_password as read at the last click on next.
                    Sy_Seference.updatePassword(UserCenter_ChangePasswordActivity.this, AppConfig.Account_id, new_password);
                    Intent intent = new Intent(UserCenter_ChangePasswordActivity.this, UserCenter_ChangePasswordSuccessActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case CHANGE_PASSWORD_FAIL:
                    showMsg(msg.obj + "");
                    break;
                case CHANGE_PASSWORD_ERROR:
                    // The status code carried in msg.obj is not displayed.
                    showMsg("网络连接失败，请检查您的网络连接");
                    break;
            }
        }
    };

    /**
     * Queues a message for callback, carrying a server message string or a boxed status code in
     * obj.
     */
    public void sendData(int what, Object data, Handler callback) {
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.sendToTarget();
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
