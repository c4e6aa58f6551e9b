/*
 * join flattens a map to key-value text, and readStream reads a whole stream into a string.
 */
package com.qihoo360.accounts.api.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StreamUtils {
	
	public static String join(HashMap<String,String> params,String eStr,String split){
		StringBuilder builder = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.get(key);
			// Each pair ends with split, even the last: {a=1} with = and & gives a=1&.
			builder.append(key + eStr + value + split);
		}
		return builder.toString();
	}
	
	/*
	 * 将输入流转换成字符串返回
	 */
	public static String readStream(InputStream is,String charset) {
		// An IOException, including an unknown charset name, returns "". The input stream is not
		// closed here.
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			byte[] data = bo.toByteArray();
			bo.close();
			return new String(data, charset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
