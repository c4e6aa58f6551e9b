/*
 * Groups unrelated device helpers: PNG encoding of bitmaps, a file-existence probe under the
 * system root, a flag check, comparison of account lists, a carrier code lookup, a browser
 * user-agent string and account enumeration. getAccounts2 packs each Account into a VersionInfo,
 * with the account name in name and its type in url. accountsChanged compares two such lists on
 * exactly those two fields. Several helpers catch every exception and fall back to false, a
 * default or an empty result.
 */
package com.zenlalio.android.app.update.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.zenlalio.android.app.update.device.DeviceInfo;
import com.zenlalio.android.app.update.model.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiscUtil {

	public static final String getCurrentDate() {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat format = new SimpleDateFormat("");

		return format.format(new Date());
	}

	/**
	 * 无损压缩图片
	 * 
	 * @param bitmap
	 *            图片对象
	 * @return 成功时返回图片的二进制存储;失败时返回null
	 */
	public static byte[] compressToPng(Bitmap bitmap) {
		byte[] bytes = null;
		ByteArrayOutputStream outputStream = null;

		if (bitmap == null || bitmap.isRecycled()) {
			return bytes;
		}

		outputStream = new ByteArrayOutputStream();

		// PNG is lossless, so the quality argument 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

		if (outputStream.toByteArray() != null) {
		}

		bytes = outputStream.toByteArray();

		return bytes;
	}

	/**
	 * 判断是否bin存在
	 * 
	 * @return true : 存在
	 */
	public static boolean isBinDirExists() {
		boolean isExists = false;

		try {
			// Any exception while building or checking the path leaves the result false.
			String binPath = Environment.getRootDirectory().getAbsolutePath() + File.separator
					+ "bin" + File.separator + "";
			File binFile = new File(binPath);
			if (binFile.exists()) {
				isExists = true;
			}
		} catch (Exception e) {

		}

		return isExists;
	}

	/**
	 * 判断系统标志是否为0
	 * 
	 * @return true : 是
	 */
	public static boolean isSystemFlagZero() {
		boolean isSystemFlagZero = false;

		try {
			// The result is true only when the network flag is exactly the string "0". Null, any
			// other value or an exception gives false.
			if ("0".equals(DeviceInfo.getNetworkFlag())) {
				isSystemFlagZero = true;
			}
		} catch (Exception e) {

		}

		return isSystemFlagZero;
	}

	/**
	 * 判断帐户列表是否有变化
	 * 
	 * @return true : 有变化
	 */
	public static boolean accountsChanged(List<VersionInfo> listOrign, List<VersionInfo> listNew) {
		boolean isChanged = false;
		boolean isContain = false;

		try {
			int nOrignSize = listOrign != null ? listOrign.size() : 0;
			int nNewSize = listNew != null
					? listNew.size() : 0;

			// Null lists count as size 0, so null against empty counts as unchanged. Differing
			// sizes count as a change immediately.
			if (nOrignSize != nNewSize) {
				isChanged = true;
			} else {
				if (nOrignSize == nNewSize && nOrignSize == 0) {
					isChanged = false;
				} else if (nOrignSize == nNewSize && nNewSize > 0) {
					// For equal non-zero sizes, each new entry must match some original entry on
					// both name and url, and the first unmatched entry marks a change. Duplicates
					// are not counted: new [A, A] against original [A, B] counts as unchanged. A
					// null name or url throws, the exception is swallowed, and the current
					// isChanged is returned.
					for (int i = 0; i < nNewSize; i++) {
						for (int j = 0; j < nOrignSize; j++) {
							if (listNew.get(i).getName().equals(listOrign.get(j)
									.getName())
									&& listNew.get(i).getUrl().equals(listOrign.get(j).getUrl())) {
								isContain = true;
								break;
							}
							isContain = false;
						}
						if (!isContain) {
							isChanged = true;
							break;
						}
						isChanged = false;
					}
					if (isContain) {
						isChanged = false;
					}
				} else {
					isChanged = false;
				}
			}
		} catch (Exception e) {

		}

		return isChanged;
	}

	public static class OperatorCode {
		public static final int OPERATOR_MOBILE = 46000; // 中国移动
		public static final int OPERATOR_UNICOM = 46001; // 中国联通
		public static final int OPERATOR_TELECOM = 46003; // 中国电信

		public static final int getOperatorCode(Context context) {
			int operatorCode = OPERATOR_TELECOM;
			int phoneType = TelephonyManager.PHONE_TYPE_NONE;

			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				phoneType = tm.getPhoneType();
				// getNetworkOperator returns the MCC and MNC as one digit string, which is parsed
				// as an int; "310260" gives 310260. An empty string throws NumberFormatException
				// and falls through to the phone-type default.
				operatorCode = Integer.parseInt(tm.getNetworkOperator());
			} catch (Exception e) {
				// 获取失败时按手机制式返回默认运营商
				if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) { // CDMA制式
					operatorCode = OPERATOR_TELECOM;
				} else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) { // GSM制式
					operatorCode = OPERATOR_MOBILE;
				} else {
					// 其他情况默认返回中国电信
				}
			}

			return operatorCode;
		}
	};

	public static class UserAgent {
		public static final String WEBKIT_USER_AGENT_SUFFIX = "AppleWebKit/534.30 (KHTML, like Gecko) "
				+ "Version/4.0 Mobile Safari/534.30";

		/**
		 * 返回本机的浏览器UA
		 * 
		 * @return UA
		 */
		public static final String getUserAgent() {
			// Fills the Android release, device model and build ID into a fixed template that ends
			// with WEBKIT_USER_AGENT_SUFFIX.
			return String.format("Mozilla/5.0 (Linux; U; Android %s; zh-cn; "
					+ "%s Build/%s) %s", Build.VERSION.RELEASE, Build.MODEL,
					Build.ID, WEBKIT_USER_AGENT_SUFFIX);
		}
	};
	
	public static List<VersionInfo> getAccounts2( Context context ) {
        
		List<VersionInfo> mListAccounts = new ArrayList<VersionInfo>();
        try {
	        AccountManager manager = AccountManager.get( context );
	        // If getAccounts throws, the catch returns the list still empty.
	        Account[] accounts = manager.getAccounts();
	        for ( Account account : accounts ) {
	            VersionInfo acc = new VersionInfo();
	            acc.setName(account.name);
	            acc.setUrl(account.type);
	            mListAccounts.add( acc );
	        }
        }catch(Exception e){
        	
        }
        return mListAccounts;
    }
}
