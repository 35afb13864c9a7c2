/*
 * Abstract device link with serial and USB subclasses; commands go in as strings and replies
 * return as strings.
 */
package cn.com.selberel.plugins.communicate.tool;

import java.io.IOException;

public abstract class CommunicateHandler {

	public abstract String getDeviceName();

	public abstract String excuteSimpleCommand(String command, boolean checkSum)
			throws IOException;

	public abstract String excuteCommand(String command, boolean checkSum,
			boolean retry) throws CommunicateException;

	public abstract void close();

}
