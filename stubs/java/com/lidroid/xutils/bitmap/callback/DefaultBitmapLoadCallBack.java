// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Shows the loaded bitmap (or the failure drawable) in an ImageView container. */
public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		if (container instanceof ImageView)
			((ImageView) container).setImageBitmap(bitmap);
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (container instanceof ImageView && drawable != null)
			((ImageView) container).setImageDrawable(drawable);
	}
}
