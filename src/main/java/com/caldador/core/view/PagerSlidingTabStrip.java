/*
 * Horizontally scrolling tab strip drawing an underline beneath the selected tab. setViewPager
 * reads page titles from the pager's adapter, builds the tabs, and listens for scrolling and
 * selection. setUserInnerViewPager builds tabs from plain titles with no pager. Both paths run
 * buildTabs and then select, which updates colors, scrolls the chosen tab toward the center and
 * redraws. onDraw places the underline from currentPosition and currentOffset, which select and
 * the pager's scroll callback both write.
 */
package com.caldador.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏，选中项下方画一条指示线。
 * setViewPager跟随ViewPager翻页；setUserInnerViewPager只按标题生成标签，点击交给tabClickListener。
 * 每个标签的tag为其位置(Integer)。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private View.OnClickListener tabClickListener;
	private boolean smoothScroll = true;
	private int textColor = Color.GRAY;
	private int textColorSel = Color.BLACK;
	private int textSize = 14;
	/**
	 * Tab the underline starts from while drawing; during a swipe it is the left page of the two.
	 */
	private int currentPosition;
	/**
	 * Fraction 0..1 of the way toward the next tab while a page scrolls.
	 */
	private float currentOffset;
	/**
	 * Tab shown in the selected text color; unlike currentPosition it does not follow swipes.
	 */
	private int selectedPosition;
	private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the strip's width, so few tabs still fill the row.
		setFillViewport(true);
		// Without this the scroll view skips onDraw and the underline never appears.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
	}

	/** 按adapter的页标题生成标签，并跟随翻页 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager must already have an adapter, since getCount is read right away.
		PagerAdapter adapter = pager.getAdapter();
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// Null page titles become empty tabs, so the array has no nulls.
			titles[i] = title == null ? "" : title.toString();
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only the underline moves here; text colors change once onPageSelected calls
				// select.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		buildTabs(titles, pager.getCurrentItem());
	}

	/** 不绑定ViewPager，只按标题生成标签 */
	public void setUserInnerViewPager(String[] titles) {
		pager = null;
		// A null array builds no tabs, and the first tab is selected.
		buildTabs(titles == null ? new String[0] : titles, 0);
	}

	private void buildTabs(String[] titles, int selected) {
		tabsContainer.removeAllViews();
		int pad = dp(12);
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(pad, 0, pad, 0);
			// The boxed index lets the shared click handler and tabClickListener read which tab
			// was hit.
			tab.setTag(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (pager != null)
						pager.setCurrentItem(position, smoothScroll);
					// Called directly so selection also works when no pager is bound.
					select(position);
					if (tabClickListener != null)
						tabClickListener.onClick(v);
				}
			});
			// Width 0 with weight 1 makes all tabs equal, dividing the viewport when they fit.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		select(selected);
	}

	private void select(int position) {
		selectedPosition = position;
		currentPosition = position;
		// Clears swipe progress so the underline sits exactly under the chosen tab.
		currentOffset = 0;
		updateTabStyles();
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scroll target that centers the tab: left 300, strip 400, tab 100 gives
			// 300-(400-100)/2 = 150.
			int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
			if (smoothScroll)
				smoothScrollTo(x, 0);
			else
				scrollTo(x, 0);
		}
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(i == selectedPosition ? textColorSel : textColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		// No tabs, or an index past the end, draws no underline.
		if (tab == null)
			return;
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// 翻页过程中指示线在两个标签之间移动
		if (next != null && currentOffset > 0) {
			// Linear interpolation: left 0, next left 100, offset 0.3 puts the edge at 30; the
			// right edge moves the same way.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		indicatorPaint.setColor(textColorSel);
		// Bar of indicatorHeight (2dp) along the bottom edge, spanning the tab's width.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}

	/** 未选中的文字颜色 */
	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	/** 文字大小，单位sp */
	public void setTextSize(int sp) {
		textSize = sp;
		// Sets every tab's size again, including tabs built earlier.
		updateTabStyles();
	}

	/** 选中的文字及指示线颜色 */
	public void setTabTextColorSel(int color) {
		textColorSel = color;
		updateTabStyles();
		// Redraws because the underline uses the selected color too.
		invalidate();
	}

	public void setTabClickListener(View.OnClickListener listener) {
		tabClickListener = listener;
	}

	public void setSmoothScroll(boolean smoothScroll) {
		// Applies to both the strip's centering scroll and the pager's page change on click.
		this.smoothScroll = smoothScroll;
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
