/*
 * A detail screen reached by tapping a row in CooperationActivity2. onCreate applies the
 * status-bar colour and layout, then initView looks up nineteen views from activity_cooperation4
 * and keeps them in fields. Only cooperation4_1 gets a listener, and tapping it closes the screen.
 * Nothing is read from the launching intent, so the screen shows what the layout itself contains.
 */
package com.melvenix.maifangjinbao.contentview.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.UnMoveExpandableListView;

/**
 * Listens for its own back control only.
 */
public class CooperationActivity4 extends SwipeBackActivity implements View.OnClickListener{

	private RelativeLayout cooperation4_1;
	private TextView cooperation4_2;
	private ImageView cooperation4_3;
	private TextView cooperation4_4;
	private TextView cooperation4_5;
	private TextView cooperation4_6;
	private TextView cooperation4_7;
	private TextView cooperation4_8;
	private TextView cooperation4_9;
	private TextView cooperation4_10;
	private TextView cooperation4_11;
	private TextView cooperation4_12;
	private TextView cooperation4_13;
	private LinearLayout cooperation4_14;
	private RatingBar cooperation4_15;
	private TextView cooperation4_16;
	private TextView cooperation4_17;
	private LinearLayout cooperation4_18;
	private UnMoveExpandableListView cooperation4_19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called before setContentView, the same order and colour the other screens use.
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		
		setContentView(R.layout.activity_cooperation4);
		
		initView();
	}
	
	private void initView(){
		// Each lookup is cast to the declared type; an id whose view has a different type throws
		// ClassCastException here.
		cooperation4_1 = (RelativeLayout)findViewById(R.id.cooperation4_1); 
		cooperation4_2 = (TextView)findViewById(R.id.cooperation4_2); 
		cooperation4_3 = (ImageView)findViewById(R.id.cooperation4_3); 
		cooperation4_4 = (TextView)findViewById(R.id.cooperation4_4); 
		cooperation4_5 = (TextView)findViewById(R.id.cooperation4_5); 
		cooperation4_6 = (TextView)findViewById(R.id.cooperation4_6); 
		cooperation4_7 = (TextView)findViewById(R.id.cooperation4_7); 
		cooperation4_8 = (TextView)findViewById(R.id.cooperation4_8); 
		cooperation4_9 = (TextView)findViewById(R.id.cooperation4_9); 
		cooperation4_10 = (TextView)findViewById(R.id.cooperation4_10); 
		cooperation4_11 = (TextView)findViewById(R.id.cooperation4_11); 
		cooperation4_12 = (TextView)findViewById(R.id.cooperation4_12); 
		cooperation4_13 = (TextView)findViewById(R.id.cooperation4_13); 
		cooperation4_14 = (LinearLayout)findViewById(R.id.cooperation4_14); 
		cooperation4_15 = (RatingBar)findViewById(R.id.cooperation4_15); 
		cooperation4_16 = (TextView)findViewById(R.id.cooperation4_16); 
		cooperation4_17 = (TextView)findViewById(R.id.cooperation4_17); 
		cooperation4_18 = (LinearLayout)findViewById(R.id.cooperation4_18); 
		// The expandable list is bound but given no adapter on this screen.
		cooperation4_19 = (UnMoveExpandableListView)findViewById(R.id.cooperation4_19); 
		
		// Registered after all lookups; it is the only interactive wiring on this screen.
		cooperation4_1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch(v.getId()){
		case R.id.cooperation4_1:
			finish();
			break;
		}
		
	}
}
