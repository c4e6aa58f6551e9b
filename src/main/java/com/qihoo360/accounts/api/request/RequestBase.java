/*
 * Binary counterpart of AsyncRequestBase: onPrepare runs in onPreExecute on the calling thread
 * before the background work, doInBackground fetches raw bytes through a TaskRequestBridge that
 * delegates to the subclass's createRequest, and onPostExecute calls onSuccess with the bytes or
 * onError with the code.
 */
package com.qihoo360.accounts.api.request;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * 该类继承自异步任务类AsyncTask类，用于创建继承请求对象并执行。
 *
 */
public abstract class RequestBase extends AsyncTask<Void, Integer, RequestBase.BinaryResult> {

    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_FAILURE = 0;

    public static class BinaryResult {

        public byte[] data;

        public int resultCode = RESULT_SUCCESS;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onPrepare();
    }

    @Override
    protected BinaryResult doInBackground(Void... params) {
        BinaryResult result = new BinaryResult();
        try {
            TaskRequestBridge bridge = new TaskRequestBridge(this);
            // data may be null even on success, because BaseRequest drops the body when it runs
            // out of memory.
            byte[] data = bridge.fetch();
            result.data = data;
        } catch (IOException e) {
            result.resultCode = RESULT_FAILURE;
        } catch (RequestException e) {
            // A RequestException passes its own code to onError; an IOException or any other
            // exception collapses to RESULT_FAILURE, 0.
            result.resultCode = e.getErrorCode();
        } catch (Exception e) {
            result.resultCode = RESULT_FAILURE;
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(BinaryResult result) {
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

    protected void onPrepare() {
    }

    /**
     * 请求异常操作
     *
     * @param errorCode 异常码
     */
    public abstract void onError(int errorCode);

    /**
     * 请求成功操作
     *
     * @param response 返回的的byte数组
     */
    protected abstract void onSuccess(byte[] response);

    public abstract Request createRequest();
}
