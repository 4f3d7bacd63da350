/*
 * Exercises the push-polling service as MainActivity starts it: setup signs in, builds
 * MainActivity, takes the service intent it started and drives GetInfoService through create and
 * startCommand. Messages are queued through the AddServlet path, then the tests wait for the
 * service's background polling threads to turn them into notifications, "推送" or "提醒" broadcasts,
 * or the badge on the customer tab. polling finds those threads by their class being nested in
 * GetInfo, and stopPolling destroys the service and joins them. Main-looper time is moved on with
 * idleFor to check that the reminder repeats and then stops.
 */
package com.melvenix.maifangjinbao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dordabex.pushpush.service.GetInfo;
import com.dordabex.pushpush.utils.PrefUtils;
import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.contentview.customer.MyCustomerActivity;
import com.melvenix.maifangjinbao.contentview.customer.MyCustomerMsgActivity;
import com.melvenix.maifangjinbao.utils.PrefUtils2;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The push service as MainActivity starts it for 张伟: notifications, the open chat, the reminder, stopping. */
@RunWith(RobolectricTestRunner.class)
public class GetInfoServiceTest {
	/**
	 * The host in these prefixes never matters: requests reach the backend through the proxy
	 * setting that Backend.start makes, and it answers by path.
	 */
	private static final String PUSH = "http://203.0.113.10/nhjbpush/servlet/";
	private static final String INFO = "http://server.example/NewHouseJinBao/customerinfo/";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	private Backend b;
	private ActivityController<MainActivity> main;
	private ServiceController<GetInfoService> service;

	@Before
	public void start() throws Exception {
		b = Backend.start();
		TestSupport.signIn("13800000001");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The service intent is read only after MainActivity's startup dialog has closed.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Intent started = shadowOf(main.get()).getNextStartedService();
		assertEquals(GetInfoService.class.getName(), started.getComponent().getClassName());
		// The start id is 1 here; the second-start test sends id 2 to the same service.
		service = Robolectric.buildService(GetInfoService.class, started).create().startCommand(0, 1);
	}

	@After
	public void stop() throws Exception {
		if (service != null) {
			// Teardown interrupts the threads so it doesn't sit out a polling round.
			stopPolling(true);
		}
		b.stop();
	}

