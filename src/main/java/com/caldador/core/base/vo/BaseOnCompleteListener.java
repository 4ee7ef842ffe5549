package com.caldador.core.base.vo;

/**
 * 对未进行某些特殊定制的Activity或Fragment请使用BaseOnCompleteListener,任务执行后将会回调该接口。
 * 
 *
 */
public interface BaseOnCompleteListener {

	/**
	 * 获取数据完成
	 */
	public void onComplete();
}
