/*
 * Lets the user pick a house by searching titles, and returns it to its caller as a RESULT_OK
 * intent with the extra "house". The full list is loaded into houseList1. A non-empty load also
 * copies every house into houseList2 and binds a new adapter, so all houses show before anything
 * is typed. The watcher starts a fetch while houseList1 is empty and, after each edit, filters
 * houseList1 into houseList2 by title. A failed load shows the refresh layout searchHouseList4,
 * whose refresh click fetches again.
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
 * 选择房源的搜索界面
 */
public class SubmitSearchHouseActivity extends SwipeBackActivity {

	private EditText searchHouseList1;
	private Button searchHouseList2;
	private ListView searchHouseList3;
	private CustomRelativeLayout2 searchHouseList4;
	private CustomRelativeLayout4 searchHouseList5;
	private Context context;
	private Dialog loading;
	/**
	 * Stays null until a load returns at least one house. The early return in afterTextChanged
	 * when houseList1 is empty keeps it from being used before then.
	 */
	private SubmitSearchAdapter adapter;
	private ArrayList<House> houseList1=new ArrayList<House>();
	private ArrayList<House> houseList2=new ArrayList<House>();
	/**
	 * Filters houseList1 by the search box; run again when the houses arrive after typing.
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

		getDateFromServer();

		searchHouseList4.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				getDateFromServer();
			}
		});

		searchHouseList2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchHouseList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This intent is only handed back as result data through setResult, so nothing is
				// started. The caller reads "house" from it.
				Intent i=new Intent(context, SubmitSearchActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("house", houseList2.get(position));
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		searchHouseList1.addTextChangedListener(watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// While no houses have loaded, each edit starts another fetch before the text
				// changes.
				if(houseList1.size()==0){
					getDateFromServer();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With nothing loaded, the edit is ignored. The onSuccess callback applies the
				// typed text once houses arrive.
				if(houseList1.size()==0){
					return;
				}
				houseList2.clear();
				// Clearing the box leaves houseList2 empty, so no rows show, and searchHouseList5
				// keeps whatever visibility it had.
				if(!"".equals(s.toString())){
					for(int i=0;i<houseList1.size();i++){
						if(houseList1.get(i).getTitle().contains(s.toString())){
							houseList2.add(houseList1.get(i));
						}
					}
					if(houseList2.size()==0){
						searchHouseList5.setVisibility(View.VISIBLE);
					}else{
						searchHouseList5.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDateFromServer() {
		searchHouseList4.setVisibility(View.GONE);
		loading.show();
		// The list is cleared before the request so the response replaces it rather than adding to
		// an earlier load.
		houseList1.clear();
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,"http://api.housing.example/services/views",
				null, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						e.printStackTrace();
						loading.dismiss();
						searchHouseList4.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						houseList1.addAll(ParsreTools.pasrsJsonStr(response.result));
						// An empty response shows searchHouseList5 and binds no adapter, so
						// adapter stays as it was.
						if(houseList1.size()==0){
							searchHouseList5.setVisibility(View.VISIBLE);
						}else{
							searchHouseList5.setVisibility(View.GONE);
							houseList2.addAll(houseList1);
							// A new adapter is bound on each non-empty load, always over the same
							// houseList2 instance.
							adapter=new SubmitSearchAdapter(context, houseList2);
							searchHouseList3.setAdapter(adapter);
							// What was typed before the houses arrived filters them now.
							if(searchHouseList1.length()>0){
								watcher.afterTextChanged(searchHouseList1.getText());
							}
						}
						loading.dismiss();
					}
				});
	}
}
