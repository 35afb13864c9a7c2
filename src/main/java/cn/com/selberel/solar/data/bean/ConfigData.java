/*
 * Holds one device's settings as a mutable bean. Each setting is a plain field with a getter and a
 * setter, most numeric settings are paired with min and max fields that bound them, and defaults
 * come from field initializers. Four settings can also be stored per serial number in a map of
 * ParanellSubConfig entries: max charging current, max AC charging current, charger source
 * priority and output mode. Their getters choose a value through the key set by setCurrentKey, and
 * they read this object's own field only when that key is "SELF". The key starts empty, so unless
 * an entry was stored under the empty string, those getters return fallbacks (0, "Solar first",
 * "Single") until setCurrentKey is called. No setter checks a value against its min and max.
 */
package cn.com.selberel.solar.data.bean;

import java.util.HashMap;

/**
 * Nothing here is synchronized, and suboutputModeMap is a plain HashMap, so reads and writes from
 * several threads on one instance need outside locking.
 */
public class ConfigData {
    
    //充电设置
    private double gridInputHighV;
    /**
     * Together with gridInputHighV above, this starts the first of many value/min/max triples. The
     * class stores all three independently and never compares them, so a value outside its range,
     * or a min above its max, is kept as given.
     */
    private double minGridInputHighV;
    private double maxGridInputHighV;
    private double gridInputLowV;
    private double minGridInputLowV;
    private double maxGridInputLowV;
    private double gridInputHighF;
    private double minGridInputHighF;
    private double maxGridInputHighF;
    private double gridInputLowF;
    private double minGridInputLowF;
    private double maxGridInputLowF;
    /**
     * The doubled prefix in minMaxChargingVoltage and maxMaxChargingVoltage names the bounds of a
     * setting whose own name already starts with max.
     */
    private double maxChargingVoltage;
    private double minMaxChargingVoltage;
    private double maxMaxChargingVoltage;
    /**
     * This own value is returned by getMaxChargingCurrent only while outputKey is "SELF". Under a
     * serial key, that serial's entry in suboutputModeMap is read instead. The min and max fields
     * that follow are not keyed, so every key shares them.
     */
    private double maxChargingCurrent;
    private double minMaxChargingCurrent;
    private double maxMaxChargingCurrent;
    /**
     * Keyed the same way as maxChargingCurrent: getMaxAcChargingCurrent returns this field only
     * for "SELF", while its min and max bounds are shared by all keys.
     */
    private double maxAcChargingCurrent;
    private double minMaxAcChargingCurrent;
    private double maxMaxAcChargingCurrent;
    
    //输出设置
    private double gridoutputlowF;
    /**
     * The output-side frequency and voltage limits form their own triples, independent of the grid
     * input triples above. Each reads 0.0 until its setter runs.
     */
    private double minGridoutputlowF;
    private double maxGridoutputlowF;
    private double gridoutputhighF;
    private double minGridoutputhighF;
    private double maxGridoutputhighF;
    private double gridoutputlowV;
    private double minGridoutputlowV;
    private double maxGridoutputlowV;
    private double gridoutputhighV;
    private double minGridoutputhighV;
    private double maxGridoutputhighV;
    /**
     * The output power triple is held as ints, unlike the double limits around it, so its setters
     * only take whole numbers.
     */
    private int maxoutputPower;
    private int minMaxoutputPower;
    private int maxMaxoutputPower;

    // lcd
    private String lcdSleepTime = "";
    //充电时间
    private String chargingTimeH = "";
    /**
     * Both charging time strings start empty rather than null, so getChargingTimeH and
     * getChargingTimeL return "" before any set. The text is stored without parsing or format
     * checks.
     */
    private String chargingTimeL = "";
    //AVG
    private int gridAvgHighV;
    /**
     * For the high-voltage triple these int fields are declared as value, max, min, while the low
     * triple is value, min, max. Their accessors are unaffected by the order.
     */
    private int maxGridAvgHighV;
    private int minGridAvgHighV;
    private int gridAvgLowV;
    private int minGridAvgLowV;
    private int maxGridAvgLowV;
    //pv低压
    private int pvInputLowV;
    /**
     * The pvInput triples are ints and default to 0. As with the other triples, the setters store
     * values without comparing them to their bounds.
     */
    private int maxPvInputLowV;
    private int minPvInputLowV;
    private int  pvInputHighV;
    private int minPvInputHighV;
    private int maxPvInputHighV;
    //MPPT
    private int  mpptHighV;
    /**
     * The mppt high and low triples are separate ints. Nothing ties mpptLowV to stay below
     * mpptHighV.
     */
    private int minMpptHighV;
    private int maxMpptHighV;
    private int  mpptLowV;
    private int minMpptLowV;
    private int maxMpptLowV;
    //等待
    private int gridwaittime;
    /**
     * The grid wait time and its bounds are ints that read 0 until set.
     */
    private int minGridWaittime;
    private int maxGridWaittime;
    //pv路数
    private int pvnNumber;
    //锂电baterry
    private boolean liFeBattery;
    /**
     * powerFactor and the powerPercent, powerPFcurve and powerPFPercent triples after it are all
     * ints, unlike feedinPowerFactor and minmumPFValue further down, which are doubles.
     */
    private int powerFactor;
    private int minPowerFactor;
    private int maxPowerFactor;
    private int powerPercent;
    private int minPowerPercent;
    private int maxPowerPercent;
    private int powerPFcurve;
    private int minPowerPFcurve;
    private int maxPowerPFcurve;
    private int powerPFPercent;
    private int minPowerPFPercent;
    private int maxPowerPFPercent;
    
    //电池参数设置
    private double floatingVoltage;
    /**
     * The battery parameter triples (floating, cutoff, recover, each also in a GridLoss variant)
     * are doubles that default to 0.0 and are set one field at a time.
     */
    private double minFloatingVoltage;
    private double maxFloatingVoltage;
    private double cutoffVoltage;
    private double minCutoffVoltage;
    private double maxCutoffVoltage;
    private double cutoffVoltageGridLoss;
    private double minCutoffVoltageGridLoss;
    private double maxCutoffVoltageGridLoss;
    private double recoverVoltage;
    private double minRecoverVoltage;
    private double maxRecoverVoltage;
    private double recoverVoltageGridLoss;
    private double minRecoverVoltageGridLoss;
    /**
     * Spelled Gird, this is the one backing field for both getMaxRecoverVoltageGirdLoss and
     * getMaxRecoverVoltageGridLoss, and for both matching setters. Either pair reads and writes
     * the same value.
     */
    private double maxRecoverVoltageGirdLoss;
    
    //电池充电设置
    private int powerfeedGrid;
    /**
     * The powerfeedGrid value and its bounds are ints. The bound names use FeedGrid with a capital
     * F, and their accessors follow that spelling.
     */
    private int minPowerFeedGrid;
    private int maxPowerFeedGrid;
    //交流输出时间
    private String acoutputStarttime;
    /**
     * The AC output time strings have no initializer, so their getters return null until set,
     * unlike chargingTimeH and chargingTimeL, which start as "".
     */
    private String acoutputEndtime;
    
    /**
     * Has no min or max companions. It reads 0.0 until setAcChargingLimit runs.
     */
    private double acChargingLimit;
    //交流充电时间1
    private String acChargeStarttime;
    //交流充电时间1
    private String acChargeEndtime;
    //交流充电时间2
    private String acChargeStarttime2;
    //交流充电时间2
    private String acChargeEndtime2;
    // float charging current
    private double liFloatChargingCurrent;
    /**
     * The float charging current triple uses the lower-case limin and limax prefixes, and the
     * accessor names keep that spelling, for example getLiminFloatChargingCurrent.
     */
    private double liminFloatChargingCurrent;
    private double limaxFloatChargingCurrent;
    
    // remainingtime
    private double liRemainingtime;
    /**
     * The remaining time is held as a double with its own bounds. Units are not stated here, and
     * values pass through unchanged.
     */
    private double liminRemainingtime;
    private double limaxRemainingtime;
    // RecoverVoltage
    private double liRecoverVoltage;
    /**
     * The max bound is spelled limaxrecoverVoltage with a lower-case r, and its accessors are
     * getLimaxrecoverVoltage and setLimaxrecoverVoltage to match.
     */
    private double liminRecoverVoltage;
    private double limaxrecoverVoltage;
    
    // model_id
    private String modelID = "";
    // plan
    private String planID = "";
    /**
     * The check_ values are int flags that default to 0. Nothing here limits them to 0 or 1, so
     * any int set is returned as is.
     */
    private int check_charge;
    private int check_accharge;
    private int check_pvfeedgrid;
    private int check_batdispvon;
    private int check_batdispvloss;
    private int check_batfeedpvon;
    private int check_batfeedpvloss;
    private int check_smarkMeterCharging;
    private int check_gridChargingLowestBatVol;
    private int check_reactivePowerAutoControl;
    
