package com.melvenix.maifangjinbao.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.contentview.business.CustAddAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SubmitTransitionActivityTest {
	private Backend b;
	private SubmitTransitionActivity report;
	private ExpandableListView customers;
	private CustAddAdapter adapter;

	@Before
	public void openReport() throws Exception {
		b = Backend.start();
		TestSupport.signIn("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
		type(search.getWindow().getDecorView(), R.id.searchHouseList1, "华强北");
		found.performItemClick(null, 0, 0);
		answer(projects, search);
		answer(report, projects);
		submit("请选择到访时间");

		report.findViewById(R.id.daofangshijian).performClick();
		Dialog visit = ShadowDialog.getLatestDialog();
		type(visit.getWindow().getDecorView(), R.id.visitTime3, "2024-08-01 14:00");
		visit.findViewById(R.id.visitTime2).performClick();
		report.findViewById(R.id.ischeck).performClick();
		submit("请选择金牌经纪人");
		report.findViewById(R.id.ischeck).performClick();
		submit("该楼盘暂无驻场，请选择其他楼盘");

		report.findViewById(R.id.xuanzeloupan).performClick();
		projects = started(report, SubmitSearchActivity.class);
		ListView rows = (ListView) projects.findViewById(R.id.submitSearch7);
		TestSupport.waitFor(() -> rows.getCount() == 10);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> rows.getCount() == 20);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> rows.getCount() == 25);
		scrollToEnd(rows);
		TestSupport.waitFor(() -> "无更多内容".equals(ShadowToast.getTextOfLatestToast()));
		rows.performItemClick(null, 0, 0);
		projects.findViewById(R.id.submitSearch2).performClick();
		answer(report, projects);

		report.findViewById(R.id.ischeck).performClick();
		report.findViewById(R.id.goldMedalAgent).performClick();
		GoldAgentActivity gold = started(report, GoldAgentActivity.class);
		ListView agents = (ListView) gold.findViewById(R.id.goldAgent4);
		TestSupport.waitFor(() -> agents.getAdapter() != null);
		assertEquals(2, agents.getCount());
		gold.findViewById(R.id.goldAgent3).performClick();
		SearchAgentActivity agentSearch = started(gold, SearchAgentActivity.class);
		type(agentSearch.getWindow().getDecorView(), R.id.searchAgent1, "王");
		((ListView) agentSearch.findViewById(R.id.searchAgent3)).performItemClick(null, 0, 0);
		answer(gold, agentSearch);
		answer(report, gold);
		assertEquals("王强", ((TextView) report.findViewById(R.id.goldMedalAgent2)).getText().toString());

		for (int i = 0; i < 4; i++) {
			report.findViewById(R.id.addCust).performClick();
		}
		report.findViewById(R.id.addCust).performClick();
		assertEquals("最多添加5位客户", ShadowToast.getTextOfLatestToast());
		type(adapter.getGroupView(1, true, null, customers), R.id.et_name, "钱二");
		type(adapter.getChildView(1, 0, false, null, customers), R.id.et_phone, "13700000002");
		for (int i = 0; i < 5; i++) {
			adapter.getChildView(0, 0, false, null, customers).findViewById(R.id.addOrDelete).performClick();
		}
		assertEquals("每位客户最多添加5个电话", ShadowToast.getTextOfLatestToast());
		type(adapter.getChildView(0, 1, false, null, customers), R.id.et_phone, "13700000011");

		report.findViewById(R.id.submitReport).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(report::isFinishing);
		assertEquals("报备成功，请在成交管理中查看", ShadowToast.getTextOfLatestToast());
		assertEquals(1, b.orders.size());
		JsonObject order = b.orders.get(0).getAsJsonObject();
		assertEquals("蛇口海景花园", order.get("house").getAsString());
		assertEquals(3, order.get("user_id").getAsInt());
		assertEquals(1, order.get("reporter").getAsInt());
		assertEquals("5", order.get("paystate").getAsString());
		assertEquals("2024-08-01 14:00", order.get("visitTime").getAsString());
		assertEquals("[{\"oid\":1,\"goldid\":1,\"cusName\":\"赵一\",\"cusPhones\":[\"13700000001\",\"13700000011\"]},"
				+ "{\"oid\":1,\"goldid\":1,\"cusName\":\"钱二\",\"cusPhones\":[\"13700000002\"]}]", b.orderCustomers.toString());
	}

	private void submit(String toast) {
		report.findViewById(R.id.submitReport).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void type(View in, int id, String text) {
		((EditText) in.findViewById(id)).setText(text);
	}

	/** The screen that from started for a result, opened. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Hands the result the started screen set back to the one that started it. */
	private static void answer(Activity from, Activity started) {
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(rows, "mOnScrollListener")).onScrollStateChanged(rows,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
