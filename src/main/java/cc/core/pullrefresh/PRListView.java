/*
 * A list with pull-down refresh at the top and load-more at the bottom. A pull that starts with
 * the list at its top is tracked through readyPull and releasePull. Releasing past
 * pullLimitDistance shows the refreshing header and calls onHeaderRefresh; a shorter pull animates
 * the header back. Scrolling until the footer row shows, or tapping the footer, goes through
 * loadMore, which calls onFooterRefresh once. The footer stays locked until onRefreshComplete,
 * setFooterRefreshError or hideFooterView clears footerLoading. The flags headerLoading,
 * footerLoading and footerError are shared between the touch and scroll callbacks and these public
 * completion methods. Scroll loading needs showFooterView to have been called first.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cc.core.pullrefresh.extra.BaseFooterLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * 下拉刷新、滑到底部加载更多的列表
 * A ListView inside PullRefreshBase: pull down at the top refreshes, the footer loads more.
 */
public class PRListView extends PullRefreshBase<ListView> {

    // Fields get no initializer where the super constructor may run first.
    protected boolean footerLoading, footerError;//尾部正在加载，加载失败
    /**
     * Set by showHeaderRefresh and cleared only by onRefreshComplete; while it is true, reaching
     * the end of the list does not load more.
     */
    protected boolean headerLoading;//头部正在刷新
    protected View.OnClickListener footerClickListener;//失败时尾部点击
    protected View.OnClickListener emptyViewClickListener;
    protected View emptyView;
    /**
     * Minimum downward travel in pixels, measured once the list is at its top, before a drag
     * counts as a pull.
     */
    private int touchSlop;

    public PRListView(Context context) {
        super(context);
        init();
    }

