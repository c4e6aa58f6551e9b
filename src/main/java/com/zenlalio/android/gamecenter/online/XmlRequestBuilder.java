/*
 * Builds the XML body of a request as one request element. Device, network and login details, plus
 * any attributes the caller adds, go on the opening tag; child elements and raw fragments the
 * caller adds form its content. Callers fill the builder with addAttribute, addElement and
 * addRawPart, then call toXml. toXml reads the context's device, network and preference state
 * afresh on every call. Attribute and element values are escaped through StringUtil, while raw
 * parts are copied unchanged. The session id is only stored for getSessionId and is not written
 * into the XML.
 */
package com.zenlalio.android.gamecenter.online;

import android.content.Context;

import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * xml请求的报文
 *
 */
public class XmlRequestBuilder {
	/*xml 报文根节点*/
	public static final String REQUEST_TAG = "request";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_SN = "sn";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_PLATVER = "platver";
	private static final String KEY_DENSITY = "density";
	private static final String KEY_SCREENSIZE = "screensize";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_MOBILETYPE = "mobiletype";
	private static final String KEY_VERSION = "version";
	private static final String KEY_SEQ = "seq";
	private static final String KEY_APPVERSION = "appversion";
	private static final String KEY_CURRENTNET = "currentnet";
	private static final String KEY_CHANNELID = "channelid";
	private static final String KEY_NETWORKOPERATOR = "networkoperator";
	private static final String KEY_SIMSERIALNUMBER = "simserianumber";
	private static final String KEY_CLOUDID = "cloudId";
	private static final String KEY_OPENID = "openId";

	private Context context;
	//xml 中 <request>属性的键值对
	private ConcurrentHashMap<String, String> attributes;
	//xml 中 <request>的子节点
	private ConcurrentHashMap<String, String> elements;
	//request中的内容
	private ArrayList<String> rawParts;
	private String sessionId;
	
	public XmlRequestBuilder(Context context, String sessionId) {
		this.context = context;
		this.attributes = new ConcurrentHashMap<String, String>();
		this.elements = new ConcurrentHashMap<String, String>();
		this.rawParts = new ArrayList<String>();
		this.sessionId = sessionId;
	}

	/**
	 * 添加报文xml请属性<request key=value>
	 * @param key
	 * @param value
	 */
	public void addAttribute(String key, String value) {
		// ConcurrentHashMap rejects null keys and values, so a null here throws
		// NullPointerException; a repeated key replaces the earlier value.
		this.attributes.put(key, value);
	}
	
	/**
	 * 移除报文xml请求属性 <request key=value>
	 * @param key
	 * @return
	 */
	public String removeAttribute(String key) {
		return (String) this.attributes.remove(key);
	}
	
	/**
	 * 添加报文xml请求节点<request><key>value</key></request>
	 * @param key
	 * @param value
	 */
	public void addElement(String key, String value) {
		// The catch swallows failures such as a null key or value, so that element is simply not
		// added.
		try {
			elements.put(key, value);
		} catch (Exception r) {
		}
	}
	
	/**
	 * 移除请求节点 key在<request><key></key></request>的键值
	 * @param key
	 * @return
	 */
	public String removeElement(String key) {
		return elements.remove(key);
	}
	
	public void addRawPart(String rawText) {
		// Raw parts are appended verbatim after the elements, in the order added, so each must
		// already be well-formed XML.
		rawParts.add(rawText);
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// The trailing space separates the tag name from the first attribute; each formatted
		// attribute ends with its own space before the closing angle bracket.
		sb.append("<").append(REQUEST_TAG).append(" ");
		//公共属性
		sb.append(buildCommonParams());
		// Custom attributes come after the common ones, so a custom attribute that shares a common
		// name is written in addition to it rather than replacing it.
		sb.append(buildAttributes());
		sb.append(">");
		//request属性
		sb.append(buildElements());
		sb.append(buildRawParts());
		sb.append("</").append(REQUEST_TAG).append(">");
		return sb.toString();
	}

