/*
 * Keeps two fixed in-memory tables of user-facing message text, filled once by the static block
 * when the class loads: numeric error codes map to error text, and string keys map to dialog text.
 * Each getter is a plain map lookup, so it returns null for any code or key not put here.
 */
package com.zalrelor.uac.android.qihuplug.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlugString {
	private static final String TAG = "PlugString";
	
	private static Map<String , String> string = new ConcurrentHashMap<String , String>();
	
	private static Map<Integer , String> errStr = new ConcurrentHashMap<Integer , String>();

	static public String getErrorString(int errCode ){
		return errStr.get(errCode);
	}

	/**
	 * The backing map is a ConcurrentHashMap, so a null key throws NullPointerException instead of
	 * returning null.
	 */
	static  public String getString(String key ){
		return string.get(key);
	}
	
	static{
		
		// Several codes share one text (20001 and 20002, for example), so the text alone cannot
		// tell which code occurred.
		errStr.put(20001, "服务器错误");
		errStr.put( 20002, "服务器错误");
		errStr.put( 20003, "读取校验码失败、请检查短信");
		errStr.put( 20004, "读取校验码失败、请检查短信");
		errStr.put( 20005, "短信发送失败");
		errStr.put( 20012, "手机当前时间错误，请调整手机时间");
		errStr.put( 20016, "验证码不能为空");
		errStr.put( 20017, "证书错误");
		errStr.put( 20100, "网络不可用，请检查手机是否联网");
		errStr.put( 20101, "网络出错");
		errStr.put( 20102, "网络出错");
		errStr.put( 20103, "网络异常，联网超时");
		errStr.put( 20104, "网络异常，数据传输时出错");
		errStr.put( 20105, "网络异常，连接服务器时出错");
		errStr.put( 20108, "帐号激活后即可登录");
		errStr.put( 201010, "请先阅读《360用户服务条款》");
		errStr.put( 20107, "网络出错");
		errStr.put( 20109, "登录失败，请先激活登录邮箱");
		errStr.put( 201011, "获取验证码失败");
		
		string.put("qihoo_accounts_dialog_error_message_default", "操作失败");
		string.put("qihoo_accounts_dialog_error_reg_title", "注册失败");
		string.put("qihoo_accounts_dialog_error_reg_title", "注册失败");
		string.put("qihoo_accounts_dialog_error_active_title", "帐号激活");
		string.put("qihoo_accounts_dialog_error_message_active", "帐号激活后即可登录");
		string.put("qihoo_accounts_dialog_error_login_title", "登录失败");
		
	}
	

}
