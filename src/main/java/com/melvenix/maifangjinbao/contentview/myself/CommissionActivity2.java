/*
 * Lists the orders behind one commission total and sums them. The caller's title extra sets the
 * heading, whether commission2_6 is shown, and the isOver flag for Commission2Adapter;
 * getDateFromServer, started from initView, fetches the orders and hands the reply to parseDate,
 * which fills the list and both totals. The same paystate 2 is sent for either title, so the title
 * changes only the labels, not the data.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.domain.Transactions;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

/**
 * 
 * @Description: 佣金的含税待结和已结
 * @ClassName:CommissionActivity2 
 */
public class CommissionActivity2 extends SwipeBackActivity{	
	private Context context = this;
	private RelativeLayout commission2_1;  //返回按钮
	private TextView commission2_2;  
	private TextView commission2_3;  
	private UnMoveListView commission2_4;  //待结/已结列表
	private TextView commission2_5;  
	private TextView commission2_6;  
	private ScrollView commission2_7;
	public ArrayList<Transactions>  OrderAndConList = new ArrayList<Transactions>();  //订单列表
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_commission2);
		initView();
	}

	private void initView() {
		commission2_1 = (RelativeLayout) findViewById(R.id.commission2_1);
		commission2_2 = (TextView) findViewById(R.id.commission2_2);
		commission2_3 = (TextView) findViewById(R.id.commission2_3);
		commission2_5 = (TextView) findViewById(R.id.commission2_5);
		commission2_6 = (TextView) findViewById(R.id.commission2_6);
		commission2_4 = (UnMoveListView) findViewById(R.id.commission2_4);
		commission2_7 = (ScrollView) findViewById(R.id.commission2_7);
		commission2_7.requestChildFocus(commission2_2,null);
		// The activity must be started with a title extra: getStringExtra returns null without
		// one, and the equals call on the next line would then throw.
		commission2_5.setText(getIntent().getStringExtra("title"));
		if(getIntent().getStringExtra("title").equals("含税待结佣金")){
			commission2_6.setVisibility(View.VISIBLE);
		}
		getDateFromServer();
		
		commission2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 获取订单数据
	 */
	protected void getDateFromServer() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", PrefUtils.getInt(context, "user_id", -1) + "");
		params.addBodyParameter("paystate", "2");
		// There is no loading dialog here; the list and totals stay empty until the reply arrives.
		utils.send(HttpRequest.HttpMethod.POST, "http://app.house-service.example:8080/newHouse/servlet/FindCommission", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
			}
				
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				System.out.println(response.result);
				// A literal null body means no orders, and only a toast is shown.
				if(response.result.equals("null")){
					Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
				}else{
					try {
						parseDate(response.result);
					} catch (Exception e2) {
						// Exceptions from parseDate, such as a malformed reply or a non-integer
						// amount, end here and show the raw body.
						Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	protected void parseDate(String result) {
		Gson gson = new Gson();
		InfoList infoList = gson.fromJson(result, InfoList.class);
		// The field is replaced before it is given to the adapter, so both hold the same list.
		OrderAndConList = infoList.OrderAndConList;
		if(getIntent().getStringExtra("title").equals("含税待结佣金")){
			commission2_4.setAdapter(new Commission2Adapter(context,OrderAndConList,false));
		}else{
			commission2_4.setAdapter(new Commission2Adapter(context,OrderAndConList,true));
		}
		int commission = 0;
		int cash = 0;
		// Both amounts are summed as integers: orders with commission2 "500" and "300" and
		// cash_prize2 "100" and "0" show 800元 and 100元.
		for(int i=0;i<OrderAndConList.size();i++){
			commission += Integer.parseInt(OrderAndConList.get(i).commission2);
			cash += Integer.parseInt(OrderAndConList.get(i).cash_prize2);
		}
		commission2_2.setText(commission+"元");
		commission2_3.setText(cash+"元");
	}

}
