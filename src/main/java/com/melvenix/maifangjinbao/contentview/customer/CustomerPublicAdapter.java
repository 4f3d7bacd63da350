/*
 * Lists plain strings, one per row, and colours the row at chooseIndex in the accent red while
 * every other row is grey.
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

public class CustomerPublicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * Position of the highlighted row; a value outside 0..getCount()-1 leaves every row grey.
	 */
	protected int chooseIndex = 0;

	public CustomerPublicAdapter(Context context, ArrayList<String> list,
			int chooseIndex) {
		super();
		this.context = context;
		this.list = list;
		this.chooseIndex = chooseIndex;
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
		// A new row is inflated on every call and convertView is ignored, so each call sets its
		// own colour with no reset logic.
		View item = View.inflate(context, R.layout.item4, null);
		TextView tvItem4 = (TextView) item.findViewById(R.id.tvItem4);
		tvItem4.setText(list.get(position));

		if (position == chooseIndex) {
			tvItem4.setTextColor(Color.parseColor("#DF0E2C"));
		} else {
			tvItem4.setTextColor(Color.parseColor("#666666"));
		}
		return item;
	}

}
