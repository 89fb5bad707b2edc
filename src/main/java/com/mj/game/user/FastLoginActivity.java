/*
 * Shows the account name after a quick registration and closes after a countdown unless the player
 * acts first. A background thread posts AUTO_FINISH to FastLoginHandler every 900 ms while flag is
 * true. The handler updates the finish button's label and finishes the activity when the count
 * runs out. The back and finish buttons close the screen at once, and the bind-phone button opens
 * Sy_BindPhoneActivity if the player is logged in.
 */
package com.mj.game.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener{
	private TextView showUserName;
	private ImageView sy_fastlogin_back;
	private Button bindPhoneButton,finishButton;
	
	private boolean flag = true;
	private final int AUTO_FINISH = 12345;
	
	/**倒计时时间*/
	private int countdown = 5;
	
	private Handler FastLoginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case  AUTO_FINISH:{
					// Trace from 5: the first six messages show 5, 4, 3, 2, 1 and 0. The seventh,
					// with countdown at -1, clears flag and finishes, about 5.4 s (6 × 900 ms)
					// after the first message.
					if(countdown >=0 ){
						finishButton.setText("下次再说（" + countdown +")");
					}else{
						flag = false;
						finish();
					}
					countdown--;
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "activity_fast_login", "layout"));
		
		init();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(flag){
					FastLoginHandler.sendEmptyMessage(AUTO_FINISH);
					try {
						Thread.sleep(900);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	private void init() {
		showUserName = (TextView) findViewById(AppConfig.resourceId(this,
				"show_username", "id"));
		sy_fastlogin_back = (ImageView) findViewById(AppConfig.resourceId(this,
				"sy_fastlogin_back", "id"));
		finishButton = (Button) findViewById(AppConfig.resourceId(this,
				"finishButton", "id"));
		bindPhoneButton = (Button) findViewById(AppConfig.resourceId(this,
				"bindPhoneButton", "id"));
		showUserName.setText(AppConfig.userName);
		sy_fastlogin_back.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		bindPhoneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppConfig.resourceId(
				this, "sy_fastlogin_back", "id")) {
			finish();
		}else if(v.getId() == AppConfig.resourceId(this, "finishButton", "id")){
			finish();
		}else if(v.getId() == AppConfig.resourceId(this, "bindPhoneButton", "id")){
			// If AppConfig.isLogin is false, the click does nothing and the screen stays up.
			if(AppConfig.isLogin){
				Intent intents = new Intent();
				Bundle myAccount = new Bundle();
				// The account name is passed under "key_account" to Sy_BindPhoneActivity. This
				// screen then finishes, so pressing back does not return to it.
				myAccount.putString("key_account", AppConfig.userName);
				intents.putExtras(myAccount);
				intents.setClass(this, Sy_BindPhoneActivity.class);
				startActivity(intents);
				finish();
			}
		}
	}
	
	
}
