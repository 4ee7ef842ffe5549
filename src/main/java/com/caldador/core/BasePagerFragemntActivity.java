/*
 * Hosts a set of fragments in a ViewPager, with a tab strip above it and a circle page indicator.
 * Subclasses supply the fragments through initFrags and the tab labels through getTitles.
 * onInitView finds the pager and both indicators. onInitData then reads both hooks and either
 * installs InnerFragmentAdapter and binds the tab strip itself, or only hands the titles to the
 * strip so the caller can set its own adapter. initIndicator then hides the tab strip or styles
 * it, depending on how many titles there are compared with fragments.
 */
package com.caldador.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldador.core.view.PagerSlidingTabStrip;
import com.caldador.core.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>1.支持两种setAdapter模式，默认以FragmentPagerAdapter</li>
 * <li>2.需要自己的中间面板加入了ViewPager，通过setUserInnerViewPager方法指定</li>
 * </ul>
 * 
 */
public abstract class BasePagerFragemntActivity extends BaseActivity {
	/**
	 * The pager found in onInitView; subclasses use it directly, and ImageActivity sets its
	 * offscreen limit inside initFrags.
	 */
	protected ViewPager vp_cus;
	/**
	 * Read only in onInitData, so it has to be switched before that call to take effect.
	 */
	private boolean isUserInnerViewPager;// 默认使用内部的viewpager
	protected PagerSlidingTabStrip indicator;
	protected CirclePageIndicator circleIndicator;
	/**
	 * The list InnerFragmentAdapter reads by position; it is filled by the result of initFrags.
	 */
	protected List<Fragment> fragList;
	/**
	 * Tab labels from getTitles; null or too short a list hides the tab strip in initIndicator.
	 */
	private String[] titles;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.layout_page_fragment);
	}

	@Override
	protected void onInitView() {
		// These three views must exist in the layout set in create, or in a subclass's own layout,
		// because later calls use them without null checks.
		vp_cus = (ViewPager) findViewById(R.id.vp);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.vp_indicator);
		circleIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
	}

	@Override
	protected void onInitData() {
		fragList = new ArrayList<Fragment>();
		// ImageActivity's initFrags fills fragList itself and returns it, so both end up holding
		// the same list.
		fragList = initFrags();
		titles = getTitles();
		if (!isUserInnerViewPager) {// 全内部控制
			vp_cus.setAdapter(new InnerFragmentAdapter());
			indicator.setViewPager(vp_cus);
		} else {// 需要调用者设置adapter，调用setAdapter方法
			// In this mode the pager gets no adapter here; the caller must set one and attach it
			// to the strip.
			indicator.setUserInnerViewPager(titles);
		}
		initIndicator();
		
	}

	private void initIndicator() {
		// Hides the strip when titles is null or has fewer entries than there are fragments, for
		// example 2 titles for 3 fragments; otherwise the strip is styled.
		if (titles == null
				|| (titles != null && titles.length < fragList.size()))
			indicator.setVisibility(View.GONE);// 不传或传入的数比fragment要少，则隐掉indicator
		else {
			// Keeps every page alive: with 4 titles the limit is 3, so all 4 pages stay loaded.
			vp_cus.setOffscreenPageLimit(titles.length - 1);
			indicator.setTextColor(getResources().getColor(R.color.gray));
			indicator.setTextSize(14);
			indicator.setTabTextColorSel(getResources().getColor(R.color.main_color));
		}
	}

	/**
	 * Must run after onInitView, since it uses indicator, and before onInitData reads the flag; it
	 * always returns true.
	 */
	public boolean setUserInnerViewPager(View.OnClickListener listener) {
		isUserInnerViewPager = true;
		indicator.setTabClickListener(listener);
		return isUserInnerViewPager;
	}
	
	public void setSmoothScroll(boolean smoothScroll) {
		indicator.setSmoothScroll(smoothScroll);
	}
	
	/** 返回tabs数据，default：”\t” */
	protected abstract String[] getTitles();

	/** 设置Fragments初始化 */
	protected abstract List<Fragment> initFrags();

	/**
	 * Serves pages straight from fragList through the activity's support FragmentManager, so
	 * fragList must not change size without telling the adapter.
	 */
	class InnerFragmentAdapter extends FragmentPagerAdapter {
		public InnerFragmentAdapter() {
			super(getSupportFragmentManager());
		}
		@Override
		public Fragment getItem(int position) {
			return fragList.get(position);
		}
		@Override
		public int getCount() {
			return fragList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// With no titles, or none for this page, the page is labelled with a tab character.
			return titles==null||position>=titles.length?"\t":titles[position];
		}
	}
}
