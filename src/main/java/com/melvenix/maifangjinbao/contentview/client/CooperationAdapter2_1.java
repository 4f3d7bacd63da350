/*
 * Builds a list of 50 cooperation rows, each filled with the same fixed sample text, and reports
 * taps on one area of a row to an outside listener. Row views are reused through the usual
 * view-holder pattern: a new row is inflated once and its child views are looked up once, then
 * stored in the view's tag for later binds. The host sets an OnBtnClickLiStener, and each tap
 * passes the tapped row's position to it.
 */
package com.melvenix.maifangjinbao.contentview.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CooperationAdapter2_1 extends BaseAdapter {
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder holder;

	public CooperationAdapter2_1(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed and does not depend on any data, so positions always run from 0
		// to 49.
		return 50;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and its views are looked up only in this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cooperation2_1,
					null);
			holder.cooperation2_1 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_1);
			holder.cooperation2_2 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_2);
			holder.cooperation2_3 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_3);
			holder.cooperation2_4 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_4);
			holder.cooperation2_5 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_5);
			holder.cooperation2_6 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_6);
			holder.cooperation2_7 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_7);
			holder.cooperation2_8 = (ImageView) convertView
					.findViewById(R.id.itemCooperation2_8);
			holder.cooperation2_9 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_9);
			holder.cooperation2_10 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_10);
			holder.cooperation2_11 = (TextView) convertView
					.findViewById(R.id.itemCooperation2_11);
			holder.cooperation2_12 = (LinearLayout) convertView
					.findViewById(R.id.itemCooperation2_12);

			// The tag is how the else branch gets the holder back, which spares a recycled row
			// another round of findViewById calls.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Placeholder sample data
		holder.cooperation2_1.setText("10");
		holder.cooperation2_2.setText("50分钟前");
		holder.cooperation2_3.setText("万科城三期");
		holder.cooperation2_4.setText("地铁口地铁口地铁口地铁口地铁口地铁口地铁口地铁口地铁口地铁口地铁口地铁口");
		holder.cooperation2_5.setText("龙岗");
		holder.cooperation2_6.setText("住宅");
		holder.cooperation2_7.setText("8000/m²");
		holder.cooperation2_9.setText("张三");
		holder.cooperation2_10.setText("13800000000");
		holder.cooperation2_11.setText("1235");
		// A new listener is set on each bind because a recycled row may have shown another
		// position before, and the click must report the position it shows now.
		holder.cooperation2_12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no listener has been set, the resulting exception is caught and the tap does
				// nothing.
				try {
					onBtnClickLiStener.Cooperation(position);
				} catch (Exception e) {
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView cooperation2_1;
		TextView cooperation2_2;
		TextView cooperation2_3;
		TextView cooperation2_4;
		TextView cooperation2_5;
		TextView cooperation2_6;
		TextView cooperation2_7;
		ImageView cooperation2_8;
		TextView cooperation2_9;
		TextView cooperation2_10;
		TextView cooperation2_11;
		LinearLayout cooperation2_12;
	}

	/**
	 * The listener is read when the tap happens, so it can be set after the list is already on
	 * screen.
	 */
	public OnBtnClickLiStener onBtnClickLiStener;

	public void setOnBtnClickLiStener(OnBtnClickLiStener onBtnClickLiStener) {
		this.onBtnClickLiStener = onBtnClickLiStener;
	}

	public interface OnBtnClickLiStener {
		void Cooperation(int position);
	}
}
