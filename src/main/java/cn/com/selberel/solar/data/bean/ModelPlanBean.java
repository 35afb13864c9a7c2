/*
 * Holds an inverter's model and plan configuration and translates it between the numeric model and
 * plan IDs of a config record and the index form used inside this bean. readFromConfigData and
 * readFromConfigDataP17 split a model ID into a two-character model type plus a rule index, and a
 * plan ID into a plan index, then copy enable flags, charge limits, HHMM time windows and voltage
 * and frequency settings. getModelID, getPlanID and their P17 variants rebuild zero-padded ID
 * strings from that state. Derived getters turn model type, plan index and flags into selection
 * indexes for charging, load and nominal-output choices. The P17 reader also records the current
 * processor's protocol ID and rated output voltage, which getP17NominalVoltage reuses, so it must
 * run before that getter. The ID and index methods dereference modeltype, so a reader or
 * setModeltype must run first.
 */
package cn.com.selberel.solar.data.bean;

import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.Calendar;
import java.util.Date;

/**
 * 设备配置数据bean
 */
public class ModelPlanBean {
    /**
     * Base model IDs: the readers subtract these from a config model ID to get a rule offset, and
     * the model ID getters add them back; 150 and 151 are matched exactly rather than used as
     * offsets.
     */
    private static int HYBRID_BASIC = 50;
    private static int GRIDTIE_BASIC = 100;
    private static int OFFGRID_BASIC = 150;
    private static int VEXTEX_BASIX = 151;
    private static int HOMESOLAR_BASIC = 200;

    //机型
    private String modeltype;
    /**
     * Rule position within the model family; readFromConfigData renumbers it through
     * getNewRuleIndexfromBasic, while readFromConfigDataP17 stores the raw offset from the base
     * ID.
     */
    private int ruleindex;
    /**
     * Plan position derived from the config plan ID; its meaning depends on modeltype, see
     * readFromConfigData and getPlanID.
     */
    private int planindex;
    //充电降额是否使能
    private int check_charge;
    //交流充电使能
    private int check_accharge;
    //禁止光伏馈电
    private int check_pvfeedgrid;
    //负载满足PV电压
    private int check_batdispvon;
    //负载失去PV
    private int check_batdispvloss;
    //电池满时光伏电压拉升
    private int check_batfeedpvon;
    //电池满时光伏电压恢复
    private int check_batfeedpvloss;
    //交流充电功率限制
    private int check_acchargelimit;
    //Smart Meter Charging Enable
    private int check_smarkMeterCharging;
    /**
     * Enable flag paired with gridChargingLowestBatVol, copied straight from the config.
     */
    private int check_gridChargingLowestBatVol;

    /**
     * Raw limit; getAcchargelimit reports it only while check_acchargelimit is 1.
     */
    private double acchargelimit;
    private double maxacchargelimit;//充电电流上限
    private double minacchargelimit;//充电电流下限
    /**
     * Starts at 2 and is replaced only by readFromConfigDataP17 or setAcctParams.
     */
    private int acctParams = 2;

    /**
     * Times are kept as four-digit HHMM strings; the Format getters and the Date setters convert
     * through stringToTime and timeToString.
     */
    private String acChargingStarttime;//充电开始时间
    private String acChargingEndtime;//充电结束时间

    /**
     * Second charging window, filled only by readFromConfigDataP17.
     */
    private String acChargingStarttime2;//充电开始时间
    private String acChargingEndtime2;//充电结束时间

    private String acoutputStarttime;//输出开始时间
    private String acoutputEndtime;//输出结束时间

    //交流充电最低电压
    private double gridChargingLowestBatVol;
    //额定输出参数设置
    private int nominalVIndex;
    /**
     * 0 means 50 Hz and 1 means 60 Hz, as read back by getNominalFreq.
     */
    private int nominalFIndex;

    /**
     * cutoffVoltage is set only by readFromConfigData, not by the P17 reader; floatingVoltage is
     * set by both.
     */
    private double cutoffVoltage;
    private double floatingVoltage;

