/*
 * Formats and parses dates with the date pattern held in the global configuration, and derives
 * day, month and year boundaries from a Calendar. The Calendar helpers work on a clone made by
 * getShortdate, so the caller's Calendar is not changed.
 */
package cn.com.selberel.solar.util;

import cn.com.selberel.solar.system.GlobalVariables;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：配置的日期格式及月份、年份区间
 */
public class DateUtils {

	public static String getDateFormat(boolean dateOnly) {
		String pattern = GlobalVariables.globalConfig.getDateFormat();
		// For example "yyyy/MM/dd" becomes "yyyy/MM/dd HH:mm:ss" when dateOnly is false.
		return dateOnly ? pattern : pattern + " HH:mm:ss";
	}

	public static String getFormatDate(Date date) {
		return getFormatDate(date, getDateFormat(true));
	}

	public static String getFormatDate(Date date, String pattern) {
		// A new SimpleDateFormat on each call, since one instance must not be shared across
		// threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 将按配置格式输出的日期文本转为pattern格式
	 */
	public static String getFormatDate(String dateText, String pattern) {
		Date date = parseDate(dateText, getDateFormat(true));
		return date == null ? null : getFormatDate(date, pattern);
	}

	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			// Any failure, including null text or a malformed pattern, gives null, which callers
			// test for instead of catching.
			return null;
		}
	}

	public static String getNowDate() {
		return getFormatDate(new Date());
	}

	public static Calendar getShortdate(Calendar calendar) {
		Calendar result = (Calendar) calendar.clone();
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	public static Calendar getStartofMonth(Calendar calendar) {
		Calendar result = getShortdate(calendar);
		result.set(Calendar.DAY_OF_MONTH, 1);
		return result;
	}

	public static Calendar getEndofMonth(Calendar calendar) {
		Calendar result = getShortdate(calendar);
		// getActualMaximum follows the month and year, giving 29 for a leap-year February and 30
		// for April.
		result.set(Calendar.DAY_OF_MONTH, result.getActualMaximum(Calendar.DAY_OF_MONTH));
		return result;
	}

	/**
	 * 下个月的1号
	 */
	public static Calendar getNextMonth(Calendar calendar) {
		Calendar result = getStartofMonth(calendar);
		// Because it starts from day 1, the result is always the 1st of the following month,
		// wherever in the month the input falls.
		result.add(Calendar.MONTH, 1);
		return result;
	}

	public static boolean isFullMonth(Calendar start, Calendar end) {
		// Times of day are ignored; true only when start is the 1st and end is the last day of the
		// same month and year.
		return start.get(Calendar.DAY_OF_MONTH) == 1
				&& start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
				&& start.get(Calendar.MONTH) == end.get(Calendar.MONTH)
				&& end.get(Calendar.DAY_OF_MONTH) == end.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static boolean isFullYear(Calendar start, Calendar end) {
		return start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
				&& start.get(Calendar.MONTH) == Calendar.JANUARY && start.get(Calendar.DAY_OF_MONTH) == 1
				&& end.get(Calendar.MONTH) == Calendar.DECEMBER && end.get(Calendar.DAY_OF_MONTH) == 31;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
