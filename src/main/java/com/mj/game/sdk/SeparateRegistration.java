/*
 * Drives a third-party (QQ or WeChat) sign-in against the server. A query by openid either finds
 * an existing account and logs in with it, or registers a randomly generated username, and a
 * successful registration loops back into the query. The steps share state through static
 * AppConfig fields (openid, logintype, Account_id, Account_name), which the callbacks read instead
 * of their own arguments. A successful login is handed to LoginActivity.startSession. The chosen
 * login type is persisted under "LoginData" by saveLoginType and read back by retrunLoginType,
 * which also copies it into AppConfig.logintype.
 */
package com.mj.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiAsyncTask;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.user.LoginActivity;
import com.mj.game.user.LoginMessage;
import com.mj.game.user.ResultAndMessage;

import java.util.Random;

public class SeparateRegistration {
    /**
     * Created lazily by getInstance. The network callbacks fetch it again through getInstance, so
     * follow-up calls reach this same object.
     */
    private static SeparateRegistration instance;
    private static String TAG="SeparateRegistration";
    /**
     * Each handle is overwritten by the next call of the same kind.
     */
    private ApiAsyncTask loginTask, thirdQueryTask, thirdRegistTask;
    private String logintype;


    public static SeparateRegistration getInstance(){
        if(instance==null){
            instance=new  SeparateRegistration();
        }
        return instance;
    }

