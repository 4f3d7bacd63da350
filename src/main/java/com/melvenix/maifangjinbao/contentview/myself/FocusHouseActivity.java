/*
 * Shows the buildings the user follows, read from the housename preference, and lets them open
 * FocusHouseActivity2 to choose or edit them. setList runs in onResume, so the list and button
 * text are rebuilt each time the screen returns to the front, including after FocusHouseActivity2
 * closes.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 
 * @Description: 关注楼盘
 * @ClassName:FocusHouseActivity 
 */
public class FocusHouseActivity extends SwipeBackActivity implements View.OnClickListener{
	private RelativeLayout focusHouse1_1;  //返回
	private Button focusHouse1_2;  //选择楼盘/修改
	private ListView focusHouse1_3;  //关注的楼盘列表
	private Context context = this;
	private FocusHouseAdapter adapter;  
	private ArrayList<String> list = new ArrayList<String>();	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_focus_house);
		initView();
	}
	
	private void initView() {
		focusHouse1_1 = (RelativeLayout) findViewById(R.id.focusHouse1_1);
		focusHouse1_2 = (Button) findViewById(R.id.focusHouse1_2);
		focusHouse1_3 = (ListView) findViewById(R.id.focusHouse1_3);
		focusHouse1_1.setOnClickListener(this);
		focusHouse1_2.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setList();
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.focusHouse1_1:
			finish();
			break;
			
		case R.id.focusHouse1_2:
			Intent intent = new Intent(context,FocusHouseActivity2.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	public void setList(){
		// Clearing first keeps repeated onResume calls from appending the same names again.
		list.clear();	
		// Stored as one string with names separated by $; the "未填写" value and the empty default
		// both mean none.
		String focuseHouses = PrefUtils.getString(context, "housename", "");
		if(!focuseHouses.equals("未填写")&&!focuseHouses.equals("")){
			// "[$]" matches a literal dollar sign, which alone would be an end-of-input anchor in
			// a regex; "A$B" gives the items A and B.
			for(int i=0;i<(focuseHouses).split("[$]").length;i++){
				list.add(focuseHouses.split("[$]")[i]);
			}
		}				
		if(list.size()==0){
			focusHouse1_2.setText("选择");
		}else{
			focusHouse1_2.setText("修改");
		}
		adapter = new FocusHouseAdapter(context, list,new ArrayList<Integer>());
		focusHouse1_3.setAdapter(adapter);
	}
}
