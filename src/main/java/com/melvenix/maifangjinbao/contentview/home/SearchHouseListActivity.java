/*
 * Shows a search screen that downloads the full house list once into houseList1 and shows only the
 * houses whose title contains the typed text, copied into houseList2, which backs the adapter. The
 * text watcher starts a new fetch while the full list is empty and rebuilds houseList2 after each
 * edit. A successful load runs the watcher again, so text typed before the response is applied. A
 * failed load shows the refresh layout searchHouseList4, whose refresh click fetches again.
 * Tapping a row opens NewsDetailActivity with that House.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.House;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ParsreTools;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout4;

import java.util.ArrayList;

/**
 * 
 * 房源搜索界面
 */
public class SearchHouseListActivity extends SwipeBackActivity {

	private EditText searchHouseList1;
	private Button searchHouseList2;
	private ListView searchHouseList3;
	private CustomRelativeLayout2 searchHouseList4;
	private CustomRelativeLayout4 searchHouseList5;
	private Context context;
	private Dialog loading;
	private AllHouseAdapter2 adapter;
	/**
	 * Every house from the last successful load. It is cleared when each fetch starts, so it stays
	 * empty while a request is out or after a failure.
	 */
	private ArrayList<House> houseList1=new ArrayList<House>();
	/**
	 * The rows on screen. The adapter keeps this same instance, so the list is cleared and
	 * refilled in place and never replaced.
	 */
	private ArrayList<House> houseList2=new ArrayList<House>();
	/**
	 * Filters houseList1 by the search box; run again when the houses arrive.
	 */
	private TextWatcher watcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_searchhouse);

		context = this;
		initView();

	}

	private void initView() {
		searchHouseList1 = (EditText) findViewById(R.id.searchHouseList1);
		searchHouseList2 = (Button) findViewById(R.id.searchHouseList2);
		searchHouseList3 = (ListView) findViewById(R.id.searchHouseList3);
		searchHouseList4 = (CustomRelativeLayout2) findViewById(R.id.searchHouseList4);
		searchHouseList5 = (CustomRelativeLayout4) findViewById(R.id.searchHouseList5);

		loading = DialogUtlis.setLoadingDialog(context, R.style.MyDialog3);
		
		// The adapter is bound to an empty houseList2 before any fetch, so no rows show until
		// afterTextChanged fills it.
		adapter=new AllHouseAdapter2(context, houseList2);
		searchHouseList3.setAdapter(adapter);
		
		getDateFromServer();

		searchHouseList2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchHouseList1.addTextChangedListener(watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty full list means no load has filled it yet, so each keystroke made while
				// it is empty starts another fetch.
				if(houseList1.size()==0){
					getDateFromServer();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing first means that empty text leaves no rows and hides searchHouseList5.
				// For example, deleting the last character empties the list.
				houseList2.clear();
				searchHouseList5.setVisibility(View.GONE);
				if(!"".equals(s.toString())){
					for(int i=0;i<houseList1.size();i++){
						System.out.println(houseList1.get(i).getTitle()+"        "+s.toString());
						// The match is a plain substring test on the title, so case matters. For
						// example, "ab" keeps "xaby" but drops "xAby".
						if(houseList1.get(i).getTitle().contains(s.toString())){
							houseList2.add(houseList1.get(i));
						}
					}
					System.out.println(houseList2);
					if(houseList2.size()==0){
						searchHouseList5.setVisibility(View.VISIBLE);
					}else{
						searchHouseList5.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		searchHouseList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose title is empty do not open a detail screen.
				if(!houseList2.get(position).getTitle().equals("")){
					Intent i=new Intent(context, NewsDetailActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("house", houseList2.get(position));
					i.putExtras(b);
					context.startActivity(i);
				}
				
			}
		});
		
		searchHouseList4.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				getDateFromServer();
			}
		});
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDateFromServer() {
		searchHouseList4.setVisibility(View.GONE);
		loading.show();
		// The list is cleared before the request so that onSuccess appends to an empty list and
		// repeated fetches do not duplicate houses.
		houseList1.clear();
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,"http://api.housing.example/services/views",
				null, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						searchHouseList4.setVisibility(View.VISIBLE);
						Toast.makeText(context, "网络异常，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Only the full list is filled here. Rows appear only after the user
						// types, or now for what was typed before the houses arrived.
						houseList1.addAll(ParsreTools.pasrsJsonStr(response.result));
						System.out.println(houseList1);
						watcher.afterTextChanged(searchHouseList1.getText());
						loading.dismiss();
					}
				});
	}
}
