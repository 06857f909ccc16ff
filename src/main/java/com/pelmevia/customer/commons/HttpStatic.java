/*
 * Collects the server endpoint URLs the app posts to, each formed by appending a controller and
 * action path to the single base string GEN. For example, WALLET_GET is GEN followed by
 * Wallet/get, which WalletService.get posts a user_id to. A static field initializer cannot read a
 * static field declared after it, so GEN must stay above the rest. Changing GEN moves every
 * endpoint at once. Entries are grouped by server controller: index, user, wallet, account,
 * orders, messages, system, manager, regional, shop and cart.
 */
package com.pelmevia.customer.commons;

/**
 * Holds no state beyond these constants, and callers read fields directly by class name, as
 * WalletService does with WALLET_GET and WALLET_CONFIRM_CASH, so no instance is needed.
 */
public class HttpStatic {
	
	
	/*	* 站点域名
	 * @GEN 
	 * 
	 * */
	public static final String GEN="http://www.app.example/index.php/Home/";
	
	/**
	 * 轮播
	 * 首页
	 */
	public static final String INDEXINFO_GET = GEN + "IndexInfo/get";
	/**
	 * The plus adds no separator, so every suffix starts right after the slash that ends GEN; a
	 * suffix that began with its own slash would produce a doubled slash in the path.
	 */
	public static final String INDEXINFO_BANNER_DETAILS = GEN+"IndexInfo/banner_details";
	/**
	 * Same IndexInfo controller as INDEXINFO_GET; only the action segment after it changes.
	 */
	public static final String INDEXINFO_HEADLINE_DETAILS = GEN+"IndexInfo/headline_details";
	public static final String INDEXINFO_COUPON_LISTS = GEN+"IndexInfo/coupon_lists";
	public static final String INDEXINFO_ACTIVITY = GEN+"IndexInfo/activity";
	public static final String INDEXINFO_NEARBY = GEN+"IndexInfo/nearby";
	public static final String INDEXINFO_ACTIVITY_DETAILS = GEN+"IndexInfo/activity_details";
	public static final String INDEXINFO_GROUP_LISTS = GEN+"IndexInfo/group_lists";
	public static final String INDEXINFO_GRAB_LISTS = GEN+"IndexInfo/grab_lists";
	public static final String INDEXINFO_CUSTOMER = GEN+"IndexInfo/customer";
	/**
	 * IndexInfos, with a trailing s, is a different controller from IndexInfo; the names differ by
	 * one letter, so an action moved between these groups must keep the exact controller spelling
	 * it has here.
	 */
	public static final String INDEXINFOS_SEARCH=GEN+"IndexInfos/search";
	public static final String INDEXINFOS_COMMENT_LISTS=GEN+"IndexInfos/comment_lists";
	/**
	 * map_search also lives on IndexInfos, separate from the keyword search constant just above
	 * it.
	 */
	public static final String INDEXINFOS_MAP_SEARCH=GEN+"IndexInfos/map_search";
//	开团，参团
	public static final String INDEXINFO_JOIN_USER_GROUP=GEN+"IndexInfo/join_user_group";
	/**
	 * Goods and shop detail pages both use IndexInfos rather than IndexInfo, so their constants
	 * carry the INDEXINFOS prefix to match.
	 */
	public static final String INDEXINFOS_GOODS_DETAILS=GEN+"IndexInfos/goods_details";
	public static final String INDEXINFOS_SHOP_DETAILS=GEN+"IndexInfos/shop_details";
//	领卷中心
	public static final String INDEXINFO_GET_COUPON=GEN+"IndexInfo/get_coupon";
//	附近距离
	public static final String INDEXINFO_GET_DISTANCE=GEN+" ";
	/**
	 * recommend_more goes back to the IndexInfo controller.
	 */
	public static final String INDEXINFO_RECOMMEND_MORE=GEN+"IndexInfo/recommend_more";
//	前台是否群发信息
	public static final String JIANQUN=GEN+"V2Shop2/jianQun";	
	/**
	 * 用户信息接口 @user
	 */

