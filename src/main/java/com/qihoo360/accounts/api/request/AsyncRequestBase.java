/*
 * Runs one string HTTP request on a background thread and hands the result back on the UI thread.
 * doInBackground calls onPrepare on the background thread, fetches response text through a
 * StringRequestBridge that asks the subclass's createRequest for the Request, and passes it
 * through decodeResponse. On one specific RSA error body it calls onPrepare again and repeats the
 * fetch once. onPostExecute then routes to onSuccess or onError by the result code.
 */
package com.qihoo360.accounts.api.request;

import android.os.AsyncTask;

import java.io.IOException;

public abstract class AsyncRequestBase extends AsyncTask<Void, Integer, AsyncRequestBase.StringResult> {

    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILURE = 0;

    public static class StringResult {

        public String data;

        public int resultCode = RESULT_SUCCESS;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected StringResult doInBackground(Void... params) {
        StringResult result = new StringResult();
        StringHttpRequest bridge = new StringRequestBridge(this);
        try {
            onPrepare();
            result.data = bridge.getResponseString();
            result.data = decodeResponse(result.data);
            // The match is exact, so any difference in spacing or field order skips the retry, and
            // the retry happens at most once.
            if ("{\"errno\":\"1021001\",\"errmsg\":\"RSA解密错误\"}".equals(result.data)) {
                onPrepare();
                result.data = bridge.getResponseString();
                result.data = decodeResponse(result.data);
            }
        } catch (IOException e) {
            result.resultCode = RESULT_FAILURE;
        } catch (RequestException e) {
            // The RequestException's own code replaces the default and is passed to onError as is,
            // e.g. an HTTP status such as 404 or one of HttpGetRequest's 201xx codes.
            result.resultCode = e.getErrorCode();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(StringResult result) {
        super.onPostExecute(result);
        if (result.resultCode == RESULT_SUCCESS) {
            onSuccess(result.data);
        } else {
            onError(result.resultCode);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public abstract void onError(int errorCode);

    protected abstract void onSuccess(String response);

    public abstract Request createRequest();

    protected void onPrepare() {
    }

    protected String decodeResponse(String response) {
        return response;
    }
}
