/*
 * Writes debug lines to the Android log under one fixed tag.
 */
package com.caldador.core.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class CoreUitls {
	private static final String TAG = "core";

	public static void DEBUG(String msg) {
		// String.valueOf turns a null message into the text "null", so the log call never receives
		// null.
		Log.d(TAG, String.valueOf(msg));
	}
}
