/*
 * Computes a three-digit decimal checksum from the low byte of the summed character codes,
 * zero-padded on the left.
 */
package cn.com.selberel.plugins.communicate.tool;

public class CheckSumUtil {

	public static String getValidate(String command) {
		int temp = 0;
		for (int i = 0; i < command.length(); i++) {
			char ch = command.charAt(i);
			temp += ch;
		}
		// Masking keeps 0..255, so "AB" gives 65+66=131 and "131", while an empty command gives
		// "000".
		temp = temp & 0xff;
		String ascii = temp + "";
		for (int index = ascii.length(); index < 3; index++) {
			ascii = "0" + ascii;
		}
		return ascii;
	}
}
