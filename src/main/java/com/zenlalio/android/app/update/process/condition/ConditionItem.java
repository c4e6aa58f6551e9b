/*
 * One condition entry that Gson fills from JSON keys matching these field names. All values stay
 * strings: extraCheck is converted to the expected installed state. versionCode is parsed as an
 * int only when the package check passes and operator is also non-empty.
 */
package com.zenlalio.android.app.update.process.condition;

public class ConditionItem {

	private String packageName;
	private String extraCheck;
	private String versionCode;
	private String operator;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getExtraCheck() {
		return extraCheck;
	}
	public void setExtraCheck(String extraCheck) {
		this.extraCheck = extraCheck;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
}
