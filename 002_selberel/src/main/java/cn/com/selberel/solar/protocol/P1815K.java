/*
 * Decides whether a device reached through a USB communication handler is the variant this class
 * handles, and supplies the label, table, chart and fault-table definitions that describe its
 * readings. matchProtocol hands USB handlers to doComUSB, which sends a fixed series of queries
 * and returns false at the first reply that does not fit. Along the way doComUSB writes the
 * serialNo and outputMode fields this class inherits from P18. The display methods later read
 * outputMode to decide whether to add the four combined-total entries, so they reflect the device
 * only after a probe has run.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Protocol variant of P18, told apart by the PI prefix, the GMN value of 3 and a rated apparent
 * power of at least 5000 in the PIRI reply; all other behaviour comes from P18.
 */
public class P1815K extends P18 {

	@Override
	public String getProtocolID() {
		// Fixed identifier returned for every instance; it matches the class name.
		return "P1815K";
	}

	@Override
	public boolean matchProtocol(Object handler) {
		// Any handler that is not an IComUSBHandler is rejected at once, with no command sent.
		if (handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = (IComUSBHandler) handler;
			return doComUSB(_handler);
		}
		return false;
	}

	private boolean doComUSB(IComUSBHandler handler) {
		// CRC use is switched on before the first query, so every command in this probe is sent
		// with it enabled.
		handler.setUseCRC(true);
		// The PI reply must be non-empty and begin with "18": "18…" passes, while "17…", an empty
		// string or null returns false.
		String qPI = handler.excuteSimpleCommand("PI");
		if (StringUtils.isEmpty(qPI) || !(qPI.startsWith("18"))) {
			return false;
		}
		// GMN must parse to exactly 3; any other parsed value rejects the device before the serial
		// number is read.
		String qgmn = handler.excuteSimpleCommand("GMN");
		if (VolUtil.parseInt(qgmn) != 3) {
			return false;
		}
		// A missing or empty serial number rejects the device. The number is stored only after the
		// PI and GMN checks have passed.
		String qID = handler.getSerialNo();
		if (StringUtils.isEmpty(qID)) {
			return false;
		}
		// serialNo is written before the PIRI query, so a probe that fails later on PIRI or on the
		// power check still leaves this field changed.
		serialNo = qID;
		// The PIRI reply is the only source used here for both the output mode and the rated
		// power, and an empty reply ends the probe.
		String pPIRI = handler.excuteCommand("PIRI", true);
		if (StringUtils.isEmpty(pPIRI)) {
			return false;
		}
		// Fields are split on commas and read by position. Index 22 is read, so the reply needs at
		// least 23 fields; a shorter reply throws ArrayIndexOutOfBoundsException instead of
		// returning false.
		String[] piri = pPIRI.split(",");
		// outputMode is assigned before the power check, so a device rejected for low power still
		// updates it. The value 1 is the only one the display methods below test for.
		outputMode = VolUtil.parseInt(piri[22]);
		int acOutputRatingApparentPower = VolUtil.parseInt(piri[5]);
		// The threshold is inclusive: a rating of 5000 is accepted, while 4999 or 3000 is
		// rejected.
		if (acOutputRatingApparentPower < 5000) {
			return false;
		}

		return true;
	}

