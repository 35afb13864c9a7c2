/*
 * Declares control actions for a device: battery tests, remote on and off, and timed shutdown with
 * optional restore. It also covers cancelling a shutdown or a test, and setting battery and
 * charging values. Each call returns a boolean result.
 */
package cn.com.selberel.solar.control;

import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ModelPlanBean;
import cn.com.selberel.solar.protocol.IProtocol;

public interface IP16ControlModule {
    public boolean tenSencondsBatteryTestCtrl();
    public boolean testSpecifiedTime(int time);
    public boolean remoteTurnOn();
    public boolean remoteTurnOff();
    public boolean testUntilBatteryLow();
    public boolean shutdown(int time);
    /**
     * Takes two separate times, one for the shutdown and one for the restore, whereas shutdown
     * takes only the first.
     */
    public boolean shutdownRestore(int shutdownTime, int restoreTime);
    public boolean cancelShutdown();
    public boolean cancelTest();
    public boolean setBatteryPieceNumber(int value);
    public boolean setBatteryGroupNumber(int value);
    public boolean setChargingcurrent(int value);
    public boolean setBatteryVoltageAdjust(int value);
    public boolean setBatteryVoltageSampling(int value);
    public boolean setOutputRatingVoltage(int value);
    public boolean setMaxChargingCurrent(double value);
    public boolean setMaxChargingVoltage(double value);
    public boolean setFloatingVoltage(double value);
    public boolean setChargingTimeH(String value);
    public boolean setChargingTimeL(String value);
    public boolean setMaxPowerFeedingGrid(double value);
    public boolean setCutoffVoltage(double defaultVolt, double liVolt);
    public boolean setRecoverVoltage(double batteryRecoverVoltage, double batteryLowBackVoltage);
    public boolean setLiBatterySetting(double liChargingVoltage, double liChargingCurrent, double liBatteryUnderVoltage);
    /**
     * Unlike the other methods, it is given the protocol handler along with the plan and
     * configuration beans.
     */
    public boolean setModelChange(ModelPlanBean modelPlan, ConfigData configData, IProtocol handler);
    public boolean setBDRWF(String value);
}
