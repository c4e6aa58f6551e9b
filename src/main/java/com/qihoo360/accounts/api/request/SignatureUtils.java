/*
 * Builds a request signature by turning each parameter into a string, sorting those strings,
 * joining them with no separator, appending the app secret and digesting the result with
 * DigestUtils.
 */
package com.qihoo360.accounts.api.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.NameValuePair;

import com.qihoo360.accounts.util.DigestUtils;

public class SignatureUtils {

    /**
     * 构建请求参数的字符串并进行签名
     */
    public static String buildSignature(ArrayList<NameValuePair> params, String appSecret) {
        ArrayList<String> mSignParamList = new ArrayList<String>();
        Iterator<NameValuePair> iter = params.iterator();
        while (iter.hasNext()) {
            NameValuePair param = iter.next();
            // For the usual BasicNameValuePair, toString gives name=value, or just the name when
            // the value is null; sorting then runs over these whole strings, so params b=2 and a=1
            // yield a=1b=2 followed by the secret.
            mSignParamList.add(param.toString());
        }
        // 排序
        Collections.sort(mSignParamList);
        //将排序后的参数组装起来
        StringBuilder mSignStrBuffer = new StringBuilder();
        for (String paramStr : mSignParamList) {
            mSignStrBuffer.append(paramStr);
        }
        // 将原始一串字符串与APPSECRET合并
        mSignStrBuffer.append(appSecret);
        // 将合并后的字符串进行摘要
        String sign = DigestUtils.digest(mSignStrBuffer.toString());
        return sign;
    }
}