    /**
     * Filled by readFromConfigDataP17 from the current global processor; prodid and ratedVol
     * choose the voltage table in getP17NominalVoltage and keep their previous values when the
     * processor or machine info is null.
     */
    private AbstractProcessor processor = null;
    private MachineInfo machineInfo = null;
    private String prodid = null;
    private double ratedVol = 0;

    /**
     * 将字符串分解为时间
     * @param strTime
     * @return
     */
    public Date stringToTime(String strTime){
        // Null or any length other than exactly four yields the epoch Date(0) instead of throwing.
        if(strTime == null || strTime.length() != 4){
            return new Date(0);
        }else{
            // Only hour and minute are set, so the result keeps today's date and the current
            // seconds and milliseconds, e.g. "0730" gives 07:30 today; non-digit text throws
            // NumberFormatException.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTime.substring(0,2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(strTime.substring(2, 4)));
            return calendar.getTime();
        }
    }

    /**
     * 将时间转为字符串
     * @param time
     * @return
     */
    public String timeToString(Date time){
        Calendar date = Calendar.getInstance();
        date.setTime(time);
        // Zero-pads both parts, e.g. 7:05 becomes "0705", the same HHMM form stringToTime reads.
        return String.format("%02d%02d", date.get(Calendar.HOUR_OF_DAY),date.get(Calendar.MINUTE));
    }

    /**
     * 机型
     * @return
     */
    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public int getRuleindex() {
        return ruleindex;
    }

    public void setRuleindex(int ruleindex) {
        this.ruleindex = ruleindex;
    }

    public int getPlanindex() {
        return planindex;
    }

    public void setPlanindex(int planindex) {
        this.planindex = planindex;
    }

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

    public int getCheck_acchargelimit() {
        return check_acchargelimit;
    }

    public void setCheck_acchargelimit(int check_acchargelimit) {
        this.check_acchargelimit = check_acchargelimit;
    }

    public double getAcchargelimit() {
        // Reports 0 whenever the flag is not 1, so a stored limit is hidden while limiting is off.
        if(check_acchargelimit == 1){ return acchargelimit; }
        else{ return 0;}
    }

    public void setAcchargelimit(double acchargelimit) {
        this.acchargelimit = acchargelimit;
    }

    public String getAcChargingStarttime() { return acChargingStarttime; }

    /**
     * Converts the stored string on each call; a missing or malformed time gives Date(0).
     */
    public Date getAcChargingStarttimeFormat(){ return stringToTime(acChargingStarttime); }

    public String getAcChargingStarttime2() { return acChargingStarttime2; }

    public Date getAcChargingStarttimeFormat2(){ return stringToTime(acChargingStarttime2); }

    /**
     * 设置充电开始时间/HHMM
     * @param acChargingStarttime
     */
    public void setAcChargingStarttime(String acChargingStarttime) {
        this.acChargingStarttime = acChargingStarttime;
    }

    /**
     * 设置充电开始时间/Date
     * @param time
     */
    public void setAcChargingStarttime(Date time) {
        // Stores only the HHMM form, so the date part and seconds of the Date are dropped.
        this.acChargingStarttime = timeToString(time);
    }

    public void setAcChargingStarttime2(String acChargingStarttime2) {
        this.acChargingStarttime2 = acChargingStarttime2;
    }

    /**
     * 设置充电开始时间/Date
     * @param time
     */
    public void setAcChargingStarttime2(Date time) {
        this.acChargingStarttime2 = timeToString(time);
    }

    public String getAcChargingEndtime() {
        return acChargingEndtime;
    }

    public Date getAcChargingEndtimeFormat() { return stringToTime(acChargingEndtime); }

    public String getAcChargingEndtime2() {
        return acChargingEndtime2;
    }

    public Date getAcChargingEndtimeFormat2() { return stringToTime(acChargingEndtime2); }

    public void setAcChargingEndtime(String acChargingEndtime) {
        this.acChargingEndtime = acChargingEndtime;
    }

    public void setAcChargingEndtime(Date time) {
        this.acChargingEndtime = timeToString(time);
    }

