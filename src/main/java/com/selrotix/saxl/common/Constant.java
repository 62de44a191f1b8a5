package com.selrotix.saxl.common;

public class Constant {

	/**
	 * Held as a String, so compare it with equals().
	 */
	public static final String SUCCESS = "200";
	
	/**
	 * The backend address; the JVM property saxl.url replaces it when set.
	 */
	public static final String URL = System.getProperty("saxl.url", "http://api-host.example/api/");
	
	/**
	 * These names are used by SPConfig as both the preferences file name and the key inside it.
	 */
	public static final String TOKEN = "token";
	
	public static final String CATEGORYID = "CategoryId";  //分区id
	
	public static final String ARTICLEID = "ArticleId";  //帖子id
	
	public static final String REPLYID = "ReplyId";  //帖子回复ID
	
	public static final String ORDERSN = "orderSn";  //支付宝订单号
	
	public static final String HOMEURL = "HomeUrl";  //门户首页Url
	
	public static final String USERID = "UserId";  //会员中心，会员id
	
	public static final String PAYMONEY = "PayMoney";  //支付余额
	
	public static final String LOGIN = "Login";
	
	public static final String USERINFO = "UserInfo";  ////会员信息
	
	public static final String FEELINGINFO = "FeelingInfo";  ////心情信息
	
	public static final String MOREURL = "MoreUrl";  //更多界面获取APK地址
}
