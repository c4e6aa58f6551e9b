/*
 * Checks whether this device meets a JSON list of app conditions. process parses the text with
 * Gson into the config field, then evaluateConditions walks the items and returns true as soon as
 * one item holds. An item holds when the named package's installed state equals the expected
 * state. If a version code and an operator are both given, the local version code must also
 * compare as required. Any exception on the way makes process return false, including unparsable
 * JSON and a non-numeric version.
 */
package com.zenlalio.android.app.update.process.condition;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.util.Logger;
import com.zenlalio.android.app.update.util.PackageUtil;
import com.zenlalio.android.app.update.util.StringUtils;

import java.util.List;

/**
 * 根据Condition配置判断本机应用是否满足条件
 *
 */
public class ConditionApkInfoProcess {

	public static final String TAG = "ConditionApkInfoProcess";
	private Context mContext;
	/**
	 * Written by each process call and read by evaluateConditions, which runs only after the
	 * parse.
	 */
	private ConditionConfig config;

	public ConditionApkInfoProcess(Context context) {
		this.mContext = context;
	}
	
	public boolean process(String json) {
		
		Logger.debug(TAG, "process...");
		
		boolean result = false;
		
		try {			
			Gson gson = new Gson();
			config= gson.fromJson(json, ConditionConfig.class);
			
			result = evaluateConditions();
			
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * 评估条件是否满足
	 *
	 * @return 任意一个条件满足时返回true
	 */
	private boolean evaluateConditions() {
		
		boolean result = false;
		boolean itemResult = false;
		
		List<ConditionItem> conditions = config.getConditions();
		if (conditions != null && conditions.size() > 0) {
			for (ConditionItem item : conditions) {
				String packageName = item.getPackageName();

				boolean boolCheck = StringUtils.parseBoolean(item.getExtraCheck());
				
				
				boolean installed = false;
				boolean versionCompatible = false;
								
				if (!TextUtils.isEmpty(packageName)) {
					PackageUtil packageUtils = new PackageUtil(mContext);
					// 安装状态与期望的状态一致
					installed = !(packageUtils.isInstalled(packageName) ^ boolCheck);

					// The XOR is false when actual and expected states agree, so installed is true
					// for an installed package expected present and for an absent package expected
					// absent.
					if (installed) {

						if (!TextUtils.isEmpty(item.getVersionCode()) && !TextUtils.isEmpty(item.getOperator())) {
							String versionCodeStr = packageUtils.getPackageVersionCode(mContext, packageName);

							// Integer.valueOf throws on text such as "1.2", and that ends the
							// whole process call with false.
							int localVersion = Integer.valueOf(versionCodeStr);
							int checkVersion = Integer.valueOf(item.getVersionCode());

							// Example: versionCode "100" with operator ">=" and a local code of
							// 120 gives 120 >= 100, which is true.
							if(ConditionConstants.OP_GREATER.equals(item.getOperator())) {
								versionCompatible = localVersion > checkVersion;
							} else if(ConditionConstants.OP_LESS.equals(item.getOperator())){
								versionCompatible = localVersion < checkVersion;
							} else if(ConditionConstants.OP_GREATER_EQUAL.equals(item.getOperator())){
								versionCompatible = localVersion >= checkVersion;
							} else if(ConditionConstants.OP_LESS_EQUAL.equals(item.getOperator())) {
								versionCompatible = localVersion <= checkVersion;
							} else if(ConditionConstants.OP_EQUAL.equals(item.getOperator())){
								versionCompatible = localVersion == checkVersion;
							} else if(ConditionConstants.OP_NOT_EQUAL.equals(item.getOperator())){
								versionCompatible = (localVersion != checkVersion);
							} else {
								// An operator that matches none of the six constants counts as
								// compatible.
								versionCompatible = true;
							}
						} else {
							versionCompatible = true;
						}
					}
				}

				itemResult = installed && versionCompatible;
				result = result || itemResult;

				// Stops at the first satisfied item; an empty or null list leaves the result
				// false.
				if(result) {
					break;
				}
			}
		}
		return result;
	}
}
