/*
 * Holds string key names for values such as login state, location, sharing data and search
 * history; each field holds a key, not the value.
 */
package com.pelmevia.customer.commons;

/**
 * Fields are public static but not final, so an assignment anywhere changes the key for every
 * later reader.
 */
public class StaticValues {

	public static String IS_LOGIN="is_login";
	public static String PWD="pwd";
	public static String CITY="city";
	public static String ADDRESS_INFO="address_info";
	public static String LAT="lat";
	public static String LNG="lng";
	public static String SHARE_KEYWORD="share_keyword";
	public static String SHARE_INFO="share_info";
	public static String SHARE_BONUS="share_bonus";
	public static String JPUSH_SEQUENCE="jpush_sequence";
	public static String IF_PUSH_NEWS="if_push_news"; //是否有消息推送
	public static String BONUS="bonus";   //去抽奖页面的标识
	public static String KEYWORDSTR ="keywordStr";   //搜索页面关键字
	public static String HISTORY_SEARCH ="historySearch";
	
	/**
	 * JPUSHSEQUENCE holds a different string from JPUSH_SEQUENCE, so the two name separate keys.
	 */
	public static String JPUSHSEQUENCE="JPushSequence";
	public static String FROMWHERE ="from_where";
	
	public static String LOGIN_USERINFO_BEAN="LoginUserInfoBean";
	public static String LOGIN_USERORDER_BEAN="LoginUserOrderBean";
	public static String SPECIFICATIONSBEAN="SpecificationsBean";
	
}