    // get setting parm
    private int acctParams=2;                       //default
    /**
     * Like acctParams above (which starts at 2 instead of 0), the fields marked by set only hold
     * what callers store; this class never fills them itself.
     */
    private double constantChargeVoltage;           //by set
    /**
     * Starts at 0. The getter and setter pass the int through, so the meaning of any other value
     * rests with callers.
     */
    private int batChargeFull=0;                    //默认设置为充满关
    private double gridChargingLowestBatVol;        //by set
    private int gridPowerDeviation;                 //by set
    private int maxGridPowerDeviation;              //by set
    private int minGridPowerDeviation;              //by set
    /**
     * Initialized to 0 explicitly, which matches the default a double field would get anyway. Its
     * min and max below start at 0.0.
     */
    private double batTptCompensate = 0;            //by set
    private double minBatTptCompensate;             //by set
    private double maxBatTptCompensate;             //by set
    /**
     * The only boolean here that starts true. It changes only through setBatTptCompensateFirstQry;
     * no other method touches it, so whoever reads batTptCompensate must clear it.
     */
    private boolean isBatTptCompensateFirstQry = true;//by set
    /**
     * The hybrid-mode discharge current triple is set to 0 explicitly, the same as the int
     * default.
     */
    private int batDischargeMaxCurrentInHybridMode = 0;//by set
    private int minBatDischargeMaxCurrentInHybridMode = 0;//by set
    private int maxBatDischargeMaxCurrentInHybridMode = 0;//by set
    private double feedinPowerFactor;                //by set
    private double minFeedinPowerFactor;             //by set
    private double maxFeedinPowerFactor;             //by set
    /**
     * The R, S and T calibration triples are independent, so setting one leaves the other two
     * unchanged. Each is declared in value, max, min order.
     */
    private int feedingGridCalibrationPowerR;           //by set
    private int maxFeedingGridCalibrationPowerR;        //by set
    private int minFeedingGridCalibrationPowerR;        //by set
    private int feedingGridCalibrationPowerS;           //by set
    private int maxFeedingGridCalibrationPowerS;        //by set
    private int minFeedingGridCalibrationPowerS;        //by set
    private int feedingGridCalibrationPowerT;           //by set
    private int maxFeedingGridCalibrationPowerT;        //by set
    private int minFeedingGridCalibrationPowerT;        //by set
    /**
     * Boolean fields named isX get accessors isX() and setX(boolean), for example isEnabledATPF()
     * and setEnabledATPF(boolean). This one, isEnabledAAPF, isEnabledEPS and isAllowSTPhaseLoss
     * all default to false.
     */
    private boolean isEnabledATPF;                      //by set
    private boolean isEnabledAAPF;                      //by set
    /**
     * The start power percentage triple is ints, and each setter stores its number unchanged.
     */
    private int startPowerPercentage;                   //by set
    private int minStartPowerPercentage;                //by set
    private int maxStartPowerPercentage;                //by set
    /**
     * minmumPFValue is a double setting with its own min and max, so the accessors read
     * getMinMinmumPFValue and getMaxMinmumPFValue.
     */
    private double minmumPFValue;                        //by set
    private double minMinmumPFValue;                     //by set
    private double maxMinmumPFValue;                     //by set
    private boolean isEnabledEPS;                        //by set
    /**
     * The battery cut-off and reconnect triples for the main output are doubles. Nothing keeps the
     * reconnect value above the cut-off value.
     */
    private double batCutOffMainOutputVol;                //by set
    private double minBatCutOffMainOutputVol;             //by set
    private double maxBatCutOffMainOutputVol;             //by set
    private double batReConnectedMainOutputVol;           //by set
    private double minBatReConnectedMainOutputVol;        //by set
    private double maxBatReConnectedMainOutputVol;        //by set
    private boolean isAllowSTPhaseLoss;                  //by set
    
    // 添加参数
    private double batteryRatingVoltage;
    // get model setting
    public static final String OUTPUT_PARENT = "SELF";
    /**
     * Maps a serial number to that unit's own settings; OUTPUT_PARENT above holds "SELF", the key
     * that keyed getters treat as this object itself. Entries are created lazily by the four
     * serial-taking setters, and this class never removes them. A HashMap accepts a null key, so a
     * null serial becomes an entry of its own.
     */
    private HashMap<String, ParanellSubConfig> suboutputModeMap = new HashMap<String, ParanellSubConfig>();
    /**
     * Chooses what the keyed getters return: "SELF" selects the own fields, and any key present in
     * suboutputModeMap selects that entry. The key starts as "", so until setCurrentKey runs, the
     * keyed getters fall back unless an entry was stored under "".
     */
    private String          outputKey                   = "";
   

    /**
     * Unlike the four keyed settings, the battery number and its min and max are not looked up per
     * serial. They are plain ints that start at 0.
     */
    private int batteryNumber = 0; // 电池标号 by set
    private int minBatteryNumber = 0; // min battery number
    private int maxBatteryNumber = 0; // max battery number
    /**
     * The recharge and redischarge voltages have no min or max fields, while the under, bulk and
     * float voltages below each carry a triple.
     */
    private double batteryRechargeVoltage;             //by set
    private double batteryRedischargeVoltage;          //by set
    private double batteryUnderVoltage;                //by set
    private double minBatteryUnderVoltage;             //by set
    private double maxBatteryUnderVoltage;             //by set
    private double batteryBulkVoltage;                 //by set
    private double minBatteryBulkVoltage;              //by set
    private double maxBatteryBulkVoltage;              //by set
    private double batteryFloatVoltage;                //by set
    private double minBatteryFloatVoltage;             //by set
    private double maxBatteryFloatVoltage;             //by set
    /**
     * The rating frequency and voltage are stored as given and are not linked to nominalFreq or
     * nominalVoltage.
     */
    private double acOutputRatingFrequency;            //by set
    private double acOutputRatingVoltage;              //by set
    
    /**
     * The value and its two bounds below are doubles that read 0.0 until set. Names keep the feef
     * spelling throughout.
     */
    private double feefInReactivePower; //FeedRIDignalReactivePower Check 
    /**
     * The capitalized field names mean their setters assign directly, without this., because the
     * parameter names differ in case.
     */
    private double MinfeefInReactivePower;//feedRidignalMin
    private double MaxfeefInReactivePower;//feedRidignalMax
    
    
    
    
 
    /**
     * Returns 0 until setMinBatteryNumber runs, since the field is initialized to 0.
     */
    public int getMinBatteryNumber() {
        return minBatteryNumber;
    }

    public void setMinBatteryNumber(int minBatteryNumber) {
        this.minBatteryNumber = minBatteryNumber;
    }

    public int getMaxBatteryNumber() {
        return maxBatteryNumber;
    }

    /**
     * The parameter is spelled maxBteryNumber but is still stored in maxBatteryNumber.
     */
    public void setMaxBatteryNumber(int maxBteryNumber) {
        this.maxBatteryNumber = maxBteryNumber;
    }

    /**
     * Reads the same field as getMaxRecoverVoltageGridLoss further down, so the two getters always
     * return the same number.
     */
    public double getMaxRecoverVoltageGirdLoss() {
        return maxRecoverVoltageGirdLoss;
    }

    /**
     * Not keyed by outputKey: every caller sees the one stored number, 0 by default.
     */
    public int getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(int batteryNumber) {
        this.batteryNumber = batteryNumber;
    }
   
    
    /** ConfigData default */
    private String batteryType = "---";
    /**
     * These strings, like batteryType above, start as "---", so their getters return that text
     * rather than null before being set. regulationsState starts as "" instead.
     */
    private String inputVoltageRange = "---";
    private String outputSourcePriority = "---";
    /**
     * Returned only while outputKey is "SELF". Otherwise getChargerSourcePriority answers from
     * suboutputModeMap, or with "Solar first" for an unknown key, so the "---" default is seen
     * only under "SELF".
     */
    private String chargerSourcePriority = "---";
    /**
     * Returned only under "SELF". getOutputModel otherwise reads the entry's output mode, or
     * returns "Single" for an unknown key.
     */
    private String outputModel = "---";
    private String solarPowerPriority = "---";
    private String regulationsState = "";
    
    /** comBox */
    private String[] maxChargingCurrentComBox = null;
    /**
     * Both option arrays start null, and their getters return that null until set, so a caller
     * that loops over them without checking gets a NullPointerException.
     */
    private String[] maxAcChargingCurrentCombox = null;

    /** addParapterType */
    private double nominalVoltage = 230;
    /**
     * Unlike nominalVoltage, which starts at 230, nominalFreq has no initializer and reads 0.0
     * until set.
     */
    private double nominalFreq;

    /**
     * The value is returned as stored; nothing here compares it with MinfeefInReactivePower or
     * MaxfeefInReactivePower.
     */
    public double getFeefInReactivePower() {
        return feefInReactivePower;
    }

    public void setFeefInReactivePower(double feefInReactivePower) {
        this.feefInReactivePower = feefInReactivePower;
    }

    public double getMinfeefInReactivePower() {
        return MinfeefInReactivePower;
    }