    public void setAcChargingEndtime2(String acChargingEndtime2) {
        this.acChargingEndtime2 = acChargingEndtime2;
    }

    public void setAcChargingEndtime2(Date time) {
        this.acChargingEndtime2 = timeToString(time);
    }

    public String getAcoutputStarttime() {
        return acoutputStarttime;
    }

    public Date getAcoutputStarttimeFormat() { return stringToTime(acoutputStarttime); }

    public void setAcoutputStarttime(String acoutputStarttime) {
        this.acoutputStarttime = acoutputStarttime;
    }

    public void setAcoutputStarttime(Date time) {
        this.acoutputStarttime = timeToString(time);
    }

    public String getAcoutputEndtime() {
        return acoutputEndtime;
    }

    public Date getAcoutputEndtimeFormat() { return stringToTime(acoutputEndtime); }

    public void setAcoutputEndtime(String acoutputEndtime) {
        this.acoutputEndtime = acoutputEndtime;
    }

    public void setAcoutputEndtime(Date time) {
        this.acoutputEndtime = timeToString(time);
    }

    public double getFloatingVoltage() {
        return floatingVoltage;
    }

    public void setFloatingVoltage(double floatingVoltage) {
        this.floatingVoltage = floatingVoltage;
    }

    /**
     * 从configdata获取参数
     */
    public void readFromConfigData(ConfigData config){
        int modeid = 0;
        // Any exception, such as a non-numeric model or plan ID, is caught and ignored, leaving
        // fields assigned before the failure updated and the rest unchanged.
        try{
            modeid = Integer.parseInt(config.getModelID());
            // Order matters: 200 and up is tested first, and 151 and 150 are matched before the >=
            // 100 test, which would otherwise claim them. E.g. model ID 110 gives type "00" with
            // rule index getNewRuleIndexfromBasic(10) = 5; model ID 60 gives type "10" with rule
            // index 5.
            if(modeid >= HOMESOLAR_BASIC){
                modeltype = "11";//并网热
                ruleindex = getNewRuleIndexfromBasic(modeid - HOMESOLAR_BASIC);
            }else if(modeid == VEXTEX_BASIX){
                modeltype = "01";//维谛非热
                ruleindex = 0;
            }else if(modeid == OFFGRID_BASIC){
                modeltype = "01";//非热
                ruleindex = 0;
            }else if(modeid >= GRIDTIE_BASIC){
                modeltype = "00";//并网非热
                ruleindex = getNewRuleIndexfromBasic(modeid - GRIDTIE_BASIC);
            }else{
                modeltype = "10";//混合热
                ruleindex = getNewRuleIndexfromBasic(modeid - HYBRID_BASIC);
            }

            // Hybrid plan IDs shift down by one except 0 and 4, e.g. plan ID 3 becomes index 2
            // while 4 stays 4; getPlanID reverses this by adding one back except for 4.
            if(modeltype.equalsIgnoreCase("10")) {
                planindex = Integer.parseInt(config.getPlanID());
                if(planindex>0 && planindex!=4)
                    planindex--;
            }else if(modeltype.equalsIgnoreCase("11")){
                planindex = 3;
            }else if(modeltype.equalsIgnoreCase("01")){

                // For type "01", plan ID 2 becomes index 2 only for model 151 and 0 otherwise; 1
                // stays 1 and other values pass through unchanged.
                planindex = Integer.parseInt(config.getPlanID());
                if(planindex == 2){
                    if(modeid == VEXTEX_BASIX){
                        planindex = 2;
                    }else{
                        planindex = 0;
                    }
                }else if(planindex == 1){
                    planindex = 1;
                }
            }else{
                planindex = 0;
            }

            check_charge = config.getCheck_charge();
            check_accharge = config.getCheck_accharge();
            check_pvfeedgrid = config.getCheck_pvfeedgrid();
            check_batdispvon = config.getCheck_batdispvon();
            check_batdispvloss = config.getCheck_batdispvloss();
            check_batfeedpvon = config.getCheck_batfeedpvon();
            check_batfeedpvloss = config.getCheck_batfeedpvloss();
            check_smarkMeterCharging = config.getCheck_smarkMeterCharging();
            check_gridChargingLowestBatVol = config.getCheck_gridChargingLowestBatVol();
            acchargelimit = config.getAcChargingLimit();
            // The limit flag is derived from the value rather than read from the config: any
            // nonzero limit enables it.
            if(config.getAcChargingLimit() == 0){
                check_acchargelimit = 0;
            }else{
                check_acchargelimit = 1;
            }
            acChargingStarttime = config.getAcChargeStarttime();
            acChargingEndtime = config.getAcChargeEndtime();
            acoutputStarttime = config.getAcoutputStarttime();
            acoutputEndtime = config.getAcoutputEndtime();
            // The charge-limit bounds are taken from the floating voltage and the grid-loss cutoff
            // voltage.
            maxacchargelimit = config.getFloatingVoltage();
            minacchargelimit = config.getCutoffVoltageGridLoss();
            gridChargingLowestBatVol = config.getGridChargingLowestBatVol();

            cutoffVoltage = config.getCutoffVoltage();
            floatingVoltage = config.getFloatingVoltage();
            // Maps the nominal voltage to its position in getNominalVoltage's table, e.g. 230
            // gives 1 and 101 gives 8; an unlisted value leaves nominalVIndex as it was, and the
            // cast truncates, so 229.9 does not match.
            switch((int)config.getNominalVoltage()){
                case 101:{ nominalVIndex = 8; break; }
                case 110:{ nominalVIndex = 7; break; }
                case 120:{ nominalVIndex = 6; break; }
                case 127:{ nominalVIndex = 5; break; }
                case 202:{ nominalVIndex = 4; break; }
                case 208:{ nominalVIndex = 3; break; }
                case 220:{ nominalVIndex = 2; break; }
                case 230:{ nominalVIndex = 1; break; }
                case 240:{ nominalVIndex = 0; break; }
            }
            // Exactly 50 selects index 0; any other frequency, including 0, selects the 60 Hz
            // index.
            if((int)config.getNominalFreq() == 50){
                nominalFIndex = 0;
            } else {
                nominalFIndex = 1;
            }
        }catch(Exception e){

        }

    }

