/*
 * Binds Transactions rows to item_commission2_1 views for the commission list, reusing recycled
 * rows through a ViewHolder stored in each row's tag. The isOver flag, fixed at construction,
 * decides the status label and its colour for every row at once.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.Transactions;

import java.util.ArrayList;

public class Commission2Adapter extends BaseAdapter{
	/**
	 * Only valid for the row bound last; each getView call reassigns it.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * Must not be null, since getCount calls size() on it; the caller's list is held by reference.
	 */
	private ArrayList<Transactions> orderList;
	private boolean isOver;

	public Commission2Adapter(Context context, ArrayList<Transactions> orderList, boolean isOver) {
		this.context = context;
		this.orderList = orderList;
		this.isOver = isOver;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for any position; getView reads orderList directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView= View.inflate(context, R.layout.item_commission2_1, null);	
			holder.itemCommission2_1 = (TextView) convertView.findViewById(R.id.itemCommission2_1);
			holder.itemCommission2_2 = (TextView) convertView.findViewById(R.id.itemCommission2_2);
			holder.itemCommission2_3 = (TextView) convertView.findViewById(R.id.itemCommission2_3);
			holder.itemCommission2_4 = (TextView) convertView.findViewById(R.id.itemCommission2_4);
			holder.itemCommission2_5 = (TextView) convertView.findViewById(R.id.itemCommission2_5);
			holder.itemCommission2_6 = (TextView) convertView.findViewById(R.id.itemCommission2_6);	
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		Transactions ts = orderList.get(position);
		holder.itemCommission2_1.setText(ts.house);
		holder.itemCommission2_2.setText(ts.address);
		// true gives the settled label, false the other one; the same value applies to every row.
		if(isOver){
			holder.itemCommission2_3.setTextColor(Color.parseColor("#FF3300"));
			holder.itemCommission2_3.setText("结算完毕");
		}else{
			holder.itemCommission2_3.setTextColor(Color.parseColor("#00CC33"));
			holder.itemCommission2_3.setText("足定");
		}
		// Amounts are shown as the stored strings after their labels, with no number formatting.
		holder.itemCommission2_4.setText("预计收佣："+ts.commission2);
		holder.itemCommission2_5.setText("现金奖："+ts.cash_prize2);
		holder.itemCommission2_6.setText(ts.suretime);
		return convertView;
	}
	
	class ViewHolder{
		TextView itemCommission2_1;
		TextView itemCommission2_2;
		TextView itemCommission2_3;
		TextView itemCommission2_4;
		TextView itemCommission2_5;
		TextView itemCommission2_6;
	}
}
