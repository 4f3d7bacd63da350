/*
 * Lets the user pick a city from the list the server returns. onCreate binds the adapter to items
 * and starts the fetch. onSuccess parses an InfoList, calls the overridable showItems to fill
 * items, then refreshes the adapter, and a tap hands the chosen text to back. MyMessageActivity3
 * reuses this flow by overriding showItems and onItemClick, hence the protected members.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.ChooseCity;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 个人信息-选择城市：从城市、区域表中点选，返回 "city"
 */
public class MyMessageActivity2 extends SwipeBackActivity implements AdapterView.OnItemClickListener {
	protected Context context = this;
	protected TextView myMsg2_2;// 标题
	protected ArrayList<ChooseCity> cList = new ArrayList<ChooseCity>();
	protected ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_message2);
		myMsg2_2 = (TextView) findViewById(R.id.myMsg2_2);
		ListView myMsg2_3 = (ListView) findViewById(R.id.myMsg2_3);
		adapter = new ArrayAdapter<String>(context, R.layout.item4, R.id.tvItem4, items);
		myMsg2_3.setAdapter(adapter);
		myMsg2_3.setOnItemClickListener(this);
		findViewById(R.id.myMsg2_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getDateFromServer();
	}

	private void getDateFromServer() {
		// The request carries no body parameters; the whole city and area table comes back in one
		// reply.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/FindClientWill", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// If the reply cannot be parsed or has no city list, the catch shows the raw
					// reply text as a toast.
					cList = new Gson().fromJson(response.result, InfoList.class).cList;
					showItems();
					// showItems only appends to items, so the adapter must be told afterwards for
					// the list to redraw.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 列出城市
	protected void showItems() {
		for (int i = 0; i < cList.size(); i++) {
			items.add(cList.get(i).getC_city());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The shown text, not an index, is returned.
		back("city", items.get(position));
	}

	/**
	 * Subclasses choose the extra key; the caller reads the value from the result intent under
	 * that key.
	 */
	protected void back(String key, String value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		setResult(RESULT_OK, intent);
		finish();
	}
}
