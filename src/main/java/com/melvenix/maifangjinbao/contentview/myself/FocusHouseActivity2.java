/*
 * Lets the user pick at most three focus buildings from two checkable lists: names saved in
 * preferences under "housename" (all preselected) and names fetched from a GET endpoint, plus the
 * non-empty rows of a one-row list fed to a second adapter. Each checkable list keeps its
 * selections as position indices in its own ArrayList, which its FocusHouseAdapter reads and
 * redraws after every change. A name returned by the search screen is moved to the top of the
 * fetched list and selected. The save button joins the picks with "$" and, after confirmation,
 * either hands them back as a result or posts them and stores the server's reply in preferences.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的专区-楼盘设置
 */
public class FocusHouseActivity2 extends SwipeBackActivity implements View.OnClickListener {
	private Context context = this;
	private RelativeLayout focusHouse1;
	private Button focusHouse2;
	private LinearLayout focusHouse3, focusHouse4;
	private UnMoveListView focusHouse5, focusHouse6;
	private CustomRelativeLayout2 focusHouse7;
	private LinearLayout focusHouse8, focusHouse9;
	private ListView focusHouse10;
	private RadioButton focusHouse11, focusHouse12;

	/**
	 * Names read from the saved "housename" preference and shown in focusHouse5.
	 */
	private ArrayList<String> foucsHouseList1 = new ArrayList<String>();
	/**
	 * Names fetched from the server and shown in focusHouse6; the search-result path reorders it.
	 */
	private ArrayList<String> foucsHouseList2 = new ArrayList<String>();

	/**
	 * Selected positions in foucsHouseList2; the same object is handed to adapter, so edits here
	 * are what it reads.
	 */
	private ArrayList<Integer> chooseIndex = new ArrayList<Integer>();
	/**
	 * Selected positions in foucsHouseList1, shared with adapter3 in the same way.
	 */
	private ArrayList<Integer> chooseIndex2 = new ArrayList<Integer>();

	private FocusHouseAdapter adapter, adapter3;
	private FocusHouseAdapter2 adapter2;

	/**
	 * Rows for adapter2; it starts with one empty string, and only its non-empty entries are added
	 * to the saved string.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * When true, the save button returns the joined names to the caller instead of posting them.
	 */
	private boolean isFromMyMsg = false;

	private String selectedHouses = "";

