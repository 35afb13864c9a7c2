/*
 * Builds and parses frames that start with a caret and a type letter, with a three-digit length
 * for data frames: getNodeData checks and strips an incoming frame, and the header methods prefix
 * outgoing data.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.util.CRCUtil;
import cn.com.selberel.solar.util.VolUtil;

public class SECFormat {

	public static String getNodeData(String receiveData) {
		String subdata = "";
		int length = 0;

		// A failed CRC check or a missing leading caret both yield an empty string.
		if (CRCUtil.checkCRC(receiveData) == false) {
			return subdata;
		}

		if (receiveData.substring(0, 1).equals("^") == false) {
			return subdata;
		}

		if (receiveData.substring(1, 2).equals("D")) {
			length = VolUtil.parseInt(receiveData.substring(2, 5)) - 1;

			// The body after the length field is returned without its last two characters, but
			// only when the parsed length minus one exceeds 2.
			if (length > 2) {
				subdata = receiveData.substring(5);
				return subdata.substring(0, subdata.length() - 2);
			}

			return subdata;
		}

		if (receiveData.substring(1, 2).equals("1")) {
			return "(ACK";
		}

		if (receiveData.substring(1, 2).equals("0")) {
			return "(NAK";
		}

		return subdata;
	}

	public static String addSetHeader(String senddata) {
		int len = senddata.length();
		// The field counts the data plus one, zero-padded: "QPI" gives "^S004QPI".
		return "^S" + String.format("%03d", len + 1) + senddata;
	}

	public static String addSetHeader(String senddata, int crcLength) {
		int len = senddata.length();
		len += crcLength;
		return "^S" + String.format("%03d", len + 1) + senddata;
	}

	public static String addPollHeader(String senddata) {
		int len = senddata.length();
		return "^P" + String.format("%03d", len + 1) + senddata;
	}

	public static String addPollHeader(String senddata, int crcLength) {
		int len = senddata.length();
		len += crcLength;
		return "^P" + String.format("%03d", len + 1) + senddata;
	}

}
