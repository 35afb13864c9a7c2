/*
 * Identifies a device for the P17P1S1 protocol and describes which settings, live readings and
 * history columns the interface shows for it. matchProtocol queries the handler with PI, MD and
 * VFWT, then stores the serial number, MPPT track count, model type, device model and firmware
 * versions in inherited fields. The four list builders read modelType: when it is anything other
 * than "00", the battery, charging, load and output-power entries are added between the PV/grid
 * entries and the temperature entries. getBaseInfo refreshes modelType from the current
 * processor's handler, while the other builders use whatever value was last stored.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The fields assigned here (serialNo, mpptTrackNumber, modelType, deviceModel, dspversion,
 * mcuversion) are not declared in this class; they come from the superclass P175K.
 */
public class P17P1S1 extends P175K {

    public P17P1S1() {

    }

    @Override
    public String getProtocolID() {
        return "P17P1S1";
    }

    /**
     * 支持pi=17
     * QMD=3000VA,4000VA
     *
     * @param handler 协议处理器
     * @return 是否匹配本协议
     */
    @Override
    public boolean matchProtocol(Object handler) {

        // Only IComUSBHandler can answer the commands below, so any other handler type is rejected
        // before anything is sent.
        if (!(handler instanceof IComUSBHandler))
            return false;

        IComUSBHandler _handler = (IComUSBHandler) handler;

        String dataStr = _handler.excuteSimpleCommand("PI");

        if (StringUtils.isEmpty(dataStr))
            return false;

        // The PI reply must begin with "17", so a reply such as "18" ends the match at this point
        // and no MD or VFWT command is sent.
        if (!dataStr.startsWith("17"))
            return false;
        //确认 QMD是否为17P1S1，判断输出功率 3000VA,4000VA
        String qmdStr = _handler.excuteCommand("MD", true);

        if (StringUtils.isEmpty(qmdStr))
            return false;

        // The MD reply is comma separated and needs at least two fields, because the second one
        // holds the rated output power.
        String[] qmds = qmdStr.split(",");
        if (qmds.length < 2)
            return false;

        //第2个值为输出功率 3000VA,4000VA
        int outputRateVA = VolUtil.parseInt(qmds[1]);

        // Only exact ratings of 3000 or 4000 match. For a reply of "x,3000,...", qmds[1] is "3000"
        // and the check passes; a reply with "1500" in that field fails.
        if (outputRateVA != 3000 && outputRateVA != 4000) {
            return false;
        }

        // 最多尝试5次读取VFWT版本信息 dsp,mcu
        dataStr = "";
        // Sends VFWT up to five times. Once a reply holds both "MCU:" and "DSP:" and does not
        // start with "(NAK", the test below is false and the remaining passes send nothing.
        for (int i = 0; i < 5; i++)
        {
            // dataStr starts as "", so the first pass always sends VFWT. A reply that has a comma
            // but lacks either marker still fills the versions, but it is requested again on the
            // next pass.
            if (StringUtils.isEmpty(dataStr) || dataStr.startsWith("(NAK") || dataStr.indexOf("MCU:") < 0 || dataStr.indexOf("DSP:") < 0)
            {
                dataStr = _handler.excuteSimpleCommand("VFWT");
                String[] versionParts = dataStr.split(",");

                if (versionParts.length > 1)
                {
                    // For a reply of "DSP:01,MCU:02", dspversion becomes "DSP:01" with its prefix
                    // kept, and mcuversion becomes "02" with "MCU:" removed.
                    dspversion = versionParts[0];
                    mcuversion = versionParts[1].replace("MCU:", "");
                }
                else
                {
                    // A reply with no comma, such as a NAK, is cleared so the next pass asks
                    // again. The previously stored version fields are left unchanged.
                    dataStr = "";
                }
            }
        }

        // 在这里除了判断PI是否是17
        // 在这里还需要获取一些数据

        // 获取序列号
        String serialNoStr = _handler.getSerialNo();
        // A missing serial number fails the whole match, even when PI, MD and VFWT all succeeded,
        // so serialNo is only replaced with a non-empty value.
        if (StringUtils.isEmpty(serialNoStr))
            return false;
        serialNo = serialNoStr;

        // These values are stored only after every check has passed. They include modelType, which
        // the list builders below depend on.
        mpptTrackNumber = _handler.getMpptTrackNumber();

        // 其他一些状况
        modelType = _handler.getModeType();
        deviceModel = _handler.getDeviceModel();

        return true;
    }

