/*
 * Builds a home screen that lists houses. It loads filter tables for each city from one endpoint,
 * then loads a paged house list from another, filtered by the chosen region, type, price and
 * status. The four staticList tables each start with "不限", and the four chooseIndex fields point
 * into them. Each house request reads all four tables, so they must be filled before
 * getDateFromServer runs; that is why getCityDateFromServer's callbacks start the first house
 * load. Filter picks, pull-to-refresh, load-more and setCity all lead to getDateFromServer, whose
 * callbacks rebuild the list adapter and rewire its filter callbacks.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.fragment.HomeFragment;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ParsreTools;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.SetDrawableUtli;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout;
import com.melvenix.maifangjinbao.view.RefreshListView;
import com.melvenix.maifangjinbao.widget.CityData;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the city, search and submit views and the four filter headers
 * set up in init.
 */
public class HomeView implements View.OnClickListener {
	Context context;
	View buildView;
	private RefreshListView homeview1;
	private LinearLayout homeview2;
	private LinearLayout homeview3;
	private TextView homeview4;
	private CustomRelativeLayout homeview5;
	private Button homeview6;
	private LinearLayout homeview7;
	private CustomRelativeLayout homeview8;
	private CustomRelativeLayout homeview9;
	private Dialog loading;
	/**
	 * Holds the city titles from the filter endpoint, in the same order as quyuList and jiageList.
	 * An empty cityList is treated as "tables not loaded", so the filter headers fetch them again
	 * instead of opening a dialog.
	 */
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<String> staticList1 = new ArrayList<String>();// 区域表
	private ArrayList<String> staticList2 = new ArrayList<String>();// 类型表
	private ArrayList<String> staticList3 = new ArrayList<String>();// 价格表
	private ArrayList<String> staticList4 = new ArrayList<String>();// 状态表
	/**
	 * Raw comma-separated region strings, one per city and parallel to cityList by index;
	 * jiageList below does the same for prices.
	 */
	private ArrayList<String> quyuList = new ArrayList<String>();
	private ArrayList<String> jiageList = new ArrayList<String>();
	/**
	 * Positions in staticList1 to staticList4. Index 0 is the "不限" entry after every reload.
	 * chooseIndex4 defaults to 1, so the status table needs at least two entries before any house
	 * request.
	 */
	private int chooseIndex1 = 0;
	private int chooseIndex2 = 0;
	private int chooseIndex3 = 0;
	private int chooseIndex4 = 1;
	private String chooseCity = "";
	/**
	 * Zero-based page sent as the "page" parameter. It is reset to 0 for a fresh load, raised by
	 * onLoadMore and lowered again when a load-more fails.
	 */
	private int page = 0;
	private AllHouseAdapter adapter;
	private CustomRelativeLayout homeview10;
	private CustomRelativeLayout homeview11;
	private HomeFragment fragment;
	/**
	 * Houses shown in the list; each load pads it with empty House objects up to at least 10
	 * entries.
	 */
	private ArrayList<House> list = new ArrayList<House>();
	private AgentChooseAdapter chooseAdapter;

	public HomeView(Context context, HomeFragment homeFragment) {
		this.context = context;
		this.fragment = homeFragment;
		// Inflated before init, because init looks up every child view in this layout.
		buildView = View.inflate(context, R.layout.view_home, null);
		init();
	}

	public View getHomeView() {
		return buildView;
	}

