/*
 * Decides whether a device reached through an IComUSBHandler matches this protocol by probing it
 * with the PI, GMN and PIRI commands. It also supplies the live-label, history-column,
 * chart-column and fault-column lists used to show the device's readings. matchProtocol must run
 * first, because the probe stores serialNo and outputMode in inherited fields. The three live,
 * history and chart builders read outputMode, and when it equals 1 each appends four total-value
 * entries. Every entry pairs a message key with a brace string that names a getter on workInfo or
 * faultData.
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
 * Extends P18, whose serialNo and outputMode fields are written here during matching. The live,
 * history and chart lists share the same per-phase R, S, T layout for grid voltage, output
 * voltage, frequency, power and load values.
 */
public class P1815K extends P18 {

	@Override
	public String getProtocolID() {

		// The same fixed string is returned whether or not matchProtocol has succeeded.
		return "P1815K";
	}

	@Override
	public boolean matchProtocol(Object baseServerObject) {

		// Any other handler type, including null, fails the instanceof test and returns false
		// without any command being sent.
		if (baseServerObject instanceof IComUSBHandler) {
			IComUSBHandler _handler = (IComUSBHandler) baseServerObject;
			return doComUSB(_handler);
		}

		return false;
	}

	/**
	 * Runs the probe checks in a fixed order and returns false at the first one that fails, so
	 * later commands are never sent to a device that has already been rejected.
	 */
	private boolean doComUSB(IComUSBHandler handler) {

		// CRC is switched on before the first command so every probe below uses it, and this
		// method never switches it back off, whether or not the device matches.
		handler.setUseCRC(true);

		String qPI = handler.excuteSimpleCommand("PI");
		// isEmpty covers both a null and an empty reply, so a silent device fails here before
		// startsWith is called. A reply beginning "18" passes, while one beginning "17" is
		// rejected.
		if (StringUtils.isEmpty(qPI) || !qPI.startsWith("18")) {
			return false;
		}

		String qgmn = handler.excuteSimpleCommand("GMN");
		// The GMN reply must parse to exactly 3, so any other value, such as 1 or 2, ends the
		// probe.
		if (VolUtil.parseInt(qgmn)!=3) {
			return false;
		}

		// The serial number comes from the handler rather than from a command sent here, and an
		// empty one rejects the device before any state is stored.
		String qID = handler.getSerialNo();
		if (StringUtils.isEmpty(qID)) {
			return false;
		}

		// Stored before the PIRI checks, so serialNo keeps this value even when a later step
		// returns false.
		serialNo = qID;

		// Unlike PI and GMN, this goes through excuteCommand with a true flag. Only a null or
		// empty result is rejected here, and the content is checked by the field reads below.
		String pPIRI = handler.excuteCommand("PIRI", true);
		if (StringUtils.isEmpty(pPIRI)) {
			return false;
		}

		// PIRI field 22 is the output mode, field 5 the rated AC output apparent power
		String[] piri = pPIRI.split(",");
		// The reply must hold at least 23 comma-separated fields, otherwise the array access
		// throws instead of returning false. outputMode is set before the power check, so a
		// rejected device can still leave it changed.
		outputMode = VolUtil.parseInt(piri[22]);

		int acOutputRatingApparentPower = VolUtil.parseInt(piri[5]);
		// Worked case: a rated value of 5000 passes and the method returns true, while 4999
		// returns false.
		if (acOutputRatingApparentPower < 5000) {
			return false;
		}

		return true;
	}

