/*
 * Uploads a local file together with a text field as one multipart/form-data POST over
 * HttpURLConnection. upload reports true only when the server answers 200 with JSON whose "resp"
 * string equals UpdateConstants.sVersion. Any failure along the way yields false.
 */
package com.zenlalio.android.app.update.http;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenlalio.android.app.update.constants.UpdateConstants;

public class ExceptionReporter
{
	private static final String BOUNDARY = "----------7dc120151b0954"; // 数据分隔线
	private static final String MULTIPART_TYPE = "multipart/form-data";
	private static final String CRLF = "\r\n";// Line separator required by multipart/form-data.

	/**
	 * position goes out as the text part "exceptionbean". url is a local file path, not a web
	 * address, and its last name segment becomes the filename of the "exceptionfile" part. A null
	 * for either argument returns false without touching the network.
	 */
	public static boolean upload(String position, String url)
	{
		boolean flag = false;

		if ((position != null) && (url != null))
		{

			File filePath = new File(url.trim());
			String fileName = filePath.getName();

			HttpURLConnection conn = null;
			DataOutputStream out = null;
			InputStream inputStream = null;
			BufferedInputStream fi = null;
			try
			{
				URL server = new URL(UpdateConstants.sBaseDir + UpdateConstants.sUpdateUrl);
				conn = (HttpURLConnection) server.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", MULTIPART_TYPE + "; boundary=" + BOUNDARY);

				conn.connect();

				out = new DataOutputStream(conn.getOutputStream());
				StringBuilder sb = new StringBuilder();
				sb.append("--" + BOUNDARY + CRLF);
				sb.append("Content-Disposition: ").append("form-data; ").append("name=\"").append("exceptionbean").append("\"" + CRLF + CRLF).append(position).append(CRLF);
				out.write(sb.toString().getBytes());
				StringBuilder sb2 = new StringBuilder();
				sb2.append("--" + BOUNDARY + CRLF);
				sb2.append("Content-Disposition: ").append("form-data; ").append("name=\"").append("exceptionfile").append("\"; filename=\"").append(fileName).append("\"");

				// The part header declares the file as application/zip, whatever the file holds.
				out.write((sb2.toString() + CRLF + "Content-Type: " + "application/zip" + CRLF + CRLF).getBytes());
				fi = new BufferedInputStream(new FileInputStream(url));
				// The part body is the file's bytes, sized by available() and read in one call.
				int binarySize = fi.available();
				byte[] binaryData = new byte[binarySize];
				fi.read(binaryData);
				out.write(binaryData, 0, binarySize);

				// A CRLF ends the file part, and the boundary followed by "--" marks the end of
				// the whole multipart body.
				out.write(CRLF.getBytes());
				out.write(("--" + BOUNDARY + "--" + CRLF).getBytes());
				out.flush();

				// 获取回应信息
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					inputStream = conn.getInputStream();
					StringBuilder sb3 = new StringBuilder();
					int ss;
					// Each response byte becomes one char, which suits a plain ASCII JSON reply.
					while ((ss = inputStream.read()) != -1)
					{
						sb3.append((char) ss);
					}
					String result = sb3.toString();
					if (isSuccessResponse(result))
					{
						flag = true;
					}
				}
			}
			catch (Exception e)
			{
				// A missing file, a network error or a bad status all end here as false.
				flag = false;
			}
			finally
			{

				try
				{
					if (fi != null)
					{
						fi.close();
					}
					if (out != null)
					{
						out.close();
					}
					if (inputStream != null)
					{
						inputStream.close();
					}
					if (conn != null)
					{
						conn.disconnect();
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		return flag;
	}

	/**
	 * Returns true only for valid JSON holding a "resp" string equal to UpdateConstants.sVersion.
	 * A missing key or unparsable text gives false.
	 */
	private static boolean isSuccessResponse(String jsonstr)
	{
		try
		{
			JSONObject jobj = new JSONObject(jsonstr);
			String msg = jobj.getString("resp");
			if (UpdateConstants.sVersion.equals(msg))
			{
				return true;
			}
		}
		catch (JSONException e)
		{
			return false;
		}
		return false;
	}
}
