/*
 * Shows a list of strings with the row at the index given at construction in red and every other
 * row in grey.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * Fixed after construction, so moving the highlight needs a new adapter; an index outside the
	 * list highlights no row.
	 */
	private int index = 0;

	public SelectAdapter(Context context, ArrayList<String> list,int select) {
		this.context = context;
		this.list = list;
		this.index=select;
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
		// Inflates a new row on each call and ignores convertView.
		View view = View.inflate(context, R.layout.item4, null);
		TextView tvItem = (TextView) view.findViewById(R.id.tvItem4);
		tvItem.setText(list.get(position));
		if (position == index) {
			tvItem.setTextColor(Color.parseColor("#DF0E2C"));
		} else {
			tvItem.setTextColor(Color.parseColor("#666666"));
		}
		return view;
	}

}
