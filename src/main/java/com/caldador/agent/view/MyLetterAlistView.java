/*
 * Index bar on the right that draws A to Z and # in equal vertical slices. A touch or drag reports
 * a letter only when it moves into a new slice. The touched letter is drawn highlighted over a
 * tinted background until the finger lifts.
 */
package com.caldador.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧A-Z、#字母索引条，触摸或滑动到新字母时回调一次
 */
public class MyLetterAlistView extends View {

    /**
     * 27 entries drawn top to bottom, each taking 1/27 of the view height.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 当前触摸的字母，-1为没有
    private int choose = -1;

    public MyLetterAlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose != -1) {
            canvas.drawColor(0x22000000);
        }
        float h = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // The baseline sits in the middle of the slice, offset by half the text size. Example:
            // height 540 gives a slice of 20; with a text size of 24, letter 0 has its baseline at
            // (20 + 24) / 2 = 22.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Reset on lift or cancel, so touching the same letter again reports it again.
            choose = -1;
        } else {
            // Example: y = 100 on a 540 px view gives 100 / 540 * 27 = 5, so the letter is F. A
            // drag past the bottom gives 27 or more and is ignored by the range check.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Returns true so the whole gesture keeps coming here.
        return true;
    }
}
