/*
 * Abstract base for header views: a LinearLayout that, through ILayoutBase, receives pull offsets
 * and refresh calls from the container. It also offers two ready-made animators for a subclass's
 * indicator view.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 头部刷新布局
 */
public abstract class BaseHeaderLayout extends LinearLayout implements ILayoutBase {

    protected ObjectAnimator rotation;

    protected ObjectAnimator rotation1;

    public BaseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before subclass field initializers, so initView cannot rely on fields the subclass
        // assigns in their declarations.
        initView(context,attrs);
    }

    protected void initDefAnim(View v) {
        // 90 to 450 degrees is one full turn every 2 seconds, and the linear interpolator keeps
        // the speed constant.
        rotation = ObjectAnimator.ofFloat(v, "rotation", 90, 450).setDuration(
                2000);
        rotation.setRepeatCount(Integer.MAX_VALUE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    protected void initDefAnim1(View v) {
        // Moves 360 px right and back within 2 seconds with no repeat; neither helper starts its
        // animator.
        rotation = ObjectAnimator.ofFloat(v, "translationX", 0, 360, 0).setDuration(
                2000);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public abstract void setPullToRefresh();

    public abstract void setReleaseToRefresh();

}
