/*
 * Shows the first login screen and picks a layout from the screen orientation, from whether both
 * the QQ and WeChat switches in AppConfig equal "1", and from whether a saved account list exists.
 * It then attaches five image buttons to onClick. The fast, phone and account buttons each open
 * LoginActivity with a LoginInfo that carries the orientation, and they set shared AppConfig flags
 * that LoginActivity reads. The WeChat button sends an OAuth request through the WeChat SDK. The
 * QQ button runs Tencent login, whose callback fetches the profile and posts message 504 to
 * handler, which stores the openid and login type in AppConfig and hands them to
 * SeparateRegistration.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.sdk.SeparateRegistration;
import com.mj.game.utils.Base64;
import com.mj.game.utils.SYLog;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要登陆方式
 * 包括用户登录/手机登录/第三方登录
 * 用于设置登录状态并设置获取验证码标志和是否为一键注册登录标志
 *
 */
public class MainLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initView looks up all five views by name, so every layout that onCreate can choose needs
     * views with these ids before the click listeners can attach.
     */
    private ImageView faster_login, phone_login, user_login, wx_login, qq_login;
    private IWXAPI api;
    /**
     * Created in onCreate and used by the nested QQ profile callback, which reaches the activity
     * only through this handler.
     */
    public Handler handler;
    private Tencent mTencent;
    /**
     * Starts empty and is filled by the QQ login callback; it is later used both as the openid and
     * inside the generated password "QQ_" + openid.
     */
    private String openid = "";
    private String qqaccess;
    private String qqexpires;
    private BaseUiListener qqlistener;
    private String loginType = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account list is read before any layout is set, because an empty result picks the
        // "login" layouts and a non-empty one picks the "logined" layouts.
        String accountList = getAccountArray(MainLoginActivity.this);
        SYLog.d("accountList = " + accountList);
        SYLog.d("AppConfig.QQ_STATUS=" + AppConfig.QQ_STATUS);
        SYLog.d("AppConfig.WeChat_STATUS=" + AppConfig.WeChat_STATUS);
        // Only portrait mode checks the switches and the account list; landscape always uses the
        // three-button layout.
        if (AppConfig.ISPORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (AppConfig.QQ_STATUS.equals("1") && AppConfig.WeChat_STATUS.equals("1")) {
                if (accountList.equals("")) {
                    setContentView(AppConfig.resourceId(this, "activity_main_three_login", "layout"));
                } else {
                    setContentView(AppConfig.resourceId(this, "activity_main_three_logined", "layout"));
                }
            } else {
                if (accountList.equals("")) {
                    setContentView(AppConfig.resourceId(this, "activity_main_login", "layout"));
                } else {
                    setContentView(AppConfig.resourceId(this, "activity_main_logined", "layout"));
                }
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(AppConfig.resourceId(this, "activity_main_three_login", "layout"));
        }
        initView();
        // Handles only what 504, the message built after a QQ profile fetch; other message codes
        // are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 504) {
                    // The map keys "openid" and "loginType" match the ones filled in the QQ
                    // profile callback, where loginType is "1".
                    HashMap map = (HashMap) msg.obj;
                    AppConfig.openid = (String) map.get("openid");
                    AppConfig.logintype = (String) map.get("loginType");
                    // The login type is saved before the third-party query runs, so both calls see
                    // the same AppConfig values.
                    SeparateRegistration.getInstance().saveLoginType(MainLoginActivity.this, AppConfig.logintype);
                    SeparateRegistration.getInstance().thirdquery(MainLoginActivity.this, AppConfig.openid, AppConfig.logintype);
                }
            }
        };
    }

    /**
     * Reads the "array" entry from the private preferences file "account_file_name" and
     * Base64-decodes it; it is static so any Context can call it.
     */
    public static String getAccountArray(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "account_file_name", Activity.MODE_PRIVATE);
        String arraylist = Base64.decode(sharedPreferences.getString("array", ""));
        return arraylist;
    }

    private void initView() {
        faster_login = (ImageView) findViewById(AppConfig.resourceId(this, "faster_login", "id"));
        phone_login = (ImageView) findViewById(AppConfig.resourceId(this, "phone_login", "id"));
        user_login = (ImageView) findViewById(AppConfig.resourceId(this, "user_login", "id"));
        wx_login = (ImageView) findViewById(AppConfig.resourceId(this, "wx_login", "id"));
        qq_login = (ImageView) findViewById(AppConfig.resourceId(this, "qq_login", "id"));
        faster_login.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        user_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
    }

    /**
     * Sends the tag as the int extra "msg" on the "com.mj.game.ACTIVE_NUMBER" broadcast.
     */
    public void CloseFloatBall(int tag) {
        Intent intents = new Intent();
        intents.setAction("com.mj.game.ACTIVE_NUMBER");
        intents.putExtra("msg", tag);
        sendBroadcast(intents);
    }

    @Override
    public void onClick(View v) {
        // Set on every click before the branches, including the WeChat and QQ ones.
        AppConfig.isFromMainLoginActivity = true;
        if (v.getId() == AppConfig.resourceId(this, "faster_login", "id")) {
            // Only the fast-login branch sets this flag.
            AppConfig.isFromFastLoginLogicActivity = true;
            LoginInfo loginInfo = new LoginInfo();
            if(AppConfig.ISPORTRAIT){
                loginInfo.setOritation("portrait");
            }else{
                loginInfo.setOritation("landscape");
            }
            // Fast login marks "register" and phone login marks "phRegister"; account login leaves
            // isFromFistRegist as an earlier screen set it.
            AppConfig.isFromFistRegist = "register";
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info",loginInfo);
            intent.putExtras(bundle);
            // Opened with request code 100, after which this screen finishes at once.
            startActivityForResult(intent,100);
            finish();
        }else if(v.getId() == AppConfig.resourceId(this, "phone_login", "id")) {
            LoginInfo loginInfo = new LoginInfo();
            if(AppConfig.ISPORTRAIT){
                loginInfo.setOritation("portrait");
            }else{
                loginInfo.setOritation("landscape");
            }
            AppConfig.isFromFistRegist = "phRegister";
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info",loginInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent,100);
            finish();
        }else if (v.getId() == AppConfig.resourceId(this, "user_login", "id")) {
            LoginInfo loginInfo = new LoginInfo();
            if(AppConfig.ISPORTRAIT){
                loginInfo.setOritation("portrait");
            }else{
                loginInfo.setOritation("landscape");
            }
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info",loginInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent,100);
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "wx_login", "id")) {
            //判断是否安装有微信客户端，如果没有没有提示

            closeFloatBall();

            // When the WeChat client check fails, only a toast appears and this screen stays open.
            if (!isWeixinAvilible(this)) {
                showMsg("您还未安装微信客户端");
            } else {
                api = WXAPIFactory.createWXAPI(this, AppConfig.WXAPP_ID, false);
                api.registerApp(AppConfig.WXAPP_ID);
                // A new UUID is made on each tap, stored in AppConfig.uuid and sent as the request
                // state, so the shared value always matches the latest request.
                AppConfig.uuid = UUID.randomUUID().toString();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = AppConfig.uuid;
                api.sendReq(req);
                finish();
                Log.d("微信登录：", "scope = " + req.scope + ";state = " + req.state + ";AppConfig.WXAPP_ID = " + AppConfig.WXAPP_ID + ".");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "qq_login", "id")) {
            closeFloatBall();
            // Login starts only when the Tencent session is not valid; with a valid session the
            // tap only closes the float ball.
            mTencent = Tencent.createInstance(AppConfig.QQAPP_ID, getApplicationContext());
            if (!mTencent.isSessionValid()) {
                qqlistener = new BaseUiListener();
                mTencent.login(this, "all", qqlistener);
                finish();
            }
        }
    }

    public void intentClass(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The broadcast goes out only when AppConfig.IfService is 1.
     */
    public void closeFloatBall() {
        if (AppConfig.IfService == 1) {
            Log.d("LoginActivity", "closeFloatball" + AppConfig.IfService);
            CloseFloatBall(2222);
        }
    }

    /**
     * Gets the Tencent login result and chains a profile request whose result ends up in handler.
     */
    private class BaseUiListener implements com.tencent.tauth.IUiListener {

        @Override
        public void onComplete(Object o) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                // If any key is missing, the JSONException is printed and the fields not yet read
                // keep their earlier values.
                openid = ((JSONObject) o).getString("openid");
                qqaccess = ((JSONObject) o).getString("access_token");
                qqexpires = ((JSONObject) o).getString("expires_in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QQToken qqToken = mTencent.getQQToken();
            // The token, expiry and openid read above are applied to mTencent before the UserInfo
            // request is built.
            mTencent.setAccessToken(qqaccess, qqexpires);
            mTencent.setOpenId(openid);
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getApplicationContext(), qqToken);
            // The profile reply comes back asynchronously; only its "nickname" field is used.
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        //得到所需信息
                        String nickname = ((JSONObject) response).getString("nickname");
                        HashMap hashMap = new HashMap();
                        // QQ users get a random user name from ramrule, while the password is
                        // fixed by the openid, so it stays the same across logins.
                        String user = ramrule();
                        hashMap.put("userName", user);
                        hashMap.put("password", "QQ_" + openid);
                        hashMap.put("openid", openid);
                        hashMap.put("nickname", nickname);
                        hashMap.put("loginType", "1");
                        // The message is taken from handler itself, and what 504 matches the check
                        // in handleMessage.
                        Message ms=handler.obtainMessage();
                        ms.obj=hashMap;
                        ms.what=504;
                        Log.d("nickname", nickname + ";user=" + user);
                        handler.sendMessage(ms);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(UiError e) {
                    // Profile errors are shown as a toast that joins the error code, message and
                    // detail.
                    showMsg("code:" + e.errorCode + ", msg:"
                            + e.errorMessage + ", detail:" + e.errorDetail);
                }
            });
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public String ramrule() {
        String strAll = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strCp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strNum = "0123456789";
        String userName = "";
        String passWord = "";

        Random random = new Random();
        // Builds eight characters, one for each pass of the loop.
        for (int i = 0; i < 8; i++) {

            String one;
            String two;
            // The first two positions draw an uppercase letter and the other six draw a digit; for
            // example, draws of 16, 10, then 4,0,2,9,1,8 give "QK402918".
            if (i < 2) {
                //字母+字母
                int pd2 = random.nextInt(26);
                // nextInt(26) yields 0 to 25, so substring(pd2, pd2 + 1) always picks exactly one
                // letter.
                one = strCp.substring(pd2, pd2 + 1);
            } else {
                //数字+字母
                int pd3 = random.nextInt(10);
                one = strNum.substring(pd3, pd3 + 1);
            }
            int pd1 = random.nextInt(62);
            two = strAll.substring(pd1, pd1 + 1);


            userName = userName + one;
            passWord = passWord + two;
        }
        // Only the user name is returned.
        return userName;
    }

}
