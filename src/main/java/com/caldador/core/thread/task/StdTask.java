/*
 * Implements Callable for StdModel results; call returns null and does no other work.
 */
package com.caldador.core.thread.task;

import com.caldador.core.model.StdModel;

import java.util.concurrent.Callable;

public class StdTask implements Callable<StdModel> {

	@Override
	public StdModel call() throws Exception	{
		return null;
	}

}
