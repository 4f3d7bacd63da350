package com.melvenix.maifangjinbao.contentview.myself;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

/**
 * 单选列表：选中的一行标红，setChangeIndex 换选中行
 */
public class MyMessageAdapter3_1 extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	private int index;// 选中行，-1 为未选

	public MyMessageAdapter3_1(Context context, ArrayList<String> list, int index) {
		this.context = context;
		this.list = list;
		this.index = index;
	}

	public void setChangeIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item4, null);
		TextView tvItem = (TextView) view.findViewById(R.id.tvItem4);
		tvItem.setText(list.get(position));
		tvItem.setTextColor(Color.parseColor(position == index ? "#DF0E2C" : "#666666"));
		return view;
	}

}
