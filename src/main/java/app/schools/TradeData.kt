/*
 * Supplies industry and job lists to the trade picker, in the order written, built once on first
 * use.
 */
package app.schools

/**
 * Industries with a few jobs each for the trade picker. Every industry has a list; no name may
 * contain "-", as the picker joins the pair as "industry-job".
 */
object TradeData {
	val namesByType: Map<String, List<String>> = linkedMapOf(
		"互联网" to listOf("程序员", "产品经理", "设计师", "运营", "测试工程师"),
		"金融" to listOf("银行职员", "证券分析师", "保险顾问", "会计", "投资经理"),
		"教育" to listOf("教师", "培训讲师", "教务", "研究员"),
		"医疗" to listOf("医生", "护士", "药剂师", "医药代表"),
		"制造" to listOf("工程师", "技术员", "质检员", "生产主管"),
		"建筑地产" to listOf("建筑师", "土木工程师", "房产经纪", "物业管理"),
		"文化传媒" to listOf("记者", "编辑", "摄影师", "主播", "广告策划"),
		"商业服务" to listOf("销售", "市场营销", "客服", "人力资源", "律师"),
		"交通物流" to listOf("司机", "物流专员", "乘务员", "飞行员"),
		"餐饮旅游" to listOf("厨师", "店长", "导游", "酒店管理"),
		"政府机关" to listOf("公务员", "事业单位职员", "军人", "警察"),
		"其他" to listOf("学生", "自由职业", "创业者", "其他"))

	/**
	 * Industry names in the map's order; 其他 is both an industry and one of its own jobs, so that
	 * pair joins as 其他-其他.
	 */
	val types: List<String> = namesByType.keys.toList()
}
