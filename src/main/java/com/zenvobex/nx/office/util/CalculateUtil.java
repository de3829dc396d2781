/*
 * Converts between Date values and text in a set of numbered patterns, and compares two yyyy-MM-dd
 * strings. getTime picks a pattern by code 0 to 5 and formats. getDate chooses its pattern from
 * both the code and the input's length, padding some shorter inputs before parsing. compare_date
 * parses both strings with one pattern and compares their millisecond values. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.zenvobex.nx.office.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalculateUtil {
	/**
	 * Codes 1 and 3 give the same pattern, and code 5 keeps only hour and minute, dropping the
	 * day.
	 */
	public static String getTime(Date date, int time_format) {
		SimpleDateFormat format = null;
		switch (time_format) {
		// 时/日/月/年
		case 0:
			format = new SimpleDateFormat("yyyy-MM-dd HH");// 显示日期
			break;
		// yyyy-MM-dd
		case 1:
			format = new SimpleDateFormat("yyyy-MM-dd");// 显示日期
			break;
		// yyyy-MM
		case 2:
			format = new SimpleDateFormat("yyyy-MM");// 显示日期
			break;
		// 日 月 年
		case 3:
			format = new SimpleDateFormat("yyyy-MM-dd");// 显示日期
			break;
		// 日/时
		case 4:
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 显示日期
			break;
		// 时
		case 5:
			format = new SimpleDateFormat("HH:mm");// 显示日期
			break;
		default:
			break;
		}
		return format.format(date);
	}

	public static Date getDate(String time_str, int time_format)
			throws ParseException {
		SimpleDateFormat format = null;
		// Length picks the branch: more than 10 characters is taken as carrying a time, exactly 10
		// as a yyyy-MM-dd day, and exactly 7 as a yyyy-MM month. Any other length, or a code with
		// no branch for that length, leaves DATA_PATTEN null, so the method returns null instead
		// of parsing.
		int len = time_str.length();
		String DATA_PATTEN = null;
		// 判断时间是否是年月日
		if (len > 10) {
			// 时/日/月/年
			if (time_format == 0) {
				format = new SimpleDateFormat("yyyy-MM-dd HH");
				DATA_PATTEN = time_str;
			}
			if (time_format == 1) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str;
			}
			if (time_format == 2) {
				format = new SimpleDateFormat("yyyy-MM");
				DATA_PATTEN = time_str;
			}
			if (time_format == 3) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str;
			}
			if (time_format == 4) {
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				DATA_PATTEN = time_str;
			}
			if (time_format == 5) {
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				DATA_PATTEN = time_str;
			}
		}
		if (len == 10) {// yyyy-MM-dd
			if (time_format == 0) {
				format = new SimpleDateFormat("yyyy-MM-dd HH");
				DATA_PATTEN = time_str + " 00:00";
			}
			if (time_format == 1) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str;
			}
			if (time_format == 2) {
				format = new SimpleDateFormat("yyyy-MM");
				DATA_PATTEN = time_str;
			}
			if (time_format == 3) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str;
			}
		}

		// Month-only input is padded with day 01, so with code 1 a seven-character month string is
		// parsed as the first day of that month.
		if (len == 7) {// yyyy-MM
			if (time_format == 0) {
				format = new SimpleDateFormat("yyyy-MM-dd HH");
				DATA_PATTEN = time_str + "-01 00:00";
			}
			if (time_format == 1) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str + "-01";
			}
			if (time_format == 2) {
				format = new SimpleDateFormat("yyyy-MM");
				DATA_PATTEN = time_str;
			}
			if (time_format == 3) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str + "-01 00:00";
			}
			if (time_format == 4) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				DATA_PATTEN = time_str + "-01 00:00";
			}
		}
		// 扭转为日期
		return (TextUtils.isEmpty(DATA_PATTEN)) ? null : format
				.parse(DATA_PATTEN);
	}

	/**
	 * Returns 1 when DATE1 is later, -1 when earlier and 0 when equal. A string that fails to
	 * parse is logged and also gives 0, so a failure reads the same as equal days.
	 */
	public static int compare_date(String DATE1, String DATE2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}
}