    public PRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected ListView initRefreshView(Context context, AttributeSet attrs, int mode) {
        // attrs stay with the outer view, so the list does not take its id
        return new ListView(context);
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initFooter(getContext(), attr);
        // A tap loads more in the normal state. In the error state it acts as a retry, but only if
        // a footerClickListener is set; with none set, a tap on a failed footer does nothing.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 失败时作为重试按钮,否则加载更多
                if (!footerError) {
                    loadMore();
                } else if (footerClickListener != null) {
                    // The flags are switched before the listener runs. A scroll callback fired
                    // during the retry then finds footerLoading true, and loadMore returns without
                    // a second request.
                    footerError = false;
                    footerLoading = true;
                    footerClickListener.onClick(v);
                    footerView.setRefreshing();
                }
            }
        });
        refreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null)
                    onScrollListener.onScrollStateChanged(view, scrollState);
            }

            // The scroll check needs the last adapter row visible, at least one footer, and at
            // least one row that is neither header nor footer. Example with no headers and the
            // footer shown: an empty adapter gives total = 1, and 1 > 0 + 1 is false, so nothing
            // loads. With 10 rows, total = 11; first = 4 and visible = 7 give 11 >= 11, so
            // loadMore runs.
            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (onScrollListener != null)
                    onScrollListener.onScroll(view, first, visible, total);
                // 列表有自己的行、且未在下拉刷新时,尾布局（最后一行）进入可见区域才加载更多
                if (!headerLoading && visible > 0 && first + visible >= total && refreshView.getFooterViewsCount() > 0
                        && total > refreshView.getHeaderViewsCount() + refreshView.getFooterViewsCount())
                    loadMore();
            }
        });
    }

    /**
     * Returns early unless the mode allows bottom loading, no load or error is pending and a
     * listener is set. The first accepted call sets footerLoading, so the scroll callbacks that
     * follow are ignored until it is cleared.
     */
    protected void loadMore() {
        if ((mode != Mode.PULL_FROM_BOTTOM && mode != Mode.BOTH) || footerLoading || footerError
                || refreshListener == null)
            return;
        footerLoading = true;
        footerView.setRefreshing();
        refreshListener.onFooterRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the list once a pull has started.
        return childTouchEvnet(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so multi-touch actions still compare equal to
        // ACTION_UP and ACTION_CANCEL.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            releasePull();
        else
            childTouchEvnet(event);
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN. In
        // DISABLE mode it returns false, so later events of the gesture are not delivered here.
        return mode != Mode.DISABLE;
    }

    /**
     * Once isPulling is set, the start checks are skipped and only the header label is updated. A
     * pull starts only if the mode allows top pulls, the header is not scrolling or already
     * refreshing, the list is at its top, and the finger has moved more than touchSlop below
     * mInitialMotionY.
     */
    @Override
    public boolean readyPull(MotionEvent event) {
        if (!isPulling) {
            if ((mode != Mode.PULL_FROM_TOP && mode != Mode.BOTH) || headerScrolling
                    || state == State.HEAD_REFRESHING)
                return false;
            // 未到顶部时,下拉距离从到达顶部处算起
            if (!isListTop()) {
                // Example: the list reaches its top while the finger is at y = 300. The start
                // point becomes 300, so the pull begins only once y exceeds 300 + touchSlop.
                mInitialMotionY = mLastMotionY;
                return false;
            }
            if (mLastMotionY - mInitialMotionY <= touchSlop)
                return false;
            isPulling = true;
            state = State.HEAD_PULLING;
        }
        // The pull distance is -newScrollValue, so a downward pull is a negative value. With
        // pullLimitDistance 200, a value of -250 shows the release label and -150 shows the pull
        // label.
        if (-newScrollValue >= pullLimitDistance)
            headerView.setReleaseToRefresh();
        else
            headerView.setPullToRefresh();
        return true;
    }

    /**
     * The list counts as at its top when it is hidden, has no children, or shows item 0 with its
     * top at or below the top padding. Example: with padding 16, a first child at top 16 is at the
     * top; one at 10 has scrolled.
     */
    protected boolean isListTop() {
        ListView lv = refreshView;
        return lv.getVisibility() != VISIBLE || lv.getChildCount() == 0
                || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getListPaddingTop());
    }

    /**
     * 松手: 超过 pullLimitDistance 则刷新,否则回弹
     */
    protected void releasePull() {
        // A tap or an ordinary scroll never set isPulling, so it ends here without animating the
        // header.
        if (!isPulling)
            return;
        isPulling = false;
        // With no listener set, a pull past the limit also springs back instead of refreshing.
        if (-newScrollValue >= pullLimitDistance && refreshListener != null) {
            showHeaderRefresh();
            refreshListener.onHeaderRefresh();
        } else {
            headerView.setPullToRefresh();
            startHeadAnim(0);
        }
    }

    @Override
    public void showHeaderRefresh() {
        // Set here rather than only in releasePull, so a refresh started from code also blocks
        // footer loading.
        headerLoading = true;
        super.showHeaderRefresh();
    }

    /**
     * 刷新结束: 收起头部,尾部回到普通状态
     */
    public void onRefreshComplete() {
        // Clears both header and footer flags and the footer's error text. After a failed load,
        // this makes the next scroll to the end able to load again.
        headerLoading = false;
        footerLoading = false;
        footerError = false;
        footerView.setError(false);
        // Animates only when the header is out of NORMAL state or layoutBase is still shifted, so
        // calling this while at rest starts no animation.
        if (state != State.NORMAL || ViewHelper.getTranslationY(layoutBase) != 0) {
            headerView.setPullToRefresh();
            startHeadAnim(0);
        }
    }

    @Override
    protected void updateFirstChildY() {
    }

    public ListView getListview() {
        return refreshView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        refreshView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshView.setOnItemClickListener(listener);
    }

    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public void setSelection(int position) {
        refreshView.setSelection(position);
    }

    /**
     * 列表四周留白(dp),不裁剪内边距
     */
    public void setClipToPadding(int dp) {
        // Converts dp to pixels with the screen density. For example, 8 dp at density 2 gives 16
        // px on all four sides. Content can then draw into the padding while scrolling.
        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        refreshView.setPadding(p, p, p, p);
        refreshView.setClipToPadding(false);
    }

    /**
     * 适配器为空时显示 emptyView 代替列表,替换之前的空视图
     */
    @Override
    public void setEmptyView(View emptyView) {
        // Only one empty view is kept in layoutBase; the previous one is removed before the new
        // one is added.
        if (this.emptyView != null)
            layoutBase.removeView(this.emptyView);
        this.emptyView = emptyView;
        layoutBase.addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ListView.setEmptyView swaps visibility between the list and this view, depending on
        // whether the adapter is empty.
        refreshView.setEmptyView(emptyView);
    }

    public View.OnClickListener getEmptyViewClickListener() {
        return emptyViewClickListener;
    }

    public void showFooterView() {
        // The footer is added only when the list has no footer at all, so any other footer blocks
        // it. It is added as not selectable, so taps reach the footer's own click listener rather
        // than the item click listener.
        if (refreshView.getFooterViewsCount() == 0)
            refreshView.addFooterView(footerView, null, false);
    }

    public void hideFooterView() {
        refreshView.removeFooterView(footerView);
        // Clears footerLoading so that showing the footer again later can start a new load.
        footerLoading = false;
    }

    /**
     * Passing true blocks loadMore until a retry tap or onRefreshComplete. Passing false lets
     * scrolling to the end load again.
     */
    public void setFooterRefreshError(boolean error) {
        footerError = error;
        footerLoading = false;
        footerView.setError(error);
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        this.footerClickListener = listener;
    }

    public BaseFooterLayout getFooterView() {
        return footerView;
    }
}
