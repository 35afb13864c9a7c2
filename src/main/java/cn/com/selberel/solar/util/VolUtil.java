/*
 * Parses numbers from text, rounds values, and builds or splits "command+index" names; for example
 * commandAndParaIndex("X", 2) gives "X+2", and splitCommandName turns it back into "X".
 */
package cn.com.selberel.solar.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值工具：解析设备回复中的数字，出错时返回0
 */
public class VolUtil {

	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			// Text like "12.7" falls back to the double parse and truncates to 12; null or
			// non-numeric text gives 0.
			return (int) parseDouble(value);
		}
	}

	public static float parseFloat(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}

	public static double round(double value, int decimals) {
		// valueOf keeps the decimal text of the double, so round(2.345, 2) gives 2.35.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static String commandAndParaIndex(String command, int index) {
		return command + "+" + index;
	}

	public static String splitCommandName(String name) {
		int index = name.indexOf("+");
		return index < 0 ? name : name.substring(0, index);
	}

	public static String leftZero(String value, int length) {
		StringBuilder sb = new StringBuilder(value);
		while (sb.length() < length) {
			// leftZero("7", 3) gives "007"; text that is already that long is returned unchanged.
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
