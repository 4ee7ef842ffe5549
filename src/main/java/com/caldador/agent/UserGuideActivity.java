/*
 * Another version of the guide, built on a base pager activity: fragList gets three
 * ImageFragments, each carrying a drawable id in its arguments. onInitData hides the top bar and
 * divider and watches page changes. When the last page is selected, tapping its image opens login
 * and finishes this activity 500 ms later through the handler.
 */
package com.caldador.agent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.caldador.core.base.vo.BasePageChangeListener;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.core.BasePagerFragemntActivity;

import java.util.List;

public class UserGuideActivity extends BasePagerFragemntActivity {

	/**
	 * Argument key written by getFrag and read in ImageFragment.onInitData.
	 */
	private static final String ARG_RES_ID = "resid";

	@Override
	protected List<Fragment> initFrags() {
		// fragList comes from the base class; with three entries the last index is 2.
		fragList.add(getFrag(R.drawable.img1));
		fragList.add(getFrag(R.drawable.img2));
		fragList.add(getFrag(R.drawable.img3));
		return fragList;
	}

	@Override
	protected String[] getTitles() {
		return null;
	}

	/**
	 * The drawable id travels in the arguments Bundle, which the framework restores when it
	 * recreates the fragment.
	 */
	private Fragment getFrag(int resid) {
		ImageFragment frag = new ImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_RES_ID, resid);
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	protected void onInitData() {
		// Base setup runs first, then this method hides the top bar and adds the listener.
		super.onInitData();
		topbar.setVisibility(View.GONE);// 隐藏标题
		findViewById(R.id.divider_line).setVisibility(View.GONE);
		vp_cus.setOnPageChangeListener(new BasePageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only the last page gets the listener, and that fragment's view must already
				// exist because img is only assigned in onCreateView.
				if (arg0 == fragList.size() - 1) {
					((ImageFragment)fragList.get(arg0)).setClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(UserGuideActivity.this, LoginActivity.class));
							// Finishing is delayed so that LoginActivity has started before this
							// activity closes.
							handler.sendEmptyMessageDelayed(0, 500);
						}
					});
				}
			}
		});
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			finish();
		}

	};

	/**
	 * Shows a single drawable that fills the page, given by the resource id in its arguments.
	 */
	public static class ImageFragment extends Fragment {

		private int imgId;
		private ImageView img;

		/**
		 * The empty public constructor lets the framework rebuild the fragment, with its state
		 * taken from the arguments.
		 */
		public ImageFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The layout and the image both fill their parent, and CENTER_CROP keeps the aspect
			// ratio while cropping any overflow.
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img = new ImageView(getActivity());
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(img);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Called only after img exists, because it sets img's image.
			onInitData();
			return layout;
		}

		public void onInitData() {
			// The arguments are present only when the fragment was created through getFrag or
			// restored by the framework.
			imgId = getArguments().getInt(ARG_RES_ID);
			Logger.d(imgId + "****");
			img.setImageResource(imgId);
		}
		
		public void setClickListener(View.OnClickListener click) {
			// Needs onCreateView to have run first, because img is null until then.
			img.setOnClickListener(click);
		}
	}
}
