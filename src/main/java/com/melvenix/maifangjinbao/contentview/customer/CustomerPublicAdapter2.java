/*
 * Shows a list of phone numbers with part of each number masked, and marks the first row
 * differently from the rest.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class CustomerPublicAdapter2 extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;
	private StringBuffer buffer;

	public CustomerPublicAdapter2(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		this.list = list;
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
		View item = View.inflate(context, R.layout.item_publiccustomer, null);
		View itemPublic2_1 = item.findViewById(R.id.itemPublic2_1);
		
		TextView itemPublic2_2 = (TextView) item.findViewById(R.id.itemPublic2_2);
		TextView itemPublic2_3 = (TextView) item.findViewById(R.id.itemPublic2_3);
		String phone = list.get(position);
		// buffer is rebuilt from the raw number for each row, so no masking carries over between
		// calls.
		buffer = new StringBuffer(phone);
		// 隐藏号码中间或末尾四位
		if(phone.length() == 11){
			buffer = buffer.replace(3, phone.length()-4, "****");
		}else {
			try {
				buffer = buffer.replace(phone.length()-4, phone.length(), "****");
			} catch (Exception e) {
				System.out.println(buffer.toString());
			}
		}
		itemPublic2_3.setText(buffer.toString());
		
		// Row 0 hides itemPublic2_1 and shows itemPublic2_2, and later rows do the reverse, with
		// INVISIBLE keeping itemPublic2_2's space in the layout.
		if(position==0){
			itemPublic2_1.setVisibility(View.GONE);
			itemPublic2_2.setVisibility(View.VISIBLE);
		}else{
			itemPublic2_1.setVisibility(View.VISIBLE);
			itemPublic2_2.setVisibility(View.INVISIBLE);
		}
		
		return item;
	}

}
