/*
 * Backs a list of plain strings, one inflated item4 row per entry, and marks the single entry at
 * the index given to the constructor by giving its text a different color from the rest.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class AgentChooseAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> list;
	/**
	 * No method here changes it after construction, so a new selection needs a new adapter; an
	 * index outside 0..size-1 highlights no row.
	 */
	private int chooseIndex=0;
	
	public AgentChooseAdapter(Context context,ArrayList<String> list,int chooseIndex)
	{
		this.context=context;
		this.list=list;
		this.chooseIndex=chooseIndex;
	}

	@Override
	public int getCount()
	{
		return list.size();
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
		// Inflates a fresh row on every call rather than reusing convertView, which is what the
		// ViewHolder lint suppression covers.
		View v=View.inflate(context, R.layout.item4, null);
		TextView tvItem4=(TextView) v.findViewById(R.id.tvItem4);
		tvItem4.setText(list.get(position));
		if(position==chooseIndex)
		{
			tvItem4.setTextColor(Color.parseColor("#DF0E2C"));
		}
		else
		{
			tvItem4.setTextColor(Color.parseColor("#666666"));
		}
		return v;
	}

}
