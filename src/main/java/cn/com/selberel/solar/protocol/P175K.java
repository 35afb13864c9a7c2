/*
 * Describes one inverter protocol variant over a USB command handler. matchProtocol sends the PI,
 * MD and VFWT commands and accepts the device only when the protocol reply starts with "17", the
 * MD rating field is 5000 and a serial number is returned. On success it stores the firmware
 * versions, serial number, MPPT count, model type and device model in fields. The remaining
 * methods build UI descriptor lists whose contents depend on modelType and deviceModel, so
 * matchProtocol has to run before them. Each item carries a message key and a braced expression
 * such as {workInfo.getPvInputVoltage1}.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.EnableSpinnerItem;
import cn.com.selberel.solar.data.bean.EnableSpinnerParameter;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.data.bean.RadioParameter;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class P175K extends P17 {

	/**
	 * First comma-separated field of the VFWT reply, stored exactly as received. No prefix is
	 * stripped here, unlike mcuversion.
	 */
	protected String dspversion = "";

	/**
	 * Second VFWT field with "MCU:" removed. getRadioParameter compares it as a string against
	 * "170711123000", so its format decides which radio rows appear.
	 */
	protected String mcuversion = "";

	@Override
	public String getProtocolID() {
		return "P175K";
	}

	/**
	 * Returns false as soon as any probe fails. By then, fields set by earlier steps (the
	 * versions) may already have been overwritten.
	 */
	@Override
	public boolean matchProtocol(Object handler) {
		if (!(handler instanceof IComUSBHandler)) {
			return false;
		}
		IComUSBHandler _handler = (IComUSBHandler) handler;
		// The protocol-ID reply must begin with "17". An empty reply or any other prefix rejects
		// the device before further commands are sent.
		String dataStr = _handler.excuteSimpleCommand("PI");
		if ((StringUtils.isEmpty(dataStr)) || (!dataStr.startsWith("17"))) {
			return false;
		}
		// The second MD field must parse to exactly 5000. For example, a reply "x,5000,..."
		// passes, while "x,3000,..." or a reply with no comma returns false.
		String qmdStr = _handler.excuteCommand("MD", true);
		if (StringUtils.isEmpty(qmdStr)) {
			return false;
		}
		String[] qmds = qmdStr.split(",");
		if (qmds.length < 2) {
			return false;
		}

		int outputRateVA = VolUtil.parseInt(qmds[1]);
		if (outputRateVA != 5000) {
			return false;
		}

		// Clears dataStr so the loop's empty-reply test forces at least one VFWT request.
		dataStr = "";
		// Retries VFWT up to 5 times while the reply is empty, starts with "(NAK", or lacks either
		// "MCU:" or "DSP:". The versions are stored from any reply that has a comma, even one that
		// triggers another retry. Running out of retries does not reject the device; the versions
		// keep whatever was last stored.
		for (int i = 0; (i < 5) && ((StringUtils.isEmpty(dataStr)) || (dataStr.startsWith("(NAK")) || (dataStr.indexOf("MCU:") < 0) || (dataStr.indexOf("DSP:") < 0)); i++) {
			dataStr = _handler.excuteSimpleCommand("VFWT");
			String[] index = dataStr.split(",");
			if (index.length > 1) {
				this.dspversion = index[0];
				this.mcuversion = index[1].replace("MCU:", "");
			} else {
				// A reply without a comma is blanked so the loop condition sees it as empty and
				// asks again.
				dataStr = "";
			}
		}
		// The serial number is the final gate: an empty value rejects the device even after the
		// version probe succeeded.
		String serialNoStr = _handler.getSerialNo();
		if (StringUtils.isEmpty(serialNoStr)) {
			return false;
		}
		this.serialNo = serialNoStr;

		// The descriptor methods read these values: modelType gates the battery and output items,
		// and deviceModel gates the derating and AAPF items.
		this.mpptTrackNumber = _handler.getMpptTrackNumber();
		this.modelType = _handler.getModeType();
		this.deviceModel = _handler.getDeviceModel();
		return true;
	}

	/**
	 * Builds the live readout labels in display order, given as caption key, value expression and
	 * unit. PV, grid and temperature rows always appear; battery and output rows appear only when
	 * modelType is not "00".
	 */
	@Override
	public BaseInfo getBaseInfo() {
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList();

		item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
		item.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
		item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getRGridVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));

		// Refreshes modelType from the current processor's handler, so this list follows a device
		// switch even if matchProtocol has not run again. The cast assumes that handler is an
		// IComUSBHandler.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
			this.modelType = _handler.getModeType();
		}

		if (!this.modelType.equals("00")) {
			item.add(new AutoLabelItem("message.outputLoadPercent[:]", "{workInfo.getOutputLoadPercent}", "%"));
			item.add(new AutoLabelItem("message.chargeCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
			item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getPBatteryVoltage}", "V"));
			item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
			if (processor != null) {
				// The external battery temperature row is shown only when the "configdata" bean
				// reports a compensation above 0.0. With no current processor, the row is always
				// omitted.
				ConfigData configData = (ConfigData) processor.getBeanBag().getBean("configdata");
				if (configData.getBatTptCompensate() > 0.0D) {
					item.add(new AutoLabelItem("message.externalBatteryTemperature[:]", "{workInfo.getExternalBatteryTemperature}", "℃"));
				}
			}
			item.add(new AutoLabelItem("message.acOutputActivePower[:]", "{workInfo.getAcOutputActivePowerR}", "W"));

			item.add(new AutoLabelItem("message.acOutputApperentPower[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
		}
		item.add(new AutoLabelItem("message.innerTemperature[:]", "{workInfo.getInnerTemperature}", "℃"));
		item.add(new AutoLabelItem("message.maxComponentTemperature[:]", "{workInfo.getMaxTemperature}", "℃"));

		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}

	@Override
	public String getDSPVersion() {
		return this.dspversion;
	}

	@Override
	public String getMCUVersion() {
		return this.mcuversion;
	}

	/**
	 * Each spinner item takes a caption, min, max and step, the current value, unit, command name,
	 * an integer argument and a flag. Unlike getBaseInfo, this method uses modelType as last
	 * stored and does not refresh it.
	 */
	@Override
	public SpinnerParameter getSpinnerParameter() {
		SpinnerParameter spinnerParameter = new SpinnerParameter();
		List<AutoSpinnerItem> list = new ArrayList();

		list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}", "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));

		list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}", "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));

		list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}", "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));

		list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}", "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));

		if (!this.modelType.equals("00")) {
			// Both charging-current rows share the same min/max bounds getters and differ only in
			// the current value and the command name.
			list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxChargingCurrent}", "A", "setMaxChargingCurrent", 0, false));

			list.add(new AutoSpinnerItem("message.maxACchargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxAcChargingCurrent}", "A", "setMaxAcChargingCurrent", 0, false));

			// setMCHGV serves two rows, told apart only by the integer argument: 1 for max
			// charging voltage and 0 for floating voltage.
			list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}", "0.1", "{configData.getMaxChargingVoltage}", "V", "setMCHGV", 1, false));

			list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}", "0.1", "{configData.getFloatingVoltage}", "V", "setMCHGV", 0, false));

			// setBatDischargeVol serves four rows with integer arguments 2 and 3 (grid on) and 0
			// and 1 (grid loss). Keep these integers paired with the right value getters.
			list.add(new AutoSpinnerItem("message.cutoffVolGridOn[:]", "{configData.getMinCutoffVoltage}", "{configData.getMaxCutoffVoltage}", "0.1", "{configData.getCutoffVoltage}", "V", "setBatDischargeVol", 2, false));

			list.add(new AutoSpinnerItem("message.recoverVolGridOn[:]", "{configData.getMinRecoverVoltage}", "{configData.getMaxRecoverVoltage}", "0.1", "{configData.getRecoverVoltage}", "V", "setBatDischargeVol", 3, false));

			list.add(new AutoSpinnerItem("message.cutoffVolGridLoss[:]", "{configData.getMinCutoffVoltageGridLoss}", "{configData.getMaxCutoffVoltageGridLoss}", "0.1", "{configData.getCutoffVoltageGridLoss}", "V", "setBatDischargeVol", 0, false));

			list.add(new AutoSpinnerItem("message.recoverVolGridLoss[:]", "{configData.getMinRecoverVoltageGridLoss}", "{configData.getMaxRecoverVoltageGridLoss}", "0.1", "{configData.getRecoverVoltageGridLoss}", "V", "setBatDischargeVol", 1, false));

			list.add(new AutoSpinnerItem("message.batTprCompensation[:]", "{configData.getMinBatTptCompensate}", "{configData.getMaxBatTptCompensate}", "0.1", "{configData.getBatTptCompensate}", "mV", "setBatTptCompensate", 0, false));

			list.add(new AutoSpinnerItem("message.batDischargeMaxCurrentInHybridMode[:]", "{configData.getMinBatDischargeMaxCurrentInHybridMode}", "{configData.getMaxBatDischargeMaxCurrentInHybridMode}", "1", "{configData.getBatDischargeMaxCurrentInHybridMode}", "A", "setBatDischargeMaxCurrentInHybridMode", 0, false));

			list.add(new AutoSpinnerItem("message.feedingGridPowerCalibration[:]", "{configData.getMinFeedingGridCalibrationPowerR}", "{configData.getMaxFeedingGridCalibrationPowerR}", "1", "{configData.getFeedingGridCalibrationPowerR}", "W", "setFeedingGridCalibrationPowerR", 0, false));
		}

		spinnerParameter.setSpinnerParameterList(list);
		return spinnerParameter;
	}

	@Override
	public RadioParameter getRadioParameter() {
		RadioParameter radioParameter = new RadioParameter();
		List<AutoRadioItem> list = new ArrayList();

		list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));

		list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableB}", "CapableB", false));

		// Derating and reactive-power rows require three things: modelType other than "01",
		// mcuversion at or above "170711123000" by String.compareTo, and deviceModel among the
		// fourteen listed codes. The comparison is lexicographic, so it matches numeric order only
		// for equal-length digit strings. For example, "170801000000" passes and "170601000000"
		// fails, and an empty version always fails.
		if ((!this.modelType.equals("01")) && (getMCUVersion().compareTo("170711123000") >= 0) && ((this.deviceModel.equals("064")) || (this.deviceModel.equals("114")) || (this.deviceModel.equals("065")) || (this.deviceModel.equals("115")) || (this.deviceModel.equals("066")) || (this.deviceModel.equals("116")) || (this.deviceModel.equals("067")) || (this.deviceModel.equals("117")) || (this.deviceModel.equals("068")) || (this.deviceModel.equals("118")) || (this.deviceModel.equals("069")) || (this.deviceModel.equals("119")) || (this.deviceModel.equals("074")) || (this.deviceModel.equals("124")))) {
			list.add(new AutoRadioItem("message.OverVoltageDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableG}", "CapableG", false));

			list.add(new AutoRadioItem("message.OverFrequencyDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableH}", "CapableH", false));

			list.add(new AutoRadioItem("message.rPControl[:]", "message.enable", "message.disable", "{cappbility.getCheck_reactivePowerAutoControl}", "ENFH", false));
		}

		// Battery, grid-tie, wide-input and parallel-output rows are skipped for modelType "00".
		// "00" models can still get the derating rows above, which only "01" excludes.
		if (!this.modelType.equals("00")) {
			list.add(new AutoRadioItem("message.pepdB[:]", "message.enable", "message.disable", "{cappbility.isCapableC}", "CapableC", false));

			list.add(new AutoRadioItem("message.BatteryTypeLiFe[:]", "message.yes", "message.no", "{configData.isLiFeBattery}", "LBF", false));

			list.add(new AutoRadioItem("message.GNTM[:]", "message.enable", "message.disable", "{cappbility.isCapableD}", "CapableD", false));

			list.add(new AutoRadioItem("message.wideAcInputRange[:]", "message.enable", "message.disable", "{cappbility.isCapableE}", "CapableE", false));

			list.add(new AutoRadioItem("message.parallelforoutput[:]", "message.enable", "message.disable", "{cappbility.isParallelOutput}", "ParallelFO", false));
		}

		// This row is always appended last, after any model-dependent rows.
		list.add(new AutoRadioItem("message.pepdF[:]", "message.enable", "message.disable", "{cappbility.isCapableF}", "CapableF", false));

		radioParameter.setRadioParameterList(list);
		return radioParameter;
	}

	/**
	 * Each item pairs an enable switch with two spinners, A and B, each configured with caption,
	 * unit, bounds, current value and step.
	 */
	@Override
	public EnableSpinnerParameter getEnableSpinnerParameter() {
		EnableSpinnerParameter params = new EnableSpinnerParameter();
		List<EnableSpinnerItem> list = new ArrayList();
		// Auto-adjust PF applies only to device models 058, 108, 051 and 101. It steps in whole
		// percentages for spinner A and in 0.01 for the PF value in spinner B.
		if ((this.deviceModel.equals("058")) || (this.deviceModel.equals("108")) || (this.deviceModel.equals("051")) || (this.deviceModel.equals("101"))) {
			EnableSpinnerItem itemAAPF = new EnableSpinnerItem("message.AutoAdjustPFWithPower", "{configData.isEnabledAAPF}", "setAAPF");
			itemAAPF.setSpinnerCaptionA("message.StartPowerPercentage");
			itemAAPF.setSpinnerUnitA("%");
			itemAAPF.setSpinnerMinValueA("{configData.getMinStartPowerPercentage}");
			itemAAPF.setSpinnerMaxValueA("{configData.getMaxStartPowerPercentage}");
			itemAAPF.setSpinnerValueA("{configData.getStartPowerPercentage}");
			itemAAPF.setSpinnerStepA(1.0D);

			itemAAPF.setSpinnerCaptionB("message.MinmumPFValue");
			itemAAPF.setSpinnerUnitB("");
			itemAAPF.setSpinnerMinValueB("{configData.getMinMinmumPFValue}");
			itemAAPF.setSpinnerMaxValueB("{configData.getMaxMinmumPFValue}");
			itemAAPF.setSpinnerValueB("{configData.getMinmumPFValue}");
			itemAAPF.setSpinnerStepB(0.01D);

			list.add(itemAAPF);
		}

		// The emergency power supply item is added for every model. Both battery-voltage
		// thresholds step in 0.1 V.
		EnableSpinnerItem itemEPS = new EnableSpinnerItem("message.EmergencyPowerSupplyControl", "{configData.isEnabledEPS}", "setEPS");
		itemEPS.setSpinnerCaptionA("message.BatVoltoCutoffMainsOutput");
		itemEPS.setSpinnerUnitA("V");
		itemEPS.setSpinnerMinValueA("{configData.getMinBatCutOffMainOutputVol}");
		itemEPS.setSpinnerMaxValueA("{configData.getMaxBatCutOffMainOutputVol}");
		itemEPS.setSpinnerValueA("{configData.getBatCutOffMainOutputVol}");
		itemEPS.setSpinnerStepA(0.1D);

		itemEPS.setSpinnerCaptionB("message.BatVoltoTurnOnMainsOutput");
		itemEPS.setSpinnerUnitB("V");
		itemEPS.setSpinnerMinValueB("{configData.getMinBatReConnectedMainOutputVol}");
		itemEPS.setSpinnerMaxValueB("{configData.getMaxBatReConnectedMainOutputVol}");
		itemEPS.setSpinnerValueB("{configData.getBatReConnectedMainOutputVol}");
		itemEPS.setSpinnerStepB(0.1D);

		list.add(itemEPS);

		params.setParameters(list);
		return params;
	}

	/**
	 * History table columns, built as caption key, value expression and two flags. The work-mode
	 * and time columns come first. Only the two AC output power columns pass false as the first
	 * flag.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList();

		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));

		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));

		list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));

		list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));

		list.add(new HistoryData("message.pvInputPower1", "{workInfo.getPvInputPower1}", true, true));

		list.add(new HistoryData("message.pvInputPower2", "{workInfo.getPvInputPower2}", true, true));

		list.add(new HistoryData("message.gridVoltageR", "{workInfo.getRGridVoltage}", true, true));

		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));

		// Same model-type rule as getBaseInfo: modelType "00" drops the load, battery and AC
		// output columns, but this method reads the stored value without refreshing it.
		if (!this.modelType.equals("00")) {
			list.add(new HistoryData("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", true, true));

			list.add(new HistoryData("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", true, true));

			list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));

			list.add(new HistoryData("message.chargeCurrent", "{workInfo.getChargingCurrent}", true, true));

			list.add(new HistoryData("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", false, true));

			list.add(new HistoryData("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", false, true));
		}

		list.add(new HistoryData("message.innerTemperature", "{workInfo.getInnerTemperature}", true, true));

		list.add(new HistoryData("message.temperature", "{workInfo.getMaxTemperature}", true, true));

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Chart series in the same order as the numeric history columns, without work mode and time.
	 * Each series has a fixed numeric argument and a unit.
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList();

		list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 1000.0D, "V", true));

		list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 1000.0D, "V", true));

		list.add(new HistoryChart("message.pvInputPower1", "{workInfo.getPvInputPower1}", 15000.0D, "W", true));

		list.add(new HistoryChart("message.pvInputPower2", "{workInfo.getPvInputPower2}", 15000.0D, "W", true));

		list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getRGridVoltage}", 300.0D, "V", true));

		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70.0D, "Hz", true));

		// This filter must match the one in getHistoryColumns, or charts and table columns fall
		// out of step for "00" models.
		if (!this.modelType.equals("00")) {
			list.add(new HistoryChart("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", 100.0D, "%", true));

			list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", 500.0D, "V", true));

			list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100.0D, "%", true));

			list.add(new HistoryChart("message.chargeCurrent", "{workInfo.getChargingCurrent}", 100.0D, "A", true));

			list.add(new HistoryChart("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", 10000.0D, "W", true));

			list.add(new HistoryChart("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", 10000.0D, "VA", true));
		}

		list.add(new HistoryChart("message.innerTemperature", "{workInfo.getInnerTemperature}", 180.0D, "℃", true));

		list.add(new HistoryChart("message.temperature", "{workInfo.getMaxTemperature}", 180.0D, "℃", true));

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Fault history columns come from faultData and are the same for every model type. Only the
	 * first PV input voltage is listed.
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList();

		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));

		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));

		list.add(new HistoryData("message.pvInputVoltage", "{faultData.getPvinputvoltage1}", true, true));

		list.add(new HistoryData("message.gridVoltageR", "{faultData.getAcinputvoltager}", true, true));

		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));

		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));

		list.add(new HistoryData("message.chargeCurrent", "{faultData.getBatteryCurrent}", true, true));

		list.add(new HistoryData("message.gridOutputVoltage", "{faultData.getAcoutputvoltager}", true, true));

		list.add(new HistoryData("message.acOutputFrequency", "{faultData.getOutputLoadFrequency}", true, true));

		columns.setColumns(list);
		return columns;
	}
}