    /**
     * P17 variant with no type "11" branch, so model IDs of 200 and up fall into "00"; rule and
     * plan indexes are raw offsets and plan IDs without renumbering. It also reads the second
     * charging window and acctParams, but not the smart-meter flag or cutoffVoltage.
     */
    public void readFromConfigDataP17(ConfigData config){
        int modeid = 0;
        try{
            modeid = Integer.parseInt(config.getModelID());
            if(modeid == VEXTEX_BASIX){
                modeltype = "01";//维谛非热
                ruleindex = 0;
            }else if(modeid == OFFGRID_BASIC){
                modeltype = "01";//非热
                ruleindex = 0;
            }else if(modeid >= GRIDTIE_BASIC){
                modeltype = "00";//并网非热
                ruleindex = modeid - GRIDTIE_BASIC;
            }else{
                modeltype = "10";//混合热
                ruleindex = modeid - HYBRID_BASIC;
            }

            if(modeltype.equalsIgnoreCase("10")) {
                planindex = Integer.parseInt(config.getPlanID());
            }else if(modeltype.equalsIgnoreCase("01")){
                planindex = Integer.parseInt(config.getPlanID());
            }else{
                planindex = 0;
            }

            check_charge = config.getCheck_charge();
            check_accharge = config.getCheck_accharge();
            check_pvfeedgrid = config.getCheck_pvfeedgrid();
            check_batdispvon = config.getCheck_batdispvon();
            check_batdispvloss = config.getCheck_batdispvloss();
            check_batfeedpvon = config.getCheck_batfeedpvon();
            check_batfeedpvloss = config.getCheck_batfeedpvloss();
            check_gridChargingLowestBatVol = config.getCheck_gridChargingLowestBatVol();
            acchargelimit = config.getAcChargingLimit();
            if(config.getAcChargingLimit() == 0){
                check_acchargelimit = 0;
            }else{
                check_acchargelimit = 1;
            }
            acctParams = config.getAcctParams();
            acChargingStarttime = config.getAcChargeStarttime();
            acChargingEndtime = config.getAcChargeEndtime();
            acChargingStarttime2 = config.getAcChargeStarttime2();
            acChargingEndtime2 = config.getAcChargeEndtime2();
            acoutputStarttime = config.getAcoutputStarttime();
            acoutputEndtime = config.getAcoutputEndtime();
            maxacchargelimit = config.getFloatingVoltage();
            minacchargelimit = config.getCutoffVoltageGridLoss();
            gridChargingLowestBatVol = config.getGridChargingLowestBatVol();

            floatingVoltage = config.getFloatingVoltage();
            switch((int)config.getNominalVoltage()){
                case 101:{ nominalVIndex = 8; break; }
                case 110:{ nominalVIndex = 7; break; }
                case 120:{ nominalVIndex = 6; break; }
                case 127:{ nominalVIndex = 5; break; }
                case 202:{ nominalVIndex = 4; break; }
                case 208:{ nominalVIndex = 3; break; }
                case 220:{ nominalVIndex = 2; break; }
                case 230:{ nominalVIndex = 1; break; }
                case 240:{ nominalVIndex = 0; break; }
            }

            // The base switch above has already run; the table below overrides it only for the
            // matching protocol with a rated output under 180, e.g. 120 maps to 1 here instead of
            // 6.
            int acOutputRatedVoltage = (int)config.getNominalVoltage();
            // Requires a processor registered in GlobalProcessors; without one, prodid and
            // machineInfo keep their previous values.
            processor = GlobalProcessors.getCurrentProcessor();
            if(processor != null) {
                prodid = processor.getProtocol().getProtocolID();
                machineInfo = (MachineInfo) processor.getBeanBag().getBean("machineinfo");
            }
            if (machineInfo != null) {
                ratedVol = machineInfo.getAcOutputRatingVoltage();
            }
            if("P1730K".equals(prodid) && ratedVol < 180) {
                switch (acOutputRatedVoltage) {
                    case 102: {
                        nominalVIndex = 5;
                        break;
                    }
                    case 104: {
                        nominalVIndex = 4;
                        break;
                    }
                    case 108: {
                        nominalVIndex = 3;
                        break;
                    }
                    case 110: {
                        nominalVIndex = 2;
                        break;
                    }
                    case 120: {
                        nominalVIndex = 1;
                        break;
                    }
                    case 132: {
                        nominalVIndex = 0;
                        break;
                    }
                }
            }

            if((int)config.getNominalFreq() == 50){
                nominalFIndex = 0;
            } else {
                nominalFIndex = 1;
            }
        }catch(Exception e){

        }

    }

