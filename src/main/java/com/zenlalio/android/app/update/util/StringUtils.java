package com.zenlalio.android.app.update.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenlalio.android.app.update.model.UpdateParams;

public class StringUtils {
	
	/**
	 * String缺省值
	 * @param str
	 * @return
	 */
	public static String nullToEmpty(String str){
		return (str == null) ? "" : str;
	}
	
	/**
	 * 解析下载文件地址
	 * @param url
	 * @return
	 */
	public static UpdateParams parseFileInfo(String url){
		UpdateParams params ;
		if (url != null) {
			params = new UpdateParams();
			try{
				params.setFirstValue(url.substring(url.lastIndexOf("/")+1));
				params.setSecondValue(url.substring(url.lastIndexOf("/")+1, url.lastIndexOf(".")));
				params.setThirdValue(url.substring(url.lastIndexOf(".")));
			}catch(Exception e){
				params = null;
			}
		}else{
			params = null;
		}
		return params;
	}
	
	
	public static String replaceBlankChars(String param) {
		String afterChars = null;
		if (param != null && param.length() > 0) {
			afterChars = param.replaceAll("", "");
			if (afterChars != null && afterChars.length() > 0) {
				afterChars = afterChars.replaceAll("", "_");
			}
		}
		return afterChars;
	}
	
	/**
	 * 
	 * String转Boolean
	 * 
	 * @return
	 */
	public static boolean parseBoolean(String ture_or_false){
		boolean booble = false;
		try {
			if(!TextUtils.isEmpty(ture_or_false)){
				if(ture_or_false.equalsIgnoreCase("true")){
					booble = true;
				}else if(ture_or_false.equalsIgnoreCase("false")){
					booble = false;
				}
			}
		} catch (Exception e) {
		}
		return booble;
	}

	/**
	 * Replaces each run of characters not allowed in file names with a
	 * single underscore.
	 */
	public static String sanitizeFileName(String oldName) {
		StringBuffer newName = new StringBuffer();
		boolean lastWasBlacklistChar = false;
		for (int i = 0; i < oldName.length(); ++i) {
			char ch = oldName.charAt(i);
			if ((ch >= 0x0000 && ch <= 0x001f) // control chars
					|| ch == '"' || ch == '*' || ch == '/' || ch == ':'
					|| ch == '<' || ch == '>' || ch == '?' || ch == '\\'
					|| ch == '|' || ch == 0x007F) { // more control chars
				// making sure we don't have consecutive underscores
				if (!lastWasBlacklistChar) {
					newName.append('_');
				}
				lastWasBlacklistChar = true;
			} else {
				newName.append(ch);
				lastWasBlacklistChar = false;
			}
		}
		return newName.toString();
	}

	/**
	 * Creates a filename (where the file should be saved) from info about a
	 * download.
	 */
	public static final String guessFileName(String url,
			String mimeType) {
		String filename = null;
	
		if (filename == null) {
			String decodedUrl = Uri.decode(url);
			if (decodedUrl != null) {
				int queryIndex = decodedUrl.indexOf('?');
				if (queryIndex > 0) {
					decodedUrl = decodedUrl.substring(0, queryIndex);
				}
				if (!decodedUrl.endsWith("/")) {
					int index = decodedUrl.lastIndexOf('/') + 1;
					if (index > 0) {
						filename = decodedUrl.substring(index);
					}
				}
			}
		}

		if (filename == null) {
			filename = "in_package";
		}

		// Split filename between base and extension
		// Add an extension if filename does not have one
		String extension = null;
		int dotIndex = filename.lastIndexOf('.');
		if (dotIndex < 0) {
			if (mimeType != null) {
				extension = MimeTypeMap.getSingleton()
						.getExtensionFromMimeType(mimeType);
				if (extension != null) {
					extension = "." + extension;
				}
			}
			if (extension == null) {
				if (mimeType != null
						&& mimeType.toLowerCase().startsWith("text/")) {
					if (mimeType.equalsIgnoreCase("text/html")) {
						extension = ".html";
					} else {
						extension = ".txt";
					}
				} else {
					extension = ".html";
				}
			}
		} else {
			if (mimeType != null) {
				// Compare the last segment of the extension against the mime
				// type.
				// If there's a mismatch, discard the entire extension.
				int lastDotIndex = filename.lastIndexOf('.');
				String typeFromExt = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(
								filename.substring(lastDotIndex
										+ 1));
				if (typeFromExt != null
						&& !typeFromExt.equalsIgnoreCase(mimeType)) {
					extension = MimeTypeMap.getSingleton()
							.getExtensionFromMimeType(mimeType);
					if (extension != null) {
						extension = "." + extension;
					}
				}
			}
			if (extension == null) {
				extension = filename.substring(dotIndex);
			}
			filename = filename.substring(0, dotIndex);
		}
	
		return filename + extension;
	}
	
	/**
	 * 去空格
	 * @param str
	 * @return
	 */
	public static String removeSpaces(String str) {
		String afterStr = str;
		if (str != null && str.length() > 0) {
			if (str.getBytes().length == str.length()) {
				afterStr = str.replaceAll(" ", "");
			}
		}
		return afterStr;
	}

	/**
	 * Returns true if the str equals (case-insensitive) any of the
	 * target in the list, false otherwise.
	 */
	public static boolean containsIgnoreCase(String str, String[] list) {
		boolean result = false;
		for (String test : list) {
			if (str.equalsIgnoreCase(test)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 去路径的结尾斜杠
	 * @param str
	 * @return
	 */
	public static String removeTrailingSlash(String str){
		String newStr = str;
		if (!TextUtils.isEmpty(str )) {
			if (str.endsWith("/")) {
				newStr = str.substring(0, str.length() -1);
			}
		}
		return newStr;
	}
	
	/**
	 * 加路径的结尾斜杠
	 * @param str
	 * @return
	 */
	public static String addTrailingSlash(String str){
		String newStr = str;
		if (!TextUtils.isEmpty(str)) {
			if (str.endsWith("/") == false) {
				newStr = str + "/";
			}
		}
		return newStr;
	}
	
	/**
	 * 加上开头斜杠
	 * @param str
	 * @return
	 */
	public static String addLeadingSlash(String str){
		String newStr = str;
		if (!TextUtils.isEmpty(str)) {
			if (str.startsWith("/") == false) {
				newStr = "/" + str;
			}
		}
		return newStr;
	}
	
	/**
	 * 补全路径，开头结尾都加斜杠
	 * @param str
	 * @return
	 */
	public static String ensureSlashes(String str){
		String newStr = str;
		if (!TextUtils.isEmpty(str)) {
			if (str.startsWith("/") == false) {
				newStr = "/" + str;
			}
			if (newStr.endsWith("/") == false) {
				newStr = newStr + "/";
			}
		}	
		return newStr;
	}
	
	/**
	 * 验证手机号码格式
	 * @param mobiles
	 * @return
	 */
	public static boolean isValidPhoneNumber(String mobiles) {
		boolean result = false;
		if(!TextUtils.isEmpty(mobiles)){
			if(mobiles.startsWith("+86")){
				mobiles = mobiles.substring(3, mobiles.length());
			}
			if (mobiles.length() == 11 && TextUtils.isDigitsOnly(mobiles)
					&& !mobiles.startsWith("0") && mobiles.startsWith("1")) {
				result = true;
			}
		}
		return result;
	}

	public static String booleanToString(boolean b, boolean is2WaySwitch) {
		return b ? "true" : "false";
	}
	
}