    public void setMinfeefInReactivePower(double minfeefInReactivePower) {
        MinfeefInReactivePower = minfeefInReactivePower;
    }

    public double getMaxfeefInReactivePower() {
        return MaxfeefInReactivePower;
    }

    public void setMaxfeefInReactivePower(double maxfeefInReactivePower) {
        MaxfeefInReactivePower = maxfeefInReactivePower;
    }

    /**
     * Writes the field shared with setMaxRecoverVoltageGridLoss, so whichever of the two setters
     * runs last decides the value both getters return.
     */
    public void setMaxRecoverVoltageGirdLoss(double maxRecoverVoltageGirdLoss) {
        this.maxRecoverVoltageGirdLoss = maxRecoverVoltageGirdLoss;
    }

    /**
     * Returns 0 until set, following the field's initializer.
     */
    public int getBatChargeFull() {
        return batChargeFull;
    }

    public void setBatChargeFull(int batChargeFull) {
        this.batChargeFull = batChargeFull;
    }

    /**
     * The PF curve value is an int with its own min and max, and none of the three is checked
     * against the others.
     */
    public int getPowerPFcurve() {
        return powerPFcurve;
    }

    public void setPowerPFcurve(int powerPFcurve) {
        this.powerPFcurve = powerPFcurve;
    }

    public int getMinPowerPFcurve() {
        return minPowerPFcurve;
    }

    public void setMinPowerPFcurve(int minPowerPFcurve) {
        this.minPowerPFcurve = minPowerPFcurve;
    }

    public int getMaxPowerPFcurve() {
        return maxPowerPFcurve;
    }

    public void setMaxPowerPFcurve(int maxPowerPFcurve) {
        this.maxPowerPFcurve = maxPowerPFcurve;
    }

    public int getPowerPFPercent() {
        return powerPFPercent;
    }

    public void setPowerPFPercent(int powerPFPercent) {
        this.powerPFPercent = powerPFPercent;
    }

    public int getMinPowerPFPercent() {
        return minPowerPFPercent;
    }

    public void setMinPowerPFPercent(int minPowerPFPercent) {
        this.minPowerPFPercent = minPowerPFPercent;
    }

    public int getMaxPowerPFPercent() {
        return maxPowerPFPercent;
    }

    public void setMaxPowerPFPercent(int maxPowerPFPercent) {
        this.maxPowerPFPercent = maxPowerPFPercent;
    }

    /**
     * Returns 0 until setGridwaittime runs. The min and max accessors below use a capital W in
     * Waittime.
     */
    public int getGridwaittime() {
        return gridwaittime;
    }

    public void setGridwaittime(int gridwaittime) {
        this.gridwaittime = gridwaittime;
    }

    public int getMinGridWaittime() {
        return minGridWaittime;
    }

    public void setMinGridWaittime(int minGridWaittime) {
        this.minGridWaittime = minGridWaittime;
    }

    public int getMaxGridWaittime() {
        return maxGridWaittime;
    }

    public void setMaxGridWaittime(int maxGridWaittime) {
        this.maxGridWaittime = maxGridWaittime;
    }

    /**
     * These AVG accessors read and write ints. The setters take int, so callers holding a double
     * must convert before setting.
     */
    public int getGridAvgHighV() {
        return gridAvgHighV;
    }

    public void setGridAvgHighV(int gridAvgHighV) {
        this.gridAvgHighV = gridAvgHighV;
    }

    public int getMaxGridAvgHighV() {
        return maxGridAvgHighV;
    }

    public void setMaxGridAvgHighV(int maxGridAvgHighV) {
        this.maxGridAvgHighV = maxGridAvgHighV;
    }

    public int getMinGridAvgHighV() {
        return minGridAvgHighV;
    }

    public void setMinGridAvgHighV(int minGridAvgHighV) {
        this.minGridAvgHighV = minGridAvgHighV;
    }

    public int getGridAvgLowV() {
        return gridAvgLowV;
    }

    public void setGridAvgLowV(int gridAvgLowV) {
        this.gridAvgLowV = gridAvgLowV;
    }

    public int getMinGridAvgLowV() {
        return minGridAvgLowV;
    }

    public void setMinGridAvgLowV(int minGridAvgLowV) {
        this.minGridAvgLowV = minGridAvgLowV;
    }

    public int getMaxGridAvgLowV() {
        return maxGridAvgLowV;
    }

    public void setMaxGridAvgLowV(int maxGridAvgLowV) {
        this.maxGridAvgLowV = maxGridAvgLowV;
    }

    /**
     * Returns "" rather than null before the first set. A null passed to the setter is stored and
     * returned as null.
     */
    public String getLcdSleepTime() {
        return lcdSleepTime;
    }

    public void setLcdSleepTime(String lcdSleepTime) {
        this.lcdSleepTime = lcdSleepTime;
    }

    /**
     * The pvInput accessors pass ints straight through, with no bound checks.
     */
    public int getPvInputLowV() {
        return pvInputLowV;
    }

    public void setPvInputLowV(int pvInputLowV) {
        this.pvInputLowV = pvInputLowV;
    }

    public int getMaxPvInputLowV() {
        return maxPvInputLowV;
    }

    public void setMaxPvInputLowV(int maxPvInputLowV) {
        this.maxPvInputLowV = maxPvInputLowV;
    }

    public int getMinPvInputLowV() {
        return minPvInputLowV;
    }

    public void setMinPvInputLowV(int minPvInputLowV) {
        this.minPvInputLowV = minPvInputLowV;
    }

    public int getPvInputHighV() {
        return pvInputHighV;
    }

    public void setPvInputHighV(int pvInputHighV) {
        this.pvInputHighV = pvInputHighV;
    }

    public int getMinPvInputHighV() {
        return minPvInputHighV;
    }

    public void setMinPvInputHighV(int minPvInputHighV) {
        this.minPvInputHighV = minPvInputHighV;
    }

    public int getMaxPvInputHighV() {
        return maxPvInputHighV;
    }

    public void setMaxPvInputHighV(int maxPvInputHighV) {
        this.maxPvInputHighV = maxPvInputHighV;
    }

    /**
     * The mppt accessors follow the same plain pattern, each touching exactly one field.
     */
    public int getMpptHighV() {
        return mpptHighV;
    }

    public void setMpptHighV(int mpptHighV) {
        this.mpptHighV = mpptHighV;
    }

    public int getMinMpptHighV() {
        return minMpptHighV;
    }

    public void setMinMpptHighV(int minMpptHighV) {
        this.minMpptHighV = minMpptHighV;
    }

    public int getMaxMpptHighV() {
        return maxMpptHighV;
    }

    public void setMaxMpptHighV(int maxMpptHighV) {
        this.maxMpptHighV = maxMpptHighV;
    }

    public int getMpptLowV() {
        return mpptLowV;
    }

    public void setMpptLowV(int mpptLowV) {
        this.mpptLowV = mpptLowV;
    }

    public int getMinMpptLowV() {
        return minMpptLowV;
    }

    public void setMinMpptLowV(int minMpptLowV) {
        this.minMpptLowV = minMpptLowV;
    }

    public int getMaxMpptLowV() {
        return maxMpptLowV;
    }

    public void setMaxMpptLowV(int maxMpptLowV) {
        this.maxMpptLowV = maxMpptLowV;
    }

    /**
     * These frequency accessors use the lower-case gridoutput spelling of their fields, for
     * example getGridoutputlowF.
     */
    public double getGridoutputlowF() {
        return gridoutputlowF;
    }

    public void setGridoutputlowF(double gridoutputlowF) {
        this.gridoutputlowF = gridoutputlowF;
    }

    public double getMinGridoutputlowF() {
        return minGridoutputlowF;
    }

    public void setMinGridoutputlowF(double minGridoutputlowF) {
        this.minGridoutputlowF = minGridoutputlowF;
    }

    public double getMaxGridoutputlowF() {
        return maxGridoutputlowF;
    }

    public void setMaxGridoutputlowF(double maxGridoutputlowF) {
        this.maxGridoutputlowF = maxGridoutputlowF;
    }

    public double getGridoutputhighF() {
        return gridoutputhighF;
    }

    public void setGridoutputhighF(double gridoutputhighF) {
        this.gridoutputhighF = gridoutputhighF;
    }

    public double getMinGridoutputhighF() {
        return minGridoutputhighF;
    }

    public void setMinGridoutputhighF(double minGridoutputhighF) {
        this.minGridoutputhighF = minGridoutputhighF;
    }

    public double getMaxGridoutputhighF() {
        return maxGridoutputhighF;
    }

    public void setMaxGridoutputhighF(double maxGridoutputhighF) {
        this.maxGridoutputhighF = maxGridoutputhighF;
    }

    /**
     * Takes and returns int, so a fractional power is truncated by whatever cast the caller uses
     * before setting.
     */
    public int getMaxoutputPower() {
        return maxoutputPower;
    }

    public void setMaxoutputPower(int maxoutputPower) {
        this.maxoutputPower = maxoutputPower;
    }

