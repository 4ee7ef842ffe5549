/*
 * Response envelope with code and codeDesc, plus a result already typed as T rather than kept as
 * text.
 */
package com.caldador.core.model;

/**
 * 与StdModel同一结构，result由Gson直接解析为T
 */
public class StdDataModel<T> extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int code;
	private String codeDesc;
	private T result;

	public int getCode() {
		return code;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public T getResult() {
		return result;
	}
}
