/*
 * The first test starts a backend only long enough to sign in. It then opens the cooperation tab
 * and checks that seven entries give only a toast, one opens SuggestActivity, and the first both
 * toasts and opens a list whose row leads to a page that closes. The second test checks the
 * publish form's field checks one by one, in order.
 */
package com.melvenix.maifangjinbao.contentview.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.contentview.myself.SuggestActivity;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.view.CustomLinearLayout4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ClientViewTest {

	@Test
	public void cooperationEntries() throws Exception {
		Backend b = Backend.start();
		try {
			TestSupport.signIn("13800000001");
		} finally {
			b.stop();
		}
		// The MainActivity started by the sign-in is built from its recorded intent. The rest of
		// this test needs no server.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.main_tab3).performClick();
		int[] later = { R.id.cooperation1_2, R.id.cooperation1_3, R.id.cooperation1_4, R.id.cooperation1_5,
				R.id.cooperation1_6, R.id.cooperation1_7, R.id.cooperation1_8 };
		for (int id : later) {
			// Resetting before each click stops a toast left by an earlier entry from passing the
			// check.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("功能开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		main.findViewById(R.id.cooperation1_9).performClick();
		assertEquals(SuggestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ShadowToast.reset();
		// cooperation1_1 shows the same toast but also starts CooperationActivity2.
		main.findViewById(R.id.cooperation1_1).performClick();
		assertEquals("功能开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
		CooperationActivity2 list = started(CooperationActivity2.class);
		assertEquals("新房", ((TextView) list.findViewById(R.id.cooperation2_2)).getText().toString());
		((ListView) list.findViewById(R.id.cooperation2_8)).performItemClick(null, 3, 0);
		CooperationActivity4 page = started(CooperationActivity4.class);
		page.findViewById(R.id.cooperation4_1).performClick();
		assertTrue(page.isFinishing());
	}

	private static <T extends Activity> T started(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void publishFormChecksEachFieldInOrder() {
		CooperationActivity3 form = Robolectric.buildActivity(CooperationActivity3.class).setup().get();
		int[] fields = { R.id.cooperation3_2, R.id.cooperation3_3, R.id.cooperation3_4, R.id.cooperation3_5,
				R.id.cooperation3_6, R.id.cooperation3_7, R.id.cooperation3_8, R.id.cooperation3_9 };
		String[] toasts = { "请输入姓名", "请输入联系电话", "请选择楼盘城市", "请选择楼盘区域", "请选择楼盘类型", "请选择楼盘均价",
				"请输入您要发布需求的标题", "请输入您要发布需求的具体内容" };
		for (int i = 0; i < fields.length; i++) {
			// Each submit with the fields so far filled must name the first field still missing.
			form.findViewById(R.id.cooperation3_10).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			View field = form.findViewById(fields[i]);
			// The two text fields, name and phone, are also tried with two spaces, which must
			// still be refused.
			if (i < 2) {
				((EditText) field).setText("  ");
				form.findViewById(R.id.cooperation3_10).performClick();
				assertEquals("spaces are no name or phone", toasts[i], ShadowToast.getTextOfLatestToast());
			}
			if (field instanceof EditText) {
				((EditText) field).setText("x");
			} else {
				((CustomLinearLayout4) field).setContent("x");
			}
		}
		// Once all eight fields are filled, submitting must add no toast, so the count before and
		// after is compared.
		int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.cooperation3_10).performClick();
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
