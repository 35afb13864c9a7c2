/*
 * Builds command strings; cmdtoString("u", "c", 1) gives "(sendCommand:u:1:c" and
 * actiontoString("a", "b") gives "(a:b".
 */
package cn.com.selberel.solar.util;

/**
 * 发给 lib/usbserver 的UDP文本命令，格式 "(动作:参数"
 */
public class UPSCmdutils {

	public static String cmdtoString(String usbId, String command, int useCRC) {
		return "(sendCommand:" + usbId + ":" + useCRC + ":" + command;
	}

	public static String actiontoString(String action, String arg) {
		return "(" + action + ":" + arg;
	}
}
