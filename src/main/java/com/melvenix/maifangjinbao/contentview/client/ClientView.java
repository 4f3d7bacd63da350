/*
 * Builds a menu panel from view_client and routes taps on its nine LinearLayout entries. The
 * constructor inflates the layout, and init looks up each entry and registers this object as its
 * click listener, so the owner only needs getClientview to place the panel. onClick branches on
 * view id: entries 1 to 8 show the same short toast, entry 1 also opens CooperationActivity2 with
 * a "title" extra, and entry 9 opens SuggestActivity.
 */
package com.melvenix.maifangjinbao.contentview.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.contentview.myself.SuggestActivity;

/**
 * Not itself a View; it holds the inflated panel and serves as the one click listener for all of
 * its entries.
 */
public class ClientView implements View.OnClickListener {
	private View clientview;
	private Context context;
	private LinearLayout cooperation1_1;
	private LinearLayout cooperation1_2;
	private LinearLayout cooperation1_3;
	private LinearLayout cooperation1_4;
	private LinearLayout cooperation1_5;
	private LinearLayout cooperation1_6;
	private LinearLayout cooperation1_7;
	private LinearLayout cooperation1_8;
	private LinearLayout cooperation1_9;

	public ClientView(Context context) {
		this.context = context;
		// Inflated with no parent, so whoever calls getClientview must add the result to a
		// container.
		clientview = View.inflate(context, R.layout.view_client, null);
		// init depends on clientview already being inflated, so it has to run after the inflate
		// above.
		init();
	}

	public View getClientview() {
		return clientview;
	}

	private void init() {
		// Each id must exist in view_client; a lookup that returns null makes the matching
		// setOnClickListener call below throw.
		cooperation1_1 = (LinearLayout) clientview.findViewById(R.id.cooperation1_1);
		cooperation1_2 = (LinearLayout) clientview.findViewById(R.id.cooperation1_2);
		cooperation1_3 = (LinearLayout) clientview.findViewById(R.id.cooperation1_3);
		cooperation1_4 = (LinearLayout) clientview.findViewById(R.id.cooperation1_4);
		cooperation1_5 = (LinearLayout) clientview.findViewById(R.id.cooperation1_5);
		cooperation1_6 = (LinearLayout) clientview.findViewById(R.id.cooperation1_6);
		cooperation1_7 = (LinearLayout) clientview.findViewById(R.id.cooperation1_7);
		cooperation1_8 = (LinearLayout) clientview.findViewById(R.id.cooperation1_8);
		cooperation1_9 = (LinearLayout) clientview.findViewById(R.id.cooperation1_9);

		cooperation1_1.setOnClickListener(this);
		cooperation1_2.setOnClickListener(this);
		cooperation1_3.setOnClickListener(this);
		cooperation1_4.setOnClickListener(this);
		cooperation1_5.setOnClickListener(this);
		cooperation1_6.setOnClickListener(this);
		cooperation1_7.setOnClickListener(this);
		cooperation1_8.setOnClickListener(this);
		cooperation1_9.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The Intent is built for every click but used only by the first case.
		Intent i = new Intent(context,CooperationActivity2.class);
		switch (v.getId()) {
		case R.id.cooperation1_1:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			// CooperationActivity2 reads this extra to set its header text.
			i.putExtra("title", "新房");
			context.startActivity(i);
			break;
		case R.id.cooperation1_2:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_3:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_4:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_5:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_6:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_7:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_8:
			Toast.makeText(context, "功能开发中，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cooperation1_9:
			// Opens the suggestion screen directly, with no toast.
			context.startActivity(new Intent(context, SuggestActivity.class));
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}

}
