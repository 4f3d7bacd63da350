package com.melvenix.maifangjinbao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Drawable工具
 * TextView,RadioButton,EditText,Button
 */
public class SetDrawableUtli {
	
	/**
	 * 设置TextView的Drawable
	 * @param cxt 上下文
	 * @param dpWidth 宽
	 * @param dpHeight 高
	 * @param drawableRes 资源
	 * @param textView 
	 * @param gravity  摆放位置 l,t,r,b
	 */
	public static void setTextViewDrawables(Context cxt, int dpWidth,
			int dpHeight, int drawableRes, TextView textView, String gravity) {
		Drawable drawable = cxt.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws using these bounds, so they must be set first. Starting at
		// (1,1) makes the image one pixel short in each direction.
		drawable.setBounds(1, 1, dip2px(cxt, dpWidth), dip2px(cxt, dpHeight));
		// Only "l", "t", "r" and "b" act; any other value leaves the view unchanged, and null
		// throws.
		if (gravity.equals("l")) {
			// Each call sets all four sides, clearing drawables already on the other three.
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (gravity.equals("t")) {
			textView.setCompoundDrawables(null, drawable, null, null);
		} else if (gravity.equals("r")) {
			textView.setCompoundDrawables(null, null, drawable, null);
		} else if (gravity.equals("b")) {
			textView.setCompoundDrawables(null, null, null, drawable);
		}
	}

	/**
	 * 设置RadioButton的Drawable
	 * @param cxt 上下文
	 * @param dpWidth 宽
	 * @param dpHeight 高
	 * @param drawableRes 资源
	 * @param radioButton 
	 * @param gravity  摆放位置 l,t,r,b
	 */
	public static void setRadioButtonDrawables(Context cxt, int dpWidth,
			int dpHeight, int drawableRes, RadioButton radioButton, String gravity) {
		Drawable drawable = cxt.getResources().getDrawable(drawableRes);
		drawable.setBounds(1, 1, dip2px(cxt, dpWidth), dip2px(cxt, dpHeight));
		if (gravity.equals("l")) {
			radioButton.setCompoundDrawables(drawable, null, null, null);
		} else if (gravity.equals("t")) {
			radioButton.setCompoundDrawables(null, drawable, null, null);
		} else if (gravity.equals("r")) {
			radioButton.setCompoundDrawables(null, null, drawable, null);
		} else if (gravity.equals("b")) {
			radioButton.setCompoundDrawables(null, null, null, drawable);
		}
	}
	
	/**
	 * 设置EditText的Drawable
	 * @param cxt 上下文
	 * @param dpWidth 宽
	 * @param dpHeight 高
	 * @param drawableRes 资源
	 * @param editText 
	 * @param gravity  摆放位置 l,t,r,b
	 */
	public static void setEditTextDrawables(Context cxt, int dpWidth,
			int dpHeight, int drawableRes, EditText editText, String gravity) {
		Drawable drawable = cxt.getResources().getDrawable(drawableRes);
		drawable.setBounds(1, 1, dip2px(cxt, dpWidth), dip2px(cxt, dpHeight));
		if (gravity.equals("l")) {
			editText.setCompoundDrawables(drawable, null, null, null);
		} else if (gravity.equals("t")) {
			editText.setCompoundDrawables(null, drawable, null, null);
		} else if (gravity.equals("r")) {
			editText.setCompoundDrawables(null, null, drawable, null);
		} else if (gravity.equals("b")) {
			editText.setCompoundDrawables(null, null, null, drawable);
		}
	}
	
	/**
	 * 设置Button的Drawable
	 * @param cxt 上下文
	 * @param dpWidth 宽
	 * @param dpHeight 高
	 * @param drawableRes 资源
	 * @param button 
	 * @param gravity  摆放位置 l,t,r,b
	 */
	public static void setButtonDrawables(Context cxt, int dpWidth,
			int dpHeight, int drawableRes, Button button, String gravity) {
		Drawable drawable = cxt.getResources().getDrawable(drawableRes);
		drawable.setBounds(1, 1, dip2px(cxt, dpWidth), dip2px(cxt, dpHeight));
		if (gravity.equals("l")) {
			button.setCompoundDrawables(drawable, null, null, null);
		} else if (gravity.equals("t")) {
			button.setCompoundDrawables(null, drawable, null, null);
		} else if (gravity.equals("r")) {
			button.setCompoundDrawables(null, null, drawable, null);
		} else if (gravity.equals("b")) {
			button.setCompoundDrawables(null, null, null, drawable);
		}
	}

	// 转换方法
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 25dp at density 1.5 gives
		// 37.5 + 0.5, so 38px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The inverse rounding: 38px at density 1.5 gives 25.33 + 0.5, so 25dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
