/*
 * Converts a seconds timestamp string into a Date truncated to whole seconds, and logs both that
 * time and the current time.
 */
package com.obtato.user.core.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

	public static Date longtimeToDate(String time) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Appending "000" scales seconds to milliseconds ("12" becomes 12000); null or non-digit
		// input throws NumberFormatException.
		Long timestamp = new Long(time+"000").longValue();
		String timeStr = simpleDateFormat.format(timestamp);
		// 返回Date类型
		Date d = simpleDateFormat.parse(timeStr);
		Log.e("TAG","时间"+timeStr+"当前时间"+simpleDateFormat.format(System.currentTimeMillis()));
		return d;
	}

}
