package com.zenlalio.android.gamecenter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Null-safe string helpers: comparison, trimming, XML escaping for requests and unescaping of
 * reply text.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Equal texts, or both null. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Like {@link #isEqual}, ignoring case. */
    public static boolean isSameText(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Null becomes "", otherwise leading and trailing white space is removed. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** Null becomes ""; the two-character sequence backslash-n becomes a line break. */
    public static String formatText(String s) {
        return s == null ? "" : s.replace("\\n", "\n");
    }

    /** Download counts: the number as digits, or the text as given when it is not a number. */
    public static String formatCount(String s) {
        try {
            return String.valueOf(Long.parseLong(s.trim()));
        } catch (RuntimeException e) {
            return s;
        }
    }

    /**
     * Replaces the entities &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; and numeric ones
     * (&amp;#38; &amp;#x26;) by their characters; anything else is left as it is.
     */
    public static String unescape(String s) {
        if (s == null || s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end = c == '&' ? s.indexOf(';', i) : -1;
            if (end > i + 1) {
                String name = s.substring(i + 1, end);
                String value = null;
                if (name.equals("amp")) {
                    value = "&";
                } else if (name.equals("lt")) {
                    value = "<";
                } else if (name.equals("gt")) {
                    value = ">";
                } else if (name.equals("quot")) {
                    value = "\"";
                } else if (name.equals("apos")) {
                    value = "'";
                } else if (name.startsWith("#")) {
                    try {
                        int code = name.startsWith("#x") || name.startsWith("#X")
                                ? Integer.parseInt(name.substring(2), 16)
                                : Integer.parseInt(name.substring(1));
                        value = new String(Character.toChars(code));
                    } catch (IllegalArgumentException e) {
                        value = null;
                    }
                }
                if (value != null) {
                    sb.append(value);
                    i = end + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** Escapes text for a double-quoted XML attribute value. */
    public static String encodeAttributeValue(String s) {
        return encodeElementText(s).replace("\"", "&quot;");
    }

    /** Escapes text for XML element content. */
    public static String encodeElementText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * URL-decodes (UTF-8) as far as the text allows: a '%' that does not start two hex digits
     * is kept as it is, where URLDecoder would throw.
     */
    public static String fallbackDecode(String s) {
        if (s == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int i = 0;
            while (i < s.length()) {
                int c = s.codePointAt(i);
                if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                        && Character.digit(s.charAt(i + 2), 16) >= 0) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
                out.write(c == '+' ? " ".getBytes("UTF-8") : new String(Character.toChars(c)).getBytes("UTF-8"));
                i += Character.charCount(c);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
