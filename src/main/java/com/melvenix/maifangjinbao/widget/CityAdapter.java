/*
 * Adapts items with pinyin to a city list with letter headers and fast-scroll sections. The
 * constructor collects one section per first letter in the order the items come. getView shows the
 * letter header only on the first row of each group. Items must already be grouped by letter, or a
 * letter's rows would be split and only its first row would get a header.
 */
package com.melvenix.maifangjinbao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市索引列表的适配器：每组第一行显示拼音首字母；快速滚动时按首字母定位
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	/**
	 * Upper-case first letters in first-seen order, without duplicates. The index of a letter here
	 * is its section number.
	 */
	private ArrayList<String> sections = new ArrayList<String>();

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		for (ContactItemInterface item : items) {
			// contains keeps each letter once. Example: pinyin "A", "A", "B" gives sections ["A",
			// "B"].
			if (!sections.contains(letter(item))) {
				sections.add(letter(item));
			}
		}
	}

	private static String letter(ContactItemInterface item) {
		// Only the first character, upper-cased, so "beijing" and "B" share section "B".
		return item.getPinyin().substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when there is one, so every row's fields and visibility are set
		// again below.
		View v = convertView != null ? convertView : View.inflate(getContext(), resource, null);
		TextView index = (TextView) v.findViewById(R.id.cityItemIndex);
		TextView name = (TextView) v.findViewById(R.id.cityItemName);
		String letter = letter(getItem(position));
		index.setText(letter);
		// Example with letters A, A, B: row 0 and row 2 show their header, row 1 hides it.
		index.setVisibility(position == getPositionForSection(sections.indexOf(letter)) ? View.VISIBLE : View.GONE);
		name.setText(getItem(position).getDisplayInfo());
		return v;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose letter matches the section.
		for (int i = 0; i < getCount(); i++) {
			if (letter(getItem(i)).equals(sections.get(section))) {
				return i;
			}
		}
		// If no row matches, falls back to the top of the list.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Maps a row back to its section index for the fast-scroll indicator.
		return sections.indexOf(letter(getItem(position)));
	}
}
