/*
 * Shows an account page filled from AppConfig static fields: user name, account id, and whether a
 * phone is bound. It sends each tap to password change, phone binding, real-name verification,
 * customer service, a placeholder toast or closing. Layouts and view ids are resolved by name at
 * runtime, both when building the view and again on every click. Most actions start another
 * activity and then finish this one, so it does not stay underneath.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.game.config.AppConfig;
import com.mj.game.support.PercentLinearLayout;
import com.mj.game.utils.SYLog;

/**
 * Implementing the listener lets one onClick serve all seven views registered in initView.
 */
public class LittleHelper extends Activity implements OnClickListener{

	private ImageView close_user_page;//关闭
	private PercentLinearLayout changePwdActivity;//修改密码
	private PercentLinearLayout bindPhoneActivity;//绑定手机号
	private PercentLinearLayout realNameActivity;//实名制
	private PercentLinearLayout contantUsActivity;//联系我们
	private PercentLinearLayout pay_list;//充值记录

	private TextView userName;//用户名
	private TextView accountId;//用户id号

	private Button switchLogin;//切换登录
	private TextView user_page_bind_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SYLog.d("LittleHelper onCreate");
		// The portrait request is made before setContentView, so the page is laid out in the
		// locked orientation.
		if (AppConfig.ISPORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// initView must run after this call, because findViewById searches only the layout set
		// here.
		setContentView(AppConfig.resourceId(LittleHelper.this, "user_page_main", "layout"));
		initView();
	}

	/**
	 * Each name must exist in user_page_main. Otherwise findViewById returns null, and the later
	 * setText or setOnClickListener call throws.
	 */
	private void initView() {
		userName = (TextView) findViewById(AppConfig.resourceId(LittleHelper.this, "user_page_username", "id"));
		accountId = (TextView) findViewById(AppConfig.resourceId(LittleHelper.this, "user_page_userId", "id"));
		changePwdActivity = (PercentLinearLayout) findViewById(AppConfig.resourceId(LittleHelper.this, "change_password", "id"));
		bindPhoneActivity = (PercentLinearLayout) findViewById(AppConfig.resourceId(LittleHelper.this, "bind_phone", "id"));
		realNameActivity = (PercentLinearLayout) findViewById(AppConfig.resourceId(LittleHelper.this, "real_name", "id"));
		contantUsActivity = (PercentLinearLayout) findViewById(AppConfig.resourceId(LittleHelper.this, "contact_us", "id"));
		pay_list = (PercentLinearLayout) findViewById(AppConfig.resourceId(LittleHelper.this, "pay_list", "id"));
		close_user_page = (ImageView) findViewById(AppConfig.resourceId(LittleHelper.this, "close_user_page", "id"));
		switchLogin = (Button) findViewById(AppConfig.resourceId(LittleHelper.this, "switch_login", "id"));
		user_page_bind_phone = (TextView) findViewById(AppConfig.resourceId(LittleHelper.this, "user_page_bind_phone", "id"));

		SYLog.d("AppConfig.userName ="+AppConfig.userName);
		SYLog.d("AppConfig.Account_id ="+AppConfig.Account_id);
		// Shows whatever AppConfig holds at the moment the page is created. Later changes to those
		// fields are not reflected until the activity is created again.
		userName.setText(AppConfig.userName);
		accountId.setText(AppConfig.Account_id);
		// AppConfig.LoginPhone must be non-null. An empty value means no phone is bound, and
		// the label then offers binding rather than rebinding.
		if (AppConfig.LoginPhone.equals("")) {
			user_page_bind_phone.setText("绑定手机");
		}else {
			user_page_bind_phone.setText("改绑手机");
		}
		// All seven views share this activity as their listener, and onClick tells them apart by
		// view id.
		changePwdActivity.setOnClickListener(this);
		bindPhoneActivity.setOnClickListener(this);
		realNameActivity.setOnClickListener(this);
		contantUsActivity.setOnClickListener(this);
		pay_list.setOnClickListener(this);
		close_user_page.setOnClickListener(this);
		switchLogin.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		//修改密码
		if (view.getId() == AppConfig.resourceId(LittleHelper.this, "change_password", "id")) {
			SYLog.d("littleHelp onClick change_password");
			Intent intent = new Intent(this, UserCenter_ChangePasswordActivity.class);
			startActivity(intent);
			// Calling finish right after startActivity removes this page, so pressing back in the
			// new screen does not return here.
			finish();
		}
        //绑定手机
        else if (view.getId() == AppConfig.resourceId(LittleHelper.this, "bind_phone", "id")) {
        	// Both branches start the same activity and finish this one. Only the log text differs
        	// between the bind and rebind cases.
        	if (AppConfig.LoginPhone.equals("")) {
                SYLog.d("littleHelp onClick bind_phone");
                Intent intent = new Intent(this, UserCenter_BindPhoneActivity.class);
                startActivity(intent);
                finish();
            }else {
				SYLog.d("littleHelp onClick change bind_phone");
                Intent intent = new Intent(this,UserCenter_BindPhoneActivity.class);
				startActivity(intent);
                finish();
            }

        }
        // 未认证则去认证
        else if (view.getId() == AppConfig.resourceId(LittleHelper.this, "real_name", "id")) {
            SYLog.d("littleHelp onClick real_name");
			// An empty EXTRA_INFO counts as not yet verified and opens verification. Otherwise a
			// toast is shown and the page stays open, because finish is not called.
			if (AppConfig.EXTRA_INFO.equals("")) {
				Intent intent = new Intent(this, UserCenter_RealNameActivity.class);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(this,"您已进行过实名制认证！",Toast.LENGTH_SHORT).show();
			}

        }
        //联系我们
        else if (view.getId() == AppConfig.resourceId(LittleHelper.this, "contact_us", "id")) {
            SYLog.d("littleHelp onClick contact_us");
            Intent intent = new Intent(this, CustomerServiceActivity.class);
            // The user name travels to the customer service screen under the extra key "username".
            intent.putExtra("username", AppConfig.userName);
            startActivity(intent);
            finish();
        }else if (view.getId() == AppConfig.resourceId(LittleHelper.this, "pay_list", "id")) {
            // Only shows a short toast with the text pay_list. No activity is started and the page
            // stays open.
            Toast.makeText(this,"pay_list",Toast.LENGTH_SHORT).show();

        }
        //关闭
        else if (view.getId() == AppConfig.resourceId(LittleHelper.this, "close_user_page", "id")) {
            SYLog.d("littleHelp onClick contact_us");
            // Closing just finishes the activity, without starting anything else.
            finish();
        }
        //切换登录
        else if(view.getId() == AppConfig.resourceId(LittleHelper.this,"switch_login","id")){
            // Shows a toast and logs the tap. The page stays open and no login state is changed
            // here.
            Toast.makeText(this,"switch_login",Toast.LENGTH_SHORT).show();
            SYLog.d("littleHelp onClick switch_login");
        }
	}
}
