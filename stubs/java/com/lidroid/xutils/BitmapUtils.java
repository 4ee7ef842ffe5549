// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers.
// The loading itself is handed to universal-image-loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/** Loads a bitmap for a view and reports progress and the result to a callback. */
public class BitmapUtils {
	private final Context context;
	private final String diskCachePath;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
		this.diskCachePath = diskCachePath;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callBack) {
		final ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
			if (diskCachePath != null)
				builder.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
			loader.init(builder.build());
		}
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		// Where the bitmap will come from, judged before the load starts.
		final BitmapLoadFrom from;
		if (!MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty())
			from = BitmapLoadFrom.MEMORY_CACHE;
		else if (DiskCacheUtils.findInCache(uri, loader.getDiskCache()) != null)
			from = BitmapLoadFrom.DISK_CACHE;
		else
			from = BitmapLoadFrom.URI;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(diskCacheEnabled).build();
		loader.loadImage(uri, null, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				callBack.onLoadCompleted(container, uri, bitmap, config, from);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onLoadFailed(container, uri, null);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				callBack.onLoading(container, uri, config, total, current);
			}
		});
	}
}
