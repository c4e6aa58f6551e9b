package com.zenlalio.android.gamecenter.digest;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Computes the MD5 of a regular file as lowercase hex.
 */
public class FileMd5
{
  public static String md5Hex(File file)
  {
    String str = null;
    // Returns null for directories, missing paths and when reading fails.
    if (file.isFile())
    {
      byte[] arrayOfByte = new byte[1024];
      MessageDigest localMessageDigest;
      try
      {
        localMessageDigest = MessageDigest.getInstance("MD5");
        FileInputStream localFileInputStream = new FileInputStream(file);
        while (true)
        {
          int i = localFileInputStream.read(arrayOfByte, 0, 1024);
          if (i == -1)
            break;
          localMessageDigest.update(arrayOfByte, 0, i);
        }
        localFileInputStream.close();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return str;
      }
      // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the result can be
      // shorter than 32 characters.
      BigInteger localBigInteger = new BigInteger(1, localMessageDigest.digest());
      str = localBigInteger.toString(16);
    }
    return str;
  }
}
