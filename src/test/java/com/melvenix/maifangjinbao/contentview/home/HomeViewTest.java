/*
 * Drives the house list on the home screen of MainActivity. Each test uses a Backend started fresh
 * for it and signs in with one phone number first. Every action goes through real views: taps,
 * picks in filter dialogs, a touch drag, and activity results fed back by hand. After an action
 * the test waits until the list holds a different adapter object, and only then reads titles, so
 * each assertion sees the reply to the step just taken. The tests cover paging, filters, recovery
 * after failures, a city choice that survives a restart, and search.
 */
package com.melvenix.maifangjinbao.contentview.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.TestSupport;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.view.RefreshListView;
import com.melvenix.maifangjinbao.widget.ContactItemInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {
	private Backend b;
	private MainActivity main;
	/**
	 * The RefreshListView found under homeview1. startMain sets it again, so after a restart the
	 * tests act on the new activity's list.
	 */
	private RefreshListView list;

	@Before
	public void openHome() throws Exception {
		b = Backend.start();
		TestSupport.signIn("13800000001");
		startMain();
	}

	/**
	 * Also called again mid-test to restart the screen. The wait for a non-null adapter means
	 * titles can be read as soon as this returns.
	 */
	private void startMain() {
		main = TestSupport.openMain();
		list = (RefreshListView) main.findViewById(R.id.homeview1);
		TestSupport.waitFor(() -> list.getAdapter() != null);
	}

	@After
	public void stop() {
		b.stop();
	}

	/** The titles the list shows, in order. */
	private static List<String> titles(ListView list) {
		// The list's adapter wraps the real one with header views. In the wrapped adapter,
		// position 0 is the header row that holds customView2 and customView3 (the tests read it
		// as the list header), so houses start at 1.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i < a.getCount(); i++) {
			// The first house row keeps its title in house2_2 and later rows keep theirs in
			// house2, so the id depends on the position.
			TextView name = (TextView) a.getView(i, null, list).findViewById(i == 1 ? R.id.house2_2 : R.id.house2);
			// A row with no such view, or with an empty title, is skipped. The result therefore
			// counts titled houses, not adapter rows.
			if (name != null && name.length() > 0) {
				titles.add(name.getText().toString());
			}
		}
		return titles;
	}

	/** Does the action and waits until the list shows the reply. */
	private static void reload(ListView list, Runnable action) {
		// The old adapter instance is kept. Comparing by identity means a reply that adds no rows
		// still ends the wait, as long as a new adapter is set.
		ListAdapter before = list.getAdapter();
		action.run();
		TestSupport.waitFor(() -> list.getAdapter() != before);
	}

	@Test
	public void listsTheCityTenAPageWithPullDownAndLoadMore() {
		// The first page holds exactly ten houses of the default city.
		assertEquals(Arrays.asList("蛇口海景花园", "科技园星座公寓", "香蜜湖畔", "车公庙商务中心", "华强北数码商铺", "东门步行街公寓",
				"宝安中心城", "西乡海湾花园", "布吉山水居", "坂田创新公寓"), titles(list));
		// The second page adds four houses, giving 14. Index 13 is the last house of that page.
		reload(list, this::scrollToEnd);
		assertEquals(14, titles(list).size());
		assertEquals("前海国际公寓", titles(list).get(13));
		// A third load-more adds nothing: a toast says there is no more content and the count
		// stays at 14.
		reload(list, this::scrollToEnd);
		assertEquals("无更多内容", ShadowToast.getTextOfLatestToast());
		assertEquals(14, titles(list).size());

		// A pull-down refresh drops the extra pages and starts again from the ten-house first
		// page.
		reload(list, this::pullDown);
		assertEquals(10, titles(list).size());
	}

	private void scrollToEnd() {
		// Selecting the last row brings it into view. Idling the main looper lets that layout run
		// before the idle scroll state is reported directly, as a stopped fling would report it.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void pullDown() {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// All three events share one timestamp. Only their positions matter.
		long t = SystemClock.uptimeMillis();
		// A down at y 100, a move to y 600 and an up make a 500-pixel downward drag from the top
		// row. The test relies on this being far enough for the list to refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void eachFilterNarrowsTheListAndBuXianLiftsIt() {
		choose(main.findViewById(R.id.homeview8), 1);// 区域：南山区
		// Choosing row 1 of the area tab leaves three houses. The tab's label, custom1, then shows
		// the chosen area.
		assertEquals(Arrays.asList("蛇口海景花园", "科技园星座公寓", "前海国际公寓"), titles(list));
		assertEquals("南山区", ((TextView) main.findViewById(R.id.homeview8).findViewById(R.id.custom1)).getText().toString());
		choose(main.findViewById(R.id.homeview11), 0);// 状态：不限
		// Lifting the status filter adds one more house from the same area, so a status limit had
		// been in force before.
		assertEquals(Arrays.asList("蛇口海景花园", "科技园星座公寓", "后海滨城", "前海国际公寓"), titles(list));
		View header = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		// The header row has its own type chooser. It narrows the same query as the tabs above the
		// list.
		choose(header.findViewById(R.id.customView3), 2);// 列表头里的类型：公寓
		assertEquals(Arrays.asList("科技园星座公寓", "前海国际公寓"), titles(list));
		// Row 4 of the price tab leaves a single house.
		choose(main.findViewById(R.id.homeview10), 4);// 价格：8万以上
		assertEquals(Arrays.asList("前海国际公寓"), titles(list));
		choose(main.findViewById(R.id.homeview9), 0);// 类型：不限
		choose(main.findViewById(R.id.homeview8), 0);// 区域：不限
		// With type and area lifted, the status and price filters still apply across the whole
		// city, giving five houses.
		assertEquals(Arrays.asList("蛇口海景花园", "后海滨城", "香蜜湖畔", "华强北数码商铺", "前海国际公寓"), titles(list));
	}

	@Test
	public void aFailedTableReloadAfterAFailedFilterShowsTheCityUnfiltered() {
		// From here on, house requests get a handler that returns null. The next area choice
		// relies on this to get no houses.
		b.on("/services/api", r -> null);
		choose(main.findViewById(R.id.homeview8), 1);// 区域：南山区, and the houses fail
		// The tables request now answers null too, so the reload triggered from the header also
		// gets nothing.
		b.on("/apilist", r -> null);
		View header = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		reload(list, () -> header.findViewById(R.id.customView2).performClick());// the failure rows' 区域 reloads the tables
		// After both failures, the area tab's label is back at no limit, matching a list that
		// shows the city unfiltered.
		assertEquals("不限", ((TextView) main.findViewById(R.id.homeview8).findViewById(R.id.custom1)).getText().toString());
	}

	/** Taps a filter tab and picks that row of its list. */
	private void choose(View tab, int row) {
		// The tab opens a dialog. Its list is taken from ShadowDialog's latest dialog, so no other
		// dialog may open between the tap and the pick.
		tab.performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogChooseList);
		// The pick is wrapped in reload, so choose returns only after the filtered reply has
		// replaced the adapter.
		reload(list, () -> rows.performItemClick(null, row, 0));
	}

	@Test
	public void aChosenCityReloadsTheListAndStaysAfterARestart() {
		CityChooseActivity city = openCityChoice();
		ListView all = (ListView) city.findViewById(R.id.listview);
		int guangzhou = 0;
		// The search walks the chooser's list by display text until it finds the city. It has no
		// bound of its own.
		while (!((ContactItemInterface) all.getAdapter().getItem(guangzhou)).getDisplayInfo().equals("广州")) {
			guangzhou++;
		}
		all.performItemClick(null, guangzhou, 0);
		returnCity(city);
		List<String> guangzhouHouses = Arrays.asList("珠江新城御景", "体育中心公寓", "北京路商铺", "琶洲滨江", "江南西花园", "大学城新居");
		assertEquals(guangzhouHouses, titles(list));

		// Restarting MainActivity must show the saved city in homeview4 and load its houses
		// without choosing again.
		startMain();
		assertEquals("广州", ((TextView) main.findViewById(R.id.homeview4)).getText().toString());
		assertEquals(guangzhouHouses, titles(list));
		city = openCityChoice();
		((GridView) city.findViewById(R.id.cityChoose3)).performItemClick(null, 0, 0);// 热门城市：深圳
		returnCity(city);
		assertEquals("蛇口海景花园", titles(list).get(0));
	}

	private CityChooseActivity openCityChoice() {
		main.findViewById(R.id.homeview3).performClick();
		// peek leaves the request queued, so returnCity can later take the same intent with
		// getNextStartedActivityForResult and pair the result with it.
		Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		// The picker receives the list of cities that have houses, in this order.
		assertEquals(Arrays.asList("深圳", "广州"), pick.getStringArrayListExtra("cityList"));
		return Robolectric.buildActivity(CityChooseActivity.class, pick).setup().get();
	}

	private void returnCity(CityChooseActivity city) {
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// The chooser's own result code and intent are delivered to MainActivity as its activity
		// result. reload then waits for the list that reply brings.
		reload(list, () -> shadowOf(main).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent()));
	}

	@Test
	public void searchShowsTitleMatchesOrNoResultAndOpensTheDetail() throws Exception {
		// With no backend, the search screen's house fetch fails and searchHouseList4 is shown.
		// The backend is started again only after that.
		b.stop();// the houses arrive only after the query is typed
		main.findViewById(R.id.homeview5).performClick();
		SearchHouseListActivity search = Robolectric.buildActivity(SearchHouseListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> search.findViewById(R.id.searchHouseList4).getVisibility() == View.VISIBLE);
		b = Backend.start();
		EditText box = (EditText) search.findViewById(R.id.searchHouseList1);
		ListView rows = (ListView) search.findViewById(R.id.searchHouseList3);
		box.setText("花园");
		// Three titles contain the query. The wait covers the house fetch that the typed query
		// sets off.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 3);
		box.setText("没有这个楼盘");
		// An unmatched query empties the list at once and shows searchHouseList5.
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchHouseList5).getVisibility());
		box.setText("香蜜");
		// The matching row starts the detail screen with the tapped House as a serializable extra.
		rows.performItemClick(null, 0, 0);
		House house = (House) shadowOf(search).getNextStartedActivity().getSerializableExtra("house");
		assertEquals("香蜜湖畔", house.getTitle());
	}
}
