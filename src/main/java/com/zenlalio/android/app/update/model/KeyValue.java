package com.zenlalio.android.app.update.model;

import com.a.a.a.b;

/**
 * Holds a key and a value. The class has no accessors, so its own methods never read or write
 * these fields.
 */
public class KeyValue {
	
	@b(a = "v1") private String key;
	@b(a = "a2") private String value;
}
