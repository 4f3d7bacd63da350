/*
 * Lets a list sit inside a ScrollView by measuring it as tall as all its rows, so the outer view
 * does the scrolling.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的列表：按全部内容的高度测量，自身不滚动
 */
public class UnMoveListView extends ListView {

	public UnMoveListView(Context context) {
		super(context);
	}

	public UnMoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a measure spec hold the mode, so the size is shifted right by 2.
		// AT_MOST lets the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
