/*
 * Lists the ways to earn points as four fixed rows and links onward. initView builds the rows
 * through addGetIntegralMothed, gives the list to Integral4Adapter and registers the row-button
 * callback. The activity's own onClick handles the back area and the text link to
 * IntegralActivity3.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

public class IntegralActivity4 extends SwipeBackActivity implements View.OnClickListener{

	private Context context = this;
	private RelativeLayout integral4_1;
	private ListView integral4_2;
	private TextView integral4_3;
	
	private Integral4Adapter adapter;
	/**
	 * Filled once in initView and shared with the adapter, which reads it directly when binding
	 * rows.
	 */
	private ArrayList<Integral4> list = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_integral4);
		
		initView();
	}

	private void initView() {
		integral4_1 = (RelativeLayout) findViewById(R.id.integral4_1);
		integral4_2 = (ListView) findViewById(R.id.integral4_2);
		integral4_3 = (TextView) findViewById(R.id.integral4_3);
		
		integral4_1.setOnClickListener(this);
		integral4_3.setOnClickListener(this);
		
		// Row order is fixed by these calls: each appends one Integral4, so the daily check-in row
		// is position 0 and the row with count 100 is position 3.
		addGetIntegralMothed(list,R.drawable.meiriqiandao,"每日积分",2,"积分，最高10积分哦~","去签到");
		addGetIntegralMothed(list,R.drawable.fenxiang,"分享楼盘",5,"积分，最高25积分哦~","去分享");
		addGetIntegralMothed(list,R.drawable.youxiaobaobei,"有效报备",10,"积分","去报备");
		addGetIntegralMothed(list,R.drawable.youxiaodaikan,"有效带看",100,"积分","去带看");
		
		adapter = new Integral4Adapter(context, list);
		integral4_2.setAdapter(adapter);
		
		// position is the row, matching the order of the addGetIntegralMothed calls above.
		adapter.setOnBtnClickListener(new Integral4Adapter.OnBtnClickListener() {
			
			@Override
			public void getIntegral(int position) {
				// Any position falls through to default.
				switch (position) {
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shared handler for the back area and the link, told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral4_1:
			finish();
			break;
		case R.id.integral4_3:
			startActivity(new Intent(context, IntegralActivity3.class));
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Appends one item built from the arguments to the given list and returns that same list; the
	 * return value is ignored by the callers above.
	 */
	private ArrayList<Integral4> addGetIntegralMothed(ArrayList<Integral4> list,int drawble,String title,int count,String content,String buttonText) {
		Integral4 integral = new Integral4();
		integral.setDrawble(drawble);
		integral.setTitle(title);
		integral.setCount(count);
		integral.setContent(content);
		integral.setButtonText(buttonText);
		list.add(integral);
		return list;
	}
	
	
}
