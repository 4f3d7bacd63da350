/*
 * Shows the collaborators who share the chosen customer and lets the user revoke one of them. The
 * customer arrives as an Intent extra. Each onResume, and each tap on the retry button, calls
 * getTeamFromServer, which clears the list, shows a loading dialog and POSTs the customer id and
 * the logged-in user id. parseDate flattens the returned groups into myTeamList, giving each entry
 * a depth level and a revoke flag, and SearchAdapter renders that shared list. A confirmed revoke
 * goes through recallAuthFromServer, which on success sends a push message and reloads the list.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordabex.pushpush.utils.PushUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.AuthInfos;
import com.melvenix.maifangjinbao.domain.Customer;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

//我的团队查看页面 
public class MyTeamManageActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private Context context = this;
	private TextView custName;
	private ListView listAuthorization;
	// 返回
	private RelativeLayout returnbtn;
	// 添加
	private RelativeLayout searchAuthorization;
	private SearchAdapter searchAdapter;
	/**
	 * Groups as returned by the server; parseDate replaces this reference with the parsed value,
	 * so the clear in getTeamFromServer only empties the previous result.
	 */
	private ArrayList<ArrayList<AuthInfos>> authInfoss = new ArrayList<ArrayList<AuthInfos>>();
	/**
	 * Flat list shared by reference with SearchAdapter; it is only cleared and refilled, never
	 * reassigned, so notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<AuthInfos> myTeamList = new ArrayList<AuthInfos>();
	private Customer customer;
	/**
	 * True until the first parseDate, which creates the adapter and flips this flag; later loads
	 * only notify the existing adapter.
	 */
	private boolean isFirstLoading = true;
	private Dialog mLoading;
	/**
	 * Retry panel, hidden at the start of each load and shown after a network failure; its button
	 * starts the load again.
	 */
	private RelativeLayout myCustTeamConnectRe;
	private Button myCustTeamConnect;
	/**
	 * Push endpoint passed to PushUtils.pushInfom after a successful revoke.
	 */
	private String urlpush = "http://203.0.113.10/nhjbpush/servlet/AddServlet";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_team_manage);
		initView();
	}

	private void initView() {
		mLoading = DialogUtlis.setLoadingDialog(this, R.style.MyDialog3);
		// The Intent must carry a Customer, because initView, onClick and both network calls
		// dereference it.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		custName = (TextView) findViewById(R.id.custName);
		returnbtn = (RelativeLayout) findViewById(R.id.returnAuthorization);
		searchAuthorization = (RelativeLayout) findViewById(R.id.searchAuthorization);
		listAuthorization = (ListView) findViewById(R.id.listAuthorization);
		myCustTeamConnectRe = (RelativeLayout) findViewById(R.id.myCustTeamConnectRe);
		myCustTeamConnect = (Button) findViewById(R.id.myCustTeamConnect);
		custName.setText("合作管理：" + customer.getCustomername());
		returnbtn.setOnClickListener(this);
		searchAuthorization.setOnClickListener(this);
		myCustTeamConnect.setOnClickListener(this);
	}

	// 更新列表
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, for example from MyAuthorizationActivity, so the
		// list reflects changes made there.
		getTeamFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnAuthorization:
			finish();
			break;
		case R.id.searchAuthorization:
			Intent intent = new Intent(context,
					MyAuthorizationActivity.class);
			// 把当前页面的客户编号，名称传给下一个页面
			intent.putExtra("cusId", customer.getId());
			intent.putExtra("cusName", customer.getCustomername());
			startActivity(intent);
			break;
		case R.id.myCustTeamConnect:
			getTeamFromServer();
			break;
		}
	}

	// 从服务器获取数据
	private void getTeamFromServer() {
		// Empties the shown list at once, so stale rows disappear while the request runs.
		myTeamList.clear();
		authInfoss.clear();
		myCustTeamConnectRe.setVisibility(View.GONE);
		try {
			// searchAdapter stays null until the first parseDate, so on the first load this call
			// throws and the empty catch ignores it.
			searchAdapter.notifyDataSetChanged();
			System.out.println("跟新列表。。。");
		} catch (Exception e1) {
		}

		mLoading.show();
		RequestParams params = new RequestParams();
		// 接收查看权限人信息的接口
		// 用所选客户中的customerId查询所有合作人员信息
		params.addBodyParameter("cusId", customer.getId() + "");
		// 当前登陆者的Id
		params.addBodyParameter("sid",
				PrefUtils.getInt(context, "user_id", -1) + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/getAuthPersonInfoToAPP.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						System.out.println("查看队员网络异常");
						mLoading.dismiss();
						// Shows the retry panel; the list stays empty because it was cleared
						// before the request was sent.
						myCustTeamConnectRe.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						parseDate(responseInfo.result);
					}

				});
	}

	protected void parseDate(String result) {
		myTeamList.clear();// 先后两次加载都回来时，只留这一次的
		try {

			Gson g = new Gson();
			InfoList il = g.fromJson(result, InfoList.class);
			authInfoss = il.getAuthInfoss();
			for (int i = 0; i < authInfoss.size(); i++) {

				// 设置查询的权限的等级level
				for (int j = 0; j < authInfoss.get(i).size(); j++) {
					// The level is the entry's index within its group, so each group's first
					// member is level 0; SearchAdapter indents rows by it.
					authInfoss.get(i).get(j).setLevel(j);
					// 判断最高等级
					if (authInfoss.get(i).get(authInfoss.get(i).size() - 1)
							.getAid() == PrefUtils.getInt(context, "user_id", -1)) {
						// The group's last member is the logged-in user, so every entry in this
						// group gets 0 and shows no revoke button.
						authInfoss.get(i).get(j).setHighest(0);
					} else {
						if (j == authInfoss.get(i).size() - 1) {
							// Otherwise only the last member gets 1; for example, a group of three
							// whose last aid differs from the user gets levels 0, 1, 2 and flags
							// 0, 0, 1.
							authInfoss.get(i).get(j).setHighest(1);
						} else {
							authInfoss.get(i).get(j).setHighest(0);
						}
					}

				}
				// Groups are appended in server order, and each group's members keep their own
				// order.
				myTeamList.addAll(authInfoss.get(i));
			}

		} catch (Exception e) {
			// On a parse failure the raw response is shown as a toast, and rows added before the
			// failure stay in the list.
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
		if (isFirstLoading) {
			searchAdapter = new SearchAdapter(this, myTeamList);
			listAuthorization.setAdapter(searchAdapter);
			System.out.println("创建列表");
			isFirstLoading = !isFirstLoading;
		} else {
			searchAdapter.notifyDataSetChanged();
			System.out.println("跟新列表。。");
		}
		// Dismissed here rather than in onSuccess, so the dialog also closes after a parse
		// failure.
		mLoading.dismiss();

	}


	// 从服务器获取数据
	private void recallAuthFromServer(int cusId, int sId, final AuthInfos authInfos) {

		// Posts the customer, the acting user and the member to revoke (authSid); the loading
		// dialog stays up until one of the callbacks dismisses it.
		mLoading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId + "");
		params.addBodyParameter("sid", sId + "");
		params.addBodyParameter("authSid", authInfos.getAid() + "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/recycleCustomerFromAPP.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						Toast.makeText(context, "网络异常，请检查您的网络",
								Toast.LENGTH_SHORT).show();
						mLoading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mLoading.dismiss();// 收回成功时重新加载列表，会再次显示
						// Only the exact body 成功 counts as success; any other body shows the
						// failure toast and leaves the list as it is.
						if (responseInfo.result.equals("成功")) {
							// Notifies the revoked member's phone and sends the user's stored
							// phone and a message built as username@customerId@text; the reload
							// that follows clears and refetches the list.
							PushUtils.pushInfom(context, urlpush,
									authInfos.getPhone(),
									PrefUtils.getString(context, "phone", ""),
									PrefUtils.getString(context, "username", "")
											+ "@" + customer.getId() + "@"
											+ "收回了你管理客户"
											+ customer.getCustomername() + "的权限");
							getTeamFromServer();
						} else {
							Toast.makeText(context, "收回失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}

				});

	}


	/**
	 * Renders myTeamList rows with name, phone, a depth indent and a revoke button that appears
	 * only for entries parseDate flagged 1.
	 */
	class SearchAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<AuthInfos> myTeamList ;

		public SearchAdapter(Context context, ArrayList<AuthInfos> myTeamList) {
			this.context = context;
			this.myTeamList = myTeamList;
		}

		@Override
		public int getCount() {
			return myTeamList.size();
		}

		@Override
		public Object getItem(int position) {
			return myTeamList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and ignores convertView.
			View view = View.inflate(context, R.layout.item_authorization_list2,
					null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView kongge = (TextView) view.findViewById(R.id.kongge);
			TextView phoneNum = (TextView) view.findViewById(R.id.phoneNum);
			Button recyclebtn = (Button) view.findViewById(R.id.recyclebtn);
			name.setText(myTeamList.get(position).getName());
			phoneNum.setText(myTeamList.get(position).getPhone());

			if (myTeamList.get(position).getHighest() == 1) {
				recyclebtn.setVisibility(View.VISIBLE);
			} else {
				recyclebtn.setVisibility(View.GONE);
			}
			// Levels 1 to 3 get 3, 6 or 9 spaces; level 0 and any level above 3 keep the layout's
			// own text in kongge.
			int level = myTeamList.get(position).getLevel();
			if(level == 1){
				kongge.setText("   ");
			}
			if(level == 2){
				kongge.setText("      ");
			}
			if(level ==3){
				kongge.setText("         ");
			}
			// The final position is captured, so the dialog text and the revoke both act on the
			// tapped row.
			recyclebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 收回队长权限
					final Dialog dialog = new Dialog(context, R.style.MyDialog2);
					dialog.setContentView(R.layout.dialog_my);
					dialog.show();
					DialogSizeUtli.dialogSize(dialog, 0.8, "width");
					final TextView message = (TextView) dialog
							.findViewById(R.id.message);
					message.setText("确定取消与"
							+ myTeamList.get(position).getName()
							+ "的合作关系，并将其从客户群"
							+ customer.getCustomername() + "中移出？");
					dialog.findViewById(R.id.dialog_button_cancel)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// 从服务器获取数据(当前操作用户选中的客户编号id，操作用户编号id，被收回权限的用户编号id)
									recallAuthFromServer(customer.getId(), PrefUtils
											.getInt(context, "user_id", -1),
											myTeamList.get(position));
									// Dismissed right after the request starts; the loading dialog
									// from recallAuthFromServer then stays up until the server
									// responds.
									dialog.dismiss();

								}
							});

				}
			});

			return view;
		}

	}

}
