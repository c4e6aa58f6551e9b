/*
 * Sends update requests over Apache HttpClient to servers whose base addresses come from
 * ConfigUtil.decode of constants. The encoded identity values held in static fields are attached
 * to every URL. Form and gzip posts fall back through three servers, main then backup then last,
 * when a host cannot be resolved. A connect timeout is rethrown, and every other failure returns
 * null. Each reply goes through readBody, which decompresses it if needed and decodes it. The text
 * is then cut to its outermost braces and kept only if it starts with {"r1":.
 */
package com.zenlalio.android.app.update.http;

import android.os.Build;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.constants.WifiFilePushConstants;
import com.zenlalio.android.app.update.daba.AppUpdatePrefs;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.util.ConfigUtil;
import com.zenlalio.android.app.update.util.GzipUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

public class ApiClient
{
    /**
     * These hold encoded values. The setters fill them and each request URL reads them through the
     * getters, so they must be set before the first request or the parameters go out empty.
     */
    public static String userId = "";
    public static String version = "";
    public static String product = "";
    public static String channel = "";
    public static String extra = "";

    /**
     * Both timeouts are 30 seconds and apply to every client built below.
     */
    private static int connectTimeoutMs = 30000;
    private static int socketTimeoutMs = 30000;
    /**
     * The unencoded user id, stored alongside the encoded userId by setUserId.
     */
    public static String rawUserId = "";

    /**
     * Issues a GET to the main server. It returns the extracted JSON, or null on a non-200 status,
     * an empty body or a body not starting with {"r1":. A connect timeout becomes a plain
     * Exception. An unresolvable host has no backup here; it falls into the generic catch and
     * yields null.
     */
    public String requestGet(String method) throws Exception
    {
        String json = null;
        // These locals shadow the static fields of the same name and hold only query prefixes. The
        // value after each prefix comes from a getter, so "&u1=" carries the user id, not the
        // product.
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";

        // The URL has the shape base + method + "?p1=" + product + "&v1=" + version + "&u1=" +
        // userId + "&r1=" + channel + "&e=1&u3=" + flag.
        String url = ConfigUtil.decode(UpdateConstants.sBaseDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        // A new client is built per call, so no connection state carries between requests.
        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpGet get = new HttpGet(url);
            HttpResponse resp = client.execute(get);
            // A non-200 status skips parsing and returns null without an exception.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    // A body with no "{" makes extractJson throw inside the try, so it ends as
                    // null through the generic catch.
                    json = extractJson(response);
                    // JSON not opening with the r1 key is discarded, so callers get either that
                    // form or null.
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            // Only a connect timeout escapes. A read timeout past socketTimeoutMs is a different
            // exception type and is swallowed below, returning null.
            throw new Exception("get Exception");
        }
        catch (Exception e)
        {
        }
        return json;
    }

