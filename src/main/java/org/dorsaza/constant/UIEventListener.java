package org.dorsaza.constant;

/**
 * UI异常反馈监听器
 */
public class UIEventListener {
	// 公共消息提示
	public static final int UI_EVENT_BASE = 0x0100;

	/**
	 * 消息提示：账号不能为空
	 */
	public static final int UI_EVENT_ACCOUNT_NULL_NOTICE = UI_EVENT_BASE + 0x01;

	/**
	 * 消息提示：密码不能为空
	 */
	public static final int UI_EVENT_PASS_WORD_NULL_NOTICE = UI_EVENT_BASE + 0x02;

	// 自定义监听器
	/**
	 * 消息提示：修改地址提交时选择省份
	 */
	public static final int UI_EVENT_Add_NEW_ADDRESS_CHOOSE_PROVINCE = UI_EVENT_BASE + 0x01;

	/**
	 * 消息提示：修改地址提交时选择城市
	 */
	public static final int UI_EVENT_Add_NEW_ADDRESS_CHOOSE_CITY = UI_EVENT_BASE + 0x02;

	/**
	 * 消息提示：修改地址提交时选择区
	 */
	public static final int UI_EVENT_Add_NEW_ADDRESS_CHOOSE_DISTRICTS = UI_EVENT_BASE + 0x03;

	/**
	 * 消息提示：获取网络数据成功
	 */
	public static final int UI_EVENT_GET_NETWORD_DATA_SUCCESS = UI_EVENT_BASE + 0x03;

	/**
	 * 消息提示：获取网络数据失败
	 */
	public static final int UI_EVENT_GET_NETWORD_DATA_FAILURE = UI_EVENT_BASE + 0x04;

	/**
	 * 消息提示：当前无网络
	 */
	public static final int UI_EVENT_CURRENT_NOT_NETWORD = UI_EVENT_BASE + 0x05;

	/**
	 * 消息提示：网络访问加载提示
	 */
	public static final int UI_EVENT_LODING_NOTICE = UI_EVENT_BASE + 0x07;

	/**
	 * 消息提示：当前网络不佳，使用本地提示
	 */
	public static final int UI_EVENT_NETWORK_ERROR = UI_EVENT_BASE + 0x06;

	/**
	 * 消息提示：点选性别提示
	 */
	public static final int UI_EVENT_WRITE_ORDER_CHOOSE_SEX = UI_EVENT_BASE + 0x8;

	/**
	 * 消息提示：点选日期提示
	 */
	public static final int UI_EVENT_WRITE_ORDER_CHOOSE_MEALDATE = UI_EVENT_BASE + 0x9;

	/**
	 * 消息提示：点选时间提示
	 */
	public static final int UI_EVENT_WRITE_ORDER_CHOOSE_MEALTIME = UI_EVENT_BASE + 0xA;

	/**
	 * 消息提示：点选包间类型
	 */
	public static final int UI_EVENT_WRITE_ORDER_CHOOSE_ROOMTYPE = UI_EVENT_BASE + 0xB;

	/**
	 * 消息提示：姓名不能为空
	 */
	public static final int UI_EVENT_WRITE_ORDER_NAME_NOT_NULL = UI_EVENT_BASE + 0xC;

	/**
	 * 消息提示：手机号为空
	 */
	public static final int UI_EVENT_WRITE_ORDER_PHONENUM_NOY_NULL = UI_EVENT_BASE + 0xD;

	/**
	 * 消息提示：手机号formate不对
	 */
	public static final int UI_EVENT_WRITE_ORDER_ISNO_PHONENUM = UI_EVENT_BASE + 0xE;

	/**
	 * 消息提示：就餐人数
	 */
	public static final int UI_EVENT_WRITE_ORDER_COUNT_MEAL = UI_EVENT_BASE + 0xF;

	/**
	 * 消息提示：预订就餐信息至少选择一个
	 */
	public static final int UI_EVENT_WRITE_ORDER_INFO_NOT_NULL = UI_EVENT_BASE + 0x10;

	/**
	 * 预订餐厅选择就餐时间不能为空
	 */
	public static final int UI_EVENT_WRITE_ORDER_MEAL_DATE = UI_EVENT_BASE + 0x10;

	/**
	 * 预订餐厅选择就餐日期不能为空
	 */
	public static final int UI_EVENT_WRITE_ORDER_MEAL_TIME = UI_EVENT_BASE + 0X11;

