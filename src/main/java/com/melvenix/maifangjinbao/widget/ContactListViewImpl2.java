/*
 * A ListView subclass with only the constructor that layout inflation uses, so it can be declared
 * in XML.
 */
package com.melvenix.maifangjinbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市索引列表：带快速滚动，没有头尾视图，所以点击位置就是所给列表的下标
 */
public class ContactListViewImpl2 extends ListView {

	public ContactListViewImpl2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
