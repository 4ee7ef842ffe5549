/*
 * Static UI helpers for checking a phone number, swapping one side's icon on a TextView, and
 * showing a short toast. verifyPhone reports failure through showToast.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 通用工具：手机号校验、TextView左右图标、toast
 */
public class BaseCommonUtils {

	/**
	 * 11位且以1开头的手机号通过，否则提示并返回false
	 */
	public static boolean verifyPhone(Context context, String phone) {
		// matches covers the whole string, so it passes only a 1 followed by exactly ten digits;
		// twelve digits, or a leading 2, fails.
		if (phone != null && phone.matches("1\\d{10}")) {
			return true;
		}
		showToast(context, "请输入正确的手机号");
		return false;
	}

	/** resId为0时清除左边图标 */
	public static void setDrawableLeft(Context context, int resId, TextView tv) {
		Drawable[] ds = tv.getCompoundDrawables();
		// getCompoundDrawables returns left, top, right, bottom; the other three are passed back
		// so only the left icon changes.
		tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, resId), ds[1], ds[2], ds[3]);
	}

	/** resId为0时清除右边图标 */
	public static void setDrawableRight(Context context, int resId, TextView tv) {
		Drawable[] ds = tv.getCompoundDrawables();
		// Same as setDrawableLeft, but index 2 (right) is the slot replaced.
		tv.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], getDrawable(context, resId), ds[3]);
	}

	private static Drawable getDrawable(Context context, int resId) {
		// A null drawable clears that side, which is how resId 0 removes the icon.
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	public static void showToast(Context context, String msg) {
		// Null or empty messages show nothing.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
