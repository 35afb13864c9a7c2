/*
 * Base for Modbus processors: it narrows the parent's handler to a ModbusHandler and supplies
 * static helpers that join two 16-bit register values into one long, optionally signed by a third
 * register.
 */
package cn.com.selberel.solar.modbusprocessor;

import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;

import net.wimpi.modbus.procimg.Register;

public abstract class AbstractModbusProcessor extends AbstractProcessor {
	public AbstractModbusProcessor(ModbusHandler handler, IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	public ModbusHandler getHandler() {
		return (ModbusHandler) super.getHandler();
	}

	/**
	 * Example: h=1, l=2 gives (1 << 16) + 2 = 65538, and any sign register value above zero turns
	 * that into -65538.
	 */
	public static long convert3Regiters(Register sign, Register h, Register l) {
		int sym = 1;
		if (sign.getValue() > 0) {
			sym = -1;
		}
		long val = h.getValue();
		val = val << 16;
		val += l.getValue();

		return sym * val;
	}
	
	/**
	 * Same join as convert3Regiters but with no sign register, so the result is never negative for
	 * non-negative register values.
	 */
	public static long convert2Regiters(Register h, Register l) {
		int sym=1;
		long val = h.getValue();
		val = val << 16;
		val += l.getValue();

		return sym * val;
	}
}
