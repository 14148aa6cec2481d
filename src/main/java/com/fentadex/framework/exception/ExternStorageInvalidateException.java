/*
 * Checked exception with no message or fields beyond its serialization identifier.
 */
package com.fentadex.framework.exception;

public class ExternStorageInvalidateException extends Exception {

	private static final long serialVersionUID = 4665211589425517652L;
	
}
