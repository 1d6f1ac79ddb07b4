/*
 * Defines short request codes for client–server messages, grouped by thousands: 1xxx account, 2xxx
 * supply, purchase and category lists, 3xxx detail views, 4xxx shop searches and pages, 9xxx
 * membership, feedback, services and business cards. Each value is distinct, and supply and
 * purchase variants of a request take adjacent codes. Declaration order does not follow numeric
 * order, so check the full list before picking a new code.
 */
package com.dorsaza.jiebaotong;

/**
 * 协议类型
 */
public class Protocol {
	
	/**
	 * 注册
	 */
	public static final short REGISTER = 1001;
	
	/**
	 * 登陆
	 */
	public static final short LOGIN = 1002;
	
	/**
	 * 关键字搜索供应列表
	 */
	public static final short KEYWORD_SEARCH_SUPPLY_LIST = 2001;

	/**
	 * 关键字搜索 采购列表
	 */
	public static final short KEYWORD_SEARCH_PURCHASE_LIST = 2002;
	
	/**
	 * 配对列表
	 */
	public static final short MATCHING_LIST = 2003;
	
	/**
	 * 一级分类
	 */
	public static final short MY_CATEGORY_LEVEL_ONE_LIST = 2006;
	
	/**
	 * 二级分类
	 */
	public static final short MY_CATEGORY_LEVEL_TWO_LIST = 2007;
	
	/**
	 * 三级分类
	 */
	public static final short MY_CATEGORY_LEVEL_THREE_LIST = 2008;

	
	/**
	 * Sits between the category level codes 2006–2008 and the supply category list at 2010. Like
	 * every code here it is a short, so values must stay within 32767.
	 */
	public static final short KEYWORD_SEARCH_MY_CATEGORY_LIST = 2009;
	
	/**
	 * 获取一级供应分类列表
	 */
	public static final short CATEGORY_LEVEL_ONE_LIST = 2010;
	
	/**
	 * 获取二级供应分类列表
	 */
	public static final short CATEGORY_LEVEL_TWO_LIST = 2011;
	
	/**
	 * 高级搜索供应列表
	 */
	public static final short ADVANCED_SEARCH_SUPPLY_LIST = 2012;
	
	/**
	 * 高级搜索采购列表
	 */
	public static final short ADVANCED_SEARCH_PURCHASE_LIST = 2013;
	
	/**
	 * 价格筛选供应列表
	 */
	public static final short PRICE_SIFT_SUPPLY_LIST = 2014;
	
	/**
	 * 商圈指数供应列表
	 */
	public static final short BUSINESS_INDEX_SUPPLY_LIST = 2015;
	
	/**
	 * 商圈指数采购列表
	 */
	public static final short BUSINESS_INDEX_PURCHASE_LIST = 2016;
	
	/**
	 *  最新供应列表
	 */
	public static final short SEARCH_NEW_SUPPLY_LIST = 2017;
	
	/**
	 * 最新采购列表
	 */
	public static final short SEARCH_NEW_PURCHASE_LIST = 2018;
	
	/**
	 * 智能筛选供应列表
	 */
	public static final short FINDER_SIFT_SUPPLY_LIST = 2019;
	/**
	 * 智能筛选采购列表
	 */
	public static final short FINDER_SIFT_PURCHASE_LIST = 2020;
	
	/**
	 * 搜索记录供应列表
	 */
	public static final short SEARCH_RECORD_SUPPLY_LIST = 2021;
	
	/**
	 * 搜索记录采购列表
	 */
	public static final short SEARCH_RECORD_PURCHASE_LIST = 2022;
	
	/**
	 * 搜索店铺 关键字 城市
	 */
	public static final short KEYWORD_CITYCODE_SEARCHSHOP = 4003;
	
	/**
	 * 搜索店铺 关键字 VIP会员
	 */
	public static final short KEYWORD_VIP_SEARCHSHOP = 4007;
	
	/**
	 * 搜索店铺 关键字 交易量
	 */
	public static final short KEYWORD_TRADE_SEARCHSHOP = 4005;

	
	/**
	 * 搜索店铺 关键字 供应信息发布时间
	 */
	public static final short KEYWORD_RELEASETIME_SEARCHSHOP = 4009;
	
	
	
	/**
	 * 店铺通用搜索关键字
	 */
	public static final short KEYWORD_SEARCHSHOP = 4001;
	

	/**
	 *  关键字检索所有供应条目
	 */
	public static final short SHOP_PRODUCT_LIST = 4013;

	/**
	 *  查看店铺产品详情
	 */
	public static final short SHOP_PRODUCT_DETAIL = 4014;
	
	/**
	 *  查看店铺联系方式
	 */
	public static final short SHOP_CONTACT_WAY = 4015;
	
	/**
	 *  查看店铺(公司)简介
	 */
	public static final short SHOP_COMPANY_PROFILE = 4011;
	
	/**
	 *  查看供应详情
	 */
	public static final short SUPPLY_DETAIL = 3001;
	
	/**
	 * 查看采购详情
	 */
	public static final short PURCHASE_DETAIL = 3002;
	
	/**
	 * 开通会员
	 */
	public static final short OPEN_MEMBER = 9003;
	
	/**
	 * 意见反馈
	 */
	public static final short FEEDBACK = 9004;
	
	/**
	 * 服务列表
	 */
	public static final short BUSINESS_SERVICE_LIST = 9005;
	
	/**
	 * 服务详情
	 */
	public static final short BUSINESS_SERVICE_DETAIL = 9006;
	
	/**
	 * 会员名片修改
	 */
	public static final short UPDATE_COMPANY_CARD = 9007;
	
	/**
	 * 名片内容查询
	 */
	public static final short COMPANY_CARD = 9008;
	
	/**
	 * 填写名片
	 */
	public static final short COMMIT_COMPANY_CARD = 9001;
	
}
