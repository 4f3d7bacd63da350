/*
 * Hosts the signed-in screen, where a RadioGroup of five tabs chooses which of five pages is
 * visible. If no user_id is stored, it opens LoginActivity instead and stops. Otherwise it builds
 * the pages, starts GetInfoService and listens for the 提醒 broadcast. That broadcast, like the
 * isRead check in onRestart, drives the reminder on the customer page.
 */
package com.melvenix.maifangjinbao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.melvenix.maifangjinbao.contentview.business.BusinessDetail;
import com.melvenix.maifangjinbao.contentview.client.ClientView;
import com.melvenix.maifangjinbao.contentview.customer.CustomerView;
import com.melvenix.maifangjinbao.contentview.myself.MyView;
import com.melvenix.maifangjinbao.fragment.HomeFragment;
import com.melvenix.maifangjinbao.service.GetInfoService;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils2;
import com.melvenix.maifangjinbao.utils.ScreenUtils;

/**
 * 主界面：底部五个标签——首页、商机、合作、客户、我的，上方是所选标签的页面
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * TABS[i] is the tab for pages[i]; onCheckedChanged relies on this index pairing, so both must
	 * keep the same order.
	 */
	private static final int[] TABS = { R.id.main_tab1, R.id.main_tab2, R.id.main_tab3,
			R.id.main_tab4, R.id.main_tab5 };
	private MyView myView;
	private View[] pages = new View[TABS.length];
	private CustomerView customerView;
	// 推送服务的提醒：有未查看的消息，客户标签显示提示
	private BroadcastReceiver remindReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			customerView.setMsgRemind(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the default returned when user_id is absent, which marks the signed-out case.
		if (PrefUtils.getInt(this, "user_id", -1) == -1) {// 未登录
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
		setContentView(R.layout.activity_main);
		FrameLayout content = (FrameLayout) findViewById(R.id.main_content);
		// The home page comes from the layout rather than being built here, which is why the loop
		// below adds only pages 1 to 4 to the content frame.
		pages[0] = findViewById(R.id.main_home);// 首页
		if (savedInstanceState == null) {// 重建时FragmentManager会自己恢复
			getFragmentManager().beginTransaction().add(R.id.main_home, new HomeFragment()).commit();
		}
		pages[1] = new BusinessDetail(this).getBusinessDetail();// 商机
		pages[2] = new ClientView(this).getClientview();// 合作
		customerView = new CustomerView(this);
		pages[3] = customerView.getCustView();// 客户
		myView = new MyView(this);
		pages[4] = myView.getMy();// 我的
		for (int i = 1; i < pages.length; i++) {
			content.addView(pages[i]);
		}
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		// Checking the first tab fires onCheckedChanged, which hides every page but home; it must
		// run after all five pages exist.
		tabs.check(R.id.main_tab1);
		startService(new Intent(this, GetInfoService.class));// 轮询推送消息
		registerReceiver(remindReceiver, new IntentFilter("提醒"));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// isRead defaults to true, so with no stored flag the reminder stays off.
		customerView.setMsgRemind(!PrefUtils2.getBoolean(this, "isRead", true));// 在我的客户里看过则不再提示
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (customerView != null) {// 已登录时才注册了提醒
			unregisterReceiver(remindReceiver);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TABS.length; i++) {
			pages[i].setVisibility(TABS[i] == checkedId ? View.VISIBLE : View.GONE);
		}
		if (checkedId == R.id.main_tab5) {// 每次显示“我的”都重新读取个人信息
			myView.setMyMsg();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// myView is null when onCreate redirected to login; otherwise this refreshes the 我的 page
		// if it is the one showing.
		if (myView != null && ((RadioGroup) findViewById(R.id.main_tabs)).getCheckedRadioButtonId() == R.id.main_tab5) {
			myView.setMyMsg();
		}
	}
}
