/*
 * Uploads the whole content of a stream as a named file on a background thread and reports the
 * decoded reply on the UI thread. prepare reads the stream into an in-memory buffer once. It then
 * builds an UploadRequest carrying the URI, cookie string, parameters, buffer and file name.
 * doInBackground uploads, decodes the reply through the RequestCallback and retries once on a
 * fixed error reply. onPostExecute calls onSuccess with the body while the code is still
 * STATUS_OK, and otherwise calls onError with the RequestException's code.
 */
package com.qihoo360.accounts.api.request.wrapper;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.RequestException;
import com.qihoo360.accounts.api.request.UploadRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.URI;
import java.util.Map;

public abstract class AsyncUploadFileRequestWrapper extends AsyncTask<Void, Integer, AsyncUploadFileRequestWrapper.Result> {

	@SuppressWarnings("unused")
	private static final String TAG = "ACCOUNT.AsyncUploadFileRequestWrapper";

	private UploadRequest request;
	private final RequestCallback params;
	private Map<String, String> cookies;
	private DataInputStream input;
	private String fileName;
	private int bufferSize = 1024;
	/**
	 * The buffer keeps the bytes read across prepare calls, so the retry sends the same data
	 * without reading the already-closed stream again.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * Result.code starts at STATUS_OK and is replaced only by a RequestException's code.
	 * onPostExecute treats exactly 1 as success.
	 */
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = 0;

	public AsyncUploadFileRequestWrapper(Context context, Map<String, String> cookies, DataInputStream input, String fileName,
			RequestCallback params) {

		this.params = params;
		this.cookies = cookies;
		this.input = input;
		this.fileName = fileName;
	}

	protected void prepare() throws RequestException {
		request = new UploadRequest();
		URI uri = params.getUri();

		if (buffer.size() <= 0) {
			readInput();
		}

		request.setUri(uri);
		request.setCookie(params.buildCookie(cookies));
		request.setParams(params.getParams());
		request.setData(buffer);
		request.setFileName(fileName);
	}

	public Map<String, String> getResponseHeaders() {
		return request.getCookies();
	}

	// 将输入流全部读入缓冲区, 读完后关闭输入流
	private void readInput() throws RequestException {
		byte buff[] = new byte[bufferSize];
		int n;
		try {
			// A null stream reads nothing. The close in finally then throws NullPointerException,
			// which its empty catch swallows.
			while (input != null && (n = input.read(buff)) != -1) {
				buffer.write(buff, 0, n);
			}
		} catch (Exception ex) {
			// Any read failure becomes RequestException 20107, which doInBackground stores as the
			// result code.
			throw new RequestException(20107, ex.getMessage(), ex);
		} finally {
			try {
				input.close();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	protected Result doInBackground(Void... value) {
		Result res = new Result();

		try {
			prepare();
			res.body = request.upload();
			res.body = params.decode(res.body);
			
			// RSA解密失败时重新准备请求并重试一次
			if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA\u89e3\u5bc6\u9519\u8bef\"}".equals(res.body))
			{
				// The retry calls prepare again, which builds a new UploadRequest but reuses the
				// buffered bytes. It happens at most once, and if the second reply matches too, it
				// is still returned as the body.
				prepare();
				res.body = request.upload();
				res.body = params.decode(res.body);
			}
				
		} catch (RequestException e) {
			// Only RequestException is caught here. On that path body stays null and onError
			// receives the code.
			res.code = e.getErrorCode();
		}

		return res;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Result res) {
		super.onPostExecute(res);

		if (res.code == STATUS_OK) {
			onSuccess(res.body);

		} else {
			onError(res.code);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected abstract void onSuccess(String response);

	public abstract void onError(int error);

	public static class Result {
		public int code = STATUS_OK;
		public String body;
	}

}
