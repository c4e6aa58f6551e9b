/*
 * Checked exception that carries an int error code alongside its message and optional cause; both
 * constructors set the code through setErrorCode.
 */
package com.zenlalio.android.app.update.dlpkg;

public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errorCode;

	public DownloadException(int errorCode, String message) {
		super(message);
		this.setErrorCode(errorCode);
	}

	public DownloadException(int errorCode, String message, Throwable throwable) {
		super(message, throwable);
		this.setErrorCode(errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
