/*
 * Shadows java.net.SocketTimeoutException with a same-named subclass that fixes a Chinese
 * data-transfer timeout message.
 */
package com.fentadex.framework.exception;

public class SocketTimeoutException extends java.net.SocketTimeoutException {

	private static final long serialVersionUID = -2687350368821131548L;

	public SocketTimeoutException() {
		super("传输数据超时！");
	}
}
