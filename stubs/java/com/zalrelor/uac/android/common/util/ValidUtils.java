// Stand-in for the account SDK's input checks.
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ValidUtils {

    /** The device brand in lower case, or "" when the system does not report one. */
    public static String checkBrand(Context context) {
        String brand = Build.BRAND;
        return brand == null ? "" : brand.toLowerCase();
    }

    /** True when path names an existing regular file. */
    public static boolean isLoaclFileExists(String path) {
        return !TextUtils.empty(path) && new File(path).isFile();
    }

    /** True when url is a well-formed http or https URL with a host. */
    public static boolean isUrlValid(String url) {
        if (TextUtils.empty(url)) {
            return false;
        }
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol();
            return ("http".equals(protocol) || "https".equals(protocol)) && !TextUtils.empty(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
