/*
 * Reports single taps on an ImageView as positions relative to the shown image, each axis scaled
 * to 0..1. Every touch event goes through a GestureDetector. A finished tap reaches onTap, which
 * builds the image's on-screen rectangle and calls the listener only when the tap falls inside it.
 */
package com.caldador.core.view.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 只处理单击：点在图片上时按图片显示区域的比例(0..1)回调位置，不支持缩放
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private final ImageView imageView;
	private final GestureDetector detector;
	private OnPhotoTapListener photoTapListener;

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		detector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					// Claiming the down event keeps the rest of the gesture coming to this
					// listener, so a single tap can be recognised.
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return onTap(e.getX(), e.getY());
					}
				});
		// Takes the view's single touch-listener slot and replaces any listener set earlier.
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private boolean onTap(float x, float y) {
		RectF rect = getDisplayRect();
		if (photoTapListener == null || rect == null || !rect.contains(x, y))
			return false;
		// Example: image shown from x=100 with width 200, tap at x=150 gives (150-100)/200 = 0.25.
		photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(),
				(y - rect.top) / rect.height());
		return true;
	}

	/** 图片在控件中的显示区域，没有图片时为null */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null || d.getBounds().isEmpty())
			return null;
		RectF rect = new RectF(d.getBounds());
		// The image matrix turns drawable bounds into content coordinates. Adding the padding then
		// matches the view coordinates that MotionEvent.getX/getY report.
		imageView.getImageMatrix().mapRect(rect);
		rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
		return rect;
	}
}
