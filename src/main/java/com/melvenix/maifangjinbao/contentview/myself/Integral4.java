/*
 * Plain mutable holder with a getter and setter per field. drawble holds the icon as an int and
 * count an int point value. Title, description and button text are strings shown as given, and
 * nothing is checked or derived.
 */
package com.melvenix.maifangjinbao.contentview.myself;

/**
 * 赚积分的一种方式：图标、标题、积分数、说明、按钮文字
 */
public class Integral4 {
	private int drawble;
	private String title;
	private int count;
	private String content;
	private String buttonText;

	public int getDrawble() {
		return drawble;
	}
	public void setDrawble(int drawble) {
		this.drawble = drawble;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getButtonText() {
		return buttonText;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
