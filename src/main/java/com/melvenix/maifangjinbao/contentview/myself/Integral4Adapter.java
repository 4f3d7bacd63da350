/*
 * Binds Integral4 items to rows showing an image, title, count, description and action button,
 * reusing row views through a tagged ViewHolder. A button press is not handled here; its row
 * position is passed to the listener set through setOnBtnClickListener.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class Integral4Adapter extends BaseAdapter{

	private ArrayList<Integral4> list;
	private Context context;
	/**
	 * Holds whichever holder getView last bound; it is reassigned on every call and carries no
	 * per-row state.
	 */
	private ViewHolder holder;
	
	public Integral4Adapter(Context context,ArrayList<Integral4> list) {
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
	
	
	
	/**
	 * 封装成setTag和getTag
	 */
	class ViewHolder {
		ImageView integral4_1; //每日签到图片
		TextView integral4_2; //每日签到标题
		TextView integral4_3; //签到文字
		TextView integral4_4; //签到详解
		Button integral4_5; // 去签到按钮
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and kept in its tag; recycled rows reuse
		// that holder and are rebound below.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_integral4_1, null);
			holder.integral4_1  = (ImageView) convertView.findViewById(R.id.itemIntegral4_1);
			holder.integral4_2  = (TextView) convertView.findViewById(R.id.itemIntegral4_2);
			holder.integral4_3  = (TextView) convertView.findViewById(R.id.itemIntegral4_3);
			holder.integral4_4  = (TextView) convertView.findViewById(R.id.itemIntegral4_4);
			holder.integral4_5  = (Button) convertView.findViewById(R.id.itemIntegral4_5);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.integral4_1.setBackgroundResource(list.get(position).getDrawble());
		holder.integral4_2.setText(list.get(position).getTitle());
		// The count is padded with one space on each side, so a count of 5 shows as " 5 ".
		holder.integral4_3.setText(" "+list.get(position).getCount()+" ");
		holder.integral4_4.setText(list.get(position).getContent());
		
		holder.integral4_5.setText(list.get(position).getButtonText());
		// A new listener replaces the one from the row's earlier position on each bind;
		// onBtnClickListener must be set before any button is pressed.
		holder.integral4_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnClickListener.getIntegral(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 按钮监听
	 */
	public OnBtnClickListener onBtnClickListener;
	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
	
	public interface OnBtnClickListener {
		abstract void getIntegral(int position);
	}
}
