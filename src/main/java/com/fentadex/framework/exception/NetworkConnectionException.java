/*
 * Checked exception with one fixed server-connection error message.
 */
package com.fentadex.framework.exception;

/**
 * 连接服务器异常
 */
public class NetworkConnectionException extends Exception{

	public NetworkConnectionException() {
		super("连接服务器错误! 请检查网络配置!");
	}
}
