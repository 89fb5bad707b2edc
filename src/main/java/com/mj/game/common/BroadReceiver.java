/*
 * Broadcast receiver whose onReceive ignores every intent; KEY only holds an action string.
 */
package com.mj.game.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadReceiver extends BroadcastReceiver {
  public static final String KEY = "android.user_info_change";
    @Override
    public void onReceive(final Context context, Intent intent) {

    }
}
