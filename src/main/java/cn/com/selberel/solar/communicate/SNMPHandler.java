/*
 * Fills the communication-device role for SNMP; its only state is the processor passed to
 * setNotifyProcess.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.processor.AbstractProcessor;

/**
 * @description: SNMP协议通信
 * 
 * @ClassName: SNMPHandler
 */
public class SNMPHandler implements ICommunicateDevice {

	/**
	 * Protected, so subclasses and the package can reach it; nothing in this class reads it.
	 */
	protected AbstractProcessor notifyProcesser;

	/* (non-Javadoc)
	 * @see cn.com.selberel.solar.communicate.ICommunicateDevice#close()
	 */
	public void close() {

	}

	/* (non-Javadoc)
	 * @see cn.com.selberel.solar.communicate.ICommunicateDevice#setNotifyProcess(cn.com.selberel.solar.processor.AbstractProcessor)
	 */
	public void setNotifyProcess(AbstractProcessor process) {
		this.notifyProcesser = process;
	}

	/* (non-Javadoc)
	 * @see cn.com.selberel.solar.communicate.ICommunicateDevice#getDeviceName()
	 */
	public String getDeviceName() {
		return null;
	}

}
