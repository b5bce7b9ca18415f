/*
 * Formats dates for the chat lists relative to the current time, and turns server time strings
 * into that same form.
 */
package com.easemob.chatuidemo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat lists show them: today only the time, then 昨天, then the date.
 */
public class DateUtils {

	/** "14:05" today, "昨天 14:05" yesterday, "3月5日 14:05" this year, else "2015年3月5日 14:05". */
	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern;
		// Day-of-year is compared only within one year, so the year is checked first; 31 December
		// seen on 1 January therefore gets the full date, not the yesterday form.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy年M月d日 HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "M月d日 HH:mm";
		}
		// A new SimpleDateFormat is made on each call, since one instance must not be shared
		// across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * A server time ("2016-05-04 12:30:00", seconds optional) in the form of getTimestampString;
	 * text that is no such time comes back as it is ("" for null).
	 */
	public static String parseStrToDateFormat(String time) {
		if (time == null) {
			return "";
		}
		// Tries the pattern with seconds first: "2016-05-04 12:30" fails it and is then parsed by
		// the second pattern.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				return getTimestampString(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Text that neither pattern parses is returned unchanged.
		return time;
	}
}