	// 登录
	public static final String USER_LOGIN = GEN + "User/login";
	// 注册
	public static final String USER_REGISTER = GEN + "User/register";
	// 忘记密码
	public static final String USER_FORGET = GEN + "User/forget";
	// 发送验证码
	public static final String USER_SEND_YZM = GEN + "User/send_yzm";
	// 获取个人信息
	public static final String USER_GET_INFO = GEN + "User/get_info";
	// 修改头像，修改昵称等
	public static final String USER_EDIT = GEN + "User/edit";
	// 设置支付密码
	public static final String USER_SET_PAY_PASSWORD = GEN + "User/set_pay_password";
	// 地址操作(和user_id)
	// 收货地址编辑添加修改操作
	public static final String USER_ADDRESS_OPERATE = GEN + "User/address_operate";
	// 收货地址列表
	public static final String USER_ADDRESS_LISTS = GEN + "User/address_lists";
	// 收货地址
	public static final String USER_ADDRESS = GEN + "User/address";
	// 绑定银行卡
	public static final String USER_ADD_BANK_CARD = GEN + "User/add_bank_card";
	// 银行卡列表
	public static final String USER_BANK_CARD_LISTS = GEN + "User/bank_card_lists";
	/**
	 * 钱包接口 @wallet
	 */
	// 获取钱包
	public static final String WALLET_GET = GEN + "Wallet/get";
	/**
	 * Posted by WalletService.confirm_cash with user_id, bank, bank_name, name, number, money,
	 * id_card and operation as parameters; renaming a field there changes what this action
	 * receives.
	 */
	public static final String WALLET_CONFIRM_CASH = GEN + "Wallet/confirm_cash";
	
	/**
	 * Uses the V3IndexInfos controller, not IndexInfos; here the V3 prefix is part of the
	 * controller name, whereas in MY_OPERATION_V3 it sits on the action.
	 */
	public static final String SCANCODE_SEARCH=GEN+"V3IndexInfos/scanCodeSearch";
	/**
	 * 我的
	 */

	// 我的
	public static final String MY_OPERATION = GEN + "My/operation";
	/**
	 * Differs from MY_OPERATION only by the V3 prefix on the action name; both stay defined, so
	 * each caller picks its variant explicitly.
	 */
	public static final String MY_OPERATION_V3 = GEN + "My/V3operation";
	
	/**
	 * Appended verbatim, lowercase controller segment included, so the requested path is exactly
	 * this text after GEN.
	 */
	public static final String MY_QRORDERS=GEN+"my/qrorders";
	// 我的佣金
	public static final String MY_MY_TRANSACTION = GEN + "My/my_transaction";
	// 会员组
	public static final String MY_USER_GROUP = GEN + "My/user_group";
	// 我的收藏
	public static final String MY_MY_BROWSE = GEN + "My/my_browse";
	// 我的优惠券
	public static final String MY_MY_COUPON = GEN + "My/my_coupon";
	// 我的评价
	public static final String MY_COMMENT = GEN + "My/comment";
	// 积分
	public static final String MY_INTEGRAL = GEN + "My/integral";
	//提现退款接口
	public static final String MY_REFUND= GEN + "My/refund";
	//退款理由
	public static final String MY_GET_RETURN_METHOD= GEN + "My/get_return_method";
	//退款列表
	public static final String MY_RETURN_LISTS= GEN + "My/return_lists";
	/**
	 * V3 counterpart of MY_RETURN_LISTS, built the same way as MY_OPERATION_V3 by putting V3 in
	 * front of the action name.
	 */
	public static final String MY_RETURN_LISTS_V3= GEN + "My/V3return_lists";
	//提交退货订单
	public static final String MY_RETURN_WRITE= GEN + "My/return_write";
	/**
	 * 订单
	 */

