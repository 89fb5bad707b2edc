/*
 * Lets the user bind, or rebind, a phone number to the current account using an SMS verification
 * code. The get-code button checks the number, disables itself and asks Syyx for a code. Each
 * request callback reports its outcome to bindPhoneHandler through sendData, so toasts, screen
 * changes and the countdown all happen in the handler. After a successful code request, a
 * background thread posts tick 403 about every 900 ms while flag stays set. The handler relabels
 * the button from 60 down and clears flag when it reaches zero. The next button chooses first
 * binding or rebinding by whether AppConfig.LoginPhone is empty, and a successful bind stores the
 * number there and opens the success screen.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mj.game.common.Syyx;
import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.utils.SYLog;

public class UserCenter_BindPhoneActivity extends Activity implements OnClickListener {

    private ImageView imageBack;
    private ImageView imageClose;
    private EditText phoneNumber;
    private EditText authCode;
    private Button getStatusCode;
    private Button buttonBack;
    private Button buttonNext;
    private String phone_number;
    private String authcode;
    /**
     * Keeps the countdown thread looping. It is set when a well-formed number is submitted for a
     * code and cleared by the handler when the countdown reaches zero, or in onDestroy.
     */
    private boolean flag = false;
    private BindMessage bindMessage;
    /**
     * Message codes the request callbacks post to bindPhoneHandler. They must stay distinct from
     * each other and from 403, the countdown tick code.
     */
    private static final int BINGPHONE_GETCODE_SUCCESS = 31;
    private static final int BINGPHONE_GETCODE_FAIL = 32;
    private static final int BINGPHONE_GETCODE_ERROR = 33;
    private static final int BINGPHONE_BIND_SUCCESS = 34;
    private static final int BINGPHONE_BIND_FAIL = 35;
    private static final int BINGPHONE_BIND_ERROR = 36;
    private static final int BINGPHONE_BINDPHONE_REQUEST_ERROR = 37;
    /**
     * Ticks shown in the current countdown. The button reads 60 - count, so count 0 shows "60s"
     * and count 59 shows "1s". The tick after that finds 60 - 60 == 0 and resets.
     */
    private int count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested only in portrait mode; the layout is set in both.
        if (AppConfig.ISPORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(AppConfig.resourceId(this, "user_page_bindphone", "layout"));
        initView();
    }

    private void initView() {
        imageBack = (ImageView) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_back", "id"));
        imageClose = (ImageView) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_close", "id"));
        phoneNumber = (EditText) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_phonenum", "id"));
        authCode = (EditText) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_status_code", "id"));
        getStatusCode = (Button) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_get_status_code", "id"));
        buttonBack = (Button) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_btn_back", "id"));
        buttonNext = (Button) findViewById(AppConfig.resourceId(this,
                "user_center_bindphone_btn_next", "id"));

        imageBack.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        getStatusCode.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the back button share this branch. Both reopen LittleHelper in a new
        // task and close this screen.
        if (v.getId() == AppConfig.resourceId(this, "user_center_bindphone_back", "id")
                || v.getId() == AppConfig.resourceId(this, "user_center_bindphone_btn_back", "id")) {
            Intent intent = new Intent();
            intent.setClass(UserCenter_BindPhoneActivity.this, LittleHelper.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "user_center_bindphone_close", "id")) {
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "user_center_bindphone_get_status_code", "id")) {
            phone_number = phoneNumber.getText().toString();
            // The empty check runs first so a blank field gets its own prompt. isMobileNO would
            // reject it too, but only with the wrong-number message.
            if (phone_number.equals("")) {
                showMsg("请输入手机号");
            } else if (!isMobileNO(phone_number)) {
                showMsg("请输入正确的手机号码");
            } else {
                // flag is set before the request. The countdown thread itself starts only when the
                // handler receives BINGPHONE_GETCODE_SUCCESS.
                flag = true;
                getSmsCodeHttp();
            }
        } else if (v.getId() == AppConfig.resourceId(this, "user_center_bindphone_btn_next", "id")) {

            // An empty LoginPhone is taken to mean no phone is bound yet. A successful bind fills
            // it, so the next submit goes to reBindPhoneNumber.
            if (AppConfig.LoginPhone.equals("")) {
                //首次绑定
                bindPhoneNumber();
            } else {
                //重新绑定
                reBindPhoneNumber();
            }


        }
    }

    //重新绑定手机
    private void reBindPhoneNumber() {
        // Both fields are read again at submit time, so the number sent is what the field shows
        // now, not necessarily the one the code was requested for.
        authcode = authCode.getText().toString();
        phone_number = phoneNumber.getText().toString();
        SYLog.d("PhoneNumber = " + phone_number);
        // Outcomes map as follows: result true stores the number and posts BIND_SUCCESS; result
        // false posts the server's message; a null reply posts a fixed error text; onError posts
        // the status code, which the handler replaces with a network message.
        Syyx.reBindPhoneNumber(this, phone_number, authcode, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                SYLog.d("bindPhoneNumber GetDataSuccess obj = " + obj);
                if (obj != null) {
                    bindMessage = (BindMessage) obj;
                    boolean result = bindMessage.getResult();
                    String message = bindMessage.getMessage();
                    if (result) {
                        // LoginPhone is updated before the handler runs, so it already holds the
                        // new number when the success screen opens.
                        AppConfig.LoginPhone = phone_number;
                        sendData(BINGPHONE_BIND_SUCCESS, message, bindPhoneHandler);
                    } else {
                        sendData(BINGPHONE_BIND_FAIL, message, bindPhoneHandler);
                    }

                } else {
                    sendData(BINGPHONE_BIND_ERROR, "获取数据失败，请稍后再试", bindPhoneHandler);
                }
            }

            @Override
            public void onError(int statusCode) {
                SYLog.d("BindPhoneNumber onError statusCode = " + statusCode);
                sendData(BINGPHONE_BINDPHONE_REQUEST_ERROR, statusCode, bindPhoneHandler);
            }
        });
    }

    //未绑定时绑定手机

    private void bindPhoneNumber() {
        authcode = authCode.getText().toString();
        phone_number = phoneNumber.getText().toString();
        SYLog.d("PhoneNumber = " + phone_number);

        // Same reply handling as reBindPhoneNumber; only the Syyx call differs.
        Syyx.bindPhoneNumber(this, phone_number, authcode, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                SYLog.d("bindPhoneNumber GetDataSuccess obj = " + obj);
                if (obj != null) {
                    bindMessage = (BindMessage) obj;
                    boolean result = bindMessage.getResult();
                    String message = bindMessage.getMessage();
                    if (result) {
                        AppConfig.LoginPhone = phone_number;
                        sendData(BINGPHONE_BIND_SUCCESS, message, bindPhoneHandler);
                    } else {
                        sendData(BINGPHONE_BIND_FAIL, message, bindPhoneHandler);
                    }

                } else {
                    sendData(BINGPHONE_BIND_ERROR, "获取数据失败，请稍后再试", bindPhoneHandler);
                }
            }

            @Override
            public void onError(int statusCode) {
                SYLog.d("BindPhoneNumber onError statusCode = " + statusCode);
                sendData(BINGPHONE_BINDPHONE_REQUEST_ERROR, statusCode, bindPhoneHandler);
            }
        });
    }

    private void getSmsCodeHttp() {
        // The button is disabled while the code request is in flight and re-enabled in both
        // callbacks. On success, the countdown ticks then disable it again.
        getStatusCode.setClickable(false);
        Syyx.bindPhoneNumberGetCode(this, phone_number,new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                getStatusCode.setClickable(true);
                SYLog.d("getSmsCodeHttp onSuccess obj = " + obj);
                if (obj != null) {
                    ResultAndMessage msg = (ResultAndMessage) obj;
                    boolean result = msg.getResult();
                    String message = msg.getMessage();
                    if (result) {
                        SYLog.d("getSmsCodeHttp onSuccess obj = " + obj + " message = " + message);
                        sendData(BINGPHONE_GETCODE_SUCCESS, message, bindPhoneHandler);
                    } else {
                        sendData(BINGPHONE_GETCODE_FAIL, message, bindPhoneHandler);
                    }

                } else {
                    sendData(BINGPHONE_GETCODE_ERROR, "获取数据失败", bindPhoneHandler);
                }
            }

            @Override
            public void onError(int statusCode) {
                getStatusCode.setClickable(true);
                SYLog.d("userCenter_bindPhoneActivity getStatusCode onError statusCode = " + statusCode);
                sendData(BINGPHONE_BINDPHONE_REQUEST_ERROR, statusCode, bindPhoneHandler);
            }
        });


    }

    /**
     * String.matches needs the whole string to fit: a 1 followed by exactly ten digits, 11
     * characters in total. For example, "13800138000" passes, while "1380013800" (ten digits) and
     * "+8613800138000" fail. Null or empty returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "1\\d{10}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }


    public void getSmsCountdown() {

        // The thread only posts messages; every view change happens in bindPhoneHandler. It
        // re-checks flag before each post, so clearing flag stops it after at most one more sleep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    bindPhoneHandler.sendEmptyMessage(403);
                    try {
                        // The countdown posts 61 ticks at 900 ms each (60s through 1s, then the
                        // reset tick). That takes about 55 seconds rather than a full minute.
                        Thread.sleep(900);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public Handler bindPhoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 403:
                    // countdown tick for the get-code button
                    if (msg.what == 403) {
                        // At zero, the button is re-enabled and relabelled, and flag is cleared so
                        // the thread's loop exits.
                        if ((60 - count) == 0) {
                            getStatusCode.setClickable(true);
                            flag = false;
                            getStatusCode.setText("获取验证码");
                            // Back to 0, so the next countdown starts at "60s" again.
                            count = 0;
                        } else {
                            getStatusCode.setClickable(false);
                            getStatusCode.setText((60 - count) + "s");
                            count++;
                        }
                    }
                    break;
                // The countdown starts only after the server confirms the code request, not when
                // the button is pressed.
                case BINGPHONE_GETCODE_SUCCESS:
                    getSmsCountdown();
                    break;
                case BINGPHONE_GETCODE_FAIL:
                    showMsg(msg.obj + "");
                    break;
                case BINGPHONE_GETCODE_ERROR:
                    showMsg(msg.obj + "");
                    break;
                case BINGPHONE_BIND_SUCCESS:
                    SYLog.d("bindPhoneHandler BINGPHONE_BIND_SUCCESS ");
                    // The success screen replaces this one; finish keeps the bind form off the
                    // back stack.
                    Intent intent = new Intent(UserCenter_BindPhoneActivity.this, UserCenter_BindPhoneSuccessActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                case BINGPHONE_BIND_FAIL:
                    showMsg(msg.obj + "");
                    break;
                case BINGPHONE_BIND_ERROR:
                    showMsg(msg.obj + "");
                    break;
                // The status code in msg.obj is not shown; every request error gets the same
                // network message.
                case BINGPHONE_BINDPHONE_REQUEST_ERROR:
                    showMsg("网络连接失败，请检查您的网络连接");
                    break;
            }
        }
    };

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message comes from callback's own pool and is queued to that handler. data may be a
     * server message string or an int status code, which is boxed.
     */
    public void sendData(int what, Object data, Handler callback) {
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.sendToTarget();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown thread, which would otherwise keep posting ticks to a closed screen.
        flag = false;
        super.onDestroy();
    }
}
