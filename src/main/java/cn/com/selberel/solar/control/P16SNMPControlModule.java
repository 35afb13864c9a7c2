/*
 * Fulfils IP16ControlModule on top of the SNMP module inherited from P15SNMPControlModule, but
 * every P16 operation here is a constant false. No command is built, the handler is never touched
 * and the arguments are ignored. A caller therefore cannot tell from the return value whether an
 * operation failed on the device or was never attempted. Only the constructor does work, handing
 * handler, config and capability to the superclass.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ModelPlanBean;
import cn.com.selberel.solar.protocol.IProtocol;

public class P16SNMPControlModule extends P15SNMPControlModule implements
		IP16ControlModule {

	public P16SNMPControlModule(Object handler, ConfigData config,
			Capability capability) {
		// All state comes from the superclass; this class adds no fields of its own.
		super(handler, config, capability);
	}

	@Override
	public boolean cancelShutdown() {
		return false;
	}

	@Override
	public boolean cancelTest() {
		return false;
	}

	@Override
	public boolean remoteTurnOff() {
		return false;
	}

	@Override
	public boolean remoteTurnOn() {
		return false;
	}

	@Override
	public boolean shutdown(int minutes) {
		return false;
	}

	@Override
	public boolean tenSencondsBatteryTestCtrl() {
		return false;
	}

	@Override
	public boolean testUntilBatteryLow() {
		return false;
	}

	@Override
	public boolean setBatteryGroupNumber(int number) {
		return false;
	}

	@Override
	public boolean setBatteryPieceNumber(int number) {
		return false;
	}

	@Override
	public boolean setChargingcurrent(int number) {
		return false;
	}

	@Override
	public boolean setBatteryVoltageAdjust(int value) {
		return false;
	}

	@Override
	public boolean setBatteryVoltageSampling(int value) {
		return false;
	}

	@Override
	public boolean testSpecifiedTime(int time) {
		return false;
	}

	@Override
	public boolean shutdownRestore(int shutdowntime, int restoretime) {
		// Neither time is sent, so unlike the Modbus variant no partial write can occur.
		return false;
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
		// None of the arguments, including protocol and configData, are read or changed.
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
		return false;
	}

}
