/*
 * Shows one customer transaction received in the launching Intent and lets the user phone the
 * client or the assigned agent. For the user's own customer in state "5", it also lets them reject
 * the client or report it on. initView reads the Transactions extra, fills the views and picks
 * which controls show from paystate. It also starts one agent lookup, whose reply later sets the
 * shared salesman field. The report and reject actions each post the transaction id, the stored
 * username and the record string, and close the screen only when the server answers exactly
 * "true".
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.melvenix.maifangjinbao.domain.Salesman;
import com.melvenix.maifangjinbao.domain.Transactions;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomLinearLayout2;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

public class CustMsgActivity extends SwipeBackActivity implements View.OnClickListener {
	private RelativeLayout custMsg1;
	private TextView custMsg2;
	private TextView custMsg3;
	private ImageButton custMsg4;
	private TextView custMsg5;
	private UnMoveListView custMsg6;
	private UnMoveListView custMsg7;
	private LinearLayout custMsg8;
	private TextView custMsg9;
	private TextView custMsg10;
	private TextView custMsg11;
	private TextView custMsg12;
	private CustomLinearLayout2 custMsg13;
	/**
	 * Holds the pnum entries kept by the length filter in initView; the list is handed to
	 * CustMsgAdapter2 once, so it is filled before the adapter is built.
	 */
	private ArrayList<String> zhuchangPhone = new ArrayList<String>();
	/**
	 * The comma-separated pieces of transactions.record, one list row per piece in custMsg7.
	 */
	private String[] records;
	/**
	 * loading covers the report and reject posts, while loading2 covers the agent lookup; the
	 * separate dialogs let each request dismiss its own.
	 */
	private Dialog loading;
	private Transactions transactions;
	private Dialog loading2;
	/**
	 * Stays null until an agent lookup succeeds and parses, so every read of it must check for
	 * null first.
	 */
	private Salesman salesman;
	private TextView custMsg14;
	private TextView custMsg15;
	private ImageButton custMsg16;
	/**
	 * Comes from the Intent extra and defaults to false; it selects the lookup by order id or by
	 * user id, and it gates the reject/report bar.
	 */
	private boolean isMyCustomer=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(CustMsgActivity.this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_cust_msg);
		initView();
	}

	/**
	 * Expects a "transactions" Serializable extra whose record, clientpho and pnum are non-null,
	 * because all three are dereferenced below without checks.
	 */
	private void initView() {
		transactions = (Transactions) getIntent().getSerializableExtra(
				"transactions");
		isMyCustomer = getIntent().getBooleanExtra("isMyCustomer", false);
		records = transactions.record.split(",");
		loading = DialogUtlis.setLoadingDialog(CustMsgActivity.this,
				R.style.MyDialog2);
		loading2 = DialogUtlis.setLoadingDialog2(CustMsgActivity.this,
				R.style.MyDialog2);
		custMsg1 = (RelativeLayout) findViewById(R.id.custMsg1);
		custMsg2 = (TextView) findViewById(R.id.custMsg2);
		custMsg3 = (TextView) findViewById(R.id.custMsg3);
		custMsg4 = (ImageButton) findViewById(R.id.custMsg4);
		custMsg16 = (ImageButton) findViewById(R.id.custMsg16);
		custMsg5 = (TextView) findViewById(R.id.custMsg5);
		custMsg6 = (UnMoveListView) findViewById(R.id.custMsg6);
		custMsg7 = (UnMoveListView) findViewById(R.id.custMsg7);
		custMsg8 = (LinearLayout) findViewById(R.id.custMsg8);
		custMsg9 = (TextView) findViewById(R.id.custMsg9);
		custMsg10 = (TextView) findViewById(R.id.custMsg10);
		custMsg11 = (TextView) findViewById(R.id.custMsg11);
		custMsg12 = (TextView) findViewById(R.id.custMsg12);
		custMsg14 = (TextView) findViewById(R.id.custMsg14);
		custMsg15 = (TextView) findViewById(R.id.custMsg15);
		custMsg13 = (CustomLinearLayout2) findViewById(R.id.custMsg13);
		// Own customers look up the agent by the transaction's id, and other customers by its
		// user_id; both replies fill the same salesman field and labels.
		if(isMyCustomer){
			getDateFromServer3(transactions.id);
		}else{
			getDateFromServer4(transactions.user_id);
		}
		// State "5" on the user's own customer swaps the client call button for the reject/report
		// bar wired up at the end of this method.
		if(isMyCustomer&& "5".equals(transactions.paystate)){
			custMsg13.setVisibility(View.VISIBLE);
			custMsg4.setVisibility(View.GONE);
		}
		// State "2" reveals the deal summary with a fixed count of one unit plus the money,
		// commission2 and cash_prize2 strings.
		if("2".equals(transactions.paystate)){
			custMsg8.setVisibility(View.VISIBLE);
			custMsg9.setText("1套");
			custMsg10.setText(transactions.money);
			custMsg11.setText(transactions.commission2);
			custMsg12.setText(transactions.cash_prize2);
		}
		// States "3" and "33" hide the client call button, so onClick's custMsg4 case cannot be
		// reached from them.
		if("3".equals(transactions.paystate)||"33".equals(transactions.paystate)){
			custMsg4.setVisibility(View.GONE);
		}
		custMsg1.setOnClickListener(this);
		custMsg4.setOnClickListener(this);
		custMsg16.setOnClickListener(this);
		custMsg2.setText(transactions.clientname);
		// Mask the middle digits of the client's phone number
		StringBuffer buffer = new StringBuffer(transactions.clientpho);
		// Replaces the characters at indices 3 to 6, so "13800001111" is shown as "138****1111";
		// the full number is still used for dialing in onClick.
		buffer.replace(3, 7, "****");
		custMsg3.setText(buffer);
		custMsg5.setText(transactions.house);
		custMsg7.setAdapter(new ArrayAdapter<String>(CustMsgActivity.this,R.layout.item2, R.id.item_tv2, records));
		// Keep only entries long enough to hold an on-site agent's contact
		for (int i = 0; i < transactions.pnum.split(",").length; i++) {
			// An entry of three characters or fewer is dropped, so "0,13800001111(A)" keeps only
			// the second entry; pnum is split again on every check, with the same result each
			// time.
			if (transactions.pnum.split(",")[i].length() > 3) {
				zhuchangPhone.add(transactions.pnum.split(",")[i]);
			}
		}
		CustMsgAdapter2 custMsgAdapter2 = new CustMsgAdapter2(CustMsgActivity.this,
				zhuchangPhone);
		custMsg6.setAdapter(custMsgAdapter2);
		custMsg13.setOnCustomerClickListener(new CustomLinearLayout2.OnCustomerClickListener() {

			@Override
			public void sendBack() {
				final CustomDialog dialog = new CustomDialog(
						CustMsgActivity.this, R.style.MyDialog2, "温馨提示",
						"是否拒绝接收该客户？", "确定");
				dialog.show();
				dialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {

					@Override
					public void save() {
						dialog.dismiss();
						// Sends state 33, the same code that CustMsgAdapter labels with a gray
						// status badge.
						getDateFromServer2(33);
					}
				});

			}

			@Override
			public void report() {
				final CustomDialog dialog = new CustomDialog(
						CustMsgActivity.this, R.style.MyDialog2, "温馨提示",
						"是否将客户报备给驻场？", "确定");
				dialog.show();
				dialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {

					@Override
					public void save() {
						dialog.dismiss();
						getDateFromServer();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custMsg1:
			finish();
			break;
		case R.id.custMsg4:
			DialogUtlis.showPhoneDialog(
					CustMsgActivity.this,
					new StringBuilder().append(transactions.clientpho)
							.append("(").append(transactions.clientname)
							.append(")").toString(), transactions.clientpho);
			break;
		case R.id.custMsg16:

			// salesman is null until getDateFromServer3 or getDateFromServer4 succeeds, so a tap
			// before then does nothing.
			if (salesman!=null) {
				DialogUtlis.showPhoneDialog(
						CustMsgActivity.this,
						new StringBuilder().append(salesman.getPhone())
								.append("(").append(salesman.getName())
								.append(")").toString(), salesman.getPhone());
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Posts the report request and shows loading until either callback dismisses it; the screen
	 * closes only on a "true" body, and a failure or any other body leaves it open for a retry.
	 */
	private void getDateFromServer() {
		loading.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The int id is sent as its decimal text, e.g. 42 becomes "42".
		params.addBodyParameter("oid",
				new StringBuilder().append(transactions.id).toString());
		params.addBodyParameter("name",
				PrefUtils.getString(CustMsgActivity.this, "username", ""));
		params.addBodyParameter("record", transactions.record);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/ChangeState", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						Toast.makeText(CustMsgActivity.this, "网络异常，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						loading.dismiss();
						// The comparison is exact and case-sensitive, so a body such as "true\n"
						// is treated as a failure.
						if (response.result.equals("true")) {
							Toast.makeText(CustMsgActivity.this, "报备成功，请在待处理中查看",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(CustMsgActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Like getDateFromServer but adds a state parameter and targets a different endpoint; the only
	 * caller passes 33 from the reject confirmation.
	 */
	private void getDateFromServer2(final int state) {
		loading.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oid",
				new StringBuilder().append(transactions.id).toString());
		params.addBodyParameter("name",
				PrefUtils.getString(CustMsgActivity.this, "username", ""));
		params.addBodyParameter("record", transactions.record);
		params.addBodyParameter("state", new StringBuilder().append(state).toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/IsSureReceive", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						Toast.makeText(CustMsgActivity.this, "网络异常，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						loading.dismiss();
						if (response.result.equals("true")) {
							Toast.makeText(CustMsgActivity.this, "已放弃该业务",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(CustMsgActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Fetches the agent for an order id and parses the JSON reply into salesman. A network failure
	 * only dismisses loading2, without the toast that getDateFromServer4 shows.
	 */
	private void getDateFromServer3(int oid) {
		loading2.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oid", new StringBuilder().append(oid).toString());
		httpUtils
				.send(HttpRequest.HttpMethod.POST, "http://agent.example/NewHouseJinBao/agent/findAgentByOid.action", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException e,
									String msg) {
								e.printStackTrace();
								loading2.dismiss();
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								loading2.dismiss();
								// Any parse or display error is swallowed, which leaves the agent
								// labels at their layout defaults.
								try {
									Gson gson = new Gson();
									salesman = gson.fromJson(response.result,
											Salesman.class);
									
									custMsg14.setText(salesman.getName());
									custMsg15.setText(salesman.getPhone());
								} catch (Exception e) {
								}
							}
						});
	}
	/**
	 * Same as getDateFromServer3, except it queries by user id and shows a retry toast on a
	 * network failure.
	 */
	private void getDateFromServer4(int userId) {
		loading2.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", new StringBuilder().append(userId).toString());
		httpUtils
				.send(HttpRequest.HttpMethod.POST, "http://agent.example/NewHouseJinBao/agent/findAgentByUserId.action",params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException e,
									String msg) {
								e.printStackTrace();
								loading2.dismiss();
								Toast.makeText(CustMsgActivity.this, "网络异常，请重试",
										Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								loading2.dismiss();
								try {
									Gson gson = new Gson();
									salesman = gson.fromJson(response.result,
											Salesman.class);
									
									custMsg14.setText(salesman.getName());
									custMsg15.setText(salesman.getPhone());
								} catch (Exception e) {
								}
							}
						});
	}
	
}
