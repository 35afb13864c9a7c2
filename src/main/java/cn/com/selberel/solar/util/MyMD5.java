/*
 * Reversibly scrambles a string: transform wraps it in fixed three-character affixes, swaps its
 * two halves, adds another prefix and suffix and upper-cases the result, and restore reverses
 * those steps but returns lower case.
 */
package cn.com.selberel.solar.util;

public class MyMD5 {

	public static String transform(String str) {

		if (str == null || "".equalsIgnoreCase(str))
			return "";
		String src = "f9l" + str + "2cs";
		String startStr = "";
		String endStr = "";
		// Both branches split at length/2, so with an odd length the front half is the shorter
		// one; a 5-character input gives an 11-character src, start 5 and end 6.
		if (src.length() % 2 == 0) {
			startStr = src.substring(0, src.length() / 2);
			endStr = src.substring(src.length() / 2);
		} else {
			startStr = src.substring(0, src.length() / 2);
			endStr = src.substring(src.length() / 2);
		}
		String dest = "fd_" + endStr + startStr + "lf1";
		return dest.toUpperCase();
	}

	public static String restore(String str) {

		if (str == null || "".equalsIgnoreCase(str))
			return "";
		
		str = str.toLowerCase();

		// An input shorter than six characters makes substring throw here.
		String src = str.substring(3, str.length() - 3);

		String startStr = "";
		String endStr = "";
		if (src.length() % 2 == 0) {
			startStr = src.substring(0, src.length() / 2);
			endStr = src.substring(src.length() / 2);
		} else {
			// The +1 mirrors transform: of 11 characters, the first 6 are the old end half and the
			// last 5 the old start half, so endStr + startStr restores the order.
			startStr = src.substring(0, src.length() / 2 + 1);
			endStr = src.substring(src.length() / 2 + 1);
		}

		String dest = endStr + startStr;

		dest = dest.substring(3, dest.length() - 3);

		return dest;
	}

}
