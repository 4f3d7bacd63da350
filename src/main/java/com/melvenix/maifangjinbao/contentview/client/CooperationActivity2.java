/*
 * Shows a filterable listing screen whose header text comes from the launching intent's "title"
 * extra. initView binds the layout, fills the list from CooperationAdapter2_1, and gives the four
 * filter headers a right-aligned triangle icon and their labels. Tapping any row opens
 * CooperationActivity4, and tapping cooperation2_1 closes the screen.
 */
package com.melvenix.maifangjinbao.contentview.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout;

/**
 * The suppression covers the use of Gravity.RIGHT rather than END in the filter headers.
 */
@SuppressLint("RtlHardcoded")
public class CooperationActivity2 extends SwipeBackActivity implements View.OnClickListener{
	
	private RelativeLayout cooperation2_1;
	private TextView cooperation2_2;
	private CustomRelativeLayout cooperation2_4;
	private CustomRelativeLayout cooperation2_5;
	private CustomRelativeLayout cooperation2_6;
	private CustomRelativeLayout cooperation2_7;
	private ListView cooperation2_8;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		
		setContentView(R.layout.activity_cooperation2);
		
		initView();
	}
	
	private void initView(){
		cooperation2_1 = (RelativeLayout)findViewById(R.id.cooperation2_1); 
		cooperation2_2 = (TextView)findViewById(R.id.cooperation2_2); 
		cooperation2_4 = (CustomRelativeLayout)findViewById(R.id.cooperation2_4); 
		cooperation2_5 = (CustomRelativeLayout)findViewById(R.id.cooperation2_5); 
		cooperation2_6 = (CustomRelativeLayout)findViewById(R.id.cooperation2_6); 
		cooperation2_7 = (CustomRelativeLayout)findViewById(R.id.cooperation2_7); 
		cooperation2_8 = (ListView)findViewById(R.id.cooperation2_8); 
		
		cooperation2_1.setOnClickListener(this);
		
		// With no "title" extra, getStringExtra returns null and the header is left empty;
		// ClientView does pass one.
		cooperation2_2.setText(getIntent().getStringExtra("title"));
		
		// The adapter receives the activity as its context.
		cooperation2_8.setAdapter(new CooperationAdapter2_1(this));
		
		// Every header gets the same icon setup; the values 12 and 7 go unchanged to
		// CustomRelativeLayout.
		cooperation2_4.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		cooperation2_4.setContent("区域");
		
		cooperation2_5.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		cooperation2_5.setContent("类型");
		
		cooperation2_6.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		cooperation2_6.setContent("价格");
		
		cooperation2_7.setTextViewDrawables(context, 12, 7, R.drawable.triangle, Gravity.RIGHT);
		cooperation2_7.setContent("状态");
		
		cooperation2_8.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is not passed on, so CooperationActivity4 opens the same way
				// for every row.
				startActivity(new Intent(context, CooperationActivity4.class));
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back control is handled; clicks from other views fall through.
		switch(v.getId()){
		case R.id.cooperation2_1:
			finish();
			break;
		}
		
	}
}
