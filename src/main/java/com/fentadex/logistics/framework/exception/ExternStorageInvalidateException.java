/*
 * Checked exception with no message, fields or constructors of its own.
 */
package com.fentadex.logistics.framework.exception;

/**
 * 外部存储不可用异常
 */
public class ExternStorageInvalidateException extends Exception {
	private static final long serialVersionUID = 4665211589425517652L;
}
