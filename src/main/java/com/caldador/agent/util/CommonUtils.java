/*
 * Static helpers for screens. It reads the status bar height, sets left or right drawables, and
 * converts between Date, yyyy-MM-dd text and milliseconds. It also opens a date picker and shows
 * or hides the soft keyboard. A new SimpleDateFormat is made on each call, so no formatter state
 * is shared between threads.
 */
package com.caldador.agent.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.core.utils.BaseCommonUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Context context) {
		// Looks up the platform's status_bar_height dimen by name. An id of 0 means it was not
		// found, and the method returns 0 px.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * resId为0时清除
	 */
	public static void setDrawableLeft(Context context, int resId, TextView tv) {
		BaseCommonUtils.setDrawableLeft(context, resId, tv);
	}

	public static void setDrawableRight(Context context, int resId, TextView tv) {
		BaseCommonUtils.setDrawableRight(context, resId, tv);
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getTime() {
		return getTime(new Date());
	}

	public static String getTime(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * yyyy-MM-dd转毫秒
	 */
	public static long getTime(String date) {
		try {
			// The text is parsed in the default time zone, so the result is local midnight in
			// milliseconds. Text that can't be parsed, such as slashes instead of hyphens, returns
			// 0.
			return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 选择日期，calendar为null时默认今天
	 */
	public static void chooseDate(FragmentManager fm, Calendar calendar, OnDateSetListener listener) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Calendar.MONTH is zero-based and is passed unchanged, so the dialog receives the same
		// zero-based month.
		DatePickerDialog dialog = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// The fragment is added under the tag datepicker.
		dialog.show(fm, "datepicker");
	}

	/**
	 * 显示或隐藏软键盘
	 */
	public static void inputMehtod(Activity activity, EditText et, boolean show) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// The field takes focus first, because showSoftInput works on the view that holds
			// focus.
			et.requestFocus();
			imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Hiding goes through the field's window token, so focus does not need to be on the
			// field.
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}
}
