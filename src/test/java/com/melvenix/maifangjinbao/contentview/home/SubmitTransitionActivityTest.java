/*
 * Tests the report screen, SubmitTransitionActivity, opened from the home tab. It also covers the
 * screens the report starts for results: project choice and project search, and gold-agent choice
 * and agent search. started builds a child screen from the intent its parent started, only peeking
 * at it. answer later consumes that same intent to return the child's result, so every started
 * must be matched by an answer in the same order. Validation is read from the toast each submit
 * shows. A successful report is checked against the backend's orders and orderCustomers lists.
 */
package com.melvenix.maifangjinbao.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.contentview.business.CustAddAdapter;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.utils.ParsreTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SubmitTransitionActivityTest {
	private Backend b;
	private SubmitTransitionActivity report;
	/**
	 * The expandable list of customers. Each customer is a group; its phone numbers are the
	 * children.
	 */
	private ExpandableListView customers;
	/**
	 * Views built directly from this adapter with no convert view are typed into. The tests rely
	 * on these views writing into the customer data that submit reads.
	 */
	private CustAddAdapter adapter;

	@Before
	public void openReport() throws Exception {
		b = Backend.start();
		TestSupport.signIn("13800000001");
		MainActivity main = TestSupport.openMain();
		main.findViewById(R.id.homeview6).performClick();
		report = Robolectric.buildActivity(SubmitTransitionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		customers = (ExpandableListView) report.findViewById(R.id.addCustoemrList);
		adapter = (CustAddAdapter) customers.getExpandableListAdapter();
	}

	@After
	public void stop() {
		b.stop();
	}

	@Test
	public void checksInOrderThenStoresTheOrderAndItsCustomers() {
		// With the form empty, the first check to fail is the first customer's name and phone.
		// Each later submit moves one check further.
		submit("请填写第一个客户的完整信息");
		type(adapter.getGroupView(0, true, null, customers), R.id.et_name, "赵一");
		type(adapter.getChildView(0, 0, false, null, customers), R.id.et_phone, "13700000001");
		submit("请选择报备的楼盘");

		report.findViewById(R.id.xuanzeloupan).performClick();
		SubmitSearchActivity projects = started(report, SubmitSearchActivity.class);
		projects.findViewById(R.id.submitSearch3).performClick();
		SubmitSearchHouseActivity search = started(projects, SubmitSearchHouseActivity.class);
		ListView found = (ListView) search.findViewById(R.id.searchHouseList3);
		TestSupport.waitFor(() -> found.getAdapter() != null);
		// Typing the name of a house with no staff into the search filters the found list to that
		// house before row 0 is tapped.
		type(search.getWindow().getDecorView(), R.id.searchHouseList1, "华强北");
		found.performItemClick(null, 0, 0);
		// Results travel back up the chain: search to project list, then project list to report.
		answer(projects, search);
		answer(report, projects);
		submit("请选择到访时间");

		report.findViewById(R.id.daofangshijian).performClick();
		Dialog visit = ShadowDialog.getLatestDialog();
		type(visit.getWindow().getDecorView(), R.id.visitTime3, "2024-08-01 14:00");
		visit.findViewById(R.id.visitTime2).performClick();
		// Ticking ischeck makes a gold agent required. Unticking it moves the failure to the staff
		// check, which this house fails.
		report.findViewById(R.id.ischeck).performClick();
		submit("请选择金牌经纪人");
		report.findViewById(R.id.ischeck).performClick();
		submit("该楼盘暂无驻场，请选择其他楼盘");

		report.findViewById(R.id.xuanzeloupan).performClick();
		projects = started(report, SubmitSearchActivity.class);
		ListView rows = (ListView) projects.findViewById(R.id.submitSearch7);
		// The project list loads ten per page: 10, then 20, then 25. A fourth scroll only shows
		// the no-more-content toast.
		TestSupport.waitFor(() -> rows.getCount() == 10);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> rows.getCount() == 20);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> rows.getCount() == 25);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> "无更多内容".equals(ShadowToast.getTextOfLatestToast()));
		// Row 0 is the first house, which does have staff. submitSearch2 confirms the choice
		// without a search.
		rows.performItemClick(null, 0, 0);
		projects.findViewById(R.id.submitSearch2).performClick();
		answer(report, projects);

		report.findViewById(R.id.ischeck).performClick();
		report.findViewById(R.id.goldMedalAgent).performClick();
		GoldAgentActivity gold = started(report, GoldAgentActivity.class);
		ListView agents = (ListView) gold.findViewById(R.id.goldAgent4);
		TestSupport.waitFor(() -> agents.getAdapter() != null);
		// The gold-agent list for this house holds two agents.
		assertEquals(2, agents.getCount());
		gold.findViewById(R.id.goldAgent3).performClick();
		SearchAgentActivity agentSearch = started(gold, SearchAgentActivity.class);
		// Searching one character narrows the agent list. Row 0 is chosen and its name then shows
		// in goldMedalAgent2.
		type(agentSearch.getWindow().getDecorView(), R.id.searchAgent1, "王");
		((ListView) agentSearch.findViewById(R.id.searchAgent3)).performItemClick(null, 0, 0);
		answer(gold, agentSearch);
		answer(report, gold);
		assertEquals("王强", ((TextView) report.findViewById(R.id.goldMedalAgent2)).getText().toString());

		// Starting from one customer, four adds reach five. The fifth add is refused with a toast.
		for (int i = 0; i < 4; i++) {
			report.findViewById(R.id.addCust).performClick();
		}
		report.findViewById(R.id.addCust).performClick();
		assertEquals("最多添加5位客户", ShadowToast.getTextOfLatestToast());
		type(adapter.getGroupView(1, true, null, customers), R.id.et_name, "钱二");
		type(adapter.getChildView(1, 0, false, null, customers), R.id.et_phone, "13700000002");
		// The first customer starts with one phone. Four taps bring it to five, and the fifth tap
		// is refused.
		for (int i = 0; i < 5; i++) {
			adapter.getChildView(0, 0, false, null, customers).findViewById(R.id.addOrDelete).performClick();
		}
		assertEquals("每位客户最多添加5个电话", ShadowToast.getTextOfLatestToast());
		// Only the second phone row gets a number. The stored order shows just the two filled
		// phones for this customer, so the empty rows were not sent.
		type(adapter.getChildView(0, 1, false, null, customers), R.id.et_phone, "13700000011");

		report.findViewById(R.id.submitReport).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// The report screen finishes only after the order and customer requests have replied.
		TestSupport.waitFor(report::isFinishing);
		assertEquals("报备成功，请在成交管理中查看", ShadowToast.getTextOfLatestToast());
		assertEquals(1, b.orders.size());
		JsonObject order = b.orders.get(0).getAsJsonObject();
		assertEquals("蛇口海景花园", order.get("house").getAsString());
		// user_id and reporter come from different sources. The order holds the paystate string 5
		// and the exact visit time typed.
		assertEquals(3, order.get("user_id").getAsInt());
		assertEquals(1, order.get("reporter").getAsInt());
		assertEquals("5", order.get("paystate").getAsString());
		assertEquals("2024-08-01 14:00", order.get("visitTime").getAsString());
		// One customer record per customer, each tied to order id 1 and gold agent 1. Phones are
		// listed in row order.
		assertEquals("[{\"oid\":1,\"goldid\":1,\"cusName\":\"赵一\",\"cusPhones\":[\"13700000001\",\"13700000011\"]},"
				+ "{\"oid\":1,\"goldid\":1,\"cusName\":\"钱二\",\"cusPhones\":[\"13700000002\"]}]", b.orderCustomers.toString());
	}

	@Test
	public void customersThatDoNotArriveAreNoSuccess() {
		// The customer-add request gets a handler that returns null. The order itself still goes
		// through.
		b.on("/NewHouseJinBao/customer/addCustomer.action", r -> null);
		report.findViewById(R.id.xuanzeloupan).performClick();
		// Skips the project screens: the report's pending request is answered with the first
		// backend house, parsed by ParsreTools.
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("house", ParsreTools.pasrsJsonStr(b.houses.toString()).get(0)));// 蛇口海景花园
		type(adapter.getGroupView(0, true, null, customers), R.id.et_name, "赵一");
		type(adapter.getChildView(0, 0, false, null, customers), R.id.et_phone, "13700000001");
		report.findViewById(R.id.daofangshijian).performClick();
		Dialog visit = ShadowDialog.getLatestDialog();
		type(visit.getWindow().getDecorView(), R.id.visitTime3, "2024-08-01 14:00");
		visit.findViewById(R.id.visitTime2).performClick();
		report.findViewById(R.id.submitReport).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(report::isFinishing);
		// Even when the customers fail, the screen finishes. The toast asks for the report to be
		// made again instead of reporting success.
		assertEquals("提交客户资料失败，请重新报备", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goldAgentRepliesWithoutAListShowTheirView() {
		String[] replies = { "<html>出错了</html>", "{}" };
		// Maps each reply to the view it should reveal. An HTML error page shows goldAgent5 and an
		// empty JSON object shows goldAgent6.
		int[] views = { R.id.goldAgent5, R.id.goldAgent6 };// retry, no agents
		for (int i = 0; i < replies.length; i++) {
			String reply = replies[i];
			b.on("/NewHouseJinBao/agent/findGoldAgentInfo.action", r -> reply);
			GoldAgentActivity gold = Robolectric.buildActivity(GoldAgentActivity.class,
					new Intent().putExtra("house", new House())).setup().get();
			View shown = gold.findViewById(views[i]);
			TestSupport.waitFor(() -> shown.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void theProjectListAsksForEachPageOnceAndAgainAfterAFailure() throws Exception {
		report.findViewById(R.id.xuanzeloupan).performClick();
		ListView rows = (ListView) started(report, SubmitSearchActivity.class).findViewById(R.id.submitSearch7);
		TestSupport.waitFor(() -> rows.getCount() == 10);
		b.stop();
		scrollToEnd(rows);
		// With the backend down, the second-page request fails with a network toast.
		TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		b = Backend.start();
		scrollToEnd(rows);
		TestSupport.waitFor(() -> rows.getCount() > 10);
		// After the restart the same page is requested again, not the next one. The list reaches
		// 20 rather than 15.
		assertEquals(20, rows.getCount());// page 1, not page 2's 5 houses

		List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		// From here each page request is recorded and answered with an empty array.
		b.on("/services/api", r -> {
			asked.add(r.get("page"));
			return new JsonArray();
		});
		int toasts = ShadowToast.shownToastCount();
		scrollToEnd(rows);
		// A second idle-at-end event arrives before the first reply. It must not send another
		// request, because only one toast follows.
		reachEnd(rows);// again before the reply
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		// Both requests asked for page 2. An empty reply does not advance the page, and the
		// duplicate end event asked nothing.
		assertEquals(Arrays.asList("2", "2"), asked);
	}

	@Test
	public void aProjectNameTypedBeforeTheProjectsArriveIsSearchedWhenTheyDo() throws Exception {
		b.stop();
		SubmitSearchHouseActivity search = Robolectric.buildActivity(SubmitSearchHouseActivity.class).setup().get();
		TestSupport.waitFor(() -> search.findViewById(R.id.searchHouseList4).getVisibility() == View.VISIBLE);
		b = Backend.start();
		// The query is typed while the retry view is up. The project list fetched afterwards is
		// filtered by it, leaving one match.
		type(search.getWindow().getDecorView(), R.id.searchHouseList1, "华强北");
		ListView found = (ListView) search.findViewById(R.id.searchHouseList3);
		TestSupport.waitFor(() -> found.getAdapter() != null);
		assertEquals(1, found.getCount());
	}

	private void submit(String toast) {
		report.findViewById(R.id.submitReport).performClick();
		// The toast is read right after the click, so every check tested this way runs
		// synchronously.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void type(View in, int id, String text) {
		((EditText) in.findViewById(id)).setText(text);
	}

	/** The screen that from started for a result, opened. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// peek leaves the request queued for answer to consume later.
		return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the result the started screen set back to the one that started it. */
	private static void answer(Activity from, Activity started) {
		// Consumes the oldest pending request of from, so answers must follow the same order as
		// the screens were started.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	/**
	 * Unlike RefreshListView on the home screen, a plain ListView has no onScrollStateChanged of
	 * its own. reachEnd therefore calls the listener the screen registered, through the private
	 * mOnScrollListener field.
	 */
	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		reachEnd(rows);
	}

	/** The list stops with its last row in view. */
	private static void reachEnd(ListView rows) {
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(rows, "mOnScrollListener")).onScrollStateChanged(rows,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
