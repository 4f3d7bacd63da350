/*
 * A two-state toggle control. It inflates a layout holding an image and a label, reads its start
 * state and both labels from XML attributes, and flips its state on each click. The constructor
 * and the click handler both end in isChange, which redraws the image background, label text and
 * text colour from isCheck. The views and the label fields must therefore be set before isChange
 * runs.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomButton extends RelativeLayout{

	private ImageView customButton1_1;

	private TextView customButton1_2;

	/**
	 * This field is public and callers can write it directly, but the view does not redraw until
	 * isChange is called.
	 */
	public boolean isCheck = false;
	
	private String takeon = "开启";
	
	private String takeoff = "关闭";
	
	public CustomButton(Context context) {
		this(context, null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_button,
				this, true);
		// 初始化组件---------------------
		customButton1_1 = (ImageView) view.findViewById(R.id.customButton1_1);
		customButton1_2 = (TextView) view.findViewById(R.id.customButton1_2);
		// -----------------------------
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomButton, 0, 0);
		try {
			//---------获取值
			isCheck = array.getBoolean(0, false);
			takeon = array.hasValue(1) ? array.getString(1) : takeon;
			takeoff = array.hasValue(2) ? array.getString(2) : takeoff;
			//设置组件的值
			isChange();
			//-------------
		} finally {
			// Recycling returns the TypedArray to the framework's pool. It sits in finally so that
			// it still happens if reading an attribute throws.
			array.recycle();
		}
		// 设置点击事件
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: a button declared checked shows takeon. The first click sets isCheck to
				// false, and isChange switches to takeoff and the second drawable.
				isCheck = !isCheck;
				isChange();
			}
		});
	}
	
	//当控件状态改变时
	public void isChange(){
		if (isCheck){
			customButton1_1.setBackgroundResource(R.drawable.putong);
			customButton1_2.setText(takeon);
			customButton1_2.setTextColor(Color.parseColor("#DF0E2C"));
		}else{
			customButton1_1.setBackgroundResource(R.drawable.dengji);
			customButton1_2.setText(takeoff);
			customButton1_2.setTextColor(Color.parseColor("#909090"));
		}
	}

}