    /**
     * 由配置串的机型参数旧版本兼容
     * @return
     */
    public String getModelID(){
        // Rebuilds the three-digit model ID by sending the rule index back through
        // getModeindexfromRuleindex, e.g. type "10" with rule 5 gives 50 + 10, formatted "060";
        // type "01" picks 151 for plan index 2 and 150 otherwise; "11" and any other type use the
        // 200 base.
        int id = HYBRID_BASIC;
        if(modeltype.equalsIgnoreCase("10")){
            id = HYBRID_BASIC + getModeindexfromRuleindex(getRuleindex());
        }else if(modeltype.equalsIgnoreCase("00")){
            id = GRIDTIE_BASIC + getModeindexfromRuleindex(getRuleindex());
        }else if(modeltype.equalsIgnoreCase("01")){
            if(getPlanindex() == 2){
                id = VEXTEX_BASIX;
            }else{
                id = OFFGRID_BASIC;
            }
        }else{
            id = HOMESOLAR_BASIC + getModeindexfromRuleindex(getRuleindex());
        }

        return String.format("%03d",id);
    }

    public String getP17ModelID(){
        // Counterpart of readFromConfigDataP17: adds the raw rule index to the base, e.g. type
        // "00" with rule 5 gives "105"; types other than "10", "00" and "01" fall back to the 50
        // base.
        int id = HYBRID_BASIC;
        if(modeltype.equalsIgnoreCase("10")){
            id = HYBRID_BASIC + getRuleindex();
        }else if(modeltype.equalsIgnoreCase("00")){
            id = GRIDTIE_BASIC + getRuleindex();
        }else if(modeltype.equalsIgnoreCase("01")){
            if(getPlanindex() == 2){
                id = VEXTEX_BASIX;
            }else{
                id = OFFGRID_BASIC;
            }
        }else{
            id = HYBRID_BASIC + getRuleindex();
        }

        return String.format("%03d",id);
    }

