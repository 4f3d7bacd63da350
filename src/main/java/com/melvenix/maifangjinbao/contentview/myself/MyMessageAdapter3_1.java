/*
 * Single-choice list adapter that moves the highlighted row by setting the inherited chooseIndex
 * and asking the list to redraw, without rebuilding the adapter.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.content.Context;

import com.melvenix.maifangjinbao.contentview.customer.CustomerPublicAdapter;

import java.util.ArrayList;

/**
 * 单选列表：选中的一行标红（同CustomerPublicAdapter），setChangeIndex 换选中行
 */
public class MyMessageAdapter3_1 extends CustomerPublicAdapter {

	public MyMessageAdapter3_1(Context context, ArrayList<String> list, int index) {
		super(context, list, index);
	}

	public void setChangeIndex(int index) {
		chooseIndex = index;
		notifyDataSetChanged();
	}
}