    public int getMinMaxoutputPower() {
        return minMaxoutputPower;
    }

    public void setMinMaxoutputPower(int minMaxoutputPower) {
        this.minMaxoutputPower = minMaxoutputPower;
    }

    public int getMaxMaxoutputPower() {
        return maxMaxoutputPower;
    }

    public void setMaxMaxoutputPower(int maxMaxoutputPower) {
        this.maxMaxoutputPower = maxMaxoutputPower;
    }

    /**
     * Defaults to 0. The number is returned as stored, with no check against any other field.
     */
    public int getPvnNumber() {
        return pvnNumber;
    }

    public void setPvnNumber(int pvnNumber) {
        this.pvnNumber = pvnNumber;
    }

    /**
     * The grid input accessors cover the high and low voltage triples and then the frequency
     * triples. Each method touches only its own field.
     */
    public double getGridInputHighV() {
        return gridInputHighV;
    }

    public void setGridInputHighV(double gridInputHighV) {
        this.gridInputHighV = gridInputHighV;
    }

    public double getMinGridInputHighV() {
        return minGridInputHighV;
    }

    public void setMinGridInputHighV(double minGridInputHighV) {
        this.minGridInputHighV = minGridInputHighV;
    }

    public double getMaxGridInputHighV() {
        return maxGridInputHighV;
    }

    public void setMaxGridInputHighV(double maxGridInputHighV) {
        this.maxGridInputHighV = maxGridInputHighV;
    }

    public double getGridInputLowV() {
        return gridInputLowV;
    }

    public void setGridInputLowV(double gridInputLowV) {
        this.gridInputLowV = gridInputLowV;
    }

    public double getMinGridInputLowV() {
        return minGridInputLowV;
    }

    public void setMinGridInputLowV(double minGridInputLowV) {
        this.minGridInputLowV = minGridInputLowV;
    }

    public double getMaxGridInputLowV() {
        return maxGridInputLowV;
    }

    public void setMaxGridInputLowV(double maxGridInputLowV) {
        this.maxGridInputLowV = maxGridInputLowV;
    }

    public double getGridoutputlowV() {
        return gridoutputlowV;
    }

    public void setGridoutputlowV(double gridoutputlowV) {
        this.gridoutputlowV = gridoutputlowV;
    }

    public double getMinGridoutputlowV() {
        return minGridoutputlowV;
    }

    public void setMinGridoutputlowV(double minGridoutputlowV) {
        this.minGridoutputlowV = minGridoutputlowV;
    }

    public double getMaxGridoutputlowV() {
        return maxGridoutputlowV;
    }

    public void setMaxGridoutputlowV(double maxGridoutputlowV) {
        this.maxGridoutputlowV = maxGridoutputlowV;
    }

    public double getGridoutputhighV() {
        return gridoutputhighV;
    }

    public void setGridoutputhighV(double gridoutputhighV) {
        this.gridoutputhighV = gridoutputhighV;
    }

    public double getMinGridoutputhighV() {
        return minGridoutputhighV;
    }

    public void setMinGridoutputhighV(double minGridoutputhighV) {
        this.minGridoutputhighV = minGridoutputhighV;
    }

    public double getMaxGridoutputhighV() {
        return maxGridoutputhighV;
    }

    public void setMaxGridoutputhighV(double maxGridoutputhighV) {
        this.maxGridoutputhighV = maxGridoutputhighV;
    }

    public double getGridInputHighF() {
        return gridInputHighF;
    }

    public void setGridInputHighF(double gridInputHighF) {
        this.gridInputHighF = gridInputHighF;
    }

    public double getMinGridInputHighF() {
        return minGridInputHighF;
    }

    public void setMinGridInputHighF(double minGridInputHighF) {
        this.minGridInputHighF = minGridInputHighF;
    }

    public double getMaxGridInputHighF() {
        return maxGridInputHighF;
    }

    public void setMaxGridInputHighF(double maxGridInputHighF) {
        this.maxGridInputHighF = maxGridInputHighF;
    }

    public double getGridInputLowF() {
        return gridInputLowF;
    }

    public void setGridInputLowF(double gridInputLowF) {
        this.gridInputLowF = gridInputLowF;
    }

    public double getMinGridInputLowF() {
        return minGridInputLowF;
    }

    public void setMinGridInputLowF(double minGridInputLowF) {
        this.minGridInputLowF = minGridInputLowF;
    }

    public double getMaxGridInputLowF() {
        return maxGridInputLowF;
    }

    public void setMaxGridInputLowF(double maxGridInputLowF) {
        this.maxGridInputLowF = maxGridInputLowF;
    }

    public double getMaxChargingVoltage() {
        return maxChargingVoltage;
    }

    public void setMaxChargingVoltage(double maxChargingVoltage) {
        this.maxChargingVoltage = maxChargingVoltage;
    }

    /**
     * Chooses by outputKey. For "SELF" it returns the own field set by the one-argument setter;
     * for a key in suboutputModeMap it returns that entry's value; for any other key, including
     * the initial "", it returns 0. For example, after setMaxChargingCurrent(60),
     * setMaxChargingCurrent("A1", 40) and setCurrentKey("A1") it returns 40, after
     * setCurrentKey("SELF") it returns 60, and after setCurrentKey("B2") it returns 0.
     */
    public double getMaxChargingCurrent() {
        if("SELF".equals(outputKey)) return maxChargingCurrent;
        else if(suboutputModeMap.containsKey(outputKey)){
            return suboutputModeMap.get(outputKey).getMaxChargingCurrent();
        }
        // This fallback matches what an unset own field holds, so a result of 0 does not show
        // whether the key was unknown or the value was never set.
        return 0;
    }
    
    /**只设置通用的*/
    public void setMaxChargingCurrent(double maxChargingCurrent) {
        // Changes only the own field. Entries in suboutputModeMap keep their values, so while
        // outputKey names a serial, getMaxChargingCurrent does not see this change.
        this.maxChargingCurrent = maxChargingCurrent;
    }

    /**为指定子机设置*/
    public void setMaxChargingCurrent(String serialno, double maxChargeCurrent) {
        // Gets or creates: the serial's existing entry is reused, otherwise a new
        // ParanellSubConfig is stored under the serial first. Only the current is then set on it,
        // and its other settings are left as they were. Calling this twice for one serial keeps a
        // single entry, and the second value wins.
        ParanellSubConfig subConfig = null;
        if(suboutputModeMap.containsKey(serialno)){
            subConfig = suboutputModeMap.get(serialno);
        }else{
            subConfig = new ParanellSubConfig();
            suboutputModeMap.put(serialno, subConfig);
        }
        // The map holds this same object, so the change made here is what later lookups under this
        // serial return.
        subConfig.setMaxChargingCurrent(maxChargeCurrent);
    }

    public double getMinMaxChargingVoltage() {
        return minMaxChargingVoltage;
    }

    public void setMinMaxChargingVoltage(double minMaxChargingVoltage) {
        this.minMaxChargingVoltage = minMaxChargingVoltage;
    }

    public double getMaxMaxChargingVoltage() {
        return maxMaxChargingVoltage;
    }

    public void setMaxMaxChargingVoltage(double maxMaxChargingVoltage) {
        this.maxMaxChargingVoltage = maxMaxChargingVoltage;
    }

    /**
     * Not keyed, unlike getMaxChargingCurrent: it returns the own min whatever outputKey is,
     * because no per-serial bounds exist.
     */
    public double getMinMaxChargingCurrent() {
        return minMaxChargingCurrent;
    }

    public void setMinMaxChargingCurrent(double minMaxChargingCurrent) {
        this.minMaxChargingCurrent = minMaxChargingCurrent;
    }

    /**
     * Also not keyed. Every serial shares this one upper bound.
     */
    public double getMaxMaxChargingCurrent() {
        return maxMaxChargingCurrent;
    }

    public void setMaxMaxChargingCurrent(double maxMaxChargingCurrent) {
        this.maxMaxChargingCurrent = maxMaxChargingCurrent;
    }

    /**
     * Stores the string as given, so passing null replaces the empty default with null.
     */
    public void setChargingTimeH(String chargingTimeH) {
        this.chargingTimeH = chargingTimeH;
    }

    public String getChargingTimeH() {
        return chargingTimeH;
    }

    public void setChargingTimeL(String chargingTimeL) {
        this.chargingTimeL = chargingTimeL;
    }

    public String getChargingTimeL() {
        return chargingTimeL;
    }

    /**
     * The int power factor and power percent accessors are interleaved with their min and max
     * accessors, and each touches one field.
     */
    public void setPowerFactor(int powerFactor) {
        this.powerFactor = powerFactor;
    }

    public int getPowerFactor() {
        return powerFactor;
    }

    public void setPowerPercent(int powerPercent) {
        this.powerPercent = powerPercent;
    }

    public int getPowerPercent() {
        return powerPercent;
    }

    public void setMinPowerFactor(int minPowerFactor) {
        this.minPowerFactor = minPowerFactor;
    }

    public int getMinPowerFactor() {
        return minPowerFactor;
    }

