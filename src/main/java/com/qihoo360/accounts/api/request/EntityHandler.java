/*
 * Hook a connection calls with the received response entity. Reading the entity may throw
 * IOException.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;

import org.apache.http.HttpEntity;

public interface EntityHandler {
	/**
	 * 当连接收到响应数据时调用该方法处理接收到的实体.
	 *
	 * @param entity
	 *            服务器响应的实体.
	 */
	void handle(HttpEntity entity) throws IOException;

}