    /**
     * Posts payload as a UTF-8 URL-encoded form to the main server. Entries with a null key or
     * value are dropped; keys go out as toString() and values pass through ConfigUtil.encode. A
     * null payload fails inside the try and returns null. An unresolvable host hands the same
     * arguments to postFormBackup and returns its result unchanged.
     */
    public static String postForm(String method, HashMap<?, ?> payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";

        String json = null;
        String url = ConfigUtil.decode(UpdateConstants.sBaseDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<?, ?> entry : payload.entrySet())
            {
                if ((entry != null) && (entry.getKey() != null) && (entry.getValue() != null))
                {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey().toString(), ConfigUtil.encode(entry.getValue().toString())));
                }
            }
            // UrlEncodedFormEntity percent-encodes the already encoded values once more for the
            // form body.
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (UnknownHostException e)
        {
            // Host not resolvable: retry against the next server
            return postFormBackup(method, payload);
        }
        catch (Exception e)
        {
        }
        return json;
    }

    /**
     * Sends the same request as postForm to the server decoded from
     * WifiFilePushConstants.sWifiDir. If this host cannot be resolved either, the call moves on to
     * postFormLast.
     */
    public static String postFormBackup(String method, HashMap<?, ?> payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";
        String json = null;

        String url = ConfigUtil.decode(WifiFilePushConstants.sWifiDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<?, ?> entry : payload.entrySet())
            {
                if ((entry != null) && (entry.getKey() != null) && (entry.getValue() != null))
                {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey().toString(), ConfigUtil.encode(entry.getValue().toString())));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (UnknownHostException e)
        {
            // Host not resolvable: retry against the last server
            return postFormLast(method, payload);
        }
        catch (Exception e)
        {
        }

        return json;
    }

    /**
     * This is the last tier of the form chain, using UpdateConstants.sLastBaseDir. With no server
     * left, an unresolvable host is swallowed by the generic catch and the whole chain returns
     * null.
     */
    public static String postFormLast(String method, HashMap<?, ?> payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";

        String json = null;
        String url = ConfigUtil.decode(UpdateConstants.sLastBaseDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<?, ?> entry : payload.entrySet())
            {
                if ((entry != null) && (entry.getKey() != null) && (entry.getValue() != null))
                {
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey().toString(), ConfigUtil.encode(entry.getValue().toString())));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (Exception e)
        {
        }
        return json;
    }

    /**
     * Encodes the text, compresses it with GzipUtil and starts the gzip chain at the main server.
     */
    public static String postCompressed(String method, String payload) throws Exception
    {
        return postGzipBody(method, GzipUtil.compress(ConfigUtil.encode(payload)));
    }

    /**
     * Prepares the body like postCompressed but starts the chain at the backup server, so only the
     * last server remains after it.
     */
    public static String postCompressedBackup(String method, String payload) throws Exception
    {
        return postGzipBodyBackup(method, GzipUtil.compress(ConfigUtil.encode(payload)));
    }

    /**
     * Compresses the payload and sends it straight to the last server, with no fallback.
     */
    public static String postCompressedLast(String method, String payload) throws Exception
    {
        return postGzipBodyLast(method, GzipUtil.compress(payload));
    }

    /**
     * Sends an already compressed payload as the raw body. The fallback to postGzipBodyBackup
     * passes the same compressed string, so it is not compressed twice.
     */
    public static String postGzipBody(String method, String payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";
        String json = null;

        String url = ConfigUtil.decode(UpdateConstants.sBaseDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            // Accept-Encoding lets the server gzip its reply; readBody detects that from the
            // Content-Encoding header.
            post.addHeader("Accept-Encoding", "gzip");
            post.addHeader("Content-Type", "application/x-gzip; charset=utf-8");
            // The compressed payload is a String here, so StringEntity writes its characters out
            // as UTF-8 bytes.
            post.setEntity(new StringEntity(payload, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (UnknownHostException e)
        {
            // Host not resolvable: retry against the next server
            return postGzipBodyBackup(method, payload);
        }
        catch (Exception e)
        {
        }

        return json;
    }

    /**
     * Backup tier of the gzip chain, using the sWifiDir server; an unresolvable host moves on to
     * postGzipBodyLast.
     */
    public static String postGzipBodyBackup(String method, String payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";
        String json = null;

        String url = ConfigUtil.decode(WifiFilePushConstants.sWifiDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            post.addHeader("Accept-Encoding", "gzip");
            post.addHeader("Content-Type", "application/x-gzip; charset=utf-8");
            post.setEntity(new StringEntity(payload, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (UnknownHostException e)
        {
            // Host not resolvable: retry against the last server
            return postGzipBodyLast(method, payload);
        }
        catch (Exception e)
        {
        }
        return json;
    }

    /**
     * Last tier of the gzip chain; any failure other than a connect timeout returns null.
     */
    public static String postGzipBodyLast(String method, String payload) throws Exception
    {
        String domain = "?p1=";
        String version = "&v1=";
        String product = "&u1=";
        String channel = "&r1=";
        String extra = "&u3=";
        String isEncrypt = "&e=1";
        String json = null;

        String url = ConfigUtil.decode(UpdateConstants.sLastBaseDir) + method + domain + getProduct() + version + getVersion() + product + getUserId() + channel
                + getChannel() + isEncrypt + extra + getEncodedFlag();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, socketTimeoutMs);
        HttpProtocolParams.setUserAgent(params, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");

        HttpClient client = new DefaultHttpClient(params);
        try
        {
            HttpPost post = new HttpPost(url);
            post.addHeader("Accept-Encoding", "gzip");
            post.addHeader("Content-Type", "application/x-gzip; charset=utf-8");
            post.setEntity(new StringEntity(payload, "UTF-8"));

            HttpResponse resp = client.execute(post);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response = readBody(resp.getEntity());
                if ((response != null) && (response.length() != 0))
                {
                    json = extractJson(response);
                    if (json.startsWith("{\"r1\":") != true)
                    {
                        json = null;
                    }
                }
            }
        }
        catch (org.apache.http.conn.ConnectTimeoutException e)
        {
            throw new Exception("post Exception");
        }
        catch (Exception e)
        {
        }
        return json;
    }

    /**
     * Reads the whole body as text and runs it through ConfigUtil.decode, so callers see decoded
     * content. A null entity is rejected with IllegalArgumentException rather than returning null.
     */
    public static String readBody(HttpEntity entity) throws IOException
    {
        if (entity == null)
        {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        String ret = null;
        // The test checks whether the header value is a substring of "gzip". A Content-Encoding of
        // "gzip" takes the decompressing branch, while "deflate" does not.
        if ((entity.getContentEncoding() != null) && ("gzip".contains(entity.getContentEncoding().getValue())))
        {
            InputStream istream = entity.getContent();
            // A missing stream returns an empty string without decoding.
            if (istream == null)
                return "";
            istream = new GZIPInputStream(istream);
            if (entity.getContentLength() > Integer.MAX_VALUE)
            {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            // The length only sets the buffer's starting capacity, and the buffer grows as text is
            // appended. An unknown length of -1 falls back to 4096.
            int len = (int) entity.getContentLength();
            if (len < 0)
                len = 4096;
            // The charset comes from the Content-Type header and defaults to UTF-8.
            String charset = EntityUtils.getContentCharSet(entity);
            if (charset == null)
                charset = "UTF-8";
            String IANACharset = charset;
            if (IANACharset == null)
                IANACharset = "ISO-8859-1";
            Reader reader = new InputStreamReader(istream, IANACharset);
            CharArrayBuffer buffer = new CharArrayBuffer(len);
            try
            {
                // Text is read in 1024-char chunks until the stream ends.
                char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1)
                {
                    buffer.append(tmp, 0, l);
                }
            }
            finally
            {
                // Closing the reader also closes the gzip and network streams it wraps, even when
                // a read fails.
                reader.close();
            }
            String result = buffer.toString();
            ret = ConfigUtil.decode(result);
        }
        else
        {
            // Uncompressed bodies are read with UTF-8 as the fallback when the entity names no
            // charset.
            ret = ConfigUtil.decode(EntityUtils.toString(entity, "UTF-8"));
        }
        return ret;
    }

    /**
     * Returns the span from the first "{" to the last "}" inclusive; for example, "ok{\"r1\":1}\n"
     * gives "{\"r1\":1}". Without a "{" the start index is -1 and substring throws.
     */
    private static String extractJson(String content)
    {
        return content.substring(content.indexOf("{"), content.lastIndexOf("}") + 1);
    }

    public static String getUserId()
    {
        return userId;
    }

    /**
     * Stores both forms: the raw id and the encoded id that goes into URLs.
     */
    public static void setUserId(String uid)
    {
        rawUserId = uid;
        userId = ConfigUtil.encode(uid);
    }

    public static String getVersion()
    {
        return version;
    }

    public static void setVersion(String v)
    {
        version = ConfigUtil.encode(v);
    }

    public static String getProduct()
    {
        return product;
    }

    public static void setProduct(String p)
    {
        product = ConfigUtil.encode(p);
    }

    public static String getChannel()
    {
        return channel;
    }

    public static void setChannel(String c)
    {
        channel = ConfigUtil.encode(c);
    }

    /**
     * Reads the preference on every call, so a change takes effect on the next request.
     * AppInfo.getContext() must be available by then. The flag is encoded like the other
     * parameters.
     */
    public static String getEncodedFlag()
    {
        if (AppUpdatePrefs.getPreferenceFlag(AppInfo.getContext()))
        {
            return ConfigUtil.encode("true");
        }
        return ConfigUtil.encode("false");
    }
}
