/*
 * Extends the city adapter for agents. It sorts the items by pinyin before the parent constructor
 * builds sections, then fills each row's head portrait, decoded from Base64, and its time on top
 * of the parent's letter header and name.
 */
package com.melvenix.maifangjinbao.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 经纪人索引列表的适配器：按拼音A-Z排好，每行是名字、头像（Base64）和时间
 */
public class CityAdapter2 extends CityAdapter {

	public CityAdapter2(Context context, int resource, List<ContactItemInterface> items) {
		// Sorting must come before super so the sections are collected in alphabetical order.
		super(context, resource, sortByPinyin(items));
	}

	private static List<ContactItemInterface> sortByPinyin(List<ContactItemInterface> items) {
		// Sorts the caller's list in place and returns that same list.
		Collections.sort(items, new Comparator<ContactItemInterface>() {
			@Override
			public int compare(ContactItemInterface a, ContactItemInterface b) {
				// Ignores case, so "beijing" and "Beijing" compare equal and each keeps its place.
				return a.getPinyin().compareToIgnoreCase(b.getPinyin());
			}
		});
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Every item given to this adapter must be a CityItem, or this cast throws.
		CityItem item = (CityItem) getItem(position);
		// An empty headpor decodes to zero bytes, so decodeByteArray returns null and the image is
		// cleared.
		byte[] head = Base64.decode(item.getHeadpor(), Base64.DEFAULT);
		((ImageView) v.findViewById(R.id.cityItemHead)).setImageBitmap(BitmapFactory.decodeByteArray(head, 0, head.length));
		((TextView) v.findViewById(R.id.cityItemTime)).setText(item.getTime());
		return v;
	}
}
