/*
 * Shows one customer passed in the launching Intent and lets the agent call or text them, record a
 * follow-up note, or send the customer back, with each server action sent as a form POST through
 * xUtils HttpUtils. initView fills the screen from the Customer extra and then asks the server for
 * the latest follow-up (mode 0) to refresh two fields. Saving a follow-up posts it and then
 * fetches again in mode 1, which hands the new request text back to the caller and closes the
 * screen. A send-back closes it with an "isFinish" result. The isGetPhoneNum flag, set after
 * contacting the customer, makes the back key ask for a follow-up before leaving, and one loading
 * dialog is shared by all requests.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.GetTimeUtli;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.CustomDialog3;
import com.melvenix.maifangjinbao.view.UnMoveListView;

import java.util.ArrayList;

/**
 * One onClick handles the five clickable views registered in initView, telling them apart by view
 * id.
 */
public class MyCustomerDealActivity extends SwipeBackActivity implements View.OnClickListener{

	private RelativeLayout mycustDeal1_1;
	private TextView mycustDeal1_2;
	private UnMoveListView mycustDeal1_3;
	private TextView mycustDeal1_4;
	private TextView mycustDeal1_5;
	private TextView mycustDeal1_6;
	private TextView mycustDeal1_7;
	private TextView mycustDeal1_8;
	private TextView mycustDeal1_9;
	private TextView mycustDeal1_10;
	private TextView mycustDeal1_11;
	private TextView mycustDeal1_12;
	private TextView mycustDeal1_13;
	private TextView mycustDeal1_14;
	private TextView mycustDeal1_15;
	private Button mycustDeal1_16;
	private Button mycustDeal1_17;
	private Button mycustDeal1_18;
	private Button mycustDeal1_19;
	/**
	 * Used by the dialogs, toasts, intents and the anonymous callbacks, which cannot use a bare
	 * this for the activity.
	 */
	private Context context = this;
	/**
	 * Full numbers in the same order as cusphones2, so a row picked from the masked list reads its
	 * real number here at the same index.
	 */
	private ArrayList<String> cusphones = new ArrayList<String>();
	/**
	 * Masked copies shown in the call/SMS picker.
	 */
	private ArrayList<String> cusphones2 = new ArrayList<String>();
	private Customer customer;
	/**
	 * One dialog instance shared by the follow-up button and the back-key flow; each path installs
	 * its own save listener, replacing the earlier one.
	 */
	private CustomDialog3 followDialog;
	/**
	 * Shared by all three requests; each failure or rejected reply dismisses it, while a success
	 * that closes the screen leaves it showing.
	 */
	private Dialog mLoading;
	/**
	 * Becomes true after a number is dialled or texted, or after a follow-up is saved from the
	 * button; onKeyDown reads it to choose between asking for a follow-up and finishing.
	 */
	private boolean isGetPhoneNum = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this,Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_customer_deal);
		initView();
	}

	private void initView() {
		// Both dialogs are built before any listener can fire, since the click handlers and
		// callbacks use them without null checks.
		followDialog = new CustomDialog3(context,R.style.MyDialog2);
		mLoading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog2);
		mycustDeal1_1 = (RelativeLayout) findViewById(R.id.mycustDeal1_1);
		mycustDeal1_2 = (TextView) findViewById(R.id.mycustDeal1_2);
		mycustDeal1_3 = (UnMoveListView) findViewById(R.id.mycustDeal1_3);
		mycustDeal1_4 = (TextView) findViewById(R.id.mycustDeal1_4);
		mycustDeal1_5 = (TextView) findViewById(R.id.mycustDeal1_5);
		mycustDeal1_6 = (TextView) findViewById(R.id.mycustDeal1_6);
		mycustDeal1_7 = (TextView) findViewById(R.id.mycustDeal1_7);
		mycustDeal1_8 = (TextView) findViewById(R.id.mycustDeal1_8);
		mycustDeal1_9 = (TextView) findViewById(R.id.mycustDeal1_9);
		mycustDeal1_10 = (TextView) findViewById(R.id.mycustDeal1_10);
		mycustDeal1_11 = (TextView) findViewById(R.id.mycustDeal1_11);
		mycustDeal1_12 = (TextView) findViewById(R.id.mycustDeal1_12);
		mycustDeal1_13 = (TextView) findViewById(R.id.mycustDeal1_13);
		mycustDeal1_14 = (TextView) findViewById(R.id.mycustDeal1_14);
		mycustDeal1_15 = (TextView) findViewById(R.id.mycustDeal1_15);
		mycustDeal1_16 = (Button) findViewById(R.id.mycustDeal1_16);
		mycustDeal1_17 = (Button) findViewById(R.id.mycustDeal1_17);
		mycustDeal1_18 = (Button) findViewById(R.id.mycustDeal1_18);
		mycustDeal1_19 = (Button) findViewById(R.id.mycustDeal1_19);
		
		mycustDeal1_1.setOnClickListener(this);
		mycustDeal1_16.setOnClickListener(this);
		mycustDeal1_17.setOnClickListener(this);
		mycustDeal1_18.setOnClickListener(this);
		mycustDeal1_19.setOnClickListener(this);
		
		// The screen needs a Customer extra under "customer"; every line below reads from it.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		mycustDeal1_2.setText(customer.getCustomername());
		mycustDeal1_4.setText(customer.getGender());
		mycustDeal1_5.setText(customer.getWeight());
		mycustDeal1_6.setText(customer.getResource());
		mycustDeal1_7.setText(customer.getLocation());
		mycustDeal1_8.setText(customer.getPrice());
		mycustDeal1_9.setText(customer.getArea());
		mycustDeal1_10.setText(customer.getType());
		mycustDeal1_11.setText(customer.getWanthouse());
		mycustDeal1_12.setText(GetTimeUtli.getTime(customer.getComingtime()));
		mycustDeal1_13.setText(GetTimeUtli.getTime(customer.getWritetime()));
		
		// Each ";"-separated part goes on its own line with a trailing newline, e.g. "a;b;c"
		// becomes "a\nb\nc\n"; an empty request gives a single "\n".
		String[] custRequst = customer.getRequest().split(";");
		String requst = "";
		for(int i=0;i<custRequst.length;i++){
			if(i == 0){
				requst = custRequst[i]+"\n";
			}else{
				requst = requst+custRequst[i]+"\n";
			}
		}
		mycustDeal1_15.setText(requst);
		// Follow time is shown as sent, unlike the two timestamps above, which go through
		// GetTimeUtli.
		mycustDeal1_14.setText(customer.getFollowtime());
		
		for (int i = 0; i < customer.getCusphone().size(); i++) {
			cusphones.add(customer.getCusphone().get(i).phone);
		}
		// The on-page list shows the full numbers; only the picker dialog uses the masked copies.
		mycustDeal1_3.setAdapter(new CustomerPublicAdapter2(context, cusphones));
		
		// 号码打码后用于选择列表显示
		for (int i = 0; i < customer.getCusphone().size(); i++) {
			String phone = customer.getCusphone().get(i).phone;
			StringBuffer buffer = new StringBuffer(phone);
			// An 11-character number keeps its first 3 and last 4 characters, e.g. "12345678901"
			// becomes "123****8901"; any other length has its last 4 characters replaced, e.g.
			// "87654321" becomes "8765****".
			if(phone.length()==11){
				cusphones2.add(buffer.replace(3, phone.length()-4, "****").toString());
			}else {
				cusphones2.add(buffer.replace(phone.length()-4, phone.length(), "****").toString());
			}
		}
		
		// Mode 0 overwrites the follow-time and request views once the reply arrives, so the
		// Intent values above show only until then.
		getFollowupFromServer(customer.getId(),0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.mycustDeal1_1://返回上一个界面
			finish();
			break;
			
		case R.id.mycustDeal1_16://去跟进
			followDialog.show();
			// The listener is set after show, so it is in place before the user can press save;
			// the flag set in save makes a later back press open the follow-up dialog again if the
			// screen is still open.
			followDialog.setSaveOnClickListener(new CustomDialog3.SaveOnClickListener() {
				
				@Override
				public void save(String followContent) {
					addFollowupFromServer(
							followContent,
							customer.getId(), PrefUtils.getString(context, "username", ""));

					followDialog.dismiss();
					isGetPhoneNum = true;
				}
			});

			break;
			
		case R.id.mycustDeal1_17://回退客户

			String msg = "确定回退" + customer.getCustomername()
					+ "该客户给合作方或公客池吗？(从客户池里面获取的客户会回退到客户池中，将会解散客户交流群，"
					+ "而退回别人给予合作的客户，将会退出客户 交流群)";
			// The send-back request starts only from this dialog's confirm button, never directly
			// from the button click.
			final CustomDialog dialog2 = new CustomDialog(context, R.style.MyDialog2, "温馨提示", msg, "确定");
			dialog2.show();
			dialog2.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
				
				@Override
				public void save() {
					dialog2.dismiss();
					sendBackCustomer();
				}
			});
			break;
			
		case R.id.mycustDeal1_18://打电话
			// 1 selects dialling and 0 selects SMS in showPhoneDialog.
			showPhoneDialog(1);
			break;
			
		case R.id.mycustDeal1_19://发短信
			showPhoneDialog(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a bottom list of masked numbers; a tap uses the matching full number to start the
	 * dialer or the SMS app, then marks that the customer was contacted.
	 */
	private void showPhoneDialog(final int type) {
		final Dialog dialog2 = new Dialog(context, R.style.MyDialog2);
		View v = View.inflate(context, R.layout.dialog_list, null);
		ListView listView1 = (ListView) v.findViewById(R.id.listView1);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);

		dialog2.setContentView(v);
		dialog2.show();

		// Sized to 90% of the screen width and placed at the bottom, offset by 40.
		DialogSizeUtli.dialogSize(dialog2, 0.9, "width");
		DialogSizeUtli.dialogLocation(dialog2, Gravity.BOTTOM, 0, 40);

		// The adapter gets the masked list, but onItemClick maps the position into cusphones, so
		// both lists must stay the same length and order.
		PhoneAdapter phoneAdapter = new PhoneAdapter(context, cusphones2,customer.getCustomername(),0);
		listView1.setAdapter(phoneAdapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Uri data;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if(type == 1){
					Intent intent_call = new Intent();
					// The DIAL action only opens the dialer with the number filled in, so the user
					// still places the call.
					intent_call.setAction("android.intent.action.DIAL");
					data = Uri.parse("tel:" + cusphones.get(position));
					intent_call.setData(data);
					startActivity(intent_call);
				}else{
					// The smsto: URI with ACTION_SENDTO opens a messaging app addressed to this
					// number.
					Uri smsToUri = Uri.parse("smsto://"+cusphones.get(position));  
		            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri); 
		            startActivity(mIntent);
				}
				dialog2.dismiss();
				// Marked only after a number is chosen; closing with cancel leaves the flag as it
				// was.
				isGetPhoneNum = true;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
	}

	/**
	 * 客户跟进信息提交到服务器。。。Followup
	 * 
	 * @param followup
	 * @param cusId
	 * @param staffsname
	 */
	protected void addFollowupFromServer(String followup, int cusId,
			String staffsname) {
		// On success the dialog stays up through the mode 1 fetch that follows, which ends by
		// closing the screen.
		mLoading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("followup", followup);
		params.addBodyParameter("staffsname", staffsname);
		params.addBodyParameter("cusId", cusId + "");
		utils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/addFollowupToCustomer.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						mLoading.dismiss();
						Toast.makeText(context, "网络异常！！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> re) {
						// Success is an exact match of the whole reply body against a fixed
						// string; any other body counts as failure.
						if (re.result.equals("成功")) {
							Toast.makeText(context, "跟进成功",
									Toast.LENGTH_SHORT).show();
							// Chains to the fetch in mode 1 so the caller receives the updated
							// request text.
							getFollowupFromServer(customer.getId(), 1);
						} else {
							mLoading.dismiss();
							Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 查询最新跟进信息
	 * 
	 * @param cusId
	 * @param mode, 0代表初始化，1代表回到足迹界面
	 */
	protected void getFollowupFromServer(int cusId, final int mode) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId + "");
		utils.send(
				HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/findflowerByCusId.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						System.out.println("查看最新跟进信息网络异常");
						mLoading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> re) {
						System.out.println(re.result);
						// The date format lets Gson read date strings in the reply into the
						// Customer's date fields.
						Gson gson = new GsonBuilder().setDateFormat(
								"yyyy-MM-dd HH:mm:ss").create();
						try {
							// This local Customer shadows the field, so the customer held by the
							// activity is not updated.
							Customer customer = gson.fromJson(re.result,
									Customer.class);
							if(mode == 0){
								mycustDeal1_14.setText(customer.getFollowtime());
								String[] custRequst = customer.getRequest().split(";");
								String requst = "";
								for(int i=0;i<custRequst.length;i++){
									if(i == 0){
										requst = custRequst[i]+"\n";
									}else{
										requst = requst+custRequst[i]+"\n";
									}
								}
								mycustDeal1_15.setText(requst);
								mLoading.dismiss();
							}else{
								// Mode 1 passes the fresh request text back to the caller under
								// "followMsg" and closes the screen.
								Intent i = new Intent(context,MyCustomerMsgActivity.class);
								i.putExtra("followMsg", customer.getRequest());
								setResult(RESULT_OK, i);
								finish();
							}
							
						} catch (Exception e) {
							// A parse error or a missing field only hides the loading dialog; the
							// views keep their current text.
							mLoading.dismiss();
						}

					}
				});
	}

	public void sendBackCustomer() {
		// Chooses the endpoint by whether the customer tag's sId equals the stored user id (-1 if
		// none is stored); both calls send the same customer id and user id.
		if(customer.getCustomerTag().sId == PrefUtils.getInt(context, "user_id", -1)){
			sendbackCustomerFromServer("http://server.example/NewHouseJinBao"
					+ "/customerinfo/sendbackCustomerFromApp.action",
					customer.getId(),PrefUtils.getInt(context, "user_id", -1));
		}else{
			sendbackCustomerFromServer("http://server.example/NewHouseJinBao"
					+ "/customerinfo/sendbackCustomer2FromApp.action",
					customer.getId(),PrefUtils.getInt(context, "user_id", -1));
		}
	}

	private void sendbackCustomerFromServer(String url,int cusId,final int sId) {
		mLoading.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId+"");
		params.addBodyParameter("sId", sId+"");
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						mLoading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> re) {
						System.out.println(re.result+"===================");
						if(re.result.equals("成功")){
							Toast.makeText(context, "回退成功", Toast.LENGTH_SHORT).show();
							Intent i = new Intent(context,MyCustomerMsgActivity.class);
							// "isFinish" = 1 lets the caller tell a send-back apart from a
							// follow-up result.
							i.putExtra("isFinish", 1);
							setResult(RESULT_OK, i);
							finish();
						}else{
							mLoading.dismiss();
							// Any reply other than the success string is reported with this
							// message.
							Toast.makeText(context, "你有合作方不能回退", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; every key still goes on to the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isGetPhonenum(isGetPhoneNum);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With the flag set it shows the follow-up dialog instead of finishing; otherwise the activity
	 * finishes at once.
	 */
	public void isGetPhonenum(boolean isgetPhone) {
		if(isgetPhone){
			followDialog.show();
			// Back and outside taps cannot close this dialog, so saving a follow-up is the only
			// way to dismiss it.
			followDialog.setCancelable(false);
			followDialog.setCanceledOnTouchOutside(false);
			followDialog
					.setSaveOnClickListener(new CustomDialog3.SaveOnClickListener() {

						@Override
						public void save(String followContent) {
							addFollowupFromServer(
									followContent,
									customer.getId(),
									PrefUtils.getString(context,
											"username", ""));
							followDialog.dismiss();
							// Cleared so the next back press finishes instead of prompting again.
							isGetPhoneNum =  false;
						}
					});
		}else{
			finish();
		}
	}

}
