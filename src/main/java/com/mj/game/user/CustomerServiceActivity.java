/*
 * Shows a support screen with the player name from the "username" intent extra and three buttons.
 * The back button finishes the activity. A second button opens url through an ACTION_VIEW intent,
 * and the third opens the dialer with phoneNum.
 */
package com.mj.game.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;
import com.mj.game.utils.SYLog;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

	private TextView showUserName;
	
	private ImageView customer_service_back,qq_service,phone_service;

	/**
	 * Built when the activity instance is created, so it uses whatever AppConfig.kf_QQ held at
	 * that moment.
	 */
	private String url="mqqwpa://im/chat?chat_type=wpa&uin="+AppConfig.kf_QQ;
	private String phoneNum="000-00000000";
	
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If the extra is missing, username stays null and the TextView shows empty text.
		username = intent.getStringExtra("username");
		SYLog.d("activity_customer_service="+username);
		setContentView(AppConfig.resourceId(this, "activity_customer_service", "layout"));
		init();
	}

	private void init() {
		showUserName = (TextView) findViewById(AppConfig.resourceId(this,
	   				"sy_service_username", "id"));
		customer_service_back = (ImageView) findViewById(AppConfig.resourceId(
				this, "sy_service_back", "id"));
		qq_service = (ImageView) findViewById(AppConfig.resourceId(this,
				"sy_service_qq", "id"));
		phone_service = (ImageView) findViewById(AppConfig.resourceId(this,
				"sy_service_phone", "id"));
		showUserName.setText(username);
		customer_service_back.setOnClickListener(this);
		qq_service.setOnClickListener(this);
		phone_service.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each click resolves the three ids by name and compares them in turn. A view that matches
		// none of them is ignored.
		if (v.getId() == AppConfig.resourceId(
				this, "sy_service_back", "id")) {
			finish();
		}else if(v.getId() == AppConfig.resourceId(
				this, "sy_service_qq", "id")) {
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}else if(v.getId() == AppConfig.resourceId(
				this, "sy_service_phone", "id")) {
			// ACTION_DIAL only fills in the number in the dialer. The user still has to place the
			// call.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL,  
                    Uri.parse("tel:" + phoneNum));  
            startActivity(phoneIntent);
			
		}
	}
}
