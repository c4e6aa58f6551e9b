package com.zenlalio.android.app.update.util;

import android.util.Log;

/********************************************************************
 * 日志输出
 *******************************************************************/
public class Logger {
	public static final String TAG						= "AppUpdate";
	public static final boolean DEBUG					= false;
	
	private static final int INVALID_RESULT				= -1;
	private static boolean enabled						= false;

	/**
	 * 输出VERBOSE级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int verbose(String msg) {
		return (enabled) ? Log.v(TAG, msg) : INVALID_RESULT;
	}

	/**
	 * 输出VERBOSE级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int verbose(String msg, String tr) {
		return (enabled) ? Log.v(TAG, msg + " " + tr) : INVALID_RESULT;
	}

	/**
	 * 输出DEBUG级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int debug(String msg) {
		return (enabled) ? Log.d(TAG, msg) : INVALID_RESULT;
	}

	/**
	 * 输出DEBUG级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int debug(String msg, String tr) {
		return (enabled) ? Log.d(TAG, msg + " " + tr) : INVALID_RESULT;
	}

	/**
	 * 输出INFO级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int info(String msg) {
		return (enabled) ? Log.i(TAG, msg) : INVALID_RESULT;
	}

	/**
	 * 输出INFO级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int info(String msg, String tr) {
		return (enabled) ? Log.i(TAG, msg + " " + tr) : INVALID_RESULT;
	}

	/**
	 * 输出WARN级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int warn(String msg) {
		return (enabled) ? Log.w(TAG, msg) : INVALID_RESULT;
	}

	/**
	 * 输出WARN级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int warn(String msg, String tr) {
		return (enabled) ? Log.w(TAG, msg + " " + tr) : INVALID_RESULT;
	}

	/**
	 * 输出ERROR级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int error(String msg) {
		return (enabled) ? Log.e(TAG, msg) : INVALID_RESULT;
	}

	/**
	 * 输出ERROR级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int error(String msg, String tr) {
		return (enabled) ? Log.e(TAG, msg + " " + tr) : INVALID_RESULT;
	}
	
	/**
	 * 输出WTF(What a Terrible Failure)级别日志(需开启日志)
	 * @param msg    第一参数
	 * @return int  详见{@link Log}
	 */
	public static int wtf(String msg){
		return (enabled) ? Log.wtf(TAG, msg):INVALID_RESULT;
	}
	
	/**
	 * 输出WTF(What a Terrible Failure)级别日志(需开启日志)
	 * @param msg    第一参数
	 * @param tr    第二参数
	 * @return int  详见{@link Log}
	 */
	public static int wtf(String msg,String tr){
		return (enabled) ? Log.wtf(TAG, msg +" "+ tr) : INVALID_RESULT;
	}
	
	/**
	 * 设置是否可以显示日志
	 * @param isEnabled 是否打印日志
	 */
	public static void setEnabled(boolean isEnabled){
		enabled = isEnabled;
	}

	/**
	 * 判断是否是可以显示日志
	 * @return boolean 是否可显示调试日志
	 */
	public static boolean isEnabled() {
		return enabled;
	}
	
}
