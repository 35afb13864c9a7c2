/*
 * Detects a P18-family inverter rated from 3000 up to 5000 VA over a COM/USB handler, then
 * describes how its data is labelled, charted, logged and configured. matchProtocol passes a
 * COM/USB handler to doComUSB, which queries PI, the serial number and PIRI. It stores serialNo
 * and outputMode in fields inherited from P18 and decides the match from the rated apparent power.
 * The list builders read outputMode and append four parallel-total items when it is 1, so they
 * should run after a probe has set it. The settings list takes its device-dependent choices from
 * the current processor's configdata bean.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.AutoComboBoxItem;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.ComboBoxParameter;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class P183TO4K extends P18 implements IProtocol {

	@Override
	public boolean matchProtocol(Object handler) {
		// Only a COM/USB handler can be probed; any other type, and null (for which instanceof is
		// false), yields no match.
		if (handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = ((IComUSBHandler) handler);
			return doComUSB(_handler);
		}
		return false;
	}

	/**
	 * COM/USB 匹配协议
	 * 
	 * @param handler
	 * @return
	 */
	private boolean doComUSB(IComUSBHandler handler) {

		// CRC is switched on before the first query because every command below goes through this
		// handler; this method never switches it back off, even when it returns false.
		handler.setUseCRC(true);
		// 请求机器型号
		String qPI = handler.excuteSimpleCommand("PI");
		// The reply must begin with "18"; a null or empty reply, or any other prefix, ends the
		// probe before the serial number is read.
		if (StringUtils.isEmpty(qPI) || !qPI.startsWith("18")) {
			return false;
		}

		// 请求序列号
		String qID = handler.getSerialNo();
		if (StringUtils.isEmpty(qID)) {
			return false;
		}

		// serialNo is written before the power check, so it keeps this value even when the method
		// later returns false.
		serialNo = qID;

		// QPIRI返回数据
		String pPIRI = handler.excuteCommand("PIRI", true);
		if (StringUtils.isEmpty(pPIRI)) {
			return false;
		}
		// The PIRI reply is comma-separated and must hold at least 23 fields, since index 22 is
		// read; field 22 becomes outputMode and field 5 the rated apparent power.
		String[] piri = pPIRI.split(",");
		if (piri.length < 23) {
			return false;
		}
		// outputMode is assigned before the match is decided and later drives the extra parallel
		// items in all three work-data builders.
		outputMode = VolUtil.parseInt(piri[22]);
		int acOutputRatingApparentPower = VolUtil.parseInt(piri[5]);

		// The lower bound is inclusive and the upper exclusive: 3000 or 4000 matches, while 2999
		// and 5000 do not.
		if (acOutputRatingApparentPower >= 3000 && acOutputRatingApparentPower < 5000) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前协议ID
	 * 
	 * @return
	 */
	@Override
	public String getProtocolID() {
		return "P1834K";
	}

	/**
	 * base信息
	 * 
	 * @return
	 */
	@Override
	public BaseInfo getBaseInfo() {
		// Each item pairs a message key with a {workInfo.getter} placeholder and a unit; the list
		// keeps the order in which items are added.
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();

		item.add(new AutoLabelItem("message.pvInputVoltage[:]", "{workInfo.getPvInputVoltage1}", "V"));
		item.add(new AutoLabelItem("message.pvInputPower[:]", "{workInfo.getPvInputPower1}", "W"));

		item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getGridVoltageR}", "V"));
		item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));

		item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getBatteryVoltage}", "V"));
		item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));

		item.add(new AutoLabelItem("message.BatteryChargingCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
		item.add(new AutoLabelItem("message.BatteryDischargeCurrent[:]", "{workInfo.getDisChargingCurrent}", "A"));

		item.add(new AutoLabelItem("message.gridOutputVoltage[:]", "{workInfo.getAcOutputVoltageR}", "V"));
		item.add(new AutoLabelItem("message.acOutputFreq[:]", "{workInfo.getAcOutputFrequency}", "Hz"));
		item.add(new AutoLabelItem("message.acOutputApperentPower[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
		item.add(new AutoLabelItem("message.acOutputActivePower[:]", "{workInfo.getAcOutputActivePowerR}", "W"));
		item.add(new AutoLabelItem("message.loadpercent[:]", "{workInfo.getOutputLoadPercent}", "%"));

		// In getComboBoxParameter the output-mode choice at position 1 is labelled Parallel
		// output; only for outputMode 1 are the four totals added. The value comes from the last
		// doComUSB call, so a builder run before any probe uses whatever P18 holds.
		if (outputMode == 1) {
			item.add(new AutoLabelItem("message.totalchargingcurrent[:]",
					"{workInfo.getTotalBatteryChargingCurrent}", "A"));
			item.add(new AutoLabelItem("message.totaloutputapparentpower[:]",
					"{workInfo.getTotalACOutputApparentPower}", "VA"));
			item.add(new AutoLabelItem("message.totaloutputactivepower[:]",
					"{workInfo.getTotalACOutputActivePower}", "W"));
			item.add(new AutoLabelItem("message.totaloutputpercent[:]", "{workInfo.getTotalOutputLoadPercent}",
					"%"));
		}
		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}

	/**
	 * 获取历史记录图
	 * 
	 * @return
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {

		// Covers the same quantities and placeholders as getBaseInfo, each with a fixed number per
		// series, such as 3000.0 for single-unit power, 100.0 for percentages and 20000.0 for the
		// parallel power totals.
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		list.add(new HistoryChart("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", 200.0, "V", true));
		list.add(new HistoryChart("message.pvInputPower", "{workInfo.getPvInputPower1}", 3000.0, "W", true));

		list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getGridVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70.0, "Hz", true));

		list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getBatteryVoltage}", 100.0, "V", true));
		list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100.0, "%", true));

		list.add(new HistoryChart("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", 250.0, "A",
				true));
		list.add(new HistoryChart("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", 150.0, "A",
				true));

		list.add(new HistoryChart("message.gridOutputVoltage", "{workInfo.getAcOutputVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", 70.0, "Hz", true));
		list.add(new HistoryChart("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", 3000.0, "W",
				true));
		// Active power comes before apparent power here, the reverse of getBaseInfo.
		list.add(new HistoryChart("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", 3000.0, "VA",
				true));
		list.add(new HistoryChart("message.loadpercent", "{workInfo.getOutputLoadPercent}", 100.0, "%", true));

		// Uses the same outputMode 1 test as getBaseInfo, so the chart and label lists gain or
		// lose the totals together.
		if (outputMode == 1) {
			list.add(new HistoryChart("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}",
					100.0, "A", true));
			list.add(new HistoryChart("message.totaloutputapparentpower",
					"{workInfo.getTotalACOutputApparentPower}", 20000.0, "VA", true));
			list.add(new HistoryChart("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}",
					20000.0, "W", true));
			list.add(new HistoryChart("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", 100.0,
					"%", true));

		}
		columns.setColumns(list);
		return columns;
	}

	/**
	 * 获取当前历史信息键值
	 * 
	 * @return
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		// Work mode and time come first and are the only entries whose second flag is false; every
		// measurement passes true for both flags.
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();

		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));

		list.add(new HistoryData("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower", "{workInfo.getPvInputPower1}", true, true));

		list.add(new HistoryData("message.gridVoltageR", "{workInfo.getGridVoltageR}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));

		list.add(new HistoryData("message.batteryVoltage", "{workInfo.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));

		list.add(new HistoryData("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", true,
				true));

		list.add(new HistoryData("message.gridOutputVoltage", "{workInfo.getAcOutputVoltageR}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", true, true));
		list.add(new HistoryData("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", true,
				true));
		list.add(new HistoryData("message.loadpercent", "{workInfo.getOutputLoadPercent}", true, true));
		// The totals are added under the same outputMode rule as in the other two builders.
		if (outputMode == 1) {
			list.add(new HistoryData("message.totalchargingcurrent", "{workInfo.getTotalBatteryChargingCurrent}",
					true, true));
			list.add(new HistoryData("message.totaloutputapparentpower", "{workInfo.getTotalACOutputApparentPower}",
					true, true));
			list.add(new HistoryData("message.totaloutputactivepower", "{workInfo.getTotalACOutputActivePower}",
					true, true));
			list.add(new HistoryData("message.totaloutputpercent", "{workInfo.getTotalOutputLoadPercent}", true,
					true));
		}
		columns.setColumns(list);
		return columns;
	}

	/**
	 * 获取当前历史故障记录信息键值
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		// Fault columns read {faultData...} getters rather than workInfo and ignore outputMode, so
		// neither the parallel totals nor load percent appear here. The getter names are cased
		// differently, for example getPvinputvoltage1 rather than getPvInputVoltage1.
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
		list.add(new HistoryData("message.pvInputVoltage", "{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower", "{faultData.getPvinputpower1}", true, true));
		list.add(new HistoryData("message.gridVoltageR", "{faultData.getGridVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{faultData.getBatteryChargingCurrent}", true,
				true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{faultData.getBatteryDischargeCurrent}", true,
				true));
		list.add(new HistoryData("message.batteryCapacity", "{faultData.getBatteryCapacity}", true, true));

		list.add(new HistoryData("message.gridOutputVoltage", "{faultData.getAcoutputvoltager}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{faultData.getAcoutputfrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower", "{faultData.getAcoutputactivepowerr}", true, true));
		list.add(new HistoryData("message.acOutputApperentPower", "{faultData.getAcoutputapperentpowerr}", true,
				true));
		columns.setColumns(list);
		return columns;
	}

	/**
	 * 参数parameter信息
	 * 
	 * @return
	 */
	@Override
	public ComboBoxParameter getComboBoxParameter() {

		// Device-dependent choices come from the current processor's configdata bean; with no
		// processor a fresh ConfigData is used, and the voltage-dependent branches below then
		// follow its default values.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		ConfigData config = null;
		if (processor != null) {
			config = (ConfigData) processor.getBeanBag().getBean("configdata");
		} else {
			config = new ConfigData();
		}

		ComboBoxParameter comboBoxParameter = new ComboBoxParameter();
		List<AutoComboBoxItem> list = new ArrayList<AutoComboBoxItem>();

		// Each item passes a label key, its choices, a {configData.getter} placeholder for the
		// current value, a unit, a setter command name, an int and false. The int is 0 for every
		// item except the redischarge rows.
		list.add(new AutoComboBoxItem("message.standard[:]", new String[] { "India", "Germany", "South America" },
				"{configData.getRegulationsState}", "", "setRS", 0, false));

		list.add(new AutoComboBoxItem("message.chargerSourcePriority[:]",
				new String[] { "Solar first", "Solar and Utility", "Solar only" },
				"{configData.getChargerSourcePriority}", "", "setPCP", 0, false));

		// Both current lists come from ConfigData itself rather than fixed arrays, so their
		// choices follow that bean's contents.
		list.add(new AutoComboBoxItem("message.maxChargingCurrent[:]", config.getMaxChargingCurrentComBox(),
				"{configData.getMaxChargingCurrent}", "A", "setMCHGC", 0, false));

		list.add(new AutoComboBoxItem("message.maxAcChargingCurrent[:]", config.getMaxAcChargingCurrentCombox(),
				"{configData.getMaxAcChargingCurrent}", "A", "setMUCHGC", 0, false));

		// A rated output of 101, 110 or 120 V gives seven output-mode choices; any other value,
		// such as 230, gives only the first five.
		if (config.getAcOutputRatingVoltage() == 101 || config.getAcOutputRatingVoltage() == 110
				|| config.getAcOutputRatingVoltage() == 120) {

			// 101/110/120V 输出时有第6，7项
			list.add(new AutoComboBoxItem("message.outputMode[:]",
					new String[] { "Single", "Parallel output", "Phase R of 3 phase output",
							"Phase S of 3 phase output", "Phase T of 3 phase output", "Phase 1 of 2 phase output",
							"Phase 2 of 2 phase output" },
					"{configData.getOutputModel}", "", "setPOPM", 0, false));
		} else {

			// 其他输出电压只有1-5项
			list.add(new AutoComboBoxItem("message.outputMode[:]",
					new String[] { "Single", "Parallel output", "Phase R of 3 phase output",
							"Phase S of 3 phase output", "Phase T of 3 phase output" },
					"{configData.getOutputModel}", "", "setPOPM", 0, false));
		}

		list.add(new AutoComboBoxItem("message.acInputRange[:]", new String[] { "Appliance", "UPS" },
				"{configData.getInputVoltageRange}", "", "setPGR", 0, false));

		list.add(new AutoComboBoxItem("message.batteryType[:]", new String[] { "AGM", "Flooded", "User" },
				"{configData.getBatteryType}", "", "setPBT", 0, false));

		list.add(new AutoComboBoxItem("message.SolarPowerPriority[:]",
				new String[] { "Battery-Load-Utility", "Load-Battery-Utility" },
				"{configData.getSolarPowerPriority}", "", "setPSP", 0, false));

		list.add(new AutoComboBoxItem("message.outputSourcePriority[:]",
				new String[] { "Solar-Utility-Battery", "Solar-Battery-Utility" }, "{configData.getOutputSourcePriority}", "",
				"setPOP", 0, false));

		list.add(new AutoComboBoxItem("message.outputFrequency[:]", new String[] { "50.0", "60.0" },
				"{configData.getAcOutputRatingFrequency}", "Hz", "setF", 0, false));

		// Uses the same voltage test as the output-mode list: 110 offers 101/110/120, while 230
		// offers 220.0/230.0/240.0.
		if (config.getAcOutputRatingVoltage() == 101 || config.getAcOutputRatingVoltage() == 110
				|| config.getAcOutputRatingVoltage() == 120) {
			list.add(new AutoComboBoxItem("message.outputVoltage[:]", new String[] { "101", "110", "120" },
					"{configData.getAcOutputRatingVoltage}", "V", "setV", 0, false));
		} else {
			list.add(new AutoComboBoxItem("message.outputVoltage[:]", new String[] { "220.0", "230.0", "240.0" },
					"{configData.getAcOutputRatingVoltage}", "V", "setV", 0, false));
		}

		// The battery rating picks one of three ranges. Above 40 (such as 48) uses the 44–51 V and
		// 48–58 V lists. Above 20 (such as 24, or exactly 40) uses 22–25.5 V and 24–29 V. Anything
		// else (such as 12, or 0) uses 11–12.8 V and 12–14.5 V.
		if (config.getBatteryRatingVoltage() > 40) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "44.0", "45.0", "46.0", "47.0", "48.0", "49.0", "50.0", "51.0" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0, false));
			// Recharge and redischarge both send setBUCD and differ in the int, 0 for recharge and
			// 1 for redischarge. The redischarge list starts with FULL instead of a voltage.
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "48.0", "49.0", "50.0", "51.0", "52.0", "53.0", "54.0", "55.0", "56.0",
							"57.0", "58.0" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD", 1, false));
		} else if (config.getBatteryRatingVoltage() > 20) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "22.0", "22.5", "23.0", "23.5", "24.0", "24.5", "25.0", "25.5" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0, false));
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "24.0", "24.5", "25.0", "25.5", "26.0", "26.5", "27.0", "27.5", "28.0",
							"28.5", "29.0" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD", 1, false));
		} else {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "11.0", "11.3", "11.5", "11.8", "12.0", "12.3", "12.5", "12.8" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0, false));
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "12.0", "12.3", "12.5", "12.8", "13.0", "13.3", "13.5", "13.8", "14.0",
							"14.3", "14.5" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD", 1, false));
		}

		comboBoxParameter.setComboBoxParameterList(list);
		return comboBoxParameter;
	}
}