    /**
     * 第三方查询
     *
     * @param context
     * @param openid 第三方授权后获取的openid
     * @param oauthtype 第三方授权类型
     */
    public void thirdquery(final Context context,String openid,String oauthtype) {

        // The openid and oauthtype arguments go to the server here. The follow-up login or
        // registration instead uses AppConfig.openid and AppConfig.logintype.
        thirdQueryTask = SiJiuSDK.get().thirdQuery(context,
                AppConfig.appId, AppConfig.appKey, oauthtype, openid,
                AppConfig.ver_id, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj!=null) {
                            ResultAndMessage msg=(ResultAndMessage)obj;
                            boolean result = msg.getResult(); // 执行结果
                            Log.d(TAG,"thirdquery查询结果为"+ result);
                            if (result)
                            {
                                // Stored globally before login so later code can read the found
                                // account.
                                AppConfig.Account_id= msg.getAccountid();//用户ID
                                AppConfig.Account_name=msg.getAccountname();//用户名称
                                Log.d(TAG,"查询成功，调用登录接口，Account_id= "+ AppConfig.Account_id );
                                // Logintype "1" selects the QQ prefix and any other value selects
                                // WeChat. The password is prefix plus openid, e.g. openid "abc"
                                // with type "1" gives "QQ_abc".
                                if( AppConfig.logintype.equals("1")){
                                    SeparateRegistration.getInstance().login(context,AppConfig.Account_name,"QQ_"+AppConfig.openid,AppConfig.logintype);
                                }else{
                                    SeparateRegistration.getInstance().login(context,AppConfig.Account_name,"WeChat_"+AppConfig.openid,AppConfig.logintype);
                                }

                            }
                            else
                            {
                                //第三方查询失败--调用第三方注册接口---
                                Log.d(TAG,"查询失败，调用注册接口");
                                // No account exists for this openid. A fresh username is
                                // registered with the same prefixed password, and registration
                                // success re-runs the query so it can find the account and log in.
                                if( AppConfig.logintype.equals("1")) {
                                    String username = createUserName();//创建用户名
                                    SeparateRegistration.getInstance().thirdregist(context, username, "QQ_" + AppConfig.openid, AppConfig.openid, AppConfig.logintype);
                                }
                                else
                                {
                                    String username = createUserName();//创建用户名
                                    SeparateRegistration.getInstance().thirdregist(context, username, "WeChat_" + AppConfig.openid, AppConfig.openid, AppConfig.logintype);

                                }

                            }
                        }
                    }
                    @Override
                    public void onError(int statusCode) {
                        Log.d(TAG, "thirdquery statusCode = " + statusCode);
                    }

                });

    }

    /**
     * 登录接口
     * @param context
     * @param username 用户名
     * @param password 二次密码 用户密码
     * @param logintype 登录类型
     */
    public void login(Context context, String username, String password , String logintype) {

        // The server's reply is a LoginMessage. Only a true result starts a session; every other
        // outcome is just logged.
        loginTask = SiJiuSDK.get().startLogon(context,
                AppConfig.appId, AppConfig.appKey, username, password, AppConfig.ver_id,
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            LoginMessage loginmsg = (LoginMessage) obj;
                            if (loginmsg.getResult()) {   //登录成功接口
                                String result = "success";
                                Log.d(TAG+" ", "登录接果为："+result);
                                // The same password used for logging in is passed on with the
                                // login message. Its listener only logs the outcome.
                                LoginActivity.startSession(context, loginmsg, password, new ApiRequestListener() {
                                    @Override
                                    public void onSuccess(Object userName) {
                                        Log.d(TAG, "saved " + userName);
                                    }

                                    @Override
                                    public void onError(int statusCode) {
                                        Log.d(TAG, "save statusCode = " + statusCode);
                                    }
                                });
                            } else{
                                Log.d(TAG+" ", "登录接果："+ loginmsg.getResult());
                            }
                        }
                        else
                        {
                            Log.d(TAG, "login obj = null");
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        Log.d(TAG, "login statusCode = " + statusCode);
                    }
                });

    }

    /**
     * 第三方平台注册接口
     * @param context      context
     * @param username     用户名
     * @param password     二次密码  注册用户的二次密码
     * @param openid       第三方登陆授权后获取的openid
     * @param logintype    登录类型（第三方类型）
     */
    private void thirdregist(Context context, String username, String password, String openid, String logintype) {

        // Sends the generated username, the prefixed password, the login type and the raw openid.
        // Success is handled by re-querying rather than logging in directly.
        thirdRegistTask = SiJiuSDK.get().thirdRegist(context,
                AppConfig.appId, AppConfig.appKey, username, password, logintype, openid, AppConfig.ver_id,
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj!=null) {
                            ResultAndMessage msg = (ResultAndMessage) obj;
                            boolean result = msg.getResult();
                            Log.d(TAG,"第三方注册结果 Result = "+result);

                            if(result)
                            {
                                Log.d(TAG,"第三方注册成功调用查询接口");
                                // Uses AppConfig values, not this method's openid and logintype
                                // arguments, so those globals must still hold the pending sign-in.
                                SeparateRegistration.getInstance().thirdquery(context,AppConfig.openid,AppConfig.logintype);
                            }
                            else {

                                Log.d(TAG,"第三方注册失败");
                            }

                        }
                        else
                        {
                            Log.d(TAG, "thirdregist obj =  null");
                        }

                    }

                    @Override
                    public void onError(int statusCode) {
                        Log.d(TAG, "thirdregist statusCode =" + statusCode);
                    }
                });
    }

    /**
     * Builds a 9-character name: two uppercase letters followed by seven digits, e.g. "KQ4830271".
     * Randomness comes from java.util.Random, so names can repeat.
     */
    public String createUserName() {
        String strAll = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strCp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String strNum = "0123456789";
        String userName = "";
        String passWord = "";
        String oneChar="";
        int rd1;
        Random random = new Random();
        // For i = 0 and 1 a letter is picked; for i = 2 to 8 a digit. Each nextInt bound equals
        // its alphabet's length, so substring(rd1, rd1 + 1) always stays in range.
        for (int i = 0; i < 9; i++) {
            if (i < 2) {
                rd1 = random.nextInt(26); // 产生0-25的随机数
                oneChar = strCp.substring(rd1, rd1 + 1);
            } else {
                rd1 = random.nextInt(10); // 产生0-9的随机数
                oneChar = strNum.substring(rd1, rd1 + 1);
            }

            // Index 0 to 61 matches the 62 characters of strAll.
            int pd = random.nextInt(62); // 产生0-61的随机数
            String sedChar = strAll.substring(pd, pd + 1);

            userName = userName + oneChar;
            passWord =  passWord+ sedChar;
        }
        return userName;

    }

    //返回本地存回的用户登录的类型（第三方类型）
    public String retrunLoginType(Context context){
        // The key defaults to "0" when it was never saved.
        SharedPreferences settings = context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        String logintype = settings.getString("logintype", "0");
        Log.d(TAG,"retrunLoginType");
        // A stored empty string is reported as "0" but leaves AppConfig.logintype untouched. Any
        // non-empty value, including "0", is copied into AppConfig.
        if (logintype.equals("")) {
            Log.d(TAG,"11111111logintype="+logintype);
            logintype="0";
        } else {
            Log.d(TAG,"ssssssssslogintype="+logintype);
            AppConfig.logintype=logintype;
        }
        return logintype;

    }

    //保存用户登录方式（第三方类型）
    public void saveLoginType(Context context,String logintype){
        Log.d(TAG,"saveLoginType");
        SharedPreferences settings = context.getSharedPreferences("LoginData",
                Context.MODE_PRIVATE);
        // Uses the same file and key that retrunLoginType reads. commit writes synchronously and
        // returns a success flag, which is ignored here.
        settings.edit().putString("logintype", logintype).commit();

    }

}
