/*
 * Shows the signed-in agent's customers, fetched from the server each time the screen resumes.
 * getDateFromServer hides both status layouts, shows the loading dialog and posts the stored
 * user_id as sid. On reply it fills the list with a fresh adapter and may also show the empty
 * layout, or it shows the refresh layout, whose tap repeats the request. An item tap opens
 * MyCustomerMsgActivity with the tapped Customer.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

/**
 * 我的客户：从公客获取的、自己录入的自报客户及同事共享来的客户
 */
public class MyCustomerActivity extends SwipeBackActivity implements View.OnClickListener {
	private Context context = this;
	private RelativeLayout myCustReturn;
	private ListView myCustList;
	private CustomRelativeLayout4 myCustList2;// 无内容
	private CustomRelativeLayout2 myCustList3;// 网络异常，点击刷新
	private Dialog mLoading;
	private CustomerMessageAdapter adapter;
	/**
	 * Replaced wholesale by each successful fetch; the item click handler reads it by position, so
	 * it must be the same list the adapter shows.
	 */
	private ArrayList<Customer> customers = new ArrayList<Customer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_customer);

		mLoading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		myCustReturn = (RelativeLayout) findViewById(R.id.myCustReturn);
		myCustList = (ListView) findViewById(R.id.myCustList);
		myCustList2 = (CustomRelativeLayout4) findViewById(R.id.myCustList2);
		myCustList3 = (CustomRelativeLayout2) findViewById(R.id.myCustList3);

		myCustReturn.setOnClickListener(this);
		myCustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入该客户的合作群
				Intent i = new Intent(context, MyCustomerMsgActivity.class);
				Bundle b = new Bundle();
				// The Customer travels in the Bundle as a Serializable.
				b.putSerializable("customer", customers.get(position));
				i.putExtras(b);
				startActivity(i);
			}
		});
		myCustList3.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				getDateFromServer();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainActivity.onRestart reads this flag to turn off the customer tab reminder.
		PrefUtils2.setBoolean(context, "isRead", true);// 推送来的消息已查看
		// Fetching in onResume refreshes the list each time the user comes back from a customer's
		// screen.
		getDateFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myCustReturn:
			finish();
			break;
		}
	}

	// 获取我的客户列表
	private void getDateFromServer() {
		// Both status layouts are hidden first so an earlier empty or error state does not linger
		// while loading.
		myCustList2.setVisibility(View.GONE);
		myCustList3.setVisibility(View.GONE);
		mLoading.show();
		RequestParams params = new RequestParams();
		// A missing user_id is sent as the string -1.
		params.addBodyParameter("sid", PrefUtils.getInt(context, "user_id", -1) + "");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/findMyCustomerToAPP.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						mLoading.dismiss();
						myCustList3.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mLoading.dismiss();
						try {
							Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
							// A parse error, or a reply without a customer list, falls into the
							// catch below and shows the refresh layout.
							customers = gson.fromJson(response.result, InfoList.class).getCustomerinfoList();
							// An empty list still gets an adapter below, so the list view is
							// cleared while the empty layout shows.
							if (customers.size() == 0) {
								myCustList2.setVisibility(View.VISIBLE);
							}
							adapter = new CustomerMessageAdapter(context, customers);
							myCustList.setAdapter(adapter);
						} catch (Exception e) {
							myCustList3.setVisibility(View.VISIBLE);
						}
					}
				});
	}

}
