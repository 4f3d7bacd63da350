/*
 * A ListView subclass with only the constructor that layout inflation uses, so it can be declared
 * in XML.
 */
package com.melvenix.maifangjinbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 经纪人索引列表（我推荐的人）：按拼音首字母分组，可快速滚动
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
