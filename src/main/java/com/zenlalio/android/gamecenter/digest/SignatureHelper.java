/*
 * Computes an MD5 fingerprint of an installed package's signing certificates. getSignatures
 * fetches the signatures through PackageManager, md5 hashes each signature's bytes, and toHex
 * turns the 16-byte digest into a 32-character string. A package that is not found gives null.
 */
package com.zenlalio.android.gamecenter.digest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper
{
  public static String getSignatureMd5(Context paramContext, String paramString)
  {
    String str = null;
    Signature[] arrayOfSignature = getSignatures(paramContext, paramString);
    if ((arrayOfSignature == null) || (arrayOfSignature.length == 0))
      return str;
    int i = arrayOfSignature.length;
    int j = 0;
    // Each signature overwrites str, so with several signatures only the last one's hash is
    // returned.
    while (j < i)
    {
      str = toHex(md5(arrayOfSignature[j].toByteArray()));
      j++;
    }
    return str;
  }

  public static Signature[] getSignatures(Context paramContext, String paramString)
  {
    Signature[] localObject1 = null;
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      // 64 = PackageManager.GET_SIGNATURES
      PackageInfo localObject2 = localPackageManager.getPackageInfo(paramString, 64);
      localObject1 = localObject2.signatures;
      return localObject1;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return localObject1;
  }

  public static byte[] md5(byte[] paramArrayOfByte)
  {
    byte[] localObject = null;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramArrayOfByte);
      localObject = localMessageDigest.digest();
      return localObject;
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    return localObject;
  }

  public static String toHex(byte[] paramArrayOfByte)
  {
    char[] arrayOfChar1 = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
    char[] arrayOfChar2 = new char[32];
    int i = 0;
    // Reads exactly the first 16 bytes and writes two characters for each, high nibble first. The
    // & 0xF is needed because a byte widens with its sign. For byte 0xA7 (-89), >>> 4 gives
    // 0x0FFFFFFA and masking leaves 10. The low nibble is 7, so table entries 10 and 7 are used.
    for (int j = 0; j < 16; j++)
    {
      int k = (paramArrayOfByte[j] >>> 4 & 0xF);
      int m = i + 1;
      arrayOfChar2[i] = arrayOfChar1[k];
      int lowNibble = (paramArrayOfByte[j] & 0xF);
      int n = m + 1;
      arrayOfChar2[m] = arrayOfChar1[lowNibble];
      i = n;
    }
    return new String(arrayOfChar2);
  }
}
