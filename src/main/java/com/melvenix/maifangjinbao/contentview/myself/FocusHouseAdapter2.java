/*
 * Shows an editable list of focus-property names that lives in the caller's ArrayList and is
 * changed in place. Row 0 has an add button that appends a blank entry while fewer than three
 * exist. Every other row has a delete button for its own entry. Typed text is written back into
 * the list, so the caller reads current names from that same object.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FocusHouseAdapter2 extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> list;
	
	public FocusHouseAdapter2(Context context,ArrayList<String> list) {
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row view gets
		// exactly one TextWatcher and one click listener.
		View view = View.inflate(context, R.layout.item_focuse2, null);
		ImageView focuse2_1  = (ImageView) view.findViewById(R.id.focuse2_1);
		EditText focuse2_2 = (EditText) view.findViewById(R.id.focuse2_2);
		ImageView focuse2_3 = (ImageView) view.findViewById(R.id.focuse2_3);
		View focuse2_4 = view.findViewById(R.id.focuse2_4);
		
		// The text is set before the watcher is attached, so filling the field here does not
		// trigger a write-back into the list.
		focuse2_2.setText(list.get(position));
		//position等于0时
		if( position==0){
			focuse2_4.setVisibility(View.GONE);
			focuse2_1.setVisibility(View.VISIBLE);
			focuse2_3.setBackgroundResource(R.drawable.xinfang9);
			//添加按钮监听器
			focuse2_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts every entry, blank ones included: with two entries a click appends a
					// third, and with three it only shows the toast.
					if(list.size() >= 3){
						Toast.makeText(context, "最多选择三个专注楼盘", Toast.LENGTH_SHORT).show();
					}else{
						list.add("");
						notifyDataSetChanged();
					}
				}
			});
		}else{
			focuse2_4.setVisibility(View.VISIBLE);
			focuse2_1.setVisibility(View.INVISIBLE);
			focuse2_3.setBackgroundResource(R.drawable.xinfang10);
			focuse2_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the index captured when this row was built; notifyDataSetChanged
					// rebuilds all rows, so later clicks use fresh indices.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		
		focuse2_2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				list.set(position, s.toString());
			}
		});
		return view;
	}

}