    public void setMaxPowerFactor(int maxPowerFactor) {
        this.maxPowerFactor = maxPowerFactor;
    }

    public int getMaxPowerFactor() {
        return maxPowerFactor;
    }

    public void setMinPowerPercent(int minPowerPercent) {
        this.minPowerPercent = minPowerPercent;
    }

    public int getMinPowerPercent() {
        return minPowerPercent;
    }

    public void setMaxPowerPercent(int maxPowerPercent) {
        this.maxPowerPercent = maxPowerPercent;
    }

    public int getMaxPowerPercent() {
        return maxPowerPercent;
    }

    /**
     * The floating voltage accessors are plain double pass-throughs, and each reads 0.0 until set.
     */
    public double getFloatingVoltage() {
        return floatingVoltage;
    }

    public void setFloatingVoltage(double floatingVoltage) {
        this.floatingVoltage = floatingVoltage;
    }

    public double getMinFloatingVoltage() {
        return minFloatingVoltage;
    }

    public void setMinFloatingVoltage(double minFloatingVoltage) {
        this.minFloatingVoltage = minFloatingVoltage;
    }

    public double getMaxFloatingVoltage() {
        return maxFloatingVoltage;
    }

    public void setMaxFloatingVoltage(double maxFloatingVoltage) {
        this.maxFloatingVoltage = maxFloatingVoltage;
    }

    /**
     * The cutoff voltage and its GridLoss variant are separate fields, so setting one leaves the
     * other unchanged.
     */
    public double getCutoffVoltage() {
        return cutoffVoltage;
    }

    public void setCutoffVoltage(double cutoffVoltage) {
        this.cutoffVoltage = cutoffVoltage;
    }

    public double getMinCutoffVoltage() {
        return minCutoffVoltage;
    }

    public void setMinCutoffVoltage(double minCutoffVoltage) {
        this.minCutoffVoltage = minCutoffVoltage;
    }

    public double getMaxCutoffVoltage() {
        return maxCutoffVoltage;
    }

    public void setMaxCutoffVoltage(double maxCutoffVoltage) {
        this.maxCutoffVoltage = maxCutoffVoltage;
    }

    public double getCutoffVoltageGridLoss() {
        return cutoffVoltageGridLoss;
    }

    public void setCutoffVoltageGridLoss(double cutoffVoltageGridLoss) {
        this.cutoffVoltageGridLoss = cutoffVoltageGridLoss;
    }

    public double getMinCutoffVoltageGridLoss() {
        return minCutoffVoltageGridLoss;
    }

    public void setMinCutoffVoltageGridLoss(double minCutoffVoltageGridLoss) {
        this.minCutoffVoltageGridLoss = minCutoffVoltageGridLoss;
    }

    public double getMaxCutoffVoltageGridLoss() {
        return maxCutoffVoltageGridLoss;
    }

    public void setMaxCutoffVoltageGridLoss(double maxCutoffVoltageGridLoss) {
        this.maxCutoffVoltageGridLoss = maxCutoffVoltageGridLoss;
    }

    public double getRecoverVoltage() {
        return recoverVoltage;
    }

    public void setRecoverVoltage(double recoverVoltage) {
        this.recoverVoltage = recoverVoltage;
    }

    public double getMinRecoverVoltage() {
        return minRecoverVoltage;
    }

    public void setMinRecoverVoltage(double minRecoverVoltage) {
        this.minRecoverVoltage = minRecoverVoltage;
    }

    public double getMaxRecoverVoltage() {
        return maxRecoverVoltage;
    }

    public void setMaxRecoverVoltage(double maxRecoverVoltage) {
        this.maxRecoverVoltage = maxRecoverVoltage;
    }

    public double getRecoverVoltageGridLoss() {
        return recoverVoltageGridLoss;
    }

    public void setRecoverVoltageGridLoss(double recoverVoltageGridLoss) {
        this.recoverVoltageGridLoss = recoverVoltageGridLoss;
    }

    public double getMinRecoverVoltageGridLoss() {
        return minRecoverVoltageGridLoss;
    }

    public void setMinRecoverVoltageGridLoss(double minRecoverVoltageGridLoss) {
        this.minRecoverVoltageGridLoss = minRecoverVoltageGridLoss;
    }

    /**
     * Reads maxRecoverVoltageGirdLoss, the same field as getMaxRecoverVoltageGirdLoss, so the two
     * names are interchangeable.
     */
    public double getMaxRecoverVoltageGridLoss() {
        return maxRecoverVoltageGirdLoss;
    }

    /**
     * Writes the same field as setMaxRecoverVoltageGirdLoss.
     */
    public void setMaxRecoverVoltageGridLoss(double maxRecoverVoltageGirdLoss) {
        this.maxRecoverVoltageGirdLoss = maxRecoverVoltageGirdLoss;
    }

    /**
     * The getter and setter are spelled powerfeedGrid, in lower case, while the min and max
     * accessors below use PowerFeedGrid.
     */
    public int getPowerfeedGrid() {
        return powerfeedGrid;
    }

    public void setPowerfeedGrid(int powerfeedGrid) {
        this.powerfeedGrid = powerfeedGrid;
    }

    public int getMinPowerFeedGrid() {
        return minPowerFeedGrid;
    }

    public void setMinPowerFeedGrid(int minPowerFeedGrid) {
        this.minPowerFeedGrid = minPowerFeedGrid;
    }

    public int getMaxPowerFeedGrid() {
        return maxPowerFeedGrid;
    }

    public void setMaxPowerFeedGrid(int maxPowerFeedGrid) {
        this.maxPowerFeedGrid = maxPowerFeedGrid;
    }

    /**
     * The float charging current accessors keep the Limin and Limax spelling of their fields.
     */
    public double getLiFloatChargingCurrent() {
        return liFloatChargingCurrent;
    }

    public void setLiFloatChargingCurrent(double liFloatChargingCurrent) {
        this.liFloatChargingCurrent = liFloatChargingCurrent;
    }

    public double getLiminFloatChargingCurrent() {
        return liminFloatChargingCurrent;
    }

    public void setLiminFloatChargingCurrent(double liminFloatChargingCurrent) {
        this.liminFloatChargingCurrent = liminFloatChargingCurrent;
    }

    public double getLimaxFloatChargingCurrent() {
        return limaxFloatChargingCurrent;
    }

    public void setLimaxFloatChargingCurrent(double limaxFloatChargingCurrent) {
        this.limaxFloatChargingCurrent = limaxFloatChargingCurrent;
    }

    public double getLiRemainingtime() {
        return liRemainingtime;
    }

    public void setLiRemainingtime(double liRemainingtime) {
        this.liRemainingtime = liRemainingtime;
    }

    public double getLiminRemainingtime() {
        return liminRemainingtime;
    }

    public void setLiminRemainingtime(double liminRemainingtime) {
        this.liminRemainingtime = liminRemainingtime;
    }

    public double getLimaxRemainingtime() {
        return limaxRemainingtime;
    }

    public void setLimaxRemainingtime(double limaxRemainingtime) {
        this.limaxRemainingtime = limaxRemainingtime;
    }

    public double getLiRecoverVoltage() {
        return liRecoverVoltage;
    }

    public void setLiRecoverVoltage(double liRecoverVoltage) {
        this.liRecoverVoltage = liRecoverVoltage;
    }

    public double getLiminRecoverVoltage() {
        return liminRecoverVoltage;
    }

    public void setLiminRecoverVoltage(double liminRecoverVoltage) {
        this.liminRecoverVoltage = liminRecoverVoltage;
    }

    /**
     * The lower-case r in getLimaxrecoverVoltage follows the field name, unlike
     * getLiminRecoverVoltage above.
     */
    public double getLimaxrecoverVoltage() {
        return limaxrecoverVoltage;
    }

    public void setLimaxrecoverVoltage(double limaxrecoverVoltage) {
        this.limaxrecoverVoltage = limaxrecoverVoltage;
    }
    
    /**
     * Returns "" before setPlanID runs, following the field's initializer.
     */
    public String getPlanID() {
        return planID;
    }

    /**
     * The parameter is named plan, but the value lands in planID.
     */
    public void setPlanID(String plan) {
        this.planID = plan;
    }

    /**
     * The check_ accessors pass ints through unchanged, and each returns 0 by default.
     */
    public int getCheck_charge() {
        return check_charge;
    }

    public void setCheck_charge(int check_charge) {
        this.check_charge = check_charge;
    }

    public int getCheck_accharge() {
        return check_accharge;
    }

    public void setCheck_accharge(int check_accharge) {
        this.check_accharge = check_accharge;
    }

    public int getCheck_pvfeedgrid() {
        return check_pvfeedgrid;
    }

    public void setCheck_pvfeedgrid(int check_pvfeedgrid) {
        this.check_pvfeedgrid = check_pvfeedgrid;
    }

    public int getCheck_batdispvon() {
        return check_batdispvon;
    }

    public void setCheck_batdispvon(int check_batdispvon) {
        this.check_batdispvon = check_batdispvon;
    }

