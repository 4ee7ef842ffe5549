/*
 * Default header: one centered TextView whose label follows the pull states set by the list (pull,
 * release, refreshing, error). The drag distance and animation hooks are ignored.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 默认头布局: 一行标题随下拉状态变化
 */
public class HeaderLayout extends BaseHeaderLayout {

    // No initializer: initView runs in the super constructor, before field initializers.
    protected TextView title;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context, AttributeSet attr) {
        setGravity(Gravity.CENTER);
        // A 15 dp vertical padding converted to pixels; at density 2 it is 30 px.
        int p = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        title = new TextView(context);
        addView(title);
        // Starts in the pull label, so the header reads correctly before any gesture.
        setPullToRefresh();
    }

    @Override
    public void setPullToRefresh() {
        title.setText("下拉刷新");
    }

    @Override
    public void setReleaseToRefresh() {
        title.setText("释放刷新");
    }

    @Override
    public void setRefreshing() {
        title.setText("正在刷新...");
    }

    @Override
    public void setError(boolean error) {
        title.setText(error ? "刷新失败" : "下拉刷新");
    }

    @Override
    public void onHeaderRefreshing(boolean scroll) {
        // The label switches to refreshing only when scroll is true; with false the current label
        // stays as it is.
        if (scroll)
            setRefreshing();
    }

    // 标题由上面的状态方法设置,无动画图标
    @Override
    public void updateTitle() {
    }

    @Override
    public void setPullValue(int i) {
    }

    @Override
    public void setAnimValue(float value) {
    }
}
