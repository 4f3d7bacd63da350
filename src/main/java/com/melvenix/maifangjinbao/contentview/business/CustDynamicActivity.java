/*
 * Shows the customer follow-up screen. It tints the status bar, inflates activity_cust_dynamic and
 * wires only the back row, which calls finish(). The add-follow-up button and the follow-up list
 * are looked up but get no listener or adapter here.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

public class CustDynamicActivity extends SwipeBackActivity {
	private RelativeLayout custDynamic1;//返回page
	private Button custDynamic2;//添加跟进
	private ListView custDynamic3;//跟进listview
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar colour is set before setContentView, in the same order as the other
		// screens here.
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_cust_dynamic);
		initView();
	}
	private void initView() {
		custDynamic1=(RelativeLayout) findViewById(R.id.custDynamic1);
		custDynamic2=(Button) findViewById(R.id.custDynamic2);
		custDynamic3=(ListView) findViewById(R.id.custDynamic3);
		
		custDynamic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
