/*
 * Shows the user's customer orders in two tabs with a filter for payment state. Tab manage2 posts
 * the user id and paystate to one endpoint. Tab manage3 first fetches an id payload by user id,
 * then posts that payload with the state to a second endpoint. Both paths end in parseDate or
 * parseDate2, which sort the results into orderList, bind a new CustMsgAdapter to manage11 and
 * toggle the empty hint manage12. The field state holds the current filter and is shared by every
 * request, and orderList is what row clicks read. Failed requests show manage15, and its refresh
 * repeats the request for the current tab.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.contentview.home.SubmitTransitionActivity;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.domain.Transactions;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;

import java.util.ArrayList;

//客户管理界面
public class CustManageActivity extends SwipeBackActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private Context context;
	private Dialog loading;
	private RelativeLayout manage1;// 返回page
	private RadioGroup manage9;// 客户圈、客户群
	private RadioGroup manage10;// 详细客户分类
	private ListView manage11;// 客户详情
	private RelativeLayout manage12;// 没有客户提示
	private Button manage13;// 报备
	private RelativeLayout manage14;// 查询
	private RadioButton manage2;// 我的客户
	private RadioButton manage3;// 我报备的客户
	private CustomRelativeLayout2 manage15;//自定义网络错误
	
	/**
	 * This is the filter code sent with each request. onCheckedChanged rewrites it from manage10,
	 * and getDateFromServer2 reads it when its response arrives, not when the request is sent.
	 */
	private String state="5";//初始化全部客户

	private Transactions t;
	/**
	 * orderList is replaced or appended to by the parse methods and read by row clicks. It must
	 * hold the rows the current adapter shows, or clicked positions would point at the wrong
	 * order.
	 */
	private ArrayList<Transactions> orderList=new ArrayList<Transactions>();

	private CustMsgAdapter custMsgAdapter;//我的客户适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//修改状态栏颜色
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		//XML视图
		setContentView(R.layout.activity_cust_manage);
		//全局context
		context = this;
		// A single dialog instance is shown for each request and dismissed in each callback that
		// ends a request.
		loading = DialogUtlis.setLoadingDialog(context, R.style.MyDialog3);
		init();
	}

	//初始化界面
	private void init() {
		//找到控件
		manage1 = (RelativeLayout) findViewById(R.id.manage1);
		manage12 = (RelativeLayout) findViewById(R.id.manage12);
		manage14 = (RelativeLayout) findViewById(R.id.manage14);
		manage9 = (RadioGroup) findViewById(R.id.manage9);
		manage10 = (RadioGroup) findViewById(R.id.manage10);
		manage11 = (ListView) findViewById(R.id.manage11);
		manage13 = (Button) findViewById(R.id.manage13);
		manage15 = (CustomRelativeLayout2) findViewById(R.id.manage15);
		
		manage2 = (RadioButton) findViewById(R.id.manage2);
		manage3 = (RadioButton) findViewById(R.id.manage3);
		
		// The default filter is checked before the listeners are attached below, so it does not
		// fire a request. The first load comes from onResume instead.
		manage10.check(R.id.manage4);//默认全部

		//监听
		manage1.setOnClickListener(this);
		manage13.setOnClickListener(this);
		manage14.setOnClickListener(this);
		
		manage9.setOnCheckedChangeListener(this);
		manage10.setOnCheckedChangeListener(this);
		//条目点击
		manage11.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context,CustMsgActivity.class);
				Bundle b = new Bundle();
				// The row's Transactions is passed as a Serializable extra. The isMyCustomer flag
				// is set only if one of the two tabs is checked; otherwise the extra is absent.
				b.putSerializable("transactions",orderList.get(position));
				i.putExtras(b);
				if (manage2.isChecked()) {
					i.putExtra("isMyCustomer", true);
				} else if (manage3.isChecked()) {
					i.putExtra("isMyCustomer", false);
				}
				startActivity(i);
			}
		});

		//刷新界面
		manage15.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				// Any state other than manage3 being checked, including neither tab checked, falls
				// back to the manage2 request with the current state.
				if (manage3.isChecked()) {
					getDateFromServer2();
				} else {
					getDateFromServer(state);
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		//刷新数据
		if (manage2.isChecked()) {		//我的客户
			getDateFromServer(state);
		} else if (manage3.isChecked()) {		//我报备的客户
			getDateFromServer2();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage1:		//返回
			finish();
			break;
		case R.id.manage14:		//查询
			startActivity(new Intent(context,CustSearchActivity.class));//跳转至客户查询
			break;
		case R.id.manage13:		//增加按钮
			startActivity(new Intent(context,SubmitTransitionActivity.class));//跳转至客户报备
			break;
		default:
			break;
		}
	}

	//设置监听
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.manage9:
			switch (checkedId) {
			case R.id.manage2:		//我的客户
				getDateFromServer(state);
				break;
			case R.id.manage3:		//我报备的客户
				getDateFromServer2();
				break;
			default:
				break;
			}
			break;
		// Each filter radio button maps to one code in state. The list then reloads for whichever
		// tab is checked, so a filter change updates the visible tab straight away.
		case R.id.manage10:
			switch (checkedId) {
			case R.id.manage4:
				state = "5"; //全部客户
				break;
			case R.id.manage5:
				state = "0";//未收
				break;
			case R.id.manage6:
				state = "1";//已收
				break;
			case R.id.manage7:
				state = "2";//退款
				break;
			case R.id.manage8:
				state = "3";//已认
				break;
			default:
				break;
			}
			if (manage2.isChecked()) {
				getDateFromServer(state);//我的客户
			}
			if (manage3.isChecked()) {
				getDateFromServer2();//我报备的客户
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The hint is shown only for an empty list. Any count of one or more hides it.
	 */
	public void isshowReport(ArrayList<Transactions> orderList) {
		if (orderList.size()==0) {//没有客户时提示
			manage12.setVisibility(View.VISIBLE);
		} else {//客户数不为零时
			manage12.setVisibility(View.GONE);
		}
	}

	private void getDateFromServer(final String paystate) {
		manage15.setVisibility(View.GONE);
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The stored id is sent offset by 1000000. If no id is stored, the default -1 becomes
		// "999999". getDateFromServer2 sends the id without this offset.
		String userid = String.valueOf(PrefUtils.getInt(context, "user_id", -1) + 1000000);
		params.addBodyParameter("user_id", userid);//用户ID
		params.addBodyParameter("paystate", paystate);//支付状态
		String url="http://orders.example:8080/newHouse/servlet/FindOrderByUserIdServlet";
		utils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				// Before the first successful parse custMsgAdapter is still null. The catch
				// absorbs the resulting exception, so a failure on the first load only shows the
				// error view.
				try {
					orderList.clear();
					custMsgAdapter.notifyDataSetChanged();
				} catch (Exception e1) {
					//没有适配器崩溃
				}
				manage15.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				parseDate(response.result, paystate);
			}
		});
	}

	private void getDateFromServer2() {
		manage15.setVisibility(View.GONE);
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String userid = String.valueOf(PrefUtils.getInt(context, "user_id", -1));
		params.addBodyParameter("id", userid);
		String url="http://customers.example/NewHouseJinBao/customer/findOrderById.action";
		utils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				try {
					orderList.clear();
					custMsgAdapter.notifyDataSetChanged();
				} catch (Exception e1) {
				}
				manage15.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// A body of exactly "false" is treated as no customers: the adapter is removed and
				// the empty hint shown. Any other body is forwarded unparsed as the json parameter
				// of the second request. The loading dialog stays up in that case.
				if (response.result.equals("false")) {
					loading.dismiss();
					manage11.setAdapter(null);
					manage12.setVisibility(View.VISIBLE);
				} else {
					getDateFromServer3(response.result, state);		//获取json进行转换
				}
			}
		});
	}

	/**
	 * This is the second step of the manage3 path. It resends the payload from getDateFromServer2
	 * together with a state. parseDate2 can call it again with "4", which is why it takes the
	 * payload as an argument.
	 */
	private void getDateFromServer3(final String json, final String paystate) {
		manage15.setVisibility(View.GONE);
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", json);//json用户ID
		params.addBodyParameter("state", paystate);//支付状态
		String url="http://orders.example:8080/newHouse/servlet/FindOrderByJsonId";
		utils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				loading.dismiss();
				try {
					orderList.clear();
					custMsgAdapter.notifyDataSetChanged();
				} catch (Exception e1) {
				}
				manage15.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				System.out.println(response.result+"=======================" + paystate);
				parseDate2(json,response.result, paystate);
			}
		});
	}

	protected void parseDate(String result, String state) {
		Gson gson = new Gson();
		try {
			InfoList info = gson.fromJson(result, InfoList.class);
			// For state "0" the result is only stored, and a second request for "4" follows. When
			// that reply arrives, the "4" branch appends to this list, so the screen shows both
			// sets merged. Nothing is bound until then.
			if (state.equals("0")) {
				//数据重组
				orderList = info.getOrderList();
				getDateFromServer("4");
			} else {
				if (state.equals("4")) {
					orderList.addAll(info.getOrderList());
				} else {
					orderList = info.getOrderList();
				}
				t = new Transactions();
				if (state.equals("4")) {
					//支付状态排序
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).paystate.compareTo(orderList.get(j).paystate)>0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
					//下单时间排序
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).paystate.equals(orderList.get(j).paystate) && orderList.get(i).ordertime.compareTo(orderList.get(j).ordertime)<0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
				} else {
					// For any state except "0" and "4", rows are ordered by ordertime descending
					// using the same exchange pattern.
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).ordertime.compareTo(orderList.get(j).ordertime)<0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
				}
				// A new adapter is built on every load. Its third argument is true only when state
				// is "2".
				custMsgAdapter = new CustMsgAdapter(context, orderList, state.equals("2"));
				manage11.setAdapter(custMsgAdapter);
				//判断是否展示报备
				isshowReport(orderList);
			}
		} catch (Exception e) {
			manage15.setVisibility(View.VISIBLE);
		}
	}

	//获取json进行转换
	protected void parseDate2(final String json,String result, String state) {
		Gson gson = new Gson();
		try {
			InfoList info=gson.fromJson(result, InfoList.class);
			if (state.equals("0")) {
				//数据重组
				orderList = info.getOrderList();
				getDateFromServer3(json, "4");
			} else {
				if (state.equals("4")) {
					orderList.addAll(info.getOrderList());
				} else {
					orderList=info.getOrderList();
				}
				t = new Transactions();
				if (state.equals("4")) {
					//支付状态排序
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).paystate.compareTo(orderList.get(j).paystate)>0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
					//下单时间排序
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).paystate.equals(orderList.get(j).paystate) && orderList.get(i).ordertime.compareTo(orderList.get(j).ordertime)<0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
				} else {
					for (int i=0; i<orderList.size(); i++) {
						for (int j=i+1; j<orderList.size(); j++) {
							if (orderList.get(i).ordertime.compareTo(orderList.get(j).ordertime)<0) {
								t = orderList.get(i);
								orderList.set(i, orderList.get(j));
								orderList.set(j, t);
							}
						}
					}
				}
				custMsgAdapter = new CustMsgAdapter(context, orderList, state.equals("2"));
				manage11.setAdapter(custMsgAdapter);
				//判断是否展示报备
				isshowReport(orderList);
			}
		} catch (Exception e) {
			manage15.setVisibility(View.VISIBLE);
		}
	}
	
}
