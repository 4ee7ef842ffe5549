/*
 * Paging request state; index defaults to 1 and pageSize to 10.
 */
package com.caldador.core.model;

/**
 * 分页参数：index从1开始，isRefresh为true表示下拉刷新，false表示加载下一页
 */
public class ListPagerModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int index = 1;
	public int pageSize = 10;
	public boolean isRefresh;
}