	public static final String MY_ORDER_LISTS = GEN + "My/order_lists";
	// 退款详情
	public static final String MY_ORDER_LOG = GEN + "my/order_log";
	// 我的订单中只有三个状态数量
	public static final String MY_ORDER_NUM = GEN + "My/order_num";
	/**
	 * Listed under the order heading but served by the My controller, like MY_ORDER_LISTS and
	 * MY_ORDER_NUM above it.
	 */
	public static final String MY_PAYMENT_ORDER = GEN + "My/payment_order";

	/**
	 * 广告留言
	 */
	// 广告留言lists
	public static final String MESSAGE_LISTS = GEN + "Message/lists";
	/**
	 * details_lists and del share the Message controller with MESSAGE_LISTS.
	 */
	public static final String MESSAGE_DETAILS_LISTS = GEN + "Message/details_lists";
	public static final String MESSAGE_DEL = GEN + "Message/del";
	/**
	 * 系统
	 */

	// 系统反馈
	public static final String SYSTEM_FEEDBACK = GEN + "System/feedback";
	// 基本信息(关于我们摊家ADMIN)
	public static final String SYSTEM_ABOUT_US = GEN + "System/about_us";
	// 服务协议与免责声明(关于我们摊家ADMIN)
	public static final String SYSTEM_BASIC = GEN + "System/basic";
	/**
	 * agreement and basic are separate actions on the System controller, each with its own
	 * constant.
	 */
	public static final String SYSTEM_AGREEMENT = GEN + "System/agreement";
	/**
	 * 区域经理
	 */
	// 区域商铺（摊家）列表
	public static final String MANAGER_SHOP_LISTS = GEN + "Manager/shop_lists";
	// 区域商品列表
	public static final String MANAGER_GOODS_LISTS = GEN + "Manager/goods_lists";
	// 区域商家批量设置分成
	public static final String MANAGER_BATCH_COST_PROPORTION = GEN + "Manager/batch_cost_proportion";
	// 区域商家需求
	public static final String MANAGER_BONUS = GEN + "Manager/bonus";
	// 分成比例
	public static final String MANAGER_COST_PROPORTION = GEN + "Manager/cost_proportion";
	// 区域提现
	public static final String MANAGER_INTEGRAL = GEN + "Manager/integral";
	// 商家入驻审核
	public static final String MANAGER_EXAMINE = GEN + "Manager/examine";
	// 商家入驻审核详情
	public static final String MANAGER_EXAMINE_OPERATION = GEN + "Manager/examine_operation";
	// 区域详情（摊家审核）
	public static final String MANAGER_REGIONAL_DETAILS = GEN + "Manager/regional_details";
	// 区域添加优惠券
	public static final String MANAGER_ADD_COUPON = GEN + "Manager/add_coupon";
	// 区域设置分成比例
	public static final String MANAGER_ROYALTY_RATIO = GEN + "Manager/royalty_ratio";
	// 区域列表
	public static final String MANAGER_REGIONAL_LISTS = GEN + "Manager/regional_lists";

	/**
	 * 区域加盟商
	 */
	// 加盟区域商铺（摊家）列表
	public static final String REGIONAL_SHOP_LISTS = GEN + "Regional/shop_lists";
	// 区域商品列表
	public static final String REGIONAL_GOODS_LISTS = GEN + "Regional/goods_lists";
	// 区域商家批量设置分成
	public static final String REGIONAL_BATCH_COST_PROPORTION = GEN + "Regional/batch_cost_proportion";
	// 区域商家分成比例
	public static final String REGIONAL_COST_PROPORTION = GEN + "Regional/cost_proportion";
	// 区域统计
	public static final String REGIONAL_STATISTICS = GEN + "Regional/statistics";
	// 区域详情（赚钱）
	public static final String REGIONAL_DETAILS = GEN + "Regional/details";
	// 区域申请
	public static final String REGIONAL_APPLY = GEN + "Regional/apply";
	// 区域退款列表
	public static final String REGIONAL_RETURN_LISTS = GEN + "Regional/return_lists";
	// 区域提现
	public static final String REGIONAL_CONFIRM_CASH = GEN + "Regional/confirm_cash";
	// 区域详情（预览）
	public static final String REGIONAL_DETAILS_OPERATION = GEN + "Regional/details_operation";
	// 区域评价列表（预览）
	public static final String REGIONAL_COMMENT_LISTS = GEN + "Regional/comment_lists";

