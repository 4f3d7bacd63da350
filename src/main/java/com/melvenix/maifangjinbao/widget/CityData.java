/*
 * Builds the city list for the index list from a table of lines. Each line starts with its pinyin
 * letter and then lists that letter's cities. The list is built once, cached in a static field,
 * and returned as a fresh copy by getSampleContactList.
 */
package com.melvenix.maifangjinbao.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国城市列表，供选择城市界面的索引列表使用
 */
public class CityData {
	/** 每行：拼音首字母，然后是该组的城市，按拼音排序 */
	private static final String[] CITIES = {
			"A 安康 安庆 鞍山 安顺 安阳 澳门",
			"B 白城 百色 白山 白银 蚌埠 保定 宝鸡 保山 包头 巴彦淖尔 巴中 北海 北京 本溪 毕节 滨州 亳州",
			"C 沧州 长春 常德 昌都 长沙 长治 常州 朝阳 潮州 承德 成都 郴州 赤峰 池州 重庆 崇左 滁州",
			"D 大连 丹东 儋州 大庆 大同 达州 德阳 德州 定西 东莞 东营",
			"E 鄂尔多斯 鄂州",
			"F 防城港 佛山 抚顺 阜新 阜阳 抚州 福州",
			"G 赣州 广安 广元 广州 贵港 桂林 贵阳 固原",
			"H 哈尔滨 海东 海口 哈密 邯郸 杭州 汉中 鹤壁 河池 合肥 鹤岗 黑河 衡水 衡阳 河源 菏泽 贺州 淮安 淮北 怀化 淮南 黄冈 黄山 黄石 呼和浩特 惠州 葫芦岛 呼伦贝尔 湖州",
			"J 佳木斯 吉安 江门 焦作 嘉兴 嘉峪关 揭阳 吉林 济南 金昌 晋城 景德镇 荆门 荆州 金华 济宁 晋中 锦州 九江 酒泉 鸡西",
			"K 开封 克拉玛依 昆明",
			"L 来宾 廊坊 兰州 拉萨 乐山 连云港 聊城 辽阳 辽源 丽江 临沧 临汾 临沂 林芝 丽水 六安 六盘水 柳州 陇南 龙岩 娄底 漯河 洛阳 泸州 吕梁",
			"M 马鞍山 茂名 眉山 梅州 绵阳 牡丹江",
			"N 南昌 南充 南京 南宁 南平 南通 南阳 内江 那曲 宁波 宁德",
			"P 盘锦 攀枝花 平顶山 平凉 萍乡 普洱 莆田 濮阳",
			"Q 青岛 庆阳 清远 秦皇岛 钦州 齐齐哈尔 七台河 泉州 曲靖 衢州",
			"R 日喀则 日照",
			"S 三门峡 三明 三沙 三亚 上海 商洛 商丘 上饶 山南 汕头 汕尾 韶关 绍兴 邵阳 沈阳 深圳 石家庄 十堰 石嘴山 双鸭山 朔州 四平 松原 绥化 遂宁 随州 宿迁 宿州 苏州",
			"T 泰安 太原 台州 泰州 唐山 天津 天水 铁岭 铜川 通化 通辽 铜陵 铜仁 吐鲁番",
			"W 潍坊 威海 渭南 温州 乌海 武汉 芜湖 乌兰察布 乌鲁木齐 武威 无锡 吴忠 梧州",
			"X 厦门 西安 香港 湘潭 襄阳 咸宁 咸阳 孝感 邢台 西宁 新乡 信阳 新余 忻州 宣城 许昌 徐州",
			"Y 雅安 延安 盐城 阳江 阳泉 扬州 烟台 宜宾 宜昌 伊春 宜春 银川 营口 鹰潭 益阳 永州 岳阳 榆林 玉林 运城 云浮 玉溪",
			"Z 枣庄 张家界 张家口 张掖 漳州 湛江 肇庆 昭通 郑州 镇江 中山 中卫 周口 舟山 珠海 驻马店 株洲 淄博 自贡 资阳 遵义" };

	/**
	 * Null until the first call to getSampleContactList2, and then shared by later calls.
	 */
	private static List<ContactItemInterface> cityList;

	/** 生成城市列表（只生成一次），首页启动时先调用，选择城市时就不用再生成 */
	public static List<ContactItemInterface> getSampleContactList2() {
		// Built only on the first call. Later calls return the same list object.
		if (cityList == null) {
			cityList = new ArrayList<ContactItemInterface>();
			for (String line : CITIES) {
				// The first token is the letter. Each city becomes a CityItem whose pinyin is just
				// that letter, with empty head portrait and time.
				String[] names = line.split(" ");
				for (int i = 1; i < names.length; i++) {
					cityList.add(new CityItem(names[i], names[0], "", ""));
				}
			}
		}
		return cityList;
	}

	/** 全部城市，按拼音首字母分组排序 */
	public static List<ContactItemInterface> getSampleContactList() {
		// The copy lets callers sort or change their own list without touching the cache. The
		// CityItem objects are still shared.
		return new ArrayList<ContactItemInterface>(getSampleContactList2());
	}
}
