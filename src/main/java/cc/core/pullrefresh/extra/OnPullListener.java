package cc.core.pullrefresh.extra;

/**
 * 下拉刷新监听
 * Listener of Pull
 */
public interface OnPullListener {
    /**
     * Receives the header offset in pixels, always zero or more.
     */
    void onPullDown(float value);
}
