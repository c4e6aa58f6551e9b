/*
 * Collects files into a shared list while File.listFiles walks a directory. A file is added when
 * suffix is empty or its lowercased name ends with suffix, and a directory is searched with this
 * same filter when recursive is set.
 */
package com.zenlalio.android.gamecenter.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * 
 * 类描述: Directory traversal <br>
 *
 */
final class RecursiveFileFilter implements FileFilter {
    final ArrayList files;

    final boolean recursive;

    final String suffix;

    RecursiveFileFilter(String suf, ArrayList list, boolean rec) {
    	suffix = suf;
        files = list;
        recursive = rec;
    }

    @Override
    public boolean accept(File file) {
        if (file.isFile()) {
        	//file suffix matching
        	if(StringUtil.isEmpty(suffix)) {
        		files.add(file);
        	} else {
	            if (file.getName().toLowerCase().endsWith(suffix)) {
	                files.add(file);
	            }
        	}
        } else if (recursive && file.isDirectory()) {
            // recursive find the file directory
            try {
                file.listFiles(this);
            } catch (Exception e) {
                LogUtil.e(FileUtil.TAG, e.getLocalizedMessage(), e);
            }
        }
        // Always rejecting keeps the array from listFiles empty; the results exist only in files.
        return false;
    }
}