	/**
	 * Builds the live-readings list in display order. Each item pairs a message key, a
	 * {workInfo.getter} placeholder and a unit. The 27 fixed entries cover three PV inputs, R/S/T
	 * grid and output voltages, both frequencies, R/S/T apparent and active power, R/S/T load and
	 * the battery, giving 27 items or 31 when outputMode is 1.
	 */
	@Override
	public BaseInfo getBaseInfo() {
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
		item.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
		item.add(new AutoLabelItem("message.pvInputVoltage3[:]", "{workInfo.getPvInputVoltage3}", "V"));
		item.add(new AutoLabelItem("message.pvInputPower1[:]", "{workInfo.getPvInputPower1}", "W"));
		item.add(new AutoLabelItem("message.pvInputPower2[:]", "{workInfo.getPvInputPower2}", "W"));
		item.add(new AutoLabelItem("message.pvInputPower3[:]", "{workInfo.getPvInputPower3}", "W"));
		item.add(new AutoLabelItem("message.gridVoltager[:]", "{workInfo.getRGridVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridVoltages[:]", "{workInfo.getSGridVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridVoltaget[:]", "{workInfo.getTGridVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridOutputVoltageR[:]", "{workInfo.getRPhaseACOutputVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridOutputVoltageS[:]", "{workInfo.getSPhaseACOutputVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridOutputVoltageT[:]", "{workInfo.getTPhaseACOutputVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
		item.add(new AutoLabelItem("message.acOutputFreq[:]", "{workInfo.getAcOutputFrequency}", "Hz"));
		item.add(new AutoLabelItem("message.acOutputApperentPowerR[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
		item.add(new AutoLabelItem("message.acOutputApperentPowerS[:]", "{workInfo.getAcOutputApperentPowerS}", "VA"));
		item.add(new AutoLabelItem("message.acOutputApperentPowerT[:]", "{workInfo.getAcOutputApperentPowerT}", "VA"));
		item.add(new AutoLabelItem("message.acOutputActivePowerR[:]", "{workInfo.getAcOutputActivePowerR}", "W"));
		item.add(new AutoLabelItem("message.acOutputActivePowerS[:]", "{workInfo.getAcOutputActivePowerS}", "W"));
		item.add(new AutoLabelItem("message.acOutputActivePowerT[:]", "{workInfo.getAcOutputActivePowerT}", "W"));
		item.add(new AutoLabelItem("message.outputLoadPercentR[:]", "{workInfo.getRPhaseACOutputLoad}", "%"));
		item.add(new AutoLabelItem("message.outputLoadPercentS[:]", "{workInfo.getSPhaseACOutputLoad}", "%"));
		item.add(new AutoLabelItem("message.outputLoadPercentT[:]", "{workInfo.getTPhaseACOutputLoad}", "%"));
		item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getBatteryVoltage}", "V"));
		item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
		item.add(new AutoLabelItem("message.BatteryChargingCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
		item.add(new AutoLabelItem("message.BatteryDischargeCurrent[:]", "{workInfo.getDisChargingCurrent}", "A"));
		// The four combined totals appear only when the last probe stored outputMode 1. Any other
		// value, including the field's value before any probe has run, leaves them out.
		if (outputMode == 1) {
			item.add(new AutoLabelItem("message.totalchargingcurrent[:]", "{workInfo.getTotalBatteryChargingCurrent}", "A"));
			item.add(new AutoLabelItem("message.totaloutputapparentpower[:]", "{workInfo.getTotalACOutputApparentPower}", "VA"));
			item.add(new AutoLabelItem("message.totaloutputactivepower[:]", "{workInfo.getTotalACOutputActivePower}", "W"));
			item.add(new AutoLabelItem("message.totaloutputpercent[:]", "{workInfo.getTotalOutputLoadPercent}", "%"));
		}
		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}

	/**
	 * Builds the history-table columns with the same bindings as getBaseInfo, plus work mode and
	 * current time at the front, giving 29 columns or 33 when outputMode is 1. Keys here lack the
	 * "[:]" suffix that the base-info keys carry.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// The work-mode and time columns are the only two whose fourth constructor argument is
		// false; every other column passes true for both flags.
		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
		list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));
		list.add(new HistoryData("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", true, true));
		list.add(new HistoryData("message.pvInputPower1", "{workInfo.getPvInputPower1}", true, true));
		list.add(new HistoryData("message.pvInputPower2", "{workInfo.getPvInputPower2}", true, true));
		list.add(new HistoryData("message.pvInputPower3", "{workInfo.getPvInputPower3}", true, true));
		list.add(new HistoryData("message.gridVoltager", "{workInfo.getRGridVoltage}", true, true));
		list.add(new HistoryData("message.gridVoltages", "{workInfo.getSGridVoltage}", true, true));
		list.add(new HistoryData("message.gridVoltaget", "{workInfo.getTGridVoltage}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageR", "{workInfo.getRPhaseACOutputVoltage}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageS", "{workInfo.getSPhaseACOutputVoltage}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageT", "{workInfo.getTPhaseACOutputVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerR", "{workInfo.getAcOutputApperentPowerR}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerS", "{workInfo.getAcOutputApperentPowerS}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerT", "{workInfo.getAcOutputApperentPowerT}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerR", "{workInfo.getAcOutputActivePowerR}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerS", "{workInfo.getAcOutputActivePowerS}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerT", "{workInfo.getAcOutputActivePowerT}", true, true));
		list.add(new HistoryData("message.outputLoadPercentR", "{workInfo.getRPhaseACOutputLoad}", true, true));
		list.add(new HistoryData("message.outputLoadPercentS", "{workInfo.getSPhaseACOutputLoad}", true, true));
		list.add(new HistoryData("message.outputLoadPercentT", "{workInfo.getTPhaseACOutputLoad}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{workInfo.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", true, true));
		// Uses the same outputMode test as getBaseInfo, so the table and the live list always gain
		// or lose the four totals together.
		if (outputMode == 1) {
			list.add(new HistoryData("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}", true, true));
			list.add(new HistoryData("message.totaloutputapparentpower", "{workInfo.getTotalACOutputApparentPower}", true, true));
			list.add(new HistoryData("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}", true, true));
			list.add(new HistoryData("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", true, true));
		}
		columns.setColumns(list);
		return columns;
	}

	/**
	 * Builds chart series with the same keys and bindings as the history table, minus work mode
	 * and time, giving 27 series or 31 when outputMode is 1. Each series carries a fixed number
	 * and a unit: 200 for PV voltages, 300 for grid and output voltages, 70 for frequencies, 3000
	 * for per-phase and PV power, and 100 for load percent.
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 200d, "V", true));
		list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 200d, "V", true));
		list.add(new HistoryChart("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", 200d, "V", true));
		list.add(new HistoryChart("message.pvInputPower1", "{workInfo.getPvInputPower1}", 3000d, "W", true));
		list.add(new HistoryChart("message.pvInputPower2", "{workInfo.getPvInputPower2}", 3000d, "W", true));
		list.add(new HistoryChart("message.pvInputPower3", "{workInfo.getPvInputPower3}", 3000d, "W", true));
		list.add(new HistoryChart("message.gridVoltager", "{workInfo.getRGridVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridVoltages", "{workInfo.getSGridVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridVoltaget", "{workInfo.getTGridVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageR", "{workInfo.getRPhaseACOutputVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageS", "{workInfo.getSPhaseACOutputVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageT", "{workInfo.getTPhaseACOutputVoltage}", 300d, "V", true));
		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70d, "Hz", true));
		list.add(new HistoryChart("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", 70d, "Hz", true));
		list.add(new HistoryChart("message.acOutputApperentPowerR", "{workInfo.getAcOutputApperentPowerR}", 3000d, "VA", true));
		list.add(new HistoryChart("message.acOutputApperentPowerS", "{workInfo.getAcOutputApperentPowerS}", 3000d, "VA", true));
		list.add(new HistoryChart("message.acOutputApperentPowerT", "{workInfo.getAcOutputApperentPowerT}", 3000d, "VA", true));
		list.add(new HistoryChart("message.acOutputActivePowerR", "{workInfo.getAcOutputActivePowerR}", 3000d, "W", true));
		list.add(new HistoryChart("message.acOutputActivePowerS", "{workInfo.getAcOutputActivePowerS}", 3000d, "W", true));
		list.add(new HistoryChart("message.acOutputActivePowerT", "{workInfo.getAcOutputActivePowerT}", 3000d, "W", true));
		list.add(new HistoryChart("message.outputLoadPercentR", "{workInfo.getRPhaseACOutputLoad}", 100d, "%", true));
		list.add(new HistoryChart("message.outputLoadPercentS", "{workInfo.getSPhaseACOutputLoad}", 100d, "%", true));
		list.add(new HistoryChart("message.outputLoadPercentT", "{workInfo.getTPhaseACOutputLoad}", 100d, "%", true));
		list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getBatteryVoltage}", 100d, "V", true));
		list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100d, "%", true));
		// Charging current uses 250 and discharging current 150, so these two series carry
		// different numbers even though both are in amperes.
		list.add(new HistoryChart("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", 250d, "A", true));
		list.add(new HistoryChart("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", 150d, "A", true));
		// The total series use 20000 for combined apparent and active power, against 3000 for a
		// single phase. Total charging current uses 100, which is lower than the 250 given to the
		// single charging-current series.
		if (outputMode == 1) {
			list.add(new HistoryChart("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}", 100d, "A", true));
			list.add(new HistoryChart("message.totaloutputapparentpower", "{workInfo.getTotalACOutputApparentPower}", 20000d, "VA", true));
			list.add(new HistoryChart("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}", 20000d, "W", true));
			list.add(new HistoryChart("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", 100d, "%", true));
		}
		columns.setColumns(list);
		return columns;
	}

	/**
	 * Builds the fault-history columns from {faultData.getter} placeholders rather than workInfo,
	 * giving 26 columns that start with date and fault text. There is no outputMode branch, so the
	 * combined totals never appear here whatever the probe found. The R/S/T load-percent columns
	 * are absent, and battery capacity comes after the two battery currents instead of before them
	 * as in the other lists.
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
		list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{faultData.getPvinputvoltage2}", true, true));
		list.add(new HistoryData("message.pvInputVoltage3", "{faultData.getPvinputvoltage3}", true, true));
		list.add(new HistoryData("message.pvInputPower1", "{faultData.getPvinputpower1}", true, true));
		list.add(new HistoryData("message.pvInputPower2", "{faultData.getPvinputpower2}", true, true));
		list.add(new HistoryData("message.pvInputPower3", "{faultData.getPvinputpower3}", true, true));
		// Fault records name the grid readings as AC input voltages (getAcinputvoltager/s/t) but
		// reuse the gridVoltage message keys, so the headers match the live and history tables.
		list.add(new HistoryData("message.gridVoltager", "{faultData.getAcinputvoltager}", true, true));
		list.add(new HistoryData("message.gridVoltages", "{faultData.getAcinputvoltages}", true, true));
		list.add(new HistoryData("message.gridVoltaget", "{faultData.getAcinputvoltaget}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageR", "{faultData.getAcoutputvoltager}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageS", "{faultData.getAcoutputvoltages}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageT", "{faultData.getAcoutputvoltaget}", true, true));
		// Grid frequency is the only frequency getter here in camel case; the other faultData
		// getters use mostly lower-case names, and a placeholder must match its getter exactly.
		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{faultData.getAcoutputfrequency}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerR", "{faultData.getAcoutputapperentpowerr}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerS", "{faultData.getAcoutputapperentpowers}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerT", "{faultData.getAcoutputapperentpowert}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerR", "{faultData.getAcoutputactivepowerr}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerS", "{faultData.getAcoutputactivepowers}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerT", "{faultData.getAcoutputactivepowert}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{faultData.getBatteryChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{faultData.getBatteryDischargeCurrent}", true, true));
		// Battery capacity is the last column, so anything that relies on column position must
		// follow this order rather than the one used in getHistoryColumns.
		list.add(new HistoryData("message.batteryCapacity", "{faultData.getBatteryCapacity}", true, true));
		columns.setColumns(list);
		return columns;
	}
}
