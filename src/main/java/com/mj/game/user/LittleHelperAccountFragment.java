/*
 * Account panel fragment for the helper screen. It inflates its layout, fills the user name and
 * two status labels (phone bound, real name verified) from AppConfig, and starts the password,
 * phone binding or real-name activities on tap. Before starting binding or verification it raises
 * AppConfig flags. HelperHandler clears those flags when messages 121 and 122 arrive, and at the
 * same time switches the labels to their done text. The two status labels are static, so the
 * handler of any instance updates the view from the latest init. onDestroyView releases them only
 * while this instance still owns them.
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
import android.widget.TextView;

import com.mj.game.config.AppConfig;

public class LittleHelperAccountFragment extends Fragment implements View.OnClickListener{
    private TextView realname;
    private TextView showName;
    private TextView bindPhone;
    private TextView findPaw;
    private View view;
    /**
     * Snapshots of AppConfig taken in init. onClick uses these copies, not the live fields.
     */
    private String username="";
    private String logintype = "";
    private static final String TAG = "AccountFragment";
    /**
     * Static, so all instances share it. It holds the view from the most recent init() call, which
     * is the view that HelperHandler updates, until that view is destroyed.
     */
    private static TextView bindreal_flage;
    private String LoginPhone = "";
    /**
     * Shared across all instances in the same way as bindreal_flage, and updated by HelperHandler
     * on message 121.
     */
    private static TextView binph_flag;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself. The
        // view is kept for init and onDestroyView.
        view = inflater.inflate(AppConfig.resourceId(getActivity(),"little_helper_account_fragment","layout"),container,false);
        init();
        return view;
    }

    private void init() {
        showName = (TextView)view.findViewById(AppConfig.resourceId(getActivity(), "little_account_show_account", "id"));
        findPaw = (TextView)view.findViewById(AppConfig.resourceId(getActivity(), "little_account_resetpwd", "id"));
        bindPhone = (TextView)view.findViewById(AppConfig.resourceId(getActivity(), "little_account_bindphone", "id"));
        realname = (TextView)view.findViewById(AppConfig.resourceId(getActivity(), "little_account_real", "id"));

        binph_flag = (TextView)view.findViewById(AppConfig.resourceId(getActivity(), "account_bind_flag", "id"));

        bindreal_flage = (TextView)view.findViewById(AppConfig.resourceId(getActivity(),"account_real_name_flag","id"));
        // The status labels react to taps as well, and onClick treats them like the rows they
        // belong to.
        binph_flag.setOnClickListener(this);

        bindreal_flage.setOnClickListener(this);
        findPaw.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        realname.setOnClickListener(this);
        logintype = AppConfig.logintype;
        username = AppConfig.userName;
        // setOnClickListener above makes findPaw clickable. This later setClickable(false)
        // therefore has to come after it to disable taps for login types "1" and "2".
        if(AppConfig.logintype.equals("1") || AppConfig.logintype.equals("2")){
            findPaw.setClickable(false);
        }
        showName.setText(username);
        Log.d(TAG, "handleMessage1: "+bindreal_flage);
        // AppConfig.LoginPhone must be non-null. Empty shows the not-bound text.
        if (AppConfig.LoginPhone.equals("")){
            binph_flag.setText("未绑定>");
        }else{
            binph_flag.setText("已绑定>");
        }

        // A non-empty EXTRA_INFO shows verified, which is the same test LittleHelper uses before
        // opening verification.
        if (!AppConfig.EXTRA_INFO.equals("")){
            bindreal_flage.setText("已认证>");
        }else {
            bindreal_flage.setText("未认证>");
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == AppConfig.resourceId(getActivity(), "little_account_resetpwd", "id")){
            Intent intent = new Intent(getActivity(), ChangePassword.class);
            // For login types "1" or "2", an empty account is passed. Otherwise the username
            // snapshot is passed.
            if(logintype.equals("1") ||  logintype.equals("2")){
                intent.putExtra("account", "");
            }else {
                intent.putExtra("account", username);
            }
            startActivity(intent);
        }else if(view.getId() == AppConfig.resourceId(getActivity(), "little_account_bindphone", "id") || view.getId() == AppConfig.resourceId(getActivity(), "account_bind_flag", "id")){
            // Both flags are raised here. Message 121 clears only BindFromHelper, and message 122
            // clears only RealNameFromeHelper.
            AppConfig.BindFromHelper = true;
            AppConfig.RealNameFromeHelper = true;
            Intent intents = new Intent();
            Bundle bundle = new Bundle();
            // The account name reaches the binding activity as the bundle key "key_account".
            bundle.putString("key_account", username);
            intents.putExtras(bundle);
            intents.setClass(getActivity(),Sy_BindPhoneActivity.class);
            startActivity(intents);
        }else if(view.getId() == AppConfig.resourceId(getActivity(), "little_account_real", "id") || view.getId() == AppConfig.resourceId(getActivity(), "account_real_name_flag", "id")){
            AppConfig.RealNameFromeHelper = true;
            Intent in = new Intent();
            in.setClass(getActivity(),UserCenter_RealNameActivity.class);
            startActivity(in);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared labels with this view, unless a newer instance has taken them over.
        if (binph_flag == view.findViewById(AppConfig.resourceId(getActivity(), "account_bind_flag", "id"))) {
            // For example, if instance A is inflated and then instance B, B's init overwrites both
            // statics. A's onDestroyView then finds a different label and leaves B's labels in
            // place.
            binph_flag = null;
            bindreal_flage = null;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment. Message 121 marks the phone as bound and 122 marks the name as verified.
     */
    public Handler HelperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 122:
                    try{
                        // Updates only when the label text is non-empty. After onDestroyView has
                        // nulled the static, the NullPointerException is caught and only printed.
                        if(!bindreal_flage.getText().toString().equals("")){
                            AppConfig.RealNameFromeHelper = false;
                            Log.d("handlerHandler",Thread.currentThread().getName()+"");
                            Log.d(TAG, "handleMessage: " + bindreal_flage);
                            bindreal_flage.setText("已认证>");
                            Log.d("thisisaMessage",msg.what+"");
                        }
                        // Both the try path and the catch path break, so case 122 never falls
                        // through into case 121.
                        break;
                    }catch(Exception e){
                        e.printStackTrace();
                        break;
                    }

                case 121:
                    try{
                        // Same pattern as case 122. The label switches to the bound text and the
                        // binding flag raised in onClick is cleared.
                        if(!binph_flag.getText().toString().equals("")){
                            binph_flag.setText("已绑定>");
                            AppConfig.BindFromHelper = false;
                            Log.d("bindisFromHelper","yes");
                        }
                        break;
                    }catch(Exception e){
                        e.printStackTrace();
                        break;
                    }
            }
        }
    };



}
