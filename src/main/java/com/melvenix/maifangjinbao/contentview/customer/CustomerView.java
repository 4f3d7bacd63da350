/*
 * Builds the customer section's view from view_customer and sends its four tap targets to other
 * screens. The owner creates it with a Context, places getCustView() into its own layout, and
 * calls setMsgRemind to show or hide the message badge.
 */
package com.melvenix.maifangjinbao.contentview.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.maifangjinbao.R;

public class CustomerView implements View.OnClickListener{

	/**
	 * Inflated once in the constructor with no parent. initView must run after this inflate
	 * because it looks up every child in this tree.
	 */
	private View custView;
	private Context context;

	private LinearLayout customer1_1, customer1_2, customer1_3;// 客户录入、我的客户、已录入页面
	private ImageButton customer1_4;
	
	private ImageView allMsgCount;

	public CustomerView(Context context) {
		super();
		this.context = context;
		custView = View.inflate(context, R.layout.view_customer, null);
		initView();
	}

	public View getCustView() {
		return custView;
	}

	private void initView() {
		customer1_1 = (LinearLayout) custView.findViewById(R.id.customer1_1);
		customer1_2 = (LinearLayout) custView.findViewById(R.id.customer1_2);
		customer1_3 = (LinearLayout) custView.findViewById(R.id.customer1_3);
		customer1_4 = (ImageButton) custView.findViewById(R.id.customer1_4);
		
		allMsgCount = (ImageView) custView.findViewById(R.id.allMsgCount);

		customer1_1.setOnClickListener(this);
		customer1_2.setOnClickListener(this);
		customer1_3.setOnClickListener(this);
		customer1_4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.customer1_1:// 客户录入
			// Each tap starts a new activity through the stored Context; the Intent carries no
			// extras.
			intent = new Intent(context,	CustomerEntryActivity.class);
			context.startActivity(intent);
			break;
		case R.id.customer1_2:// 我的客户
			
			intent = new Intent(context, MyCustomerActivity.class);
			context.startActivity(intent);
			break;
		case R.id.customer1_3:// 已录入客户
			
			intent = new Intent(context, MyCustEntryActivity.class);
			context.startActivity(intent);
			break;
		case R.id.customer1_4:// 公客
			// The image button customer1_4 opens CustomerPublicActivity, while the three layout
			// rows open the entry and list screens.
			intent = new Intent(context, CustomerPublicActivity.class);
			context.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 消息提醒
	 */
	
	public void setMsgRemind(boolean ishow){
		// Uses GONE rather than INVISIBLE, so the hidden badge takes no space.
		if(ishow){
			allMsgCount.setVisibility(View.VISIBLE);
		}else {
			allMsgCount.setVisibility(View.GONE);
		}
	}
}