	/**
	 * 商家
	 */
	// 商家操作
	public static final String SHOPORDER_OPERATION = GEN + "ShopOrder/operation";
	// 订单列表
	public static final String SHOPORDER_LISTS = GEN + "ShopOrder/lists"; 
	// 消息列表
	public static final String MESSAGEPANEL=GEN + "V2Shop/messagePanel"; 
	// 消息列表
	public static final String MESSAGELIST=GEN + "V2Shop/messageList"; 
//	删除消息
	public static final String DELMESSAGE=GEN + "V2Shop/delMessage"; 
	// 商品列表
	public static final String SHOPGOODS_LISTS = GEN + "ShopGoods/lists";
	// 商品添加
	public static final String SHOPGOODS_ADD = GEN + "ShopGoods/add";
	// 商品修改
	public static final String SHOPGOODS_EDIT = GEN + "ShopGoods/edit";
	// 商品上下架
	public static final String SHOPGOODS_UP_AND_DOWN = GEN + "ShopGoods/up_and_down";
	// 商家账户记录
	public static final String SHOPFINANCE_LISTS = GEN + "ShopFinance/lists";
	// 商家账户管理提现
	public static final String SHOPCASH_CONFIRM_CASH = GEN + "ShopCash/confirm_cash";
	// 商家账户管理提现记录
	public static final String SHOPCASH_LISTS = GEN + "ShopCash/lists";
	// 商家聊天
	public static final String SHOPCHAT_LISTS = GEN + "ShopChat/lists";
	// 商家聊天发图片
	public static final String SHOPCHAT_SEND_IMG = GEN + "ShopChat/send_img";
	// 商家聊天发文字
	public static final String SHOPCHAT_SEND_TEXT = GEN + "ShopChat/send_text";
	// 商家聊天获取内容
	public static final String SHOPCHAT_GET_CHAT = GEN + "ShopChat/get_chat";
	// 商家聊天删除消息
	public static final String SHOPCHAT_DEL = GEN + "ShopChat/del";
	// 商家聊天判断推送信息
	public static final String SHOPCHAT_IS_NEW = GEN + "ShopChat/is_new";
	
	/**
	 * read_window is another ShopChat action, alongside lists, the two send actions, get_chat, del
	 * and is_new.
	 */
	public static final String SHOPCHAT_READ_WINDOW = GEN + "ShopChat/read_window";
	
