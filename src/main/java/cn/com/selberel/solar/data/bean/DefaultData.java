/*
 * A mutable settings holder: the constructor seeds the grid-input limits, output power, LCD sleep
 * time, wait time, PV and MPP bounds with fixed numbers, then zeroes the numbered grid limits and
 * battery values and blanks the schedule strings. Every field is afterwards read and replaced
 * through its own getter and setter, with no checks, conversions or derived values. Fields the
 * constructor leaves alone keep their declaration value: 0 for the numbers, "---" for the type,
 * model and priority labels, and null for the capability strings and acInputVoltageRange. Nothing
 * is shared between instances or synchronized, and no call order is needed beyond construction.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Each getter returns the field exactly as stored and each setter overwrites it, so a read gives
 * the last written value or the default. No setter rounds, clamps or rejects input, and paired
 * limits such as low and high are never compared with each other.
 */
public class DefaultData {

    // 交流输入最低频率
    private double lowGridF;
    // 交流输入最高频率
    private double highGridF;

    // 交流输入最低电压
    private double lowGridV;
    // 交流输入最高电压
    private double highGridV;
    /**
     * Integer power ceiling seeded to 3000. As an int it cannot hold a fractional value, so a
     * decimal figure must be rounded or cut by the caller before setMaxoutputPower.
     */
    private int maxoutputPower;
    /**
     * Not assigned in the constructor, so a new instance reports 0 until setBatteryNumber runs.
     */
    private int batteryNumber;
    /**
     * Integer voltage ceiling seeded to 253, inside the 184 to 264 window held by lowGridV and
     * highGridV. The class keeps no tie between them, so moving the window does not move this
     * value.
     */
    private int gridAvgHighV;
    /**
     * PV input bounds seeded to 150 and 450. Both are int, unlike the double grid limits, so a
     * reading such as 150.5 cannot be stored without losing the fraction.
     */
    private int pvInputLowV;
    private int pvInputHighV;
    // LCD休眠时间
    private String lcdSleepTime = "";
    /**
     * MPP bounds seeded to 450 and 120. The low end sits below pvInputLowV while the high end
     * equals pvInputHighV, and nothing keeps the two ranges consistent after either is changed.
     */
    private int mppHighV;
    private int mppLowV;
    private int gridwaittime;
    // 1：输入最高电压
    private double gridInputVoltageH;
    // 2：输入最低电压
    private double gridInputVoltageL;
    // 3：输入最高频率
    private double gridInputFrequencyH;
    // 4：输入最低频率
    private double gridInputFrequencyL;

    /**
     * floatingVoltage and batteryFloatVoltage are separate fields with separate accessors, as are
     * maxChargingCurrent and maxACChargingCurrent. Writing one never updates the other, so a
     * caller that fills one set must read back that same set.
     */
    private double floatingVoltage;
    private double cutoffVoltage;//cutoff Voltage
    private double maxChargingVoltage;
    // 最大充电电流
    private double maxChargingCurrent;
    // ---------电池---------------------
    // 电池最大电流
    private double batteryMaxinumCurrent;
    // 恒压电压
    private double batteryConstantVoltage;
    //  浮充电压
    private double batteryFloatVoltage;
    //  欠压告警电压
    private double batteryUnderVoltage;
    //  欠压恢复电压
    private double batteryUnderBackVoltage;
    //  低压告警电压
    private double batteryWeakVoltage;
    //  低压恢复电压
    private double batteryWeakBackVoltage;
    //  电池充电电流
    private double batteryCurrentLevel;
    //  电池恢复电压
    private double batteryRecoverVoltage;
    /**
     * Stored as text and seeded to "0", whereas feedPowerWaitTime and the four schedule times
     * start empty. A caller that parses these as numbers gets 0 from this one on a fresh instance
     * but must check the empty ones before parsing.
     */
    private String batteryChargerTime;
    //  馈电设置
    private String feedPowerWaitTime;
    //  支持负载时间
    private String supportLoadsStartTime;
    /**
     * End of the load-support window. Start and end are independent strings with no format or
     * order check, so an end earlier than the start is stored unchanged.
     */
    private String supportLoadsEndTime;
    // 电池和交流充电时间
    private String acChargerStartTime;
    /**
     * Pairs with acChargerStartTime the same way: both start as empty strings and neither setter
     * looks at the other.
     */
    private String acChargerEndTime;
    // 电池类型
    private String batteryType = "---";
    // 输出源优先级
    private String outputSourcePriority = "---";
    // 充电源优先级
    private String chargerSourcePriority = "---";
    // 太阳能充电源优先级
    private String solarPowerPriority = "---";
    // 机器型号
    private String machineType = "---";