	@Test
	public void aColleaguesMessageBecomesANotificationThatOpensMyCustomers() {
		push("13800000002", "13800000001", "钱七-李娜@1@先打个电话");
		push("13800000002", "13800000001", "钱七-李娜@1@明天带看");
		push("13800000001", "13800000003", "钱七-张伟@1@给王强的");
		// Only one notification appears although two messages reached this user, and the third
		// message is addressed to another phone.
		TestSupport.waitFor(() -> notifications.size() == 1);
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("钱七-李娜", shadowOf(shown).getContentTitle());// the batch's newest
		assertEquals("明天带看", shadowOf(shown).getContentText());
		// The poll removes only the signed-in user's batch from the queue.
		assertEquals(1, b.pushQueue.size());// 张伟's batch is gone, 王强's message waits
		assertEquals("13800000003", b.pushQueue.get(0).getAsJsonObject().get("user_phone").getAsString());
		assertEquals(MyCustomerActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void withTheCustomersChatOpenAColleaguesMessageIsBroadcastInstead() {
		// The customer is added and then authorised so that it shows in the agent's own customer
		// list, where row 0 can open its chat.
		send(INFO + "addCustomerFromAPP.action", "成功", "customername", "钱七", "location", "深圳-南山区-科技园",
				"resource", "来电", "staffsId", "1", "isMyself", "true", "phone", "13912345678", "inletTime",
				"2024-05-01 10:00", "gender", "男", "weight", "A", "price", "200万", "type", "三房", "area", "90",
				"wanthouse", "海岸城", "request", "首次来访");
		send(INFO + "authCustomerFromAPP.action", "成功", "cusId", "1", "staffsId", "1", "authsid", "2");
		MyCustomerActivity mine = openMyCustomers();
		((ListView) mine.findViewById(R.id.myCustList)).performItemClick(null, 0, 0);
		Robolectric.buildActivity(MyCustomerMsgActivity.class, shadowOf(mine).getNextStartedActivity()).setup()
				.pause().resume();// back from a screen opened over the chat: it is open again
		push("13800000002", "13800000001", "钱七-李娜@1@明天带看");
		TestSupport.waitFor(() -> broadcasts("推送").size() == 1);
		assertEquals("钱七-李娜@1@明天带看", broadcasts("推送").get(0).getStringExtra("pushMsg"));
		// While that chat is open, the message goes out as a broadcast and no notification is
		// posted.
		assertEquals(0, notifications.size());
	}

	@Test
	public void theCustomerTabShowsTheReminderUntilMyCustomersIsOpened() {
		View badge = main.get().findViewById(R.id.allMsgCount);
		openMyCustomers();// read before: the next batch is new
		back();
		push("13800000001", "13800000001", "张伟@1@张伟获取了客户钱七");// his own notice: no notification
		// The polling thread sets isRead to false when the batch arrives, so the test waits for it
		// off the main thread.
		TestSupport.waitFor(() -> !PrefUtils2.getBoolean(app, "isRead", true));
		idleFor(2);
		assertEquals(1, broadcasts("提醒").size());
		assertEquals(View.VISIBLE, badge.getVisibility());
		idleFor(3);
		assertEquals(2, broadcasts("提醒").size());
		assertEquals(0, notifications.size());

		openMyCustomers();
		back();
		// Opening 我的客户 counts as reading: the badge hides and no reminder follows in the next 3 s.
		assertEquals(View.GONE, badge.getVisibility());
		idleFor(3);
		assertEquals(2, broadcasts("提醒").size());
	}

	@Test
	public void aSecondStartPollsOnceAndStoppingEndsThePolling() throws Exception {
		service.startCommand(0, 2);// MainActivity made again starts it again
		// The repeated start leaves a single polling thread running, not two.
		assertEquals(1, polling().size());
		assertEquals("13800000001", PrefUtils.getString(app, "pushid", ""));
		assertTrue(stopPolling(false));
		// The "none" default shows the key is still there but now empty.
		assertEquals("", PrefUtils.getString(app, "pushid", "none"));// the next agent polls as himself
	}

	/** Stops the service; true when its polling threads end within a round (3 s), or at once if woken. */
	private boolean stopPolling(boolean wake) throws InterruptedException {
		// The threads are collected before destroy, while they can still be found running.
		List<Thread> polling = polling();
		service.destroy();
		service = null;
		// With no threads found, this stays false, so a service that never polled doesn't count as
		// stopped.
		boolean ended = !polling.isEmpty();
		for (Thread t : polling) {
			if (wake) {
				t.interrupt();
			}
			// 4000 ms is longer than one 3 s round, so an unwoken thread still has time to notice
			// the stop.
			t.join(4000);
			ended &= !t.isAlive();
		}
		return ended;
	}

	/** The push service's polling threads now running. */
	private static List<Thread> polling() {
		List<Thread> polling = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The "$" prefix matches nested and anonymous classes declared in GetInfo, which is
			// how its threads are told apart from all the JVM's other threads.
			if (t.getClass().getName().startsWith(GetInfo.class.getName() + "$")) {
				polling.add(t);
			}
		}
		return polling;
	}

	/** Taps 客户 → 我的客户 and opens it over MainActivity; waits for its list. */
	private MyCustomerActivity openMyCustomers() {
		main.get().findViewById(R.id.main_tab4).performClick();
		main.get().findViewById(R.id.customer1_2).performClick();
		// MainActivity is paused and stopped as it would be behind the new screen, so coming back
		// through back() runs its restart path.
		main.pause().stop();
		MyCustomerActivity mine = Robolectric.buildActivity(MyCustomerActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// The adapter is set only once the list has loaded in the background.
		TestSupport.waitFor(() -> ((ListView) mine.findViewById(R.id.myCustList)).getAdapter() != null);
		return mine;
	}

	/** Back from 我的客户 to MainActivity. */
	private void back() {
		main.restart().start().resume();
	}

	private List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<>();
		// The shadow keeps every broadcast since the app started, so these counts add up over the
		// whole test.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				sent.add(i);
			}
		}
		return sent;
	}

	private static void idleFor(int seconds) {
		// This moves the main looper's clock forward and runs the delayed posts that fall due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** What the chat screen does: AddServlet queues the content for the recipient. */
	private static void push(String from, String to, String content) {
		send(PUSH + "AddServlet", "推送消息成功了哦", "user_phone", to, "this_user_phone", from, "content", content);
	}

	private static void send(String url, String expected, String... params) {
		assertEquals(expected, TestSupport.post(url, params));
	}
}
