/*
 * Adapts an array of follow-up message strings to a list, one row per element, showing each in the
 * needtv text of item_follow.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class FollowAdapter extends BaseAdapter {
	private Context context;
	private String[] followMsg;

	public FollowAdapter(Context context, String[] followMsg) {
		super();
		this.context = context;
		this.followMsg = followMsg;
	}

	@Override
	public int getCount() {
		// The array is held by reference, so element changes appear on the next redraw, but the
		// row count stays at its fixed length.
		return followMsg.length;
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
		View item = View.inflate(context, R.layout.item_follow, null);
		TextView tv = (TextView) item.findViewById(R.id.needtv);
		tv.setText(followMsg[position]);
		return item;
	}

}
