package com.qihoo360.accounts.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a string, as 32 lower-case hex characters. Used for request signatures, the
 * password sent to the server and the local store key.
 */
public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String digest(String in) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
            char[] out = new char[md5.length * 2];
            for (int i = 0; i < md5.length; i++) {
                out[i * 2] = HEX[(md5[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[md5[i] & 0x0F];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }
}
