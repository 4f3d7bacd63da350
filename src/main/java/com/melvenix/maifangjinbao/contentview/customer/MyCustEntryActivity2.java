/*
 * Shows a read-only detail view of a customer passed in the intent and lets the user claim that
 * customer. initView fills the text views, turns the ";"-separated request field into lines and
 * lists the phone numbers through CustomerPublicAdapter2. Of the four action buttons,
 * mycustEntry2_17 alone is left visible; tapping it opens a confirm dialog whose save callback
 * posts the claim. The reply decides whether a result goes back to the caller, and the screen
 * closes after any server reply.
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

public class MyCustEntryActivity2 extends SwipeBackActivity implements View.OnClickListener {
	private RelativeLayout mycustEntry2_1;
	private Context context = this;
	private TextView mycustEntry2_2;
	private UnMoveListView mycustEntry2_3;
	private TextView mycustEntry2_4;
	private TextView mycustEntry2_5;
	private TextView mycustEntry2_6;
	private TextView mycustEntry2_7;
	private TextView mycustEntry2_8;
	private TextView mycustEntry2_9;
	private TextView mycustEntry2_10;
	private TextView mycustEntry2_11;
	private TextView mycustEntry2_12;
	private TextView mycustEntry2_13;
	private TextView mycustEntry2_14;
	private TextView mycustEntry2_15;
	private Button mycustEntry2_16;
	private Button mycustEntry2_17;
	private Button mycustEntry2_18;
	private Button mycustEntry2_19;
	private Customer customer;
	private Dialog loading;
	/**
	 * Plain phone strings taken from the customer's cusphone entries, the data for the phone list
	 * adapter.
	 */
	private ArrayList<String> cusphones = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_cust_entry2);
		initView();
	}

	private void initView() {
		// Built once here; shown when the claim request starts and dismissed in both callbacks.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog2);
		mycustEntry2_1 = (RelativeLayout) this.findViewById(R.id.mycustEntry2_1);
		mycustEntry2_2 = (TextView) this.findViewById(R.id.mycustEntry2_2);
		mycustEntry2_3 = (UnMoveListView) this.findViewById(R.id.mycustEntry2_3);
		mycustEntry2_4 = (TextView) this.findViewById(R.id.mycustEntry2_4);
		mycustEntry2_5 = (TextView) this.findViewById(R.id.mycustEntry2_5);
		mycustEntry2_6 = (TextView) this.findViewById(R.id.mycustEntry2_6);
		mycustEntry2_7 = (TextView) this.findViewById(R.id.mycustEntry2_7);
		mycustEntry2_8 = (TextView) this.findViewById(R.id.mycustEntry2_8);
		mycustEntry2_9 = (TextView) this.findViewById(R.id.mycustEntry2_9);
		mycustEntry2_10 = (TextView) this.findViewById(R.id.mycustEntry2_10);
		mycustEntry2_11 = (TextView) this.findViewById(R.id.mycustEntry2_11);
		mycustEntry2_12 = (TextView) this.findViewById(R.id.mycustEntry2_12);
		mycustEntry2_13 = (TextView) this.findViewById(R.id.mycustEntry2_13);
		mycustEntry2_14 = (TextView) this.findViewById(R.id.mycustEntry2_14);
		mycustEntry2_15 = (TextView) this.findViewById(R.id.mycustEntry2_15);
		mycustEntry2_16 = (Button) this.findViewById(R.id.mycustEntry2_16);
		mycustEntry2_17 = (Button) this.findViewById(R.id.mycustEntry2_17);
		mycustEntry2_18 = (Button) this.findViewById(R.id.mycustEntry2_18);
		mycustEntry2_19 = (Button) this.findViewById(R.id.mycustEntry2_19);
		mycustEntry2_1.setOnClickListener(this);
		mycustEntry2_16.setOnClickListener(this);
		mycustEntry2_17.setOnClickListener(this);
		mycustEntry2_18.setOnClickListener(this);
		mycustEntry2_19.setOnClickListener(this);

		// The Serializable extra "customer" must be present: every following line reads from it.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		mycustEntry2_2.setText(customer.getCustomername());
		mycustEntry2_4.setText(customer.getGender());
		mycustEntry2_5.setText(customer.getWeight());
		mycustEntry2_6.setText(customer.getResource());
		mycustEntry2_7.setText(customer.getLocation());
		mycustEntry2_8.setText(customer.getPrice());
		mycustEntry2_9.setText(customer.getArea());
		mycustEntry2_10.setText(customer.getType());
		mycustEntry2_11.setText(customer.getWanthouse());
		mycustEntry2_12.setText(GetTimeUtli.getTime(customer.getComingtime()));
		mycustEntry2_13.setText(GetTimeUtli.getTime(customer.getWritetime()));
		// Each part gets a trailing newline, the last included: "A;B" becomes "A\nB\n".
		String[] custRequst = customer.getRequest().split(";");
		String requst = "";
		for (int i = 0; i < custRequst.length; i++) {
			if (i == 0)
				requst = custRequst[i] + "\n";
			else
				requst = requst + custRequst[i] + "\n";
		}
		mycustEntry2_15.setText(requst);

		// Copies only the phone field of each entry, in the same order.
		for (int i = 0; i < customer.getCusphone().size(); i++) {
			cusphones.add(customer.getCusphone().get(i).phone);
		}

		mycustEntry2_3.setAdapter(new CustomerPublicAdapter2(context, cusphones));
		mycustEntry2_14.setText(customer.getFollowtime());
		// These three keep their click listeners but are hidden, leaving mycustEntry2_17 as the
		// sole action here.
		mycustEntry2_16.setVisibility(View.GONE);
		mycustEntry2_18.setVisibility(View.GONE);
		mycustEntry2_19.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycustEntry2_1:
			finish();
			break;
		case R.id.mycustEntry2_17:
			// CustomDialog takes a title, message and confirm label; its save() callback runs on
			// confirm.
			final CustomDialog customDialog = new CustomDialog(context, R.style.MyDialog2, "温馨提示",
					"确定获取该客户吗？", "确定");
			customDialog.show();
			customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {

				@Override
				public void save() {
					customDialog.dismiss();
					// The user id comes from preferences, -1 if none is stored, with the id of the
					// customer shown.
					getCustomerFromServer("http://server.example/NewHouseJinBao/customerinfo/getCustomerByIdToAPP.action",
							PrefUtils.getInt(context, "user_id", -1), customer.getId());
				}

			});
		}
	}

	/**
	 * Posts the claim for cusId by staffsid and reports the outcome through a toast and the
	 * activity result.
	 */
	protected void getCustomerFromServer(String url, int staffsid, int cusId) {
		loading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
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
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				// Both the success reply and the "already taken" reply return RESULT_OK with the
				// reply text and customer name, so the caller can tell them apart by "result".
				if (response.result.equals("成功")) {
					Toast.makeText(context, "获取成功，请在我的客户界面中查看", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("result", response.result);
					intent.putExtra("customerName", customer.getCustomername());
					setResult(RESULT_OK, intent);
				} else if (response.result.equals("客户已被获取")) {
					Intent intent = new Intent();
					intent.putExtra("result", response.result);
					intent.putExtra("customerName", customer.getCustomername());
					setResult(RESULT_OK, intent);
					Toast.makeText(context, "客户已被他人获取！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "获取失败，请重试！", Toast.LENGTH_SHORT).show();
				}
				// Runs on every server reply; where no result was set, the caller gets the default
				// RESULT_CANCELED.
				finish();
			}

		});

	}

}
