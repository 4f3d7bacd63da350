/*
 * Lets the signed-in user choose a colleague and grant them access to one customer. onCreate reads
 * the customer id and name from the intent, shows a loading dialog and posts to the server for the
 * staff not yet authorized on that customer. parseDate turns the JSON reply into staffsCustomList,
 * then copies into staffsCustomList2 every agent whose name or phone contains the search text. The
 * search button re-filters the cached list, or fetches it again if it is empty. Each row's button
 * opens a confirm dialog, and confirming posts the authorization; a success reply sends a push
 * notice and closes the screen.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.melvenix.maifangjinbao.domain.Agent;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.utils.SetDrawableUtli;

import java.util.ArrayList;

public class MyAuthorizationActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Holds the activity itself so the anonymous HTTP callbacks, where `this` means the callback,
	 * can still show toasts and read preferences.
	 */
	private Context context = this;

	/**
	 * Push endpoint handed to PushUtils.pushInfom once an authorization succeeds.
	 */
	private String urlpush = "http://203.0.113.10/nhjbpush/servlet/AddServlet";

	private RelativeLayout search_return;
	private EditText et_search;
	private Button search_name;
	private ListView lv_search;
	private SearchAdapter searchAdapter;

	/**
	 * Customer id from the intent, -1 if the extra is absent; sent with both the lookup and the
	 * authorization request.
	 */
	private int cusId;
	/** 客户名字 **/
	private String cusName;
	private Dialog mLoading;

	/**
	 * Full agent list as parsed from the server; the search filters it locally instead of asking
	 * the server again.
	 */
	private ArrayList<Agent> staffsCustomList = new ArrayList<Agent>();
	/**
	 * Filtered subset that SearchAdapter reads directly by position; it is what the list view
	 * shows.
	 */
	private ArrayList<Agent> staffsCustomList2 = new ArrayList<Agent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_authorization);
		cusId = getIntent().getIntExtra("cusId", -1);
		cusName = getIntent().getStringExtra("cusName");
		initView();
	}

	private void initView() {
		search_return = (RelativeLayout) this.findViewById(R.id.search_return);
		et_search = (EditText) this.findViewById(R.id.et_search);
		search_name = (Button) this.findViewById(R.id.search_name);
		lv_search = (ListView) this.findViewById(R.id.lv_search);
		search_return.setOnClickListener(this);
		et_search.setOnClickListener(this);
		search_name.setOnClickListener(this);

		// The dialog is shown before the fetch and dismissed either in parseDate or in onFailure,
		// so each request path must end in a dismiss.
		mLoading = DialogUtlis.setLoadingDialog2(this, R.style.MyDialog3);
		mLoading.show();
		findUnauthFromServer(cusId, PrefUtils.getInt(context, "user_id", -1));
		SetDrawableUtli.setEditTextDrawables(this, 18, 18, R.drawable.nav_search, et_search, "l");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_return:
			finish();
			break;

		case R.id.search_name:
			mLoading.show();
			// An empty cache means the first load failed or returned no agents (parseDate's catch
			// resets it to empty), so the search retries the server; parseDate then dismisses the
			// dialog.
			if (staffsCustomList.size() == 0) {
				findUnauthFromServer(cusId, PrefUtils.getInt(context, "user_id", -1));
			} else {
				// Cleared first so repeated searches do not pile up matches. The match is a
				// substring test on the trimmed text: typing "138" keeps any agent whose phone
				// contains 138.
				staffsCustomList2.clear();
				for (int i = 0; i < staffsCustomList.size(); i++) {
					if (staffsCustomList.get(i).getName().contains(et_search.getText().toString().trim())
							|| staffsCustomList.get(i).getPhone().contains(et_search.getText().toString().trim())) {
						staffsCustomList2.add(staffsCustomList.get(i));
					}
				}
				if (staffsCustomList2.isEmpty()) {
					Toast.makeText(this, "无该业务员", Toast.LENGTH_SHORT).show();
				}
				// searchAdapter was created in parseDate; this makes the list redraw from the new
				// staffsCustomList2.
				searchAdapter.notifyDataSetChanged();
				mLoading.dismiss();
			}
			break;
		}
	}

	private void findUnauthFromServer(int cusId, int sId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId + "");
		params.addBodyParameter("sid", sId + "");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/findUnauthStaffsToAPP.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						mLoading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result + ".....");
						parseDate(response.result);
					}

				});
	}

	/**
	 * Any exception while parsing, or from a null agent list reaching size(), falls into the
	 * catch, which leaves an empty cache so the next search triggers a new fetch.
	 */
	protected void parseDate(String result) {
		try {
			Gson gson = new Gson();
			InfoList il = gson.fromJson(result, InfoList.class);
			staffsCustomList = il.getAgents();
			for (int i = 0; i < staffsCustomList.size(); i++) {
				if (staffsCustomList.get(i).getName().contains(et_search.getText().toString().trim())
						|| staffsCustomList.get(i).getPhone().contains(et_search.getText().toString().trim())) {
					staffsCustomList2.add(staffsCustomList.get(i));
				}
			}
			// A new adapter is bound after each successful parse; later searches only notify it.
			searchAdapter = new SearchAdapter(this);
			lv_search.setAdapter(searchAdapter);
			if (staffsCustomList2.isEmpty()) {
				Toast.makeText(this, "无该业务员", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			System.out.println(result);
			staffsCustomList = new ArrayList<Agent>();// 搜索时重新获取
		}
		// Runs after both the success and the catch path, closing the dialog shown before the
		// request.
		mLoading.dismiss();
	}

	/**
	 * Posts the grant: current user id (0 if not stored) and name, plus the chosen agent's aid and
	 * name as the receiving side.
	 */
	private void getDateFromServer(final int cusId, final Agent staffsCustom) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cusId", cusId + "");
		params.addBodyParameter("staffsId", PrefUtils.getInt(context, "user_id", 0) + "");
		params.addBodyParameter("staffsname", PrefUtils.getString(context, "username", ""));
		params.addBodyParameter("authsid", staffsCustom.getAid() + "");
		params.addBodyParameter("username", staffsCustom.getName());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"http://server.example/NewHouseJinBao/customerinfo/authCustomerFromAPP.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The reply is compared as exact text. On success the agent's phone is
						// pushed a message built as username + "@" + cusId + "@" + fixed text with
						// cusName, then the screen closes; the "already shared" reply also closes
						// it, any other reply is only shown.
						if (response.result.equals("成功")) {
							PushUtils.pushInfom(context, urlpush, staffsCustom.getPhone(),
									PrefUtils.getString(context, "phone", ""),
									PrefUtils.getString(context, "username", "") + "@" + cusId + "@" + "授权了你管理客户"
											+ cusName + "的权限");
							finish();
						} else if (response.result.equals("该业务员已共享此客户")) {
							Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(context, response.result, Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	/**
	 * Reads staffsCustomList2 from the enclosing activity; getItem returns null, so every lookup
	 * goes through the position.
	 */
	class SearchAdapter extends BaseAdapter {
		private Context context;
		ViewHolder holder;

		public SearchAdapter(Context context) {
			this.context = context;
		}

		class ViewHolder {
			TextView name;
			TextView phoneNum;
			Button recyclebtn;
		}

		@Override
		public int getCount() {
			return staffsCustomList2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// View holder reuse: a row is inflated and tagged once, and recycled rows take their
			// holder back from the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_authorization_list2, null);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.phoneNum = (TextView) view.findViewById(R.id.phoneNum);
				holder.recyclebtn = (Button) view.findViewById(R.id.recyclebtn);
				holder.recyclebtn.setVisibility(View.VISIBLE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.recyclebtn.setText("发起合作");
			holder.name.setText(staffsCustomList2.get(position).getName());
			holder.phoneNum.setText(staffsCustomList2.get(position).getPhone());

			// The listener is set on every bind, because a recycled row would otherwise keep the
			// position it was first bound to.
			holder.recyclebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context, R.style.MyDialog2);
					dialog.setContentView(R.layout.dialog_my);
					dialog.show();
					DialogSizeUtli.dialogSize(dialog, 0.8, "width");
					((TextView) dialog.findViewById(R.id.message)).setText("确定与" + staffsCustomList2.get(position).getName()
							+ "合作，将其拉入" + cusName + "客户群中");

					dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The agent is read from staffsCustomList2 at click time, so it
							// reflects the list as filtered when the user confirms.
							getDateFromServer(cusId, staffsCustomList2.get(position));
							dialog.dismiss();
						}
					});
				}
			});
			return view;
		}
	}

}
