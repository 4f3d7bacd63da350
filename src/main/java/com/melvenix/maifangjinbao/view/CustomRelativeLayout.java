/*
 * A wrapper around a single TextView, with setters for its text, its colour and a compound
 * drawable on one side. setTextViewDrawables loads the drawable and converts its size from dp to
 * pixels with dip2px. It then places the drawable on the side chosen by the gravity argument and
 * clears the other three sides.
 */
package com.melvenix.maifangjinbao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.maifangjinbao.R;

public class CustomRelativeLayout extends RelativeLayout {

	private TextView textView;

	public CustomRelativeLayout(Context context) {
		this(context, null);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_relativelayout,
				this, true);
		// 初始化组件---------------------
		textView = (TextView) view.findViewById(R.id.custom1);
		// -----------------------------
	}
	//按方向设置文本框文字旁的图片
	@SuppressLint("RtlHardcoded")
	public void setTextViewDrawables(Context context,int intrinsicWidth,int intrinsicHeight,int drawableId,int gravity){
		// gravity is the side, compared with Gravity constants; any other value leaves the
		// drawables unchanged.
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws using these bounds, so they must be set first. Because the
		// bounds start at 1,1, the drawn width and height are each the pixel value minus 1.
		drawable.setBounds(1, 1, dip2px(context, intrinsicWidth), dip2px(context, intrinsicHeight));
		if (gravity==Gravity.LEFT){
			// Each branch passes null for the other three sides, so a drawable set earlier on
			// another side is removed.
			textView.setCompoundDrawables(drawable, null, null, null);
		}else if (gravity==Gravity.TOP){
			textView.setCompoundDrawables(null, drawable, null, null);
		}else if (gravity==Gravity.RIGHT){
			textView.setCompoundDrawables(null, null, drawable, null);
		}else if (gravity==Gravity.BOTTOM){
			textView.setCompoundDrawables(null, null, null, drawable);
		}
	}
	//设置内容的颜色
	public void setContentColor(int colorId){
		// The argument is passed to setTextColor as a colour value. A colour resource would have
		// to be resolved to a colour first.
		textView.setTextColor(colorId);
	}
	//设置内容文字
	public void setContent(String content){
		textView.setText(content);
	}
	private int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Example: 24 dp at density 1.5 gives 24 * 1.5 + 0.5 = 36.5, which the cast truncates to
	    // 36. The 0.5 makes the result round to the nearest pixel, so 25 dp gives 38.
	    return (int) (dpValue * scale + 0.5f);
	}

}
