/*
 * Shows a swipeable series of full-screen guide images, one page per drawable in guides.
 * onInitView builds one ImageView per drawable, and the inner pager adapter attaches and detaches
 * those same views. onInitData reads viewPager and views, so it relies on onInitView having run
 * first. When the last page is selected, tapping its image opens the login screen and, 500 ms
 * later, the handler finishes this activity.
 */
package com.caldador.agent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldador.core.base.vo.BasePageChangeListener;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 *
 */

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private List<ImageView> views;
	
	/**
	 * Holds three entries, so its length gives the page count and the last index is 2.
	 */
	private int[] guides = new int[] { R.drawable.img1, R.drawable.img2, R.drawable.img3, };
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void onInitView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// The views are built once and reused, so the adapter never creates new ones.
		views = new ArrayList<ImageView>();
		for (int i = 0; i < guides.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 图片的宽高填充满包含它的父容器，宽高拉伸处理
			imageView.setImageResource(guides[i]);
			views.add(imageView);
		}

	}
	
	/**
	 * Any message finishes the activity; it is only used to delay finish() after login has
	 * started.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			finish();
		}

	};

	@Override
	protected boolean useTransparentStatusBar() {
		return true;
	}

	@Override
	protected void onInitData() {
		MyPagerAdapter adapter = new MyPagerAdapter();
		// 设置适配器
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BasePageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only index guides.length - 1 (2 here) gets a listener, and each new selection of
				// that page replaces the previous listener.
				if (arg0 == guides.length - 1) {
					views.get(arg0).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(GuideActivity.this, LoginActivity.class));
							handler.sendEmptyMessageDelayed(0, 500);
						}
					});
				}
			}
		});
	}
	
	/** --------------------------------------内部类---------------------------------------------- */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guides.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page key is the ImageView itself, so an identity check is enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Adds the prebuilt view for this position and returns it as the page key.
			container.addView(views.get(position));
			return views.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in views and is added again when the page comes
			// back.
			container.removeView(views.get(position));
		}
	}
}
