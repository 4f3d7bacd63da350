/*
 * Entry screen for the password-change flow: initView wires three rows to onClick, where one row
 * closes the screen, one only shows a toast that the feature is not available yet, and one opens
 * ChangePWActivity2, where the change is actually made.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

/**
 * 
 * @Description: 密码修改
 * @ClassName:ChangePWActivity 
 */
public class ChangePWActivity extends SwipeBackActivity implements View.OnClickListener{
	private Context context = this;
	private RelativeLayout changePW1_1;
	private LinearLayout changePW1_2;
	private LinearLayout changePW1_3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_change_pw);
		// initView must run after setContentView, since findViewById only finds views once the
		// layout has been inflated.
		initView();
	}

	private void initView() {
		changePW1_1 = (RelativeLayout) findViewById(R.id.changePW1_1);
		changePW1_2 = (LinearLayout) findViewById(R.id.changePW1_2);
		changePW1_3 = (LinearLayout) findViewById(R.id.changePW1_3);
		changePW1_1.setOnClickListener(this);
		changePW1_2.setOnClickListener(this);
		changePW1_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePW1_1:
			finish();
			break;
		case R.id.changePW1_2:
			Toast.makeText(context, "暂未开放该功能", Toast.LENGTH_SHORT).show();
			break;
		case R.id.changePW1_3:
			// No extras are passed; ChangePWActivity2 reads the user id and the stored password
			// from preferences itself.
			Intent intent = new Intent(context,ChangePWActivity2.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
