/*
 * Adapter that lists the on-site contact entries, each shown as a name, a phone number and a call
 * button. It splits each "phone(name)" string into its two parts, and a tap on the button opens
 * the phone dialog for that entry's number.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.utils.DialogUtlis;

import java.util.ArrayList;

public class CustMsgAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<String> zhuchangPhone;
	private ViewHolder holder;

	public CustMsgAdapter2(Context context, ArrayList<String> zhuchangPhone) {
		this.context = context;
		this.zhuchangPhone = zhuchangPhone;
	}

	@Override
	public int getCount() {
		return zhuchangPhone.size();
	}

	@Override
	public Object getItem(int position) {
		// No caller shown uses item lookup, and the adapter returns null and 0 for it rather than
		// the entry or its position.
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
			convertView = View.inflate(context, R.layout.item_zhuchang, null);
			holder.zhuchangName = (TextView) convertView
					.findViewById(R.id.zhuchang1);
			holder.zhuchangPhone = (TextView) convertView
					.findViewById(R.id.zhuchang2);
			holder.zhuchangCall = (ImageButton) convertView
					.findViewById(R.id.zhuchang3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Entries have the form "phone(name)"; one without "(name)" shows no name
			final String parts[] = zhuchangPhone.get(position).split("[(]");
			// For "13800001111(A)", splitting at "(" gives "13800001111" and "A)", and splitting
			// the second part at ")" leaves the name "A".
			holder.zhuchangName.setText(parts.length > 1 ? parts[1].split("[)]")[0] : "");
			holder.zhuchangPhone.setText(parts[0]);
			holder.zhuchangCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog shows the whole raw entry as its label but dials only the part
					// before "(".
					DialogUtlis.showPhoneDialog(context,
							zhuchangPhone.get(position), parts[0]);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	class ViewHolder {
		TextView zhuchangName;
		TextView zhuchangPhone;
		ImageButton zhuchangCall;
	}

}
