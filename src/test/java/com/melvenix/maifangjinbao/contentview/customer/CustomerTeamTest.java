/*
 * Robolectric tests that drive a customer's chat screen and the screens its menu opens against a
 * local fake backend, which is started fresh for each test and seeded with one customer that staff
 * 1 owns and shares with staffs 2 and 3. Setup and side changes go straight to the backend's
 * endpoints through send, while the UI is driven by clicks and then checked through views, toasts
 * and dialogs. Pushed messages are checked in the backend's push queue and push history, which its
 * own threads change, so every read of them waits under the lock on b.data. Most tests begin with
 * openChat, and menu reaches each further screen from the chat.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A customer's team chat and what its menu opens: detail and follow-up, returning, the log, the team. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTeamTest {
	/**
	 * Base of the push server's endpoints; b.on overrides match only the path part, such as
	 * /nhjbpush/servlet/AddServlet.
	 */
	private static final String PUSH = "http://203.0.113.10/nhjbpush/servlet/";
	private static final String INFO = "http://server.example/NewHouseJinBao/customerinfo/";
	/**
	 * The fake backend; its seeded customers, agents and push lists are read directly by the
	 * helpers, and it is stopped after each test.
	 */
	private Backend b;

	@Before
	public void start() throws Exception {
		// The backend must be running before any seeding, since send asserts each reply.
		b = Backend.start();
		// 钱七 (id 1), 张伟's own, shared with 李娜 and 王强
		send(INFO + "addCustomerFromAPP.action", "成功", "customername", "钱七", "location", "深圳-南山区-科技园",
				"resource", "来电", "staffsId", "1", "isMyself", "true", "phone", "13912345678", "inletTime",
				"2024-05-01 10:00", "gender", "男", "weight", "A", "price", "200万", "type", "三房", "area", "90",
				"wanthouse", "海岸城", "request", "首次来访");
		// Two colleagues share the customer, so a chat message is queued once for each of them.
		share(1, 2);
		share(1, 3);
	}

	@After
	public void stop() {
		b.stop();
	}

	@Test
	public void chatShowsTheCustomersHistoryAndSendsToEveryColleague() {
		// Pushes sent before the chat opens, to test how history rows are parsed; the content has
		// the shape customer-sender@customer id@text, and notices omit the customer part.
		send(PUSH + "AddServlet", "推送消息成功了哦", "user_phone", "13800000001", "this_user_phone", "13800000002",
				"content", "不成格式的一条");// skipped, and the history after it still shows
		send(PUSH + "AddServlet", "推送消息成功了哦", "user_phone", "13800000001", "this_user_phone", "13800000002",
				"content", "李娜@1@李娜获取了客户钱七");// a notice: no customer name before the sender
		// This one names customer 9, so it must not appear in customer 1's history.
		send(PUSH + "AddServlet", "推送消息成功了哦", "user_phone", "13800000001", "this_user_phone", "13800000002",
				"content", "别人-李娜@9@另一个客户");
		MyCustomerMsgActivity chat = openChat("13800000001");
		assertEquals("意向区域：深圳-南山区-科技园", text(chat, R.id.custMsg1));
		assertEquals("最后跟进：首次来访", text(chat, R.id.custMsg4));
		ListAdapter history = ((ListView) chat.findViewById(R.id.msgList)).getAdapter();
		// Of the three seeded pushes only the notice is shown: the malformed one is skipped and
		// customer 9's is filtered out.
		assertEquals(1, history.getCount());
		// For "李娜@1@李娜获取了客户钱七" the name is the part before the first @ and the text is the part
		// after the second.
		assertEquals("李娜", ((TextView) row(chat, 0).findViewById(R.id.nameLeft)).getText().toString());
		assertEquals("李娜获取了客户钱七", ((TextView) row(chat, 0).findViewById(R.id.chatTextLeft)).getText().toString());
		waitQueued("13800000003", "张伟@1@张伟获取了客户钱七");// the first visit tells the colleagues
		// Asserts that the backend now answers false for staff 1 and customer 1, so the notice
		// above is only sent on the first visit.
		send(INFO + "isfindCustomerByfirst.action", "false", "cusId", "1", "staffsId", "1", "name", "张伟");

		say(chat, "明天带看");
		assertEquals(2, history.getCount());
		// Own messages use the right-hand layout.
		assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.chatRight).getVisibility());
		waitQueued("13800000002", "钱七-张伟@1@明天带看");
		waitQueued("13800000003", "钱七-张伟@1@明天带看");
		// The input box is cleared after sending.
		assertEquals("", text(chat, R.id.writeMsg));
		assertEquals(1, history("13800000002", "钱七-张伟@1@明天带看"));
		// One message queued for two colleagues leaves one record in each phone's history, the
		// sender's included.
		assertEquals(1, history("13800000001", "钱七-张伟@1@明天带看"));// sent to two, kept once

		menu(chat, R.id.custPhone);
		Dialog phones = ShadowDialog.getLatestDialog();
		((ListView) phones.findViewById(R.id.listView1)).performItemClick(null, 1, 0);
		assertEquals("tel:13800000003", shadowOf(chat).getNextStartedActivity().getDataString());
		menu(chat, R.id.custTeamGroup);
		// The team dialog joins the names with a full-width comma.
		assertEquals("李娜，王强", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTeam1)).getText());
	}

	@Test
	public void aRefusedSendIsMarkedAndCanBeSentAgain() {
		// Staff 3 gives the customer back, so only staff 2 is left to receive messages.
		send(INFO + "sendbackCustomer2FromApp.action", "成功", "cusId", "1", "sId", "3");// 李娜 alone shares it
		MyCustomerMsgActivity chat = openChat("13800000001");
		waitQueued("13800000002", "张伟@1@张伟获取了客户钱七");
		// An array, so the observer below can count adapter changes while push waits on that
		// count.
		int[] changes = { 0 };
		((ListView) chat.findViewById(R.id.msgList)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Each push waits for two changes: one when the row is added and one when the reply marks
		// it.
		push(changes, "推送失败", () -> say(chat, "第一条"));
		assertTrue(failed(chat, 0));
		push(changes, "推送消息成功了哦", () -> say(chat, "第二条"));
		// Resending row 0 while the server refuses removes it from its place and adds it again at
		// the end.
		push(changes, "推送失败", () -> row(chat, 0).findViewById(R.id.chatDefeatRight).performClick());
		assertEquals("第一条", ((TextView) row(chat, 1).findViewById(R.id.chatTextRight)).getText().toString());
		assertTrue(failed(chat, 1));// refused again, now at the end
		// Row 0 now holds the second message, which was accepted.
		assertFalse(failed(chat, 0));
		push(changes, "推送消息成功了哦", () -> row(chat, 1).findViewById(R.id.chatDefeatRight).performClick());
		assertFalse(failed(chat, 0) || failed(chat, 1));
	}

	@Test
	public void badRepliesMarkTheMessageFailedAndLetTheLoadingGo() {
		// Each of these overrides replaces one endpoint's reply for the rest of the test: a
		// non-JSON body, an agent with no name, and a follow-up refusal.
		b.on("/NewHouseJinBao/customerinfo/findAuthsInfoTOAPP.action", r -> "服务器错误");
		b.on("/NewHouseJinBao/customerinfo/findUnauthStaffsToAPP.action", r -> "{\"agents\":[{\"aid\":5}]}");// no name
		b.on("/NewHouseJinBao/customerinfo/addFollowupToCustomer.action", r -> "失败");
		MyCustomerMsgActivity chat = openChat("13800000001");
		say(chat, "第一条");
		// With these replies the message is marked failed, and the check after the resend shows it
		// stays failed.
		assertTrue(failed(chat, 0));
		row(chat, 0).findViewById(R.id.chatDefeatRight).performClick();
		assertTrue(failed(chat, 0));

		MyCustomerDealActivity deal = menu(chat, R.id.custMsg);
		deal.findViewById(R.id.mycustDeal1_16).performClick();
		Dialog follow = ShadowDialog.getLatestDialog();
		((AdapterView<?>) follow.findViewById(R.id.needView)).performItemClick(null, 4, 0);
		follow.findViewById(R.id.follow_button).performClick();
		TestSupport.waitFor(() -> "提交失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is now the loading dialog, which must be dismissed even though the
		// submit failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// the loading

		Intent toAdd = new Intent().putExtra("cusId", 1).putExtra("cusName", "钱七");
		// Built from a hand-made intent carrying the extras cusId and cusName, rather than through
		// the team screen.
		MyAuthorizationActivity add = Robolectric.buildActivity(MyAuthorizationActivity.class, toAdd).setup().get();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The loading dialog is shown again, since the earlier agent list was not usable.
		add.findViewById(R.id.search_name).performClick();// asks again, with no list to search
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Lets the push server give that reply, and waits for the chat to show the new row, then the reply. */
	private void push(int[] changes, String reply, Runnable action) {
		// Only the push servlet's reply changes; the other endpoints keep their default behaviour.
		b.on("/nhjbpush/servlet/AddServlet", r -> reply);
		int before = changes[0];
		action.run();
		// Two adapter changes after the count taken above: the row being added, then the reply
		// marking it.
		TestSupport.waitFor(() -> changes[0] == before + 2);
	}

	@Test
	public void detailFollowUpCallSmsAndTheLog() {
		MyCustomerMsgActivity chat = openChat("13800000001");
		MyCustomerDealActivity deal = menu(chat, R.id.custMsg);
		assertEquals("钱七", text(deal, R.id.mycustDeal1_2));
		// The number is masked in the middle: 13912345678 is shown as 139****5678.
		assertEquals("139****5678", text(deal, R.id.itemPublic2_3));
		deal.findViewById(R.id.mycustDeal1_16).performClick();
		Dialog follow = ShadowDialog.getLatestDialog();
		follow.findViewById(R.id.follow_button).performClick();
		// Submitting with no follow-up chosen shows this toast and does not send a request.
		assertEquals("请输入跟进信息", ShadowToast.getTextOfLatestToast());
		((AdapterView<?>) follow.findViewById(R.id.needView)).performItemClick(null, 4, 0);// 已预约看房
		follow.findViewById(R.id.follow_button).performClick();
		TestSupport.waitFor(deal::isFinishing);
		assertEquals("跟进成功", ShadowToast.getTextOfLatestToast());
		// Robolectric only records activity starts, so the detail screen's result is handed back
		// to the chat by hand; the chat then shows the new follow-up.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(deal).getResultIntent());
		assertEquals("最后跟进：已预约看房", text(chat, R.id.custMsg4));

		MyCustomerDealActivity again = menu(chat, R.id.custMsg);
		again.findViewById(R.id.mycustDeal1_18).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		ListView list = (ListView) numbers.findViewById(R.id.listView1);
		// The picker shows the masked number, but the dial intent below carries the full one.
		assertEquals("139****5678", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvItem)).getText());
		list.performItemClick(null, 0, 0);
		Intent dial = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
		again.findViewById(R.id.mycustDeal1_19).performClick();
		list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		list.performItemClick(null, 0, 0);
		assertEquals("smsto://13912345678", shadowOf(again).getNextStartedActivity().getDataString());
		// Back while the follow-up prompt is showing keeps the screen open.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// the follow-up comes first
		assertFalse(again.isFinishing());

		MyCustFollowActivity log = menu(chat, R.id.custFollow);
		ListView rows = (ListView) log.findViewById(R.id.custFollowList);
		TestSupport.waitFor(() -> rows.getAdapter() != null);
		// The customer's entry row, then the follow-up added above.
		assertEquals(2, rows.getAdapter().getCount());// the entry, then the follow-up
		assertTrue(rows.getAdapter().getItem(1).toString().endsWith("张伟：已预约看房"));
	}

	@Test
	public void theOwnerReturnsOnlyOnceNobodySharesIt() {
		// Staff 2 shares it on with staff 4, so staff 2 now has a sharer of their own.
		share(2, 4);// 李娜 shared it further with 陈静
		MyCustomerMsgActivity chat = openChat("13800000001");
		returnCustomer(chat);
		// The owner is refused while others still share the customer.
		assertEquals("你有合作方不能回退", ShadowToast.getTextOfLatestToast());
		// The backend also refuses staff 2 while staff 4 still shares through them.
		send(INFO + "sendbackCustomer2FromApp.action", "有合作方，不能回退", "cusId", "1", "sId", "2");
		send(INFO + "sendbackCustomer2FromApp.action", "成功", "cusId", "1", "sId", "4");// 陈静 gives it back
		// Once staffs 4 and 3 have given it back, staff 2 holds the last share.
		send(INFO + "sendbackCustomer2FromApp.action", "成功", "cusId", "1", "sId", "3");

		MyCustomerMsgActivity hers = openChat("13800000002");// 李娜 gives it back through the app
		returnCustomer(hers);
		assertEquals("回退成功", ShadowToast.getTextOfLatestToast());
		assertTrue(hers.isFinishing());

		MyCustomerMsgActivity mine = openChat("13800000001");
		returnCustomer(mine);
		assertEquals("回退成功", ShadowToast.getTextOfLatestToast());
		assertTrue(mine.isFinishing());
		JsonObject c = b.customers.get(0).getAsJsonObject();
		// After the owner returns it, the customer's tag carries staff 0 and the iosinfo entry is
		// removed.
		assertEquals(0, c.getAsJsonObject("customerTag").get("sId").getAsInt());
		assertFalse(c.has("iosinfo"));
	}

	@Test
	public void teamRecallsAChainsEndAndSharesWithAnotherAgent() {
		share(2, 4);
		MyCustomerMsgActivity chat = openChat("13800000001");
		MyTeamManageActivity team = menu(chat, R.id.custTeam);
		ListView list = (ListView) team.findViewById(R.id.listAuthorization);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Each chain is listed from the owner down, with the owner repeated at the start of each;
		// the number is the depth.
		assertEquals("张伟0 李娜1 陈静2 张伟0 王强1 ", members(list, true));// 张伟→李娜→陈静 and 张伟→王强
		// Only the end of each chain has a visible recall button.
		assertEquals("陈静王强", members(list, false));
		// Recalling staff 2, who is not at a chain's end, is refused.
		send(INFO + "recycleCustomerFromAPP.action", "只能收回链尾的合作人", "cusId", "1", "sid", "1", "authSid", "2");
		// Row 2 is the end of the longer chain; recalling it leaves 4 rows and makes staff 2 the
		// end of that chain.
		list.getAdapter().getView(2, null, list).findViewById(R.id.recyclebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("李娜王强", members(list, false));
		waitQueued("13800000004", "张伟@1@收回了你管理客户钱七的权限");

		team.findViewById(R.id.searchAuthorization).performClick();
		Intent toAdd = shadowOf(team).getNextStartedActivity();
		MyAuthorizationActivity add = Robolectric.buildActivity(MyAuthorizationActivity.class, toAdd).setup().get();
		// Two screens from the same intent; late loads its list now and shares after add already
		// has.
		MyAuthorizationActivity late = Robolectric.buildActivity(MyAuthorizationActivity.class, toAdd).setup().get();
		ListView agents = (ListView) add.findViewById(R.id.lv_search);
		TestSupport.waitFor(() -> agents.getAdapter() != null);
		assertEquals(2, agents.getAdapter().getCount());// 陈静 and 刘洋
		((EditText) add.findViewById(R.id.et_search)).setText("赵");
		add.findViewById(R.id.search_name).performClick();
		// A name that matches no candidate shows this toast.
		assertEquals("无该业务员", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_search)).setText("13800000005");
		add.findViewById(R.id.search_name).performClick();
		assertEquals(1, agents.getAdapter().getCount());
		shareAt(add, 0);
		TestSupport.waitFor(add::isFinishing);
		waitQueued("13800000005", "张伟@1@授权了你管理客户钱七的权限");

		TestSupport.waitFor(() -> ((ListView) late.findViewById(R.id.lv_search)).getAdapter() != null);
		// Row 1 of the list loaded earlier is the agent that was just shared, so the backend
		// refuses and the screen closes with this toast.
		shareAt(late, 1);// 刘洋 again, from a list loaded before
		TestSupport.waitFor(late::isFinishing);
		assertEquals("该业务员已共享此客户", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in, and opens 客户 → 我的客户 → the first customer; waits for its history, then for its team. */
	private MyCustomerMsgActivity openChat(String phone) {
		// Sets the phone as the signed-in user before the main screen starts.
		TestSupport.signIn(phone);
		MainActivity main = TestSupport.openMain();
		main.findViewById(R.id.main_tab4).performClick();
		main.findViewById(R.id.customer1_2).performClick();
		// Each screen is built from the intent its tap recorded, since Robolectric does not start
		// it.
		MyCustomerActivity mine = Robolectric.buildActivity(MyCustomerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.myCustList);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		// Only created at first: the wait below lets the history load set the adapter before start
		// and resume run.
		ActivityController<MyCustomerMsgActivity> chat = Robolectric.buildActivity(MyCustomerMsgActivity.class,
				shadowOf(mine).getNextStartedActivity()).create();
		ListView msgs = (ListView) chat.get().findViewById(R.id.msgList);
		TestSupport.waitFor(() -> msgs.getAdapter() != null);
		chat.start().postCreate(null).resume().visible();
		// The single seeded customer.
		JsonObject c = b.customers.get(0).getAsJsonObject();
		JsonElement aid = Backend.find(b.agents, "phone", phone).get("aid");
		// Opening the chat records a visit for this agent; the wait ends once the backend has
		// stored it, and reading under b.data keeps the backend's threads from changing it during
		// the check.
		TestSupport.waitFor(() -> {
			synchronized (b.data) {
				return c.has("visits") && Backend.find(c.getAsJsonArray("visits"), "aid", aid) != null;
			}
		});
		return chat.get();
	}

	/** Taps an entry of the chat's menu and opens the screen it starts, if any. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T menu(MyCustomerMsgActivity chat, int entry) {
		// The view custTeam opens the chat's menu dialog, and the entry is clicked in it.
		chat.findViewById(R.id.custTeam).performClick();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		Intent next = shadowOf(chat).getNextStartedActivity();
		// Entries that only show a dialog, such as the phone list, start no screen, so null is
		// returned; T is whatever the caller assigns.
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void returnCustomer(MyCustomerMsgActivity chat) {
		MyCustomerDealActivity deal = menu(chat, R.id.custMsg);
		// Keeps the request intent so that the result can be delivered to the chat later.
		Intent toDeal = shadowOf(chat).getNextStartedActivityForResult().intent;
		deal.findViewById(R.id.mycustDeal1_17).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		// The reply arrives on another thread, so a rise in the toast count marks its handling.
		int toasts = ShadowToast.shownToastCount();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The result goes back only when the detail screen closed, that is, when the return
		// succeeded.
		if (deal.isFinishing()) {
			shadowOf(chat).receiveResult(toDeal, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
		}
	}

	private static void say(MyCustomerMsgActivity chat, String text) {
		((EditText) chat.findViewById(R.id.writeMsg)).setText(text);
		chat.findViewById(R.id.sendMsg).performClick();
		// Runs the work the click posted to the main looper.
		idle();
	}

	private static View row(MyCustomerMsgActivity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.msgList);
		return list.getAdapter().getView(position, null, list);
	}

	private static boolean failed(MyCustomerMsgActivity chat, int position) {
		return row(chat, position).findViewById(R.id.chatDefeatRight).getVisibility() == View.VISIBLE;
	}

	/** The team's rows: the names with their level (from the indent), or the names that can be recalled. */
	private static String members(ListView list, boolean all) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (all) {
				names.append(((TextView) row.findViewById(R.id.name)).getText())
						.append(((TextView) row.findViewById(R.id.kongge)).getText().length() / 3).append(' ');
			} else if (row.findViewById(R.id.recyclebtn).getVisibility() == View.VISIBLE) {
				names.append(((TextView) row.findViewById(R.id.name)).getText());
			}
		}
		return names.toString();
	}

	private static void shareAt(MyAuthorizationActivity add, int row) {
		ListView agents = (ListView) add.findViewById(R.id.lv_search);
		// The button id recyclebtn is reused here as the share button; a confirm dialog follows.
		agents.getAdapter().getView(row, null, agents).findViewById(R.id.recyclebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
	}

	private void waitQueued(String phone, String content) {
		TestSupport.waitFor(() -> {
			synchronized (b.data) {
				// Only the last queued message for the phone is compared, so an earlier match does
				// not end the wait.
				return queued(phone) != null && queued(phone).get("content").getAsString().equals(content);
			}
		});
	}

	/** The last message waiting for that phone's polling, or null. */
	private JsonObject queued(String phone) {
		JsonObject last = null;
		for (JsonElement e : b.pushQueue) {
			// Later matches overwrite earlier ones, so the newest entry for the phone wins.
			if (e.getAsJsonObject().get("user_phone").getAsString().equals(phone)) {
				last = e.getAsJsonObject();
			}
		}
		return last;
	}

	/** How many times that phone's history holds the content. */
	private int history(String phone, String content) {
		int n = 0;
		for (JsonElement e : b.pushHistory) {
			JsonObject info = e.getAsJsonObject();
			// History records are keyed by up_Phone and pi_content, unlike the queue's user_phone
			// and content.
			n += info.get("up_Phone").getAsString().equals(phone) && info.get("pi_content").getAsString().equals(content) ? 1 : 0;
		}
		return n;
	}

	private static void share(int from, int to) {
		// Shares customer 1 from staff from to staff to; the ids are sent as strings.
		send(INFO + "authCustomerFromAPP.action", "成功", "cusId", "1", "staffsId", "" + from, "authsid", "" + to);
	}

	private static void send(String url, String expected, String... params) {
		// Fails the test when the backend's reply body is not exactly the expected text.
		assertEquals(expected, TestSupport.post(url, params));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
