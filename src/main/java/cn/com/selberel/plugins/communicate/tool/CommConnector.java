/*
 * Finds and opens serial and USB devices through one shared connector. The constructor picks the
 * USB driver once, by operating system. autoSearchLocalcomms lists serial port names and USB ids
 * with a "USB" prefix. connDeviceByName takes such a name, matches it against a fresh listing, and
 * opens a serial or USB handler. The last successfully opened handler is kept in _handler, which
 * getHandler returns and close shuts.
 */
package cn.com.selberel.plugins.communicate.tool;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.SystemUtils;

import usb.IUSBComm;
import usb.MacUSBRemote;
import usb.USBCommEx;

public class CommConnector {
	/**
	 * Created lazily by the first getInstance call and then reused by every caller.
	 */
	private static CommConnector connector = null;
	/** 通信处理句柄 */
	private CommunicateHandler _handler = null;
	
	/**
	 * Used both to list USB ids and inside every USBHandler this connector creates.
	 */
	private IUSBComm usbComm;

	private CommConnector() {
		// On macOS the constructor pauses one second after creating MacUSBRemote; every other
		// system, including the final else branch, gets USBCommEx.
		if (SystemUtils.IS_OS_MAC_OSX) {
			MacUSBRemote macusbdriver = new MacUSBRemote();
			usbComm = macusbdriver;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				
			}

		} else if (SystemUtils.IS_OS_WINDOWS || SystemUtils.IS_OS_LINUX
				|| SystemUtils.IS_OS_SOLARIS) {
			USBCommEx usbdriver = new USBCommEx();
			usbComm = usbdriver;
		} else {
			USBCommEx usbdriver = new USBCommEx();
			usbComm = usbdriver;
		}
	}

	/**
	 * Returns null before any open, and after that the handler from the last successful open; a
	 * failed serial open leaves the earlier value in place.
	 */
	public CommunicateHandler getHandler() {
		return this._handler;
	}

	public static CommConnector getInstance() {
		if (connector == null) {
			connector = new CommConnector();
		}
		return connector;
	}

	/**
	 * Serial names come first, as the port reports them, then USB ids prefixed with "USB". For
	 * example, a driver string "7#9" adds "USB7" and "USB9".
	 */
	@SuppressWarnings("unchecked")
	public List<String> autoSearchLocalcomms() {
		List<String> deviceList = new ArrayList<String>();

		// serial port
		Enumeration portEn = CommPortIdentifier.getPortIdentifiers();
		while (portEn.hasMoreElements()) {
			CommPortIdentifier portId = (CommPortIdentifier) portEn
					.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				deviceList.add(portId.getName());
			}
		}
		// usb port
		String usbDevices = usbComm.findUSBDevices();
		// Splitting on "#" can yield empty pieces, for example "7##9", and the check below skips
		// them.
		String[] devices = usbDevices.split("#");
		if (devices != null && devices.length > 0) {
			for (String usbId : devices) {
				if (usbId != null && !"".equals(usbId)) {
					deviceList.add("USB" + usbId);
				}
			}
		}
		return deviceList;
	}

	/**
	 * Returns null when nothing matches or when an exception is caught and printed. The name must
	 * follow the listing format, and matching ignores case.
	 */
	@SuppressWarnings("unchecked")
	public CommunicateHandler connDeviceByName(String portName, String baudRate) {
		CommunicateHandler handler = null;
		// open usb
		if (portName.startsWith("USB")) {
			try {
				String usbDevices = usbComm.findUSBDevices();
				String[] devices = usbDevices.split("#");
				if (devices != null && devices.length > 0) {
					for (String usbId : devices) {
						if (usbId != null && !"".equals(usbId)
								&& usbId.equalsIgnoreCase(portName.substring(3))) {
							handler = openUSB(usbId);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// open serial port
		else {
			try {
				Enumeration portEn = CommPortIdentifier.getPortIdentifiers();
				while (portEn.hasMoreElements()) {
					CommPortIdentifier portId = (CommPortIdentifier) portEn
							.nextElement();
					if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
							&& portName.equalsIgnoreCase(portId.getName())) {
						handler = openSerialPort(portId, baudRate);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handler;
	}

	private CommunicateHandler openSerialPort(CommPortIdentifier portId,
			String baudRate) {
		// Falls back to 2400 when baudRate does not parse, including null.
		int baudRateInt = 2400;
		try {
			baudRateInt = Integer.parseInt(baudRate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		SerialPort serialPort = null;
		try {
			// In this library, open's second argument is the wait timeout in milliseconds, and
			// here it receives the baud value.
			serialPort = (SerialPort) portId.open("Arista", baudRateInt);
			// Sets the line to 8 data bits, 1 stop bit and no parity.
			serialPort.setSerialPortParams(baudRateInt, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

			this._handler = new SerialPortHandler(portId, serialPort);

		} catch (Exception e) {
			e.printStackTrace();
			// Releases a port that opened but could not be configured, then returns null without
			// touching _handler.
			if (serialPort != null) {
				serialPort.close();
			}
			return null;
		}
		return this._handler;
	}

	/**
	 * Does not check that usbId exists; the previous stored handler is replaced, not closed.
	 */
	public CommunicateHandler openUSB(String usbId) {
		this._handler = new USBHandler(usbComm, usbId);
		return this._handler;
	}

	/**
	 * Closes only the most recently stored handler, and the field keeps pointing at it afterwards.
	 */
	public void close() {
		if (this._handler != null) {
			this._handler.close();
		}
	}

}
