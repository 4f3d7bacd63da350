/*
 * Backs the hot-city grid with one text item per name in the given list.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class CityChooseAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> hotCity;
	
	public CityChooseAdapter(Context context,ArrayList<String> hotCity)
	{
		this.context=context;
		this.hotCity=hotCity;
	}

	@Override
	public int getCount()
	{
		return hotCity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a new item_hotcity view on every call without reusing convertView, which the
		// ViewHolder lint suppression silences; getItem and getItemId carry no data, so the grid's
		// click handler looks cities up by position.
		View v=View.inflate(context, R.layout.item_hotcity, null);
		TextView itemHotCity=(TextView) v.findViewById(R.id.itemHotCity);
		itemHotCity.setText(hotCity.get(position));
		return v;
	}

}