	/**
	 * 预订餐厅包间类型不能为空
	 */
	public static final int UI_EVENT_WRITE_ORDER_ROOM_YTPE_NOT_NULL = UI_EVENT_BASE + 0X12;

	// 注册界面
	/**
	 * 注册信息未输入
	 */
	public static final int UI_EVENT_REGISTER_INFO_NOT_NULL = UI_EVENT_BASE + 0X14;

	/**
	 * 注册账号为空
	 */
	public static final int UI_EVENT_REGISTER_ACCOUNT_NOT_NULL = UI_EVENT_BASE + 0X15;

	/**
	 * 注册密码为空
	 */

	public static final int UI_EVENT_REGISTER_PASSWORD_NOT_NULL = UI_EVENT_BASE + 0X16;

	/**
	 * 注册性别为空
	 */

	public static final int UI_EVENT_REGISTER_SEX_NOT_NULL = UI_EVENT_BASE + 0X17;

	/**
	 * 注册手机为空
	 */

	public static final int UI_EVENT_REGISTER_MOBILETEL_NOT_NULL = UI_EVENT_BASE + 0X18;

	/**
	 * 注册邮已为空
	 */

	public static final int UI_EVENT_REGISTER_EMAIL_NOT_NULL = UI_EVENT_BASE + 0X19;

	/**
	 * 注册协议未选中
	 */

	public static final int UI_EVENT_REGISTER_AGREEMENT_NOT_NULL = UI_EVENT_BASE + 0X1A;

	/**
	 * 点评界面选择就餐
	 */

	public static final int UI_EVENT_DO_REMARK_CHOOSE = UI_EVENT_BASE + 0X1B;

	/**
	 * 评论界面点选服务
	 */
	public static final int UI_EVENT_WRITE_COMMENT_SERVICE = UI_EVENT_BASE + 0X1C;

	/**
	 * 评论界面点选口味
	 */
	public static final int UI_EVENT_WRITE_COMMENT_TASTE = UI_EVENT_BASE + 0X1D;

	/**
	 * 评论界面点选环境
	 */
	public static final int UI_EVENT_WRITE_COMMENT_ENVIRONMENT = UI_EVENT_BASE + 0X1E;

	/**
	 * 评论界面点评意见
	 */
	public static final int UI_EVENT_WRITE_COMMENT_OPINION_LENGTH = UI_EVENT_BASE + 0X1F;

	/**
	 * 评论界面点评服务不能为空
	 */
	public static final int UI_EVENT_WRITE_COMMENT_SERVICE_INFO_NOT_NULL = UI_EVENT_BASE + 0X20;

	/**
	 * 评论界面点评口味不能为空
	 */
	public static final int UI_EVENT_WRITE_COMMENT_TASTE_INFO_NOT_NULL = UI_EVENT_BASE + 0X21;

	/**
	 * 评论界面点评环境不能为空
	 */
	public static final int UI_EVENT_WRITE_COMMENT_ENVIRONMENT_INFO_NOT_NULL = UI_EVENT_BASE + 0X22;

	/**
	 * 评论界面评论信息未输入
	 */
	public static final int UI_EVENT_DO_REMARK_INFO_NOT_NULL = UI_EVENT_BASE + 0X23;

	/**
	 * 获取定位信息，提示对话框
	 */
	public static final int UI_EVENT_GET_CITY_USE_GPS_LOAD_NOTICE = UI_EVENT_BASE + 0X24;

	/**
	 * 获取定位信息，成功对话框
	 */
	public static final int UI_EVENT_GET_CITY_USE_GPS_SUCCESS = UI_EVENT_BASE + 0X25;

	/**
	 * 获取定位信息，失败对话框
	 */
	public static final int UI_EVENT_GET_CITY_USE_GPS_FAIL = UI_EVENT_BASE + 0X26;

	/**
	 * 获取评论信息，提示对话框
	 */
	public static final int UI_EVENT_GET_COMMENTS_LIST_WATTING = UI_EVENT_BASE + 0X27;

	/**
	 * 获取餐馆列表信息，提示对话框
	 */
	public static final int UI_EVENT_GET_RESTAURANT_INFO_WATTING = UI_EVENT_BASE + 0X28;

	/**
	 * 搜索餐馆列表信息，提示对话框
	 */
	public static final int UI_EVENT_NEAR_RESTAURANT_LIST_WATTING = UI_EVENT_BASE + 0X29;

