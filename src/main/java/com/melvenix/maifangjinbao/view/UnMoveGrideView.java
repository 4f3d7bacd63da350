/*
 * Lets a grid sit inside a ScrollView by measuring it as tall as all its rows, so the outer view
 * does the scrolling.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的网格：按全部内容的高度测量，自身不滚动
 */
public class UnMoveGrideView extends GridView {

	public UnMoveGrideView(Context context) {
		super(context);
	}

	public UnMoveGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 to stay clear of the mode bits. AT_MOST then lets the
		// grid take the full height of its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
