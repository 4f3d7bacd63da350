/*
 * Each test starts a fresh backend and seeds customers through the app's own entry endpoint: add
 * and send post through TestSupport.post and assert the reply. It then signs in as agent 1, opens
 * the customer tab and drives one screen: entry, the public pool, the list of entered customers or
 * my customers. Checks are made on the views and on the backend's stored customers. Dialog lists
 * are chosen with pick and calendar days with tapLastMonth. idle and waitFor let the main looper
 * deliver replies.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.utils.GetTimeUtli;
import com.melvenix.maifangjinbao.view.MonthDateView;
import com.melvenix.maifangjinbao.view.RefreshListView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTabTest {
	/**
	 * Backend for the current test. Its customers array is where submitted and claimed customers
	 * are checked.
	 */
	private Backend b;

	@Before
	public void start() throws Exception {
		b = Backend.start();
	}

	@After
	public void stop() {
		b.stop();
	}

	@Test
	public void entryChecksEachFieldInOrderThenStoresTheCustomer() {
		CustomerEntryActivity entry = open(signedInTab(), R.id.customer1_1, CustomerEntryActivity.class);
		// Each submitExpecting names the next missing field, so the calls must follow the form's
		// check order.
		submitExpecting(entry, "请填写客户姓名");
		((EditText) entry.findViewById(R.id.customerAddName)).setText("赵六");
		submitExpecting(entry, "至少添加一个客户电话");
		ViewGroup phones = (ViewGroup) entry.findViewById(R.id.customerAddPhone);
		// The add button of the first phone row inserts a second row. idle lets it be added before
		// child 1 is read.
		phones.getChildAt(0).findViewById(R.id.itemEntry4).performClick();// a second number
		idle();
		((EditText) phones.getChildAt(0).findViewById(R.id.itemEntry3)).setText("13912345678");
		((EditText) phones.getChildAt(1).findViewById(R.id.itemEntry3)).setText("0755123");
		submitExpecting(entry, "请选择客户来源");

		entry.findViewById(R.id.customerAddResource).performClick();
		// The source list fills asynchronously, so the test waits for the dialog's list before
		// picking.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogsource3) != null);
		pick(ShadowDialog.getLatestDialog(), R.id.dialogsource3, 1);// 来电
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogsource2).performClick();
		submitExpecting(entry, "请选择客户意向区域");

		entry.findViewById(R.id.customerAddLocation).performClick();
		// The area screen is started for a result only after an asynchronous step, so the test
		// waits until the intent is queued.
		TestSupport.waitFor(() -> shadowOf(entry).peekNextStartedActivityForResult() != null);
		Intent toArea = shadowOf(entry).getNextStartedActivityForResult().intent;
		CustomerEntryActivity2 area = Robolectric.buildActivity(CustomerEntryActivity2.class, toArea).setup().get();
		// Each pick of row 0 moves the list one level down: city, then district, then area.
		for (int i = 0; i < 3; i++) {// 深圳, 南山区, 科技园
			pick(area.getWindow().getDecorView(), R.id.entry2List, 0);
		}
		// The result is handed back by hand. The screen joins the three choices with dashes, as
		// the stored location shows.
		shadowOf(entry).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		submitExpecting(entry, "请填写客户意向楼盘");
		((EditText) entry.findViewById(R.id.customerAddWantHouse)).setText("海岸城");

		entry.findViewById(R.id.customerAddComingTime).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		TextView day = (TextView) time.findViewById(R.id.datePicDialog);
		day.performClick();
		// The calendar opened from the date field is a separate dialog. The time dialog is kept in
		// time and used again after the day is tapped.
		tapLastMonth(ShadowDialog.getLatestDialog());
		((TimePicker) time.findViewById(R.id.timePickerDialog)).setCurrentHour(9);
		((TimePicker) time.findViewById(R.id.timePickerDialog)).setCurrentMinute(5);
		time.findViewById(R.id.saveTimeDialog).performClick();
		entry.findViewById(R.id.customerGender).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.dialogChooseList2_2, 1);// 女
		entry.findViewById(R.id.customerWeight).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.dialogChooseList2_2, 2);// C

		entry.findViewById(R.id.customerAddSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(entry::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject c = b.customers.get(0).getAsJsonObject();
		assertEquals("深圳-南山区-科技园", c.get("location").getAsString());
		assertEquals("来电", c.get("resource").getAsString());
		// The stored time is the chosen day's text plus the picked hour and minute, with seconds
		// set to 00.
		assertEquals(day.getText() + " 09:05:00", c.get("comingtime").getAsString());
		// The times are compared as strings. Any day of last month sorts below the current
		// "yyyy-MM" prefix, because the month digits differ before the rest.
		assertTrue(c.get("comingtime").getAsString().compareTo(GetTimeUtli.getTime("yyyy-MM")) < 0);// last month
		// price was never filled in, so it is stored as the "not filled" text.
		assertEquals("女C未填写海岸城", c.get("gender").getAsString() + c.get("weight").getAsString()
				+ c.get("price").getAsString() + c.get("wanthouse").getAsString());
		assertEquals("0755123", c.getAsJsonArray("cusphone").get(1).getAsJsonObject().get("phone").getAsString());
		// sId 0 marks a customer entered for the pool rather than reported by the agent himself.
		assertEquals(0, c.getAsJsonObject("customerTag").get("sId").getAsInt());// not self-reported: in the pool
	}

	@Test
	public void poolRowOpensItsDetailAndClaimingTakesItOutOfThePool() {
		add(2, "钱七", "深圳-南山区-科技园", "来电", false);
		add(2, "吴十", "深圳-南山区-蛇口", "来电", true);// self-reported: not in the pool
		CustomerPublicActivity pool = open(signedInTab(), R.id.customer1_4, CustomerPublicActivity.class);
		ListView list = (ListView) pool.findViewById(R.id.customerPublic1_6);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Only the pool customer is listed; the one added with isMyself true is left out.
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		// The detail is started for a result, so the pool can drop the row once the claim is
		// passed back.
		Intent toDetail = shadowOf(pool).getNextStartedActivityForResult().intent;
		CustomerPublicActivity2 detail = Robolectric.buildActivity(CustomerPublicActivity2.class, toDetail).setup().get();
		assertEquals("钱七", text(detail, R.id.custPublic2_2));
		assertEquals("深圳-南山区-科技园", text(detail, R.id.custPublic2_7));
		// The phone rows are filled by a posted task, so the looper runs before the masked number
		// is read.
		idle();
		assertEquals("139****5678", text(detail, R.id.itemPublic2_3));
		detail.findViewById(R.id.custPublic2_17).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(detail::isFinishing);
		assertEquals("获取成功，请在我的客户界面中查看", ShadowToast.getTextOfLatestToast());
		shadowOf(pool).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// Handing back the result removes the claimed row from the list without a reload.
		assertEquals(0, list.getAdapter().getCount());
		JsonObject c = b.customers.get(0).getAsJsonObject();
		assertEquals(1, c.getAsJsonObject("customerTag").get("sId").getAsInt());
		assertEquals("group1", c.getAsJsonObject("iosinfo").get("groupid").getAsString());
	}

	@Test
	public void poolNarrowsByCityAreaSourceAndLastFollowUp() {
		add(2, "钱七", "深圳-南山区-科技园", "来电", false);
		add(2, "孙八", "深圳-福田区-车公庙", "来访", false);
		add(3, "周九", "广州-天河区-珠江新城", "来电", false);
		CustomerPublicActivity pool = open(signedInTab(), R.id.customer1_4, CustomerPublicActivity.class);
		ListView list = (ListView) pool.findViewById(R.id.customerPublic1_6);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Three pool customers, in two cities and with two sources.
		assertEquals(3, list.getAdapter().getCount());

		// Row 0 of each filter list is the "any" choice, so row 1 is the first real value.
		filter(pool, R.id.customerPublic1_2, 1);// 深圳
		assertEquals(2, list.getAdapter().getCount());
		filter(pool, R.id.customerPublic1_3, 1);// 南山区, the first town
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("钱七", text(pool, R.id.custItem1));
		filter(pool, R.id.customerPublic1_4, 3);// 来访
		// The only remaining customer came by phone, so filtering on visits leaves the empty view
		// showing.
		assertEquals(View.VISIBLE, pool.findViewById(R.id.customerPublic1_8).getVisibility());
		filter(pool, R.id.customerPublic1_4, 0);// 不限
		// Going back to "any" restores the single match, as city and district stay set.
		assertEquals(1, list.getAdapter().getCount());
		pool.findViewById(R.id.customerPublic1_5).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.dialogChooseList, 1);// 选择最后跟进日期
		tapLastMonth(ShadowDialog.getLatestDialog());// followed up after that day
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, pool.findViewById(R.id.customerPublic1_8).getVisibility());
	}

	@Test
	public void claimingACustomerSomeoneAlreadyTookIsRefused() {
		add(2, "钱七", "深圳-南山区-科技园", "来电", false);
		CustomerPublicActivity pool = open(signedInTab(), R.id.customer1_4, CustomerPublicActivity.class);
		ListView list = (ListView) pool.findViewById(R.id.customerPublic1_6);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		Intent toDetail = shadowOf(pool).getNextStartedActivityForResult().intent;
		CustomerPublicActivity2 first = Robolectric.buildActivity(CustomerPublicActivity2.class, toDetail).setup().get();
		// Two detail screens are built from the same intent, so both try to claim one customer.
		// The second must be refused.
		CustomerPublicActivity2 second = Robolectric.buildActivity(CustomerPublicActivity2.class, toDetail).setup().get();
		for (CustomerPublicActivity2 detail : new CustomerPublicActivity2[] { first, second }) {
			detail.findViewById(R.id.custPublic2_17).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
			TestSupport.waitFor(detail::isFinishing);
		}
		assertEquals("客户已被他人获取！", ShadowToast.getTextOfLatestToast());
		// The refused screen also returns a result telling the pool the customer is already taken.
		assertEquals("客户已被获取", shadowOf(second).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void enteredCustomersPageByScrollAndByNumber() {
		add(1, "广州甲", "广州-天河区-珠江新城", "来电", false);
		add(1, "广州乙", "广州-天河区-珠江新城", "来电", false);
		// Agent 1 enters 23 customers, 21 of them in one city; every second one is self-reported.
		// Agent 2's customer is not counted.
		for (int i = 1; i <= 21; i++) {
			add(1, "客户" + i, "深圳-南山区-科技园", "来电", i % 2 == 0);
		}
		add(2, "别人的", "深圳-南山区-科技园", "来电", false);
		MyCustEntryActivity entered = open(signedInTab(), R.id.customer1_3, MyCustEntryActivity.class);
		RefreshListView list = (RefreshListView) entered.findViewById(R.id.myCustomerList);
		TextView page = (TextView) entered.findViewById(R.id.selectPage2);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// 23 customers at 20 per page give 2 pages.
		assertEquals("1/2", page.getText().toString());
		// The list adds a head and a foot row, which the count leaves out.
		assertEquals(20, list.getAdapter().getCount() - 2);// less the head and foot

		list.setSelection(list.getCount() - 1);// scrolled to the end
		idle();
		// Scrolling to the end and going idle loads page 2 and appends it, giving 20 + 3 = 23
		// rows.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> list.getAdapter().getCount() - 2 == 23);

		entered.findViewById(R.id.selectPage).performClick();
		Dialog jump = ShadowDialog.getLatestDialog();
		jump.findViewById(R.id.selectPage4).performClick();
		// Confirming with no page number is refused before any request.
		assertEquals("请输入页码", ShadowToast.getTextOfLatestToast());
		((EditText) jump.findViewById(R.id.selectPage3)).setText("2");
		jump.findViewById(R.id.selectPage4).performClick();
		// Jumping to page 2 replaces the rows with the last 3 customers.
		TestSupport.waitFor(() -> list.getAdapter().getCount() - 2 == 3);
		assertEquals("2/2", page.getText().toString());

		// Positions 0 and count - 1 are the head and the foot; clicking them must start nothing,
		// so the next started intent is the one from row 1.
		list.performItemClick(null, 0, 0);// the head and the foot open nothing
		list.performItemClick(null, list.getCount() - 1, 0);
		list.performItemClick(null, 1, 0);// the first row below the head
		MyCustEntryActivity2 detail = Robolectric.buildActivity(MyCustEntryActivity2.class,
				shadowOf(entered).getNextStartedActivity()).setup().get();
		assertEquals("客户1", text(detail, R.id.mycustEntry2_2));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mycustEntry2_17).getVisibility());

		// The adapter is kept so the test can wait until the filter replaces it.
		Object paged = list.getAdapter();
		entered.findViewById(R.id.select1).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogChooseList) != null);
		pick(ShadowDialog.getLatestDialog(), R.id.dialogChooseList, 1);// 深圳, chosen on page 2
		TestSupport.waitFor(() -> list.getAdapter() != paged);
		idle();// the rows are drawn
		// Choosing a city resets paging: 21 matching customers give one full page of 20 and "1/2".
		assertEquals(20, list.getAdapter().getCount() - 2);
		assertEquals("1/2", page.getText().toString());
	}

	@Test
	public void enteredCustomersShowTheRetryViewOnABadReply() {
		// Replaces the reply of the entered-customers endpoint with a plain string that is not the
		// expected data. The list then shows its retry view.
		b.on("/NewHouseJinBao/customerinfo/findCustomerByIdTOAPP.action", r -> "服务器错误");
		MyCustEntryActivity entered = open(signedInTab(), R.id.customer1_3, MyCustEntryActivity.class);
		View retry = entered.findViewById(R.id.myCustomerList3);
		TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
	}

	@Test
	public void myCustomersAreTheOnesIOwnIncludingOneJustClaimed() {
		add(1, "自报的", "深圳-南山区-科技园", "来电", true);
		add(2, "公客", "深圳-南山区-科技园", "来电", false);
		add(2, "别人的", "深圳-南山区-科技园", "来电", true);
		MainActivity main = signedInTab();
		// Agent 1 claims customer 2, the pool one, through the endpoint the claim screen uses. It
		// must be in the backend before My customers loads.
		send("getCustomerByIdToAPP.action", "成功", "staffsid", "1", "cusId", "2");
		MyCustomerActivity mine = open(main, R.id.customer1_2, MyCustomerActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.myCustList);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Agent 1 owns two customers: the self-reported one and the one just claimed. The one
		// agent 2 reported for himself is not listed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("公客", ((Customer) list.getAdapter().getItem(0)).getCustomername());
	}

	/** Signs in as 张伟 (aid 1) and opens the 客户 tab. */
	private MainActivity signedInTab() {
		TestSupport.signIn("13800000001");
		MainActivity main = TestSupport.openMain();
		main.findViewById(R.id.main_tab4).performClick();
		return main;
	}

	/**
	 * Takes the next intent from the activity that was clicked, checks its target and builds that
	 * screen from it.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Enters a customer for that agent through the entry path. */
	private static void add(int staff, String name, String location, String source, boolean mine) {
		send("addCustomerFromAPP.action", "成功", "customername", name, "location", location, "resource", source,
				"staffsId", "" + staff, "isMyself", "" + mine, "phone", "13912345678", "inletTime", "2024-05-01 10:00",
				"gender", "男", "weight", "A", "price", "200万", "type", "三房", "area", "90", "wanthouse", "海岸城",
				"request", "首次来访");
	}

	private static void send(String path, String expected, String... params) {
		// Every endpoint used here lives under customerinfo. Each reply must equal the expected
		// text, so a failed seed stops the test at once.
		assertEquals(expected, TestSupport.post("http://server.example/NewHouseJinBao/customerinfo/" + path, params));
	}

	private static void submitExpecting(CustomerEntryActivity entry, String toast) {
		entry.findViewById(R.id.customerAddSubmit).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Opens a filter of the pool, picks a row and waits for the list to reload. */
	private static void filter(CustomerPublicActivity pool, int field, int row) {
		ListView list = (ListView) pool.findViewById(R.id.customerPublic1_6);
		Object before = list.getAdapter();
		pool.findViewById(field).performClick();
		pick(ShadowDialog.getLatestDialog(), R.id.dialogChooseList, row);
		TestSupport.waitFor(() -> list.getAdapter() != before);
	}

	/**
	 * Accepts either a Dialog or a View, as both offer findViewById but share no type. Idling
	 * first lets the list fill, and the range check fails clearly instead of clicking past the
	 * end.
	 */
	private static void pick(Object window, int listId, int row) {
		idle();
		ListView list = (ListView) (window instanceof Dialog ? ((Dialog) window).findViewById(listId)
				: ((View) window).findViewById(listId));
		assertTrue(row < list.getAdapter().getCount());
		list.performItemClick(null, row, 0);
		idle();
	}

	/** Goes a month back and taps the last cell of the calendar's first row (always a day of that month). */
	private static void tapLastMonth(Dialog calendar) {
		calendar.findViewById(R.id.iv_left).performClick();
		idle();
		MonthDateView month = (MonthDateView) calendar.findViewById(R.id.monthDateView);
		float x = month.getWidth() * 13 / 14f, y = month.getHeight() / 12f;
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper once, with no waiting or timeout,
		// unlike TestSupport.waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
