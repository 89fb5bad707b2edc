/*
 * Runs the floating-ball service under Robolectric and follows one ball view through the window.
 * The service adds it, MainLoginActivity.closeFloatBall removes it, an ACTIVE_NUMBER broadcast
 * puts the same view back, and a tap on it opens LittleHelper. Each step idles the main looper so
 * work posted there has run before the window's views are read.
 */
package com.mj.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mj.game.SdkTest;
import com.mj.game.user.FloatCircleView;
import com.mj.game.user.FloatViewManager;
import com.mj.game.user.LittleHelper;
import com.mj.game.user.MainLoginActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MyFloatServiceTest extends SdkTest {
	/**
	 * Returns the views currently added through the application's window manager, as the
	 * Robolectric shadow records them.
	 */
	private static List<View> views() {
		Context app = RuntimeEnvironment.getApplication();
		return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void ballIsShownHiddenAndOpensTheHelper() throws Exception {
		// Clears FloatViewManager's static singleton so the ball is built for this service, not
		// left over from an earlier test in the same process.
		Field instance = FloatViewManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MyFloatService.class).create().startCommand(0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View ball = views().get(0);
		assertTrue(ball instanceof FloatCircleView);

		start(MainLoginActivity.class).closeFloatBall();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(views().contains(ball));

		app.sendBroadcast(new Intent("com.mj.game.ACTIVE_NUMBER").putExtra("msg", 1111));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(views().contains(ball));

		// A down and an up at the same point, 9 ms apart, count as a tap rather than a drag, and
		// the tap is what opens the helper.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(LittleHelper.class.getName(), nextStarted().getComponent().getClassName());
	}
}