    /**
     * Maps a renumbered rule index back to a config offset: 1 to 4 and 6 to 9 are unchanged, 5
     * gives 10, 10 gives 11, and 11 onward give the index plus 2; 0 stays 0. ruleindex must be 0
     * to 23 or the array access throws.
     */
    private int getModeindexfromRuleindex(int ruleindex){
        int[] indexes = new int[24];
        indexes[1] = 1;
        indexes[2] = 2;
        indexes[3] = 3;
        indexes[4] = 4;
        indexes[5] = 10;
        indexes[6] = 6;
        indexes[7] = 7;
        indexes[8] = 8;
        indexes[9] = 9;
        indexes[10] = 11;
        indexes[11] = 13;
        indexes[12] = 14;
        indexes[13] = 15;
        indexes[14] = 16;
        indexes[15] = 17;
        indexes[16] = 18;
        indexes[17] = 19;
        indexes[18] = 20;
        indexes[19] = 21;
        indexes[20] = 22;
        indexes[21] = 23;
        indexes[22] = 24;
        indexes[23] = 25;
        int[] rule = indexes;

        return rule[ruleindex];
    }
    /**
     * Renumbers a config offset into a rule index: 10 becomes 5, 11 and 12 drop by one, 13 and
     * above drop by two, and the rest pass through; e.g. 14 gives 12, which
     * getModeindexfromRuleindex turns back into 14.
     */
    private int getNewRuleIndexfromBasic(int oldindex){
        if(oldindex == 10){
            return 5;
        }else if(oldindex >= 13){
            return oldindex - 2;
        }else if(oldindex > 10){
            return oldindex - 1;
        }

        return oldindex;
    }
    public String getPlanID()
    {
        // Hybrid index 4 stays 4 and others add one, so index 2 gives "03"; type "01" gives 1 for
        // index 1 and 2 for anything else; all other types give "00".
        int id = 0;

        if(modeltype.equalsIgnoreCase("10")){
            if(getPlanindex() == 4){
                id = getPlanindex();
            }else{
                id = getPlanindex() + 1;
            }
        }else if(modeltype.equalsIgnoreCase("01")){
            if(getPlanindex() == 0){
                id = 2;
            }else if(getPlanindex() == 1){
                id = 1;
            }else{
                id = 2;
            }
        }

        return String.format("%02d",id);
    }

    public String getP17PlanID()
    {
        // P17 plan indexes are stored unshifted, so they are formatted as they are.
        int id = getPlanindex();

        return String.format("%02d",id);
    }


    public int getChargingIndex(){
        // Types "00" and "11" always report 0; otherwise 2 when both charge flags are 0, 1 when
        // only AC charging is off, and 0 when AC charging is on.
        if(modeltype.equalsIgnoreCase("00") || modeltype.equalsIgnoreCase("11") ) {
            return 0;
        }

        if(check_charge == 0 && check_accharge == 0){
            return 2;
        }else if(check_accharge == 0){
            return 1;
        }else{
            return 0;
        }
    }

    public int getChargingIndex17(int planid){
        // Same rules as getChargingIndex, except the override to 0 uses the caller's planid for
        // the hybrid type (plan 3) and does not cover type "11".
        if(modeltype.equalsIgnoreCase("00") || (modeltype.equalsIgnoreCase("10") && planid == 3)) {
            return 0;
        }

        if(check_charge == 0 && check_accharge == 0){
            return 2;
        }else if(check_accharge == 0){
            return 1;
        }else{
            return 0;
        }
    }

