/*
 * Response envelope with code and codeDesc, whose result stays raw JSON text so each caller can
 * parse it into its own model afterwards.
 */
package com.caldador.core.model;

/**
 * 服务器返回的标准结构：{"code":1,"codeDesc":"...","result":{...} 或 [...]}
 * result保存为json文本，由各线程再解析成目标model
 */
public class StdModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int code;
	private String codeDesc;
	private String result;

	public int getCode() {
		return code;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public String getResult() {
		return result;
	}
}
