/*
 * Hosts the home tab: it builds a HomeView for the layout and receives the city picked on the
 * choose-city screen, which it saves and pushes into the view.
 */
package com.melvenix.maifangjinbao.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.maifangjinbao.contentview.home.HomeView;
import com.melvenix.maifangjinbao.utils.PrefUtils;

/**
 * 首页标签：显示HomeView，并接收选择城市界面（请求码1）返回的城市
 */
public class HomeFragment extends Fragment {
	private HomeView homeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view keeps this fragment so the city screen it starts returns its result here, to
		// onActivityResult.
		homeView = new HomeView(getActivity(), this);
		return homeView.getHomeView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK and a non-null Intent counts as a city choice;
		// cancelling leaves the saved city and the view as they were.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			String city = data.getStringExtra("chooseCity");
			// 保存所选城市，下次启动时HomeView读取
			PrefUtils.setString(getActivity(), "chooseCity", city);
			homeView.setCity(city);
		}
	}
}
