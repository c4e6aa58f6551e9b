/*
 * String constants for condition checks. The operators are compared with equals against the whole
 * operator text, so the JSON must spell them exactly as here, e.g. ">=" and not "=>".
 */
package com.zenlalio.android.app.update.process.condition;

public class ConditionConstants {

	public static final String KEY_PKG_NAME  = "pkgname";
	public static final String KEY_VER_CODE  = "vercode";
	
	public static final String VALUE_TRUE  = "true";
	public static final String VALUE_FALSE = "false";
	
	public static final String OP_GREATER = ">";
	public static final String OP_LESS = "<";
	public static final String OP_GREATER_EQUAL = ">=";
	public static final String OP_LESS_EQUAL = "<=";
	public static final String OP_EQUAL = "==";
	public static final String OP_NOT_EQUAL = "!=";
	
}
