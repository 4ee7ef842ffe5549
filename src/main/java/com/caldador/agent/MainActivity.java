/*
 * Hosts three fragment pages in a ViewPager that is driven by a bottom tab bar, and keeps the
 * selected page across recreation. create restores the saved index, onInitView finds the pager and
 * tab bar, and onInitData builds the adapter, links tab taps to page changes and then selects the
 * restored tab. Back uses a two-press exit: the first press shows a toast and sets isExit,
 * mHandler clears it after 2000 ms, and a second press inside that window ends the process.
 */
package com.caldador.agent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.caldador.agent.ui.fragment.MineFragment;
import com.caldador.agent.ui.fragment.MyReportFragment;
import com.caldador.agent.ui.fragment.ProjectFragment;
import com.caldador.core.BaseActivity;
import com.caldador.core.view.BottomTabView;

public class MainActivity extends BaseActivity {



	private BottomTabView tab;
	private ViewPager mViewPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Bundle key used both by the save methods and by create.
	 */
	private final String KEY_INDEX = "index";
	/**
	 * Stays 0 on first launch; create fills it before onInitData applies it.
	 */
	private int currentIndex;

	@Override
    protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(KEY_INDEX, 0);
		}
    }

    @Override
    protected void onInitView() {

		mViewPager = (ViewPager) findViewById(R.id.container);
		tab = (BottomTabView) findViewById(R.id.bottom_tab_view);
    }

    @Override
    protected void onInitData() {
		// 设置adapter
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// A count of 3 gives a limit of 2, so all three fragments stay alive and switching tabs
		// does not recreate them.
		mViewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount() - 1);// 设置缓存区
		mViewPager.setAdapter(mSectionsPagerAdapter);

		String[] titles = {"项目", "我的报备", "我的"};

		tab.setTextColor(R.color.txt_bottom_unselected, R.color.txt_bottom_selected);

		tab.setBgColor_nor(R.color.white);
		tab.setBgColor_sel(R.color.white);

		// The icons, both normal and selected, are listed in the same order as titles.
		tab.setImgRes_nor(R.drawable.cd_xm1, R.drawable.cd_wdbb1, R.drawable.cd_wd1);
		tab.setImgRes_sel(R.drawable.cd_xm2, R.drawable.cd_wdbb2, R.drawable.cd_wd2);

		tab.setTitles(titles);
		tab.setOnTabSelectedListener(new BottomTabView.OnTabSeletedListener() {
			@Override
			public void onSelected(int position, String title) {
				// false switches pages without the scroll animation.
				mViewPager.setCurrentItem(position, false);
			}
		});
		// Runs after the listener is registered and applies the index restored in create.
		tab.setPosition(currentIndex);
    }

	/**
	 * Both overloads save the current page, so the index is stored whichever one the framework
	 * calls.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putInt(KEY_INDEX, mViewPager.getCurrentItem());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_INDEX, mViewPager.getCurrentItem());
	}

	@SuppressWarnings("rawtypes")
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag;
			// FragmentPagerAdapter calls getItem only when it holds no fragment for the position,
			// and each case builds a new instance.
			switch (position) {
			case 0:
				frag = (ProjectFragment) ProjectFragment.newInstance(ProjectFragment.class, null);
				break;
			case 1:
				frag = (MyReportFragment) MyReportFragment.newInstance(MyReportFragment.class, null);
				break;
			case 2:
				frag = (MineFragment)MineFragment.newInstance(MineFragment.class, null);
				break;
			
			// Positions outside 0..2 fall back to the project page, but with getCount at 3 the
			// pager never asks for them.
			default:
				frag = (Fragment) ProjectFragment.newInstance(ProjectFragment.class, null);
				break;
			}
			return frag;
		}

		@Override
		public int getCount() {
			// Must match the three titles and icon pairs given to the tab bar.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "SECTION 1";
			}
			// Only position 0 has a title; every other position gets null.
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs exit() and returns false, while every other key goes to the superclass.
		boolean flag = false;
		// 退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private boolean isExit;
	public void exit() {
		// The first press only arms the window; a press within 2000 ms takes the exit branch.
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			System.exit(0);
			release();
			finish();
		}
	}
	
	/**
	 * Fires 2000 ms after the first press and resets isExit, so a later press starts the cycle
	 * again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};
	
}
