/*
 * Draws a circular progress ring of fixed stroke width, with a gray full circle and a white arc
 * from the top. setProgress clamps the value and redraws; onMeasure asks for 40dp unless the
 * parent sets a size.
 */
package com.caldador.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上画出进度弧，进度为0..1
 */
public class CircleProgressBar extends View {
	private float progress;
	/**
	 * 3dp in pixels; used for both paints and to inset the circle.
	 */
	private final float strokeWidth;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(strokeWidth);
		bgPaint.setColor(Color.DKGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setColor(Color.WHITE);
	}

	/** 进度，超出0..1的值按边界算，非数字按0算 */
	public void setProgress(float progress) {
		if (Float.isNaN(progress))
			progress = 0;
		// Clamps, so 1.5 becomes 1 and -0.2 becomes 0.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	/** 加载结束，直接隐藏 */
	public void onEndNoAnim() {
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		// resolveSize uses 40dp under AT_MOST or UNSPECIFIED when it fits, and the parent's size
		// under EXACTLY.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Shrinking by one stroke width keeps the stroke, which is centered on the path, inside
		// the view.
		float d = Math.min(getWidth(), getHeight()) - strokeWidth;
		// Centers a square: for 120x100 pixels and a 9px stroke, d=91 and the oval is 14.5,4.5 to
		// 105.5,95.5.
		oval.set((getWidth() - d) / 2, (getHeight() - d) / 2, (getWidth() + d) / 2, (getHeight() + d) / 2);
		canvas.drawOval(oval, bgPaint);
		// Starts at -90 degrees (the top) and sweeps clockwise; progress 0.25 draws a 90-degree
		// arc.
		canvas.drawArc(oval, -90, 360 * progress, false, arcPaint);
	}
}
