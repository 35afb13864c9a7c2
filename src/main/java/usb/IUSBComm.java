/*
 * Contract for USB access: list devices, send a command to a device by ID, close its port and set
 * CRC use.
 */
package usb;

public interface IUSBComm {
	
	String findUSBDevices();
	
	
	/**
	 * @param usbID
	 * @param command
	 */
	String sendCommand(String usbID, String command);

	
	/** 关闭端口 
	 * @param usbID 端口ID */
	void closeUSBPort(String usbID);
	
	void exitMacServ();

	/**
	 * @param enable 1--启用CRC 其他--不启用
	 */
	public boolean setUseCRC(int enable);
}
