/*
 * Implements the "P16" device protocol. matchProtocol identifies the device over an IComUSBHandler
 * and copies its model code, model type, model name, serial number and DSP/MCU firmware versions
 * into fields. The get* builders then read those fields, and the MCU version, to decide which
 * label, radio, spinner, history-column and menu entries to emit. initCommandMap fills the command
 * table and the min/max control relations from modelName and supportModelSetting, so it should run
 * after those are final. setDeviceModel is the only place that derives modelType from a numeric
 * model code, while getBaseInfo can overwrite modelType from the current processor's handler.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.communicate.SNMPHandler;
import cn.com.selberel.solar.configure.CustomerConfig;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoMenuItem;
import cn.com.selberel.solar.data.bean.AutoMenuList;
import cn.com.selberel.solar.data.bean.AutoMenuOne;
import cn.com.selberel.solar.data.bean.AutoMenuTwo;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ComboBoxParameter;
import cn.com.selberel.solar.data.bean.CommandParameterMap;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.data.bean.EnableSpinnerParameter;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.data.bean.MoreInfo;
import cn.com.selberel.solar.data.bean.ProductInfo;
import cn.com.selberel.solar.data.bean.PurchaseInfo;
import cn.com.selberel.solar.data.bean.RadioParameter;
import cn.com.selberel.solar.data.bean.RatingInfo;
import cn.com.selberel.solar.data.bean.RestoreInfo;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.CRCUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateful protocol object: every builder reads mutable fields, so two calls can return different
 * lists if matchProtocol, a setter or getBaseInfo changed those fields in between.
 */
public class P16 implements IProtocol {
    public static Logger logger = Logger.getLogger(P16.class);

    /**
     * Compared with the MCU version through String.compareTo, which is lexicographic:
     * "17-07-11".compareTo("14-01-15") is positive because at index 1 '7' sorts after '4'.
     */
    public static final String VERSION_140115 = "14-01-15";
    public static final String VERSION_170711 = "17-07-11";
    /**
     * Lower bounds checked from the top down in setDeviceModel, so 100–149 maps to "00", 150–199
     * to "01", 200 and up to "11", and anything lower to "10".
     */
    private static int GRIDTIE_BASIC = 100;
    private static int OFFGRID_BASIC = 150;
    private static int HOMESOLAR_BASIC = 200;

    /**
     * Defaults to 1 until matchProtocol copies the handler's value or setMpptTrackNumber replaces
     * it.
     */
    protected int mpptTrackNumber = 1;

    /**
     * Both version fields are filled by matchProtocol from the eight characters after "DSP:" and
     * "MCU:" in the reply to the "I" command.
     */
    private String dspversion = "";
    private String mcuversion = "";
    private String modelName = "";
    /**
     * The defaults "10" and "100" stay in place until matchProtocol or a setter replaces them;
     * matchProtocol assigns both straight from the handler, so the pair is not re-derived through
     * setDeviceModel there.
     */
    private String modelType = "10";
    private String deviceModel = "100";
    private String serialNo = "";
    /**
     * Gates the model-change menu entry, the cutoff/recover and feed-grid spinners, the GNTM
     * radio, the multi-value commands and most control relations.
     */
    private boolean supportModelSetting = true;
    /**
     * Rebuilt by initCommandMap and returned by getCommandMap as the same instance, so callers
     * holding it see later rebuilds.
     */
    private CommandParameterMap map = new CommandParameterMap();
    /**
     * Cleared and refilled by initCommandMap; getRelationList returns this same list.
     */
    private List<ControlRelation> relalist = new ArrayList<ControlRelation>();

    @Override
    public String getProtocolID() {
        return "P16";
    }

