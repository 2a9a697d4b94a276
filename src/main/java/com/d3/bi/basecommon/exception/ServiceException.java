/*
 * Checked exception that carries a message and the underlying cause.
 */
package com.d3.bi.basecommon.exception;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
