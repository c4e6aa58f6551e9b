/*
 * Reads one value from a server reply under a configurable key (default data), alongside the base
 * error fields. The value goes into the field that matches the chosen response type. The type is
 * fixed at construction, and the key must be set before parse or fillFields runs, since both are
 * read only then. Headers and params are only held for callers and play no part in parsing.
 */
package com.qihoo360.accounts.api.auth.response;

import com.qihoo360.accounts.api.ApiConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * 按指定类型读取服务器返回数据中指定key的值
 */
public class TypedResponse extends BaseResponse {
    int consume;
    private String dataKey = "data";// 默认选取服务器返回数据中的key
    private JSONObject jsonValue;
    private int intValue;
    private boolean boolValue;
    private String stringValue;
    private String extraString1;
    private String extraString2;
    private ApiConstants.ApiResponse responseType;

    private Map<String, String> headers;
    private Map<String, String> params;

    public TypedResponse() {
        responseType = ApiConstants.ApiResponse.RESPONSE_JSONOBJECT;
    }

    public TypedResponse(ApiConstants.ApiResponse responseType) {
        this.responseType = responseType;
    }
    
    public void setDataKey(String dataKey){
    	// A null key is ignored, keeping the previous key (initially data).
    	if(dataKey != null){
    		this.dataKey = dataKey;
    	}
    }
    
    public void setParams(Map<String, String> params){
    	this.params = params;
    }
    
    public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

    public ApiConstants.ApiResponse getResponseType() {
        return responseType;
    }

    public int getIntValue() {
        return intValue;
    }

    public boolean getBoolValue() {
        return boolValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public JSONObject getJsonValue() {
        return jsonValue;
    }
    
    public Map<String,String> getParams() {
		return params;
	}
    
    public Map<String, String> getHeaders() {
		return headers;
	}

    @Override
    public void fillFields(JSONObject json) {
        super.fillFields(json);
        if (json != null) {
            consume = json.optInt("consume");
            // Only the field for responseType is written; the others keep their prior values, so
            // intValue stays 0 for a string reply. For RESPONSE_INT with key count and
            // {"count":"7"}, optInt converts the text and intValue becomes 7.
            switch (responseType) {
                case RESPONSE_JSONOBJECT:
                    // data字段为指定获取
                    jsonValue = json.optJSONObject(dataKey);
                    break;
                case RESPONSE_BOOL:
                    boolValue = json.optBoolean(dataKey);
                    break;
                case RESPONSE_STRING:
                    stringValue = json.optString(dataKey);
                    break;
                case RESPONSE_INT:
                    intValue = json.optInt(dataKey);
                    break;
                default:
                    break;
            }
        }
    }
}
