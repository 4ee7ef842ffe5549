/*
 * Shares a title, text, URL and image through the Umeng ShareAction to the WEIXIN, WEIXIN_CIRCLE,
 * QQ or QZONE platform. All four public methods go through share, which attaches one shared
 * UMShareListener. That listener forwards each result to the OnShareListener, if one is set. A
 * static check tells whether a given client package is installed.
 */
package com.caldador.agent.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信、朋友圈、QQ、QQ空间，结果交给OnShareListener
 */
public class ShareUtils {

	public interface OnShareListener {
		void onStart(SHARE_MEDIA shareMedia);

		void onFinish(SHARE_MEDIA shareMedia);

		void onSucceed(SHARE_MEDIA shareMedia);

		void onFailed(SHARE_MEDIA shareMedia);
	}

	/**
	 * Each ShareAction is built on this activity.
	 */
	private Activity activity;
	private OnShareListener listener;

	public ShareUtils(Activity activity) {
		this.activity = activity;
	}

	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;
	}

	public void shareToWeixin(String title, String content, String url, Bitmap bitmap) {
		share(SHARE_MEDIA.WEIXIN, title, content, url, bitmap);
	}

	public void shareToWeixinMoment(String title, String content, String url, Bitmap bitmap) {
		share(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, bitmap);
	}

	public void shareToQQ(String title, String content, String url, Bitmap bitmap) {
		share(SHARE_MEDIA.QQ, title, content, url, bitmap);
	}

	public void shareToQQZone(String title, String content, String url, Bitmap bitmap) {
		share(SHARE_MEDIA.QZONE, title, content, url, bitmap);
	}

	private void share(SHARE_MEDIA media, String title, String content, String url, Bitmap bitmap) {
		// A new ShareAction is built per call, so several shares do not share builder state.
		new ShareAction(activity).setPlatform(media).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(bitmap).setCallback(shareListener).share();
	}

	/**
	 * Reads listener when each callback fires. A listener set after share was started still
	 * receives that share's results.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA media) {
			if (listener != null) listener.onStart(media);
		}

		@Override
		public void onResult(SHARE_MEDIA media) {
			if (listener != null) {
				// onFinish always comes before onSucceed, so it can do common cleanup such as
				// closing a progress view.
				listener.onFinish(media);
				listener.onSucceed(media);
			}
		}

		@Override
		public void onError(SHARE_MEDIA media, Throwable t) {
			if (listener != null) {
				// onFinish comes before onFailed. The Throwable is not passed on; only the
				// platform is.
				listener.onFinish(media);
				listener.onFailed(media);
			}
		}
	};

	/**
	 * 是否安装了QQ
	 */
	public static boolean isQQClientAvailable(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, and
			// that maps to false.
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