    public int getCheck_batdispvloss() {
        return check_batdispvloss;
    }

    public void setCheck_batdispvloss(int check_batdispvloss) {
        this.check_batdispvloss = check_batdispvloss;
    }

    public int getCheck_batfeedpvon() {
        return check_batfeedpvon;
    }

    public void setCheck_batfeedpvon(int check_batfeedpvon) {
        this.check_batfeedpvon = check_batfeedpvon;
    }

    public int getCheck_batfeedpvloss() {
        return check_batfeedpvloss;
    }

    public void setCheck_batfeedpvloss(int check_batfeedpvloss) {
        this.check_batfeedpvloss = check_batfeedpvloss;
    }

    /**
     * Returns 0.0 until set. Its setter appears a few methods below, after the reactive power
     * control accessors.
     */
    public double getAcChargingLimit() {
        return acChargingLimit;
    }
    public int getCheck_reactivePowerAutoControl() {
        return check_reactivePowerAutoControl;
    }

    public void setCheck_reactivePowerAutoControl(int check_reactivePowerAutoControl) {
        this.check_reactivePowerAutoControl = check_reactivePowerAutoControl;
    }

    public void setAcChargingLimit(double acChargingLimit) {
        this.acChargingLimit = acChargingLimit;
    }
    
    /**
     * Starts as "", like planID, so an unset model id is empty rather than null.
     */
    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    /**
     * Returns null until set, because acChargeStarttime has no initializer.
     */
    public String getAcChargeStarttime() {
        return acChargeStarttime;
    }

    public void setAcChargeStarttime(String acChargeStarttime) {
        this.acChargeStarttime = acChargeStarttime;
    }

    public String getAcChargeEndtime() {
        return acChargeEndtime;
    }

    public void setAcChargeEndtime(String acChargeEndtime) {
        this.acChargeEndtime = acChargeEndtime;
    }
    
    /**
     * The AC output start and end accessors also return null before their setters run.
     */
    public String getAcoutputStarttime() {
        return acoutputStarttime;
    }

    public void setAcoutputStarttime(String acoutputStarttime) {
        this.acoutputStarttime = acoutputStarttime;
    }

    public String getAcoutputEndtime() {
        return acoutputEndtime;
    }

    public void setAcoutputEndtime(String acoutputEndtime) {
        this.acoutputEndtime = acoutputEndtime;
    }

    /**
     * Returns 230 until changed, which comes from the field's initializer.
     */
    public double getNominalVoltage() {
        return nominalVoltage;
    }

    public void setNominalVoltage(double nominalVoltage) {
        this.nominalVoltage = nominalVoltage;
    }

    public double getNominalFreq() {
        return nominalFreq;
    }

    public void setNominalFreq(double nominalFreq) {
        this.nominalFreq = nominalFreq;
    }

    /**
     * Defaults to false. It is not linked to batteryType, which is stored separately.
     */
    public boolean isLiFeBattery() {
        return liFeBattery;
    }

    public void setLiFeBattery(boolean liFeBattery) {
        this.liFeBattery = liFeBattery;
    }

    /**
     * A plain double pass-through that reads 0.0 until set.
     */
    public double getConstantChargeVoltage() {
        return constantChargeVoltage;
    }

    public void setConstantChargeVoltage(double constantChargeVoltage) {
        this.constantChargeVoltage = constantChargeVoltage;
    }

    public double getGridChargingLowestBatVol() {
        return gridChargingLowestBatVol;
    }

    public void setGridChargingLowestBatVol(double gridChargingLowestBatVol) {
        this.gridChargingLowestBatVol = gridChargingLowestBatVol;
    }

    /**
     * The field is an int, but this getter returns a double by widening, so after
     * setGridPowerDeviation(5) it returns 5.0. The setter takes int, so fractions cannot be
     * stored.
     */
    public double getGridPowerDeviation() {
        return gridPowerDeviation;
    }

    public void setGridPowerDeviation(int gridPowerDeviation) {
        this.gridPowerDeviation = gridPowerDeviation;
    }

    /**
     * Also widens the int field to double on return; the max and min setters still take int.
     */
    public double getMaxGridPowerDeviation() {
        return maxGridPowerDeviation;
    }

    public void setMaxGridPowerDeviation(int maxGridPowerDeviation) {
        this.maxGridPowerDeviation = maxGridPowerDeviation;
    }

    public double getMinGridPowerDeviation() {
        return minGridPowerDeviation;
    }

    public void setMinGridPowerDeviation(int minGridPowerDeviation) {
        this.minGridPowerDeviation = minGridPowerDeviation;
    }
    /**
     * The check_ accessors here keep the smark spelling of their field.
     */
    public int getCheck_smarkMeterCharging() {
        return check_smarkMeterCharging;
    }

    public void setCheck_smarkMeterCharging(int check_smarkMeterCharging) {
        this.check_smarkMeterCharging = check_smarkMeterCharging;
    }

    public int getCheck_gridChargingLowestBatVol() {
        return check_gridChargingLowestBatVol;
    }

    public void setCheck_gridChargingLowestBatVol(int check_gridChargingLowestBatVol) {
        this.check_gridChargingLowestBatVol = check_gridChargingLowestBatVol;
    }

    /**
     * Returns 0 until set, following the explicit initializer. Whether this is the first read is
     * tracked separately by isBatTptCompensateFirstQry.
     */
    public double getBatTptCompensate() {
        return batTptCompensate;
    }

    public void setBatTptCompensate(double batTptCompensate) {
        this.batTptCompensate = batTptCompensate;
    }

    public double getMinBatTptCompensate() {
        return minBatTptCompensate;
    }

    public void setMinBatTptCompensate(double minBatTptCompensate) {
        this.minBatTptCompensate = minBatTptCompensate;
    }

    public double getMaxBatTptCompensate() {
        return maxBatTptCompensate;
    }

    public void setMaxBatTptCompensate(double maxBatTptCompensate) {
        this.maxBatTptCompensate = maxBatTptCompensate;
    }

    /**
     * Uses the same choice as getMaxChargingCurrent. Under "SELF" it returns this object's field,
     * under a stored serial that entry's AC charging current, and otherwise 0. For example, with
     * only setMaxAcChargingCurrent("A1", 30) done and outputKey still "", it returns 0 until
     * setCurrentKey("A1").
     */
    public double getMaxAcChargingCurrent() {
        if("SELF".equals(outputKey)) return maxAcChargingCurrent;
        else if(suboutputModeMap.containsKey(outputKey)){
            return suboutputModeMap.get(outputKey).getMaxAcChargingCurrent();
        }
        return 0;
        
    }

    public void setMaxAcChargingCurrent(double maxAcChargingCurrent) {
        // Changes only the own value, which is read back under the "SELF" key.
        this.maxAcChargingCurrent = maxAcChargingCurrent;
    }

    public void setMaxAcChargingCurrent(String serialno, double maxAcChargingCurrent) {
        // Same get-or-create step as the other serial setters, and it shares the entry they use.
        // Setting the AC current for a serial keeps that serial's charging current, charger
        // priority and output mode.
        ParanellSubConfig subConfig = null;
        if(suboutputModeMap.containsKey(serialno)){
            subConfig = suboutputModeMap.get(serialno);
        }else{
            subConfig = new ParanellSubConfig();
            suboutputModeMap.put(serialno, subConfig);
        }
        subConfig.setMaxAcChargingCurrent(maxAcChargingCurrent);
    }

    /**
     * Reports the flag that starts true. Nothing in this class clears it except the setter below.
     */
    public boolean isBatTptCompensateFirstQry() {
        return isBatTptCompensateFirstQry;
    }

    public void setBatTptCompensateFirstQry(boolean isBatTptCompensateFirstQry) {
        this.isBatTptCompensateFirstQry = isBatTptCompensateFirstQry;
    }

    /**
     * The bounds for the AC charging current are not keyed and apply to every serial.
     */
    public double getMinMaxAcChargingCurrent() {
        return minMaxAcChargingCurrent;
    }

    public void setMinMaxAcChargingCurrent(double minMaxAcChargingCurrent) {
        this.minMaxAcChargingCurrent = minMaxAcChargingCurrent;
    }

    public double getMaxMaxAcChargingCurrent() {
        return maxMaxAcChargingCurrent;
    }

    public void setMaxMaxAcChargingCurrent(double maxMaxAcChargingCurrent) {
        this.maxMaxAcChargingCurrent = maxMaxAcChargingCurrent;
    }

    /**
     * The discharge current accessors return the ints that start at 0 from their explicit
     * initializers.
     */
    public int getBatDischargeMaxCurrentInHybridMode() {
        return batDischargeMaxCurrentInHybridMode;
    }

    public void setBatDischargeMaxCurrentInHybridMode(int batDischargeMaxCurrentInHybridMode) {
        this.batDischargeMaxCurrentInHybridMode = batDischargeMaxCurrentInHybridMode;
    }

