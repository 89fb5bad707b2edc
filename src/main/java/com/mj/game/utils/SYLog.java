/*
 * Logs to android Log under a single tag at debug, info, warn or error level, each only while
 * DEBUGModel is true. Both fields are public and mutable, so any caller can change the tag or turn
 * logging off at runtime.
 */
package com.mj.game.utils;

import android.util.Log;

public class SYLog {
    public static String TAG ="SYSDK_Debug--";
    public static boolean DEBUGModel =true;

    public static void d(String info){
        if (DEBUGModel) {
            Log.d(TAG,info);
        }
    }

    public static void i(String info){
        if (DEBUGModel) {
            Log.i(TAG,info);
        }
    }

    public static void w(String info){
        if (DEBUGModel) {
            Log.w(TAG,info);
        }
    }

    public static void e(String info){
        if (DEBUGModel) {
            Log.e(TAG,info);
        }
    }

}