	private Dialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_focus_house2);
		initVIew();

	}

	private void initVIew() {
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog2);
		isFromMyMsg = getIntent().getBooleanExtra("isFromMyMsg", false);
		focusHouse1 = (RelativeLayout) findViewById(R.id.focusHouse1);
		focusHouse2 = (Button) findViewById(R.id.focusHouse2);
		focusHouse3 = (LinearLayout) findViewById(R.id.focusHouse3);
		focusHouse4 = (LinearLayout) findViewById(R.id.focusHouse4);
		focusHouse5 = (UnMoveListView) findViewById(R.id.focusHouse5);
		focusHouse6 = (UnMoveListView) findViewById(R.id.focusHouse6);
		focusHouse7 = (CustomRelativeLayout2) findViewById(R.id.focusHouse7);
		focusHouse8 = (LinearLayout) findViewById(R.id.focusHouse8);
		focusHouse9 = (LinearLayout) findViewById(R.id.focusHouse9);
		focusHouse10 = (ListView) findViewById(R.id.focusHouse10);
		focusHouse11 = (RadioButton) findViewById(R.id.focusHouse11);
		focusHouse12 = (RadioButton) findViewById(R.id.focusHouse12);
		focusHouse1.setOnClickListener(this);
		focusHouse2.setOnClickListener(this);
		focusHouse3.setOnClickListener(this);
		// focusHouse8 starts hidden, so the focusHouse9 section shows until focusHouse12 is
		// checked.
		focusHouse8.setVisibility(View.GONE);
		// One empty row gives adapter2 something to show; empty entries are skipped on save.
		list.add("");
		adapter2 = new FocusHouseAdapter2(context, list);
		focusHouse10.setAdapter(adapter2);

		// The two radio buttons switch which of focusHouse8 and focusHouse9 is visible; only the
		// checked=true call acts, so the unchecking call changes nothing.
		focusHouse11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					focusHouse8.setVisibility(View.GONE);
					focusHouse9.setVisibility(View.VISIBLE);
				}
			}
		});
		focusHouse12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					focusHouse8.setVisibility(View.VISIBLE);
					focusHouse9.setVisibility(View.GONE);
				}
			}
		});

		String focuseHouses = PrefUtils.getString(context, "housename", "");
		// "未填写" is what the save path posts for no selection, so it and the empty string both mean
		// nothing saved; "[$]" is a character class because a bare "$" is the regex end anchor.
		// For example, "A$B" gives [A, B].
		if (!focuseHouses.equals("未填写") && !focuseHouses.equals("")) {
			for (int i = 0; i < focuseHouses.split("[$]").length; i++) {
				foucsHouseList1.add(focuseHouses.split("[$]")[i]);
			}
		}

		if (foucsHouseList1.size() != 0) {
			focusHouse4.setVisibility(View.VISIBLE);
		}

		// Every saved name starts selected.
		for (int i = 0; i < foucsHouseList1.size(); i++) {
			chooseIndex2.add(i);
		}

		adapter3 = new FocusHouseAdapter(context, foucsHouseList1, chooseIndex2);
		focusHouse5.setAdapter(adapter3);

		// 请求"更多房源"网络数据
		getDateFromServer();

		// 设置"刷新按钮"的接口
		focusHouse7.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				getDateFromServer();
			}
		});

		// Tapping a saved name toggles its index in chooseIndex2, but the limit counts both lists:
		// with three or more selected in total a tap can only deselect, and a tap on an unselected
		// row shows the limit toast. For example, with chooseIndex=[1] and chooseIndex2=[0,2],
		// tapping 2 removes it and tapping 1 is refused.
		focusHouse5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chooseIndex.size() + chooseIndex2.size() != 0) {
					if (chooseIndex.size() + chooseIndex2.size() > 2) {
						ArrayList<Integer> list = new ArrayList<Integer>();
						boolean isAdd = true;
						// A copy is iterated so that removing from chooseIndex2 does not disturb
						// the loop; remove(int) drops the element at index i, not the value i.
						list.addAll(chooseIndex2);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) == position) {
								chooseIndex2.remove(i);
								System.out.println("删除选择");
								isAdd = false;
							}
						}
						if (isAdd)
							Toast.makeText(context, "最多选择3个专注楼盘", Toast.LENGTH_SHORT).show();

					} else {
						ArrayList<Integer> list = new ArrayList<Integer>();
						boolean isAdd = true;
						list.addAll(chooseIndex2);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) == position) {
								chooseIndex2.remove(i);
								isAdd = false;
							}
						}
						if (isAdd)
							chooseIndex2.add(position);
					}
				} else {
					chooseIndex2.add(position);
				}

				adapter3.addChangeChoose(chooseIndex2);
			}
		});

		// This applies the same toggle and limit as focusHouse5 to chooseIndex and the fetched
		// list; adapter exists once the fetch succeeds, and before that focusHouse6 has no rows to
		// tap.
		focusHouse6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chooseIndex.size() + chooseIndex2.size() != 0) {
					if (chooseIndex.size() + chooseIndex2.size() > 2) {
						ArrayList<Integer> list = new ArrayList<Integer>();
						boolean isAdd = true;
						list.addAll(chooseIndex);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) == position) {
								chooseIndex.remove(i);
								System.out.println("删除选择");
								isAdd = false;
							}
						}
						if (isAdd)
							Toast.makeText(context, "最多选择3个专注楼盘", Toast.LENGTH_SHORT).show();

					} else {
						ArrayList<Integer> list = new ArrayList<Integer>();
						boolean isAdd = true;
						list.addAll(chooseIndex);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) == position) {
								chooseIndex.remove(i);
								isAdd = false;
							}
						}
						if (isAdd)
							chooseIndex.add(position);
					}
				} else {
					chooseIndex.add(position);
				}

				adapter.addChangeChoose(chooseIndex);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.focusHouse1:
			finish();
			break;
		case R.id.focusHouse2:
			// The string is reset so that each tap of the save button rebuilds it from scratch.
			selectedHouses = "";
			ArrayList<String> etList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).equals("")) {
					etList.add(list.get(i));
				}
			}
			// The limit here also counts non-empty typed rows, which the tap handlers do not
			// check.
			if (chooseIndex.size() + etList.size() + chooseIndex2.size() > 3) {
				Toast.makeText(context, "最多选择三个专注楼盘，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}

			// Order is fetched picks, then saved picks, then typed rows. Each name gets a trailing
			// "$" unless it is the last of all three groups, which each loop detects by checking
			// that the later groups are empty. For example, chooseIndex=[2] over [A,B,C] and
			// chooseIndex2=[0] over [D] with no typed rows gives "C$" then "D", so "C$D".
			for (int i = 0; i < chooseIndex.size(); i++) {
				if (etList.size() == 0 && chooseIndex2.size() == 0) {
					if (i == chooseIndex.size() - 1) {
						selectedHouses = selectedHouses + foucsHouseList2.get(chooseIndex.get(i));
					} else {
						selectedHouses = selectedHouses + foucsHouseList2.get(chooseIndex.get(i)) + "$";
					}
				} else {
					selectedHouses = selectedHouses + foucsHouseList2.get(chooseIndex.get(i)) + "$";
				}
			}
			for (int i = 0; i < chooseIndex2.size(); i++) {
				if (etList.size() == 0) {
					if (i == chooseIndex2.size() - 1) {
						selectedHouses = selectedHouses + foucsHouseList1.get(chooseIndex2.get(i));
					} else {
						selectedHouses = selectedHouses + foucsHouseList1.get(chooseIndex2.get(i)) + "$";
					}
				} else {
					selectedHouses = selectedHouses + foucsHouseList1.get(chooseIndex2.get(i)) + "$";
				}
			}

			for (int i = 0; i < etList.size(); i++) {
				if (i == etList.size() - 1) {
					selectedHouses = selectedHouses + etList.get(i);
				} else {
					selectedHouses = selectedHouses + etList.get(i) + "$";
				}
			}

			final CustomDialog customDialog = new CustomDialog(context, R.style.MyDialog2, "温馨提示", "确定修改专注楼盘", "确定");
			customDialog.show();

			customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
				@Override
				public void save() {
					customDialog.dismiss();
					// A caller that set isFromMyMsg receives the joined names under
					// "focuseHouses", possibly empty; otherwise an empty selection is posted as
					// "未填写", which initVIew reads back as none.
					if (isFromMyMsg) {
						Intent i = new Intent(context, MyMessageActivity.class);
						i.putExtra("focuseHouses", selectedHouses);
						setResult(RESULT_OK, i);
						finish();
					} else {
						if (selectedHouses.equals(""))
							selectedHouses = "未填写";
						getDateFromServer2(selectedHouses);
					}
				}
			});
			break;
		case R.id.focusHouse3:
			// The search screen is given the fetched names; with none there is nothing to search,
			// so it is not opened.
			if (foucsHouseList2.size() == 0) {
				Toast.makeText(context, "该区域暂无可选楼盘，请选择其他区域", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(context, FocusSearchActivity.class);
			i.putStringArrayListExtra("houseList", foucsHouseList2);
			// Request code 1 is what onActivityResult matches.
			startActivityForResult(i, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A name picked on the search screen is moved to the front of foucsHouseList2 and
		// selected, and the indices in chooseIndex are remapped to the new order.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			String house = data.getStringExtra("house");

			// Only the two checkable lists count here, and the check runs before the match, so at
			// three selections even an already-selected name is refused.
			if (chooseIndex.size() + chooseIndex2.size() != 3) {
				int equalBeforeNum = 0;
				for (int i = 0; i < foucsHouseList2.size(); i++) {
					if (foucsHouseList2.get(i).equals(house)) {
						int selectedIndex = i;
						house = foucsHouseList2.get(i);
						foucsHouseList2.remove(i);

						// 排序问题及处理
						for (int j = 0; j < chooseIndex.size(); j++) {
							// Removing row i and inserting at 0 moves only the rows before i down
							// by one, while rows after i end where they were. For example, with
							// [A,B,C,D], chooseIndex=[0,3] and C picked, 0 becomes 1, 3 stays and
							// 0 is added; after C is inserted the list is [C,A,B,D] with A, D and
							// C selected.
							if (chooseIndex.get(j) < i) {
								// 排在其前的序号后移一位
								chooseIndex.set(j, chooseIndex.get(j) + 1);
							} else if (chooseIndex.get(j) == i) {
								// 原先已被选择
								chooseIndex.set(j, 0);
								// If the picked name was already selected, its index becomes 0 and
								// both equalBeforeNum checks count it, so nothing is appended
								// below.
								selectedIndex = 0;
								equalBeforeNum++;
							}
							if (chooseIndex.get(j) == 0) {
								equalBeforeNum++;
							}
						}

						System.out.println(selectedIndex + ":" + equalBeforeNum);
						// A new 0 is appended unless the picked row was already selected; when i
						// is 0 and unselected, selectedIndex is also 0 but equalBeforeNum stays 0,
						// so 0 is still added.
						if (chooseIndex.size() == 0) {
							chooseIndex.add(0);
						} else {
							// 已选中项移到首位时不重复添加
							if (selectedIndex != 0 || equalBeforeNum == 0) {
								chooseIndex.add(0);
							}
						}
					}
				}
				foucsHouseList2.add(0, house);
				// adapter was created by the fetch, which must have returned names for the search
				// screen to open.
				adapter.addChangeChoose(chooseIndex);
			} else {
				Toast.makeText(context, "最多选择3个楼盘，请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 更多楼盘
	 */
	private void getDateFromServer() {
		// The refresh layout is hidden while a request runs and shown only on failure, where its
		// refresh callback calls this method again.
		focusHouse7.setVisibility(View.GONE);
		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.GET, "http://api.house.example/services/views", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				focusHouse7.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				JSONObject temp;
				try {
					// Titles are appended rather than replacing the list; if parsing fails
					// partway, titles read before the error are kept.
					JSONArray arr = new JSONArray(response.result);
					for (int i = 0; i < arr.length(); i++) {
						temp = (JSONObject) arr.get(i);
						foucsHouseList2.add(temp.getString("title"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Each success binds a new adapter to the same chooseIndex, so earlier selections
				// still apply to the rows.
				adapter = new FocusHouseAdapter(context, foucsHouseList2, chooseIndex);
				focusHouse6.setAdapter(adapter);

				if (foucsHouseList2.size() == 0) {
					Toast.makeText(context, "该区域暂无可选楼盘，请选择其他区域", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

	/**
	 * 修改专注楼盘
	 */
	private void getDateFromServer2(String housename) {
		loading.show();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// aid is the stored user id as text, or "-1" if none is stored.
		params.addBodyParameter("aid", PrefUtils.getInt(context, "user_id", -1) + "");
		params.addBodyParameter("housename", housename);

		utils.send(HttpRequest.HttpMethod.POST, "http://app.house.example/NewHouseJinBao/agent/updateAgent.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				// The loading dialog is dismissed on both outcomes.
				loading.dismiss();
				Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				System.out.println(response.result);
				try {
					Gson gson = new Gson();
					// The Agent parsed from the reply supplies the housename stored under the key
					// initVIew reads; any exception while parsing or reading it shows the raw
					// reply instead and keeps the screen open.
					Agent agent = gson.fromJson(response.result, Agent.class);
					PrefUtils.setString(context, "housename", agent.getHousename());
					finish();
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(context, "修改失败" + response.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
