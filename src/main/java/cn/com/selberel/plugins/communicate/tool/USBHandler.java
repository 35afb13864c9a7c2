/*
 * Sends commands through a USB driver object and locks on that object. This keeps setting the CRC
 * switch and sending the command that uses it from interleaving with another thread's calls on the
 * same driver.
 */
package cn.com.selberel.plugins.communicate.tool;

import java.io.IOException;

import usb.IUSBComm;

/**
 * USB通讯：命令加回车交给USB驱动，CRC由驱动加入，回复保留CRC
 */
public class USBHandler extends CommunicateHandler {

	private IUSBComm usbComm;
	private String usbId;

	public USBHandler(IUSBComm usbComm, String usbId) {
		this.usbComm = usbComm;
		this.usbId = usbId;
	}

	public String getDeviceName() {
		return Constants.USB + usbId;
	}

	/**
	 * @param checkSum 是否由驱动在回车前加CRC
	 */
	public String excuteSimpleCommand(String command, boolean checkSum)
			throws IOException {
		synchronized (usbComm) {
			usbComm.setUseCRC(checkSum ? 1 : 0);
			return usbComm.sendCommand(usbId, command + "\r");
		}
	}

	/**
	 * @param useCRC MainFrame传入“Use CRC”：在回车前加CRC
	 */
	public String excuteCommand(String command, boolean checkSum,
			boolean useCRC) throws CommunicateException {
		String result;
		try {
			result = excuteSimpleCommand(command, useCRC);
		} catch (IOException e) {
			throw new CommunicateException("Communication exception: " + e.getMessage());
		}
		// A null reply, an empty reply or the text "Receive timed out" is reported as a timeout.
		if (result == null || "".equals(result) || "Receive timed out".equals(result)) {
			throw new CommunicateException("Communication timeout: " + getDeviceName());
		}
		return result;
	}

	public void close() {
		// Closing takes the same lock as sending, so the port cannot close in the middle of a
		// command on this driver object.
		synchronized (usbComm) {
			usbComm.closeUSBPort(usbId);
		}
	}
}
