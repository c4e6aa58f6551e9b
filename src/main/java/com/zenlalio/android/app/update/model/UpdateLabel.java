package com.zenlalio.android.app.update.model;

import com.a.a.a.b;

/**
 * Holds one string label, which starts as null.
 */
public class UpdateLabel {
	
	@b(a = "p1") private String label;
	
	public String getLabel() {
		
		return label;
	}
	
	public void setLabel(String label) {
		
		this.label = label;
	}
}
