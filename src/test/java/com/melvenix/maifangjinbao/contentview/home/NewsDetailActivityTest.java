/*
 * Opens house detail screens from the home list of a signed-in MainActivity and checks what each
 * one does. The checks cover what is loaded into the WebView, the staff phone dialog and dialing,
 * sharing through OnekeyShare, and starting a report. The last test calls the JavaScript bridge
 * from a separate thread, the way a page would, and idles the main looper before reading views.
 * Any UI work the bridge does must therefore reach the main thread. url reads the last URL that
 * Robolectric's WebView shadow recorded.
 */
package com.melvenix.maifangjinbao.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
	private Backend b;
	private MainActivity main;

	@Before
	public void openHome() throws Exception {
		b = Backend.start();
		TestSupport.signIn("13800000001");
		main = TestSupport.openMain();
		TestSupport.waitFor(() -> ((ListView) main.findViewById(R.id.homeview1)).getAdapter() != null);
	}

	@After
	public void stop() {
		b.stop();
	}

	/** Taps that house of the home list (the list has the pull header and the banner row above it). */
	private NewsDetailActivity open(int house) {
		((ListView) main.findViewById(R.id.homeview1)).performItemClick(null, house + 2, 0);
		// The detail screen is built from the intent the tap started, so it gets exactly the
		// extras the home list passed.
		return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static String url(NewsDetailActivity detail) {
		// Returns the last URL loaded in houseDetail4, whether a page address or a javascript:
		// call.
		return shadowOf((WebView) detail.findViewById(R.id.houseDetail4)).getLastLoadedUrl();
	}

	@Test
	public void loadsThePageOfItsTypeSharesCallsTheStaffAndReports() {
		NewsDetailActivity cloud = open(0);// 蛇口海景花园，新房云分销
		// A house of the cloud-distribution type loads a server page. The house name and city are
		// URL-encoded as query parameters, followed by a fixed acid value.
		assertEquals("http://app.site-b.example:8080/newHouse/servlet/FindPageDataToPhone2?housename=" + Uri.encode("蛇口海景花园")
				+ "&city=" + Uri.encode("深圳") + "&acid=2", url(cloud));
		cloud.findViewById(R.id.houseDetail5).performClick();
		ListView phones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// This house has two staff phones. Row 1 starts ACTION_DIAL with that number, which opens
		// the dialer instead of placing the call.
		assertEquals(2, phones.getCount());
		phones.performItemClick(null, 1, 0);
		Intent dial = shadowOf(cloud).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000102", dial.getDataString());

		NewsDetailActivity detail = open(1);// 科技园星座公寓，新房
		String url = "http://api.site-a.example/newhouse/102";
		// A plain new-house entry loads its own page address unchanged.
		assertEquals(url, url(detail));
		detail.findViewById(R.id.houseDetail3).performClick();
		// The share button opens a dialog whose btn1 opens the platform dialog. That dialog stays
		// the latest one while its four rows are tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		int[] rows = { R.id.dialogShare1, R.id.dialogShare2, R.id.dialogShare3, R.id.dialogShare4 };
		String[] platforms = { "WechatMoments", "Wechat", "QZone", "QQ" };
		for (int i = 0; i < rows.length; i++) {
			share.findViewById(rows[i]).performClick();
			// Each row records its platform in OnekeyShare.shown, in the order listed above.
			assertEquals(platforms[i], OnekeyShare.shown.platform);
		}
		assertEquals("科技园星座公寓", OnekeyShare.shown.title);
		// The share text is the city, two spaces and the address, then the average price and a
		// fixed line, with the page URL appended directly after the last line.
		assertEquals("深圳  南山区科技南路16号\n均价：62000元/㎡\n新楼盘火热上线中。" + url, OnekeyShare.shown.text);
		assertEquals(url, OnekeyShare.shown.url);

		detail.findViewById(R.id.houseDetail6).performClick();
		SubmitTransitionActivity report = Robolectric.buildActivity(SubmitTransitionActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The report screen opens with the house name already filled in.
		assertEquals("科技园星座公寓", ((EditText) report.findViewById(R.id.custLinear2)).getText().toString());
	}

	@Test
	public void aHouseWithoutStaffSaysSo() {
		open(4).findViewById(R.id.houseDetail5).performClick();// 华强北数码商铺
		// House index 4 has no staff, so the phone button only shows a toast.
		assertEquals("该楼盘暂无驻场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePageCallsTheBridgeFromItsOwnThread() throws Exception {
		NewsDetailActivity detail = open(0);
		// The bridge is the object the activity registered on the WebView under the name android.
		NewsDetailActivity.mJavaScriptinterface bridge = (NewsDetailActivity.mJavaScriptinterface) shadowOf(
				(WebView) detail.findViewById(R.id.houseDetail4)).getJavascriptInterface("android");
		// An exception thrown on another thread would not fail the test by itself. It is captured
		// here and asserted on after join.
		Throwable[] failure = new Throwable[1];
		Thread page = new Thread(() -> {
			try {
				// All spaces are removed, not only the outer ones: the padded two-word title
				// becomes one four-character title.
				bridge.getShareInfo3(" 楼盘 详情 ");
				bridge.getShareInfo5();
				bridge.getShareUrl("http://share.example/a");
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		page.start();
		page.join();
		assertNull(failure[0]);
		// Runs whatever the bridge posted to the main thread, so the title, the hidden
		// houseDetail7 and the share dialog exist before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("楼盘详情", ((TextView) detail.findViewById(R.id.houseDetail2)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.houseDetail7).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogShare4).performClick();
		assertEquals("QQ", OnekeyShare.shown.platform);
		// The dialog opened by getShareUrl shares the URL the page passed, not the detail page's
		// own address.
		assertEquals("http://share.example/a", OnekeyShare.shown.url);

		detail.findViewById(R.id.houseDetail1).performClick();
		// Back does not finish the screen directly. It asks the page to run back(), and the page
		// answers through the bridge.
		assertEquals("javascript:back()", url(detail));
		bridge.getShareInfo();
		// getShareInfo is the bridge call that finishes the activity.
		assertTrue(detail.isFinishing());
	}
}
