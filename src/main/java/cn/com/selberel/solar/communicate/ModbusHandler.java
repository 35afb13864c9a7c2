/*
 * Reads and writes blocks of registers on a Modbus TCP device through a connected master. The
 * constructor connects, so a failed connection throws there, and close disconnects. The device
 * name is the address.
 */
package cn.com.selberel.solar.communicate;

import cn.com.selberel.solar.processor.AbstractProcessor;

import net.wimpi.modbus.facade.ModbusTCPMaster;
import net.wimpi.modbus.procimg.Register;

/**
 * @description: Modbus TCP通信（没有协议匹配Modbus句柄，扫描不会创建它）
 */
public class ModbusHandler implements ICommunicateDevice {

	private String address;

	private ModbusTCPMaster master;

	protected AbstractProcessor notifyProcesser;

	public ModbusHandler(String address, int port) throws Exception {
		this.address = address;
		this.master = new ModbusTCPMaster(address, port);
		this.master.connect();
	}

	/**
	 * ref is the first register and count is how many to read.
	 */
	public Register[] readMultipleRegisters(int ref, int count) throws Exception {
		return master.readMultipleRegisters(ref, count);
	}

	public void writeMultipleRegisters(int ref, Register[] registers) throws Exception {
		master.writeMultipleRegisters(ref, registers);
	}

	public void close() {
		master.disconnect();
	}

	public void setNotifyProcess(AbstractProcessor process) {
		this.notifyProcesser = process;
	}

	public String getDeviceName() {
		return address;
	}
}
