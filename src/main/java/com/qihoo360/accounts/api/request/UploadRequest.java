package com.qihoo360.accounts.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

import com.qihoo360.accounts.api.ApiConstants;

/**
 * Multipart POST of the params as text fields plus the buffered data as the "file" part, and
 * returns the response body as text.
 */
public class UploadRequest extends HttpGetRequest {

    private List<NameValuePair> params;
    private ByteArrayOutputStream data;
    private String fileName;
    private String body;

    public void setCookie(String cookie) {
        addHeader(ApiConstants.HEADER_COOKIE, cookie);
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public void setData(ByteArrayOutputStream data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String upload() throws RequestException {
        setEntityHandler(new EntityHandler() {
            @Override
            public void handle(HttpEntity entity) throws IOException {
                body = EntityUtils.toString(entity, getCharset());
            }
        });
        execute();
        return body;
    }

    @Override
    protected HttpRequestBase createRequest() throws IOException {
        HttpPost request = new HttpPost(uri);
        Charset charset = Charset.forName(getCharset());
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(charset);
        if (params != null) {
            for (NameValuePair param : params) {
                builder.addTextBody(param.getName(), param.getValue(), ContentType.create("text/plain", charset));
            }
        }
        if (data != null) {
            builder.addBinaryBody("file", data.toByteArray(), ContentType.DEFAULT_BINARY, fileName);
        }
        request.setEntity(builder.build());
        return request;
    }
}
