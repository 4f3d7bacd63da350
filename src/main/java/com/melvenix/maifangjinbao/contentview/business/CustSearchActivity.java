/*
 * Lets the user filter a list of orders by client name and open one order in detail. On creation
 * the layout is bound, a loading dialog is prepared, and getDateFromServer posts the stored user
 * id; its success callback parses the reply with Gson into orderList, the full set that searches
 * run against. Each edit of searchCust1 rebuilds orderList2 from orderList by substring match.
 * MyAdapter renders orderList2 directly, so the watcher, the adapter and the item click handler
 * all share those two lists. searchCust5 appears after a failed request or parse, and tapping it
 * retries the fetch.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

public class CustSearchActivity extends SwipeBackActivity {

	private EditText searchCust1;
	private Button searchCust2;
	private ListView searchCust3;
	private CustomRelativeLayout4 searchCust4;
	private CustomRelativeLayout2 searchCust5;
	
	/**
	 * The activity itself, used as the Context for views, dialogs and intents.
	 */
	private Context context = this;
	private MyAdapter adapter;
	private Dialog loading;
	/**
	 * Holds every order from the last successful response, replaced as a whole by
	 * getDateFromServer.
	 */
	private ArrayList<Transactions> orderList = new ArrayList<Transactions>();
	/**
	 * The filtered subset, and the same list instance the adapter displays, so it is cleared and
	 * refilled in place rather than reassigned.
	 */
	private ArrayList<Transactions> orderList2 = new ArrayList<Transactions>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		
		setContentView(R.layout.activity_searchcust);
		
		initView();
	}
	
	private void initView(){
		
		searchCust1 = (EditText)findViewById(R.id.searchCust1); 
		searchCust2 = (Button) findViewById(R.id.searchCust2);
		searchCust3 = (ListView)findViewById(R.id.searchCust3);
		searchCust4 = (CustomRelativeLayout4)findViewById(R.id.searchCust4); 
		searchCust5 = (CustomRelativeLayout2)findViewById(R.id.searchCust5); 
		
		// loading must exist before getDateFromServer runs, because the request shows it at once
		// and both callbacks dismiss it.
		loading = DialogUtlis.setLoadingDialog2(context,R.style.MyDialog3);
		
		// This only starts the request; orderList stays empty until the callback arrives, so
		// typing before then matches nothing and shows searchCust4.
		getDateFromServer();
		
		// orderList2 starts empty, so the list shows no rows until text is typed.
		adapter = new MyAdapter(context, orderList2);
		searchCust3.setAdapter(adapter);
		searchCust2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		searchCust1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing first and hiding the empty-result view means an empty query leaves the
				// list blank with no empty-result notice.
				orderList2.clear();
				searchCust4.setVisibility(View.GONE);
				// Matching is a case-sensitive substring test that needs a non-null clientname;
				// for query "Li", a client named "Li Wei" matches while "li wei" does not.
				if(!"".equals(s.toString())){
					for(int i=0;i<orderList.size();i++){
						if(orderList.get(i).clientname.contains(s.toString())){
							orderList2.add(orderList.get(i));
						}
					}
					
					// searchCust4 becomes visible only for a non-empty query with no matches.
					if(orderList2.size()==0){
						searchCust4.setVisibility(View.VISIBLE);
					}else{
						searchCust4.setVisibility(View.GONE);
					}
				}
				// Needed because orderList2 was changed in place; without it the ListView keeps
				// showing the old rows.
				adapter.notifyDataSetChanged();
			}
		});
		searchCust3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orderList2, the same list the adapter shows, so the tapped row
				// and the Transactions passed along stay aligned.
				Intent i = new Intent(context, CustMsgActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("transactions", orderList2.get(position));
				i.putExtras(b);
				startActivity(i);
				
			}
		});
		searchCust5.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			
			@Override
			public void refresh() {
				// Retry path that reuses the normal fetch, which hides this view again and shows
				// the loading dialog.
				getDateFromServer();				
			}
		});
	}
	
	/**
	 * Keeps the list reference it is given rather than a copy, so edits to orderList2 appear after
	 * notifyDataSetChanged; getItem and getItemId return fixed values, so rows are told apart only
	 * by position.
	 */
	class MyAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<Transactions> list;
		
		public MyAdapter(Context context,ArrayList<Transactions> list) {
			this.context = context;
			this.list = list;
			System.out.println(list);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is never reused, which the ViewHolder
			// lint suppression above covers.
			View view = View.inflate(context, R.layout.item4, null);
			TextView item = (TextView)view.findViewById(R.id.tvItem4);
			item.setText(list.get(position).clientname);
			return view;
		}

	}
	
	
	/**
	 * Sends an asynchronous POST through xUtils; the callbacks run later, and each one dismisses
	 * loading.
	 */
	private void getDateFromServer() {
		
		searchCust5.setVisibility(View.GONE);
		
		loading.show();
		
		HttpUtils utils = new HttpUtils();
		
		RequestParams params = new RequestParams();
		// The user id is read from preferences under "user_id", defaults to -1 when absent, and is
		// sent as text, e.g. 42 becomes "42".
		params.addBodyParameter("userid", PrefUtils.getInt(context, "user_id", -1)+"");
		
		utils.send(HttpRequest.HttpMethod.POST, "http://app.example:8080/newHouse/servlet/findAllJinBaoOrder", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				e.printStackTrace();	
				loading.dismiss();
				// On a network failure the retry view is shown.
				searchCust5.setVisibility(View.VISIBLE);
				}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				loading.dismiss();
				
				System.out.println(response.result);
				
				try{
					Gson gson = new Gson();
					
					// Parses the whole body as an InfoList; a parse error, or a null result that
					// fails on the next line, falls into the catch and shows the retry view.
					InfoList list = gson.fromJson(response.result, InfoList.class);
					
					// Replaces the orderList reference; the watcher reads this field on each edit,
					// so the next keystroke filters the new data.
					orderList = list.getOrderList();
				}catch(Exception e){
					searchCust5.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
		
	}
	
	
}
