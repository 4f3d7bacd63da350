/*
 * Converts text to pinyin one character at a time. Each Chinese character becomes its first
 * reading, without tone marks, and anything pinyin4j cannot read is copied as is. Example: "北京A"
 * becomes "beijingA".
 */
package com.melvenix.maifangjinbao.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调，多音字取第一个读音），其他字符原样保留
 */
public class PinYin {

	public static String getPinYin(String chinese) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Writes ü as "v", so 绿 comes out as "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			// readings stays null for characters with no pinyin, or if the format is rejected, and
			// those characters are copied unchanged.
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (readings != null && readings.length > 0) {
				// For a character with several readings, only the first one returned is used.
				pinyin.append(readings[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
