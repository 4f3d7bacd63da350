package com.melvenix.maifangjinbao.widget;

/**
 * 索引列表的一项：显示的名字和用来分组索引的拼音
 */
public interface ContactItemInterface {
	/** 列表里显示的名字 */
	String getDisplayInfo();

	/** 拼音，首字母即所在的索引组 */
	String getPinyin();
}
