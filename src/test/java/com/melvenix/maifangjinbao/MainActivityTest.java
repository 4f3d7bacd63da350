/*
 * Stores user_id 1 so MainActivity opens without sending the user to sign in, then clicks each of
 * the five tabs. After each click exactly one child of main_content may be visible, and it must be
 * the one at the tab's index.
 */
package com.melvenix.maifangjinbao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.melvenix.maifangjinbao.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsSwitchThePageShown() {
		PrefUtils.setInt(RuntimeEnvironment.getApplication(), "user_id", 1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_home).getVisibility());

		int[] tabs = { R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab5 };
		// The loop walks from the last tab down, so every click moves away from the page already
		// shown. The first page, home, is visible from the start.
		for (int i = tabs.length - 1; i >= 0; i--) {
			activity.findViewById(tabs[i]).performClick();
			int shown = -1;
			for (int p = 0; p < content.getChildCount(); p++) {
				if (content.getChildAt(p).getVisibility() == View.VISIBLE) {
					assertEquals("one page at a time", -1, shown);
					shown = p;
				}
			}
			assertEquals(i, shown);
		}
	}
}
