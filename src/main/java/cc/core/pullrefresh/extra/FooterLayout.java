/*
 * Default footer: one centered TextView whose text changes through setRefreshing and setError. The
 * pull and animation hooks do nothing.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 默认尾布局: 加载更多 / 正在加载 / 加载失败
 */
public class FooterLayout extends BaseFooterLayout {

    protected TextView title;

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // BaseFooterLayout does not call initView itself.
        initView(context, attrs);
    }

    @Override
    public void initView(Context context, AttributeSet attr) {
        setGravity(Gravity.CENTER);
        // A 12 dp vertical padding converted to pixels; at density 3 it is 36 px above and below
        // the text.
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        title = new TextView(context);
        addView(title);
        // Sets the initial normal text, so a footer that was never loaded shows the load-more
        // label.
        setError(false);
    }

    @Override
    public void setRefreshing() {
        title.setText("正在加载...");
    }

    // true 显示重试状态, false 回到普通状态
    @Override
    public void setError(boolean error) {
        title.setText(error ? "加载失败，点击重试" : "加载更多");
    }

    @Override
    public void updateTitle() {
    }

    @Override
    public void setPullValue(int i) {
    }

    @Override
    public void setAnimValue(float value) {
    }

    @Override
    public void onHeaderRefreshing(boolean scroll) {
    }
}
