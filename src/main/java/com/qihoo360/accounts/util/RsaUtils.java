/*
 * RSA helpers over X.509-encoded public keys: SHA1withRSA signature checking, SHA-1 hashing, and
 * block-wise PKCS#1 encryption and decryption whose ciphertext travels as Base64. Keys arrive as
 * Base64 text, optionally wrapped in PEM marker lines, which loadPublicKey strips before decoding.
 * The cipher helpers return null on any failure instead of throwing.
 */
package com.qihoo360.accounts.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Ciphertext block size in bytes, which matches a 1024-bit key; both cipher helpers cut data
     * into blocks of this size, so they expect a key of that length.
     */
    private static final int RSA_BLOCK_SIZE = 128;
    private static final String PEM_BEGIN_MARKER = "-BEGIN";

    // X.509 编码的 RSA 公钥
    public static final byte[] DEFAULT_PUBLIC_KEY = new byte[]{};

    /**
     * pemKey goes straight into X509EncodedKeySpec, so it must hold DER key bytes, not PEM text.
     */
    public static boolean verifySignature(byte[] pemKey, byte[] dataSource, byte[] sign) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(factory.generatePublic(new X509EncodedKeySpec(pemKey)));
        signature.update(dataSource);
        return signature.verify(sign);
    }

    public static byte[] sha1(String s) {
        try {
            // "SHA" selects SHA-1, giving a 20-byte digest of the UTF-8 bytes; any failure returns
            // null.
            return MessageDigest.getInstance("SHA").digest(s.getBytes("UTF8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithPublicKey(String plainTxt, String publicKey) {
        try {
            PublicKey key = loadPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(1, key);
            byte[] data = plainTxt.getBytes("UTF-8");
            // Mode 1 above is Cipher.ENCRYPT_MODE; 117 is the largest plaintext one 128-byte
            // PKCS#1 v1.5 block holds, 128 minus 11 bytes of padding.
            int r = 117;
            // One 128-byte output block per started 117-byte chunk: e.g. 300 bytes gives two full
            // chunks plus a partial, so 3 blocks and 384 bytes.
            byte[] enBytes = new byte[((data.length / r) + (data.length % r == 0 ? 0 : 1)) * RSA_BLOCK_SIZE];
            for (int i = 0; i < data.length; i += r) {
                int j;
                if (i + r > data.length) {
                    j = data.length - i;
                } else {
                    j = r;
                }
                byte[] cache = new byte[j];
                System.arraycopy(data, i, cache, 0, j);
                byte[] enc = cipher.doFinal(cache);
                // Each encrypted chunk is placed at its chunk index times 128, so blocks stay
                // aligned for decryptWithPublicKey, which reads back in 128-byte steps.
                System.arraycopy(enc, 0, enBytes, (i / r) * RSA_BLOCK_SIZE, enc.length);
            }
            // Flag 3 combines Base64.NO_PADDING and NO_WRAP, giving one line with no trailing
            // padding; decoding uses the same flags.
            return new String(Base64.encode(enBytes, 3));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptWithPublicKey(String enc, String publicKey) {
        try {
            PublicKey key = loadPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(2, key);
            byte[] enBytes = Base64.decode(enc, 3);
            InputStream ins = new ByteArrayInputStream(enBytes);
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            byte[] buf = new byte[RSA_BLOCK_SIZE];
            while (true) {
                // Mode 2 above is Cipher.DECRYPT_MODE; each read takes up to 128 bytes, and a
                // ByteArrayInputStream fills the buffer fully except at the end, so only the last
                // block can be short.
                int bufl = ins.read(buf);
                if (bufl == -1) {
                    return new String(writer.toByteArray(), "utf-8");
                }
                byte[] block = null;
                // A short final read is copied into an exact-size array, since passing the whole
                // buffer to doFinal would include stale bytes from the previous block.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static PublicKey loadPublicKey(String rsa, String publicKey) throws Exception {
        String pub;
        // PEM input is reduced to its body: after trimming and appending a newline, the text
        // between the first and last newline is taken and then cut at its own last newline, which
        // drops the BEGIN and END lines; text without the marker is taken as bare Base64.
        if (publicKey != null && publicKey.contains(PEM_BEGIN_MARKER)) {
            String pem = publicKey.trim() + "\n";
            String temp = pem.substring(pem.indexOf("\n") + 1, pem.lastIndexOf("\n"));
            pub = temp.substring(0, temp.lastIndexOf("\n"));
        } else {
            pub = publicKey;
        }
        byte[] bkey = Base64.decode(pub, 0);
        X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(bkey);
        KeyFactory keyFactory = KeyFactory.getInstance(rsa);
        PublicKey key = keyFactory.generatePublic(pubSpec);
        return key;
    }
}
