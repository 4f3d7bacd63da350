/*
 * Lists names beside phone numbers in two modes chosen by type. Type 1 reads the name and phone
 * from each AuthInfos in phones. Any other type shows the single custName beside each string in
 * cusphones. Each row is inflated anew from item5.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.AuthInfos;

import java.util.ArrayList;

public class PhoneAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AuthInfos> phones;
	private ArrayList<String> cusphones;
	// 1,表示从合作人员类表示过来 2,表示从个人信息列表过来
	private int type;
	private String custName;

	/**
	 * Leaves cusphones null, so this constructor must be given type 1, or getCount and getView
	 * read a null list.
	 */
	public PhoneAdapter(Context context, ArrayList<AuthInfos> phones, int type) {
		this.context = context;
		this.phones = phones;
		this.type = type;
	}

	/**
	 * Leaves phones null, so this constructor needs a type other than 1.
	 */
	public PhoneAdapter(Context context, ArrayList<String> cusphones,
			String custName, int type) {
		this.context = context;
		this.cusphones = cusphones;
		this.custName = custName;
		this.type = type;
	}

	@Override
	public int getCount() {
		if (type == 1) {// 表示从合作人员类表示过来
			return phones.size();
		} else {// 表示从个人信息列表过来
			return cusphones.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed, so callers must keep their own list to look up a tapped row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item5, null);
		TextView nametv = (TextView) view.findViewById(R.id.nametv);
		TextView tvItem = (TextView) view.findViewById(R.id.tvItem);
		if (type == 1) {
			nametv.setText(phones.get(position).getName());
			tvItem.setText(phones.get(position).getPhone());
		} else {
			nametv.setText(custName);
			tvItem.setText(cusphones.get(position));
		}

		return view;
	}

}
