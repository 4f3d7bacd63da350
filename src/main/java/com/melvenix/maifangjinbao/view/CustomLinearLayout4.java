/*
 * A title and content row with an optional image on the right. The title and content start from
 * attributes 0 and 1 of CustomLinearLayout4 and can be replaced through the setters. The image's
 * visibility is changed only by setImage. getContent returns the raw text, while isContentEmpty
 * checks it after trimming.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomLinearLayout4 extends LinearLayout {

	private TextView customTitle,customContent;
	
	private ImageView customImage;
	
	public CustomLinearLayout4(Context context) {
		this(context, null);
	}

	public CustomLinearLayout4(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLinearLayout4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_linearview4,
				this, true);
		// 初始化组件---------------------
		customTitle = (TextView) view.findViewById(R.id.customTitle2);
		customContent = (TextView) view.findViewById(R.id.customContent2);
		customImage = (ImageView) view.findViewById(R.id.customImage);
		// -----------------------------
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomLinearLayout4, 0, 0);
		try {
			//---------获取值
			customTitle.setText(array.getString(0));
			customContent.setText(array.getString(1));
			//设置组件的值
			//-------------
		} finally {
			array.recycle();
		}
	}
	//设置右侧是否显示图片
	public void setImage(boolean image){
		// Hiding uses INVISIBLE rather than GONE, so the image keeps its space and the row's
		// layout does not shift.
		if (image){
			customImage.setVisibility(View.VISIBLE);
		}else{
			customImage.setVisibility(View.INVISIBLE);
		}
	}
	//设置标题
	public void setTitle(String title){
		customTitle.setText(title);
	}
	//设置内容
	public void setContent(String content){
		customContent.setText(content);
	}
	//设置内容提示
	public void setContentHint(String content){
		customContent.setHint(content);
	}
	//获取内容
	public String getContent(){
		// The text is not trimmed here, unlike in isContentEmpty, so "  " is returned as it is yet
		// counts as empty.
		return customContent.getText().toString();
	}
	public boolean isContentEmpty(){
		// This returns true for "" and, because of the trim, for text made only of spaces.
		return TextUtils.isEmpty(customContent.getText().toString().trim());
	}

}
