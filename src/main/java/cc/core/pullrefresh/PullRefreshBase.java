/*
 * Provides a vertical pull-to-refresh container: an inner vertical LinearLayout holds a header
 * above the content view that a subclass creates, and a negative top margin equal to the header's
 * measured height hides the header at rest. Touch events passed to childTouchEvnet record the down
 * position, and each move runs doMove, which turns finger travel into a damped offset; when the
 * subclass's readyPull allows it, the container is translated and the header and pull listener get
 * the offset. startHeadAnim animates the container back and moves state through HEAD_RELEASEING to
 * NORMAL, or to HEAD_REFRESHING when showHeaderRefresh started it. A single global-layout listener
 * re-reads the content's window Y whenever shouldMeasureInitY is set.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cc.core.pullrefresh.extra.BaseFooterLayout;
import cc.core.pullrefresh.extra.BaseHeaderLayout;
import cc.core.pullrefresh.extra.FooterLayout;
import cc.core.pullrefresh.extra.HeaderLayout;
import cc.core.pullrefresh.extra.ILayoutBase;
import cc.core.pullrefresh.extra.OnPullListener;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 列表刷新组件
 * Pull Refresh Base
 *
 * @param <T> 刷新内容视图类型
 */
public abstract class PullRefreshBase<T extends View> extends LinearLayout implements IPullBase<T> {

    protected AttributeSet attr;
    /**
     * Inner container that is margined and translated; child 0 is the header and child 1 is the
     * content view.
     */
    protected LinearLayout layoutBase;
    // 头部或尾部loading view
    protected BaseHeaderLayout headerView;// 头布局
    protected int headerHeight;// 头布局高度
    protected boolean refreshAnimStarted = false;// 刷新动画开始
    /**
     * Pixels; when it is zero or negative, initHeader replaces it with headerHeight.
     */
    protected int pullLimitDistance;// 下拉 刷新时临界高度

    protected BaseFooterLayout footerView;// 尾布局
    protected int footerHeight;// 尾布局高度

    /**
     * Divides finger travel, so a 200 px drag moves the header 100 px.
     */
    protected final float STICKY = 2.0f;//拖拽粘度

    protected float mInitialMotionY;//初始Y
    protected float mLastMotionY;//本次移动Y
    protected float mHeaderY;
    protected float mInitY;
    protected float mInitFirstChildY;

    protected int state;//状态
    protected int mode = Mode.PULL_FROM_TOP;

    protected boolean once;

    /**
     * Zero or negative while pulling down; the container is translated by its negation.
     */
    protected int newScrollValue;//下拉偏移量
    protected float lastScrollValue;

    protected boolean isPulling, isPullDown;//是否正在刷新，正在下拉
    protected boolean headerScrolling; //正在刷新,反弹
    protected boolean shouldMeasureInitY = true;//下次布局时是否重新测量初始Y

    protected T refreshView;
    protected AbsListView.OnScrollListener onScrollListener;
    protected OnRefreshListener refreshListener;
    protected OnPullListener pullListener;

    /**
     * 构造一个组件
     *
     * @param context A Context object used to access application assets.
     */
    public PullRefreshBase(Context context) {
        super(context);
        initView(context,null);
    }

    /**
     * 构造一个组件
     *
     * @param context A Context object used to access application assets.
     * @param attrs   AttributeSet from wrapping View.
     */
    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @SuppressWarnings("deprecation")
    protected void initView(Context context, AttributeSet attrs) {
        this.layoutBase = new LinearLayout(context);
        this.layoutBase.setOrientation(LinearLayout.VERTICAL);
        LayoutParams baseP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.layoutBase.setLayoutParams(baseP);
        // Must come before innerInit, which registers its layout listener on this view's tree
        // observer.
        this.refreshView = initRefreshView(context, attrs, 0);
        LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.refreshView.setLayoutParams(p);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullRefresh);
            // -1 marks a missing attribute; only a positive id is inflated below.
            int headerRes = ta.getResourceId(R.styleable.PullRefresh_headerRes, -1);
            int footerRes = ta.getResourceId(R.styleable.PullRefresh_footerRes, -1);
            // Stays -1 when the attribute is absent, and initHeader then falls back to the header
            // height.
            this.pullLimitDistance = (int) ta.getDimension(R.styleable.PullRefresh_pullLimitDistance, -1);

