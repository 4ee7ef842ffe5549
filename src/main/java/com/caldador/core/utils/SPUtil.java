/*
 * Stores strings, booleans and Gson-serialized objects in one private preferences file named
 * app_config. Each put commits synchronously.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences存取，对象以Gson的json文本保存
 */
public class SPUtil {
	private static final String SP_NAME = "app_config";
	private final SharedPreferences sp;
	private final Gson gson = new Gson();

	public SPUtil(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public String getString(String key) {
		// Missing keys read as "", not null.
		return sp.getString(key, "");
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void putObject(String key, Object obj) {
		// A null object is stored as "", which getObject reads back as null.
		putString(key, obj == null ? "" : gson.toJson(obj));
	}

	public Object getObject(String key, Class<?> clazz) {
		String json = sp.getString(key, null);
		// Both a missing key and an empty string return null; otherwise Gson parses the stored
		// JSON into clazz.
		return json == null || json.length() == 0 ? null : gson.fromJson(json, clazz);
	}
}
