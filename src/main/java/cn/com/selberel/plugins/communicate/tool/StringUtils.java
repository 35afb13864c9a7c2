/*
 * Formats a date as year-month-day hours:minutes:seconds for log lines.
 */
package cn.com.selberel.plugins.communicate.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/**
	 * 日志时间
	 */
	public static String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
