/*
 * Fragment that shows one image, filling its container or wrapping its content depending on the
 * auto-fit argument. onCreateView creates a LinearLayout and an ImageView, then calls onInitData,
 * which reads the arguments, loads the image and attaches the click forwarding. The layout params
 * are chosen only after that call, because isAutoFit is set there.
 */
package com.caldador.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldador.core.utils.ImageLoaderUtil;

/**
 * Integer值即为drawble资源<br/>
 * String则会去加载网络图片
 */
public class ImageFragment extends Fragment {
	public static final String ARG_RES_ID = "resid";
	public static final String ARG_AUTO_FIT = "auto_fit";
	/**
	 * Filled with getString, so it holds a String or null; null leaves the image empty.
	 */
	private Object imgResid;
	private ImageView img;
	private boolean isAutoFit;
	private View.OnClickListener clickListener;

	public static ImageFragment newInstance(String imgUrl) {
		Bundle args = new Bundle();
		args.putString(ARG_RES_ID, imgUrl);
		// false makes the layout and the image fill the parent.
		args.putBoolean(ARG_AUTO_FIT, false);// 默认为false
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		img = new ImageView(getActivity());
		// Must run after img is created and before isAutoFit is read below.
		onInitData();
		if (!isAutoFit) {
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		layout.addView(img);
		// Crops to fill the view's bounds while keeping the image's proportions.
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return layout;
	}
	
	public void onInitData() {
		imgResid = getArguments().getString(ARG_RES_ID);
		if (String.valueOf(imgResid).equals("0"))
			imgResid = getArguments().getString(ARG_RES_ID);
		isAutoFit = getArguments().getBoolean(ARG_AUTO_FIT);
		if (imgResid instanceof Integer) {
			img.setImageResource((Integer) imgResid);
		} else if (imgResid instanceof String) {
			// A String value is treated as a network URL and loaded asynchronously into img.
			ImageLoaderUtil.displayImage((String) imgResid, img);
		}
		// The wrapper reads clickListener at click time, so setClickListener may come later.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onClick(v);
			}
		});
	}
	
	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public ImageFragment setClickListener(View.OnClickListener click) {
		this.clickListener = click;
		return this;
	}
}
