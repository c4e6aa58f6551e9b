package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.response.TypedResponse;

/**
 * Outcome of a QucRpcClient call; response is null for errors found before a reply was parsed.
 */
public interface RpcListener {

    void onRpcSuccess(TypedResponse response);

    void onRpcError(int errorType, int errorCode, String errorMessage, TypedResponse response);
}
