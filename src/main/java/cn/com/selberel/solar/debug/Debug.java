/*
 * Appends each command and its reply, stamped with the local time, to a log file under the working
 * directory, but only after setDebug(true) has switched logging on. Turning it on also creates the
 * log folder and file, so later appends have a place to write.
 */
package cn.com.selberel.solar.debug;

import cn.com.selberel.solar.util.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * 调试模式：记录每次通讯的命令和回复
 */
public class Debug {
	public static final String URL = System.getProperty("user.dir") + File.separator + "log" + File.separator + "debug.txt";
	public static final boolean DEBUG_JIAYI = false;
	/**
	 * Volatile so that a switch made on one thread is seen by every thread that calls debug.
	 */
	private static volatile boolean debug = false;

	public static void setDebug(boolean on) {
		debug = on;
		if (on) {
			try {
				File file = new File(URL);
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized so that lines from several threads do not interleave. The writer is opened in
	 * append mode and closed on each call, and any I/O failure is only printed, never thrown to
	 * the caller.
	 */
	public static synchronized void debug(String command, String reply) {
		if (!debug) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(URL, true);
			writer.write(DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + command + " : " + reply
					+ System.getProperty("line.separator"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
