package com.mj.game.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of the SDK's screens: keeps the list of open screens and the helpers they share.
 */
public class BaseActivity extends Activity {
	/** The SDK's open screens, the newest last. */
	public static List<Activity> lista = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lista.add(this);
	}

	@Override
	protected void onDestroy() {
		lista.remove(this);
		super.onDestroy();
	}

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void sendData(int what, Object obj, Handler handler) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

	/** A random account name: two capital letters and six digits. */
	public String ramrule() {
		String strCp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Random random = new Random();
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			name.append(i < 2 ? strCp.charAt(random.nextInt(26)) : (char) ('0' + random.nextInt(10)));
		}
		return name.toString();
	}

	/** Whether the WeChat app is installed. */
	public boolean isWeixinAvilible(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
