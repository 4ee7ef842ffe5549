package com.caldador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.agent.AppTestBase;
import com.caldador.agent.ui.activity.AboutActivity;
import com.caldador.core.view.dialog.effectdialog.NiftyDialogBuilder;
import com.caldador.core.widget.CommonDialog;
import com.caldador.core.widget.CustomDialogBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreScreensTest extends AppTestBase {

	@Test
	public void imageViewerPagesUrlsLoadsPhotosAndTapTogglesTopBar() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			File f = new File(dir, i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			urls.add("file://" + f.getAbsolutePath());
		}
		ImageActivity a = start(ImageActivity.class, new Intent()
				.putStringArrayListExtra(ImageActivity.ARG_URLS, urls).putExtra(ImageActivity.ARG_INDEX, 2));
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(2, vp.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.circle_indicator).getVisibility());
		for (Fragment page : a.fragList) {
			View cp = page.getView().findViewById(R.id.cp_image);
			for (int i = 0; i < 1000 && cp.getVisibility() != View.GONE; i++) {
				Thread.sleep(10);// 等图片加载线程
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.GONE, cp.getVisibility());
			assertNotNull(((ImageView) page.getView().findViewById(R.id.iv_photo)).getDrawable());
		}
		View photo = a.fragList.get(2).getView().findViewById(R.id.iv_photo);
		assertEquals(View.GONE, a.topbar.getVisibility());
		tap(photo);
		assertEquals(View.VISIBLE, a.topbar.getVisibility());
		assertEquals(1f, a.topbar.getAlpha(), 0.01f);
		tap(photo);
		assertEquals(0f, a.topbar.getAlpha(), 0.01f);

		ArrayList<String> one = new ArrayList<String>(urls.subList(0, 1));
		ImageActivity single = start(ImageActivity.class, new Intent().putStringArrayListExtra(ImageActivity.ARG_URLS, one));
		assertEquals(View.GONE, single.findViewById(R.id.circle_indicator).getVisibility());
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		later(400);
	}

	@Test
	public void effectDialogButtonsCloseItAndCommonDialogRunsPositiveListener() {
		AboutActivity a = start(AboutActivity.class);
		for (int button : new int[] {R.id.nifty_button1, R.id.nifty_button2}) {
			NiftyDialogBuilder d = a.showEffectctDialog("提示", "确定退出吗？", "确定", "取消");
			settle();
			assertTrue(d.isShowing());
			assertEquals("确定退出吗？", ((TextView) d.findViewById(R.id.nifty_message)).getText().toString());
			d.findViewById(button).performClick();
			assertFalse(d.isShowing());
		}
		final boolean[] ran = new boolean[1];
		CommonDialog c = new CommonDialog(a, "删除这条记录？");
		c.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ran[0] = true;
			}
		});
		c.show();
		settle();
		assertEquals("删除这条记录？", ((TextView) c.findViewById(R.id.tv_dialog_msg)).getText().toString());
		c.findViewById(R.id.btn_positive).performClick();
		assertTrue(ran[0]);
		assertFalse(c.isShowing());

		for (CustomDialogBase d : new CustomDialogBase[] {new CustomDialogBase(a, R.style.CommonDialogStyle),
				new CustomDialogBase(a, true, null)}) {
			d.setPositiveBtnListener(null);
			d.show();
			settle();
			assertTrue(d.isShowing());
			d.findViewById(R.id.btn_positive).performClick();
			assertFalse(d.isShowing());
		}
	}

	public static class TwoPagesOneTitle extends BasePagerFragemntActivity {
		@Override
		protected String[] getTitles() {
			return new String[] {"第一页"};
		}

		@Override
		protected List<Fragment> initFrags() {
			return Arrays.asList(new Fragment(), new Fragment());
		}
	}

	@Test
	public void pagerWithFewerTitlesThanPagesHidesItsTabs() {
		TwoPagesOneTitle a = start(TwoPagesOneTitle.class);
		assertEquals(2, a.vp_cus.getAdapter().getCount());
		assertEquals(View.GONE, a.indicator.getVisibility());
	}
}
