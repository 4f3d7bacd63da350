/*
 * Adapter that turns a list of Transactions into rows showing house, client name, order time and a
 * status badge, plus an optional money row. Each paystate code picks the badge text and sometimes
 * its background, and the showMoney flag from the constructor decides for every row whether the
 * money row shows.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.Transactions;

import java.util.ArrayList;

public class CustMsgAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Transactions> list;
	private ViewHolder holder;
	/**
	 * Fixed at construction, so toggling the money row means building a new adapter.
	 */
	private boolean showMoney;

	public CustMsgAdapter(Context context, ArrayList<Transactions> list,
			boolean showMoney) {
		this.context = context;
		this.list = list;
		this.showMoney = showMoney;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the views cached in the tag, so every field set below must be set on
		// each call, or a row would keep the previous item's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_custmsg, null);
			holder.custMsg1 = (TextView) convertView
					.findViewById(R.id.custMsg1);
			holder.custMsg2 = (TextView) convertView
					.findViewById(R.id.custMsg2);
			holder.custMsg3 = (TextView) convertView
					.findViewById(R.id.custMsg3);
			holder.custMsg4 = (LinearLayout) convertView
					.findViewById(R.id.custMsg4);
			holder.custMsg5 = (TextView) convertView
					.findViewById(R.id.custMsg5);
			holder.custMsg6 = (TextView) convertView
					.findViewById(R.id.custMsg6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A hidden money row keeps its old text, but it stays hidden for as long as showMoney is
		// false.
		if (showMoney==true) {
			holder.custMsg4.setVisibility(View.VISIBLE);
			holder.custMsg5.setText(list.get(position).money);
		} else {
			holder.custMsg4.setVisibility(View.GONE);
		}
		
		String paystate="";
		// The red background is reset before the branches because a recycled view may still carry
		// the gray or green background from another state.
		holder.custMsg2.setBackgroundResource(R.drawable.corner_all_red7);
		if (list.get(position).paystate.equals("00")) {
			paystate="待报备";
		}else if(list.get(position).paystate.equals("0")){
			paystate="待带看";
		}else if(list.get(position).paystate.equals("1")){
			// Builds the text from the days left: a residue of 3 gives "3" followed by the expiry
			// suffix.
			paystate=list.get(position).residue+"天后过期";
		}else if(list.get(position).paystate.equals("2")){
			paystate="已成交";
		}else if(list.get(position).paystate.equals("3")){
			holder.custMsg2.setBackgroundResource(R.drawable.corner_all_gray2);
			paystate="已过期";
		}else if(list.get(position).paystate.equals("22")){
			holder.custMsg2.setBackgroundResource(R.drawable.corner_all_green);
			paystate="上数待审核";
		}else if(list.get(position).paystate.equals("222")){
			holder.custMsg2.setBackgroundResource(R.drawable.corner_all_green);
			paystate="合同修改待审核";
		}else if(list.get(position).paystate.equals("4")){
			holder.custMsg2.setBackgroundResource(R.drawable.corner_all_gray2);
			paystate="报备重复";
		}else if(list.get(position).paystate.equals("5")){
			paystate="待确认";
		}else if(list.get(position).paystate.equals("33")){
			holder.custMsg2.setBackgroundResource(R.drawable.corner_all_gray2);
			paystate="已拒绝";
		}
		holder.custMsg1.setText(list.get(position).house);
		holder.custMsg2.setText(paystate);
		holder.custMsg3.setText(list.get(position).clientname);
		holder.custMsg6.setText(list.get(position).ordertime);
		return convertView;
	}

	public class ViewHolder {
		public TextView custMsg1;
		public TextView custMsg2;
		public TextView custMsg3;
		public LinearLayout custMsg4;
		public TextView custMsg5;
		public TextView custMsg6;
	}

}
