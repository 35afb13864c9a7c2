/*
 * Declares the setters and actions a control module offers. They range from single numeric values
 * such as setPLV or setMPPTHV, to no-argument actions such as selfTest and epoOn, to string
 * settings for the LCD, the clock, the battery numbers and the password. Every method returns a
 * boolean result.
 */
package cn.com.selberel.solar.control;

public interface IP1516ControlModule {
    public boolean setPLV(double value);
    public boolean setPHV(double value);
    public boolean setPSF(double value);
    public boolean setPGF(double value);
    public boolean setPF();
    public boolean selfTest();
    public boolean epoOn();
    public boolean epoOff();
    public boolean setPVN(double value);
    /**
     * x names the capability and isEnable chooses whether it is switched on or off. The COM/USB
     * module in this document sends a different command for each case.
     */
    public boolean setCapability(String x, boolean isEnable);
    public boolean setGOLF(double value);
    public boolean setGOHF(double value);
    public boolean setGOLV(double value);
    public boolean setGOHV(double value);
    public boolean setOPMP(double value);
    public boolean setPVIPHV(double value);
    public boolean setPVIPLV(double value);
    public boolean setLCD(String value);
    public boolean setGridWaittime(double value);
    public boolean setBatteryNumbers(String value);
    public boolean setBTNUM(double value);
    public boolean setGILTHV(double value);
    public boolean setMPPTLV(double value);
    public boolean setMPPTHV(double value);
    public boolean setCurrentTime(String time);
    public boolean setPowerFactor(double value);
    public boolean setPowerPercent(double value);
    public boolean setPowerPFPercent(double value);

    public boolean setPowerPFCurve(double value);
    public boolean setPowerFactorLine(double value);
    public boolean setFeefInReactivePower(double value);
    public boolean setPassword(String oldpwd, String newpwd);
}
