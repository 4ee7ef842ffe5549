/*
 * Contract for a pull-to-refresh container over a content view of type T. It covers header and
 * footer setup, moving the header while the finger drags, the refresh listener, the adapter and
 * empty view, and the header animation.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * 刷新组件的公共接口
 *
 * @param <T> 刷新内容视图类型
 */
public interface IPullBase<T extends View> {

    void initHeader(Context context, AttributeSet attr);

    void initFooter(Context context, AttributeSet attr);

    // 手指移动时计算偏移并移动头布局
    void doMove(MotionEvent event);

    void setOnRefreshListener(OnRefreshListener refreshListener);

    T getRefreshView();

    void setEmptyView(View emptyView);

    void setAdapter(ListAdapter adapter);

    // 一个值: 从当前位置动画到该值; 两个值: 从前者到后者
    void startHeadAnim(float... start);

    // 内容是否处在可下拉的位置
    boolean readyPull(MotionEvent event);

    // 显示头部刷新状态,不回调监听
    void showHeaderRefresh();
}
