/*
 * One index-list entry: a display name and the pinyin that chooses its group, plus head portrait
 * and time strings used only by the agent list.
 */
package com.melvenix.maifangjinbao.widget;

/**
 * 索引列表的一项：名字、拼音，经纪人列表还带头像和时间
 */
public class CityItem implements ContactItemInterface {
	private String name;
	private String pinyin;
	/**
	 * Base64 image text. Cities built by CityData carry an empty string here, as for time.
	 */
	private String headpor;
	private String time;

	public CityItem(String name, String pinyin, String headpor, String time) {
		this.name = name;
		this.pinyin = pinyin;
		this.headpor = headpor;
		this.time = time;
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}

	@Override
	public String getPinyin() {
		return pinyin;
	}

	public String getHeadpor() {
		return headpor;
	}

	public String getTime() {
		return time;
	}
}
