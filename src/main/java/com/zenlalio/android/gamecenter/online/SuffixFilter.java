/*
 * Accepts names ending with the given suffix, case-sensitively, so ".http" matches "a.http" but
 * not "a.HTTP".
 */
package com.zenlalio.android.gamecenter.online;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
	final String suffix;

	SuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(suffix);
	}
}
