/*
 * Checked exception carrying only a message; CommunicateHandler.excuteCommand declares it.
 */
package cn.com.selberel.plugins.communicate.tool;

public class CommunicateException extends Exception {

	private static final long serialVersionUID = -1484049433741793048L;

	public CommunicateException(String message) {
		super(message);
	}

}
