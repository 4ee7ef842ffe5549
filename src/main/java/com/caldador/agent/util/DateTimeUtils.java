/*
 * Reformats a timestamp string. For example, the pattern HH:mm keeps only the time. Input that
 * does not parse is returned unchanged.
 */
package com.caldador.agent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTimeUtils {

	/**
	 * 把yyyy-MM-dd HH:mm:ss格式的时间转成pattern格式，无法解析时原样返回
	 */
	public static String getStringByDateFormat(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
