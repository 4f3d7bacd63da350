/*
 * Drives the 我的 tab of MainActivity and the screens it opens: profile, phone, avatar, focus
 * houses, commission, referral, points, password and settings. Each test uses a Backend started
 * before it and stopped after it. myTab signs in with a phone number and builds MainActivity
 * through a controller kept in a field, then switches to the tab. Tests can pause and resume that
 * controller to make the tab show fresh data. Child screens are built from the intent a tap
 * started, their results are fed back through the starting activity's shadow, and assertions read
 * views, toasts, dialogs, the clipboard and the backend's agent records.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.LoginActivity;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.service.GetInfoService;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.view.CustomLinearLayout3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	private Backend b;
	/**
	 * Kept so a test can pause and resume MainActivity after a child screen changed data. Resuming
	 * is what makes the tab reload.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startBackend() throws Exception {
		b = Backend.start();
	}

	@After
	public void stopBackend() {
		b.stop();
	}

	@Test
	public void pageShowsTheAgentAndItsAvatar() throws Exception {
		// The agent's avatar is stored as a base64 PNG, 8 pixels square. The page loads it
		// asynchronously, so the test waits for an image 8 high.
		b.agent(1).addProperty("headpor", Base64.getEncoder().encodeToString(png(8)));
		MainActivity tab = myTab("13800000001");
		assertEquals("张伟", text(tab, R.id.myView3));
		assertEquals("深圳", text(tab, R.id.myView5));
		assertEquals("南山区", text(tab, R.id.myView6));
		// This agent has two focus houses. The row shows the first house's name with the count in
		// brackets.
		assertEquals("蛇口海景花园(2)", text(tab, R.id.myView22));
		TestSupport.waitFor(() -> shown(tab) == 8);
		tab.findViewById(R.id.myView11).performClick();
		// myView11 only shows a not-yet-available toast.
		assertEquals("功能开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileChangesReachTheBackendAndThePage() {
		MainActivity tab = myTab("13800000002");
		MyMessageActivity msg = open(tab, R.id.myView2, MyMessageActivity.class);
		// The middle four digits of the phone are masked, keeping the first three and the last
		// four.
		assertEquals("138****0002", row(msg, R.id.myMsg7).getContent());
		row(msg, R.id.myMsg8).setContent("");
		msg.findViewById(R.id.myMsg9).performClick();
		// With the city cleared, the district row refuses to open and asks for a city first.
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());

		row(msg, R.id.myMsg5).setContent("李娜娜");
		row(msg, R.id.myMsg6).setContent("Nana");
		msg.findViewById(R.id.myMsg8).performClick();
		// The city picker is a separate screen. Row 1 is chosen and its result fed back, updating
		// the city row.
		pick(msg, MyMessageActivity2.class, R.id.myMsg2_3, 1);// 广州
		assertEquals("广州", row(msg, R.id.myMsg8).getContent());
		msg.findViewById(R.id.myMsg9).performClick();
		// Row 0 of the district list for the new city is chosen.
		pick(msg, MyMessageActivity3.class, R.id.myMsg2_3, 0);
		msg.findViewById(R.id.myMsg12).performClick();
		Intent request = shadowOf(msg).getNextStartedActivity();
		FocusHouseActivity2 houses = Robolectric.buildActivity(FocusHouseActivity2.class, request).setup().get();
		ListView all = (ListView) houses.findViewById(R.id.focusHouse6);
		TestSupport.waitFor(() -> all.getAdapter() != null);
		all.performItemClick(null, 0, 0);
		// Rows 0 and 2 of the full house list are ticked. The chooser shows a confirm dialog
		// before returning them.
		all.performItemClick(null, 2, 0);
		houses.findViewById(R.id.focusHouse2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		shadowOf(msg).receiveResult(request, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
		// Chosen houses are shown one per line in the profile row.
		assertEquals("蛇口海景花园\n后海滨城", row(msg, R.id.myMsg12).getContent());

		msg.findViewById(R.id.myMsg2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// Saving confirms in a dialog and finishes the screen once the backend has replied.
		TestSupport.waitFor(msg::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject agent = b.agent(2);
		// The backend record joins focus houses with a dollar sign. The location key is spelled
		// localation, as the record uses it.
		assertEquals("李娜娜 Nana 广州 天河区 蛇口海景花园$后海滨城 13800000002", agent.get("name").getAsString() + " "
				+ agent.get("ename").getAsString() + " " + agent.get("city").getAsString() + " " + agent.get("localation").getAsString()
				+ " " + agent.get("housename").getAsString() + " " + agent.get("phone").getAsString());
		// Resuming the main activity refreshes the tab from the saved profile. The focus count is
		// still two.
		main.pause().resume();
		assertEquals("李娜娜", text(tab, R.id.myView3));
		assertEquals("广州", text(tab, R.id.myView5));
		assertEquals("蛇口海景花园(2)", text(tab, R.id.myView22));
	}

	@Test
	public void phoneRowChangesOnlyThePhone() {
		MainActivity tab = myTab("13800000001");
		// Clearing the stored phone makes the profile row show an empty string instead of a masked
		// number.
		PrefUtils.setString(tab, "phone", "");// none stored yet
		ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class,
				click(tab, R.id.myView2)).setup();
		MyMessageActivity msg = controller.get();
		assertEquals("", row(msg, R.id.myMsg7).getContent());
		MyMessageActivity5 phone = open(msg, R.id.myMsg7, MyMessageActivity5.class);
		phone.findViewById(R.id.myMsg5_3).performClick();
		// An empty number is refused locally with a toast, before any request is made.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.myMsg5_2)).setText("13912345678");
		phone.findViewById(R.id.myMsg5_3).performClick();
		TestSupport.waitFor(phone::isFinishing);
		assertEquals("13912345678", b.agent(1).get("phone").getAsString());
		// Changing the phone leaves the agent's focus houses and password untouched in the
		// backend.
		assertEquals("蛇口海景花园$科技园星座公寓", b.agent(1).get("housename").getAsString());
		assertEquals("123456", b.agent(1).get("password").getAsString());
		// The new number is also stored in PrefUtils2. After resuming, the profile row masks it.
		assertEquals("13912345678", PrefUtils2.getString(msg, "phone", ""));
		controller.pause().resume();
		assertEquals("139****5678", row(msg, R.id.myMsg7).getContent());

		// Saving the profile afterwards keeps the focus houses it did not touch.
		msg.findViewById(R.id.myMsg2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(msg::isFinishing);
		assertEquals("蛇口海景花园$科技园星座公寓", b.agent(1).get("housename").getAsString());
	}

	@Test
	public void avatarFromGalleryAndCameraIsCroppedAndUploaded() throws Exception {
		MainActivity tab = myTab("13800000003");
		MyMessageActivity msg = open(tab, R.id.myView2, MyMessageActivity.class);
		// Camera and storage permissions are granted up front so neither path stops at a
		// permission request.
		shadowOf(msg.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// way is the dialog row: 1 is the gallery, which starts ACTION_PICK, and 0 is the camera,
		// which starts ACTION_IMAGE_CAPTURE. Both then start the crop action.
		for (int way = 1; way >= 0; way--) {// 从相册中选择, then 拍照
			msg.findViewById(R.id.myMsg3).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, way, 0);
			Intent chosen = shadowOf(msg).getNextStartedActivity();
			assertEquals(way == 1 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, chosen.getAction());
			shadowOf(msg).receiveResult(chosen, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			Intent crop = shadowOf(msg).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			// The crop result is 149 pixels high on the first pass and 150 on the second. The
			// stored height therefore tells which upload reached the backend.
			Bitmap cropped = Bitmap.createBitmap(150, 150 - way, Bitmap.Config.ARGB_8888);
			shadowOf(msg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
			TestSupport.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
			byte[] stored = Base64.getDecoder().decode(b.agent(3).get("headpor").getAsString());
			// The backend keeps the upload as base64. Decoding it and reading the image height
			// checks the stored picture is the cropped one.
			assertEquals(150 - way, ImageIO.read(new ByteArrayInputStream(stored)).getHeight());
			// Clearing toasts makes the next pass wait for its own upload message, not the one
			// already shown.
			ShadowToast.reset();
		}
		msg.finish();
		main.pause().resume();
		// After resuming, the tab shows the last upload, 150 high.
		TestSupport.waitFor(() -> shown(tab) == 150);
	}

	@Test
	public void focusHousesUpToThreeFromListSearchAndTyping() {
		MainActivity tab = myTab("13800000001");
		ActivityController<FocusHouseActivity> mine = Robolectric.buildActivity(FocusHouseActivity.class,
				click(tab, R.id.myView21)).setup();
		ListView saved = (ListView) mine.get().findViewById(R.id.focusHouse1_3);
		// The agent starts with two focus houses, so the button reads as a change rather than an
		// add.
		assertEquals(2, saved.getCount());
		assertEquals("修改", text(mine.get(), R.id.focusHouse1_2));
		FocusHouseActivity2 choose = open(mine.get(), R.id.focusHouse1_2, FocusHouseActivity2.class);
		ListView current = (ListView) choose.findViewById(R.id.focusHouse5);
		ListView all = (ListView) choose.findViewById(R.id.focusHouse6);
		TestSupport.waitFor(() -> all.getAdapter() != null);
		// Adding a third house is allowed. Any fourth is refused with a toast.
		all.performItemClick(null, 2, 0);// 后海滨城, the third
		all.performItemClick(null, 3, 0);
		assertEquals("最多选择3个专注楼盘", ShadowToast.getTextOfLatestToast());
		// Tapping a row in the current list removes that house, making room for one from search.
		current.performItemClick(null, 1, 0);// 科技园星座公寓 off

		choose.findViewById(R.id.focusHouse3).performClick();
		Intent request = shadowOf(choose).getNextStartedActivity();
		FocusSearchActivity search = Robolectric.buildActivity(FocusSearchActivity.class, request).setup().get();
		EditText query = (EditText) search.findViewById(R.id.focusSearch1);
		ListView found = (ListView) search.findViewById(R.id.focusSearch3);
		query.setText("没有这个");
		// A query with no match shows focusSearch4. An empty query lists all 25 houses, and a
		// two-character query leaves one.
		assertEquals(View.VISIBLE, search.findViewById(R.id.focusSearch4).getVisibility());
		query.setText("");
		assertEquals(25, found.getCount());
		query.setText("大运");
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		// The search screen's result is fed back to the chooser, which adds the found house as the
		// third again.
		shadowOf(choose).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		choose.findViewById(R.id.focusHouse12).performClick();
		ListView typed = (ListView) choose.findViewById(R.id.focusHouse10);
		// focusHouse12 adds a typed row. Filling it would make four houses, so saving is refused.
		EditText name = (EditText) typed.getAdapter().getView(0, null, typed).findViewById(R.id.focuse2_2);
		name.setText("自填楼盘");
		choose.findViewById(R.id.focusHouse2).performClick();
		assertEquals("最多选择三个专注楼盘，请重新选择", ShadowToast.getTextOfLatestToast());
		// With the typed row emptied, only three houses remain and saving goes ahead.
		name.setText("");
		choose.findViewById(R.id.focusHouse2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(choose::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The backend stores the houses in this order: the one kept from the list, the one from
		// search, then the original first.
		assertEquals("后海滨城$大运新城$蛇口海景花园", b.agent(1).get("housename").getAsString());
		mine.pause().resume();
		// After resume, the saved list shows the three houses.
		assertEquals(3, saved.getCount());
	}

	@Test
	public void commissionOfSettledDeals() {
		// Agent 1 gets two orders in paystate 2 and one in paystate 0. Agent 2 gets one in
		// paystate 2.
		order(1, "2", "3000", "500");
		order(1, "2", "2000.0", "");
		order(1, "0", "9000", "900");
		order(2, "2", "7000", "700");
		MainActivity tab = myTab("13800000001");
		CommissionActivity commission = open(tab, R.id.myView12, CommissionActivity.class);
		// The total is 3000 + 2000.0 = 5000 from agent 1's paystate 2 orders only. The paystate 0
		// order and agent 2's order are left out, and 2000.0 is added as a number.
		TestSupport.waitFor(() -> text(commission, R.id.commission1_5).equals("5000"));
		CommissionActivity2 settled = open(commission, R.id.commission1_4, CommissionActivity2.class);
		TestSupport.waitFor(() -> text(settled, R.id.commission2_2).equals("5000元"));
		// Cash bonuses add to 500: the empty bonus adds nothing to the first order's 500.
		assertEquals("500元", text(settled, R.id.commission2_3));
		ListView list = (ListView) settled.findViewById(R.id.commission2_4);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("结算完毕 预计收佣：3000", text(first, R.id.itemCommission2_3) + " " + text(first, R.id.itemCommission2_4));

		// The removal holds the lock on the backend data object. Index 1 goes before 0, so the
		// first removal does not shift the second.
		synchronized (b.data) {
			b.orders.remove(1);
			b.orders.remove(0);
		}
		open(commission, R.id.commission1_2, CommissionActivity2.class);
		// With agent 1's two settled orders gone, the screen opened from commission1_2 finds
		// nothing and says so.
		TestSupport.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));

		// An amount with cents shows the answer, as the summary screen does, instead of crashing.
		String cents = "{\"OrderAndConList\":[{\"commission2\":\"3000.50\",\"cash_prize2\":\"0\"}]}";
		b.on("/newHouse/servlet/FindCommission", r -> cents);
		open(commission, R.id.commission1_4, CommissionActivity2.class);
		// The toast shows the raw reply text, so a value with cents can be seen in full.
		TestSupport.waitFor(() -> cents.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void referralCodeLinkInvitesAndReferredAgents() {
		MainActivity tab = myTab("13800000001");
		RecommendActivity recommend = open(tab, R.id.myView14, RecommendActivity.class);
		String link = "http://app.example/NewHouseJinBao/index.jsp?introduceId=100001";
		// The referral code and the invite link built from it are both shown on the page.
		assertEquals("100001", text(recommend, R.id.recommend1_8));
		assertEquals(link, text(recommend, R.id.recommend1_11));
		// The referred count is loaded asynchronously and reads two people.
		TestSupport.waitFor(() -> text(recommend, R.id.recommend1_3).equals("2人"));
		ClipboardManager clipboard = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
		recommend.findViewById(R.id.recommend1_9).performClick();
		// Each copy button replaces the clipboard's primary clip: first the code, then the link.
		assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		recommend.findViewById(R.id.recommend1_10).performClick();
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		recommend.findViewById(R.id.recommend1_13).performClick();
		Intent sms = shadowOf(recommend).getNextStartedActivity();
		// The SMS intent targets an smsto: address and its body ends with the invite link.
		assertTrue(sms.getDataString().startsWith("smsto:") && sms.getStringExtra("sms_body").endsWith(link));
		int[] platforms = { R.id.recommend1_14, R.id.recommend1_15, R.id.recommend1_16, R.id.recommend1_17 };
		// The row order here differs from the house share dialog: QQ comes before QZone.
		String[] names = { "WechatMoments", "Wechat", "QQ", "QZone" };
		for (int i = 0; i < platforms.length; i++) {
			recommend.findViewById(platforms[i]).performClick();
			assertEquals(names[i] + " " + link, OnekeyShare.shown.platform + " " + OnekeyShare.shown.url);
		}

		RecommendActivity2 referred = open(recommend, R.id.recommend1_5, RecommendActivity2.class);
		ListView list = (ListView) referred.findViewById(R.id.recommend2_2);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		View first = list.getAdapter().getView(0, null, list);
		// Each referred row shows an index letter, the name and the sign-up time.
		assertEquals("L 李娜 2016-02-18 14:05:30", text(first, R.id.cityItemIndex) + " " + text(first, R.id.cityItemName)
				+ " " + text(first, R.id.cityItemTime));
		assertEquals("王强", text(list.getAdapter().getView(1, null, list), R.id.cityItemName));

		RecommendActivity3 rewards = Robolectric.buildActivity(RecommendActivity3.class).setup().get();
		RecommendActivity4 settled = open(rewards, R.id.recommend3_3, RecommendActivity4.class);
		assertEquals("已结奖励", text(settled, R.id.recommend4_2));
		// The settled-rewards screen has the 已结奖励 title and hides recommend4_5.
		assertEquals(View.GONE, settled.findViewById(R.id.recommend4_5).getVisibility());
	}

	@Test
	public void pointsSignInWaysToEarnRulesAndItems() {
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		points.findViewById(R.id.integral1_3).performClick();
		Dialog signedIn = ShadowDialog.getLatestDialog();
		// Signing in for points shows a dialog with +3. Its button closes the dialog.
		assertEquals("+3", ((TextView) signedIn.findViewById(R.id.dialogQD1)).getText().toString());
		signedIn.findViewById(R.id.dialogQD2).performClick();
		assertTrue(!signedIn.isShowing());
		IntegralActivity4 ways = open(points, R.id.integral1_6, IntegralActivity4.class);
		ListView list = (ListView) ways.findViewById(R.id.integral4_2);
		View share = list.getAdapter().getView(1, null, list);
		// Row 1 of the ways to earn is sharing a house, which gives 5 points and offers a share
		// action.
		assertEquals("分享楼盘  5 去分享", text(share, R.id.itemIntegral4_2) + " " + text(share, R.id.itemIntegral4_3)
				+ text(share, R.id.itemIntegral4_5));
		open(ways, R.id.integral4_3, IntegralActivity3.class);
		assertNotNull(open(points, R.id.integral1_7, IntegralActivity5.class).findViewById(R.id.integral5_2));
		// Only checks that IntegralActivity2 can be built and set up without throwing.
		Robolectric.buildActivity(IntegralActivity2.class).setup();
	}

	@Test
	public void passwordChecksThenChange() {
		MainActivity tab = myTab("13800000004");
		ChangePWActivity menu = open(tab, R.id.myView17, ChangePWActivity.class);
		ChangePWActivity2 change = open(menu, R.id.changePW1_3, ChangePWActivity2.class);
		// Each row holds the old password, the new one, the repeat and the expected toast. Checks
		// run in this order: old empty, old wrong, new and repeat differ. Two empty new fields
		// also count as differing.
		String[][] tries = { { "", "", "", "请输入旧密码" }, { "111111", "654321", "654321", "旧密码输入错误" },
				{ "123456", "654321", "654320", "新密码两次输入不相同" }, { "123456", "", "", "新密码两次输入不相同" } };
		for (String[] t : tries) {
			((EditText) change.findViewById(R.id.changePW2_2)).setText(t[0]);
			((EditText) change.findViewById(R.id.changePW2_3)).setText(t[1]);
			((EditText) change.findViewById(R.id.changePW2_4)).setText(t[2]);
			change.findViewById(R.id.changePW2_5).performClick();
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) change.findViewById(R.id.changePW2_4)).setText("654321");
		((EditText) change.findViewById(R.id.changePW2_3)).setText("654321");
		change.findViewById(R.id.changePW2_5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The backend keeps the new password. Other fields such as the name are unchanged.
		assertEquals("654321", b.agent(4).get("password").getAsString());
		assertEquals("陈静", b.agent(4).get("name").getAsString());

		// The new password is the old one of the next change, and the one signing in needs.
		ChangePWActivity2 again = Robolectric.buildActivity(ChangePWActivity2.class).setup().get();
		((EditText) again.findViewById(R.id.changePW2_2)).setText("654321");
		again.findViewById(R.id.changePW2_5).performClick();
		assertEquals("新密码两次输入不相同", ShadowToast.getTextOfLatestToast());
		// Signing in with the old password now fails and the new one succeeds.
		TestSupport.submitLogin("13800000004", "123456");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginActivity login = TestSupport.submitLogin("13800000004", "654321");
		TestSupport.waitFor(login::isFinishing);
	}

	@Test
	public void signingOutStopsPollingAndAsksToSignIn() {
		MainActivity tab = myTab("13800000005");
		MySettingActivity settings = open(tab, R.id.myView1, MySettingActivity.class);
		settings.findViewById(R.id.mySetting2).performClick();
		// Signing out stops GetInfoService, starts LoginActivity, clears the stored user id and
		// password, and finishes settings.
		assertEquals(GetInfoService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, PrefUtils.getInt(settings, "user_id", -1));
		assertEquals("", PrefUtils2.getString(settings, "password", ""));
		assertTrue(settings.isFinishing());
	}

	/** Signs in with that phone and shows the 我的 tab. */
	private MainActivity myTab(String phone) {
		TestSupport.signIn(phone);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the latest dialog, shown while MainActivity loads, has closed before
		// switching tabs.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		main.get().findViewById(R.id.main_tab5).performClick();
		return main.get();
	}

	/** Taps the view; returns the Intent of the screen it starts. */
	private static Intent click(Activity from, int id) {
		from.findViewById(id).performClick();
		// Read from the application's shadow, which records activities started from any activity.
		// Screens that only hold the activity can still be followed.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		Intent intent = click(from, id);
		// Checks the tap started the expected screen before building it from that intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The picker the activity started for a result: waits for its list, taps that row, hands its answer back. */
	private static void pick(Activity from, Class<? extends Activity> screen, int listId, int position) {
		// Takes the request with getNextStartedActivity, the same queue open reads from. Each pick
		// must follow the tap that started its picker.
		Intent request = shadowOf(from).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(screen, request).setup().get();
		ListView list = (ListView) picker.findViewById(listId);
		// Waits until the picker's list has more rows than the chosen position before tapping.
		TestSupport.waitFor(() -> list.getCount() > position);
		list.performItemClick(null, position, 0);
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static CustomLinearLayout3 row(Activity a, int id) {
		return (CustomLinearLayout3) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** An order of that agent in that paystate with its commission and cash bonus. */
	private void order(int agent, String paystate, String commission, String cash) {
		JsonObject o = new JsonObject();
		// Backend.nextId picks the id from the existing orders. Every order is for the same house
		// and address.
		o.addProperty("id", Backend.nextId(b.orders, "id"));
		o.addProperty("house", "蛇口海景花园");
		o.addProperty("address", "南山区蛇口");
		o.addProperty("user_id", agent);
		o.addProperty("paystate", paystate);
		o.addProperty("commission2", commission);
		o.addProperty("cash_prize2", cash);
		o.addProperty("suretime", "2024-06-01");
		b.orders.add(o);
	}

	/** A PNG picture of that size. */
	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black RGB image, square, of the given size.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The height of the avatar the 我的 page shows, -1 for none. */
	private static int shown(MainActivity tab) {
		Drawable head = ((ImageView) tab.findViewById(R.id.myView2)).getDrawable();
		// Any drawable is cast to BitmapDrawable. The height in pixels is what the avatar tests
		// compare.
		return head == null ? -1 : ((BitmapDrawable) head).getBitmap().getHeight();
	}
}
