/*
 * Persists app state in SharedPreferences, giving each value its own private preference file named
 * after the Constant key it is stored under. Plain strings are stored as given and read back with
 * "" when absent. Login, user and feeling beans are serialized to JSON with Gson, and their
 * getters return null when nothing is stored. Callers reach every method through the single
 * instance from getInstance, which keeps the application context; each method reopens its own file
 * into the shared sp field before use, and writes go through commit.
 */
package com.selrotix.saxl.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrotix.saxl.bean.LoginBean;
import com.selrotix.saxl.bean.MyBean;
import com.selrotix.saxl.bean.PlateBean;

import java.lang.reflect.Type;

public class SPConfig {
	
	/**
	 * Reassigned by every getter and setter, so it only ever refers to the file opened by the most
	 * recent call.
	 */
	private SharedPreferences sp;
	private Context context;  
	private static SPConfig instance;
	
	/**
	 * Only the application context of the first getInstance call is kept; later calls return the
	 * same instance and ignore their argument.
	 */
	private SPConfig(Context context){
		// Keeping the application context means the singleton does not hold on to a passed
		// Activity or other short-lived context.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * 
	 * Description：获取SPConfig实例
	 * @param context
	 * @return
	 *
	 */
	public static SPConfig getInstance(Context context) {  
		// The unlocked null check lets later calls skip locking. The check inside the lock stops
		// two threads that both saw null from each creating an instance.
		if (instance == null) {  
			synchronized (SPConfig.class) {
				if (instance == null) {  
					synchronized (SPConfig.class) {  
						instance = new SPConfig(context);  
					}
				}
			}
		}
		return instance;  
	}  
	
	/**
	 * 
	 * Description：保存token
	 * @param token
	 *
	 */
	public void saveToken(String token){
		// The file name and the key inside it are both Constant.TOKEN; other values follow the
		// same pattern with their own constant.
		sp = context.getSharedPreferences(Constant.TOKEN, Context.MODE_PRIVATE);
		// commit writes to disk synchronously on the calling thread; its boolean success result is
		// ignored.
		sp.edit().putString(Constant.TOKEN, token)
		.commit();
	}
	
	
	public String getToken(){
		sp = context.getSharedPreferences(Constant.TOKEN, Context.MODE_PRIVATE);
		// Returns "" when no token was saved, so a never-saved token and an empty saved token read
		// the same.
		return sp.getString(Constant.TOKEN, "");
	}
	
	
	
	public void saveCategoryId(String categoryId){
		sp = context.getSharedPreferences(Constant.CATEGORYID, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.CATEGORYID, categoryId)
		.commit();
	}
	
	
	public String getCategoryId(){
		sp = context.getSharedPreferences(Constant.CATEGORYID, Context.MODE_PRIVATE);
		return sp.getString(Constant.CATEGORYID, "");
	}
	
	
	/**
	 * 
	 * Description：保存用户登录信息
	 * @param loginInfo
	 */
	public void saveLoginInfo(LoginBean loginInfo) {
		// For a non-generic class this TypeToken yields the same Type as LoginBean.class.
		Type type = new TypeToken<LoginBean>() {
		}.getType();
		Gson gson = new Gson();
		// A null loginInfo serializes to the JSON text "null", which getLoginInfo parses back to
		// null.
		String json = gson.toJson(loginInfo, type);
		sp = context.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.LOGIN, json).commit();
	}
	
	/**
	 * 
	 * Description：获取用户登录信息
	 * @return
	 */
	public LoginBean getLoginInfo() {
		sp = context.getSharedPreferences(Constant.LOGIN, Context.MODE_PRIVATE);
		LoginBean loginInfo = null;
		Type type = new TypeToken<LoginBean>() {
		}.getType();
		Gson gson = new Gson();
		String json = sp.getString(Constant.LOGIN, "");
		// An empty string means the key was never written, so no parse is attempted and null is
		// returned.
		if (!"".equals(json)) {
			loginInfo = gson.fromJson(json, type);
		}
		return loginInfo;
	}
	
