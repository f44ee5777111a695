/*
 * Supplies the province and city lists the pickers show; both values are built once, when the
 * object is first used, and this code never changes them.
 */
package app.schools

/**
 * Provinces of China with their main cities, for the native place and region pickers. Names carry
 * the 省/市 suffixes the location service reports. No name may contain "-": the pickers join the
 * pair as "province-city".
 */
object RegionData {
	/**
	 * linkedMapOf keeps insertion order, so iteration yields provinces as listed, the four
	 * municipalities first, each with itself as its only city; every list has at least one entry.
	 */
	val citiesByState: Map<String, List<String>> = linkedMapOf(
		"北京市" to listOf("北京市"),
		"天津市" to listOf("天津市"),
		"上海市" to listOf("上海市"),
		"重庆市" to listOf("重庆市"),
		"河北省" to listOf("石家庄市", "唐山市", "保定市", "邯郸市", "秦皇岛市", "廊坊市"),
		"山西省" to listOf("太原市", "大同市", "长治市", "临汾市", "运城市"),
		"辽宁省" to listOf("沈阳市", "大连市", "鞍山市", "抚顺市", "锦州市", "丹东市"),
		"吉林省" to listOf("长春市", "吉林市", "四平市", "延边朝鲜族自治州"),
		"黑龙江省" to listOf("哈尔滨市", "齐齐哈尔市", "牡丹江市", "佳木斯市", "大庆市"),
		"江苏省" to listOf("南京市", "苏州市", "无锡市", "常州市", "南通市", "徐州市", "扬州市"),
		"浙江省" to listOf("杭州市", "宁波市", "温州市", "绍兴市", "嘉兴市", "金华市", "台州市"),
		"安徽省" to listOf("合肥市", "芜湖市", "蚌埠市", "安庆市", "黄山市"),
		"福建省" to listOf("福州市", "厦门市", "泉州市", "漳州市", "莆田市"),
		"江西省" to listOf("南昌市", "九江市", "赣州市", "景德镇市", "上饶市"),
		"山东省" to listOf("济南市", "青岛市", "烟台市", "潍坊市", "淄博市", "威海市", "临沂市"),
		"河南省" to listOf("郑州市", "洛阳市", "开封市", "新乡市", "南阳市", "安阳市"),
		"湖北省" to listOf("武汉市", "宜昌市", "襄阳市", "荆州市", "十堰市", "黄石市"),
		"湖南省" to listOf("长沙市", "株洲市", "湘潭市", "衡阳市", "岳阳市", "常德市"),
		"广东省" to listOf("广州市", "深圳市", "珠海市", "佛山市", "东莞市", "汕头市", "惠州市", "中山市"),
		"海南省" to listOf("海口市", "三亚市", "儋州市"),
		"四川省" to listOf("成都市", "绵阳市", "德阳市", "宜宾市", "南充市", "乐山市"),
		"贵州省" to listOf("贵阳市", "遵义市", "六盘水市", "安顺市"),
		"云南省" to listOf("昆明市", "曲靖市", "玉溪市", "大理白族自治州", "丽江市"),
		"陕西省" to listOf("西安市", "宝鸡市", "咸阳市", "汉中市", "延安市"),
		"甘肃省" to listOf("兰州市", "天水市", "酒泉市", "嘉峪关市"),
		"青海省" to listOf("西宁市", "海东市", "格尔木市"),
		"台湾省" to listOf("台北市", "新北市", "台中市", "台南市", "高雄市"),
		"内蒙古自治区" to listOf("呼和浩特市", "包头市", "鄂尔多斯市", "赤峰市"),
		"广西壮族自治区" to listOf("南宁市", "柳州市", "桂林市", "北海市"),
		"西藏自治区" to listOf("拉萨市", "日喀则市", "林芝市"),
		"宁夏回族自治区" to listOf("银川市", "石嘴山市", "吴忠市"),
		"新疆维吾尔自治区" to listOf("乌鲁木齐市", "克拉玛依市", "吐鲁番市", "哈密市"),
		"香港特别行政区" to listOf("香港"),
		"澳门特别行政区" to listOf("澳门"))

	/**
	 * The keys are copied in the map's order, so states[i] is the province whose cities come i-th
	 * when iterating citiesByState, and a picker index can go straight to
	 * citiesByState[states[i]].
	 */
	val states: List<String> = citiesByState.keys.toList()
}
