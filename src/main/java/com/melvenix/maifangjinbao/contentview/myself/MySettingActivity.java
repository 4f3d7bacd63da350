/*
 * Settings screen. The back button closes it, and sign-out works in order: stop the polling
 * service, clear both preference stores, then restart at LoginActivity in a fresh task.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melvenix.maifangjinbao.LoginActivity;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.service.GetInfoService;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

/**
 * 设置：退出登录——停止推送轮询，清除保存的经纪人，回到登录界面
 */
public class MySettingActivity extends SwipeBackActivity implements View.OnClickListener {
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_my_setting);
		findViewById(R.id.mySetting1).setOnClickListener(this);
		findViewById(R.id.mySetting2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mySetting1:
			finish();
			break;
		case R.id.mySetting2:// 退出登录
			// The polling service started by MainActivity keeps running until stopped, so sign-out
			// stops it explicitly.
			stopService(new Intent(context, GetInfoService.class));
			PrefUtils.clear(context);
			PrefUtils2.clear(context);
			Intent intent = new Intent(context, LoginActivity.class);
			// CLEAR_TASK needs NEW_TASK with it; together they drop every activity in the task,
			// MainActivity included, so back cannot return there.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);// 关掉主界面
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