	/**
	 * 添加request属性中共有的数据
	 * @return
	 */
	private String buildCommonParams() {
		StringBuffer sb = new StringBuffer();
		// The username value is built from a null input rather than from any stored value.
		sb.append(formatAttribute(KEY_USERNAME, StringUtil.nullToEmpty(null)));
		sb.append(formatAttribute(KEY_CLOUDID, getCloudId()));
		sb.append(formatAttribute(KEY_OPENID, getOpenId()));
		sb.append(formatAttribute(KEY_SN, DeviceInfo.getDeviceId3(this.context)));
		// Platform, version and seq are fixed values on every request.
		sb.append(formatAttribute(KEY_PLATFORM, "1"));
		sb.append(formatAttribute(KEY_PLATVER, DeviceInfo.getSdkVersion()));
		sb.append(formatAttribute(KEY_DENSITY, String.valueOf(DeviceInfo.getDensityDpi(this.context))));
		sb.append(formatAttribute(KEY_SCREENSIZE, DeviceInfo.getScreenResolution(this.context)));
		sb.append(formatAttribute(KEY_LANGUAGE, Locale.getDefault().getLanguage()));
		sb.append(formatAttribute(KEY_MOBILETYPE, DeviceInfo.getDeviceModel()));
		sb.append(formatAttribute(KEY_VERSION, "4"));
		sb.append(formatAttribute(KEY_SEQ, "0"));
		sb.append(formatAttribute(KEY_APPVERSION, DeviceInfo.getAppVersionCode(this.context) + ""));
		sb.append(formatAttribute(KEY_CURRENTNET, NetworkUtil.getCurrentNetType(this.context)));
		//渠道号
		sb.append(formatAttribute(KEY_CHANNELID, "examplechannel"));
		//获取当前网络运营商
		sb.append(formatAttribute(KEY_NETWORKOPERATOR, NetworkUtil.getNetworkOperator(this.context)));
		//获取SIM卡串号
		sb.append(formatAttribute(KEY_SIMSERIALNUMBER, DeviceInfo.getSimSerial(this.context)));
		return sb.toString();
	}

	private String getCloudId(){
		// The stored cloud id is sent only while the iscylogin preference is true; otherwise null
		// goes to formatAttribute, and getOpenId follows the same rule.
		return PreferenceUtil.getBoolean(context, "iscylogin", false) ? PreferenceUtil.getString(context, "usercyId", null):null;
	}
	
	private String getOpenId(){
		return PreferenceUtil.getBoolean(context, "iscylogin", false) ? PreferenceUtil.getString(context, "openId", null):null;
	}
	
	/**
	 * 添加request 属性
	 * @return attribute的属性
	 */
	private String buildAttributes() {
		StringBuffer sb = new StringBuffer();
		// Iterating the ConcurrentHashMap means custom attributes come out in the map's order, not
		// the order in which they were added.
		Iterator iterator = this.attributes.keySet().iterator();
		while (iterator.hasNext()) { 
			String key = (String) iterator.next();
			sb.append(formatAttribute(key, (String) this.attributes.get(key)));
		}
		return sb.toString();
	}

	private String formatAttribute(String key, String value) {
		// Produces key="value" followed by one space; a null value goes through nullToEmpty and is
		// then escaped, while the key itself is not escaped.
		return key + "=\"" + StringUtil.encodeAttributeValue(StringUtil.nullToEmpty(value)) + "\" ";
	}
	
	/**
	 * 添加request子节点
	 * @return 子节点信息
	 */
	private String buildElements() {
		StringBuffer sb = new StringBuffer();
		// Elements follow the same map iteration order as attributes.
		Iterator<String> iterator = this.elements.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			sb.append(formatElement(key, (String) this.elements.get(key)));
		}
		return sb.toString();
	}
	
	/**
	 *  添加 request 内的信息
	 * @return 内容
	 */
	private String buildRawParts() {
		StringBuffer sb = new StringBuffer();
		for (String rawPart : this.rawParts) {
			sb.append(rawPart);
		}
		return sb.toString();
	}

	private String formatElement(String key, String value) {
		// Wraps the escaped value in opening and closing tags named by the unescaped key, so the
		// key must be a valid element name.
		return "<" + key + ">" + StringUtil.encodeElementText(StringUtil.nullToEmpty(value)) + "</" + key + ">";
	}
}
