/*
 * Pairs a key string with a value string under JSON keys v1 and a2.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;

public class KeyValue {
	
	@SerializedName("v1") private String key;
	@SerializedName("a2") private String value;
}
