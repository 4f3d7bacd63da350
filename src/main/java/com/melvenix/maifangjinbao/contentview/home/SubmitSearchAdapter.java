/*
 * Draws each House as a row with its title, an HTML commission line, and a mark image that shows
 * only on the row whose position equals index. The adapter keeps the caller's list instance, so
 * rows appended to that list appear on the next redraw. showSelect stores index and redraws.
 * getItem returns null and getItemId returns 0, so the shown callers read rows from their own
 * lists by position.
 */
package com.melvenix.maifangjinbao.contentview.home;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.House;

import java.util.ArrayList;

public class SubmitSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 matches no position, so no row is marked until showSelect is called.
     */
    private int index=-1;
    private ArrayList<House> list;
    /**
     * Reused by every getView call. It only describes the row view being bound during the current
     * call.
     */
    private ViewHolder viewHolder;
	public SubmitSearchAdapter(Context context, ArrayList<House> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	public void showSelect(int index){
		this.index=index;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_submitsearch,
					null);
			viewHolder.sumitSearchItem1 = (TextView) convertView
					.findViewById(R.id.sumitSearchItem1);
			viewHolder.sumitSearchItem2 = (TextView) convertView
					.findViewById(R.id.sumitSearchItem2);
			viewHolder.sumitSearchItem3 = (ImageView) convertView
					.findViewById(R.id.sumitSearchItem3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Recycled row views can still carry a visible mark from another position, so each bind
		// sets the mark one way or the other.
		viewHolder.sumitSearchItem3.setVisibility(View.INVISIBLE);
		if(index==position){
			viewHolder.sumitSearchItem3.setVisibility(View.VISIBLE);
		}else{
			viewHolder.sumitSearchItem3.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.sumitSearchItem1.setText(list.get(position).getTitle());
		String sub="";
		// Any exception from building this text is swallowed and leaves sub empty, so the second
		// text view then shows nothing.
		try{
			sub="最高<font  color='#FF9600'>"+list.get(position).getField_zuigaoyongjin()+ "</font>/套  （普：50%  金：50%）";
		}catch(Exception e){}
		viewHolder.sumitSearchItem2.setText(Html.fromHtml(sub));
		return convertView;
	}

	class ViewHolder {
		TextView sumitSearchItem1;
		TextView sumitSearchItem2;
		ImageView sumitSearchItem3;
	}
}