	@SuppressLint("RtlHardcoded")
	private void init() {
		chooseCity = PrefUtils.getString(context, "chooseCity", "深圳");
		CityData.getSampleContactList2();
		// One loading dialog is shared by both requests: each request shows it and each of their
		// callbacks dismisses it.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		homeview1 = (RefreshListView) buildView.findViewById(R.id.homeview1);
		homeview2 = (LinearLayout) buildView.findViewById(R.id.homeview2);
		homeview3 = (LinearLayout) buildView.findViewById(R.id.homeview3);
		homeview4 = (TextView) buildView.findViewById(R.id.homeview4);
		homeview5 = (CustomRelativeLayout) buildView.findViewById(R.id.homeview5);
		homeview6 = (Button) buildView.findViewById(R.id.homeview6);
		homeview7 = (LinearLayout) buildView.findViewById(R.id.homeview7);
		homeview8 = (CustomRelativeLayout) buildView.findViewById(R.id.homeview8);
		homeview9 = (CustomRelativeLayout) buildView.findViewById(R.id.homeview9);
		homeview10 = (CustomRelativeLayout) buildView.findViewById(R.id.homeview10);
		homeview11 = (CustomRelativeLayout) buildView.findViewById(R.id.homeview11);

		homeview4.setText(chooseCity);

		// 获取城市
		getCityDateFromServer();

		// 搜索
		homeview5.setTextViewDrawables(context, 18, 18, R.drawable.search, Gravity.LEFT);
		homeview5.setContentColor(Color.WHITE);
		homeview5.setContent("请输入楼盘关键字");

		homeview8.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		homeview8.setContent("区域");

		homeview9.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		homeview9.setContent("类型");

		homeview10.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		homeview10.setContent("价格");

		homeview11.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		homeview11.setContent("状态");

		// 点击事件
		// 1所有子View
		homeview3.setOnClickListener(this);
		homeview5.setOnClickListener(this);
		homeview6.setOnClickListener(this);
		homeview8.setOnClickListener(this);
		homeview9.setOnClickListener(this);
		homeview10.setOnClickListener(this);
		homeview11.setOnClickListener(this);
		// 2下拉刷新回调
		homeview1.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh reloads page 0 with the current filters; passing false clears the list
				// first.
				getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2), staticList3
						.get(chooseIndex3), staticList4.get(chooseIndex4), false);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request so getDateFromServer sends the next one;
				// if that request fails, onFailure lowers it again.
				page++;
				getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2), staticList3
						.get(chooseIndex3), staticList4.get(chooseIndex4), true);
			}
		});
		// 滚动事件
		homeview1.setOnLoadMoreClickListener(new RefreshListView.OnLoadMoreClickListener() {

			@Override
			public void LoadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int tatalItemCount) {
				// Scroll distance over 130dp sets the top bar. For example, at a density of 2,
				// 130dp is 260px; a first row scrolled up 200px gives 0.77, so the bar becomes
				// opaque at alpha 0.77, while 60px gives 0.23 and a translucent black bar at full
				// alpha.
				if (firstVisibleItem == 1) {
					if (Math.abs((float) getScrollY() / SetDrawableUtli.dip2px(context, 130)) >= 0.5) {
						homeview2.setBackgroundColor(Color.parseColor("#FFDF0E2C"));
						homeview2.setAlpha(Math.abs((float) getScrollY() / SetDrawableUtli.dip2px(context, 130)));
					} else {
						homeview2.setBackgroundColor(Color.parseColor("#4D000000"));
						homeview2.setAlpha(1);
					}
					// The pinned bar appears once the first visible row has scrolled at least
					// 130dp above the top.
					if (getScrollY() >= SetDrawableUtli.dip2px(context, 130)) {
						homeview7.setVisibility(View.VISIBLE);
					} else {
						homeview7.setVisibility(View.GONE);
					}
				}
			}

		});
		homeview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position - 1 skips the one row that sits before the data. Rows whose House
					// has a null title open nothing, and position 0 throws inside the try and is
					// ignored.
					if (list.get(position - 1).getTitle() != null && position >= 1) {
						Intent intent = new Intent(context, NewsDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("house", list.get(position - 1));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Returns how far the first visible row sits above the list's top edge, as the negated top of
	 * child 0. This is not the total scroll, and it is 0 when the list has no children.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = homeview1.getChildAt(0); // this is the first visible row
		if (c != null) {
			int top = c.getTop();
			scrollY = -top ;
		}
		
		return scrollY;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeview3:
			// The city chooser opens only after the city titles are loaded; otherwise the click
			// triggers a reload of the tables and the houses.
			if (cityList.size() != 0) {
				Intent i = new Intent(context, CityChooseActivity.class);
				i.putExtra("hotCity", homeview4.getText().toString());
				i.putStringArrayListExtra("cityList", cityList);
				// Started from the fragment with request code 1, so the result goes to the
				// fragment rather than to this view.
				fragment.startActivityForResult(i, 1);// 进入选择城市界面
			} else {
				getCityDateFromServer();
			}
			break;
		case R.id.homeview5:
			context.startActivity(new Intent(context,SearchHouseListActivity.class));
			break;
		case R.id.homeview6:
			context.startActivity(new Intent(context,SubmitTransitionActivity.class));
			break;
		case R.id.homeview8:
			System.out.println("区域");
			// Each filter header opens its dialog with its own table and selector number, or
			// refetches the tables while cityList is empty.
			if (cityList.size() == 0) {
				getCityDateFromServer();
			} else {
				showChooseDialog(homeview8, staticList1, 1);
			}
			break;
		case R.id.homeview9:
			System.out.println("类型");
			if (cityList.size() == 0) {
				getCityDateFromServer();
			} else {
				showChooseDialog(homeview9, staticList2, 2);
			}
			break;
		case R.id.homeview10:
			System.out.println("价格");
			if (cityList.size() == 0) {
				getCityDateFromServer();
			} else {
				showChooseDialog(homeview10, staticList3, 3);
			}
			break;
		case R.id.homeview11:
			System.out.println("状态");
			if (cityList.size() == 0) {
				getCityDateFromServer();
			} else {
				showChooseDialog(homeview11, staticList4, 4);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Scrolls row 2 to 110dp from the top and forces the pinned bar and the opaque top bar. This
	 * matches the state the scroll listener sets past the threshold, so a filter tapped inside the
	 * list stays in view.
	 */
	private void itemChoose(String chooseWhat) {
		homeview1.setSelectionFromTop(2, SetDrawableUtli.dip2px(context, 110));
		homeview7.setVisibility(View.VISIBLE);
		homeview2.setBackgroundColor(Color.parseColor("#DF0E2C"));
		homeview2.setAlpha(1);
	}

	@SuppressLint("RtlHardcoded")
	public void showChooseDialog(final CustomRelativeLayout customView, ArrayList<String> list, final int what) {
		customView.setTextViewDrawables(context, 12, 7, R.drawable.red, Gravity.RIGHT);
		customView.setContentColor(Color.parseColor("#DF0E2C"));
		final Dialog chooseDialog = new Dialog(context, R.style.MyDialog3);
		View v = View.inflate(context, R.layout.dialog_chooselist, null);
		ListView chooseList = (ListView) v.findViewById(R.id.dialogChooseList);
		View chooseList2 = (View) v.findViewById(R.id.dialogChooseList2);
		View chooseList3 = (View) v.findViewById(R.id.dialogChooseList3);
		// Before KitKat, 25dp of top padding is added to the dialog content.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			v.setPadding(0, SetDrawableUtli.dip2px(context, 25), 0, 0);
		}
		chooseDialog.setContentView(v);
		chooseDialog.show();
		// Resized only after show, to factors 1.0 by 1.0.
		DialogSizeUtli.dialogSize(chooseDialog, 1.0, 1.0);
		switch (what) {
		case 1:
			chooseAdapter = new AgentChooseAdapter(context, list, chooseIndex1);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 2:
			chooseAdapter = new AgentChooseAdapter(context, list, chooseIndex2);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 3:
			chooseAdapter = new AgentChooseAdapter(context, list, chooseIndex3);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 4:
			chooseAdapter = new AgentChooseAdapter(context, list, chooseIndex4);
			chooseList.setAdapter(chooseAdapter);
			break;
		}

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw row position becomes the new index. The dialog then closes and page 0
				// reloads with all four filters.
				switch (what) {
				case 1:
					chooseIndex1 = position;
					break;
				case 2:
					chooseIndex2 = position;
					break;
				case 3:
					chooseIndex3 = position;
					break;
				case 4:
					chooseIndex4 = position;
					break;
				}
				chooseDialog.dismiss();
				getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2), staticList3
						.get(chooseIndex3), staticList4.get(chooseIndex4), false);
				return;
			}
		});
		chooseList2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});
		// Both extra views only close the dialog; the selection stays unchanged.
		chooseList3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});
		// Any dismissal, whether by picking an item, tapping a close view or pressing back,
		// restores the triangle drawable and the grey text.
		chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				customView.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
				customView.setContentColor(Color.parseColor("#666666"));
			}
		});
	}

	private void getDateFromServer(String city, String location, String type, String price, String state,
			final boolean isLoadMore) {
		// Region and type labels longer than 3 characters are cut to their first 3 plus "..", so a
		// 5-character region shows as 3 characters and "..". Price and status labels are shown in
		// full.
		homeview8.setContent(staticList1.get(chooseIndex1).length() > 3 ? staticList1.get(chooseIndex1).subSequence(0,
				3)
				+ ".." : staticList1.get(chooseIndex1));
		homeview9.setContent(staticList2.get(chooseIndex2).length() > 3 ? staticList2.get(chooseIndex2).subSequence(0,
				3)
				+ ".." : staticList2.get(chooseIndex2));
		homeview10.setContent(staticList3.get(chooseIndex3));
		homeview11.setContent(staticList4.get(chooseIndex4));
		loading.show();
		// For a fresh load, the list is cleared and page reset before the query is built, so
		// "page=0" is sent.
		if (!isLoadMore) {// 切换
			list.clear();
			page = 0;
		}
		try {
			// The adapter is null until the first response arrives; the exception from that call
			// is ignored.
			adapter.stopViewPage();
		} catch (Exception e) {

		}
		System.out.println(city + "  " + location + "  " + type + "  " + price + "  " + state + "  " + isLoadMore);
		HttpUtils utils = new HttpUtils();
		String url = "http://api.houses.example/services/api";
		String params = "";
		// When the city is "全国", no region parameter is sent; otherwise a region of "不限" falls
		// back to the city name itself.
		if (!"全国".equals(city)) {
			if ("不限".equals(location)) {
				params = setParams(params, "term_node_tid_depth", city);
			} else {
				params = setParams(params, "term_node_tid_depth", location);
			}
		}
		// 住宅
		params = setParams(params, "field_zhuzhaileixing_target_id", type);
		// 15000
		params = setParams(params, "field_junjia_target_id", price);
		// 在售
		params = setParams(params, "field_zhuangtai_target_id", state);
		// page
		params = setParams(params, "page", page + "");

		// For example, city X with every other filter "不限" except state S on page 0 gives
		// "?term_node_tid_depth=X&field_zhuangtai_target_id=S&page=0".
		if (!params.equals("")) {
			url += ("?" + params);
		}
		utils.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				homeview1.onRefreshComplete(false);
				loading.dismiss();
				// A failed load-more gives back the page onLoadMore counted, so the next one asks
				// for it again.
				if (isLoadMore) {
					page--;
				}
				// On failure, the kept rows are padded to 10 with empty houses and shown in
				// adapter mode 1. Its choose callback refetches the tables for 1 to 4 and retries
				// the houses for 5, instead of opening dialogs.
				if (list.size() <= 10) {
					for (int i = list.size(); i < 10; i++) {
						House h = new House();
						list.add(h);
					}
				}
				adapter = new AllHouseAdapter(context,list,1);
				homeview1.setAdapter(adapter);
				if (homeview7.isShown()) {
					homeview1.setSelectionFromTop(2, SetDrawableUtli.dip2px(context, 110));
				}
				adapter.startViewPage();
				adapter.setOnChooseClickListener(new AllHouseAdapter.OnChooseClickListener() {

					@Override
					public void choose(int position) {
						switch (position) {
						case 1:
							itemChoose("区域选择");
							getCityDateFromServer();
							break;
						case 2:
							itemChoose("类型选择");
							getCityDateFromServer();
							break;
						case 3:
							itemChoose("价格选择");
							getCityDateFromServer();
							break;
						case 4:
							itemChoose("状态选择");
							getCityDateFromServer();
							break;
						case 5:
							getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2),
									staticList3.get(chooseIndex3), staticList4.get(chooseIndex4), false);
							break;
						}
					}
				});
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				homeview1.onRefreshComplete(false);
				loading.dismiss();
				parseDate(response.result, isLoadMore);
			}

		});

	}

	/**
	 * Appends "key=value" with "&" between pairs and skips any value equal to "不限". Values are
	 * trimmed and appended as they are.
	 */
	public String setParams(String params, String paramKey, String paramValue) {
		if (!paramValue.equals("不限")) {
			if ("".equals(params)) {
				params = params + paramKey + "=" + paramValue.trim();
			} else {
				params = params + "&" + paramKey + "=" + paramValue.trim();
			}
		}
		return params;
	}

	protected void parseDate(String result, boolean isLosdMore) {
		// For load-more, position is the last old row, so the list jumps back there after the
		// adapter is rebuilt.
		int position = 0;
		if (isLosdMore) {
			position = list.size() - 1;
		}
		// An empty page shows a toast only for load-more; an empty fresh load instead picks
		// adapter mode 0 further down.
		if (ParsreTools.pasrsJsonStr(result).size() == 0) {
			if (isLosdMore) {
				Toast.makeText(context, "无更多内容", Toast.LENGTH_SHORT).show();
			}
		}
		list.addAll(ParsreTools.pasrsJsonStr(result));
		// For example, 4 houses on a fresh load get 6 empty House entries appended, giving 10
		// rows.
		if (list.size() < 10) {
			for (int i = list.size(); i < 10; i++) {
				House h = new House();
				list.add(h);
			}
		}
		if (ParsreTools.pasrsJsonStr(result).size() == 0 && !isLosdMore) {
			adapter = new AllHouseAdapter(context,list,0);
			homeview1.setAdapter(adapter);
		} else {
			adapter = new AllHouseAdapter(context,list);
			homeview1.setAdapter(adapter);
		}
		if (isLosdMore) {
			homeview1.setSelection(position);
		} else {
			if (homeview7.isShown()) {
				homeview1.setSelectionFromTop(2, SetDrawableUtli.dip2px(context, 110));
			}
		}
		adapter.startViewPage();
		// In the loaded adapter, filter taps 1 to 4 scroll the filters into view and open the
		// matching dialog directly.
		adapter.setOnChooseClickListener(new AllHouseAdapter.OnChooseClickListener() {

			@Override
			public void choose(int position) {
				switch (position) {
				case 1:
					itemChoose("区域选择");
					showChooseDialog(homeview8, staticList1, 1);
					break;
				case 2:
					itemChoose("类型选择");
					showChooseDialog(homeview9, staticList2, 2);
					break;
				case 3:
					itemChoose("价格选择");
					showChooseDialog(homeview10, staticList3, 3);
					break;
				case 4:
					itemChoose("状态选择");
					showChooseDialog(homeview11, staticList4, 4);
					break;
				}
			}
		});
	}

	private void getCityDateFromServer() {
		// Clears every table and puts "不限" back at index 0 of each, so index 0 is valid even
		// before the response arrives.
		cityList.clear();
		quyuList.clear();
		jiageList.clear();
		staticList1.clear();
		staticList2.clear();
		staticList3.clear();
		staticList4.clear();
		staticList1.add("不限");
		staticList2.add("不限");
		staticList3.add("不限");
		staticList4.add("不限");
		loading.show();
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, "http://api.houses.example/apilist", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				// Makes index 1 of the status list exist when the filter tables could not be
				// loaded, and sets every filter back to its default, because the lists now hold
				// only those entries. The house request below can then read every chooseIndex.
				staticList4.add("在售");
				chooseIndex1 = 0;
				chooseIndex2 = 0;
				chooseIndex3 = 0;
				chooseIndex4 = 1;
				getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2),
						staticList3.get(chooseIndex3), staticList4.get(chooseIndex4), false);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				try {
					JSONArray arr = new JSONArray(response.result);
					// 类型表和状态表取第一条数据
					if (arr.length() != 0) {
						JSONObject temp = (JSONObject) arr.get(0);
						// Type and status tables come only from the first array element; each
						// comma-separated piece is trimmed.
						staticList2.addAll(getCutData(temp.getString("field_leixingbiao").split(",")));
						staticList4.addAll(getCutData(temp.getString("field_zhuangtaibiao").split(",")));
					}
					for (int i = 0; i < arr.length(); i++) {
						JSONObject temp = (JSONObject) arr.get(i);
						cityList.add(temp.getString("title"));
						quyuList.add(temp.getString("field_quyubiao"));
						jiageList.add(temp.getString("field_jiagebiao"));
					}
					for (int i = 0; i < cityList.size(); i++) {// 当前城市的区域表和价格表
						// Region and price come from every entry whose title equals chooseCity;
						// with no match, only "不限" remains.
						if (cityList.get(i).equals(chooseCity)) {
							staticList1.addAll(getCutData(quyuList.get(i).split(",")));
							staticList3.addAll(getCutData(jiageList.get(i).split(",")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With an empty array or unparsable JSON, staticList4 holds only "不限" and get(1)
				// throws, as does any chosen filter past the end of its list. The catch appends
				// "在售", sets every filter back to its default and retries, so the default status
				// index 1 resolves.
				try {
					getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2),
							staticList3.get(chooseIndex3), staticList4.get(chooseIndex4), false);
				} catch (Exception e) {
					staticList4.add("在售");
					chooseIndex1 = 0;
					chooseIndex2 = 0;
					chooseIndex3 = 0;
					chooseIndex4 = 1;
					getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2),
							staticList3.get(chooseIndex3), staticList4.get(chooseIndex4), false);
				}
			}

		});
	}

	/**
	 * Only region and price depend on the city, so type and status keep their entries while all
	 * indices go back to their defaults. A city missing from cityList leaves just "不限".
	 */
	public void setCity(String city) {
		homeview4.setText(city);
		chooseCity = city;
		chooseIndex1 = 0;
		chooseIndex2 = 0;
		chooseIndex3 = 0;
		chooseIndex4 = 1;
		staticList1.clear();
		staticList3.clear();
		staticList1.add("不限");
		staticList3.add("不限");
		// If quyuList or jiageList is shorter than cityList, the exception is ignored and the
		// tables keep what was added so far.
		try {
			for (int i = 0; i < cityList.size(); i++) {// 当前城市的区域表和价格表
				if (cityList.get(i).equals(chooseCity)) {
					staticList1.addAll(getCutData(quyuList.get(i).split(",")));
					staticList3.addAll(getCutData(jiageList.get(i).split(",")));
				}
			}
		} catch (Exception e) {

		}
		// Needs staticList4 to hold at least two entries, because chooseIndex4 was just set to 1.
		getDateFromServer(chooseCity, staticList1.get(chooseIndex1), staticList2.get(chooseIndex2), staticList3
				.get(chooseIndex3), staticList4.get(chooseIndex4), false);
	}

	// 获取截取后的数据
	public ArrayList<String> getCutData(String[] strings) {
		// Splits nothing itself; it trims each given piece and keeps empty ones, so " a, b ,c"
		// split on commas gives "a", "b", "c".
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			list.add(strings[i].trim());
		}
		return list;
	}

	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* matches every run of whitespace, including tabs and line breaks, so "a b\n"
			// becomes "ab"; a null input yields "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
