package com.zendalia.data.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text coding for the cuid backup.
 */
public final class Base642 {
    private Base642() {
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.NO_WRAP), charset);
    }
}
