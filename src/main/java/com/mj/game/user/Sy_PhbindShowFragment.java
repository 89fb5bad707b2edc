/*
 * Shows the user's name and bound phone number, read from AppConfig's static fields, in a layout
 * inflated by resource name, and opens Verification_Phone_Activity to rebind the phone. Views and
 * the layout are looked up by name through AppConfig.resourceId. After a rebind, a message whose
 * what equals AppConfig.REBINDFLAG, posted to showHandler, reloads AppConfig.LoginPhone into the
 * phone view.
 */
package com.mj.game.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mj.game.config.AppConfig;

public class Sy_PhbindShowFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "Sy_PhbindShowFragment";
    private String username, phonenumber;
    /**
     * Static, so it holds the view from the last fragment that ran init; it stays null until then,
     * and the handler's catch absorbs the resulting exception.
     */
    private static TextView showPhone;
    private Button reBindPh;
    private TextView showName;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here, since the framework adds the returned view itself.
        view = inflater.inflate(AppConfig.resourceId(getActivity(), "sy_phbind_show_fragment", "layout"), container, false);
        init();
        Log.d(TAG, "onCreateViewshowbind");
        return view;
    }

    /**
     * Must run after inflation because every lookup goes through view.
     */
    private void init() {
        Log.d(TAG, "init()");
        this.username = AppConfig.userName;
        this.phonenumber = AppConfig.LoginPhone;
        showName = (TextView) view.findViewById(AppConfig.resourceId(getActivity(), "show_username", "id"));
        showPhone = (TextView) view.findViewById(AppConfig.resourceId(getActivity(), "show_phoneNumeber", "id"));
        reBindPh = (Button) view.findViewById(AppConfig.resourceId(getActivity(), "reBindPh", "id"));
        showName.setText(username);
        showPhone.setText(phonenumber);
        reBindPh.setOnClickListener(this);
    }

    // Refreshes the shown phone number after a rebind
    public Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppConfig.REBINDFLAG) {
                try {
                    // An empty phone field is left empty; only a shown number is replaced.
                    if (!showPhone.getText().toString().equals("")) {
                        phonenumber = AppConfig.LoginPhone;
                        showPhone.setText(phonenumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both shared values must be non-empty; isRebind is set before the activity starts.
        if (v.getId() == AppConfig.resourceId(getActivity(), "reBindPh", "id") && !AppConfig.userName.equals("") && !AppConfig.LoginPhone.equals("")) {
            Log.d(TAG, "go to Verification_Phone_Activity");
            AppConfig.isRebind = true;
            Intent intent = new Intent();
            intent.setClass(getActivity(), Verification_Phone_Activity.class);
            startActivity(intent);
        }
    }

}
