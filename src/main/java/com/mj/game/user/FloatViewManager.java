/*
 * Shows one float ball per process in an overlay window. The constructor builds the shared layout
 * params once. showFloatCircleView creates the view on its first call and adds it,
 * hideFloatCircleView removes it, and shown keeps the two balanced. Dragging edits params.x and
 * params.y; a tap opens LittleHelper.
 */
package com.mj.game.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Puts the float ball (FloatCircleView) in the window manager and takes it out again; dragging
 * moves it, a tap opens the user centre (LittleHelper).
 */
public class FloatViewManager {
	private static FloatViewManager instance;
	private final Context context;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private FloatCircleView circleView;
	private boolean shown = false;

	private FloatViewManager(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// From API 26 an overlay must use TYPE_APPLICATION_OVERLAY; older versions take
		// TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public static FloatViewManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context so that the singleton holds no activity.
			instance = new FloatViewManager(context.getApplicationContext());
		}
		return instance;
	}

	public void showFloatCircleView() {
		if (circleView == null) {
			circleView = new FloatCircleView(context);
			circleView.setOnTouchListener(new View.OnTouchListener() {
				private float downX, downY;
				private int startX, startY;
				private boolean dragging;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getRawX();
						downY = event.getRawY();
						startX = params.x;
						startY = params.y;
						dragging = false;
						break;
					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - downX;
						float dy = event.getRawY() - downY;
						int slop = ViewConfiguration.get(context).getScaledTouchSlop();
						// A drag begins once either offset from touch-down exceeds the slop, and
						// it lasts until the next down. With a slop of 8 px, a 5 px move leaves
						// the ball still, while a 12 px move sets params.x to startX + 12 and
						// later moves follow the finger.
						if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
							dragging = true;
							circleView.setDragState(true);
							params.x = startX + (int) dx;
							params.y = startY + (int) dy;
							windowManager.updateViewLayout(circleView, params);
						}
						break;
					case MotionEvent.ACTION_UP:
						circleView.setDragState(false);
						// Only a tap opens LittleHelper. NEW_TASK is needed because the context is
						// not an activity.
						if (!dragging) {
							Intent intent = new Intent(context, LittleHelper.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						break;
					}
					return true;
				}
			});
		}
		// Adding a view that is already added throws, so shown guards repeated calls. The same
		// view and touch listener are reused after a hide.
		if (!shown) {
			windowManager.addView(circleView, params);
			shown = true;
		}
	}

	public void hideFloatCircleView() {
		if (shown) {
			windowManager.removeView(circleView);
			shown = false;
		}
	}
}
