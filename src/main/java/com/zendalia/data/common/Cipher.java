package com.zendalia.data.common;

import java.security.GeneralSecurityException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 16-byte key and IV given as text.
 */
public final class Cipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private Cipher() {
    }

    public static byte[] encrypt(String key, String iv, byte[] data) throws GeneralSecurityException {
        return run(javax.crypto.Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws GeneralSecurityException {
        return run(javax.crypto.Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * Encrypts UTF-8 text with the first 16 characters of key as key and IV, as Base64 text.
     */
    public static String encryptText(String key, String content) throws Exception {
        String k = key.length() > 16 ? key.substring(0, 16) : key;
        return Base642.encode(encrypt(k, k, content.getBytes("UTF-8")), "utf-8");
    }

    private static byte[] run(int mode, String key, String iv, byte[] data) throws GeneralSecurityException {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        return cipher.doFinal(data);
    }
}
