/*
 * Started service that shows a floating circle through FloatViewManager while it runs. It records
 * the state in AppConfig.IfService: 1 while shown, 2 when hidden. onCreate registers two receivers
 * and shows the circle. Each start command broadcasts UPDATE_ACTION with msg 1111, which
 * MyReceiver maps back to showing. onDestroy hides the circle and unregisters both receivers. The
 * home-key receiver only logs, and binding is not supported.
 */
package com.mj.game.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.mj.game.config.AppConfig;
import com.mj.game.user.FloatViewManager;

/**
 * @Description  浮标 service
 */
public class MyFloatService extends Service {

    private WindowManager.LayoutParams mParams = null;
	private WindowManager windowManager = null;
	/**
	 * Used both to send the show and hide broadcasts and in MyReceiver's filter, so both sides
	 * must keep the same string.
	 */
	private static final String UPDATE_ACTION = "com.mj.game.ACTIVE_NUMBER";
	private boolean isWindowDismiss = true;
	
	MyReceiver myReceiver;
	
	/**
	 * Listens for the system-dialog close broadcast and reads its "reason" extra. "homekey" is
	 * only logged, and "recentapps" does nothing.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
	    String SYSTEM_REASON = "reason";
	    String SYSTEM_HOME_KEY = "homekey";
	    String SYSTEM_HOME_KEY_LONG = "recentapps";
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();  
	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            String reason = intent.getStringExtra(SYSTEM_REASON);
	            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
	                //表示按了home键,程序到了后台
	            	Log.d("SYSDK_MyFloatService", "click Home");
	            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
	                //表示长按home键,显示最近使用的程序列表
	            }
	        }
	    }
	};
	
	
	
	
	 @Override
	    public IBinder onBind(Intent intent) {
	        // Any bindService call on this service therefore fails; it works only through
	        // startService.
	        throw new UnsupportedOperationException("Not yet implemented");
	    }
	 
	 @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 Log.d("SYSDK_MyFloatService", "onStartCommand被调用了");
		 //发送广播，使悬浮球显示
 		Intent intents = new Intent();
        intents.setAction(UPDATE_ACTION); //action与接收器相同
        intents.putExtra("msg", 1111);
        sendBroadcast(intents);
		return super.onStartCommand(intent, flags, startId);
	}
	 
	 @Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}
	 @Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}
	

	    @Override
	    public void onCreate() {
	        super.onCreate();
		 	//注册广播接收home键广播事件
		 	registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	        myReceiver = new MyReceiver();
    	    IntentFilter filter = new IntentFilter();
           	filter.addAction(UPDATE_ACTION); //只有持有相同的action的接受者才能接收此广播
    	    registerReceiver(myReceiver, filter);
    	    Log.d("SYSDK_MyFloatService", "onCreateMyFloatService");
    	    // The circle shows as soon as the service is created, without waiting for the first
    	    // broadcast.
    	    showLitterHelp(MyFloatService.this);
	    } 
	    
		private void showLitterHelp(Context context) {
			//修改标识为1才显示
			AppConfig.IfService = 1;
			FloatViewManager manager = FloatViewManager.getInstance(context);
			manager.showFloatCircleView();
		}
	    
		private void hideLitterHelp(Context context) {
			// Marks the service state as hidden before the view is removed.
			AppConfig.IfService = 2;
			FloatViewManager manager = FloatViewManager.getInstance(context);
			manager.hideFloatCircleView();
		}
	    
		@Override
		public void onDestroy() {
	 		Intent intents = new Intent();
	        intents.setAction(UPDATE_ACTION); //action与接收器相同
	        intents.putExtra("msg", 2222);
	        // Hiding uses the same broadcast path as showing. MyReceiver maps 2222 to
	        // hideLitterHelp, but both receivers are released here, before it could arrive, so the
	        // view is also hidden directly.
	        sendBroadcast(intents);
	        hideLitterHelp(MyFloatService.this);
	        unregisterReceiver(mHomeKeyEventReceiver);
	        unregisterReceiver(myReceiver);
	 	    Log.d("MyFloatService", "hasbeenCalled!!!");
	 	    super.onDestroy();
	    }
	    
	/**
	 * Maps the int extra "msg" to show (1111) or hide (2222). A missing extra reads as -1 and is
	 * ignored, like any other code.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int code = intent.getIntExtra("msg", -1);
			if(code == 1111){
				Log.d("receiveBroadcast.code=", "1111");
				showLitterHelp(context);
			} else if(code == 2222) {
				Log.d("receiveBroadcast.code=", "2222");
				hideLitterHelp(context);
			}
		}
	}
}
