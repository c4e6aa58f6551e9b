/*
 * Gzip-compresses a string into a Latin-1 string and reverses the process. compress encodes the
 * text as UTF-8, gzips it and maps each output byte to one char in 0–255 via ISO-8859-1.
 * decompress maps those chars back to the same bytes, inflates them and decodes UTF-8, so compress
 * output round-trips through decompress. Null or empty input is returned unchanged, and an
 * IOException yields an empty string.
 */
package com.zenlalio.android.app.update.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/********************************************************************
 * gzip压缩工具类
 *******************************************************************/
public class GzipUtil {

	static public String compress(String input){
		if(input==null||input.length()<=0)
			return input;
    	ByteArrayOutputStream byteOutputStream = null;
    	GZIPOutputStream gzipOutputStream = null;
    	String result = "";
    	try {
    		byteOutputStream = new ByteArrayOutputStream();
    		gzipOutputStream = new GZIPOutputStream(byteOutputStream);
    		gzipOutputStream.write(input.getBytes(Charset.forName("UTF-8")));
    		// Closing first writes the gzip trailer, so the buffer is read only after the stream
    		// is complete.
    		gzipOutputStream.close();
    		result = byteOutputStream.toString("ISO-8859-1");
    	} catch (IOException e) {
    		return "";
    	}
    	return result;
    }

    /**解压缩工具*/
    static public String decompress(String input){
    	if(input==null||input.length()<=0)
			return input;
    	ByteArrayOutputStream byteOutputStream = null;
    	ByteArrayInputStream byteInputStream = null;
        GZIPInputStream gzipInputStream = null;
        String result = "";     
    	try {
    		byteOutputStream = new ByteArrayOutputStream();
    		byteInputStream = new ByteArrayInputStream(input.getBytes("ISO-8859-1"));
            gzipInputStream = new GZIPInputStream(byteInputStream);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream. Corrupt or non-gzip input throws IOException, and
            // the method then returns an empty string.
            while((n = gzipInputStream.read(buffer)) >= 0){
            	byteOutputStream.write(buffer, 0, n); 
            }
 
            result = byteOutputStream.toString("UTF-8");
    	} catch (IOException e) {
    		return "";
    	}
    	return result;
    }   
}
