package com.mj.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import accountserver.AccountServer;

import com.mj.game.config.AppConfig;
import com.mj.game.http.ApiRequestListener;
import com.mj.game.sdk.SiJiuSDK;
import com.mj.game.user.LoginActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh account server on this machine, with the SDK's settings cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected AccountServer server;

	@Before
	public void startServer() throws Exception {
		server = new AccountServer(0);
		for (Field f : AppConfig.class.getFields()) {
			if (!Modifier.isFinal(f.getModifiers())) {
				Class<?> t = f.getType();
				f.set(null, t == String.class ? "" : t == boolean.class ? false : t == int.class ? 0 : new HashMap<>());
			}
		}
		AppConfig.ISPORTRAIT = true;
		AppConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits for the requests under way and runs what they hand to the main thread, chained ones too. */
	protected static void await() throws Exception {
		for (int i = 0; i < 8; i++) {
			FutureTask<Void> done = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			done.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tag of the layout the screen shows (each layout is tagged with its name). */
	protected static String layout(Activity activity) {
		return (String) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getTag();
	}

	protected static void click(Activity activity, String id) {
		activity.findViewById(AppConfig.resourceId(activity, id, "id")).performClick();
	}

	protected static void type(Activity activity, String id, String text) {
		((TextView) activity.findViewById(AppConfig.resourceId(activity, id, "id"))).setText(text);
	}

	protected static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(AppConfig.resourceId(activity, id, "id"))).getText().toString();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static final ApiRequestListener NONE = new ApiRequestListener() {
		public void onSuccess(Object o) {
		}

		public void onError(int code) {
		}
	};

	/** Registers AB123456 / secret1 through SiJiuSDK, as fast registration does. */
	protected static void registerAccount() throws Exception {
		registerAccount("AB123456", "secret1");
	}

	protected static void registerAccount(String name, String password) throws Exception {
		SiJiuSDK.get().startRegister(null, 0, 1, "", name, password, "", NONE);
		await();
	}

	/** Registers AB123456 / secret1 and logs it in. */
	protected static void loggedIn() throws Exception {
		registerAccount();
		login("AB123456", "secret1");
	}

	/** Logs in through LoginActivity's account mode and returns the closed screen. */
	protected static LoginActivity login(String name, String password) throws Exception {
		LoginActivity activity = start(LoginActivity.class);
		type(activity, "edit_user", name);
		type(activity, "edit_pwd", password);
		click(activity, "login");
		await();
		return activity;
	}
}
