/*
 * Each test gets a fresh backend, started before and stopped after it. The tests sign in through
 * LoginActivity. A good password stores the agent in PrefUtils and the phone and encrypted
 * password in PrefUtils2. A wrong password shows a toast and stores nothing. An empty field is
 * refused before any request goes out.
 */
package com.melvenix.maifangjinbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melvenix.maifangjinbao.utils.AESEncryptor;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private Backend backend;
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void signInStoresTheAgentAndOpensMain() throws Exception {
		// With no agent stored, the launcher sends the person to sign in.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = TestSupport.submitLogin("13800000001", "123456");
		// The reply comes back asynchronously, and the activity finishes only once sign-in
		// succeeds, so the test waits for that before reading prefs.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, PrefUtils.getInt(app, "user_id", -1));
		assertEquals("张伟", PrefUtils.getString(app, "username", ""));
		assertEquals("13800000001", PrefUtils.getString(app, "phone", ""));
		assertEquals("100001", PrefUtils.getString(app, "introNumber", ""));
		assertEquals("13800000001", PrefUtils2.getString(app, "phone", ""));
		// The password is stored encrypted, so it is decrypted with the same key string before
		// comparing.
		assertEquals("123456", AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", PrefUtils2.getString(app, "password", "")));
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = TestSupport.submitLogin("13800000001", "654321");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// -1 is the default returned when user_id was never written, so this proves the failed
		// sign-in stored nothing.
		assertEquals(-1, PrefUtils.getInt(app, "user_id", -1));
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() {
		backend.stop();// a request would now fail with the network toast
		TestSupport.submitLogin("", "123456");
		// No waitFor is used: the toast must already be there right after the click, which shows
		// the check runs before any request.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		LoginActivity login = TestSupport.submitLogin("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Neither refused submit starts MainActivity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
