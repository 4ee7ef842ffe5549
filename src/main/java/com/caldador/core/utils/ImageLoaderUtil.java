/*
 * Wraps the Universal Image Loader singleton: init configures it with memory limits, a 50 MB disk
 * cache under the given path and default display options, and the displayImage methods then load a
 * URI into an ImageView. The placeholder and failure drawables live in two static fields shared by
 * both option factories. init sets these fields before building the default options, and either
 * factory fills both with ic_load_bg while the placeholder is still 0. Each displayImage call
 * without options builds a fresh options object.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.caldador.core.R;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtil {

	/** 默认加载图片 */
	private static int defImgRes = 0;
	/** 加载失败图片 */
	private static int defFaildImgRes = 0;

	/**
	 * 加载网络图片
	 * 
	 * @param uri
	 * @param iv
	 */
	public static void displayImage(String uri, ImageView iv) {
		// New options are created per call, so the placeholders follow whatever the static fields
		// hold at that moment.
		ImageLoader.getInstance().displayImage(uri, iv, createOptions());
	}

	/**
	 * 加载网络图片
	 * 
	 * @param uri
	 * @param iv
	 * @param options
	 */
	public static void displayImage(String uri, ImageView iv, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, iv, options);
	}

	/**
	 * 创建通用的options
	 * 
	 * @return
	 */
	public static DisplayImageOptions createOptions() {
		// A placeholder of 0 means unset; both fields then become ic_load_bg, which also replaces
		// a failure image that init stored alongside placeholder 0.
		if (defImgRes == 0) {
			defImgRes = R.drawable.ic_load_bg;
			defFaildImgRes = defImgRes;
		}
		// EXACTLY scales the image to the target view size, and RGB_565 drops alpha to use 2 bytes
		// per pixel; images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defImgRes)
				.showImageForEmptyUri(defFaildImgRes).showImageOnFail(defFaildImgRes).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * 创建圆角的options
	 * 
	 * @return
	 */
	public static DisplayImageOptions createRoundRectOptions() {
		if (defImgRes == 0) {
			defImgRes = R.drawable.ic_load_bg;
			defFaildImgRes = defImgRes;
		}
		// Waits 1000 ms before loading, decodes with power-of-two sampling into ARGB_4444 and
		// rounds the corners with an 8 px radius.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defImgRes)
				.showImageForEmptyUri(defFaildImgRes).showImageOnFail(defFaildImgRes).resetViewBeforeLoading(false)
				.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_4444)
				.displayer(new RoundedBitmapDisplayer(8))//设置显示成圆角
				.build();
		return options;
	}

	public static void init(Context context, String cachePath, @DrawableRes int defImgRes,
			@DrawableRes int defFaildImgRes) {
		// The fields are set first so that createOptions inside the builder below uses these
		// drawables for the default options.
		ImageLoaderUtil.defImgRes = defImgRes;
		ImageLoaderUtil.defFaildImgRes = defFaildImgRes;
		// A disk cache given to the builder ignores diskCacheSize, so the 50 MB limit goes to the
		// cache itself. Like the image loader's own default, it falls back to an unlimited cache
		// when the limited one can't be opened.
		DiskCache diskCache;
		try {
			// 50 * 1024 * 1024 is 52,428,800 bytes.
			diskCache = new LruDiskCache(new File(cachePath), new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			diskCache = new UnlimitedDiskCache(new File(cachePath));
		}
		// Decoded images kept in memory are limited to 320 by 480; three loader threads run at
		// NORM_PRIORITY - 2, which is 3; only one size of each image stays in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(320, 480) // default = device screen
				// dimensions
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()

				.diskCacheSize(50 * 1024 * 1024)// 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5
				// 加密
				.diskCache(diskCache) // 自定义缓存路径
				.defaultDisplayImageOptions(createOptions()).writeDebugLogs() // 打印debug
				// log
				.build();
		// displayImage goes through this same singleton, so init has to run before any image is
		// displayed.
		ImageLoader.getInstance().init(config);
	}
}
