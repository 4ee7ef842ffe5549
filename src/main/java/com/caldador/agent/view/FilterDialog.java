/*
 * Builds and immediately shows a side filter panel in its constructor. An AlertDialog is created
 * and shown, then its window content is replaced with the layout_filter layout, sized to four
 * fifths of the screen width and full height, and pinned to the right.
 */
package com.caldador.agent.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caldador.agent.R;

public class FilterDialog {
    private AlertDialog dialog;

    public FilterDialog(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // Back can close the panel, but a touch outside it cannot.
        dialog.setCancelable(true);
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown; setting the window content afterwards replaces it.
        dialog.show();

        View viewParent = LayoutInflater.from(context).inflate(R.layout.layout_filter, null);
        Window window = dialog.getWindow();
        window.setContentView(viewParent);
        // On a 1080-pixel-wide screen this gives 1080 * 4 / 5 = 864 pixels, with integer division
        // dropping any remainder.
        window.setLayout(width * 4 / 5, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
    }
}
