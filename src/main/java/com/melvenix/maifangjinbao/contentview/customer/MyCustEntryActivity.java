/*
 * Shows the logged-in user's entered customers one server page at a time, with four filter pickers
 * for city, area, source and follow-up date, plus a page-jump dialog. At startup two lookup
 * requests fill the city and source option lists. Each filter choice stores its index and text,
 * resets paging to page 1, and calls getDateFromServer2, which posts the filters and page number;
 * parseDate2 then either replaces or extends the shown list. Pull-to-refresh, load-more, the retry
 * view, the page jump and onResume all go through that same request. The fields page, initialPage
 * and pageCursor are shared by all these paths to work out which page is visible.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.ChooseCity;
import com.melvenix.maifangjinbao.domain.ClientRes;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;
import com.melvenix.maifangjinbao.view.MonthDateView;
import com.melvenix.maifangjinbao.view.RefreshListView;

import java.util.ArrayList;

@SuppressLint("RtlHardcoded")
public class MyCustEntryActivity extends SwipeBackActivity implements View.OnClickListener {
	private RefreshListView myCustomerList;
	/**
	 * Empty-state view, made visible when a replacing (not load-more) request returns no
	 * customers.
	 */
	private CustomRelativeLayout4 myCustomerList2;
	/**
	 * Retry view, made visible when a replacing request fails or its response cannot be parsed.
	 */
	private CustomRelativeLayout2 myCustomerList3;

	private RelativeLayout myCustomerReturn; // 返回按钮

	/**
	 * Filter headers; each shows the current choice for city, area, source and follow-up date.
	 */
	private CustomRelativeLayout select1, select2, select3, select4;
	private RelativeLayout selectPage;
	/**
	 * Shows "current page/total pages".
	 */
	private TextView selectPage2;

	/**
	 * Rebuilt on every successful parse and stays null until the first one, which is why
	 * getDateFromServer2 wraps its refresh call in a try.
	 */
	private CustomerMessageAdapter2 adapter;
	private CustomerPublicAdapter chooseAdapter;

	private Context context;

	private Dialog mLoading;

	/**
	 * Page number sent with refresh requests; load-more increments it, and scrolling rewrites it
	 * through the adapter's move listener.
	 */
	private int page = 1;// 默认从第一页开始
	/**
	 * Page number of the first row in the list, used with a row position to work out the visible
	 * page.
	 */
	private int initialPage = 1;
	/**
	 * Pages currently appended to the list since the last replacing request; parseDate2 uses it to
	 * scroll to the first row of the newest page.
	 */
	private int pageCursor = 0;// 页数游标

	/**
	 * Index 0 in each picker means no filter and goes with an empty string in the matching field
	 * below.
	 */
	private int citySelect = 0, locationSelect = 0, sourceSelect = 0, timeSelect = 0;// 城市、区域选择了第几个、来源、跟进时间
	private String cityStr = "", locationStr = "", sourceStr = "", timeStr = "";
	/**
	 * City entries from the server; cityList entry i (for i >= 1) comes from cList entry i - 1,
	 * because cityList starts with the extra "全部".
	 */
	private ArrayList<ChooseCity> cList = new ArrayList<ChooseCity>();
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<String> areaList = new ArrayList<String>();
	private ArrayList<String> sources = new ArrayList<String>();
	private ArrayList<String> timeList = new ArrayList<String>();

	/**
	 * All customers currently shown; an index here matches a list row position.
	 */
	ArrayList<Customer> myEntryCustomer = new ArrayList<Customer>();
	ArrayList<Customer> myEntryCustomer2 = new ArrayList<Customer>();// 当前请求返回的一页数据

	private int pageNum = 0;// 总页数
	private int pageNow = 0;// 当前一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_custentry);

		context = this;
		// One loading dialog shared by every request in this screen.
		mLoading = DialogUtlis.setLoadingDialog(context, R.style.MyDialog3);

		initView();
	}

	private void initView() {
		// Argument 0 fetches the city and source options silently, with no spinner and no picker
		// opened afterwards.
		getDateFromServer(0);
		getDateCLientResFromServer(0);
		myCustomerReturn = (RelativeLayout) findViewById(R.id.myCustomerReturn);
		myCustomerList = (RefreshListView) findViewById(R.id.myCustomerList);
		myCustomerList2 = (CustomRelativeLayout4) findViewById(R.id.myCustomerList2);
		myCustomerList3 = (CustomRelativeLayout2) findViewById(R.id.myCustomerList3);
		myCustomerList.setDividerHeight(0);
		myCustomerList.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点击listview
															// item时的背景为透明

		// 选择页
		selectPage = (RelativeLayout) findViewById(R.id.selectPage);
		selectPage2 = (TextView) findViewById(R.id.selectPage2);

		select1 = (CustomRelativeLayout) findViewById(R.id.select1);
		select2 = (CustomRelativeLayout) findViewById(R.id.select2);
		select3 = (CustomRelativeLayout) findViewById(R.id.select3);
		select4 = (CustomRelativeLayout) findViewById(R.id.select4);

		select1.setContent("城市");
		select1.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
		select2.setContent("区域");
		select2.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
		select3.setContent("来源");
		select3.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);
		select4.setContent("跟进");
		select4.setTextViewDrawables(context, 18, 14, R.drawable.list_nor, Gravity.RIGHT);

		myCustomerReturn.setOnClickListener(this); // 返回
		selectPage.setOnClickListener(this);

		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		select3.setOnClickListener(this);
		select4.setOnClickListener(this);
		myCustomerList3.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				// Retries the current page with the current filters.
				getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);
			}
		});

		myCustomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				mLoading.show();

				Intent i = new Intent(context, MyCustEntryActivity2.class);
				Bundle b = new Bundle();

				// The chosen customer is flagged with setCustomerMsgShow(1) before it is
				// serialized into the next screen.
				myEntryCustomer.get(position).setCustomerMsgShow(1);
				b.putSerializable("customer", myEntryCustomer.get(position));
				i.putExtras(b);
				i.putExtra("isModify", true);

				startActivity(i);

				// When this screen resumes, onResume reloads only page `page` from scratch, so the
				// first row then belongs to that page and getPageNum must count from it.
				initialPage = page;// 跳转后重新记录initialPage
				mLoading.dismiss();
			}
		});

		// 下啦刷新 上拉加载更多
		myCustomerList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request; parseDate2 decrements it again if that page
				// comes back empty.
				page++;
				getDateFromServer2(true, page + "", cityStr, locationStr, sourceStr, timeStr);
			}
		});

		// Index 0 clears the date filter; index 1 opens the calendar instead of applying a value.
		timeList.add("不限");
		timeList.add("选择最后跟进日期");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.myCustomerReturn:
			finish();
			break;
		case R.id.select1:
			if (cityList.size() <= 1) {// 第0项“全部”总在
				// The city list holds only "全部" until a lookup has succeeded, so this fetches with
				// a spinner and opens the picker once the data arrives.
				getDateFromServer(1);
			} else {
				showChooseDialog(select1, cityList, 1);
			}

			break;
		case R.id.select2:
			// Areas exist only under a chosen city, and they are taken from cList[citySelect - 1]
			// to skip the "全部" offset; for example citySelect 2 reads cList index 1.
			if (citySelect != 0) {
				areaList.clear();
				areaList.add("全部");// 第0项为不限区域
				for (int i = 0; i < cList.get(citySelect - 1).getAList().size(); i++) {
					areaList.add(cList.get(citySelect - 1).getAList().get(i).getT_town());
				}
				showChooseDialog(select2, areaList, 2);
			} else {
				Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.select3:
			if (sources.size() <= 1) {// 第0项“不限”总在
				getDateCLientResFromServer(1);
			} else {
				showChooseDialog(select3, sources, 3);
			}

			break;
		case R.id.select4:
			showChooseDialog(select4, timeList, 4);
			break;
		case R.id.selectPage:
			// Page-jump dialog; selectPage2 here is a local view that shadows the field.
			final Dialog dialog = new Dialog(context, R.style.MyDialog2);
			View view = View.inflate(context, R.layout.dialog_selcetpage, null);
			ImageButton selectPage1;
			final TextView selectPage2;
			final EditText selectPage3;
			Button selectPage4;
			selectPage1 = (ImageButton) view.findViewById(R.id.selectPage1);
			selectPage2 = (TextView) view.findViewById(R.id.selectPage2);
			selectPage3 = (EditText) view.findViewById(R.id.selectPage3);
			selectPage4 = (Button) view.findViewById(R.id.selectPage4);

			dialog.setContentView(view);
			dialog.show();
			DialogSizeUtli.dialogSize(dialog, 0.8, "width");

			selectPage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			selectPage2.setText(page + "/" + pageNum);

			selectPage4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectPage3.getText().toString().trim().equals("")) {
						Toast.makeText(context, "请输入页码", Toast.LENGTH_SHORT).show();
					} else if (selectPage3.getText().toString().trim().length() > 9
							|| Integer.parseInt(selectPage3.getText().toString().trim()) < 1
							|| Integer.parseInt(selectPage3.getText().toString().trim()) > pageNum) {
						Toast.makeText(context, "页码超出范围", Toast.LENGTH_SHORT).show();
					} else {
						// The list will be rebuilt starting at the target page, so both page and
						// initialPage take that number.
						page = Integer.parseInt(selectPage3.getText().toString().trim());
						pageCursor = 1;
						initialPage = Integer.parseInt(selectPage3.getText().toString().trim());
						getDateFromServer2(false, selectPage3.getText().toString().trim(), cityStr, locationStr,
								sourceStr, timeStr);
						dialog.dismiss();
					}
				}
			});

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start as well as on each return, and replaces the list with the current
		// page and filters.
		getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);
	}

	@SuppressLint("RtlHardcoded")
	public void showChooseDialog(final CustomRelativeLayout customView, final ArrayList<String> list, final int what) {
		// Highlights the header while its picker is open; the dismiss listener below restores the
		// grey triangle.
		customView.setTextViewDrawables(context, 12, 7, R.drawable.red, Gravity.RIGHT);
		customView.setContentColor(Color.parseColor("#DF0E2C"));

		final Dialog chooseDialog = new Dialog(context, R.style.MyDialog3);
		View v = View.inflate(context, R.layout.dialog_chooselist, null);

		ListView chooseList = (ListView) v.findViewById(R.id.dialogChooseList);
		View chooseList2 = v.findViewById(R.id.dialogChooseList2);
		View chooseList3 = v.findViewById(R.id.dialogChooseList3);
		chooseDialog.setContentView(v);
		chooseDialog.show();
		DialogSizeUtli.dialogSize(chooseDialog, 1.0, 1.0);

		// `what` chooses which saved index the adapter marks as selected: 1 city, 2 area, 3
		// source, 4 follow-up date.
		switch (what) {
		case 1:
			chooseAdapter = new CustomerPublicAdapter(context, list, citySelect);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 2:
			chooseAdapter = new CustomerPublicAdapter(context, list, locationSelect);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 3:
			chooseAdapter = new CustomerPublicAdapter(context, list, sourceSelect);
			chooseList.setAdapter(chooseAdapter);
			break;
		case 4:
			chooseAdapter = new CustomerPublicAdapter(context, list, timeSelect);
			chooseList.setAdapter(chooseAdapter);
			break;
		default:
			break;
		}

		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For the date picker, position 0 clears the filter and reloads, while any other
				// position defers the reload to the calendar dialog.
				if (what == 4) {
					if (position == 0) {
						timeSelect = position;
						timeStr = "";
						select4.setContent("不限");
						page = initialPage = 1;
						getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);
					} else {
						showDateDialog();
					}
				} else {
					switch (what) {
					case 1:
						citySelect = position;
						// Areas belong to a city, so changing the city drops any area choice.
						locationSelect = 0;
						locationStr = "";
						if (position == 0) {
							cityStr = "";
						} else {
							cityStr = cityList.get(position);
						}
						select2.setContent("区域");
						select1.setContent(cityList.get(position));

						break;
					case 2:
						locationSelect = position;
						if (position == 0) {
							locationStr = "";
						} else {
							locationStr = areaList.get(position);
						}
						// The header keeps at most two characters plus "..."; for example a
						// four-character area name shows its first two followed by "...".
						select2.setContent(areaList.get(position).length() > 2
								? areaList.get(position).substring(0, 2) + "..." : areaList.get(position));
						break;
					case 3:
						sourceSelect = position;
						if (position == 0) {
							sourceStr = "";
						} else {
							sourceStr = sources.get(position);
						}
						select3.setContent(sources.get(position).length() > 2
								? sources.get(position).substring(0, 2) + "..." : sources.get(position));
						break;
					case 4:
						timeSelect = position;
						break;
					}
					// Any filter change restarts the list at page 1 as its first row.
					page = initialPage = 1;
					getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);
				}
				chooseDialog.dismiss();
			}
		});

		chooseList2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});

		chooseList3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});

		chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				customView.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
				customView.setContentColor(Color.parseColor("#666666"));
			}
		});
	}

	// 自己服务器获取我的客户列表
	private void getDateFromServer2(final boolean isLoadMore, String pageNow, String cityStr, String locationStr,
			String sourceStr, String timeStr) {
		// Debug output; the parameters cityStr to timeStr shadow the fields of the same names, and
		// pageNow shadows the page-count field.
		System.out.println("第几页：" + page + "\t\t" + "城市：" + cityStr + "\t\t区域：" + locationStr + "\t\t来源:" + sourceStr
				+ "\t\t时间：" + timeStr);
		// The empty and retry views are hidden while the request is pending.
		myCustomerList2.setVisibility(View.GONE);
		myCustomerList3.setVisibility(View.GONE);
		mLoading.show();
		// A replacing request drops the shown rows and page count, whereas load-more keeps them so
		// the new page can be appended.
		if (!isLoadMore) {
			myEntryCustomer.clear();
			pageCursor = 0;
		}

		try {
			// Clears the visible rows at once; before the first parse the adapter is null and the
			// exception is swallowed.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// User id from preferences, or -1 if none is stored; empty filter strings send no filter
		// value.
		params.addBodyParameter("id", PrefUtils.getInt(context, "user_id", -1) + "");
		params.addBodyParameter("pageNow", pageNow);
		params.addBodyParameter("city", cityStr);
		params.addBodyParameter("area", locationStr);
		params.addBodyParameter("wanthouse", sourceStr);
		params.addBodyParameter("followtime", timeStr);

		utils.send(HttpRequest.HttpMethod.POST,
				"http://newhouse.example/NewHouseJinBao/customerinfo/findCustomerByIdTOAPP.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						// Stops the pull or load-more indicator in both outcomes.
						myCustomerList.onRefreshComplete(true);

						// A failed replace shows the retry view; a failed load-more keeps the
						// existing rows and only shows a toast.
						if (!isLoadMore) {
							myCustomerList3.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
						mLoading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						myCustomerList.onRefreshComplete(true);
						try {
							// A response that is not a customer list is handled like a network
							// failure; on success parseDate2 dismisses the spinner itself.
							parseDate2(responseInfo.result, isLoadMore);
						} catch (Exception e) {// 返回的不是客户列表
							e.printStackTrace();
							if (!isLoadMore) {
								myCustomerList3.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
							}
							mLoading.dismiss();
						}
					}
				});
	}

	// 自己服务器解析数据
	protected void parseDate2(String result, boolean isLoadMore) {
		myEntryCustomer2.clear();
		// Counts this page as loaded; for a replacing request it goes from 0 to 1.
		pageCursor++;// 页数游标加1
		// 转换时间自己处理
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		InfoList infoList = gson.fromJson(result, InfoList.class);
		// The total and current page numbers from the response overwrite the fields shown in the
		// page indicator.
		pageNum = infoList.getPageNum();
		pageNow = infoList.getPageNow();
		myEntryCustomer2 = infoList.getCustomerinfoCustomerList();

		// An empty load-more page undoes the earlier page++, so the next load-more asks for the
		// same page again.
		if (myEntryCustomer2.size() == 0 && isLoadMore) {
			page--;
			Toast.makeText(context, "没有更多内容！", Toast.LENGTH_SHORT).show();
		} else {
			myEntryCustomer.addAll(myEntryCustomer2);
		}

		// Only an empty replacing response shows the empty view; an empty load-more leaves the
		// list as it was.
		if (myEntryCustomer2.size() == 0 && !isLoadMore) {
			myCustomerList2.setVisibility(View.VISIBLE);
		} else {
			myCustomerList2.setVisibility(View.GONE);
		}

		// A new adapter resets the scroll position, and setSelection below puts it back.
		adapter = new CustomerMessageAdapter2(context, myEntryCustomer, 1);

		myCustomerList.setAdapter(adapter);
		selectPage.setVisibility(View.VISIBLE);
		// This assumes 20 rows per page; after two pages, pageCursor is 2 and row 20, the first of
		// the second page, is selected.
		myCustomerList.setSelection(((pageCursor - 1) * 20));// 数据加载完成后定位到当前页的第一个
		selectPage2.setText(pageNow + "/" + pageNum);
		// As rows scroll, the adapter reports a position and the visible page is recomputed from
		// it.
		adapter.setMoveListener(new CustomerMessageAdapter2.MoveListener() {

			@Override
			public void move(int position) {
				page = getPageNum(initialPage, position);
				selectPage2.setText(page + "/" + pageNum);
			}
		});

		mLoading.dismiss();

	}

	public int getPageNum(int initialPage, int position) {
		// Integer division over 20-row pages: with initialPage 3, positions 0 to 19 give 3, and
		// position 45 gives 45 / 20 + 3 = 5.
		return position / 20 + initialPage;
	}

	private void showDateDialog() {

		final Dialog timeDialog = new Dialog(context, R.style.MyDialog2);
		View v = View.inflate(context, R.layout.activity_date, null);
		ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);
		final TextView tv_date = (TextView) v.findViewById(R.id.date_text);
		TextView tv_today = (TextView) v.findViewById(R.id.tv_today);
		final MonthDateView monthDateView = (MonthDateView) v.findViewById(R.id.monthDateView);
		timeDialog.setContentView(v);
		timeDialog.show();

		// The month view writes its current month label into tv_date, and that label forms the
		// first part of timeStr.
		monthDateView.setTextView(tv_date);

		monthDateView.setDateClick(new MonthDateView.DateClick() {

			@Override
			public void onClickOnDate() {
				page = initialPage = 1;
				// The selected day is zero-padded to two digits, so day 7 becomes "07" after
				// tv_date's text and a dash.
				timeStr = tv_date.getText().toString() + "-"
						+ (monthDateView.getmSelDay() < 10 ? ("0" + monthDateView.getmSelDay())
								: monthDateView.getmSelDay());
				// The header shows the second and third dash-separated parts of timeStr, which
				// requires tv_date's text to contain at least one dash.
				select4.setContent(timeStr.split("-")[1] + "-" + timeStr.split("-")[2]);

				getDateFromServer2(false, page + "", cityStr, locationStr, sourceStr, timeStr);

				timeDialog.dismiss();
			}
		});

		// The arrows and the today button only move the month view; only a date click applies the
		// filter.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onLeftClick();
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
			}
		});
		tv_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.setTodayToView();
			}
		});
	}

	// 获得客户来源
	public void getDateCLientResFromServer(final int showDialog) {
		// A nonzero showDialog means the user tapped the source header: a spinner is shown, a
		// toast appears on failure, and the picker opens on success.
		if (showDialog != 0) {
			mLoading.show();
		}

		// Resetting to the single "不限" entry makes the select3 size check trigger a fetch until
		// this request succeeds.
		sources.clear();
		sources.add("不限");

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindCLientRes", null,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				if (showDialog != 0) {
					mLoading.dismiss();
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				System.out.println("获取客户来源网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed on every success, including the silent startup fetch, where it may be
				// hiding a list request's spinner.
				mLoading.dismiss();
				try {
					Gson gson = new Gson();
					InfoList infoList = gson.fromJson(responseInfo.result, InfoList.class);
					ArrayList<ClientRes> crList2 = infoList.crList;
					sources.subList(1, sources.size()).clear();// 只留第0项，点选时可能已再次请求
					for (int j = 0; j < crList2.size(); j++) {
						sources.add(crList2.get(j).getClientRes());
					}

					if (showDialog != 0) {
						showChooseDialog(select3, sources, 3);
					}

				} catch (Exception e) {
					// If parsing fails, the raw response text is shown as a toast.
					Toast.makeText(context, responseInfo.result, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	public void getDateFromServer(final int showDialog) {
		if (showDialog != 0) {
			mLoading.show();
		}

		// All three lists start empty, and cityList gets its "全部" entry back straight away, so the
		// size check on select1 triggers a fetch until this request succeeds.
		cList.clear();
		cityList.clear();
		areaList.clear();

		cityList.add("全部");

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindClientWill", null,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				if (showDialog != 0) {
					mLoading.dismiss();
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				System.out.println("查找区域网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mLoading.dismiss();
				try {
					Gson gson = new Gson();
					InfoList infoList = gson.fromJson(responseInfo.result, InfoList.class);
					// cList is replaced by the server's list, and cityList is rebuilt with one
					// name per entry after "全部", which keeps the offset of one that the area
					// picker relies on.
					cList = infoList.cList;
					cityList.subList(1, cityList.size()).clear();// 只留第0项，点选时可能已再次请求

					for (int j = 0; j < cList.size(); j++) {
						cityList.add(cList.get(j).getC_city());
					}

					if (showDialog != 0) {
						showChooseDialog(select1, cityList, 1);
					}

				} catch (Exception e) {
					Toast.makeText(context, responseInfo.result, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
