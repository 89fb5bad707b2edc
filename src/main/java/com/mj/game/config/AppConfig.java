package com.mj.game.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Static settings of the SDK and the state of the logged-in session.
 */
public class AppConfig {
	/** Address of the account server; runs and tests point it at the server on this machine. */
	public static String SERVER_URL = "http://localhost:8686/";

	public static int appId = 0;
	public static String appKey = "";
	public static String ver_id = "";
	public static String WXAPP_ID = "";
	public static String QQAPP_ID = "";
	public static String kf_QQ = "";
	public static String QQ_STATUS = "";
	public static String WeChat_STATUS = "";
	public static boolean ISPORTRAIT = true;

	/** 1 while the float ball is shown, 2 once it is hidden. */
	public static int IfService = 0;
	/** Message code that refreshes the shown phone after a rebind. */
	public static final int REBINDFLAG = 125;
	public static Map<String, String> tempMap = new HashMap<String, String>();

	public static boolean isLogin = false;
	public static String userName = "";
	public static String Account_id = "";
	public static String Account_name = "";
	public static String LoginPhone = "";
	public static String BindPhoneNumber = "";
	public static String EXTRA_INFO = "";
	public static String logintype = "";
	public static String openid = "";
	public static String newpassword = "";
	public static String uuid = "";

	/** "register", "phRegister" or "" (account login): the mode LoginActivity opens in. */
	public static String isFromFistRegist = "";
	public static boolean isFromMainLoginActivity = false;
	public static boolean isFromFastLoginLogicActivity = false;
	public static boolean isRebind = false;
	public static boolean BindFromHelper = false;
	public static boolean RealNameFromeHelper = false;

	public static int resourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
