package cn.com.selberel.plugins.communicate.tool;

/**
 * CRC check of a reply for the tool; the same check as the program's own CRCUtil.
 */
public class CRCUtil {

	public static boolean checkCRC(String reply) {
		return cn.com.selberel.solar.util.CRCUtil.checkCRC(reply);
	}
}
