/*
 * Maps the P16 control operations onto the Modbus command path inherited from
 * P15ModbusControlModule. Each supported operation passes a fixed command number and an argument
 * to excuteCommand. A call reports true unless excuteCommand throws, in which case the exception
 * is swallowed and false is returned, and no reply content is examined here. Operations with no
 * command mapping return false without calling anything.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ModelPlanBean;
import cn.com.selberel.solar.protocol.IProtocol;

public class P16ModbusControlModule extends P15ModbusControlModule implements
		IP16ControlModule {

	public P16ModbusControlModule(Object handler, ConfigData config,
			Capability capability) {
		super(handler, config, capability);
	}


	@Override
	public boolean cancelShutdown() {
		// The result starts true and only an exception from excuteCommand changes it, so any call
		// that returns normally counts as success.
		boolean result = true;
		try {
			// Number 51 is shared by cancelShutdown, cancelTest, remoteTurnOff, remoteTurnOn,
			// tenSencondsBatteryTestCtrl and testUntilBatteryLow. Only the second argument tells
			// them apart: 0x0004 here, then 0x0002, 0x0010, 0x0008, 0x0000 and 0x0020. Keep these
			// values distinct when adding another operation on 51.
			excuteCommand(51, 0x0004);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean cancelTest() {
		boolean result = true;
		try {
			excuteCommand(51, 0x0002);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean remoteTurnOff() {
		boolean result = true;
		try {
			excuteCommand(51, 0x0010);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean remoteTurnOn() {
		boolean result = true;
		try {
			excuteCommand(51, 0x0008);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean shutdown(int minutes) {
		boolean result = true;
		try {
			// minutes is passed through unchecked, so zero or negative values reach excuteCommand
			// as they are.
			excuteCommand(939, minutes);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean tenSencondsBatteryTestCtrl() {
		boolean result = true;
		try {
			excuteCommand(51, 0x0000);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean testUntilBatteryLow() {

		boolean result = true;
		try {
			excuteCommand(51, 0x0020);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setChargingcurrent(int number) {
		boolean result = true;
		try {
			// The current goes to command 2868 exactly as given, with no range check or scaling
			// beforehand.
			excuteCommand(2868, number);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setBatteryGroupNumber(int number) {
		boolean result = true;
		try {
			excuteCommand(190, number);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setBatteryPieceNumber(int number) {
		boolean result = true;
		try {
			excuteCommand(189, number);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setBatteryVoltageAdjust(int value) {
		// Returns false without sending anything, as does every setter below that has no
		// excuteCommand call.
		return false;
	}

	@Override
	public boolean setBatteryVoltageSampling(int value) {
		return false;
	}

	@Override
	public boolean testSpecifiedTime(int time) {
		boolean result = true;
		try {
			excuteCommand(940, time);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean shutdownRestore(int shutdowntime, int restoretime) {

		boolean result = true;
		try {
			// The two writes are sent in order with no rollback. If 941 throws, 942 is never sent.
			// If 942 throws, the shutdown time has already been written, yet the method still
			// returns false.
			excuteCommand(941, shutdowntime);
			excuteCommand(942, restoretime);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setMaxChargingCurrent(double value) {
		return false;
	}

	@Override
	public boolean setMaxChargingVoltage(double value) {
		return false;
	}

	@Override
	public boolean setOutputRatingVoltage(int value) {
		return false;
	}

	@Override
	public boolean setChargingTimeH(String value) {
		return false;
	}

	@Override
	public boolean setChargingTimeL(String value) {
		return false;
	}

	@Override
	public boolean setFloatingVoltage(double value) {
		return false;
	}

	@Override
	public boolean setMaxPowerFeedingGrid(double value) {
		return false;
	}

	@Override
	public boolean setModelChange(ModelPlanBean bean, ConfigData configData,
			IProtocol protocol) {
		return false;
	}

	@Override
	public boolean setCutoffVoltage(double volGridloss, double volGridon) {
		return false;
	}

	@Override
	public boolean setLiBatterySetting(double mincurrent,
			double recovervoltage, double time) {
		return false;
	}

	@Override
	public boolean setRecoverVoltage(double volGridloss, double volGridon) {
		return false;
	}

	@Override
	public boolean setBDRWF(String isFull) {
		boolean result = true;
		try {
			// Unlike the other methods, this one uses the String overload of excuteCommand,
			// passing the name BDRWF and isFull unchanged.
			excuteCommand("BDRWF", isFull);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