    /**
     * Returns true only for an IComUSBHandler whose QPI reply starts with "(PI" and ends with "16"
     * and which reports a non-empty serial number. Detection also mutates this object's fields and
     * the handler's CRC flag. Modbus, SNMP and any other handler type return false.
     */
    @Override
    public boolean matchProtocol(Object handler) {
        boolean ret = false;
        if (handler instanceof IComUSBHandler) {

            IComUSBHandler _handler = (IComUSBHandler) handler;

            // query the protocol id, retrying up to 3 times while the device answers (NAK
            String dataStr = "(NAK";
            for (int i = 0; i < 3 && dataStr.equals("(NAK"); i++)
            {
                try {
                    dataStr = _handler.excuteSimpleCommand("QPI");
                    // Replies of five characters or fewer skip the CRC test and are kept
                    // unchanged: a short "(NAK" keeps the loop going, while any other short reply
                    // ends it and then fails the "(PI" test.
                    if (dataStr.length() > 5)
                    {
                        // A reply that passes CRC has its last two characters, the CRC bytes,
                        // removed so the endsWith("16") check below sees the protocol id. A failed
                        // CRC is rewritten to "(NAK", which forces another attempt, and the
                        // handler is told not to expect CRC.
                        if (CRCUtil.checkCRC(dataStr)) {
                            dataStr = dataStr.substring(0, dataStr.length() - 2);
                            _handler.setCrcCheck(true);
                        } else {
                            dataStr = "(NAK";
                            _handler.setCrcCheck(false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while querying ends detection with false, even if earlier
                    // attempts were only NAKs.
                    return ret;
                }
            }

            if (dataStr.startsWith("(PI") && dataStr.endsWith("16") && this instanceof P16) {
                try {
                    // These handler values overwrite the fields before the serial check, so a
                    // device that then fails on an empty serial still leaves its model data here.
                    mpptTrackNumber = _handler.getMpptTrackNumber();
                    modelType = _handler.getModeType();
                    deviceModel = _handler.getDeviceModel();
                    modelName = _handler.getModelName();

                    String serialNoStr = _handler.getSerialNo();

                    // Cleared so the version loop below starts with the empty condition true. A
                    // reply without "DSP:" after position 0 is reset to empty and retried. For
                    // example, "(DSP:17-08-01 MCU:17-07-11)" has "DSP:" at index 1, giving
                    // substring(5, 13) = "17-08-01".
                    dataStr = "";

                    // read the DSP and MCU firmware versions, up to 5 attempts
                    for (int i = 0; i < 5 && (StringUtils.isEmpty(dataStr) || dataStr.startsWith("(NAK") || dataStr.indexOf("MCU:") < 0 || dataStr.indexOf("DSP:") < 0); i++) {
                        dataStr = _handler.excuteSimpleCommand("I");
                        int index = dataStr.indexOf("DSP:");
                        if (index > 0) {
                            dspversion = dataStr.substring(index + 4, index + 4 + 8);
                            index = dataStr.indexOf("MCU:");
                            mcuversion = dataStr.substring(index + 4, index + 4 + 8);
                        }
                        else
                            dataStr = "";
                    }
                    // If the protocol id matched but no serial number is known, the device is
                    // rejected; the version fields keep whatever was read.
                    if (serialNoStr == null || "".equals(serialNoStr)) {
                        return false;
                    }
                    serialNo = serialNoStr;
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            } else {
                ret = false;
            }

        } else if (handler instanceof ModbusHandler) {
            ret = false;
        } else if (handler instanceof SNMPHandler) {
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Builds the summary labels. Each entry pairs a message key, a brace-wrapped getter reference
     * and a unit.
     */
    @Override
    public BaseInfo getBaseInfo() {
        BaseInfo baseInfo = new BaseInfo();
        List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();

        item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getGridVoltageR}", "V"));
        item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
        // An empty model name gives one PV voltage row and "000" gives two; any other model name
        // gives no PV voltage row at all.
        if ( modelName.isEmpty()) {
            item.add(new AutoLabelItem("message.pvInputVoltage[:]", "{workInfo.getPvInputVoltage1}", "V"));
        }
        else if ( modelName.equals("000"))
        {
            item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
            item.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
        }
        // online and offline
         AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
         // Refreshes modelType from the active processor's handler when one exists. This is a side
         // effect: every builder called afterwards uses the refreshed type.
         if ( processor != null ) 
         {
        	 IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
             modelType = _handler.getModeType();
         }
         
        // Model type "00" shows no output-load or battery rows; every other type shows all five.
        if (!modelType.equals("00")) {
            item.add(new AutoLabelItem("message.acOutputPower[:]", "{workInfo.getAcOutputPowerR}", "W"));
            item.add(new AutoLabelItem("message.outputLoadPercent[:]", "{workInfo.getOutputLoadPercent}", "%"));
            item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getPBatteryVoltage}", "V"));
            item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
            item.add(new AutoLabelItem("message.chargeCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
        }
        baseInfo.setBaseInfoList(item);
        return baseInfo;
    }


    /**
     * Returns null; this protocol supplies no extra-info section, so callers get no object to
     * read.
     */
    @Override
    public MoreInfo getMoreInfo() {
        return null;
    }

    /**
     * Battery piece count and standard voltage are left out for model type "00", the same way as
     * in the other builders.
     */
    @Override
    public ProductInfo getProductInfo() {
        ProductInfo productInfo = new ProductInfo();
        List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();

        infos.add(new AutoLabelItem("message.machinetype[:]", "{machineInfo.getMachineType}", ""));
        infos.add(new AutoLabelItem("message.topology[:]", "{machineInfo.getTopology}", ""));
        infos.add(new AutoLabelItem("message.mainfirewareversion[:]", "{machineInfo.getMainFirmwareVersion}", ""));
        infos.add(new AutoLabelItem("message.slavefirewareversion[:]", "{machineInfo.getSlaveFirmwareVersion}", ""));
        infos.add(new AutoLabelItem("message.iophase[:]", "{machineInfo.getIoPhase}", ""));
        infos.add(new AutoLabelItem("message.nominalInputVoltage[:]", "{machineInfo.getNominalInputVoltage}", "V"));
        infos.add(new AutoLabelItem("message.nominalOutputVoltage[:]", "{machineInfo.getNominalOutputVoltage}", "V"));
        if (!modelType.equals("00")) {
            infos.add(new AutoLabelItem("message.batteryPieceNumber[:]", "{machineInfo.getBatteryPieceNumber}", ""));
            infos.add(new AutoLabelItem("message.batteryStandVoltage[:]", "{machineInfo.getBatteryStandVoltage}", "V"));
        }
        productInfo.setInfos(infos);
        return productInfo;
    }

    @Override
    public PurchaseInfo getPurchaseInfo() {
        return null;
    }

    /**
     * The two type checks are independent: "00" drops the AC input limits and battery rating, "01"
     * drops the grid rating rows, and "10" or "11" keep both groups.
     */
    @Override
    public RatingInfo getRatingInfo() {
        RatingInfo ratingInfo = new RatingInfo();
        List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();

        infos.add(new AutoLabelItem("message.outputRateVA[:]", "{machineInfo.getOutputRateVA}", "W"));

        if (!modelType.equals("00")) {
            infos.add(new AutoLabelItem("message.acVoltageL[:]", "{machineInfo.getMinACInputLowV}", "V"));
            infos.add(new AutoLabelItem("message.acVoltageH[:]", "{machineInfo.getMaxACInputHighV}", "V"));
            infos.add(new AutoLabelItem("message.acFrequencyL[:]", "{machineInfo.getMinACInputLowF}", "Hz"));
            infos.add(new AutoLabelItem("message.acfrequencyH[:]", "{machineInfo.getMaxACInputHighF}", "Hz"));
        }

        if (!modelType.equals("01")) {
            infos.add(new AutoLabelItem("message.acRatingVoltage[:]", "{machineInfo.getGridRatingVoltage}", "V"));
            infos.add(new AutoLabelItem("message.acRatingFrequency[:]", "{machineInfo.getGridRatingFrequency}", "Hz"));
            infos.add(new AutoLabelItem("message.gridRatingCurrent[:]", "{machineInfo.getGridRatingCurrent}", "A"));
        }
        infos.add(new AutoLabelItem("message.MPPTRatingCurrent[:]", "{machineInfo.getPerMPPTRatingCurrent}", "A"));
        if (!modelType.equals("00")) {
            infos.add(new AutoLabelItem("message.batteryRatingVoltage[:]", "{machineInfo.getBatteryRatingVoltage}", "V"));
        }
        ratingInfo.setInfos(infos);
        return ratingInfo;
    }


    /**
     * Returns an empty list unless modelName is exactly "000"; all defaults are built inside that
     * single branch.
     */
    @Override
    public RestoreInfo getResotreInfo() {
        RestoreInfo restoreInfo = new RestoreInfo();
        List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();

        if ( modelName.equals("000") ) {
        // The same setGO* labels read different default getters by model type: type "00" uses the
        // grid-output getters and "10" the grid-input getters. Types "01" and "11" fall to the
        // last branch, which reads the grid-input getters under AC-voltage labels.
        if( modelType.equals("00") ) {
            infos.add(new AutoLabelItem("message.setGOLV[:]", "{defaultData.getLowGridV}", "V"));
            infos.add(new AutoLabelItem("message.setGOHV[:]", "{defaultData.getHighGridV}", "V"));
            infos.add(new AutoLabelItem("message.setGOLF[:]", "{defaultData.getLowGridF}", "Hz"));
            infos.add(new AutoLabelItem("message.setGOHF[:]", "{defaultData.getHighGridF}", "Hz"));
        } else if( modelType.equals("10") ) {
            infos.add(new AutoLabelItem("message.setGOLV[:]", "{defaultData.getGridInputVoltageL}", "V"));
            infos.add(new AutoLabelItem("message.setGOHV[:]", "{defaultData.getGridInputVoltageH}", "V"));
            infos.add(new AutoLabelItem("message.setGOLF[:]", "{defaultData.getGridInputFrequencyL}", "Hz"));
            infos.add(new AutoLabelItem("message.setGOHF[:]", "{defaultData.getGridInputFrequencyH}", "Hz"));
        } else {
            infos.add(new AutoLabelItem("message.acVoltageL[:]", "{defaultData.getGridInputVoltageL}", "V"));
            infos.add(new AutoLabelItem("message.acVoltageH[:]", "{defaultData.getGridInputVoltageH}", "V"));
            infos.add(new AutoLabelItem("message.acFrequencyL[:]", "{defaultData.getGridInputFrequencyL}", "Hz"));
            infos.add(new AutoLabelItem("message.acfrequencyH[:]", "{defaultData.getGridInputFrequencyH}", "Hz"));
        }

        if (!modelType.equals("01")) {
            // Only these four model codes get the average-high-voltage default, and only when the
            // type is not "01". With the field defaults, "100" and "10", the row is shown.
            if (deviceModel.equals("100") || deviceModel.equals("108") || deviceModel.equals("050") || deviceModel.equals("058")) {
                infos.add(new AutoLabelItem("message.setGILTHV[:]", "{defaultData.getGridAvgHighV}", "V"));
            }
        }

        // Output-power, PV and MPPT defaults are shown for every model type once modelName is
        // "000".
        infos.add(new AutoLabelItem("message.setOPMP[:]", "{defaultData.getMaxoutputPower}", "W"));
        infos.add(new AutoLabelItem("message.setPVIPLV[:]", "{defaultData.getPvInputLowV}", "V"));
        infos.add(new AutoLabelItem("message.setPVIPHV[:]", "{defaultData.getPvInputHighV}", "V"));
        infos.add(new AutoLabelItem("message.setMPPTLV[:]", "{defaultData.getMppLowV}", "V"));
        infos.add(new AutoLabelItem("message.setMPPTHV[:]", "{defaultData.getMppHighV}", "V"));

        // Charging defaults are hidden only for type "00", matching the battery rows omitted
        // elsewhere.
        if (!modelType.equals("00")) {
            infos.add(new AutoLabelItem("message.maxChargingCurrent[:]", "{defaultData.getMaxChargingCurrent}", "A"));
            infos.add(new AutoLabelItem("message.maxFloatingVoltage[:]", "{defaultData.getFloatingVoltage}", "V"));
            infos.add(new AutoLabelItem("message.maxChargingVoltage[:]", "{defaultData.getMaxChargingVoltage}", "V"));
        }
        }

        restoreInfo.setInfos(infos);
        return restoreInfo;
    }


    /**
     * Builds the enable/disable toggles. A and P are always present; the others depend on model
     * type, model code, MCU firmware version and supportModelSetting.
     */
    @Override
    public RadioParameter getRadioParameter() {
        RadioParameter radioParameter = new RadioParameter();
        List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();

        list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));
        list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableP}", "CapableP", false));

        if ( !modelType.equals("01") )
        {
            // All three conditions must hold for D, E and F: type not "01", MCU version at least
            // "17-07-11" by string order, and a model code in the 070–075 or 120–125 list.
            if (getMCUVersion().compareTo(P16.VERSION_170711) >= 0) {
                if (deviceModel.equals("070") || deviceModel.equals("120") || deviceModel.equals("071") || deviceModel.equals("121") || deviceModel.equals("072")
                        || deviceModel.equals("122") || deviceModel.equals("073") || deviceModel.equals("123") || deviceModel.equals("074") || deviceModel.equals("124") || deviceModel.equals("075") || deviceModel.equals("125")) {
                    list.add(new AutoRadioItem("message.fPFD[:]", "message.enable", "message.disable", "{cappbility.isCapableD}", "CapableD", false));
                    list.add(new AutoRadioItem("message.fPOVD[:]", "message.enable", "message.disable", "{cappbility.isCapableE}", "CapableE", false));
                    list.add(new AutoRadioItem("message.rPControl[:]", "message.enable", "message.disable", "{cappbility.isCapableF}", "CapableF", false));
                }
            }
        }

        // Type "00" gets only the toggles above; any other type adds B, C, the LiFe battery choice
        // (which uses yes/no labels instead of enable/disable) and, with model setting support,
        // GNTM.
        if (!modelType.equals("00")) {
            list.add(new AutoRadioItem("message.pepdB[:]", "message.enable", "message.disable", "{cappbility.isCapableB}", "CapableB", false));
            if (isSupportModelSetting()) {
                list.add(new AutoRadioItem("message.GNTM[:]", "message.enable", "message.disable", "{cappbility.isGntm}", "GNTM", false));
            }
            // LiFe battery type
            if(getMCUVersion().compareTo(VERSION_140115) >= 0) {
                // Shown only when the MCU version string sorts at or after "14-01-15".
                list.add(new AutoRadioItem("message.BatteryTypeLiFe[:]", "message.yes", "message.no", "{configData.isLiFeBattery}", "LBF", false));
            }
            list.add(new AutoRadioItem("message.wideAcInputRange[:]", "message.enable", "message.disable", "{cappbility.isCapableC}", "CapableC", false));
        }

        radioParameter.setRadioParameterList(list);
        return radioParameter;
    }

    /**
     * Builds the numeric setting spinners. Each item has a label key, min and max getter
     * references, a step string, a current-value getter, a unit, the command name and a value
     * index within that command.
     */
    @Override
    public SpinnerParameter getSpinnerParameter() {
        SpinnerParameter spinnerParameter = new SpinnerParameter();
        List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
        if (!modelType.equals("00") && !modelType.equals("10") && !modelType.equals("11")) {
        }
        if (!modelType.equals("01")) {
        }

        // The four PV/MPPT spinners use step "1" and are present for every model type.
        list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}", "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));
        list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}", "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));
        list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}", "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));
        list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}", "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));

        if (!modelType.equals("00")) {
            // Model name "000" steps both charging currents in 5 A increments; other names use 0.1
            // A. The two voltage spinners use 0.1 V in both branches.
            if (  modelName.equals("000"))
            {
                list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "5", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));
                list.add(new AutoSpinnerItem("message.maxACchargingCurrent[:]", "{configData.getMinMaxAcChargingCurrent}", "{configData.getMaxMaxAcChargingCurrent}", "5", "{configData.getMaxAcChargingCurrent}", "A", "setMaxAcChargingCurrent", 0, false));
                list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}", "0.1", "{configData.getMaxChargingVoltage}", "V", "setMaxChargingVoltage", 0, false));
                list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}", "0.1", "{configData.getFloatingVoltage}", "V", "setFloatingVoltage", 0, false));
            }
            else
            {
                list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));
                list.add(new AutoSpinnerItem("message.maxACchargingCurrent[:]", "{configData.getMinMaxAcChargingCurrent}", "{configData.getMaxMaxAcChargingCurrent}", "0.1", "{configData.getMaxAcChargingCurrent}", "A", "setMaxAcChargingCurrent", 0, false));
                list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}", "0.1", "{configData.getMaxChargingVoltage}", "V", "setMaxChargingVoltage", 0, false));
                list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}", "0.1", "{configData.getFloatingVoltage}", "V", "setFloatingVoltage", 0, false));
            }
        }


        if (!modelType.equals("00")) {
            if (isSupportModelSetting()) {
                // Grid-on and grid-loss spinners share the commands setCutoffVoltage and
                // setRecoverVoltage and differ only by index, 1 or 0. These indices line up with
                // the two values registered for these commands in initCommandMap and with the
                // indices used in the control relations.
                list.add(new AutoSpinnerItem("message.cutoffVolGridOn[:]", "{configData.getMinCutoffVoltage}", "{configData.getMaxCutoffVoltage}", "0.1", "{configData.getCutoffVoltage}", "V", "setCutoffVoltage", 1, false));
                list.add(new AutoSpinnerItem("message.recoverVolGridOn[:]", "{configData.getMinRecoverVoltage}", "{configData.getMaxRecoverVoltage}", "0.1", "{configData.getRecoverVoltage}", "V", "setRecoverVoltage", 1, false));
                list.add(new AutoSpinnerItem("message.cutoffVolGridLoss[:]", "{configData.getMinCutoffVoltageGridLoss}", "{configData.getMaxCutoffVoltageGridLoss}", "0.1", "{configData.getCutoffVoltageGridLoss}", "V", "setCutoffVoltage", 0, false));
                list.add(new AutoSpinnerItem("message.recoverVolGridLoss[:]", "{configData.getMinRecoverVoltageGridLoss}", "{configData.getMaxRecoverVoltageGridLoss}", "0.1", "{configData.getRecoverVoltageGridLoss}", "V", "setRecoverVoltage", 0, false));


            }
            // Grid-power calibration and hybrid-mode discharge current appear for every type
            // except "00", whether or not model setting is supported.
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibration[:]", "{configData.getMinGridPowerDeviation}", "{configData.getMaxGridPowerDeviation}", "1", "{configData.getGridPowerDeviation}", "W", "setGridPowerDeviation", 0, false));
            list.add(new AutoSpinnerItem("message.batDischargeMaxCurrentInHybridMode[:]", "{configData.getMinBatDischargeMaxCurrentInHybridMode}", "{configData.getMaxBatDischargeMaxCurrentInHybridMode}", "1", "{configData.getBatDischargeMaxCurrentInHybridMode}", "A", "setBatDischargeMaxCurrentInHybridMode", 0, false));

        }


        if (getMCUVersion().compareTo(VERSION_140115) >= 0)
        {
        } else {
        }

        spinnerParameter.setSpinnerParameterList(list);
        return spinnerParameter;
    }


    /**
     * Defines the history table columns from the same workInfo getters as getBaseInfo, with the
     * same PV-voltage rule by model name and the same battery/output rule by model type.
     */
    @Override
    public HistoryDataColumns getHistoryColumns() {
        HistoryDataColumns columns = new HistoryDataColumns();
        List<HistoryData> list = new ArrayList<HistoryData>();
        // Work mode, time, grid voltage and PV power carry false as their last flag; every other
        // column passes true there.
        list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
        list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
        list.add(new HistoryData("message.gridVoltageR", "{workInfo.getGridVoltageR}", true, false));
        list.add(new HistoryData("message.pvInputPower", "{workInfo.getPvInputPower1}", true, false));
        list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
        if ( modelName.isEmpty()) {
            list.add(new HistoryData("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", true, true));
        }
        else if ( modelName.equals("000"))
        {
            list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));
            list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));
        }

        if (!modelType.equals("00")) {
            list.add(new HistoryData("message.acOutputPower", "{workInfo.getAcOutputPowerR}", true, true));
            list.add(new HistoryData("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", true, true));
            list.add(new HistoryData("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", true, true));
            list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
            list.add(new HistoryData("message.chargeCurrent", "{workInfo.getChargingCurrent}", true, true));
        }
        // The temperature column is always last, whatever the model.
        list.add(new HistoryData("message.temperature", "{workInfo.getMaxTemperature}", true, true));
        columns.setColumns(list);
        return columns;
    }


    /**
     * Fault history reads faultData getters instead of workInfo, but keeps the same model-name and
     * model-type rules for the PV and output/battery columns.
     */
    @Override
    public HistoryFaultDataColumns getHistoryFaultColumns() {
        HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
        List<HistoryData> list = new ArrayList<HistoryData>();

        list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
        list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
        list.add(new HistoryData("message.gridVoltageR", "{faultData.getGridVoltage}", true, true));
        list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));
        if ( modelName.isEmpty()) {
            list.add(new HistoryData("message.pvInputVoltage", "{faultData.getPvinputvoltage1}", true, true));
        }
        else if ( modelName.equals("000"))
        {
            list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getPvinputvoltage1}", true, true));
            list.add(new HistoryData("message.pvInputVoltage2", "{faultData.getPvinputvoltage2}", true, true));
        }

        // Type "00" omits the output load, voltage, current, frequency and battery columns.
        if (!modelType.equals("00")) {
            list.add(new HistoryData("message.outputLoadPercent", "{faultData.getOutputLoadPercent}", true, true));
            list.add(new HistoryData("message.acOutputVoltage", "{faultData.getOutputLoadVoltage}", true, true));
            list.add(new HistoryData("message.acOutputCurrent", "{faultData.getOutputLoadCurrent}", true, true));
            list.add(new HistoryData("message.acOutputFrequency", "{faultData.getOutputLoadFrequency}", true, true));
            list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
        }
        list.add(new HistoryData("message.temperature", "{faultData.getMaxTemperature}", true, true));
        columns.setColumns(list);
        return columns;
    }

    /**
     * Chart columns follow the same selection rules as getHistoryColumns; each adds a fixed number
     * and a unit.
     */
    @Override
    public HistoryDataChartColumns getHistoryChartColumns() {
        HistoryDataChartColumns columns = new HistoryDataChartColumns();
        List<HistoryChart> list = new ArrayList<HistoryChart>();
        list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getGridVoltageR}", 300, "V", true));
        list.add(new HistoryChart("message.pvInputPower", "{workInfo.getPvInputPower1}", 3000, "W", true));
        list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70, "Hz", true));
        if ( modelName.isEmpty()) {
            list.add(new HistoryChart("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", 500, "V", true));
        }
        else if ( modelName.equals("000"))
        {
            list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 500, "V", true));
            list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 500, "V", true));
        }

        if (!modelType.equals("00")) {
            list.add(new HistoryChart("message.acOutputPower", "{workInfo.getAcOutputPowerR}", 3000, "W", true));
            list.add(new HistoryChart("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", 100, "%", true));
            list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", 500, "V", true));
            list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100, "%", true));
            list.add(new HistoryChart("message.chargeCurrent", "{workInfo.getChargingCurrent}", 100, "A", true));
        }
        list.add(new HistoryChart("message.temperature", "{workInfo.getMaxTemperature}", 180, "Degree", true));
        columns.setColumns(list);
        return columns;
    }

    @Override
    public int getMpptTrackNumber() {
        return mpptTrackNumber;
    }

    /**
     * Overwrites the value matchProtocol copied from the handler; nothing else here reads this
     * field.
     */
    @Override
    public void setMpptTrackNumber(int mpptTrackNumber) {
        this.mpptTrackNumber = mpptTrackNumber;
    }

    @Override
    public String getSerialNo() {
        return serialNo;
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    /**
     * Sets the type directly, without checking it against deviceModel; all type-dependent builders
     * follow the new value.
     */
    @Override
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * Builds five top-level menus. Each submenu id starts with its top-level number: 1xx for
     * configuration, 2xx for control, 3xx for viewing, 4xx for language and 5xx for help.
     */
    @Override
    public AutoMenuList getMenuList() {
        AutoMenuList menuList = new AutoMenuList();
        List<AutoMenuOne> menus = new ArrayList<AutoMenuOne>();

        List<AutoMenuTwo> items1 = new ArrayList<AutoMenuTwo>();
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.baseSet", 101, ""), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet", 102, ""), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.smsinfoSet", 104, ""), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.emailSet", 105, ""), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.electricEventSet", 106, ""), null));
        items1.add(new AutoMenuTwo(new AutoMenuItem("message.setcom", 107, ""), null));

        List<AutoMenuTwo> items2 = new ArrayList<AutoMenuTwo>();
        // Model-change entry 200 exists only with model setting support.
        if (isSupportModelSetting()) {
            items2.add(new AutoMenuTwo(new AutoMenuItem("message.modelchange", 200, ""), null));
        }
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting", 201, ""), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.factoryReset", 202, ""), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.synchroEnergyData", 203, ""), null));
        items2.add(new AutoMenuTwo(new AutoMenuItem("message.realTimeCtrl", 204, ""), null));

        List<AutoMenuTwo> items3 = new ArrayList<AutoMenuTwo>();
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryPower", 301, ""), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData", 302, ""), null));
        // Fault-data query 303 is left out for model name "000", matching the empty restore list
        // for every other name.
        if ( !modelName.equals("000"))
            items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData", 303, ""), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent", 304, ""), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.monitorPointInfo", 305, ""), null));
        items3.add(new AutoMenuTwo(new AutoMenuItem("message.powerNumber", 306, ""), null));

        List<AutoMenuTwo> items4 = new ArrayList<AutoMenuTwo>();
        // Language entries carry the "radio" type, so only they differ from the plain entries
        // elsewhere.
        items4.add(new AutoMenuTwo(new AutoMenuItem("English", 401, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("French", 402, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("German", 403, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Italian", 404, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Polish", 405, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Portuguese", 406, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Russian", 407, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Spanish", 408, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Ukrainian", 409, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Turkish", 410, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Chinese(Simplified)", 411, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Chinese(Traditional)", 412, "radio"), null));
        items4.add(new AutoMenuTwo(new AutoMenuItem("Japanese", 413, "radio"), null));

        List<AutoMenuTwo> items5 = new ArrayList<AutoMenuTwo>();
        items5.add(new AutoMenuTwo(new AutoMenuItem("message.about", 501, ""), null));

        // Online-help languages come from the global customer configuration, with ids 5021–5023.
        List<AutoMenuItem> items = new ArrayList<AutoMenuItem>();
        CustomerConfig custormerConfig = GlobalVariables.customerConfig;
        if (custormerConfig.isEnglish()) {
            items.add(new AutoMenuItem("English", 5021, ""));
        }
        if (custormerConfig.isTurkish()) {
            items.add(new AutoMenuItem("Turkish", 5022, ""));
        }
        if (custormerConfig.isRussian()) {
            items.add(new AutoMenuItem("Russian", 5023, ""));
        }
        // With fewer than two help languages the submenu is dropped and 502 becomes a plain item.
        // For example, enabling only English gives size 1, so items becomes null.
        if (items.size() < 2) {
            items = null;
        }
        items5.add(new AutoMenuTwo(new AutoMenuItem("message.onlineHelp", 502, ""), items));


        // The first menu title puts the customer name in brackets before its message key.
        menus.add(new AutoMenuOne("[" + GlobalVariables.customerConfig.getCustomerName() + "]" + "message.pvConfig", 1, items1));
        menus.add(new AutoMenuOne("message.pvControl", 2, items2));
        menus.add(new AutoMenuOne("message.pvView", 3, items3));
        menus.add(new AutoMenuOne("message.language", 4, items4));
        menus.add(new AutoMenuOne("message.help", 5, items5));

        menuList.setMenuList(menus);
        return menuList;
    }

    /**
     * Stores the code and derives modelType from it. For example, "070" parses to 70 and gives
     * "10", "120" gives "00", "150" gives "01" and "200" gives "11".
     */
    @Override
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        // A code that fails to parse as an integer is still stored, but modelType keeps its
        // previous value because the exception is swallowed.
        try {
            int modeid = Integer.parseInt(deviceModel);

            if (modeid >= HOMESOLAR_BASIC) {
                modelType = "11";
            } else if (modeid >= OFFGRID_BASIC) {
                modelType = "01";
            } else if (modeid >= GRIDTIE_BASIC) {
                modelType = "00";
            } else {
                modelType = "10";
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    @Override
    public String getModelName() {
        return modelName;
    }

    @Override
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public CommandParameterMap getCommandMap() {
        return map;
    }

    /**
     * Rebuilds both the command map and the relation list from scratch. The clears come first, so
     * repeated calls replace entries instead of stacking them.
     */
    @Override
    public void initCommandMap() {
        map.clear();
        
        map.AddCommand("setGOLV", 1);
        map.AddCommand("setGOHV", 1);
        map.AddCommand("setGOLF", 1);
        map.AddCommand("setGOHF", 1);
        map.AddCommand("setOPMP", 1);
        map.AddCommand("setPVN", 1);
        map.AddCommand("setGridWaittime",1);
        
        map.AddCommand("setPVIPLV", 1);
        map.AddCommand("setPVIPHV", 1);
        map.AddCommand("setMPPTLV", 1);
        map.AddCommand("setMPPTHV", 1);
        
        map.AddCommand("setGILTHV", 1);
        
        map.AddCommand("setGOLV", 1);
        map.AddCommand("setGOHV", 1);
        map.AddCommand("setGOLF", 1);
        map.AddCommand("setGOHF", 1);
        
        map.AddCommand("setMaxChargingCurrent", 1);
        map.AddCommand("setMaxAcChargingCurrent", 1);
        map.AddCommand("setFloatingVoltage", 1);
        map.AddCommand("setMaxChargingVoltage", 1);
        
        map.AddCommand("setMaxPowerFeedingGrid", 1);
        map.AddCommand("setPowerFactor", 1);
        map.AddCommand("setPowerPercent", 1);
        map.AddCommand("setPowerPFPercent", 1);
        map.AddCommand("setPowerPFCurve", 1);
        map.AddCommand("setFeedinPowerFactor", 1);
        
        if (isSupportModelSetting()) 
        {
            // Cutoff and recover voltages take two values each, indexed 0 and 1 as in the
            // spinners; setLiBatterySetting takes three, and the relations use its indices 0 and
            // 1.
            map.AddCommand("setCutoffVoltage", 2);
            map.AddCommand("setRecoverVoltage", 2);
        	map.AddCommand("setLiBatterySetting", 3);
            
        }

        map.AddCommand("setGridPowerDeviation", 1);
        map.AddCommand("setBatDischargeMaxCurrentInHybridMode", 1);
        map.AddCommand("setFeefInReactivePower", 1);

        // Relations appear in MAX/MIN pairs stated from both sides. For example,
        // setMaxChargingVoltage index 0 is MAX against setFloatingVoltage index 0, and
        // setFloatingVoltage is MIN against setMaxChargingVoltage.
        relalist.clear();
        // Model name "000" drops the charging/floating pair and, further down, the
        // floating-to-recover and cutoff/recover pairs. The relations from recover, LiBattery and
        // max charging current stay in place.
        if ( !modelName.equals("000"))
        {
        	relalist.add(new ControlRelation("setMaxChargingVoltage", 0, "setFloatingVoltage", 0, ControlRelation.RELATION_MAX));
            relalist.add(new ControlRelation("setFloatingVoltage", 0, "setMaxChargingVoltage", 0, ControlRelation.RELATION_MIN));            
        }
        // Without model setting support the relation list holds at most the charging/floating
        // pair, because the other commands involved are not registered then.
        if (isSupportModelSetting())
        {
        	if ( !modelName.equals("000"))
        	{
	            relalist.add(new ControlRelation("setFloatingVoltage", 0, "setRecoverVoltage", 0, ControlRelation.RELATION_MAX));
	            relalist.add(new ControlRelation("setFloatingVoltage", 0, "setRecoverVoltage", 1, ControlRelation.RELATION_MAX));
	            relalist.add(new ControlRelation("setFloatingVoltage", 0, "setLiBatterySetting", 1, ControlRelation.RELATION_MAX));
        	}
            relalist.add(new ControlRelation("setRecoverVoltage", 0, "setFloatingVoltage", 0, ControlRelation.RELATION_MIN));
            relalist.add(new ControlRelation("setRecoverVoltage", 1, "setFloatingVoltage", 0, ControlRelation.RELATION_MIN));
            relalist.add(new ControlRelation("setLiBatterySetting", 1, "setFloatingVoltage", 0, ControlRelation.RELATION_MIN));
            
            relalist.add(new ControlRelation("setMaxChargingCurrent", 0, "setLiBatterySetting", 0, ControlRelation.RELATION_MAX));
            relalist.add(new ControlRelation("setLiBatterySetting", 0, "setMaxChargingCurrent", 0, ControlRelation.RELATION_MIN));
            
            if ( !modelName.equals("000"))
            {
	            // Cutoff and recover are related index by index: index 0 with 0 and index 1 with
	            // 1, which keeps the grid-loss and grid-on pairs separate.
	            relalist.add(new ControlRelation("setCutoffVoltage", 0, "setRecoverVoltage", 0, ControlRelation.RELATION_MIN));
	            relalist.add(new ControlRelation("setCutoffVoltage", 1, "setRecoverVoltage", 1, ControlRelation.RELATION_MIN));
	
	            relalist.add(new ControlRelation("setRecoverVoltage", 0, "setCutoffVoltage", 0, ControlRelation.RELATION_MAX));
	            relalist.add(new ControlRelation("setRecoverVoltage", 1, "setCutoffVoltage", 1, ControlRelation.RELATION_MAX));
            }
        }
    }

    /**
     * Returns the live list that initCommandMap refills; it is empty until that method has run.
     */
    @Override
    public List<ControlRelation> getRelationList() {
        return relalist;
    }

    @Override
    public boolean isSupportModelSetting() {
        return supportModelSetting;
    }

    /**
     * Takes effect on the next builder or initCommandMap call; an already built command map and
     * relation list keep their old contents.
     */
    public void setSupportModelSetting(boolean supportModelSetting) {
        this.supportModelSetting = supportModelSetting;
    }

    @Override
    public String getDSPVersion() {
        return dspversion;
    }

    /**
     * Used in every firmware gate here through lexicographic String.compareTo against the VERSION_
     * constants.
     */
    @Override
    public String getMCUVersion() {
        return mcuversion;
    }

    /**
     * Builds the factory-level spinners. The setGO* command names are the same for every type,
     * while the getters and ranges behind them depend on the type.
     */
    @Override
    public SpinnerParameter getFactoryParameter() {
        SpinnerParameter spinnerParameter = new SpinnerParameter();
        List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();

        // Type "00" reads the grid-output ranges and types "10" and "11" read the grid-input
        // ranges. Type "01" gets none of these five or six spinners.
        if (modelType.equals("00")) {
            list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinGridoutputlowV}", "{configData.getMaxGridoutputlowV}", "0.1", "{configData.getGridoutputlowV}", "V", "setGOLV", 0, false));
            list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinGridoutputhighV}", "{configData.getMaxGridoutputhighV}", "0.1", "{configData.getGridoutputhighV}", "V", "setGOHV", 0, false));
            list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinGridoutputlowF}", "{configData.getMaxGridoutputlowF}", "0.1", "{configData.getGridoutputlowF}", "Hz", "setGOLF", 0, false));
            list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinGridoutputhighF}", "{configData.getMaxGridoutputhighF}", "0.1", "{configData.getGridoutputhighF}", "Hz", "setGOHF", 0, false));

            // Grid wait time is stepped in whole seconds; its unit is a message key instead of a
            // plain symbol.
            list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinGridWaittime}", "{configData.getMaxGridWaittime}", "1", "{configData.getGridwaittime}", "message.seconds", "setGridWaittime", 0, false));
            // Reactive power for feed-in needs an MCU version at or after "17-07-11" in either
            // branch.
            if (getMCUVersion().compareTo(VERSION_170711) >= 0) {
            list.add(new AutoSpinnerItem("message.feef-inReactivePower[:]", "{configData.getMinfeefInReactivePower}", "{configData.getMaxfeefInReactivePower}", "1", "{configData.getFeefInReactivePower}", "Var", "setFeefInReactivePower", 0, false));
            }
        } else if (modelType.equals("10") || modelType.equals("11")) {
            list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinGridInputLowV}", "{configData.getMaxGridInputLowV}", "0.1", "{configData.getGridInputLowV}", "V", "setGOLV", 0, false));
            list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinGridInputHighV}", "{configData.getMaxGridInputHighV}", "0.1", "{configData.getGridInputHighV}", "V", "setGOHV", 0, false));
            list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinGridInputLowF}", "{configData.getMaxGridInputLowF}", "0.1", "{configData.getGridInputLowF}", "Hz", "setGOLF", 0, false));
            list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinGridInputHighF}", "{configData.getMaxGridInputHighF}", "0.1", "{configData.getGridInputHighF}", "Hz", "setGOHF", 0, false));

            list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinGridWaittime}", "{configData.getMaxGridWaittime}", "1", "{configData.getGridwaittime}", "message.seconds", "setGridWaittime", 0, false));
            if (getMCUVersion().compareTo(VERSION_170711) >= 0) {
            list.add(new AutoSpinnerItem("message.feef-inReactivePower[:]", "{configData.getMinfeefInReactivePower}", "{configData.getMaxfeefInReactivePower}", "1", "{configData.getFeefInReactivePower}", "Var", "setFeefInReactivePower", 0, false));
            }
        }

        if (!modelType.equals("01")) {
            // The two model-code lists are disjoint, so at most one setGILTHV spinner is added.
            // The first list needs no version check; the second needs MCU version "17-07-11" or
            // later.
            if (deviceModel.equals("100") || deviceModel.equals("108") || deviceModel.equals("050") || deviceModel.equals("058")) {
                list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
            }

            // single phase models 070-075 and 120-125
            if (getMCUVersion().compareTo(VERSION_170711) >= 0) {
                if (deviceModel.equals("070") || deviceModel.equals("120") || deviceModel.equals("071") || deviceModel.equals("121") || deviceModel.equals("072") || deviceModel.equals("122") || deviceModel.equals("073")
                        || deviceModel.equals("123") || deviceModel.equals("074") || deviceModel.equals("124") || deviceModel.equals("075") || deviceModel.equals("125")) {
                    list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
                }
            }

        }
        // Feed-grid power, stepped by 10 W, and the power factor, stepped by 0.01, need both a
        // type other than "01" and model setting support.
        if (!modelType.equals("01")) {
            if (isSupportModelSetting()) {
                list.add(new AutoSpinnerItem("message.maxPowerFeedingGrid[:]", "{configData.getMinPowerFeedGrid}", "{configData.getMaxPowerFeedGrid}", "10", "{configData.getPowerfeedGrid}", "W", "setMaxPowerFeedingGrid", 0, false));
                list.add(new AutoSpinnerItem("message.feedinPowerFactor[:]", "{configData.getMinFeedinPowerFactor}", "{configData.getMaxFeedinPowerFactor}", "0.01", "{configData.getFeedinPowerFactor}", "", "setFeedinPowerFactor", 0, false));
            }
        }
        spinnerParameter.setSpinnerParameterList(list);
        return spinnerParameter;
    }

    /**
     * Names the controls whose values depend on one another, each written as command name, "+",
     * value index. The three entries are the index pairs that appear in the floating/recover
     * relations.
     */
    @Override
    public List<String> spinnerValueRelate() {
        List<String> controlNames = new ArrayList<String>();
        controlNames.add("setFloatingVoltage+0");
        controlNames.add("setRecoverVoltage+1");
        controlNames.add("setRecoverVoltage+0");
        return controlNames;
    }


    /**
     * Returns null; no enable-spinner section is defined for this protocol.
     */
    @Override
    public EnableSpinnerParameter getEnableSpinnerParameter() {
        return null;
    }

    /**
     * Returns null; this protocol defines no combo-box parameters.
     */
    @Override
    public ComboBoxParameter getComboBoxParameter() {
        return null;
    }

    /**
     * Always 0, whatever setOutputMode was given.
     */
    @Override
    public int getOutputMode() {
        return 0;
    }

    /**
     * Ignores its argument, so getOutputMode keeps returning 0.
     */
    @Override
    public void setOutputMode(int outputmode) {
    }
}
