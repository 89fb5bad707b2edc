package com.mj.game.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small dialog telling the user to wait; a tap on it reaches the listener.
 */
public class TipsDialog extends Dialog {

	public interface DialogListener {
		void onClick();
	}

	public TipsDialog(Context context, int theme, final DialogListener listener) {
		super(context, theme);
		TextView text = new TextView(context);
		text.setText("请稍候…");
		text.setPadding(40, 30, 40, 30);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
		setContentView(text);
	}
}
