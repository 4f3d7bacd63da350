/*
 * List adapter that draws one row per Agent, showing the name, the phone and a selection image. In
 * picking mode, the row at index select gets one drawable and every other row gets another;
 * setSelect and changeList update the state and trigger a redraw. In search mode the image is
 * hidden entirely.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.Agent;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class GoldAgentAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Agent> agents;
	/**
	 * Shared holder that each getView call overwrites with the holder for the row it is drawing.
	 */
	private ViewHolder holder;
	private int select = -1;
	private boolean isInSearch = false;
	
	/**
	 * Keeps the caller's list by reference, so the caller's later changes to it are what getCount
	 * and getView see; select -1 marks no row.
	 */
	public GoldAgentAdapter(Context context, ArrayList<Agent> agents, int select, boolean isInSearch){
		this.context = context;
		this.agents = agents;
		this.select = select;
		this.isInSearch = isInSearch;
	}
	
	/**
	 * 改变list
	 */
	public void changeList(ArrayList<Agent> agents){
		this.agents = agents;
		notifyDataSetChanged();
	}
	
	/**
	 * 设置选中项
	 * @param select
	 */
	public void setSelect(int select){
		this.select = select;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return agents.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views are looked up only once, then cached in the tag for
		// recycled views.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goldagent, null);
			holder.goldAgentItem1 = (TextView) convertView.findViewById(R.id.goldAgentItem1);
			holder.goldAgentItem2 = (TextView) convertView.findViewById(R.id.goldAgentItem2);
			holder.goldAgentItem3 = (ImageView) convertView.findViewById(R.id.goldAgentItem3);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(isInSearch){
			// 如果在搜索界面
			holder.goldAgentItem3.setVisibility(View.GONE);
		}else{
			// 如果不在搜索界面
			holder.goldAgentItem3.setVisibility(View.VISIBLE);
			// Both branches set a drawable, so a recycled row never keeps the previous row's
			// selected look.
			if(position == select){
				holder.goldAgentItem3.setBackgroundResource(R.drawable.asdf);
			}else{
				holder.goldAgentItem3.setBackgroundResource(R.drawable.bsfg);
			}
		}
		holder.goldAgentItem1.setText(agents.get(position).getName());
		holder.goldAgentItem2.setText(agents.get(position).getPhone());
		return convertView;
	}
	
	class ViewHolder{
		TextView goldAgentItem1;
		TextView goldAgentItem2;
		ImageView goldAgentItem3;
	}
}
