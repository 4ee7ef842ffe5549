/*
 * Plugs a plain ScrollView into the PullRefreshBase pull-to-refresh wrapper as its refreshable
 * content view.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PRScrollView extends PullRefreshBase<ScrollView>
{
    public PRScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PRScrollView(Context context)
    {
        super(context);
    }

    /**
     * Builds the inner ScrollView from the context alone, so attrs and defStyleAttr are not
     * applied to it.
     */
    @Override
    protected ScrollView initRefreshView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        return new ScrollView(context);
    }

    @Override
    protected void updateFirstChildY()
    {
    }
}
