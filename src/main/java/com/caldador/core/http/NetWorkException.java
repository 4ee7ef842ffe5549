/*
 * Checked exception for a response whose HTTP status is not 200.
 */
package com.caldador.core.http;

/**
 * 网络请求失败（服务器返回错误状态码）
 */
public class NetWorkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetWorkException(String msg) {
		super(msg);
	}
}
