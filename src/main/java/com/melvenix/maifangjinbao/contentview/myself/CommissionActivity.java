/*
 * Commission summary screen. initView starts getDateFromServer at once, which posts the stored
 * user id with paystate 2, sums commission2 over the returned Transactions and shows the total in
 * commission1_5. The two summary rows both open CommissionActivity2, passing a title extra that
 * the second screen compares verbatim to pick its mode, so the strings here must match the one
 * checked there.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 
 * @Description: 佣金界面
 * @ClassName:CommissionActivity 
 */
public class CommissionActivity extends SwipeBackActivity implements View.OnClickListener{	
	private Context context = this;
	private RelativeLayout commission1_1;  //返回按钮
	private RelativeLayout commission1_2;  //含税待结
	private TextView commission1_3;  
	private RelativeLayout commission1_4;  //已结佣金
	private TextView commission1_5;  
	private Dialog loading;
	/**
	 * Starts empty and is replaced with the parsed list on each successful reply.
	 */
	public ArrayList<Transactions>  OrderAndConList = new ArrayList<Transactions>();  //订单列表
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_commission);
		initView();
	}

	private void initView() {
		// Must exist before getDateFromServer runs, which is why it is created first in initView.
		loading = DialogUtlis.setLoadingDialog2(context,R.style.MyDialog3);
		commission1_1 = (RelativeLayout) findViewById(R.id.commission1_1);
		commission1_2 = (RelativeLayout) findViewById(R.id.commission1_2);
		commission1_3 = (TextView) findViewById(R.id.commission1_3);
		commission1_4 = (RelativeLayout) findViewById(R.id.commission1_4);
		commission1_5 = (TextView) findViewById(R.id.commission1_5);
		commission1_1.setOnClickListener(this);
		commission1_2.setOnClickListener(this);
		commission1_4.setOnClickListener(this);
		getDateFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commission1_1:
			finish();
			break;
			
		case R.id.commission1_2:  //含税待结
			Intent pending = new Intent(context,CommissionActivity2.class);
			// This exact title makes CommissionActivity2 show commission2_6 and build its adapter
			// with isOver false.
			pending.putExtra("title", "含税待结佣金");
			startActivity(pending);
			break;
			
		case R.id.commission1_4:  //已结佣金
			Intent settled = new Intent(context,CommissionActivity2.class);
			// Any other title gives the settled labels there.
			settled.putExtra("title", "已结佣金");
			startActivity(settled);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取订单数据1
	 */
	protected void getDateFromServer() {
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Falls back to -1 when no user id is stored; the request is still sent.
		params.addBodyParameter("user_id", PrefUtils.getInt(context, "user_id", -1) + "");
		params.addBodyParameter("paystate", "2");
		utils.send(HttpRequest.HttpMethod.POST, "http://app.house-service.example:8080/newHouse/servlet/FindCommission", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
			}
				
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				// The server replies with the literal text null when there are no orders, shown as
				// a total of 0.
				if(response.result.equals("null")){
					commission1_5.setText("0");
				}else{
					try {
						Gson gson = new Gson();
						InfoList infoList = gson.fromJson(response.result, InfoList.class);
						OrderAndConList = infoList.OrderAndConList;
						int commission = 0;
						for(int i=0;i<OrderAndConList.size();i++){
							// commission2 must be an integer string; for "1200" and "800" the
							// total is 2000. A decimal or empty value throws NumberFormatException
							// and the catch below shows the raw reply instead, leaving the
							// previous text in place; an int sum past Integer.MAX_VALUE wraps
							// around.
							commission += Integer.parseInt(OrderAndConList.get(i).commission2);
						}
						commission1_5.setText(commission+"");
					} catch (Exception e2) {
						Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
					}
				}	
			}
		});
	}
}
