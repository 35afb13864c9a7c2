/*
 * Adapts the native USBComm to IUSBComm and ShutdownInterface. Every call runs under one shared
 * lock, with a short pause first on Solaris, and native byte replies are turned into strings.
 */
package usb;

import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.system.ShutdownInterface;
import cn.com.selberel.solar.util.CRCUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class USBCommEx implements IUSBComm, ShutdownInterface {

	private Lock lock = new ReentrantLock();
	private USBComm usbNative=null;

	public USBCommEx() {
		usbNative = new USBComm();
	}

	@Override
	public void shutdownOS() {
		lock.lock();
		try {
			waitforSolaris();
			usbNative.poweroffOS();

		} finally {
			lock.unlock();
		}

	}

	/**
	 * Manual check: lists devices, takes the first ID before the # separator, sends a command and
	 * prints whether the reply passes CRCUtil.checkCRC.
	 */
	public static void main(String[] args) {
		USBCommEx usb = new USBCommEx();
		String dd = usb.findUSBDevices();
		String[] usbs = dd.split("#");
		System.out.println(usbs[0]);
		String qs = "GNTM0\r";

		String value = usb.sendCommand(usbs[0], qs);
		System.out.println(value);
		boolean re = CRCUtil.checkCRC(value);
		System.out.println(re);

	}

	@Override
	public String findUSBDevices() {
		lock.lock();
		try {
			waitforSolaris();
			return usbNative.findUSBDevices(0x0665,0x5161);  
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void beep(int time) {
	}

	@Override
	public void closeUSBPort(String usbID) {
		lock.lock();
		try {
			waitforSolaris();
			usbNative.closeUSBPort(usbID);
		} finally {
			lock.unlock();
		}
	}

	// 通过指定设备ID
	@Override
	public String sendCommand(String usbID, String command) {
		lock.lock();
		try {
			waitforSolaris();
			StringBuilder sb = new StringBuilder();
			byte[] bytes = usbNative.sendCommand(usbID, command);
			int ch = 0;
			// 不含最后一个字节
			for (int i = 0; i < bytes.length - 1; i++) {
				ch = bytes[i];
				sb.append((char) ch);
			}

			String xx = sb.toString();
			return xx;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 以睡眠方式挂起
	 */

	@Override
	public synchronized void suspendOS() {
		lock.lock();
		try {
			waitforSolaris();
			usbNative.suspendOS();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 当前系统为solaris系统时稍作等待
	 */
	private void waitforSolaris() {
		// Returns at once on other systems; on Solaris each device call waits 10 ms first.
		if (!Constants.IS_OS_SOLARIS) {
			return;
		}
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exitMacServ() {

	}

	public boolean setUseCRC(int crc){ 
		// Any value other than 1 turns CRC off.
		if(crc == 1){
			usbNative.setUseCRC(1);
		}else{
			usbNative.setUseCRC(0);
		}
		return true;
	}
	
	public USBComm getUsbNative() {
		return usbNative;
	}

	public void setUsbNative(USBComm usbNative) {
		this.usbNative = usbNative;
	}

	

	
}