    public int getMinBatDischargeMaxCurrentInHybridMode() {
        return minBatDischargeMaxCurrentInHybridMode;
    }

    public void setMinBatDischargeMaxCurrentInHybridMode(int minBatDischargeMaxCurrentInHybridMode) {
        this.minBatDischargeMaxCurrentInHybridMode = minBatDischargeMaxCurrentInHybridMode;
    }

    public int getMaxBatDischargeMaxCurrentInHybridMode() {
        return maxBatDischargeMaxCurrentInHybridMode;
    }

    public void setMaxBatDischargeMaxCurrentInHybridMode(int maxBatDischargeMaxCurrentInHybridMode) {
        this.maxBatDischargeMaxCurrentInHybridMode = maxBatDischargeMaxCurrentInHybridMode;
    }

    /**
     * Unlike the int powerFactor, this feed-in power factor and its bounds are doubles.
     */
    public double getFeedinPowerFactor() {
        return feedinPowerFactor;
    }

    public void setFeedinPowerFactor(double feedinPowerFactor) {
        this.feedinPowerFactor = feedinPowerFactor;
    }

    public double getMinFeedinPowerFactor() {
        return minFeedinPowerFactor;
    }

    public void setMinFeedinPowerFactor(double minFeedinPowerFactor) {
        this.minFeedinPowerFactor = minFeedinPowerFactor;
    }

    public double getMaxFeedinPowerFactor() {
        return maxFeedinPowerFactor;
    }

    public void setMaxFeedinPowerFactor(double maxFeedinPowerFactor) {
        this.maxFeedinPowerFactor = maxFeedinPowerFactor;
    }
    
    /**
     * The R, S and T calibration accessors each touch one field, so the three groups never affect
     * one another.
     */
    public int getFeedingGridCalibrationPowerR() {
        return feedingGridCalibrationPowerR;
    }

    public void setFeedingGridCalibrationPowerR(int feedingGridCalibrationPowerR) {
        this.feedingGridCalibrationPowerR = feedingGridCalibrationPowerR;
    }

    public int getMaxFeedingGridCalibrationPowerR() {
        return maxFeedingGridCalibrationPowerR;
    }

    public void setMaxFeedingGridCalibrationPowerR(int maxFeedingGridCalibrationPowerR) {
        this.maxFeedingGridCalibrationPowerR = maxFeedingGridCalibrationPowerR;
    }

    public int getMinFeedingGridCalibrationPowerR() {
        return minFeedingGridCalibrationPowerR;
    }

    public void setMinFeedingGridCalibrationPowerR(int minFeedingGridCalibrationPowerR) {
        this.minFeedingGridCalibrationPowerR = minFeedingGridCalibrationPowerR;
    }

    public int getFeedingGridCalibrationPowerS() {
        return feedingGridCalibrationPowerS;
    }

    public void setFeedingGridCalibrationPowerS(int feedingGridCalibrationPowerS) {
        this.feedingGridCalibrationPowerS = feedingGridCalibrationPowerS;
    }

    public int getMaxFeedingGridCalibrationPowerS() {
        return maxFeedingGridCalibrationPowerS;
    }

    public void setMaxFeedingGridCalibrationPowerS(int maxFeedingGridCalibrationPowerS) {
        this.maxFeedingGridCalibrationPowerS = maxFeedingGridCalibrationPowerS;
    }

    public int getMinFeedingGridCalibrationPowerS() {
        return minFeedingGridCalibrationPowerS;
    }

    public void setMinFeedingGridCalibrationPowerS(int minFeedingGridCalibrationPowerS) {
        this.minFeedingGridCalibrationPowerS = minFeedingGridCalibrationPowerS;
    }
    
    public int getFeedingGridCalibrationPowerT() {
        return feedingGridCalibrationPowerT;
    }

    public void setFeedingGridCalibrationPowerT(int feedingGridCalibrationPowerT) {
        this.feedingGridCalibrationPowerT = feedingGridCalibrationPowerT;
    }

    public int getMaxFeedingGridCalibrationPowerT() {
        return maxFeedingGridCalibrationPowerT;
    }

    public void setMaxFeedingGridCalibrationPowerT(int maxFeedingGridCalibrationPowerT) {
        this.maxFeedingGridCalibrationPowerT = maxFeedingGridCalibrationPowerT;
    }

    public int getMinFeedingGridCalibrationPowerT() {
        return minFeedingGridCalibrationPowerT;
    }

    public void setMinFeedingGridCalibrationPowerT(int minFeedingGridCalibrationPowerT) {
        this.minFeedingGridCalibrationPowerT = minFeedingGridCalibrationPowerT;
    }

    /**
     * The accessor pair for isEnabledATPF drops the is prefix in the setter name.
     */
    public boolean isEnabledATPF() {
        return isEnabledATPF;
    }

    public void setEnabledATPF(boolean isEnabledATPF) {
        this.isEnabledATPF = isEnabledATPF;
    }

    public boolean isEnabledAAPF() {
        return isEnabledAAPF;
    }

    public void setEnabledAAPF(boolean isEnabledAAPF) {
        this.isEnabledAAPF = isEnabledAAPF;
    }
    
    /**
     * The start power percentage accessors pass ints through, with no bound checks.
     */
    public int getStartPowerPercentage() {
        return startPowerPercentage;
    }

    public void setStartPowerPercentage(int startPowerPercentage) {
        this.startPowerPercentage = startPowerPercentage;
    }

    public int getMinStartPowerPercentage() {
        return minStartPowerPercentage;
    }

    public void setMinStartPowerPercentage(int minStartPowerPercentage) {
        this.minStartPowerPercentage = minStartPowerPercentage;
    }

    public int getMaxStartPowerPercentage() {
        return maxStartPowerPercentage;
    }

    public void setMaxStartPowerPercentage(int maxStartPowerPercentage) {
        this.maxStartPowerPercentage = maxStartPowerPercentage;
    }

    /**
     * The getter keeps the minmum spelling of its field.
     */
    public double getMinmumPFValue() {
        return minmumPFValue;
    }

    public void setMinmumPFValue(double minmumPFValue) {
        this.minmumPFValue = minmumPFValue;
    }

    public double getMinMinmumPFValue() {
        return minMinmumPFValue;
    }

    public void setMinMinmumPFValue(double minMinmumPFValue) {
        this.minMinmumPFValue = minMinmumPFValue;
    }

    public double getMaxMinmumPFValue() {
        return maxMinmumPFValue;
    }

    public void setMaxMinmumPFValue(double maxMinmumPFValue) {
        this.maxMinmumPFValue = maxMinmumPFValue;
    }

    /**
     * Defaults to false. Its setter, setAllowSTPhaseLoss, drops the is prefix.
     */
    public boolean isAllowSTPhaseLoss() {
        return isAllowSTPhaseLoss;
    }

    public void setAllowSTPhaseLoss(boolean isAllowSTPhaseLoss) {
        this.isAllowSTPhaseLoss = isAllowSTPhaseLoss;
    }

    public boolean isEnabledEPS() {
        return isEnabledEPS;
    }

    public void setEnabledEPS(boolean isEnabledEPS) {
        this.isEnabledEPS = isEnabledEPS;
    }
    
    /**
     * The cut-off and reconnect voltage accessors are plain double pass-throughs with their min
     * and max bounds.
     */
    public double getBatCutOffMainOutputVol() {
        return batCutOffMainOutputVol;
    }

    public void setBatCutOffMainOutputVol(double batCutOffMainOutputVol) {
        this.batCutOffMainOutputVol = batCutOffMainOutputVol;
    }

    public double getMinBatCutOffMainOutputVol() {
        return minBatCutOffMainOutputVol;
    }

    public void setMinBatCutOffMainOutputVol(double minBatCutOffMainOutputVol) {
        this.minBatCutOffMainOutputVol = minBatCutOffMainOutputVol;
    }

    public double getMaxBatCutOffMainOutputVol() {
        return maxBatCutOffMainOutputVol;
    }

    public void setMaxBatCutOffMainOutputVol(double maxBatCutOffMainOutputVol) {
        this.maxBatCutOffMainOutputVol = maxBatCutOffMainOutputVol;
    }

    public double getBatReConnectedMainOutputVol() {
        return batReConnectedMainOutputVol;
    }

    public void setBatReConnectedMainOutputVol(double batReConnectedMainOutputVol) {
        this.batReConnectedMainOutputVol = batReConnectedMainOutputVol;
    }

    public double getMinBatReConnectedMainOutputVol() {
        return minBatReConnectedMainOutputVol;
    }

    public void setMinBatReConnectedMainOutputVol(double minBatReConnectedMainOutputVol) {
        this.minBatReConnectedMainOutputVol = minBatReConnectedMainOutputVol;
    }

    public double getMaxBatReConnectedMainOutputVol() {
        return maxBatReConnectedMainOutputVol;
    }

    public void setMaxBatReConnectedMainOutputVol(double maxBatReConnectedMainOutputVol) {
        this.maxBatReConnectedMainOutputVol = maxBatReConnectedMainOutputVol;
    }

