/*
 * Shows the follow-up log of one customer. initView reads the Serializable "customer" extra and
 * posts its id to the server. The reply is split on ";" and each piece becomes one row of a simple
 * ArrayAdapter list; a failed request is only printed, and the list stays empty.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

public class MyCustFollowActivity extends SwipeBackActivity {
	private Context context = this;
	private RelativeLayout custFollowReturn;
	private ListView custFollowList;
	private Customer customer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_cust_follow);
		initView();
	}

	private void initView() {
		customer = (Customer) getIntent().getSerializableExtra("customer");
		custFollowList = (ListView) this.findViewById(R.id.custFollowList);
		custFollowReturn = (RelativeLayout) this.findViewById(R.id.custFollowReturn);
		// The request is asynchronous; the list fills in later, in onSuccess.
		getDateFromServer(customer.getId());
		custFollowReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void getDateFromServer(int cusId) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId+"");
		utils.send(HttpRequest.HttpMethod.POST, "http://server.example/NewHouseJinBao/customerinfo/findLogByCusId.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				System.out.println("客户跟进网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				System.out.println(response.result);
				// One row per piece: a reply "a;b" gives two rows, "a" and "b".
				String[] content = response.result.split(";");
				custFollowList.setAdapter(new ArrayAdapter<String>(context, R.layout.item2, R.id.item_tv2, content));
			}
		});
	}
}
