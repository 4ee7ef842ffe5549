/*
 * Fragment that shows one image from a URL in a zoomable PhotoView, with a circular progress bar
 * while it loads. The URL and the disk-cache choice travel in the fragment arguments, and
 * onCreateView reads them and starts the load through BitmapUtils. The load callback turns byte
 * counts into progress and ends the bar when done. A tap on the photo goes to the click listener
 * set by the host; ImageActivity uses it to toggle its top bar.
 */
package com.caldador.core.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.caldador.core.ImageActivity;
import com.caldador.core.R;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.view.CircleProgressBar;
import com.caldador.core.view.photoview.PhotoView;
import com.caldador.core.view.photoview.PhotoViewAttacher;

/**
 * 必须是直接黏合对象才可以实现PhotoViewAttacher的ontap动画
 */
public class ImageDisplayFragment extends Fragment {
	private String imgUrl;
	public static final String ARG_IMG_URL = "res_id";
	private View layout;
	private View.OnClickListener clickListener;
	private CircleProgressBar cp;
	private PhotoView img;
	
	private boolean diskCacheEnable;

	/**
	 * Leaves the disk-cache flag out, so onCreateView falls back to enabled.
	 */
	public static ImageDisplayFragment getInstance(String url) {
		ImageDisplayFragment frag=new ImageDisplayFragment();
		Bundle bundle=new Bundle();
		bundle.putString(ARG_IMG_URL, url);
		frag.setArguments(bundle);
		return frag;
	}
	
	public static ImageDisplayFragment getInstance(String url,boolean useDiskCache) {
		ImageDisplayFragment frag=new ImageDisplayFragment();
		Bundle bundle=new Bundle();
		bundle.putString(ARG_IMG_URL, url);
		bundle.putBoolean(ImageActivity.ARG_DISK_CACHE_ENABLE, useDiskCache);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied from a
		// container.
		layout = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_photo,null);
		cp = (CircleProgressBar) layout.findViewById(R.id.cp_image);
		img = (PhotoView) layout.findViewById(R.id.iv_photo);
		// The listener field is read at tap time, so setOnClickListener works whether it is called
		// before or after the view is created.
		img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (clickListener != null)
					clickListener.onClick(view);
			}
		});
		imgUrl=getArguments().getString(ARG_IMG_URL);
		
		diskCacheEnable=getArguments().getBoolean(ImageActivity.ARG_DISK_CACHE_ENABLE, true);
		
		// Images are cached under the app's cache path on external storage; the flag below turns
		// the disk cache on or off.
		BitmapUtils bmp = new BitmapUtils(getActivity(),AppUtils.getAppCacheSDPath());
		bmp.configDiskCacheEnabled(diskCacheEnable);// default true
		bmp.display(img, imgUrl, new DefaultBitmapLoadCallBack<PhotoView>() {
			@Override
			public void onLoading(PhotoView container, String uri,
					BitmapDisplayConfig config, long total, long current) {
				// Float division, so 512 of 2048 bytes gives 0.25. A total of 0 gives NaN or
				// Infinity rather than an exception.
				float progress = (float) current / total;
				cp.setProgress(progress);
			}

			@Override
			public void onLoadCompleted(PhotoView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
				// Forces the bar to full, then finishes it without animation, whatever progress
				// was last reported.
				cp.setProgress(1.0F);
				cp.onEndNoAnim();
			}
		});
		return layout;
	}
	
	public void setOnClickListener(View.OnClickListener click) {
		this.clickListener = click;
	}

}
