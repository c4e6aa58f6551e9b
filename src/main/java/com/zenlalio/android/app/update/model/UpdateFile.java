/*
 * Pairs a file path with its checksum, which Gson binds to JSON keys a2 and i1, with a plain
 * getter and setter for each.
 */
package com.zenlalio.android.app.update.model;

import com.google.gson.annotations.SerializedName;

public class UpdateFile {
	
    @SerializedName("i1") private String checksum;
	@SerializedName("a2") private String path;

	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getChecksum() {
		return checksum;
	}
	
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
}
