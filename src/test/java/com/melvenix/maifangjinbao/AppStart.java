package com.melvenix.maifangjinbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Starts the stand-in backend with its seed and the app in its host here, Robolectric, and goes
 * through it as a person would: the launcher asks to sign in, the seeded agent signs in (-Dphone,
 * default 13800000001, password 123456), and MainActivity opens. Prints what each screen shows,
 * and each of MainActivity's five tabs in turn.
 * Run it with the README's start command; the test run leaves it out (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		show(Robolectric.buildActivity(LoginActivity.class, next).setup().get());

		LoginActivity login = TestSupport.submitLogin(System.getProperty("phone", "13800000001"), "123456");
		TestSupport.waitFor(login::isFinishing);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		int[] tabs = { R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab5 };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			System.out.print("[" + ((TextView) main.findViewById(tab)).getText() + "] ");
			show(main);
		}
		backend.stop();
	}

	static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
