/*
 * Abstract base for footer views: a LinearLayout that must also implement the ILayoutBase
 * callbacks.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部刷新布局
 */
public abstract class BaseFooterLayout extends LinearLayout implements ILayoutBase{

    public BaseFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