    @Override
    public SpinnerParameter getSpinnerParameter() {
        // Builds the editable settings. The four PV input and MPPT voltage limits are always
        // listed, and the battery and grid-feed settings are added only for a non-"00" model type.
        SpinnerParameter spinnerParameter = new SpinnerParameter();

        List<AutoSpinnerItem> list = new ArrayList<>();

        // Each entry gives a message key, the minimum, maximum and current value as getter
        // references on configData, a step string, a unit, a command name and a trailing integer.
        list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}",
                "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));

        list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}",
                "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));

        list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}",
                "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));

        list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}",
                "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));

        // Calls equals on modelType directly, so it relies on matchProtocol having already stored
        // a value.
        if (!modelType.equals("00")) {
            list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}",
                    "0.1", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));

            list.add(new AutoSpinnerItem("message.maxACchargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}",
                    "0.1", "{configData.getMaxAcChargingCurrent}", "A", "setMaxAcChargingCurrent", 0, false));

            list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}",
                    "0.1", "{configData.getMaxChargingVoltage}", "V", "setMCHGV", 1, false));

            // Floating voltage is sent with the same command name as max charging voltage,
            // setMCHGV. Only the trailing integer differs: 0 here and 1 above.
            list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}",
                    "0.1", "{configData.getFloatingVoltage}", "V", "setMCHGV", 0, false));

            // The four discharge-voltage entries share setBatDischargeVol and use the trailing
            // integers 2, 3, 0 and 1 in listing order.
            list.add(new AutoSpinnerItem("message.cutoffVolGridOn[:]", "{configData.getMinCutoffVoltage}", "{configData.getMaxCutoffVoltage}",
                    "0.1", "{configData.getCutoffVoltage}", "V", "setBatDischargeVol", 2, false));

            list.add(new AutoSpinnerItem("message.recoverVolGridOn[:]", "{configData.getMinRecoverVoltage}", "{configData.getMaxRecoverVoltage}",
                    "0.1", "{configData.getRecoverVoltage}", "V", "setBatDischargeVol", 3, false));

            list.add(new AutoSpinnerItem("message.cutoffVolGridLoss[:]", "{configData.getMinCutoffVoltageGridLoss}", "{configData.getMaxCutoffVoltageGridLoss}",
                    "0.1", "{configData.getCutoffVoltageGridLoss}", "V", "setBatDischargeVol", 0, false));

            list.add(new AutoSpinnerItem("message.recoverVolGridLoss[:]", "{configData.getMinRecoverVoltageGridLoss}", "{configData.getMaxRecoverVoltageGridLoss}",
                    "0.1", "{configData.getRecoverVoltageGridLoss}", "V", "setBatDischargeVol", 1, false));

            list.add(new AutoSpinnerItem("message.batDischargeMaxCurrentInHybridMode[:]", "{configData.getMinBatDischargeMaxCurrentInHybridMode}", "{configData.getMaxBatDischargeMaxCurrentInHybridMode}",
                    "1", "{configData.getBatDischargeMaxCurrentInHybridMode}", "A", "setBatDischargeMaxCurrentInHybridMode", 0, false));
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibration[:]", "{configData.getMinFeedingGridCalibrationPowerR}", "{configData.getMaxFeedingGridCalibrationPowerR}",
                    "1", "{configData.getFeedingGridCalibrationPowerR}", "W", "setFeedingGridCalibrationPowerR", 0, false));
        }

        spinnerParameter.setSpinnerParameterList(list);

        return spinnerParameter;
    }

    @Override
    public BaseInfo getBaseInfo() {
        BaseInfo baseInfo = new BaseInfo();
        List<AutoLabelItem> item = new ArrayList<>();

        item.add(new AutoLabelItem("message.pvInputVoltage[:]", "{workInfo.getPvInputVoltage1}", "V"));
        item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getRGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));

        // When a processor is active, modelType is overwritten from its handler before being
        // tested, so this view follows the handler's current value rather than the one stored at
        // match time.
        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
        if (processor != null) {
            IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
            modelType = _handler.getModeType();
        }

        if (!modelType.equals("00")) {
            item.add(new AutoLabelItem("message.outputLoadPercent[:]", "{workInfo.getOutputLoadPercent}", "%"));
            item.add(new AutoLabelItem("message.chargeCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
            item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getPBatteryVoltage}", "V"));
            item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
            // The battery temperature row is only considered when a processor exists. It is then
            // added only if the processor's configdata bean has a positive temperature
            // compensation value.
            if (processor != null) {
                ConfigData configData = ((ConfigData) processor.getBeanBag().getBean("configdata"));
                if (configData.getBatTptCompensate() > 0) {
                    item.add(new AutoLabelItem("message.externalBatteryTemperature[:]", "{workInfo.getExternalBatteryTemperature}", "℃"));
                }
            }
            item.add(new AutoLabelItem("message.acOutputActivePower[:]", "{workInfo.getAcOutputActivePowerR}", "W"));
            item.add(new AutoLabelItem("message.acOutputApperentPower[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
        }

        // The temperature rows are appended last for every model type, so with "00" they follow
        // the grid frequency row directly.
        item.add(new AutoLabelItem("message.innerTemperature[:]", "{workInfo.getInnerTemperature}", "℃"));
        item.add(new AutoLabelItem("message.maxComponentTemperature[:]", "{workInfo.getMaxTemperature}", "℃"));

        baseInfo.setBaseInfoList(item);
        return baseInfo;
    }

    @Override
    public HistoryDataColumns getHistoryColumns() {
        HistoryDataColumns columns = new HistoryDataColumns();
        List<HistoryData> list = new ArrayList<>();
        // Each column has a message key, a workInfo getter reference and two boolean flags. Work
        // mode and time are the only columns listed here whose second flag is false.
        list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
        list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
        list.add(new HistoryData("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", true, true));
        list.add(new HistoryData("message.pvInputPower", "{workInfo.getPvInputPower1}", true, true));

        list.add(new HistoryData("message.gridVoltageR", "{workInfo.getRGridVoltage}", true, true));
        list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));

        if (!modelType.equals("00")) {
            list.add(new HistoryData("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", true, true));
            list.add(new HistoryData("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", true, true));
            list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
            list.add(new HistoryData("message.chargeCurrent", "{workInfo.getChargingCurrent}", true, true));
            // The two AC output power columns are the only ones that pass false as the first flag,
            // while every other battery and load column passes true.
            list.add(new HistoryData("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", false, true));
            list.add(new HistoryData("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", false, true));
        }

        list.add(new HistoryData("message.innerTemperature", "{workInfo.getInnerTemperature}", true, true));
        list.add(new HistoryData("message.temperature", "{workInfo.getMaxTemperature}", true, true));
        columns.setColumns(list);
        return columns;
    }

    @Override
    public HistoryDataChartColumns getHistoryChartColumns() {
        HistoryDataChartColumns columns = new HistoryDataChartColumns();
        List<HistoryChart> list = new ArrayList<>();

        // Each chart has a message key, a workInfo getter, a numeric value, a unit and a flag. The
        // order matches getHistoryColumns, except that the work mode, time and chart entries are
        // not included.
        list.add(new HistoryChart("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", 1000, "V", true));
        list.add(new HistoryChart("message.pvInputPower", "{workInfo.getPvInputPower1}", 15000, "W", true));

        list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getRGridVoltage}", 300, "V", true));
        list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70, "Hz", true));

        // Uses the same modelType test as getHistoryColumns, so for any given model type the chart
        // list and the column list contain the same optional measurements.
        if (!modelType.equals("00")) {
            list.add(new HistoryChart("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", 100, "%", true));
            list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", 500, "V", true));
            list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100, "%", true));
            list.add(new HistoryChart("message.chargeCurrent", "{workInfo.getChargingCurrent}", 100, "A", true));
            list.add(new HistoryChart("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", 10000, "W", true));
            list.add(new HistoryChart("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", 10000, "VA", true));
        }

        list.add(new HistoryChart("message.innerTemperature", "{workInfo.getInnerTemperature}", 180, "℃", true));
        list.add(new HistoryChart("message.temperature", "{workInfo.getMaxTemperature}", 180, "℃", true));


        columns.setColumns(list);
        return columns;
    }
}