    /**
     * The recharge and redischarge voltages have only a value accessor, with no bound accessors.
     */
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

    /**
     * The under, bulk and float voltage triples follow, each with value, min and max accessors.
     */
    public double getBatteryUnderVoltage() {
        return batteryUnderVoltage;
    }

    public void setBatteryUnderVoltage(double batteryUnderVoltage) {
        this.batteryUnderVoltage = batteryUnderVoltage;
    }

    public double getMinBatteryUnderVoltage() {
        return minBatteryUnderVoltage;
    }

    public void setMinBatteryUnderVoltage(double minBatteryUnderVoltage) {
        this.minBatteryUnderVoltage = minBatteryUnderVoltage;
    }

    public double getMaxBatteryUnderVoltage() {
        return maxBatteryUnderVoltage;
    }

    public void setMaxBatteryUnderVoltage(double maxBatteryUnderVoltage) {
        this.maxBatteryUnderVoltage = maxBatteryUnderVoltage;
    }

    public double getBatteryBulkVoltage() {
        return batteryBulkVoltage;
    }

    public void setBatteryBulkVoltage(double batteryBulkVoltage) {
        this.batteryBulkVoltage = batteryBulkVoltage;
    }

    public double getMinBatteryBulkVoltage() {
        return minBatteryBulkVoltage;
    }

    public void setMinBatteryBulkVoltage(double minBatteryBulkVoltage) {
        this.minBatteryBulkVoltage = minBatteryBulkVoltage;
    }

    public double getMaxBatteryBulkVoltage() {
        return maxBatteryBulkVoltage;
    }

    public void setMaxBatteryBulkVoltage(double maxBatteryBulkVoltage) {
        this.maxBatteryBulkVoltage = maxBatteryBulkVoltage;
    }

    public double getBatteryFloatVoltage() {
        return batteryFloatVoltage;
    }

    public void setBatteryFloatVoltage(double batteryFloatVoltage) {
        this.batteryFloatVoltage = batteryFloatVoltage;
    }

    public double getMinBatteryFloatVoltage() {
        return minBatteryFloatVoltage;
    }

    public void setMinBatteryFloatVoltage(double minBatteryFloatVoltage) {
        this.minBatteryFloatVoltage = minBatteryFloatVoltage;
    }

    public double getMaxBatteryFloatVoltage() {
        return maxBatteryFloatVoltage;
    }

    public void setMaxBatteryFloatVoltage(double maxBatteryFloatVoltage) {
        this.maxBatteryFloatVoltage = maxBatteryFloatVoltage;
    }

    /**
     * The rating frequency and voltage are independent of nominalFreq and nominalVoltage, which
     * have their own accessors above.
     */
    public double getAcOutputRatingFrequency() {
        return acOutputRatingFrequency;
    }

    public void setAcOutputRatingFrequency(double acOutputRatingFrequency) {
        this.acOutputRatingFrequency = acOutputRatingFrequency;
    }

    public double getAcOutputRatingVoltage() {
        return acOutputRatingVoltage;
    }

    public void setAcOutputRatingVoltage(double acOutputRatingVoltage) {
        this.acOutputRatingVoltage = acOutputRatingVoltage;
    }

    /**
     * Returns "---" until set. Like the other "---" strings, it is not keyed by outputKey.
     */
    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public String getInputVoltageRange() {
        return inputVoltageRange;
    }

    public void setInputVoltageRange(String inputVoltageRange) {
        this.inputVoltageRange = inputVoltageRange;
    }

    /**
     * Not keyed, unlike getChargerSourcePriority, so every serial shares the one output source
     * priority.
     */
    public String getOutputSourcePriority() {
        return outputSourcePriority;
    }

    public void setOutputSourcePriority(String outputSourcePriority) {
        this.outputSourcePriority = outputSourcePriority;
    }

    /**
     * Chooses by outputKey like the numeric keyed getters. "SELF" gives the own field (default
     * "---"), a stored serial gives its entry's priority, and any other key gives "Solar first".
     * For example, with outputKey left as "" it returns "Solar first" even after
     * setChargerSourcePriority("Utility first").
     */
    public String getChargerSourcePriority() {
        if("SELF".equals(outputKey)) return chargerSourcePriority;
        else if(suboutputModeMap.containsKey(outputKey)){
            return suboutputModeMap.get(outputKey).getChargerSourcePriority();
        }
        return "Solar first";
    }

    /**只设置通用的*/
    public void setChargerSourcePriority(String chargerSourcePriority) {
        // Writes only the own field. Per-serial priorities are set through the two-argument
        // overload below.
        this.chargerSourcePriority = chargerSourcePriority;
    }

    /**为指定子机设置*/
    public void setChargerSourcePriority(String serialno, String chargerSourcePriority) {
        // Gets or creates the serial's entry, then sets only its charger source priority. The
        // entry is the same one the other serial setters fill.
        ParanellSubConfig subConfig = null;
        if(suboutputModeMap.containsKey(serialno)){
            subConfig = suboutputModeMap.get(serialno);
        }else{
            subConfig = new ParanellSubConfig();
            suboutputModeMap.put(serialno, subConfig);
        }
        subConfig.setChargerSourcePriority(chargerSourcePriority);
    }

    public String getOutputModel() {
        // Chooses by outputKey: "SELF" gives outputModel (default "---"), a stored serial gives
        // that entry's getOutputMode(), and any other key gives "Single". Per-serial values come
        // from setSubOutputMode, not from setOutputModel.
        if("SELF".equals(outputKey)) return outputModel;
        else if(suboutputModeMap.containsKey(outputKey)){
            return suboutputModeMap.get(outputKey).getOutputMode();
        }
        return "Single";
    }

    public void setOutputModel(String outputModel) {
        // Changes only the own output model, which is returned under "SELF".
        this.outputModel = outputModel;
    }

    /**
     * Not keyed: it returns the single stored value, "---" by default.
     */
    public String getSolarPowerPriority() {
        return solarPowerPriority;
    }

    public void setSolarPowerPriority(String solarPowerPriority) {
        this.solarPowerPriority = solarPowerPriority;
    }

    /**
     * Returns the stored array itself, null until set, so changes made to the returned array
     * change what later callers see.
     */
    public String[] getMaxChargingCurrentComBox() {
        return maxChargingCurrentComBox;
    }

    public void setMaxChargingCurrentComBox(String[] maxChargingCurrentComBox) {
        // Keeps the caller's array reference without copying, so later changes to that array show
        // through this object.
        this.maxChargingCurrentComBox = maxChargingCurrentComBox;
    }

    public String[] getMaxAcChargingCurrentCombox() {
        return maxAcChargingCurrentCombox;
    }

    public void setMaxAcChargingCurrentCombox(String[] maxAcChargingCurrentCombox) {
        this.maxAcChargingCurrentCombox = maxAcChargingCurrentCombox;
    }

    public double getBatteryRatingVoltage() {
        return batteryRatingVoltage;
    }

    /**
     * A plain double with no min or max fields. It reads 0.0 until set.
     */
    public void setBatteryRatingVoltage(double batteryRatingVoltage) {
        this.batteryRatingVoltage = batteryRatingVoltage;
    }

    public void setSubOutputMode(String serialno, String value) {
        // Gets or creates the serial's entry as the other serial setters do, then sets only its
        // output mode. getOutputModel returns this value while outputKey equals the serial.
        ParanellSubConfig subConfig = null;
        if(suboutputModeMap.containsKey(serialno)){
            subConfig = suboutputModeMap.get(serialno);
        }else{
            subConfig = new ParanellSubConfig();
            suboutputModeMap.put(serialno, subConfig);
        }
        subConfig.setOutputMode(value);
    }

    public void setCurrentKey(String serialno) {
        // Switches what the four keyed getters return. Passing "SELF" selects the own fields, and
        // a stored serial selects that entry. The key is stored as is and no entry is created, so
        // a key can be set before its values are stored and the getters pick them up once they
        // exist.
        this.outputKey = serialno;
    }

    /**
     * Starts as "" rather than "---", unlike the other display strings.
     */
    public String getRegulationsState() {
        return regulationsState;
    }

    public void setRegulationsState(String regulationsState) {
        this.regulationsState = regulationsState;
    }

    /**
     * Returns null until set, like the first AC charge time pair.
     */
    public String getAcChargeStarttime2() {
        return acChargeStarttime2;
    }

    public void setAcChargeStarttime2(String acChargeStarttime2) {
        this.acChargeStarttime2 = acChargeStarttime2;
    }

    public String getAcChargeEndtime2() {
        return acChargeEndtime2;
    }

    public void setAcChargeEndtime2(String acChargeEndtime2) {
        this.acChargeEndtime2 = acChargeEndtime2;
    }

    /**
     * Returns 2 until changed, following the field's initializer.
     */
    public int getAcctParams() {
        return acctParams;
    }

    /**
     * Stores any int; nothing here limits acctParams to particular values.
     */
    public void setAcctParams(int acctParams) {
        this.acctParams = acctParams;
    }

}
