/*
 * Supplies province and university lists to the school picker, built once when the object is first
 * used.
 */
package app.schools

/**
 * A few well-known universities per province for the school picker. Every province has a list;
 * no name may contain "-", as the picker joins the pair as "province-school".
 */
object SchoolData {
	/**
	 * Keys are short names without 省, 市 or 自治区, so a RegionData key such as 北京市 is not a key here
	 * and looking it up returns null. Insertion order is kept, and the parenthesised names make
	 * 清华大学 under 北京 and 清华大学（新竹） under 台湾 different strings.
	 */
	val schoolsByState: Map<String, List<String>> = linkedMapOf(
		"北京" to listOf("北京大学", "清华大学", "中国人民大学", "北京师范大学", "北京航空航天大学", "北京理工大学"),
		"天津" to listOf("南开大学", "天津大学", "天津医科大学"),
		"上海" to listOf("复旦大学", "上海交通大学", "同济大学", "华东师范大学", "上海财经大学"),
		"重庆" to listOf("重庆大学", "西南大学", "重庆医科大学"),
		"河北" to listOf("河北大学", "燕山大学", "河北工业大学"),
		"山西" to listOf("山西大学", "太原理工大学", "中北大学"),
		"辽宁" to listOf("大连理工大学", "东北大学", "辽宁大学", "大连海事大学"),
		"吉林" to listOf("吉林大学", "东北师范大学", "延边大学"),
		"黑龙江" to listOf("哈尔滨工业大学", "哈尔滨工程大学", "东北林业大学", "黑龙江大学"),
		"江苏" to listOf("南京大学", "东南大学", "苏州大学", "南京航空航天大学", "河海大学"),
		"浙江" to listOf("浙江大学", "宁波大学", "浙江工业大学", "杭州电子科技大学"),
		"安徽" to listOf("中国科学技术大学", "合肥工业大学", "安徽大学"),
		"福建" to listOf("厦门大学", "福州大学", "福建师范大学"),
		"江西" to listOf("南昌大学", "江西师范大学", "江西财经大学"),
		"山东" to listOf("山东大学", "中国海洋大学", "中国石油大学（华东）", "青岛大学"),
		"河南" to listOf("郑州大学", "河南大学", "河南师范大学"),
		"湖北" to listOf("武汉大学", "华中科技大学", "华中师范大学", "武汉理工大学"),
		"湖南" to listOf("中南大学", "湖南大学", "湖南师范大学", "国防科技大学"),
		"广东" to listOf("中山大学", "华南理工大学", "暨南大学", "深圳大学", "南方科技大学"),
		"海南" to listOf("海南大学", "海南师范大学"),
		"四川" to listOf("四川大学", "电子科技大学", "西南交通大学", "西南财经大学"),
		"贵州" to listOf("贵州大学", "贵州师范大学"),
		"云南" to listOf("云南大学", "昆明理工大学", "云南师范大学"),
		"陕西" to listOf("西安交通大学", "西北工业大学", "西安电子科技大学", "西北大学", "陕西师范大学"),
		"甘肃" to listOf("兰州大学", "西北师范大学", "兰州理工大学"),
		"青海" to listOf("青海大学", "青海师范大学"),
		"台湾" to listOf("台湾大学", "清华大学（新竹）", "成功大学", "政治大学"),
		"内蒙古" to listOf("内蒙古大学", "内蒙古师范大学"),
		"广西" to listOf("广西大学", "广西师范大学", "桂林电子科技大学"),
		"西藏" to listOf("西藏大学", "西藏民族大学"),
		"宁夏" to listOf("宁夏大学", "北方民族大学"),
		"新疆" to listOf("新疆大学", "石河子大学", "新疆师范大学"),
		"香港" to listOf("香港大学", "香港中文大学", "香港科技大学", "香港理工大学"),
		"澳门" to listOf("澳门大学", "澳门科技大学"))

	/**
	 * The keys in the map's order; states[i] paired with a school s is joined as states[i]-s, for
	 * example 北京-北京大学.
	 */
	val states: List<String> = schoolsByState.keys.toList()
}
