/*
 * Contract for an HTTP request object. A caller sets an entity handler, execute sends the request
 * and may fail with IOException or RequestException, and the constants pair negative error codes
 * with descriptive text.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;

public interface Request {

	static final int ERROR_NETWORK = -1;

	static final int ERROR_SERVER_RESPONSE = -2;

	static final int ERROR_RECEIVE_DATA = -3;

	static final int ERROR_PROTOCOL = -4;

	static final int ERROR_SEND_DATA = -5;

	static final String MSG_SERVER_RESPONSE = "server response exception";

	static final String MSG_RECEIVE_DATA = "receive response data exception";

	static final String MSG_PROTOCOL = "client protocol exception";

	static final String MSG_SEND_DATA = "sned request data exception";

	static final String MSG_UNKNOWN = "unknow exception";

	void setEntityHandler(EntityHandler handler);

	void execute() throws IOException, RequestException;

	/**
	 * Sets the read timeout in milliseconds.
	 */
	void setSocketTimeout(int socketTimeout);

	String getCharset();
}
