/*
 * Checked wrapper for any failure while building a model from JSON.
 */
package com.caldador.core.utils;

/**
 * 反射填充model失败
 */
public class ReflectException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReflectException(Throwable cause) {
		super(cause);
	}
}
