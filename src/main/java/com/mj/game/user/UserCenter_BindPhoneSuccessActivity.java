/*
 * Confirmation screen shown after a phone number is bound. It does no work beyond navigation:
 * close and finish simply dismiss it, and back reopens LittleHelper in a new task before
 * finishing.
 */
package com.mj.game.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.mj.game.config.AppConfig;

public class UserCenter_BindPhoneSuccessActivity extends Activity implements OnClickListener {

    private ImageView back_Image;
    private ImageView close_image;
    private Button btn_finish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.ISPORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(AppConfig.resourceId(this, "user_page_bindphone_success", "layout"));
        initView();
    }

    private void initView() {
        back_Image = (ImageView) findViewById(AppConfig.resourceId(this, "bind_phone_success_back", "id"));
        close_image = (ImageView) findViewById(AppConfig.resourceId(this, "bind_phone_success_close", "id"));
        btn_finish = (Button) findViewById(AppConfig.resourceId(this, "bind_phone_success_button_finish", "id"));
        back_Image.setOnClickListener(this);
        close_image.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close and finish share one branch and only end this screen, returning to whatever screen
        // lies beneath it.
        if (v.getId() == AppConfig.resourceId(this, "bind_phone_success_close", "id") || v.getId() == AppConfig.resourceId(this, "bind_phone_success_button_finish", "id")) {
            finish();
        } else if (v.getId() == AppConfig.resourceId(this, "bind_phone_success_back", "id")) {

            // Back starts LittleHelper with FLAG_ACTIVITY_NEW_TASK and then finishes, so this
            // confirmation is not left behind it.
            Intent intent = new Intent();
            intent.setClass(UserCenter_BindPhoneSuccessActivity.this, LittleHelper.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();

        }
    }
}