	/**
	 * 附近餐馆点击排序，对话框
	 */
	public static final int UI_EVENT_NEAR_RESTAUTANT_SORT = UI_EVENT_BASE + 0X2A;

	/**
	 * 筛选未选中距离为空
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_DISTANCE = UI_EVENT_BASE + 0X29;

	/**
	 * 筛选未选中就餐目的为空
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_DINNING_PURPOSE = UI_EVENT_BASE + 0X2A;

	/**
	 * 筛选未选中菜系为空
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_CAIXI = UI_EVENT_BASE + 0X2B;

	/**
	 * 筛选未选中人均为空
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_RENJUN = UI_EVENT_BASE + 0X2C;

	/**
	 * 筛选未选中停车位
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_PARKING_SPACE = UI_EVENT_BASE + 0X2E;

	/**
	 * 筛选未选中订位折扣
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_BOOK_DISCOUNT = UI_EVENT_BASE + 0X2D;

	/**
	 * 筛选未选中使用银行卡
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_BANK_CARD = UI_EVENT_BASE + 0X2F;

	/**
	 * 关键字查询为空
	 */
	public static final int UI_EVENT_SEARCH_KEYWORD_NOT_NULL_NOTICE = UI_EVENT_BASE + 0X2C;

	/**
	 * 使用gps取得当前城市
	 */
	public static final int UI_EVENT_USE_GPS_NOTICE = UI_EVENT_BASE + 0X2D;

	/**
	 * 黑名单退出
	 */
	public static final int UI_EVENT_BLACK_EXIT = UI_EVENT_BASE + 0X2E;

	/**
	 * 检查新版本
	 */
	public static final int UI_EVENT_CHECKED_NEW_VERSION = UI_EVENT_BASE + 0X2F;

	/**
	 * 检查新版本完毕
	 */
	public static final int UI_EVENT_CHECKED_NEW_VERSION_COMPLETED = UI_EVENT_BASE + 0X30;

	/**
	 * 团购城市未开放提示
	 */
	public static final int UI_EVENT_CITY_NOT_APPLICATION_NOTICE = UI_EVENT_BASE + 0X31;

	/**
	 * 团购下单错误提示
	 */
	public static final int UI_EVENT_BUY_TUANGOU_ERROR_NOTICE = UI_EVENT_BASE + 0X32;

	/**
	 * 团购下单 支付 跳转浏览器
	 */
	public static final int UI_EVENT_TUANGOU_PAY_USE_WEB_NOTICE = UI_EVENT_BASE + 0X33;

	/**
	 * 添加常用地址错误提示
	 */
	public static final int UI_EVENT_ADD_ADDRESS_ERROR_NOTICE = UI_EVENT_BASE + 0X34;

	/**
	 * 提交点评服务
	 */
	public static final int UI_EVENT_DO_REMARK_SERVICE = UI_EVENT_BASE + 0X35;

	/**
	 * 提交点评口味
	 */
	public static final int UI_EVENT_DO_REMARK_TASTE = UI_EVENT_BASE + 0X36;

	/**
	 * 提交点评环境
	 */
	public static final int UI_EVENT_DO_REMARK_ENV = UI_EVENT_BASE + 0X37;

	/**
	 * 筛选未选中热区
	 */
	public static final int UI_EVENT_FILTER_CHOOSE_HOT_AREA = UI_EVENT_BASE + 0X38;

	/**
	 * 微博登录验证提示
	 */
	public static final int UI_EVENT_WEIBO_CHECK_NOTICE = UI_EVENT_BASE + 0X3C;

	/**
	 * 订单就餐时间提示
	 */
	public static final int UI_EVENT_WRITE_ORDER_TIME = UI_EVENT_BASE + 0X3B;

	/**
	 * 更新咨询数据
	 */
	public static final int UI_EVENT_UPDATE_MUNBER_DATA = UI_EVENT_BASE + 0X3A;

	/**
	 * 应用正在加载数据提示
	 */
	public static final int UI_EVENT_ARE_LODING_DATA = UI_EVENT_BASE + 0X39;
	/**
	 * 微博注册获取验证码
	 */
	public static final int UI_EVENT_WEIBO_REGISTER_SMS = UI_EVENT_BASE + 0X3D;
	/**
	 * 验证码返回结果
	 */
	public static final int UI_EVENT_WEIBO_REGISTER_SMS_RETURN = UI_EVENT_BASE + 0X3E;
}