	/**
	 * 
	 * Description：保存帖子id
	 * @param articleId
	 *
	 */
	public void saveArticleId(String articleId){
		sp = context.getSharedPreferences(Constant.ARTICLEID, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.ARTICLEID, articleId)
		.commit();
	}
	
	
	public String getArticleId(){
		sp = context.getSharedPreferences(Constant.ARTICLEID, Context.MODE_PRIVATE);
		return sp.getString(Constant.ARTICLEID, "");
	}
	
	
	/**
	 * 
	 * Description：保存门户首页Url
	 * @param homeUrl
	 *
	 */
	public void saveHomeUrl(String homeUrl){
		sp = context.getSharedPreferences(Constant.HOMEURL, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.HOMEURL, homeUrl)
		.commit();
	}
	
	
	public String getHomeUrl(){
		sp = context.getSharedPreferences(Constant.HOMEURL, Context.MODE_PRIVATE);
		return sp.getString(Constant.HOMEURL, "");
	}
	
	/**
	 * 
	 * Description：保存回复帖子Id
	 * @param replyId
	 *
	 */
	public void saveReplyId(String replyId){
		sp = context.getSharedPreferences(Constant.REPLYID, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.REPLYID, replyId)
		.commit();
	}
	
	
	public String getReplyId(){
		sp = context.getSharedPreferences(Constant.REPLYID, Context.MODE_PRIVATE);
		return sp.getString(Constant.REPLYID, "");
	}
	
	/**
	 * 
	 * Description：保存会员中心，会员Id
	 * @param userId
	 *
	 */
	public void saveUserId(String userId){
		sp = context.getSharedPreferences(Constant.USERID, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.USERID, userId)
		.commit();
	}
	
	
	public String getUserId(){
		sp = context.getSharedPreferences(Constant.USERID, Context.MODE_PRIVATE);
		return sp.getString(Constant.USERID, "");
	}
	
	/**
	 * 
	 * Description：保存支付金额
	 * @param token
	 *
	 */
	public void savePayMoney(String token){
		sp = context.getSharedPreferences(Constant.PAYMONEY, Context.MODE_PRIVATE);
		// The argument is stored under the PAYMONEY key in the PAYMONEY file, not under the token
		// key.
		sp.edit().putString(Constant.PAYMONEY, token)
		.commit();
	}
	
	
	public String getPayMoney(){
		sp = context.getSharedPreferences(Constant.PAYMONEY, Context.MODE_PRIVATE);
		return sp.getString(Constant.PAYMONEY, "");
	}
	
	public void saveUserInfo(MyBean userInfo) {
		Type type = new TypeToken<MyBean>() {
		}.getType();
		Gson gson = new Gson();
		String json = gson.toJson(userInfo, type);
		sp = context.getSharedPreferences(Constant.USERINFO, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.USERINFO, json).commit();
	}
	
	/**
	 * 
	 * Description：获取会员信息
	 * @return
	 */
	public MyBean getUserInfo() {
		sp = context.getSharedPreferences(Constant.USERINFO, Context.MODE_PRIVATE);
		MyBean userInfo = null;
		Type type = new TypeToken<MyBean>() {
		}.getType();
		Gson gson = new Gson();
		String json = sp.getString(Constant.USERINFO, "");
		// Same rule as getLoginInfo: a missing entry gives null, and JSON that does not match
		// MyBean makes Gson throw.
		if (!"".equals(json)) {
			userInfo = gson.fromJson(json, type);
		}
		return userInfo;
	}
	
	public void saveFeelingInfo(PlateBean feelingInfo) {
		Type type = new TypeToken<PlateBean>() {
		}.getType();
		Gson gson = new Gson();
		String json = gson.toJson(feelingInfo, type);
		sp = context.getSharedPreferences(Constant.FEELINGINFO, Context.MODE_PRIVATE);
		sp.edit().putString(Constant.FEELINGINFO, json).commit();
	}
	
	
	public PlateBean getFeelingInfo() {
		sp = context.getSharedPreferences(Constant.FEELINGINFO, Context.MODE_PRIVATE);
		PlateBean feelingInfo = null;
		Type type = new TypeToken<PlateBean>() {
		}.getType();
		Gson gson = new Gson();
		String json = sp.getString(Constant.FEELINGINFO, "");
		// Reads back what saveFeelingInfo wrote; fields absent from the stored JSON keep their
		// Gson default values.
		if (!"".equals(json)) {
			feelingInfo = gson.fromJson(json, type);
		}
		return feelingInfo;
	}
}
