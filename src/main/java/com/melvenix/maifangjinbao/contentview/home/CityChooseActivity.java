/*
 * Shows a city picker: a grid of hot cities passed in through the intent and an indexed,
 * fast-scrolling list built from CityData. Tapping either one returns the chosen name to the
 * caller as the chooseCity extra with RESULT_OK and finishes; the back control finishes without
 * setting a result.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.MainActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.UnMoveGrideView;
import com.melvenix.maifangjinbao.widget.CityAdapter;
import com.melvenix.maifangjinbao.widget.CityData;
import com.melvenix.maifangjinbao.widget.ContactItemInterface;
import com.melvenix.maifangjinbao.widget.ContactListViewImpl2;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面
 */
public class CityChooseActivity extends SwipeBackActivity implements View.OnClickListener
{
	private RelativeLayout cityChoose1;
	private LinearLayout cityChoose2;
	private UnMoveGrideView cityChoose3;
	private TextView cityChoose4;

	// 热门城市列表
	private ArrayList<String> cityList = new ArrayList<String>();
	private Context context;

	private ContactListViewImpl2 listview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(CityChooseActivity.this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_city_choose);
		context = this;
		// The launching intent must carry a cityList extra, since addAll on a missing list throws;
		// the copy feeds the hot-city grid and its click handler.
		cityList.addAll(getIntent().getStringArrayListExtra("cityList"));
		initView();
	}

	private void initView()
	{
		cityChoose1 = (RelativeLayout) findViewById(R.id.cityChoose1);
		cityChoose2 = (LinearLayout) findViewById(R.id.cityChoose2);
		cityChoose3 = (UnMoveGrideView) findViewById(R.id.cityChoose3);
		cityChoose4 = (TextView) findViewById(R.id.cityChoose4);
		// filterList starts empty and contactList holds the full sample list; the list click
		// handler chooses between them by inSearchMode.
		filterList = new ArrayList<ContactItemInterface>();
		contactList = CityData.getSampleContactList();
		CityAdapter adapter = new CityAdapter(this, R.layout.item_city, contactList);
		listview = (ContactListViewImpl2) findViewById(R.id.listview);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(adapter);

		cityChoose1.setOnClickListener(this);
		cityChoose2.setOnClickListener(this);

		cityChoose4.setText(getIntent().getStringExtra("hotCity"));

		cityChoose3.setAdapter(new CityChooseAdapter(context, cityList));
		cityChoose3.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The component class does not route the result: setResult hands this intent back
				// to whichever activity started this one.
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("chooseCity", cityList.get(position));
				setResult(RESULT_OK, i);
				finish();
			}
		});

		// Click handler
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{

				// Position indexes filterList in search mode and contactList otherwise, the latter
				// being the list handed to the adapter; inSearchMode is only ever assigned false
				// in this class.
				List<ContactItemInterface> list = inSearchMode ? filterList : contactList;
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("chooseCity", list.get(position).getDisplayInfo());

				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// cityChoose2 is registered as well but falls through to default and does nothing.
		switch (v.getId())
		{
		case R.id.cityChoose1:
			finish();
			break;
		default:
			break;
		}
	}

	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;

	boolean inSearchMode = false;

}
