/*
 * Feeds a plain house list with one row per entry, reusing item_house rows through a ViewHolder
 * kept on each row's tag. Unlike AllHouseAdapter there is no header, positions map straight to
 * list indexes, and a binding error hides only house8 rather than the whole row.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.AllHouse;
import com.melvenix.maifangjinbao.domain.House;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("HandlerLeak")
public class AllHouseAdapter2 extends BaseAdapter
{
	private Context context;
	private ArrayList<House> list;

	JSONArray arr;
	BitmapUtils utils;

	public AllHouseAdapter2(Context context, ArrayList<House> list)
	{
		this.context = context;
		this.list = list;
		utils = new BitmapUtils(context);
		utils.configDefaultLoadingImage(R.drawable.zfwdefalt);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public AllHouse getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = null;
		ViewHolder holder = null;
		// Recycled views are reused only if they are LinearLayout instances, their tag read back
		// as a ViewHolder; otherwise a new item_house row and holder are made.
		if (convertView == null || !(convertView instanceof LinearLayout))
		{
			v = View.inflate(context, R.layout.item_house, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) v.findViewById(R.id.house1);
			holder.tv_name = (TextView) v.findViewById(R.id.house2);
			holder.tv_state = (TextView) v.findViewById(R.id.house3);
			holder.tv_address = (TextView) v.findViewById(R.id.house4);
			holder.tv_price = (TextView) v.findViewById(R.id.house5);
			holder.tv_sub = (TextView) v.findViewById(R.id.house6);
			holder.tv_person = (TextView) v.findViewById(R.id.house7);
			holder.house8 = (LinearLayout) v.findViewById(R.id.house8);
			v.setTag(holder);
		}
		else
		{
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions map one to one to list indexes, so getCount and the list must stay in step.
		House house = list.get(position);
		try
		{
			// Reset to VISIBLE first because a recycled row may still carry INVISIBLE from an
			// earlier failed bind.
			holder.house8.setVisibility(View.VISIBLE);
			holder.tv_name.setText(house.getTitle());
			holder.tv_state.setText(house.getField_zhuangtai());// 楼盘状态
			holder.tv_price.setText(house.getField_loupanjunjia());
			holder.tv_address.setText(house.getField_dezhi());// 楼盘地址
			utils.display(holder.ivPic, house.getField_fengmiantu());
			holder.tv_sub.setText("实收佣金：" + house.getField_shishouyongjin());
			holder.tv_person.setText("现金奖：" + house.getField_xianjinjiang());
		}
		catch (Exception e)
		{
			// INVISIBLE keeps house8's space in the row while hiding it; fields bound before the
			// failure keep their new text, later ones keep whatever the recycled row held.
			holder.house8.setVisibility(View.INVISIBLE);
			e.printStackTrace();
			System.out.println("数据异常");
		}
		return v;

	}

	/**
	 * Caches the item_house child views so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		// 封面图
		public ImageView ivPic;
		// 楼盘名称
		public TextView tv_name;
		// 楼盘状态
		public TextView tv_state;
		// 楼盘均价
		public TextView tv_price;

		// 楼盘地址
		public TextView tv_address;

		// 实收佣金
		public TextView tv_sub;

		// 现金奖
		public TextView tv_person;

		public LinearLayout house8;
	}

}