	// 商家优惠券添加
	public static final String SHOPCOUPON_ADD = GEN + "ShopCoupon/add";
	// 商家活动列表
	public static final String SHOPACTIVITY_LISTS = GEN + "ShopActivity/lists";
	// 商家活动添加
	public static final String SHOPACTIVITY_ADD = GEN + "ShopActivity/add";
	// 商家活动删除
	public static final String SHOPACTIVITY_DEL = GEN + "ShopActivity/del";
	// 商家评论列表
	public static final String SHOPCOMMENT_LISTS = GEN + "ShopComment/lists";
	// 申请仲裁退款
	public static final String SHOPRETURN_ARBITRATION = GEN + "ShopReturn/arbitration";
	// 退款列表
	public static final String SHOPRETURN_LISTS = GEN + "ShopReturn/lists";
	// 退款操作
	public static final String SHOPRETURN_OPERATION = GEN + "ShopReturn/operation";
	// 回复评论（商家和用户）
	public static final String SHOPCOMMENT_REPLY = GEN + "ShopComment/reply";
	// 设置页面
	public static final String SHOPSET_BASE = GEN + "ShopSet/base";
	/**
	 * These four ShopSet actions share the controller of SHOPSET_BASE; only the action name after
	 * the slash differs.
	 */
	public static final String SHOPSET_DEL_SON = GEN + "ShopSet/del_son";
	public static final String SHOPSET_RELATION = GEN + "ShopSet/relation";
	public static final String SHOPSET_SON_LISTS = GEN + "ShopSet/son_lists";
	public static final String SHOPSET_DELIVER = GEN + "ShopSet/deliver";
	// 我的销售
	public static final String SHOPSALE_LISTS = GEN + "ShopSale/lists";
	/**
	 * ShopSale actions for group and grab sales; the set_ entries are separate actions from the
	 * list, detail and take ones.
	 */
	public static final String SHOPSALE_GROUP_LISTS = GEN + "ShopSale/group_lists";
	public static final String SHOPSALE_GROUP_DETAILS = GEN + "ShopSale/group_details";
	public static final String SHOPSALE_GROUP_TAKE = GEN + "ShopSale/group_take";
	public static final String SHOPSALE_SET_GRAB = GEN + "ShopSale/set_grab";
	public static final String SHOPSALE_SET_GROUP = GEN + "ShopSale/set_group";
	/**
	 * set_user_group posts to ShopSale, whereas INDEXINFO_JOIN_USER_GROUP uses IndexInfo, so the
	 * two paths are distinct.
	 */
	public static final String SHOPSALE_SET_USER_GROUP = GEN + "ShopSale/set_user_group";
	/**
	 * 区域
	 * */
	public static final String SHOP_TO_CITY_GET=GEN + "Shop/to_city_get";
	/**
	 * Shop controller, shared with SHOP_TO_CITY_GET and SHOP_GET_SHOP_TYPE.
	 */
	public static final String SHOP_START=GEN + "Shop/start";
	public static final String SHOP_GET_SHOP_TYPE=GEN + "Shop/get_shop_type";

	/**
	 * 订单
	 */
	// 商品详情中之购物车
	public static final String SHOPCART_ADD = GEN + "ShopCart/add";
	/**
	 * The constant name ends in BATCH_ADD but the action segment is batch_addition, so search by
	 * the path text, not by the name, when matching routes.
	 */
	public static final String SHOPCART_BATCH_ADD = GEN + "ShopCart/batch_addition";
	/**
	 * 购物车
	 */
	public static final String SHOPCART_LISTS = GEN + "ShopCart/lists";
	// 购物车中移除商品
	public static final String SHOPCART_EDIT = GEN + "ShopCart/edit";
	/**
	 * order_get and get_buy are distinct ShopCart actions, and both are separate from order_submit
	 * below.
	 */
	public static final String SHOPCART_ORDER_GET = GEN + "ShopCart/order_get";
	public static final String SHOPCART_GET_BUY = GEN + "ShopCart/get_buy";
	// 购物车中组织订单
	public static final String SHOPCART_ORDER_SUBMIT = GEN + "ShopCart/order_submit";
	// 购物车中的支付
	public static final String SHOPCART_PAY = GEN + "ShopCart/pay";
	// 购物车中的支付成功回调
	public static final String SHOPCART_ORDER_PAY_SUCCESS = GEN + "ShopCart/order_pay_success";
	// 直接购买组织一笔订单
	public static final String SHOPCART_BUY_NOW = GEN + "ShopCart/buy_now";

	// 再次购买
	public static final String SHOPCART_REBUY = GEN + "ShopCart/rebuy";

	/**
	 * 商品接口
	 */
	// 商品备忘
	public static final String SHOPGOODS_REMEMBER = GEN + "ShopGoods/remember";

	// 商家版摊家优惠券二维码
	public static final String SHOP_YHJSM=GEN+"shop/yhjsm";
	
	
	
	
}
