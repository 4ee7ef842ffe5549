/*
 * Holds one process-wide instance built from the application context, which carries an AppInfo
 * (main color resource, translucent status flag on, package name as tag) and supplies an images
 * cache directory. getInstance must run before the static getAppCacheSDPath, which reads the
 * singleton's context.
 */
package com.caldador.core.constant;

import android.content.Context;

import com.caldador.core.R;

import java.io.File;

/**
 * app配置信息：背景色、是否允许半透明状态栏、app标识、缓存目录
 */
public class AppUtils {
	/**
	 * Created lazily by the synchronized getInstance; later calls return it and ignore their
	 * context argument.
	 */
	private static AppUtils instance;
	private final Context context;
	private final AppInfo appInfo;

	private AppUtils(Context context) {
		// The application context is kept rather than the caller's, so an activity passed in is
		// not held for the process lifetime.
		this.context = context.getApplicationContext();
		appInfo = new AppInfo(this.context.getResources().getColor(R.color.main_color), true,
				this.context.getPackageName());
	}

	public static synchronized AppUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AppUtils(context);
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/** 图片等缓存目录，位于app自己的缓存目录下 */
	public static String getAppCacheSDPath() {
		// Prefers external cache storage and falls back to internal cache when that returns null.
		File dir = instance.context.getExternalCacheDir();
		if (dir == null) {
			dir = instance.context.getCacheDir();
		}
		File cache = new File(dir, "images");
		// mkdirs result is ignored; an existing directory is fine, and the path is returned either
		// way.
		cache.mkdirs();
		return cache.getAbsolutePath();
	}

	public static class AppInfo {
		private final int backgroundColor;
		private final boolean useTranslucentStatus;
		private final String appTag;

		public AppInfo(int backgroundColor, boolean useTranslucentStatus, String appTag) {
			this.backgroundColor = backgroundColor;
			this.useTranslucentStatus = useTranslucentStatus;
			this.appTag = appTag;
		}

		public int getBackgroundColor() {
			return backgroundColor;
		}

		public boolean isUseTranslucentStatus() {
			return useTranslucentStatus;
		}

		public String getAppTag() {
			return appTag;
		}
	}
}