	@Override
	public BaseInfo getBaseInfo() {
		// Builds a new list on every call, starting with 31 fixed AutoLabelItem entries. Each
		// entry holds a message key ending in "[:]", a brace string naming a workInfo getter, and
		// a unit text.
		BaseInfo info = new BaseInfo();
		List<AutoLabelItem> itemList = new ArrayList<AutoLabelItem>();
		itemList.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
		itemList.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
		itemList.add(new AutoLabelItem("message.pvInputVoltage3[:]", "{workInfo.getPvInputVoltage3}", "V"));
		itemList.add(new AutoLabelItem("message.pvInputPower1[:]", "{workInfo.getPvInputPower1}", "W"));
		itemList.add(new AutoLabelItem("message.pvInputPower2[:]", "{workInfo.getPvInputPower2}", "W"));
		itemList.add(new AutoLabelItem("message.pvInputPower3[:]", "{workInfo.getPvInputPower3}", "W"));
		itemList.add(new AutoLabelItem("message.gridVoltager[:]", "{workInfo.getGridVoltageR}", "V"));
		itemList.add(new AutoLabelItem("message.gridVoltages[:]", "{workInfo.getGridVoltageS}", "V"));
		itemList.add(new AutoLabelItem("message.gridVoltaget[:]", "{workInfo.getGridVoltageT}", "V"));
		itemList.add(new AutoLabelItem("message.gridOutputVoltageR[:]", "{workInfo.getGridOutputVoltageR}", "V"));
		itemList.add(new AutoLabelItem("message.gridOutputVoltageS[:]", "{workInfo.getGridOutputVoltageS}", "V"));
		itemList.add(new AutoLabelItem("message.gridOutputVoltageT[:]", "{workInfo.getGridOutputVoltageT}", "V"));
		itemList.add(new AutoLabelItem("message.gridFrequencyR[:]", "{workInfo.getGridFrequencyR}", "Hz"));
		itemList.add(new AutoLabelItem("message.gridFrequencyS[:]", "{workInfo.getGridFrequencyS}", "Hz"));
		itemList.add(new AutoLabelItem("message.gridFrequencyT[:]", "{workInfo.getGridFrequencyT}", "Hz"));
		itemList.add(new AutoLabelItem("message.acOutputFrequencyR[:]", "{workInfo.getGridOutputFrequencyR}", "Hz"));
		itemList.add(new AutoLabelItem("message.acOutputFrequencyS[:]", "{workInfo.getGridOutputFrequencyS}", "Hz"));
		itemList.add(new AutoLabelItem("message.acOutputFrequencyT[:]", "{workInfo.getGridOutputFrequencyT}", "Hz"));
		// Apparent power entries come before active power here, the reverse of the order used in
		// the history and chart lists.
		itemList.add(
				new AutoLabelItem("message.acOutputApperentPowerR[:]", "{workInfo.getGridOutputApperentPowerR}", "VA"));
		itemList.add(
				new AutoLabelItem("message.acOutputApperentPowerS[:]", "{workInfo.getGridOutputApperentPowerS}", "VA"));
		itemList.add(
				new AutoLabelItem("message.acOutputApperentPowerT[:]", "{workInfo.getGridOutputApperentPowerT}", "VA"));
		itemList.add(new AutoLabelItem("message.acOutputActivePowerR[:]", "{workInfo.getGridOutputActivePowerR}", "W"));
		itemList.add(new AutoLabelItem("message.acOutputActivePowerS[:]", "{workInfo.getGridOutputActivePowerS}", "W"));
		itemList.add(new AutoLabelItem("message.acOutputActivePowerT[:]", "{workInfo.getGridOutputActivePowerT}", "W"));
		itemList.add(new AutoLabelItem("message.outputLoadPercentR[:]", "{workInfo.getOutputLoadPercentR}", "%"));
		itemList.add(new AutoLabelItem("message.outputLoadPercentS[:]", "{workInfo.getOutputLoadPercentS}", "%"));
		itemList.add(new AutoLabelItem("message.outputLoadPercentT[:]", "{workInfo.getOutputLoadPercentT}", "%"));
		itemList.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getBatteryVoltage}", "V"));
		itemList.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));
		// The charge and discharge current keys start with a capital B, unlike the other keys.
		// Keys and getter names are plain strings, so the compiler checks neither.
		itemList.add(new AutoLabelItem("message.BatteryChargingCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
		itemList.add(new AutoLabelItem("message.BatteryDischargeCurrent[:]", "{workInfo.getDisChargingCurrent}", "A"));

		// The totals are added only when outputMode is 1, giving 35 entries, and any other value
		// leaves 31. A call made before matchProtocol uses whatever value the field already holds.
		if (outputMode == 1) {
			itemList.add(
					new AutoLabelItem("message.totalchargingcurrent[:]", "{workInfo.getTotalBatteryChargingCurrent}", "A"));
			itemList.add(new AutoLabelItem("message.totaloutputapparentpower[:]",
					"{workInfo.getTotalACOutputApparentPower}", "VA"));
			itemList.add(new AutoLabelItem("message.totaloutputactivepower[:]",
					"{workInfo.getTotalACOutputActivePower}", "W"));
			itemList.add(new AutoLabelItem("message.totaloutputpercent[:]", "{workInfo.getTotalOutputLoadPercent}", "%"));
		}

		info.setBaseInfoList(itemList);
		return info;
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		// Each HistoryData takes a key, a workInfo brace string and two flags. The work-mode and
		// time columns pass false as the second flag, while the other 31 of the 33 fixed columns
		// pass true, true.
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
		list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));
		list.add(new HistoryData("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", true, true));
		list.add(new HistoryData("message.pvInputPower1", "{workInfo.getPvInputPower1}", true, true));
		list.add(new HistoryData("message.pvInputPower2", "{workInfo.getPvInputPower2}", true, true));
		list.add(new HistoryData("message.pvInputPower3", "{workInfo.getPvInputPower3}", true, true));
		list.add(new HistoryData("message.gridVoltager", "{workInfo.getGridVoltageR}", true, true));
		list.add(new HistoryData("message.gridVoltages", "{workInfo.getGridVoltageS}", true, true));
		list.add(new HistoryData("message.gridVoltaget", "{workInfo.getGridVoltageT}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageR", "{workInfo.getGridOutputVoltageR}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageS", "{workInfo.getGridOutputVoltageS}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageT", "{workInfo.getGridOutputVoltageT}", true, true));
		list.add(new HistoryData("message.gridFrequencyR", "{workInfo.getGridFrequencyR}", true, true));
		list.add(new HistoryData("message.gridFrequencyS", "{workInfo.getGridFrequencyS}", true, true));
		list.add(new HistoryData("message.gridFrequencyT", "{workInfo.getGridFrequencyT}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyR", "{workInfo.getGridOutputFrequencyR}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyS", "{workInfo.getGridOutputFrequencyS}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyT", "{workInfo.getGridOutputFrequencyT}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerR", "{workInfo.getGridOutputActivePowerR}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerS", "{workInfo.getGridOutputActivePowerS}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerT", "{workInfo.getGridOutputActivePowerT}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerR", "{workInfo.getGridOutputApperentPowerR}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerS", "{workInfo.getGridOutputApperentPowerS}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerT", "{workInfo.getGridOutputApperentPowerT}", true, true));
		list.add(new HistoryData("message.outputLoadPercentR", "{workInfo.getOutputLoadPercentR}", true, true));
		list.add(new HistoryData("message.outputLoadPercentS", "{workInfo.getOutputLoadPercentS}", true, true));
		list.add(new HistoryData("message.outputLoadPercentT", "{workInfo.getOutputLoadPercentT}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{workInfo.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", true, true));

		// Follows the same outputMode rule as getBaseInfo: mode 1 appends the four total columns,
		// making 37.
		if (outputMode == 1) {

			list.add(new HistoryData("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}", true,
					true));
			list.add(new HistoryData("message.totaloutputapparentpower", "{workInfo.getTotalACOutputApparentPower}",
					true, true));
			list.add(new HistoryData("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}", true,
					true));
			list.add(new HistoryData("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", true, true));

		}

		columns.setColumns(list);
		return columns;
	}

	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		// Each HistoryChart takes a key, a getter string, a numeric value, a unit and true. The
		// numeric value is shared across a quantity's inputs or phases, for example 200 for all
		// three PV voltages and 3000 for all three PV powers.
		list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 200.0D, "V", true));
		list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 200.0D, "V", true));
		list.add(new HistoryChart("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", 200.0D, "V", true));
		list.add(new HistoryChart("message.pvInputPower1", "{workInfo.getPvInputPower1}", 3000.0D, "W", true));
		list.add(new HistoryChart("message.pvInputPower2", "{workInfo.getPvInputPower2}", 3000.0D, "W", true));
		list.add(new HistoryChart("message.pvInputPower3", "{workInfo.getPvInputPower3}", 3000.0D, "W", true));
		list.add(new HistoryChart("message.gridVoltager", "{workInfo.getGridVoltageR}", 300.0D, "V", true));
		list.add(new HistoryChart("message.gridVoltages", "{workInfo.getGridVoltageS}", 300.0D, "V", true));
		list.add(new HistoryChart("message.gridVoltaget", "{workInfo.getGridVoltageT}", 300.0D, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageR", "{workInfo.getGridOutputVoltageR}", 300.0D, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageS", "{workInfo.getGridOutputVoltageS}", 300.0D, "V", true));
		list.add(new HistoryChart("message.gridOutputVoltageT", "{workInfo.getGridOutputVoltageT}", 300.0D, "V", true));
		// Frequency series use 70 for both grid and AC output, on each of the R, S and T phases.
		list.add(new HistoryChart("message.gridFrequencyR", "{workInfo.getGridFrequencyR}", 70D, "Hz", true));
		list.add(new HistoryChart("message.gridFrequencyS", "{workInfo.getGridFrequencyS}", 70D, "Hz", true));
		list.add(new HistoryChart("message.gridFrequencyT", "{workInfo.getGridFrequencyT}", 70D, "Hz", true));
		list.add(new HistoryChart("message.acOutputFrequencyR", "{workInfo.getGridOutputFrequencyR}", 70D, "Hz", true));
		list.add(new HistoryChart("message.acOutputFrequencyS", "{workInfo.getGridOutputFrequencyS}", 70D, "Hz", true));
		list.add(new HistoryChart("message.acOutputFrequencyT", "{workInfo.getGridOutputFrequencyT}", 70D, "Hz", true));
		list.add(new HistoryChart("message.acOutputActivePowerR", "{workInfo.getGridOutputActivePowerR}", 3000.0D,
				"W", true));
		list.add(new HistoryChart("message.acOutputActivePowerS", "{workInfo.getGridOutputActivePowerS}", 3000.0D,
				"W", true));
		list.add(new HistoryChart("message.acOutputActivePowerT", "{workInfo.getGridOutputActivePowerT}", 3000.0D,
				"W", true));
		list.add(new HistoryChart("message.acOutputApperentPowerR", "{workInfo.getGridOutputApperentPowerR}", 3000.0D,
				"VA", true));
		list.add(new HistoryChart("message.acOutputApperentPowerS", "{workInfo.getGridOutputApperentPowerS}", 3000.0D,
				"VA", true));
		list.add(new HistoryChart("message.acOutputApperentPowerT", "{workInfo.getGridOutputApperentPowerT}", 3000.0D,
				"VA", true));

		list.add(new HistoryChart("message.outputLoadPercentR", "{workInfo.getOutputLoadPercentR}", 100D, "%", true));
		list.add(new HistoryChart("message.outputLoadPercentS", "{workInfo.getOutputLoadPercentS}", 100D, "%", true));
		list.add(new HistoryChart("message.outputLoadPercentT", "{workInfo.getOutputLoadPercentT}", 100D, "%", true));

		// Battery voltage and capacity both use 100, charging current uses 250 and discharge
		// current uses 150, making 31 fixed series in all.
		list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getBatteryVoltage}", 100D, "V", true));
		list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100D, "%", true));
		list.add(new HistoryChart("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", 250D, "A", true));
		list.add(new HistoryChart("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", 150D, "A", true));

		// In mode 1 the totals use 100 for charging current and 20000 for apparent and active
		// power, compared with 3000 for each single phase above. The 31 fixed series then become
		// 35.
		if (outputMode == 1) {
			list.add(new HistoryChart("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}", 100D,
					"A", true));
			list.add(
					new HistoryChart("message.totaloutputapparentpower", "{workInfo.getTotalACOutputApparentPower}", 20000.0D,
							"VA", true));
			list.add(new HistoryChart("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}", 20000D,
					"W", true));
			list.add(new HistoryChart("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", 100D, "%",
					true));
		}

		columns.setColumns(list);
		return columns;
	}

	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		// Fault columns read from faultData rather than workInfo and use its own getter names,
		// such as getPvinputvoltage1 and getBatteryChargingCurrent. The list is a fixed 30 entries
		// with no load-percent or total columns, and outputMode is not consulted.
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Transaction date and fault text lead the list, followed by the PV, grid and output
		// readings in the same order as the history columns.
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
		list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{faultData.getPvinputvoltage2}", true, true));
		list.add(new HistoryData("message.pvInputVoltage3", "{faultData.getPvinputvoltage3}", true, true));
		list.add(new HistoryData("message.pvInputPower1", "{faultData.getPvinputpower1}", true, true));
		list.add(new HistoryData("message.pvInputPower2", "{faultData.getPvinputpower2}", true, true));
		list.add(new HistoryData("message.pvInputPower3", "{faultData.getPvinputpower3}", true, true));
		list.add(new HistoryData("message.gridVoltager", "{faultData.getGridVoltageR}", true, true));
		list.add(new HistoryData("message.gridVoltages", "{faultData.getGridVoltageS}", true, true));
		list.add(new HistoryData("message.gridVoltaget", "{faultData.getGridVoltageT}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageR", "{faultData.getGridOutputVoltageR}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageS", "{faultData.getGridOutputVoltageS}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageT", "{faultData.getGridOutputVoltageT}", true, true));
		list.add(new HistoryData("message.gridFrequencyR", "{faultData.getGridFrequencyR}", true, true));
		list.add(new HistoryData("message.gridFrequencyS", "{faultData.getGridFrequencyS}", true, true));
		list.add(new HistoryData("message.gridFrequencyT", "{faultData.getGridFrequencyT}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyR", "{faultData.getGridOutputFrequencyR}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyS", "{faultData.getGridOutputFrequencyS}", true, true));
		list.add(new HistoryData("message.acOutputFrequencyT", "{faultData.getGridOutputFrequencyT}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerR", "{faultData.getGridOutputActivePowerR}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerS", "{faultData.getGridOutputActivePowerS}", true, true));
		list.add(new HistoryData("message.acOutputActivePowerT", "{faultData.getGridOutputActivePowerT}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerR", "{faultData.getGridOutputApperentPowerR}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerS", "{faultData.getGridOutputApperentPowerS}", true, true));
		list.add(new HistoryData("message.acOutputApperentPowerT", "{faultData.getGridOutputApperentPowerT}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{faultData.getBatteryChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{faultData.getBatteryDischargeCurrent}", true, true));
		// Capacity comes last here, after the current columns, whereas the live and history lists
		// put it before them.
		list.add(new HistoryData("message.batteryCapacity", "{faultData.getBatteryCapacity}", true, true));

		columns.setColumns(list);
		return columns;
	}

}