    // 型号
    private String outputModel = "---";

    // 能力A
    private String capableA;
    // 能力B
    private String capableB;
    // 能力C
    private String capableC;
    // 能力D
    private String capableD;
    // 能力E
    private String capableE;
    // 能力F
    private String capableF;
    // 能力G
    private String capableG;
    // 能力H
    private String capableH;
    // 能力J
    private String capableJ;

    /**
     * acOutputVoltage through maxACChargingCurrent are not touched by the constructor. The doubles
     * start at 0.0, and acInputVoltageRange starts as null rather than empty, so callers must
     * check it before calling String methods on it.
     */
    private double acOutputVoltage;
    private double acOutputFrequency;
    private String acInputVoltageRange;
    private double batteryBulkVoltage;
    private double batteryRechargeVoltage;
    private double batteryRedischargeVoltage;
    private double maxACChargingCurrent;

    public int getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(int batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    /**
     * Runs only the assignments below, so any field not named here keeps its declaration
     * initializer. The one overlap is lcdSleepTime, whose empty-string initializer runs first and
     * is then replaced.
     */
    public DefaultData() {
        //交流输入
        lowGridF = 47.5;
        // Frequency window 47.5 to 50.2 and voltage window 184 to 264. The voltage literals are
        // int and widen to double, so getLowGridV returns 184.0.
        highGridF = 50.2;
        lowGridV = 184;
        highGridV = 264;
        maxoutputPower = 3000;
        // Replaces the "" from the declaration, so a new instance reports "60". As a String field,
        // the setter also accepts text that is not a number.
        lcdSleepTime = "60";
        gridwaittime = 30;
        pvInputLowV = 150;
        pvInputHighV = 450;
        mppLowV = 120;
        mppHighV = 450;
        gridAvgHighV = 253;


        // Grid limits 1 to 4 start at 0 and are fields apart from lowGridF, highGridF, lowGridV
        // and highGridV, which start at 47.5, 50.2, 184 and 264. Setting either group leaves the
        // other unchanged.
        gridInputVoltageH = 0;
        gridInputVoltageL = 0;
        gridInputFrequencyH = 0;
        gridInputFrequencyL = 0;
        // 电池相关
        maxChargingVoltage = 0;
        // From maxChargingVoltage down to batteryRecoverVoltage every battery double is set to 0,
        // the value Java gives a double field by default, so a fresh instance reports 0.0 for each
        // of them.
        floatingVoltage = 0;
        cutoffVoltage = 0;
        maxChargingCurrent = 0;
        batteryMaxinumCurrent = 0;
        batteryConstantVoltage = 0;
        batteryFloatVoltage = 0;
        batteryUnderVoltage = 0;
        batteryUnderBackVoltage = 0;
        batteryWeakVoltage = 0;
        batteryWeakBackVoltage = 0;
        batteryCurrentLevel = 0;
        batteryRecoverVoltage = 0;
        batteryChargerTime = "0";
        // The feed wait time and the four schedule strings start as "" rather than null, so their
        // getters return "" on a fresh instance. A setter can still store null.
        feedPowerWaitTime = "";
        supportLoadsStartTime = "";
        supportLoadsEndTime = "";
        acChargerStartTime = "";
        acChargerEndTime = "";
    }

    public double getLowGridF() {
        return lowGridF;
    }

    /**
     * Stores the value even when it is above highGridF, for example 51 against the default 50.2. A
     * caller needing a valid window must compare the two itself.
     */
    public void setLowGridF(double lowGridF) {
        this.lowGridF = lowGridF;
    }

    public double getHighGridF() {
        return highGridF;
    }

    public void setHighGridF(double highGridF) {
        this.highGridF = highGridF;
    }

    public double getLowGridV() {
        return lowGridV;
    }

    public void setLowGridV(double lowGridV) {
        this.lowGridV = lowGridV;
    }

    public double getHighGridV() {
        return highGridV;
    }

    public void setHighGridV(double highGridV) {
        this.highGridV = highGridV;
    }

    public int getMaxoutputPower() {
        return maxoutputPower;
    }

    public void setMaxoutputPower(int maxoutputPower) {
        this.maxoutputPower = maxoutputPower;
    }

    public int getGridAvgHighV() {
        return gridAvgHighV;
    }

    public void setGridAvgHighV(int gridAvgHighV) {
        this.gridAvgHighV = gridAvgHighV;
    }

    public int getPvInputLowV() {
        return pvInputLowV;
    }

    public void setPvInputLowV(int pvInputLowV) {
        this.pvInputLowV = pvInputLowV;
    }

    public int getPvInputHighV() {
        return pvInputHighV;
    }

    public void setPvInputHighV(int pvInputHighV) {
        this.pvInputHighV = pvInputHighV;
    }

    public String getLcdSleepTime() {
        return lcdSleepTime;
    }

    public void setLcdSleepTime(String lcdSleepTime) {
        this.lcdSleepTime = lcdSleepTime;
    }

    public int getMppHighV() {
        return mppHighV;
    }

    public void setMppHighV(int mppHighV) {
        this.mppHighV = mppHighV;
    }

    public int getMppLowV() {
        return mppLowV;
    }

    public void setMppLowV(int mppLowV) {
        this.mppLowV = mppLowV;
    }

    public int getGridwaittime() {
        return gridwaittime;
    }

    public void setGridwaittime(int gridwaittime) {
        this.gridwaittime = gridwaittime;
    }

    public double getGridInputVoltageH() {
        return gridInputVoltageH;
    }

    public void setGridInputVoltageH(double gridInputVoltageH) {
        this.gridInputVoltageH = gridInputVoltageH;
    }

    public double getGridInputVoltageL() {
        return gridInputVoltageL;
    }

    public void setGridInputVoltageL(double gridInputVoltageL) {
        this.gridInputVoltageL = gridInputVoltageL;
    }

    public double getGridInputFrequencyH() {
        return gridInputFrequencyH;
    }

    public void setGridInputFrequencyH(double gridInputFrequencyH) {
        this.gridInputFrequencyH = gridInputFrequencyH;
    }

    public double getGridInputFrequencyL() {
        return gridInputFrequencyL;
    }

    public void setGridInputFrequencyL(double gridInputFrequencyL) {
        this.gridInputFrequencyL = gridInputFrequencyL;
    }

    public double getMaxChargingVoltage() {
        return maxChargingVoltage;
    }

    public void setMaxChargingVoltage(double maxChargingVoltage) {
        this.maxChargingVoltage = maxChargingVoltage;
    }

    public double getMaxChargingCurrent() {
        return maxChargingCurrent;
    }

    public void setMaxChargingCurrent(double maxChargingCurrent) {
        this.maxChargingCurrent = maxChargingCurrent;
    }

    public double getFloatingVoltage() {
        return floatingVoltage;
    }

    public void setFloatingVoltage(double floatingVoltage) {
        this.floatingVoltage = floatingVoltage;
    }

    public double getCutoffVoltage() {
        return cutoffVoltage;
    }

    public void setCutoffVoltage(double cutoffVoltage) {
        this.cutoffVoltage = cutoffVoltage;
    }

    public double getBatteryMaxinumCurrent() {
        return batteryMaxinumCurrent;
    }

    public void setBatteryMaxinumCurrent(double batteryMaxinumCurrent) {
        this.batteryMaxinumCurrent = batteryMaxinumCurrent;
    }

    public double getBatteryConstantVoltage() {
        return batteryConstantVoltage;
    }

    public void setBatteryConstantVoltage(double batteryConstantVoltage) {
        this.batteryConstantVoltage = batteryConstantVoltage;
    }

    public double getBatteryFloatVoltage() {
        return batteryFloatVoltage;
    }

    public void setBatteryFloatVoltage(double batteryFloatVoltage) {
        this.batteryFloatVoltage = batteryFloatVoltage;
    }

    public double getBatteryUnderVoltage() {
        return batteryUnderVoltage;
    }

    public void setBatteryUnderVoltage(double batteryUnderVoltage) {
        this.batteryUnderVoltage = batteryUnderVoltage;
    }

    public double getBatteryUnderBackVoltage() {
        return batteryUnderBackVoltage;
    }

    public void setBatteryUnderBackVoltage(double batteryUnderBackVoltage) {
        this.batteryUnderBackVoltage = batteryUnderBackVoltage;
    }

    public double getBatteryWeakVoltage() {
        return batteryWeakVoltage;
    }

    public void setBatteryWeakVoltage(double batteryWeakVoltage) {
        this.batteryWeakVoltage = batteryWeakVoltage;
    }

    public double getBatteryWeakBackVoltage() {
        return batteryWeakBackVoltage;
    }

    public void setBatteryWeakBackVoltage(double batteryWeakBackVoltage) {
        this.batteryWeakBackVoltage = batteryWeakBackVoltage;
    }

    public double getBatteryCurrentLevel() {
        return batteryCurrentLevel;
    }

    public void setBatteryCurrentLevel(double batteryCurrentLevel) {
        this.batteryCurrentLevel = batteryCurrentLevel;
    }

    public double getBatteryRecoverVoltage() {
        return batteryRecoverVoltage;
    }

    public void setBatteryRecoverVoltage(double batteryRecoverVoltage) {
        this.batteryRecoverVoltage = batteryRecoverVoltage;
    }

    public String getBatteryChargerTime() {
        return batteryChargerTime;
    }

    public void setBatteryChargerTime(String batteryChargerTime) {
        this.batteryChargerTime = batteryChargerTime;
    }

    public String getFeedPowerWaitTime() {
        return feedPowerWaitTime;
    }

    public void setFeedPowerWaitTime(String feedPowerWaitTime) {
        this.feedPowerWaitTime = feedPowerWaitTime;
    }

    public String getSupportLoadsStartTime() {
        return supportLoadsStartTime;
    }

    public void setSupportLoadsStartTime(String supportLoadsStartTime) {
        this.supportLoadsStartTime = supportLoadsStartTime;
    }

    public String getSupportLoadsEndTime() {
        return supportLoadsEndTime;
    }

    public void setSupportLoadsEndTime(String supportLoadsEndTime) {
        this.supportLoadsEndTime = supportLoadsEndTime;
    }

    public String getAcChargerStartTime() {
        return acChargerStartTime;
    }

    public void setAcChargerStartTime(String acChargerStartTime) {
        this.acChargerStartTime = acChargerStartTime;
    }

    public String getAcChargerEndTime() {
        return acChargerEndTime;
    }

    public void setAcChargerEndTime(String acChargerEndTime) {
        this.acChargerEndTime = acChargerEndTime;
    }

    /**
     * capableA to capableH and capableJ have no initializer and no constructor assignment, so each
     * getter returns null until its setter runs.
     */
    public String getCapableA() {
        return capableA;
    }

    public void setCapableA(String capableA) {
        this.capableA = capableA;
    }

    public String getCapableB() {
        return capableB;
    }

    public void setCapableB(String capableB) {
        this.capableB = capableB;
    }

    public String getCapableC() {
        return capableC;
    }

    public void setCapableC(String capableC) {
        this.capableC = capableC;
    }

    public String getCapableD() {
        return capableD;
    }

    public void setCapableD(String capableD) {
        this.capableD = capableD;
    }

    public String getCapableE() {
        return capableE;
    }

    public void setCapableE(String capableE) {
        this.capableE = capableE;
    }

    public String getCapableF() {
        return capableF;
    }

    public void setCapableF(String capableF) {
        this.capableF = capableF;
    }

    public String getCapableG() {
        return capableG;
    }

    public void setCapableG(String capableG) {
        this.capableG = capableG;
    }

    public String getCapableH() {
        return capableH;
    }

    public void setCapableH(String capableH) {
        this.capableH = capableH;
    }

    public double getAcOutputVoltage() {
        return acOutputVoltage;
    }

    public void setAcOutputVoltage(double acOutputVoltage) {
        this.acOutputVoltage = acOutputVoltage;
    }

    public double getAcOutputFrequency() {
        return acOutputFrequency;
    }

    public void setAcOutputFrequency(double acOutputFrequency) {
        this.acOutputFrequency = acOutputFrequency;
    }

    public String getAcInputVoltageRange() {
        return acInputVoltageRange;
    }

    public void setAcInputVoltageRange(String acInputVoltageRange) {
        this.acInputVoltageRange = acInputVoltageRange;
    }

    public double getBatteryBulkVoltage() {
        return batteryBulkVoltage;
    }

    public void setBatteryBulkVoltage(double batteryBulkVoltage) {
        this.batteryBulkVoltage = batteryBulkVoltage;
    }

    public double getBatteryRechargeVoltage() {
        return batteryRechargeVoltage;
    }

    public void setBatteryRechargeVoltage(double batteryRechargeVoltage) {
        this.batteryRechargeVoltage = batteryRechargeVoltage;
    }

    public double getBatteryRedischargeVoltage() {
        return batteryRedischargeVoltage;
    }

    public void setBatteryRedischargeVoltage(double batteryRedischargeVoltage) {
        this.batteryRedischargeVoltage = batteryRedischargeVoltage;
    }

    public double getMaxACChargingCurrent() {
        return maxACChargingCurrent;
    }

    public void setMaxACChargingCurrent(double maxACChargingCurrent) {
        this.maxACChargingCurrent = maxACChargingCurrent;
    }

    /**
     * Returns "---" until set, as do the getters for outputSourcePriority, chargerSourcePriority,
     * solarPowerPriority, machineType and outputModel below. Setting any of them to null or ""
     * replaces that text.
     */
    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public String getOutputSourcePriority() {
        return outputSourcePriority;
    }

    public void setOutputSourcePriority(String outputSourcePriority) {
        this.outputSourcePriority = outputSourcePriority;
    }

    public String getChargerSourcePriority() {
        return chargerSourcePriority;
    }

    public void setChargerSourcePriority(String chargerSourcePriority) {
        this.chargerSourcePriority = chargerSourcePriority;
    }

    public String getSolarPowerPriority() {
        return solarPowerPriority;
    }

    public void setSolarPowerPriority(String solarPowerPriority) {
        this.solarPowerPriority = solarPowerPriority;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getOutputModel() {
        return outputModel;
    }

    public void setOutputModel(String outputModel) {
        this.outputModel = outputModel;
    }

    /**
     * The capableJ pair sits after the labels yet behaves like capableA to capableH: null until
     * set, stored as given.
     */
    public String getCapableJ() {
        return capableJ;
    }

    public void setCapableJ(String capableJ) {
        this.capableJ = capableJ;
    }
}
