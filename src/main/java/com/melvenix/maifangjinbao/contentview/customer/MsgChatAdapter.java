/*
 * Renders a chat thread from a list of PushInfo messages, putting each message on the right when
 * its sender matches the stored username and on the left otherwise. addMsg, sendMsgDefeat and
 * removeMsgDefeat change shared state and then post to the handler, which refreshes the list and,
 * after an add, scrolls to the last message. Positions in index mark messages whose send failed.
 * Their rows show a button that asks MyCustomerMsgActivity to resend the message at that position.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.PushInfo;
import com.melvenix.maifangjinbao.utils.PrefUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MsgChatAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared across getView calls but reassigned at the start of each one, so it always refers to
	 * the views of the row being bound.
	 */
	private ViewHolder holder;
	/**
	 * The caller's own list, not a copy: addMsg appends to it, and getCount and getView read from
	 * it.
	 */
	private ArrayList<PushInfo> pushInfos;
	private ListView listView;
	/**
	 * Positions of failed messages. sendMsgDefeat and removeMsgDefeat replace it whole, and it
	 * stays empty until one of them is called.
	 */
	private ArrayList<Integer> index = new ArrayList<Integer>();
	private MyCustomerMsgActivity myCustomerMsgActivity;

	private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
	private static final int HANDLER_MESSAGE_DEFEAT = 2;

	public MsgChatAdapter(Context context, MyCustomerMsgActivity myCustomerMsgActivity , ArrayList<PushInfo> pushInfos,
			ListView listView) {
		super();
		this.context = context;
		this.pushInfos = pushInfos;
		this.listView = listView;
		this.myCustomerMsgActivity = myCustomerMsgActivity;
	}

	/**
	 * 添加消息
	 * 
	 * @param pushInfo
	 */
	public void addMsg(PushInfo pushInfo) {
		pushInfos.add(pushInfo);
		// Dropping any pending select-last message before sending a new one collapses a burst of
		// adds into one refresh and scroll.
		handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
		handler.sendEmptyMessage(HANDLER_MESSAGE_SELECT_LAST);
		
	}
	
	/**
	 * sendMsgDefeat and removeMsgDefeat behave the same: each takes the caller's full current list
	 * of failed positions, not a single position to add or remove.
	 */
	public void sendMsgDefeat(ArrayList<Integer> indexPos){
		this.index = indexPos;
		handler.removeMessages(HANDLER_MESSAGE_DEFEAT);
		handler.sendEmptyMessage(HANDLER_MESSAGE_DEFEAT);
	}
	public void removeMsgDefeat(ArrayList<Integer> indexPos){
		this.index = indexPos;
		handler.removeMessages(HANDLER_MESSAGE_DEFEAT);
		handler.sendEmptyMessage(HANDLER_MESSAGE_DEFEAT);
	}

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructed the
	 * adapter, and list refreshes and scrolling happen there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_SELECT_LAST:
				notifyDataSetChanged();
				// The size check keeps setSelection from receiving -1 when the list is empty.
				if(pushInfos.size()>0){
					listView.setSelection(pushInfos.size()-1);
				}
				break;
			case HANDLER_MESSAGE_DEFEAT:
				notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public int getCount() {
		return pushInfos.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_chat_msg, null);
			holder.chatRight = (LinearLayout) convertView
					.findViewById(R.id.chatRight);
			holder.chatLeft = (LinearLayout) convertView
					.findViewById(R.id.chatLeft);
			holder.chatTextRight = (TextView) convertView
					.findViewById(R.id.chatTextRight);
			holder.chatTextLeft = (TextView) convertView
					.findViewById(R.id.chatTextLeft);
			holder.nameRight = (TextView) convertView
					.findViewById(R.id.nameRight);
			holder.nameLeft = (TextView) convertView
					.findViewById(R.id.nameLeft);
			holder.chatDefeatRight = (ImageButton) convertView
					.findViewById(R.id.chatDefeatRight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// pi_content is read as "x-sender@y@text". The part before the first "@" is split on
			// "-" and its last piece is the sender. The rest after the second "@" is the text, so
			// "a-Tom@b@hi" gives sender "Tom" and text "hi", and a notice "Tom@b@hi" (no "-") is
			// from Tom too. Too few "@" pieces throw, the exception is caught, and the row is hidden
			// rather than keep what a recycled view held.
			String[] splits = pushInfos.get(position).pi_content.split("@", 3);

			String name = splits[0];
			String[] split2 = name.split("-");
			String sender = split2[split2.length - 1];
			String content = splits[2];

			// Messages from the stored username go right and show that stored name; all others go
			// left under the parsed sender.
			if (sender.equals(PrefUtils.getString(context, "username", ""))) {
				holder.chatRight.setVisibility(View.VISIBLE);
				holder.chatLeft.setVisibility(View.GONE);
				holder.chatTextRight.setText(content);
				holder.nameRight.setText(PrefUtils.getString(context,
						"username", ""));
			} else {
				holder.chatLeft.setVisibility(View.VISIBLE);
				holder.chatRight.setVisibility(View.GONE);
				holder.chatTextLeft.setText(content);
				holder.nameLeft.setText(sender);
			}
			
			//判断消息是否发送成功，成功不显示，失败显示
			holder.chatDefeatRight.setVisibility(View.GONE);
			// The button was hidden first, so a recycled row from a failed message does not keep
			// showing it. The loop then shows it if this position is in index, so index [2, 5]
			// marks rows 2 and 5.
			for (int i = 0; i < index.size(); i++) {
				if(index.get(i)==position){
					holder.chatDefeatRight.setVisibility(View.VISIBLE);
				}
			}
			
			// Set on every bind so the listener captures this row's position; a recycled view
			// would otherwise resend the message of the row it was first built for.
			holder.chatDefeatRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {//重发消息
					myCustomerMsgActivity.sendMsgAgain(position);
				}
			});
			
		} catch (Exception e) {
			System.out.println("MsgAdapter"
					+ "数据异常");
			holder.chatLeft.setVisibility(View.GONE);
			holder.chatRight.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views in the view's tag, so a recycled convertView skips the
	 * findViewById calls.
	 */
	class ViewHolder {
		LinearLayout chatRight, chatLeft;
		TextView chatTextRight, chatTextLeft, nameRight, nameLeft;
		ImageButton chatDefeatRight;
	}
	
}
