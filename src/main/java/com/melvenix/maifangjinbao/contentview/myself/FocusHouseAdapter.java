/*
 * Binds a list of names to item_focuse1 rows and shows a row's check image only when its position
 * appears in the chooseIndex list. The activity mutates the index lists it passed in and then
 * calls addChangeChoose, which queues a redraw through the handler.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") public class FocusHouseAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	private ViewHolder holder;
	private ArrayList<Integer> chooseIndex;
	
	/**
	 * The handler is bound to the looper of the thread that creates the adapter; message 1
	 * triggers a full redraw.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				notifyDataSetChanged();
			}
		}
	};



	public FocusHouseAdapter(Context context, ArrayList<String> list, ArrayList<Integer> chooseIndex) {
		this.context = context;
		this.list = list;
		this.chooseIndex = chooseIndex;
	}
	
	public void addChangeChoose(ArrayList<Integer> chooseIndex) {
		this.chooseIndex = chooseIndex;
		// Any pending message is dropped first, so several calls made before the queue runs
		// produce one redraw.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_focuse1, null);
			holder.focus1 = (TextView) convertView.findViewById(R.id.itemFocus1);
			holder.focus2 = (ImageView) convertView.findViewById(R.id.itemFocus2);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image is set for every row because recycled views keep the previous row's state; the
		// loop ends with it visible only if position is in chooseIndex.
		if(chooseIndex.size()!=0){
			for (int i = 0; i < chooseIndex.size(); i++) {
				if(chooseIndex.get(i)==position){
					holder.focus2.setVisibility(View.VISIBLE);
					break;
				}else{
					holder.focus2.setVisibility(View.GONE);
				}
			}
		}else{
			holder.focus2.setVisibility(View.GONE);
		}
		

		holder.focus1.setText(list.get(position));

		return convertView;
	}
	class ViewHolder {
		TextView focus1;
		ImageView focus2;
	}

}
