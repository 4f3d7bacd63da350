package com.melvenix.maifangjinbao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for replies, and signing in as a seeded agent. */
public class TestSupport {

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Opens MainActivity and waits until its home page has loaded (its loading dialog is gone). */
	public static MainActivity openMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	/** Signs in through LoginActivity as the seeded agent with that phone (every seed password is 123456). */
	public static void signIn(String phone) {
		LoginActivity login = submitLogin(phone, "123456");
		waitFor(login::isFinishing);
		shadowOf(login).getNextStartedActivity();// the MainActivity it opens; the test opens its own
	}

	/** Opens LoginActivity, types the phone and password and taps 登录. */
	public static LoginActivity submitLogin(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login1)).setText(phone);
		((EditText) login.findViewById(R.id.login2)).setText(password);
		login.findViewById(R.id.login3).performClick();
		return login;
	}

	/** Posts the form (name, value, name, value, ...) as the app does and returns the reply, or the failure. */
	public static String post(String url, String... params) {
		RequestParams form = new RequestParams();
		for (int i = 0; i < params.length; i += 2) {
			form.addBodyParameter(params[i], params[i + 1]);
		}
		String[] reply = new String[1];
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, form, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				reply[0] = response.result;
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				reply[0] = msg;
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
