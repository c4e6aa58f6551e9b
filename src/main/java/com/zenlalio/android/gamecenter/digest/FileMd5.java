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
      // Signum 1 keeps the digest positive. The hex form is padded with leading zeros to
      // 32 characters.
      BigInteger localBigInteger = new BigInteger(1, localMessageDigest.digest());
      str = String.format("%032x", localBigInteger);
    }
    return str;
  }

  /** The MD5 of the text's UTF-8 bytes, as md5Hex gives it for a file holding that text. */
  public static String md5Hex(String text)
  {
    if (text == null)
      return null;
    try
    {
      BigInteger localBigInteger = new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
      return String.format("%032x", localBigInteger);
    }
    catch (Exception localException)
    {
      return null;
    }
  }
}