    public int getLoadPVonIndex(){
        // Returns 1 only when the flag is 0 and the plan fits: hybrid plans 1, 2 or 4, or plan 0
        // for type "01"; every other case gives 0.
        if(modeltype.equalsIgnoreCase("10")){
            if((getPlanindex() == 1 || getPlanindex() == 2 || getPlanindex() == 4)  && check_batdispvon == 0){
                return 1;
            }else{
                return 0;
            }
        }else if(modeltype.equalsIgnoreCase("01")){
            if(getPlanindex() == 0  && check_batdispvon == 0){
                return 1;
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    public int getLoadPVLossIndex(){
        // The flag's effect flips by plan: for hybrid plan 0 and for type "01" plans other than 0
        // the index follows the flag, while the other plans invert it; other types return 0.
        if(modeltype.equalsIgnoreCase("10")){
            if(getPlanindex() == 0){
                if(check_batdispvloss == 1){
                    return 1;
                }else{
                    return 0;
                }
            }else{
                if(check_batdispvloss == 1){
                    return 0;
                }else{
                    return 1;
                }
            }
        }else if(modeltype.equalsIgnoreCase("01")){
            if(getPlanindex() == 0){
                if(check_batdispvloss == 1){
                    return 0;
                }else{
                    return 1;
                }
            }else {
                if(check_batdispvloss == 0){
                    return 0;
                }else{
                    return 1;
                }
            }
        }else{
            return 0;
        }
    }

    public double getMaxacchargelimit() {
        return maxacchargelimit;
    }

    public void setMaxacchargelimit(double maxacchargelimit) {
        this.maxacchargelimit = maxacchargelimit;
    }

    public double getMinacchargelimit() {
        return minacchargelimit;
    }

    public void setMinacchargelimit(double minacchargelimit) {
        this.minacchargelimit = minacchargelimit;
    }

    public int getNominalVIndex() {
        return nominalVIndex;
    }

    public void setNominalVIndex(int nominalVIndex) {
        this.nominalVIndex = nominalVIndex;
    }

    public int getNominalFIndex() {
        return nominalFIndex;
    }

    public void setNominalFIndex(int nominalFIndex) {
        this.nominalFIndex = nominalFIndex;
    }

    public double getNominalVoltage(){
        // Indexed by nominalVIndex as set by the readers' switch, e.g. index 1 gives 230; an index
        // outside 0 to 8 throws.
        double[] temp = {240,230,220,208,202,127,120,110,101};
        return temp[this.nominalVIndex];
    }

    public double getP17NominalVoltage(){
        double[] temp = {240,230,220,208,202,127,120,110,101};
        // Uses the six-entry low-voltage table only when readFromConfigDataP17 recorded the
        // matching protocol ID and a rated output under 180; index 0 then gives 132 instead of
        // 240.
        if("P1730K".equals(prodid)) {
            if (ratedVol < 180) {
                temp = new double[]{132, 120, 110, 108, 104, 102};
            }
        }
        return temp[this.nominalVIndex];
    }

    public double getNominalFreq(){
        // Any index other than 0 reads as 60 Hz.
        if(this.nominalFIndex == 0){
            return 50;
        }else{
            return 60;
        }
    }

    public double getGridChargingLowestBatVol(){
        return gridChargingLowestBatVol;
    }

    public void setGridChargingLowestBatVol(double gridChargingLowestBatVol) {
        this.gridChargingLowestBatVol = gridChargingLowestBatVol;
    }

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

    public double getCutoffVoltage() {
        return cutoffVoltage;
    }

    public void setCutoffVoltage(double cutoffVoltage) {
        this.cutoffVoltage = cutoffVoltage;
    }

    public int getAcctParams() {
        return acctParams;
    }

    public void setAcctParams(int acctParams) {
        this.acctParams = acctParams;
    }
}
