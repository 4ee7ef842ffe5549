package cc.core.pullrefresh;

import android.view.View;

/**
 * 刷新监听
 * Listener of header refresh and footer load
 */
public abstract class OnRefreshListener {

    // 下拉刷新
    public abstract void onHeaderRefresh();

    // 上拉/滑到底部加载更多
    public abstract void onFooterRefresh();

    /**
     * Called after onFooterRefresh() when the footer's retry is clicked. The load itself is done
     * by onFooterRefresh(), so this is only a hook and must not load again.
     */
    public void onFooterRefresh(View v) {
    }
}
