/*
 * Screen with a back area, two radio buttons, a list and a refreshable layout, all looked up in
 * initView. A tap on the back area closes the activity. Check-change listeners go on both radio
 * buttons and a refresh callback on the custom layout.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.DialogUtlis;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.view.CustomRelativeLayout2;

public class IntegralActivity2 extends SwipeBackActivity {
	/**
	 * Initialised when the instance is constructed, so it refers to this activity; it is used only
	 * from onCreate onward.
	 */
	private Context context = this;
	private Dialog loading;
	
	private RelativeLayout integral2_1;
	private RadioButton integral2_2; //全部积分
	private RadioButton integral2_3; // 签到奖励
	private ListView integral2_4; //list列表
	private CustomRelativeLayout2 integral2_5;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_integral2);
		initView();
	}

	private void initView() {
		// Created first in initView, before any view lookup, and kept in a field for the
		// activity's lifetime.
		loading = DialogUtlis.setLoadingDialog2(context, R.style.MyDialog3);
		integral2_1 = (RelativeLayout) findViewById(R.id.integral2_1);
		integral2_2 = (RadioButton) findViewById(R.id.integral2_2);
		integral2_3 = (RadioButton) findViewById(R.id.integral2_3);
		integral2_4 = (ListView) findViewById(R.id.integral2_4);
		integral2_5 = (CustomRelativeLayout2) findViewById(R.id.integral2_5);
		
		integral2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralActivity2.this.finish();
			}
		});
		
		
		// Each radio button has its own listener, called with isChecked true or false whenever its
		// checked state flips.
		integral2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		integral2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		// The refresh hook uses CustomRelativeLayout2's own listener interface.
		integral2_5.setOnRefreshClickListener(new CustomRelativeLayout2.OnRefreshClickListener() {
			@Override
			public void refresh() {
				
			}
		});
	}

}
