/*
 * Treats null, empty and whitespace-only strings alike as blank, e.g. a string of two spaces trims
 * to length 0 and gives true.
 */
package com.qihoo360.accounts.util;

public class PhoneUtil {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
