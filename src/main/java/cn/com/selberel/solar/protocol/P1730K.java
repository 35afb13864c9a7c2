/*
 * Decides in matchProtocol whether a device on an IComUSBHandler connection belongs to this
 * protocol, then builds the label, spinner and radio item lists used to show and edit its data.
 * matchProtocol must run first: it fills the inherited modelType, deviceModel, serialNo and
 * mpptTrackNumber fields and the firmware version fields that the list builders read. getBaseInfo
 * also refreshes modelType from the current processor's handler, while the other builders use the
 * last stored value. Model type "00" drops the battery and output items, and model type "01" drops
 * the derating options.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.communicate.SNMPHandler;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.RadioParameter;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class P1730K extends P17 {

    /**
     * DSP firmware version, taken from the first comma-separated field of the VFWT reply; it stays
     * empty until matchProtocol reads one.
     */
    private String dspversion = "";

    /**
     * MCU firmware version, taken from the second field of the same reply.
     */
    private String mcuversion = "";

    @Override
    public String getProtocolID() {
        return "P1730K";
    }

    @Override
    public BaseInfo getBaseInfo() {
        BaseInfo baseInfo = new BaseInfo();
        List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
        // Each item pairs a message key, a brace expression naming the workInfo getter that
        // supplies the value, and a unit.
        item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
        item.add(new AutoLabelItem("message.gridVoltager[:]", "{workInfo.getRGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridVoltages[:]", "{workInfo.getSGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridVoltaget[:]:", "{workInfo.getTGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
        if (processor != null) {
            // The handler is cast without a type check, so this path expects the current processor
            // to be on an IComUSBHandler connection.
            IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
            modelType = _handler.getModeType();
        }
        // Model type "00" shows only PV, grid and temperature readings; every other type also gets
        // load, battery and per-phase output power.
        if (!modelType.equals("00")) {
            item.add(new AutoLabelItem("message.outputLoadPercent[:]", "{workInfo.getOutputLoadPercent}", "%"));
            item.add(new AutoLabelItem("message.chargeCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
            item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getPBatteryVoltage}", "V"));
            item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
            if (processor != null) {
                ConfigData configData = (ConfigData) processor.getBeanBag().getBean("configdata");
                // The external battery temperature row appears only when battery temperature
                // compensation is set above zero.
                if (configData.getBatTptCompensate() > 0) {
                    item.add(new AutoLabelItem("message.externalBatteryTemperature[:]", "{workInfo.getExternalBatteryTemperature}", "℃"));
                }
            }
            item.add(new AutoLabelItem("message.acOutputActivePowerR[:]", "{workInfo.getAcOutputActivePowerR}", "W"));
            item.add(new AutoLabelItem("message.acOutputActivePowerS[:]", "{workInfo.getAcOutputActivePowerS}", "W"));
            item.add(new AutoLabelItem("message.acOutputActivePowerT[:]", "{workInfo.getAcOutputActivePowerT}", "W"));
            // The totals come from their own getters rather than being computed here from the
            // three phase items.
            item.add(new AutoLabelItem("message.totalAcOutputActivePower[:]", "{workInfo.getWholeGridOutputPower}", "W"));
            item.add(new AutoLabelItem("message.acOutputApperentPowerR[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
            item.add(new AutoLabelItem("message.acOutputApperentPowerS[:]", "{workInfo.getAcOutputApperentPowerS}", "VA"));
            item.add(new AutoLabelItem("message.acOutputApperentPowerT[:]", "{workInfo.getAcOutputApperentPowerT}", "VA"));
            item.add(new AutoLabelItem("message.totalAcOutputApperentPower[:]", "{workInfo.getWholeGridOutputApperentPower}", "VA"));
        }
        item.add(new AutoLabelItem("message.innerTemperature[:]", "{workInfo.getInnerTemperature}", "℃"));
        item.add(new AutoLabelItem("message.maxComponentTemperature[:]", "{workInfo.getMaxTemperature}", "℃"));
        baseInfo.setBaseInfoList(item);
        return baseInfo;
    }

    @Override
    public boolean matchProtocol(Object handler) {

        // Only IComUSBHandler connections can match; the Modbus and SNMP branches are empty, so
        // those handlers fall through to false.
        if (!(handler instanceof IComUSBHandler)) {
            if (handler instanceof ModbusHandler) {

            }
            if (handler instanceof SNMPHandler) {

            }
            return false;
        }
        IComUSBHandler _handler = (IComUSBHandler) handler;
        String dataStr = _handler.excuteSimpleCommand("PI");
        if (StringUtils.isEmpty(dataStr)) {
            return false;
        }
        // The PI reply must begin with "17"; no reply or any other prefix means another protocol.
        if (!dataStr.startsWith("17")) {
            return false;
        }
        // From here on, any exception while querying or parsing ends in false instead of
        // propagating.
        try {
            String qmdStr = _handler.excuteCommand("MD", true);
            if (StringUtils.isEmpty(qmdStr)) {
                return false;
            }
            String[] qmds = qmdStr.split(",");
            if (qmds.length < 2) {
                return false;
            }
            // The second comma field of the MD reply is read as outputRateVA, and only 30000 or
            // 20000 match, so "x,30000" passes and "x,10000" fails.
            int outputRateVA = VolUtil.parseInt(qmds[1]);
            if (outputRateVA == 30000 || outputRateVA == 20000) {

            } else {
                return false;
            }
            // These inherited fields are overwritten before the serial check, so a device rejected
            // for an empty serial number still leaves its model values behind.
            mpptTrackNumber = _handler.getMpptTrackNumber();
            modelType = _handler.getModeType();
            deviceModel = _handler.getDeviceModel();
            String serialNoStr = _handler.getSerialNo();
            if (StringUtils.isEmpty(serialNoStr)) {
                return false;
            }
            serialNo = serialNoStr;
            dataStr = "";
            // Tries VFWT up to five times. A reply with at least two comma fields is stored and
            // kept, so the next pass breaks if it is not a NAK and contains both "MCU:" and
            // "DSP:". Any other reply is cleared so the next pass retries. The fifth reply is
            // never tested, the last parsed fields stay, and the match succeeds either way.
            for (int i = 0; i < 5; i++) {
                if (!StringUtils.isEmpty(dataStr) && !dataStr.startsWith("(NAK") && dataStr.indexOf("MCU:") >= 0 && dataStr.indexOf("DSP:") >= 0) {
                    break;
                }
                dataStr = _handler.excuteSimpleCommand("VFWT");
                String index[] = dataStr.split(",");
                if (index.length > 1) {
                    this.dspversion = index[0];
                    this.mcuversion = index[1];
                    continue;
                }
                dataStr = "";
            }
            return true;
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public SpinnerParameter getSpinnerParameter() {
        SpinnerParameter spinnerParameter = new SpinnerParameter();
        List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
        // The four PV input and MPPT voltage limits are offered for every model type. Each item
        // gives a message key, minimum and maximum expressions, a step, the current value, a unit,
        // a setter name, an integer and a flag.
        list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}", "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));
        list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}", "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));
        list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}", "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));
        list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}", "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));
        if (!modelType.equals("00")) {
            // Within this class getProtocolID always returns "P1730K", so the 1 A step is used;
            // the 0.1 A step applies only when a subclass reports another ID.
            if (!"P1730K".equals(this.getProtocolID())) {
                list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));
            } else {
                list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "1", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));
            }
            // Charging and floating voltage share setMCHGV and differ only by the integer
            // argument, 1 and 0. The four discharge voltages likewise share setBatDischargeVol
            // with 2, 3, 0 and 1.
            list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}", "1", "{configData.getMaxChargingVoltage}", "V", "setMCHGV", 1, false));
            list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}", "1", "{configData.getFloatingVoltage}", "V", "setMCHGV", 0, false));
            list.add(new AutoSpinnerItem("message.cutoffVolGridOn[:]", "{configData.getMinCutoffVoltage}", "{configData.getMaxCutoffVoltage}", "1", "{configData.getCutoffVoltage}", "V", "setBatDischargeVol", 2, false));
            list.add(new AutoSpinnerItem("message.recoverVolGridOn[:]", "{configData.getMinRecoverVoltage}", "{configData.getMaxRecoverVoltage}", "1", "{configData.getRecoverVoltage}", "V", "setBatDischargeVol", 3, false));
            list.add(new AutoSpinnerItem("message.cutoffVolGridLoss[:]", "{configData.getMinCutoffVoltageGridLoss}", "{configData.getMaxCutoffVoltageGridLoss}", "1", "{configData.getCutoffVoltageGridLoss}", "V", "setBatDischargeVol", 0, false));
            list.add(new AutoSpinnerItem("message.recoverVolGridLoss[:]", "{configData.getMinRecoverVoltageGridLoss}", "{configData.getMaxRecoverVoltageGridLoss}", "1", "{configData.getRecoverVoltageGridLoss}", "V", "setBatDischargeVol", 1, false));
            list.add(new AutoSpinnerItem("message.batDischargeMaxCurrentInHybridMode[:]", "{configData.getMinBatDischargeMaxCurrentInHybridMode}", "{configData.getMaxBatDischargeMaxCurrentInHybridMode}", "1", "{configData.getBatDischargeMaxCurrentInHybridMode}", "A", "setBatDischargeMaxCurrentInHybridMode", 0, false));
            // Feeding grid calibration for each phase moves in 50 W steps.
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationR[:]", "{configData.getMinFeedingGridCalibrationPowerR}", "{configData.getMaxFeedingGridCalibrationPowerR}", "50", "{configData.getFeedingGridCalibrationPowerR}", "W", "setFeedingGridCalibrationPowerR", 0, false));
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationS[:]", "{configData.getMinFeedingGridCalibrationPowerS}", "{configData.getMaxFeedingGridCalibrationPowerS}", "50", "{configData.getFeedingGridCalibrationPowerS}", "W", "setFeedingGridCalibrationPowerS", 0, false));
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationT[:]", "{configData.getMinFeedingGridCalibrationPowerT}", "{configData.getMaxFeedingGridCalibrationPowerT}", "50", "{configData.getFeedingGridCalibrationPowerT}", "W", "setFeedingGridCalibrationPowerT", 0, false));
        }
        spinnerParameter.setSpinnerParameterList(list);
        return spinnerParameter;
    }

    @Override
    public RadioParameter getRadioParameter() {
        RadioParameter radioParameter = new RadioParameter();
        List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();
        // Options A and B are offered for every model type.
        list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));
        list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableB}", "CapableB", false));
        // Derating and reactive power control need three conditions: a model type other than "01",
        // an MCU version not earlier than "170711123000", and a device model from 064 to 069 or
        // from 114 to 119.
        if (!modelType.equals("01")) {
            // compareTo orders strings character by character, so for equal-length digit strings
            // "170801000000" passes and "170601000000" does not.
            if (getMCUVersion().compareTo("170711123000") >= 0) {
                if (deviceModel.equals("064") || deviceModel.equals("114") ||
                        deviceModel.equals("065") || deviceModel.equals("115") ||
                        deviceModel.equals("066") || deviceModel.equals("116") ||
                        deviceModel.equals("067") || deviceModel.equals("117") ||
                        deviceModel.equals("068") || deviceModel.equals("118") ||
                        deviceModel.equals("069") || deviceModel.equals("119")) {
                    list.add(new AutoRadioItem("message.OverVoltageDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableG}", "CapableG", false));
                    list.add(new AutoRadioItem("message.OverFrequencyDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableH}", "CapableH", false));
                    list.add(new AutoRadioItem("message.rPControl[:]", "message.enable", "message.disable", "{cappbility.getCheck_reactivePowerAutoControl}", "ENFH", false));
                }
            }
        }
        // Model type "00" gets none of these four options.
        if (!modelType.equals("00")) {
            list.add(new AutoRadioItem("message.pepdB[:]", "message.enable", "message.disable", "{cappbility.isCapableC}", "CapableC", false));
            list.add(new AutoRadioItem("message.GNTM[:]", "message.enable", "message.disable", "{cappbility.isCapableD}", "CapableD", false));
            list.add(new AutoRadioItem("message.wideAcInputRange[:]", "message.enable", "message.disable", "{cappbility.isCapableE}", "CapableE", false));
            list.add(new AutoRadioItem("message.parallelforoutput[:]", "message.enable", "message.disable", "{cappbility.isParallelOutput}", "ParallelFO", false));
        }
        // For example, model type "01" yields A, B and the four items above. Model type "00" on a
        // listed device with a recent enough MCU version yields A, B and the three derating items.
        radioParameter.setRadioParameterList(list);
        return radioParameter;
    }

}
