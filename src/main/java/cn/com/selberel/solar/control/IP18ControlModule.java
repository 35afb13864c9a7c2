/*
 * Declares settings for a further control interface: charge and discharge voltages and currents,
 * output frequency and voltage, and several options chosen by integer codes (setPCP, setPOP,
 * setPBT and others). Two time windows are given as start and stop strings. Each method returns a
 * boolean result.
 */
package cn.com.selberel.solar.control;

public interface IP18ControlModule {


    public boolean setPF();


    public boolean setCurrentTime(String time);

    public boolean setCapability(String x, boolean isEnable);

    public boolean setMCHGV(double MaxChargeVoltage, double MaxCellVoltage);

    public boolean setPSDV(double voltage);

    public boolean setPCP(int type, int settings);

    public boolean setPSP(int settings);

    public boolean setPOP(int type);

    public boolean setPGR(int settings);

    public boolean setPBT(int type);

    public boolean setPOPM(int opm1, int opm2);

    public boolean setF(double frequency);

    public boolean setV(double voltage);

    public boolean setBUCD(double maxdischargeV, double enddischargeV);

    public boolean setMCHGC(int type, double slot1Current);

    public boolean setMUCHGC(int slot1, double utilityAcChargingCurrent);

    /**
     * start and stop are plain strings, so the time format is left to the implementation.
     */
    public boolean setACCT(String start, String stop);

    public boolean setACLT(String start, String stop);

    public boolean setRS(String capevoltage);

}
