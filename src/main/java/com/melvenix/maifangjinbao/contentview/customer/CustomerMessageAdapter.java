/*
 * Adapts a list of Customer objects to list rows, reusing recycled row views through a ViewHolder
 * kept in each view's tag.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.Customer;

import java.util.ArrayList;

/**
 * 客户列表的一行：姓名、重要程度、意向区域及户型价格、最后跟进时间
 */
public class CustomerMessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Customer> list;
	/**
	 * A field, but each getView call reassigns it before use, so it only ever holds the current
	 * row's views.
	 */
	private ViewHolder holder;

	public CustomerMessageAdapter(Context context, ArrayList<Customer> list) {
		this.context = context;
		this.list = list;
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
		// Every row reports id 0; MyCustomerActivity looks customers up by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is offered for reuse; its four TextViews are found
		// once and stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_customer_message, null);
			holder.name = (TextView) convertView.findViewById(R.id.custItem1);
			holder.weight = (TextView) convertView.findViewById(R.id.custItem2);
			holder.want = (TextView) convertView.findViewById(R.id.custItem3);
			holder.follow = (TextView) convertView.findViewById(R.id.custItem4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Customer customer = list.get(position);
		holder.name.setText(customer.getCustomername());
		holder.weight.setText(customer.getWeight());
		// The three parts are joined with two spaces; a null field prints as the text null.
		holder.want.setText(customer.getLocation() + "  " + customer.getType() + "  " + customer.getPrice());
		holder.follow.setText("最后跟进：" + customer.getFollowtime());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView weight;
		TextView want;
		TextView follow;
	}

}
