/*
 * Before each test, seeds six orders through the backend's HTTP endpoints: four reported by agent
 * 1 to himself and moved to different states, and two from agent 2. Each test then signs in as
 * agent 1, opens the business tab and drives the manage, search, detail or report screens.
 * report() posts an order and then its customer, and back-dates the stored order so list order
 * depends only on the given times. state() moves an order to another paystate. Screens are opened
 * by a click and then built by hand from the intent the click recorded. names and label read rows
 * straight from the adapter, after waiting for the expected count.
 */
package com.melvenix.maifangjinbao.contentview.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.contentview.home.SubmitSearchActivity;
import com.melvenix.maifangjinbao.contentview.home.SubmitTransitionActivity;
import com.melvenix.maifangjinbao.domain.Transactions;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessTabTest {
	private Backend b;

	@Before
	public void startBackend() throws Exception {
		b = Backend.start();
		// 张伟 (1) reports four customers himself; 李娜 (2) reports one to him as her gold agent, one to 王强 (3).
		report(1, 1, "赵六", "2024-05-02 09:00:00");
		// state() takes the JsonObject report() returns, so the seed order can be moved right
		// after it is made.
		state(report(1, 1, "钱七", "2024-05-04 09:00:00"), "4");
		state(report(1, 1, "孙八", "2024-05-03 09:00:00"), "2");
		state(report(1, 1, "周九", "2024-05-05 09:00:00"), "1");
		// When the reporter differs from the agent, report() sends paystate "5", so this order
		// waits for agent 1 to accept it.
		report(2, 1, "王五", "2024-05-01 09:00:00");
		report(2, 3, "吴十", "2024-05-06 09:00:00");
	}

	@After
	public void stopBackend() {
		b.stop();
	}

	@Test
	public void manageListsByGroupAndStatus() {
		CustManageActivity manage = open(signedInTab(), R.id.detail4, CustManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.manage11);
		// The full list sorts newest first by the back-dated order times, so the order with the
		// latest time comes first and agent 2's earliest one last.
		assertEquals("周九 钱七 孙八 赵六 王五", names(list, 5));

		// Within the unreceived group, the state-0 order sorts ahead of the state-4 one even
		// though it is older.
		manage.findViewById(R.id.manage5).performClick();// 未收: 0 and 4, by state then newest
		assertEquals("赵六 钱七", names(list, 2));
		manage.findViewById(R.id.manage7).performClick();// 成交 shows the money
		assertEquals("孙八", names(list, 1));
		// Rows in the deal group show custMsg4, which is hidden in other groups.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.custMsg4).getVisibility());
		manage.findViewById(R.id.manage8).performClick();
		// This group is checked by waiting for manage12 to become visible rather than by a row
		// count.
		TestSupport.waitFor(() -> manage.findViewById(R.id.manage12).getVisibility() == View.VISIBLE);
		manage.findViewById(R.id.manage4).performClick();
		// Only the wait inside names is used here: going back to all orders must bring the five
		// rows back before the network test.
		names(list, 5);

		// Without the network the error view shows; its retry reloads the group shown, 我报备的客户.
		System.setProperty("http.proxyPort", "1");
		manage.findViewById(R.id.manage3).performClick();
		TestSupport.waitFor(() -> manage.findViewById(R.id.manage15).getVisibility() == View.VISIBLE);
		System.setProperty("http.proxyPort", "" + b.port());
		manage.findViewById(R.id.custom2Relative1).performClick();
		// Four rows, not five: the order agent 2 reported to agent 1 is not in the group of orders
		// agent 1 reported himself.
		assertEquals("周九 钱七 孙八 赵六", names(list, 4));
		assertEquals(View.GONE, manage.findViewById(R.id.manage15).getVisibility());
	}

	@Test
	public void searchByPartOfTheName() {
		CustSearchActivity search = open(signedInTab(), R.id.detail2, CustSearchActivity.class);
		// The search screen loads its customers behind a loading dialog. Typing before the dialog
		// closes would filter an empty list.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		EditText name = (EditText) search.findViewById(R.id.searchCust1);
		ListView list = (ListView) search.findViewById(R.id.searchCust3);
		name.setText("五");
		assertEquals("王五", names(list, 1));
		name.setText("李");
		// No seeded client name contains this character, so the empty view searchCust4 shows.
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchCust4).getVisibility());
		name.setText("六");
		// After filtering, row 0 is the only match, so its detail is the one opened.
		list.performItemClick(null, 0, 0);
		CustMsgActivity detail = started(CustMsgActivity.class);
		assertEquals("赵六", text(detail, R.id.custMsg2));
	}

	@Test
	public void acceptAndRejectAnOrderWaitingForMe() {
		// A second waiting order from agent 2, with the latest time of all, so it heads the list
		// of six.
		report(2, 1, "郑一", "2024-05-07 09:00:00");
		MainActivity main = signedInTab();
		main.findViewById(R.id.detail4).performClick();
		ActivityController<CustManageActivity> manageController = Robolectric.buildActivity(CustManageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		CustManageActivity manage = manageController.get();
		ListView list = (ListView) manage.findViewById(R.id.manage11);
		assertEquals("郑一 周九 钱七 孙八 赵六 王五", names(list, 6));

		// Position 5 is the oldest row, the waiting order agent 2 reported to agent 1 in the
		// setup.
		list.performItemClick(null, 5, 0);
		CustMsgActivity detail = started(CustMsgActivity.class);
		assertEquals("王五", text(detail, R.id.custMsg2));
		assertEquals("139****0005", text(detail, R.id.custMsg3));
		assertEquals("蛇口海景花园", text(detail, R.id.custMsg5));
		// One record row and two on-site staff come from the order. The two staff are the two
		// entries of the pnum string report() sends.
		assertEquals(1, ((ListView) detail.findViewById(R.id.custMsg7)).getCount());// its record
		ListView staff = (ListView) detail.findViewById(R.id.custMsg6);
		assertEquals(2, staff.getCount());
		row(staff, 1).findViewById(R.id.zhuchang3).performClick();
		assertEquals("tel:13900000102", dialled(detail));
		// The reporting agent's name and phone arrive in a separate reply, so the test waits for
		// the phone field to fill.
		TestSupport.waitFor(() -> text(detail, R.id.custMsg15).equals("13800000002"));
		assertEquals("李娜", text(detail, R.id.custMsg14));
		// The money row stays hidden because this order is still waiting, not a deal.
		assertEquals(View.GONE, detail.findViewById(R.id.custMsg4).getVisibility());
		detail.findViewById(R.id.custMsg16).performClick();
		assertEquals("tel:13800000002", dialled(detail));

		// custom2Linear1 accepts the order. confirm taps OK and waits for the detail screen to
		// close.
		detail.findViewById(R.id.custom2Linear1).performClick();
		confirm(detail);
		assertEquals("报备成功，请在待处理中查看", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming makes the manage screen reload, and the accepted row keeps its
		// position because its back-dated time did not change.
		manageController.pause().resume();
		TestSupport.waitFor(() -> label(list, 5).equals("待带看"));

		list.performItemClick(null, 0, 0);
		CustMsgActivity other = started(CustMsgActivity.class);
		// custom2Linear2 on the newest waiting order gives it up. After the reload its badge reads
		// as refused.
		other.findViewById(R.id.custom2Linear2).performClick();
		confirm(other);
		assertEquals("已放弃该业务", ShadowToast.getTextOfLatestToast());
		manageController.pause().resume();
		TestSupport.waitFor(() -> label(list, 0).equals("已拒绝"));
	}

	@Test
	public void acceptAndRejectShowOnlyForMyWaitingCustomers() {
		// The Transactions is built in the test and handed over as an intent extra, so no list or
		// backend order is involved.
		Transactions waiting = new Transactions();
		waiting.paystate = "5";
		waiting.user_id = 3;
		waiting.clientname = "吴十";
		waiting.clientpho = "13912345678";
		waiting.record = "";
		waiting.pnum = "13900000101(赵敏),13900000109";// the second on-site agent without a name
		CustMsgActivity reported = detail(waiting, false);// 李娜 opened what she reported to 王强
		// With isMyCustomer false, the accept and reject bar custMsg13 stays hidden even for a
		// waiting order.
		assertEquals(View.GONE, reported.findViewById(R.id.custMsg13).getVisibility());
		ListView staff = (ListView) reported.findViewById(R.id.custMsg6);
		// Row 0 is passed as the convertView for position 1. An empty name field then shows the
		// adapter clears the name for an entry without one, instead of leaving the recycled row's
		// text.
		View recycled = staff.getAdapter().getView(1, row(staff, 0), staff);
		assertEquals("", ((TextView) recycled.findViewById(R.id.zhuchang1)).getText().toString());
		recycled.findViewById(R.id.zhuchang3).performClick();
		assertEquals("tel:13900000109", dialled(reported));
		// The reporter's name is looked up from the order's user_id 3 through the backend.
		TestSupport.waitFor(() -> text(reported, R.id.custMsg14).equals("王强"));
		// The same waiting order, opened as one of mine, shows the bar.
		assertEquals(View.VISIBLE, detail(waiting, true).findViewById(R.id.custMsg13).getVisibility());
		waiting.paystate = "33";
		// paystate 33 hides both the bar and the money row, even for my own customer.
		CustMsgActivity refused = detail(waiting, true);
		assertEquals(View.GONE, refused.findViewById(R.id.custMsg13).getVisibility());
		assertEquals(View.GONE, refused.findViewById(R.id.custMsg4).getVisibility());
		waiting.paystate = "2";
		// paystate 2 shows custMsg8 for my customer.
		assertEquals(View.VISIBLE, detail(waiting, true).findViewById(R.id.custMsg8).getVisibility());
	}

	@Test
	public void reportFromThisTabThenManageIt() {
		MainActivity main = signedInTab();
		SubmitTransitionActivity report = open(main, R.id.detail3, SubmitTransitionActivity.class);
		ExpandableListView customers = (ExpandableListView) report.findViewById(R.id.addCustoemrList);
		ExpandableListAdapter adapter = customers.getExpandableListAdapter();
		((EditText) adapter.getGroupView(0, true, null, customers).findViewById(R.id.et_name)).setText("冯二");
		((EditText) adapter.getChildView(0, 0, false, null, customers).findViewById(R.id.et_phone)).setText("13700000002");
		report.findViewById(R.id.xuanzeloupan).performClick();
		Intent choose = shadowOf(report).getNextStartedActivityForResult().intent;
		SubmitSearchActivity projects = Robolectric.buildActivity(SubmitSearchActivity.class, choose).setup().get();
		ListView rows = (ListView) projects.findViewById(R.id.submitSearch7);
		TestSupport.waitFor(() -> rows.getCount() > 0);
		rows.performItemClick(null, 0, 0);
		projects.findViewById(R.id.submitSearch2).performClick();
		shadowOf(report).receiveResult(choose, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
		report.findViewById(R.id.daofangshijian).performClick();
		Dialog visit = ShadowDialog.getLatestDialog();
		((EditText) visit.findViewById(R.id.visitTime3)).setText("2024-08-01 14:00");
		visit.findViewById(R.id.visitTime2).performClick();
		report.findViewById(R.id.submitReport).performClick();
		// Submitting asks for confirmation. The report screen finishing is what the test waits on.
		confirm(report);

		main.findViewById(R.id.detail4).performClick();
		CustManageActivity manage = started(CustManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.manage11);
		// The new order is not back-dated by report(), so it sorts above the six seeded orders.
		assertTrue(names(list, 6).startsWith("冯二 "));
		assertEquals("待带看", label(list, 0));
		manage.findViewById(R.id.manage13).performClick();
		started(SubmitTransitionActivity.class);

		// Built with no intent; its back button custDynamic1 must finish it.
		CustDynamicActivity dynamic = Robolectric.buildActivity(CustDynamicActivity.class).setup().get();
		dynamic.findViewById(R.id.custDynamic1).performClick();
		assertTrue(dynamic.isFinishing());
	}

	/**
	 * Opens CustMsgActivity directly with the order as the "transactions" extra and the
	 * isMyCustomer flag, skipping the list.
	 */
	private static CustMsgActivity detail(Transactions t, boolean isMyCustomer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustMsgActivity.class);
		intent.putExtra("transactions", t).putExtra("isMyCustomer", isMyCustomer);
		return Robolectric.buildActivity(CustMsgActivity.class, intent).setup().get();
	}

	/** Taps the one number of the phone dialog; returns what the dialler got. */
	private static String dialled(Activity from) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		// The dialler intent's data string holds the tel: URI that was dialled.
		return shadowOf(from).getNextStartedActivity().getDataString();
	}

	private static void confirm(Activity on) {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// Waits until the screen finishes; requests the confirmation triggers may reply
		// asynchronously.
		TestSupport.waitFor(on::isFinishing);
	}

	/** Signs in as 张伟 (aid 1) and shows the 商机 tab. */
	private static MainActivity signedInTab() {
		TestSupport.signIn("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.main_tab2).performClick();
		return main;
	}

	/**
	 * Clicks the entry with that id and builds the activity the click started.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return started(screen);
	}

	private static <T extends Activity> T started(Class<T> screen) {
		// Takes the next intent recorded on the application, checks it targets the expected screen
		// and builds that screen from it, so its extras arrive.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Passes a null convertView, so each call inflates a fresh row and no earlier row's text
		// can leak in.
		return list.getAdapter().getView(position, null, list);
	}

	/** The status badge of a row. */
	private static String label(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.custMsg2)).getText().toString();
	}

	/** The client names of the list once it holds that many rows. */
	private static String names(ListView list, int rows) {
		// Waits for an adapter holding exactly that many rows. This means a list still showing the
		// previous group or an unfinished load is never read.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		ListAdapter adapter = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows; i++) {
			View row = adapter.getView(i, null, list);
			// Manage rows carry the client name in custMsg3, while search rows carry it in
			// tvItem4. Whichever id the row has is used.
			TextView name = (TextView) row.findViewById(row.findViewById(R.id.custMsg3) != null ? R.id.custMsg3 : R.id.tvItem4);
			names.append(i == 0 ? "" : " ").append(name.getText());
		}
		return names.toString();
	}

	/** A report as SubmitTransitionActivity sends it (AddJinBaoOrder, then addCustomer.action), made at that time. */
	private JsonObject report(int reporter, int agent, String client, String time) {
		// An order from agent to itself gets an empty paystate; a report to another agent gets
		// "5".
		String oid = send("newHouse/servlet/AddJinBaoOrder", "house", "蛇口海景花园", "city", "深圳", "user_id", "" + agent,
				"pnum", "13900000101(赵敏),13900000102(孙亮)", "username", "经纪人" + reporter, "phoneJson", "",
				"visitTime", time, "paystate", reporter == agent ? "" : "5");
		send("NewHouseJinBao/customer/addCustomer.action", "oid", oid, "goldid", "" + reporter,
				"json", "{\"customers\":[{\"cusName\":\"" + client + "\",\"cusPhones\":[\"1391234000" + b.orders.size() + "\"]}]}");
		JsonObject order = Backend.find(b.orders, "id", oid);
		// Overwrites the backend's stored time on the order object, so list order follows the
		// times given here and not when the requests ran.
		order.addProperty("ordertime", time);
		return order;
	}

	/** Moves an order on through IsSureReceive. */
	private void state(JsonObject order, String paystate) {
		// Sends the new state through the same receive endpoint the app uses, with empty name and
		// record.
		send("newHouse/servlet/IsSureReceive", "oid", order.get("id").getAsString(), "name", "", "record", "", "state", paystate);
	}

	/**
	 * Form-encodes the name and value pairs as UTF-8, posts them and returns the whole reply body.
	 * The "\\A" delimiter makes the Scanner read to the end.
	 */
	private static String send(String path, String... params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://app.example:8080/" + path).openConnection();
			c.setDoOutput(true);
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				return in.useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			// Any I/O failure aborts the test as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}
