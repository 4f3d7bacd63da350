/*
 * Walks a three-level picker over the city list passed in the cList extra. The city and town
 * fields record how far the user has gone. showItems refills the shared items list for the current
 * level, and onItemClick either stores the pick or, at the last level, hands the joined text to
 * back.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.domain.ChooseArea;
import com.melvenix.maifangjinbao.domain.ChooseCity;
import com.melvenix.maifangjinbao.domain.InfoList;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 选择客户意向区域：依次点选城市、区域、位置，返回 "城市-区域-位置"（区域下没有位置时为 "城市-区域"）
 */
public class CustomerEntryActivity2 extends SwipeBackActivity implements AdapterView.OnItemClickListener {
	private Context context = this;
	private RelativeLayout entry2Return;
	private TextView entry2Path;// 已选的城市、区域
	private ListView entry2List;
	private ArrayList<ChooseCity> cList;
	private ChooseCity city;// 已选城市
	private ChooseArea town;// 已选区域
	private ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_customer_entry2);
		entry2Return = (RelativeLayout) findViewById(R.id.entry2Return);
		entry2Path = (TextView) findViewById(R.id.entry2Path);
		entry2List = (ListView) findViewById(R.id.entry2List);

		// The caller must supply an InfoList extra named cList; its city list is read once here
		// and never refreshed.
		cList = ((InfoList) getIntent().getSerializableExtra("cList")).cList;
		// The adapter wraps items itself, so showItems edits that same list and calls
		// notifyDataSetChanged instead of building a new adapter.
		adapter = new ArrayAdapter<String>(context, R.layout.item4, R.id.tvItem4, items);
		entry2List.setAdapter(adapter);
		entry2List.setOnItemClickListener(this);
		entry2Return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showItems();
	}

	// 按当前级别列出城市、区域或位置
	private void showItems() {
		items.clear();
		if (city == null) {
			entry2Path.setText("选择城市");
			for (int i = 0; i < cList.size(); i++) {
				items.add(cList.get(i).getC_city());
			}
		} else if (town == null) {
			entry2Path.setText(city.getC_city());
			for (int i = 0; i < city.getAList().size(); i++) {
				items.add(city.getAList().get(i).getT_town());
			}
		} else {
			entry2Path.setText(city.getC_city() + "-" + town.getT_town());
			for (int i = 0; i < town.getLList().size(); i++) {
				items.add(town.getLList().get(i).getLocation());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions line up with the source lists because showItems adds entries in the same
		// order.
		if (city == null) {
			city = cList.get(position);
		} else if (town == null) {
			town = city.getAList().get(position);
			// Checked right after the town is picked, so the user never sees an empty third list.
			if (town.getLList() == null || town.getLList().size() == 0) {
				back(city.getC_city() + "-" + town.getT_town());
				return;
			}
		} else {
			// At the third level the location text is read back from items, which holds the chosen
			// town's location names.
			back(city.getC_city() + "-" + town.getT_town() + "-" + items.get(position));
			return;
		}
		// Reached only after a city, or a town with locations, is chosen; it redraws the list for
		// the next level.
		showItems();
	}

	private void back(String location) {
		Intent intent = new Intent();
		intent.putExtra("location", location);
		setResult(RESULT_OK, intent);
		finish();
	}

}
