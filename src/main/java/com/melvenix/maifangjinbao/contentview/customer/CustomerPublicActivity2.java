/*
 * Shows the details of one customer passed in through the launching Intent and lets the current
 * staff member claim that customer. initView binds every widget and fills the text fields from the
 * Customer. It also builds the masked phone list through CustomerPublicAdapter2 and hides each
 * action button except custPublic2_17. That button opens a confirmation dialog, and confirming
 * calls getCustomerFromServer with the stored user id and the customer id. The server's plain-text
 * reply decides whether the screen returns RESULT_OK to its caller and closes, or stays open with
 * an error toast.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.GetTimeUtli;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

public class CustomerPublicActivity2 extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout custPublic2_1;
	private UnMoveListView custPublic2_3;
	private TextView custPublic2_2, custPublic2_4, custPublic2_5,
			custPublic2_6, custPublic2_7, custPublic2_8, custPublic2_9,
			custPublic2_10, custPublic2_11, custPublic2_12, custPublic2_13,
			custPublic2_14, custPublic2_15;
	private Button custPublic2_16, custPublic2_17, custPublic2_18,
			custPublic2_19;
	/**
	 * Holds the activity itself so the anonymous dialog and HTTP callbacks below can use it as
	 * their Context.
	 */
	private Context context = this;
	private Dialog loading;
	/**
	 * Set once in initView from the "customer" extra; the detail fields, the phone list and both
	 * result Intents read from it.
	 */
	private Customer customer;
	
	/**
	 * Holds only the phone strings copied out of the customer's phone entries, because
	 * CustomerPublicAdapter2 takes a list of strings.
	 */
	private ArrayList<String> cusphones=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));// 沉浸式

		setContentView(R.layout.activity_customer_public2);
		initView();
	}

	private void initView() {
		// Built here but shown only while a claim request is in flight; both HTTP callbacks
		// dismiss it.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog2);
		custPublic2_1 = (RelativeLayout) findViewById(R.id.custPublic2_1);
		custPublic2_2 = (TextView) findViewById(R.id.custPublic2_2);
		custPublic2_3 = (UnMoveListView) findViewById(R.id.custPublic2_3);
		custPublic2_4 = (TextView) findViewById(R.id.custPublic2_4);
		custPublic2_5 = (TextView) findViewById(R.id.custPublic2_5);
		custPublic2_6 = (TextView) findViewById(R.id.custPublic2_6);
		custPublic2_7 = (TextView) findViewById(R.id.custPublic2_7);
		custPublic2_8 = (TextView) findViewById(R.id.custPublic2_8);
		custPublic2_9 = (TextView) findViewById(R.id.custPublic2_9);
		custPublic2_10 = (TextView) findViewById(R.id.custPublic2_10);
		custPublic2_11 = (TextView) findViewById(R.id.custPublic2_11);
		custPublic2_12 = (TextView) findViewById(R.id.custPublic2_12);
		custPublic2_13 = (TextView) findViewById(R.id.custPublic2_13);
		custPublic2_14 = (TextView) findViewById(R.id.custPublic2_14);
		custPublic2_15 = (TextView) findViewById(R.id.custPublic2_15);
		custPublic2_16 = (Button) findViewById(R.id.custPublic2_16);
		custPublic2_17 = (Button) findViewById(R.id.custPublic2_17);
		custPublic2_18 = (Button) findViewById(R.id.custPublic2_18);
		custPublic2_19 = (Button) findViewById(R.id.custPublic2_19);

		custPublic2_1.setOnClickListener(this);
		custPublic2_16.setOnClickListener(this);
		custPublic2_17.setOnClickListener(this);
		custPublic2_18.setOnClickListener(this);
		custPublic2_19.setOnClickListener(this);

		// 接受传递过来的客户信息
		customer = (Customer) getIntent().getSerializableExtra("customer");

		// The caller must supply the "customer" extra, because every line from here on
		// dereferences it.
		custPublic2_2.setText(customer.getCustomername());
		custPublic2_4.setText(customer.getGender());
		custPublic2_5.setText(customer.getWeight());
		custPublic2_6.setText(customer.getResource());
		custPublic2_7.setText(customer.getLocation());
		custPublic2_8.setText(customer.getPrice());
		custPublic2_9.setText(customer.getArea());
		custPublic2_10.setText(customer.getType());
		custPublic2_11.setText(customer.getWanthouse());
		// Arrival and entry times go through GetTimeUtli.getTime before display, while the follow
		// time further down is shown as stored.
		custPublic2_12.setText(GetTimeUtli.getTime(customer.getComingtime()));
		custPublic2_13.setText(GetTimeUtli.getTime(customer.getWritetime()));

		// The request text is stored as ';'-separated items and shown one per line, each followed
		// by a newline, so "a;b" becomes "a\nb\n". The i == 0 branch gives the same result as
		// appending to the empty starting value.
		String[] custRequst = customer.getRequest().split(";");
		String requst = "";
		for (int i = 0; i < custRequst.length; i++) {
			if (i == 0) {
				requst = custRequst[i] + "\n";
			} else {
				requst += custRequst[i] + "\n";
			}
		}
		custPublic2_15.setText(requst);

		for (int i = 0; i < customer.getCusphone().size(); i++) {
			cusphones.add(customer.getCusphone().get(i).phone);
		}
		custPublic2_3.setAdapter(new CustomerPublicAdapter2(context, cusphones));

		custPublic2_14.setText(customer.getFollowtime());
		
		// Only custPublic2_17, the claim button, stays visible, so onClick handles just it and the
		// back area custPublic2_1.
		custPublic2_16.setVisibility(View.GONE);
		custPublic2_18.setVisibility(View.GONE);
		custPublic2_19.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custPublic2_1:
			finish();
			break;
		case R.id.custPublic2_17:
			// The claim is not sent until the user confirms. The dialog is dismissed before the
			// request starts, which leaves only the loading dialog on screen.
			final CustomDialog customDialog = new CustomDialog(context,
					R.style.MyDialog2, "温馨提示", "确定获取该客户吗？", "确定");
			customDialog.show();
			customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {

				@Override
				public void save() {
					customDialog.dismiss();
					// Sends the user id from preferences, or -1 when none is stored, together with
					// this customer's id.
					getCustomerFromServer("http://server.example/NewHouseJinBao/customerinfo/getCustomerByIdToAPP.action",
							PrefUtils.getInt(context, "user_id", -1),
							customer.getId());
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络数据传给服务器
	 * 
	 * @param url
	 */
	protected void getCustomerFromServer(String url, int staffsid, int cusId) {
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both ids go as POST body fields in decimal text, so 12 becomes "12".
		params.addBodyParameter("staffsid", staffsid + "");
		params.addBodyParameter("cusId", cusId + "");
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();
				Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
				loading.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out
						.println(responseInfo.result + "------------------------");
				loading.dismiss();
				// The reply body is compared as exact text, so any other wording falls through to
				// the generic failure toast.
				if (responseInfo.result.equals("成功")) {
					Toast.makeText(context, "获取成功，请在我的客户界面中查看",
							Toast.LENGTH_SHORT).show();
					// The caller gets RESULT_OK with the raw reply and the customer's name, and
					// can tell a fresh claim from one already taken by reading "result".
					Intent intent = new Intent();
					intent.putExtra("result", responseInfo.result);
					intent.putExtra("customerName", customer.getCustomername());
					setResult(RESULT_OK, intent);
					finish();
				} else if (responseInfo.result.equals("客户已被获取")) {
					// A customer already claimed by someone else also returns RESULT_OK with the
					// same two extras; only the "result" value differs.
					Intent intent = new Intent();
					intent.putExtra("result", responseInfo.result);
					intent.putExtra("customerName", customer.getCustomername());
					setResult(RESULT_OK, intent);
					Toast.makeText(context, "客户已被他人获取！",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Any other reply keeps the activity open without setting a result.
					Toast.makeText(context, "获取失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
