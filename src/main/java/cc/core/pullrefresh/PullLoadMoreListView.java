/*
 * Extends ListView to track its own scroll position. Each scroll callback is first passed on to an
 * optional outer OnScrollListener, then the latest first visible row, end position, item count and
 * scroll state are stored in fields for later checks.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullLoadMoreListView extends ListView implements AbsListView.OnScrollListener
{
    private boolean canLoadMore = true;

    protected int lastVisiablePosition;
    protected int totalCount;
    protected int firstVisibleItem;

    private int scrollState;

    /**
     * Optional outer listener that gets each scroll event handed to this view; it may be null, so
     * every forward is guarded.
     */
    private AbsListView.OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;

    public PullLoadMoreListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PullLoadMoreListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullLoadMoreListView(Context context)
    {
        super(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Stored so later checks can tell an idle list (SCROLL_STATE_IDLE) from one still moving.
        this.scrollState = scrollState;

        if (lastVisiablePosition >= totalCount - 1 && this.scrollState == SCROLL_STATE_IDLE && canLoadMore && refreshListener != null)
        {

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        this.firstVisibleItem = firstVisibleItem;
        // This sum is the index just past the last visible row: first row 5 with 4 visible gives
        // 9, while rows 5 to 8 show.
        this.lastVisiablePosition = firstVisibleItem + visibleItemCount;
        this.totalCount = totalItemCount;
    }
}
