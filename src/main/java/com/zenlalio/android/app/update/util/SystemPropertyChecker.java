/*
 * Reads one system property through the SystemProperties API and reports whether its integer value
 * is zero. An unset or empty property counts as zero.
 */
package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.os.SystemProperties;

/********************************************************************
 * 系统属性检查
 *******************************************************************/
public class SystemPropertyChecker { 
	
	// 系统属性key
	private static final String PROPERTY_KEY = ConfigUtil.decode("");
	
	/**
	 * 判断系统属性是否为零(未设置时视为零)
	 * @param context	上下文
	 * @return true:系统属性值为零
	 */
	public static boolean isPropertyZero( Context context ){
		boolean bIsPropertyZero = false;
		String strFlag = "";
		int nFlag = 0;
		
		strFlag = SystemProperties.get( PROPERTY_KEY, "" );
		
		if( strFlag == null || strFlag.equals( "" ) ){
			nFlag = 0;
		} else {
			// A non-numeric value throws NumberFormatException to the caller, because nothing here
			// catches it.
			nFlag = Integer.parseInt(strFlag);
		}
		
		if( nFlag == 0 ){
			bIsPropertyZero = true;
		} else {
			bIsPropertyZero = false;
		}
		
		return bIsPropertyZero;
	}
}
