/*
 * Wraps one label string that Gson binds to the JSON key p1.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;

public class UpdateLabel {
	
	@SerializedName("p1") private String label;
	
	public String getLabel() {
		
		return label;
	}
	
	public void setLabel(String label) {
		
		this.label = label;
	}
}
