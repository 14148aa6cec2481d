/*
 * Checked exception holding an HTTP status code, which is put into its message and returned by
 * getHttpErrorCode; toString shows only the code.
 */
package com.fentadex.framework.exception;

/**
 * 网络连接http状态码异常
 */
public class HttpStatusCodeException extends Exception {
	private int httpStatusCode = -1;;
	
	public HttpStatusCodeException(int httpStatusCode) {
		super("网络请求失败, 代码" + httpStatusCode);
		this.httpStatusCode = httpStatusCode;
	}
	
	public int getHttpErrorCode() {
		return this.httpStatusCode;
	}
	
	@Override
	public String toString() {
		return "httpStatusCode = " + this.httpStatusCode;
	}
}
