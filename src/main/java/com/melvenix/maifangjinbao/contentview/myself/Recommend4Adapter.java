/*
 * Adapter that always reports a count of zero, so a list bound to it stays empty and never
 * requests a row view or item.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 推荐奖励列表：奖励记录还没有数据来源，所以没有行
 */
public class Recommend4Adapter extends BaseAdapter {

	public Recommend4Adapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
