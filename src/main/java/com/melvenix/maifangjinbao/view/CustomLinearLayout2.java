/*
 * A row of two buttons that send their clicks to one listener: the first calls report and the
 * second calls sendBack. onCustomerClickListener must be set through setOnCustomerClickListener
 * before either button is clicked.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvenix.maifangjinbao.R;

public class CustomLinearLayout2 extends LinearLayout {
	
	public OnCustomerClickListener onCustomerClickListener;

	private Button custom2Linear1, custom2Linear2;

	public CustomLinearLayout2(Context context) {
		this(context, null);
	}

	public CustomLinearLayout2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLinearLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_linearview2,
				this, true);
		// 初始化组件---------------------
		custom2Linear1 = (Button) view.findViewById(R.id.custom2Linear1);
		custom2Linear2 = (Button) view.findViewById(R.id.custom2Linear2);
		// -----------------------------
		// 设置点击事件
		custom2Linear1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCustomerClickListener.report();
			}
		});
		custom2Linear2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCustomerClickListener.sendBack();
			}
		});
	}
	//开放监听器
	public interface OnCustomerClickListener{
		public void report();
		public void sendBack();
	}
	public void setOnCustomerClickListener(OnCustomerClickListener onCustomerClick){
		this.onCustomerClickListener = onCustomerClick;
	}

}
