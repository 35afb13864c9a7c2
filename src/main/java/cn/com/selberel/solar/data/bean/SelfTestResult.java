/*
 * Carries one self-test outcome: model name, firmware version, date and time text, upper and lower
 * limits for battery voltage and frequency, and a result string. The limits come in two groups,
 * regular parameters and battery temperature sensing (the T-suffixed fields). Strings start as ""
 * and limits as 0, so an unset field reads as empty or zero, never null.
 */
package cn.com.selberel.solar.data.bean;

/**
 * 自检结果
 */
public class SelfTestResult {

    /**
     * The model name and firmware version read as empty strings until they are set.
     */
    private String modelName = "";

    private String fwVersion = "";

    /**
     * Date and time are kept as separate plain strings; nothing here parses or validates them.
     */
    private String dateStr = "";

    private String timeStr = "";

    /**
     * 常规参数电池电压上限
     */
    private double highVoltage = 0f;
    /**
     * 常规参数电池电压下限
     */
    private double lowVoltage = 0f;
    /**
     * 常规参数频率上限
     */
    private double highFrequency = 0f;
    /**
     * 常规参数频率下限
     */
    private double lowFrequency = 0f;

    /**
     * 电池温感电压上限
     */
    private double highVoltageT = 0f;
    /**
     * 电池温感电压下限
     */
    private double lowVoltageT = 0f;
    /**
     * 电池温感频率上限
     */
    private double highFrequencyT = 0f;
    /**
     * 电池温感频率下限
     */
    private double lowFrequencyT = 0f;

    /**
     * Free-form outcome text, empty until setResult is called.
     */
    private String result = "";

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public double getHighVoltage() {
        return highVoltage;
    }

    /**
     * Setters store values as given; nothing keeps a low limit below its high limit or within any
     * range.
     */
    public void setHighVoltage(double highVoltage) {
        this.highVoltage = highVoltage;
    }

    public double getLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(double lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public double getHighFrequency() {
        return highFrequency;
    }

    public void setHighFrequency(double highFrequency) {
        this.highFrequency = highFrequency;
    }

    public double getLowFrequency() {
        return lowFrequency;
    }

    public void setLowFrequency(double lowFrequency) {
        this.lowFrequency = lowFrequency;
    }

    public double getHighVoltageT() {
        return highVoltageT;
    }

    /**
     * The T-suffixed setters work the same way on the temperature-sensing group, independent of
     * the regular limits.
     */
    public void setHighVoltageT(double highVoltageT) {
        this.highVoltageT = highVoltageT;
    }

    public double getLowVoltageT() {
        return lowVoltageT;
    }

    public void setLowVoltageT(double lowVoltageT) {
        this.lowVoltageT = lowVoltageT;
    }

    public double getHighFrequencyT() {
        return highFrequencyT;
    }

    public void setHighFrequencyT(double highFrequencyT) {
        this.highFrequencyT = highFrequencyT;
    }

    public double getLowFrequencyT() {
        return lowFrequencyT;
    }

    public void setLowFrequencyT(double lowFrequencyT) {
        this.lowFrequencyT = lowFrequencyT;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
