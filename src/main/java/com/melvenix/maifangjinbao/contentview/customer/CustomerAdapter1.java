/*
 * Shows an editable list of phone-number rows backed by the caller's own ArrayList, which the
 * adapter changes in place. The first row has an add button that appends a blank entry. Every
 * other row has a remove button. Typing into a row writes the text straight back into the list, so
 * entries keep their values when notifyDataSetChanged rebuilds the rows.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

public class CustomerAdapter1 extends BaseAdapter {
	private ArrayList<String> list;
	private Context context;

	public CustomerAdapter1(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Blank entries count as rows, so each add shows one more empty field.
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and no view is reused, so no old text watcher
			// or click listener can stay attached to a row that now shows another position.
			View view = View.inflate(context, R.layout.item_entrycustomer, null);

			View itemEntry1 =  view.findViewById(R.id.itemEntry1);
			final TextView itemEntry2 =  (TextView) view.findViewById(R.id.itemEntry2);
			final EditText itemEntry3 =  (EditText) view.findViewById(R.id.itemEntry3);
			ImageButton itemEntry4 = (ImageButton) view.findViewById(R.id.itemEntry4);
			// The text is set before the watcher is added, so filling the field does not trigger a
			// write back into the list.
			itemEntry3.setText(list.get(position));
			if (position==0) {
				// First row: add button, at most 5 numbers
				itemEntry1.setVisibility(View.GONE);
				itemEntry2.setVisibility(View.VISIBLE);
				itemEntry4.setBackgroundResource(R.drawable.xinfang9);
				itemEntry4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: with 4 entries, a tap adds a fifth, and the next tap finds a
						// size of 5 and shows the toast.
						if (list.size()<5) {
							list.add("");
							notifyDataSetChanged();
						}else {
							Toast.makeText(context, "最多添加5个电话号码",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else {
				// Other rows: remove button
				itemEntry1.setVisibility(View.VISIBLE);
				itemEntry2.setVisibility(View.INVISIBLE);
				itemEntry4.setBackgroundResource(R.drawable.xinfang10);
				itemEntry4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After the removal, notifyDataSetChanged rebinds every row, so later rows
						// get their new positions; removing position 1 of 3 moves the old position
						// 2 to position 1.
						list.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			itemEntry3.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The list always holds the latest typed text, so edits are kept when an add
					// or a remove rebuilds the rows.
					list.set(position, s.toString());
				}
			});
			return view;
	}

}
