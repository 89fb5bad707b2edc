/*
 * Opens the account helper: it inflates little_helper_activity and puts a new
 * LittleHelperAccountFragment into little_helper_fragment, finding both by name through
 * AppConfig.resourceId.
 */
package com.mj.game.user;

import android.os.Bundle;

import com.mj.game.common.BaseActivity;
import com.mj.game.config.AppConfig;

/**
 * The account helper: hosts LittleHelperAccountFragment.
 */
public class LittleHelperActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "little_helper_activity", "layout"));
		getFragmentManager().beginTransaction()
				.replace(AppConfig.resourceId(this, "little_helper_fragment", "id"), new LittleHelperAccountFragment())
				.commit();
	}
}