            if (headerRes > 0)
                this.headerView = (BaseHeaderLayout) LayoutInflater.from(context).inflate(headerRes, null);
            if (footerRes > 0)
                this.footerView = (BaseFooterLayout) LayoutInflater.from(context).inflate(footerRes, null);
            ta.recycle();
        }
        attr = attrs;
        innerInit(context);
        this.setOrientation(LinearLayout.VERTICAL);
        initHeader(context, attr);
        if (!(this.headerView instanceof ILayoutBase)) {
            throw new IllegalArgumentException("Have you let your Headview implements ILayoutBase?");
        }
        // Adding the header first keeps the content at index 1, where the layout listener looks
        // for it.
        this.layoutBase.addView(this.headerView);
        this.layoutBase.addView(this.refreshView);
        this.addView(this.layoutBase);
        attr = attrs;
        setMode(Mode.PULL_FROM_TOP);
    }

    public void setMode(int mode){
        this.mode=mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void initHeader(Context context, AttributeSet attr) {
        if (headerView == null) {
            this.headerView = new HeaderLayout(getContext(),attr);
        }
        // Measured before layout, so this is the header's natural height.
        headerHeight = measureHeight(headerView);
        if (pullLimitDistance <= 0)
            pullLimitDistance = headerHeight;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.layoutBase.getLayoutParams();
        // Pulls the container up by the header height so only the content shows until it is
        // translated down.
        initHeadMargin(lp, -headerHeight);
        layoutBase.setLayoutParams(lp);
    }

    public void setHeaderView(@LayoutRes int layout) {
        // The layout's root must be a BaseHeaderLayout, or the cast fails.
        setHeaderView((BaseHeaderLayout) LayoutInflater.from(getContext()).inflate(layout, null));
    }

    public void setHeaderView(BaseHeaderLayout headerView) {
        try {
            // Removing first keeps the container at two children, so the content stays at index 1.
            this.layoutBase.removeView(this.headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.headerView = headerView;
        this.layoutBase.addView(this.headerView, 0);
        // Recomputes the height and margin for the new header; a positive pullLimitDistance is
        // kept as it is.
        initHeader(getContext(), attr);
        // Makes the next global layout re-read mInitY, since the new header can shift the content.
        shouldMeasureInitY = true;
        updateFirstChildY();
    }

    public void setFooterView(@LayoutRes int layout) {
        setFooterView((BaseFooterLayout) LayoutInflater.from(getContext()).inflate(layout, null));
    }

    public void setFooterView(BaseFooterLayout footerView) {
        // Only stores and measures the footer; this class does not add it to any layout.
        this.footerView = footerView;
        initFooter(getContext(), attr);
    }

    @Override
    public void initFooter(Context context, AttributeSet attr) {
        if (footerView == null) {
            this.footerView = new FooterLayout(getContext(), attr);
        }
        footerHeight = measureHeight(footerView);
    }

    protected int measureHeight(View view) {
        // UNSPECIFIED with size 0 places no limit, so the view reports the height its content
        // needs.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    protected void initHeadMargin(LinearLayout.LayoutParams lp, int value) {
        lp.setMargins(0, value, 0, 0);
    }

    private ViewTreeObserver.OnGlobalLayoutListener initYListener;

    protected void innerInit(Context context) {
        // One listener is enough: it measures again whenever shouldMeasureInitY is set.
        if (initYListener != null) {
            return;
        }
        this.refreshView.getViewTreeObserver().addOnGlobalLayoutListener(initYListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Fires on every layout pass but reads the position only once per request, after
                // which the flag is cleared.
                if (shouldMeasureInitY) {
                    // Window Y of the content view, taken from the second value of getLc.
                    mInitY = getLc(layoutBase.getChildAt(1))[1];
                    shouldMeasureInitY = shouldMeasureInitY ? false : true;
                }

            }
        });
    }

    /**
     * 根据手指移动距离计算下拉偏移并移动头布局
     *
     * @param event 当前触摸事件
     */
    @Override
    public void doMove(MotionEvent event) {
        this.setPressed(false);
        // Example: down at y=100 and now at y=300 gives min(-200, 0) / 2 = -100; dragging upward
        // clamps to 0, so only downward pulls move the header.
        this.newScrollValue = Math
                .round(Math.min(mInitialMotionY - mLastMotionY, 0) / STICKY);
        if (readyPull(event)) {
            updateHead();
            // Moves the container down by the pull distance, 100 px in the example above.
            ViewHelper.setTranslationY(layoutBase, -newScrollValue);
            headerView.setAnimValue(-newScrollValue);
            if (this.pullListener != null && -newScrollValue >= 0)
                pullListener.onPullDown(-newScrollValue);
        }
    }

    /**
     * Hook called on every drag step and animation frame; it does nothing here.
     */
    protected void updateHead() {
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }

    protected boolean childTouchEvnet(MotionEvent event) {
        // In DISABLE mode no position is tracked, and the event is reported as not consumed.
        if (mode == Mode.DISABLE)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMotionY = event.getY();
                // doMove needs mLastMotionY already updated; after it, control falls into the
                // default branch's break.
                doMove(event);
            default:
                break;
        }
        // True while a pull or a header animation is in progress, telling the caller to treat the
        // event as handled.
        return isPulling || headerScrolling;
    }

    @Override
    public T getRefreshView() {
        return refreshView;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getPullLimitDistance() {
        return pullLimitDistance;
    }

    public void setPullLimitDistance(int pullLimitDistance) {
        // Takes dp and stores pixels, so 60 at density 2 becomes 120; the getter returns pixels.
        this.pullLimitDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pullLimitDistance, getResources().getDisplayMetrics());
    }

    public static class Mode {
        public static final int DISABLE = -1;

        public static final int PULL_FROM_TOP = 0;

        public static final int PULL_FROM_BOTTOM = 2;

        public static final int BOTH = 3;
    }

    public static class State {
        public static final int NORMAL = 0;

        public static final int HEAD_PULLING = 1;

        public static final int HEAD_REFRESHING = 2;

        /**
         * Set while startHeadAnim's animation is running.
         */
        public static final int HEAD_RELEASEING = 3;

        @Deprecated
        public static final int FOOTER_PULLING = 4;

        public static final int FOOTER_REFRESHING = 5;

        @Deprecated
        public static final int FOOTER_RELEASEING = 6;
    }

    @Override
    public void setEmptyView(View emptyView) {

    }

    @Override
    public void setAdapter(ListAdapter adapter) {

    }

    protected abstract void updateFirstChildY();

    /**
     * Receives mode 0 from initView, which runs from the constructors before subclass fields are
     * set.
     */
    protected abstract T initRefreshView(Context context, AttributeSet attrs,
                                         int mode);

    @Override
    public void startHeadAnim(float... start) {
        ObjectAnimator anim;
        // With one value the animation starts from the current translationY; with two it runs from
        // the first to the second. At least one value is required.
        if (start.length == 1)
            anim = ObjectAnimator.ofFloat(layoutBase, "translationY", start[0])
                    .setDuration(300);
        else
            anim = ObjectAnimator.ofFloat(layoutBase, "translationY", start[0], start[1])
                    .setDuration(300);
        anim.addListener(new Animator.AnimatorListener() {

            // Records at start whether this is the refresh animation, so it can clear the shared
            // flag right away.
            boolean isRefreshAnim = false;

            @Override
            public void onAnimationStart(Animator arg0) {
                if (refreshAnimStarted)
                    isRefreshAnim = true;
                refreshAnimStarted = false;
                headerScrolling = true;
                state = State.HEAD_RELEASEING;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (isRefreshAnim) {
                    isRefreshAnim = false;
                    headerScrolling = true;
                    state = State.HEAD_REFRESHING;
                } else {
                    state = State.NORMAL;
                }
                headerScrolling = false;
                // The header's final position can move the content, so mInitY is measured again on
                // the next layout.
                shouldMeasureInitY = true;
                // Because the listener already exists, this call only returns.
                innerInit(getContext());
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Only non-negative offsets reach the pull listener, while the header gets every
                // value.
                if (pullListener != null && value >= 0)
                    pullListener.onPullDown(value);
                headerView.setAnimValue(value);
                updateHead();
            }
        });
        anim.start();
    }

    /**
     * Always false here, so no pull moves the header unless a subclass overrides it.
     */
    @Override
    public boolean readyPull(MotionEvent event) {
        return false;
    }

    public int[] getLc(View v) {
        int[] lc = {0, 0};
        // A null view yields {0, 0}.
        if (v != null)
            v.getLocationInWindow(lc);
        return lc;
    }

    @Override
    public void showHeaderRefresh() {
        // 头部停在刷新位置,动画结束时状态为 HEAD_REFRESHING
        headerView.setRefreshing();
        refreshAnimStarted = true;
        // Translating by headerHeight cancels the negative top margin and leaves the header fully
        // visible.
        startHeadAnim(headerHeight);
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(
            AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public int getState() {
        return state;
    }

    public LinearLayout getContainer() {
        return layoutBase;
    }

}
