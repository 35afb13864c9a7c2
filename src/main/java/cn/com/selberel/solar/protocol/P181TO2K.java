/*
 * Probes a serial/USB device to decide whether this protocol applies, then supplies the screen
 * layouts for that device: live labels, chart and table columns for history and fault records,
 * product info rows and editable setting combo boxes. A successful probe sends "PI" and then
 * "PIRI", and it leaves the serial number and output mode on the instance. Each descriptor method
 * builds a new list on every call and shares no state with the probe. The one exception is the
 * combo-box builder, which reads the current processor's config bean to choose option ranges.
 * Binding values are brace-wrapped expressions naming getters on the workInfo, faultData,
 * machineInfo or configData beans.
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
import cn.com.selberel.solar.data.bean.ProductInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The serialNo written during probing is an inherited field, since it is assigned here but not
 * declared in this class.
 */
public class P181TO2K extends P18 implements IProtocol {
	public Logger logger = Logger.getLogger(P181TO2K.class);
	protected String modelType = "01";
	/**
	 * Holds the integer parsed from field 22 of the PIRI reply. It stays 0 until a probe gets that
	 * far.
	 */
	protected int outputMode = 0;

	/**
	 * Only an IComUSBHandler can match; any other object, including null, returns false without
	 * sending a command.
	 */
	public boolean matchProtocol(Object obj) {
		if (obj instanceof IComUSBHandler) {
			IComUSBHandler handler = (IComUSBHandler) obj;
			return doComUSB(handler);
		}
		return false;
	}

	private boolean doComUSB(IComUSBHandler handler) {
		// CRC is switched on before the first command, so the PI and PIRI exchanges below both run
		// with it.
		handler.setUseCRC(true);
		String data = handler.excuteSimpleCommand("PI");
		// The device must answer PI with text beginning "18"; an empty or null reply, or one such
		// as "17…", rejects the device here.
		if (StringUtils.isEmpty(data) || !data.startsWith("18")) {
			return false;
		} else {
			// A device that reports no serial number is rejected. Once a serial is present it is
			// stored at once, so it stays set even if a later PIRI check returns false.
			String qID = handler.getSerialNo();
			if( StringUtils.isEmpty(qID))
				return false;
			else
				serialNo = qID;
			String piriString = handler.excuteCommand("PIRI", true);
			if (StringUtils.isEmpty(piriString)) return false;
			// The comma split must yield at least 23 fields, because indexes 22 and 5 are read
			// without a length check. A shorter reply throws ArrayIndexOutOfBoundsException rather
			// than returning false.
			String s[] = piriString.split(",");
			// The output mode is recorded before the power check, so it is also updated on devices
			// that are then rejected.
			outputMode= VolUtil.parseInt(s[22]);
			// models rated at 3000 VA or more are handled by another protocol
			int acOutputRatingApparentPower = VolUtil.parseInt(s[5]);
			// The boundary is inclusive: a PIRI field 5 of 2999 matches, while 3000 or more does
			// not.
			if (acOutputRatingApparentPower >= 3000)
				return false;
			else
				return true;
		}
	}

	@Override
	public String getProtocolID() {
		return "P1812K";
	}

	@Override
	public BaseInfo getBaseInfo() {
		// Each label takes a message key ending in "[:]", a workInfo getter expression and a unit
		// string. The order in which items are added is the order of the resulting list.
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
		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		// Each chart column carries a numeric value alongside its unit: 3000.0 for the power
		// series and 100.0 for the percentage series. Here active power comes before apparent
		// power, the reverse of the base-info order.
		list.add(new HistoryChart("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", 200.0, "V", true));
		list.add(new HistoryChart("message.pvInputPower", "{workInfo.getPvInputPower1}", 3000.0, "W", true));
		list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getGridVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70.0, "Hz", true));
		list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getBatteryVoltage}", 100.0, "V", true));
		list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100.0, "%", true));
		list.add(new HistoryChart("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", 250.0, "A", true));
		list.add(new HistoryChart("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", 150.0, "A",
				true));
		list.add(new HistoryChart("message.gridOutputVoltage", "{workInfo.getAcOutputVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", 70.0, "Hz", true));
		list.add(new HistoryChart("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", 3000.0, "W",
				true));
		list.add(new HistoryChart("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", 3000.0, "VA",
				true));
		list.add(new HistoryChart("message.loadpercent", "{workInfo.getOutputLoadPercent}", 100.0, "%", true));
		columns.setColumns(list);
		return columns;
	}
	
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Work mode and time are the only columns whose second flag is false; every measurement
		// column sets both flags true.
		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
		list.add(new HistoryData("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower", "{workInfo.getPvInputPower1}", true, true));
		list.add(new HistoryData("message.gridVoltageR", "{workInfo.getGridVoltageR}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{workInfo.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{workInfo.getChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{workInfo.getDisChargingCurrent}", true, true));
		list.add(new HistoryData("message.gridOutputVoltage", "{workInfo.getAcOutputVoltageR}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{workInfo.getAcOutputFrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower", "{workInfo.getAcOutputActivePowerR}", true, true));
		list.add(new HistoryData("message.acOutputApperentPower", "{workInfo.getAcOutputApperentPowerR}", true, true));
		list.add(new HistoryData("message.loadpercent", "{workInfo.getOutputLoadPercent}", true, true));
		columns.setColumns(list);
		return columns;
	}
	
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();		
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Fault columns read faultData getters whose spelling differs from the workInfo names, for
		// example getPvinputvoltage1 and getAcoutputvoltager. Unlike the other tables, there is no
		// load-percent column, and battery capacity comes after the two current columns.
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
		list.add(new HistoryData("message.pvInputVoltage", "{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower", "{faultData.getPvinputpower1}", true, true));
		list.add(new HistoryData("message.gridVoltageR", "{faultData.getGridVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));
		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent", "{faultData.getBatteryChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent", "{faultData.getBatteryDischargeCurrent}", true, true));
		list.add(new HistoryData("message.batteryCapacity", "{faultData.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.gridOutputVoltage", "{faultData.getAcoutputvoltager}", true, true));
		list.add(new HistoryData("message.acOutputFreq", "{faultData.getAcoutputfrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower", "{faultData.getAcoutputactivepowerr}", true, true));
		list.add(new HistoryData("message.acOutputApperentPower", "{faultData.getAcoutputapperentpowerr}", true, true));	
		columns.setColumns(list);
		return columns;
	}

	@Override
	public ProductInfo getProductInfo() {
		// All four product rows pass an empty unit string because they show text values, not
		// measurements.
		ProductInfo productInfo = new ProductInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.machinetype[:]", "{machineInfo.getMachineType}", ""));
		infos.add(new AutoLabelItem("message.topology[:]", "{machineInfo.getTopology}", ""));
		infos.add(new AutoLabelItem("message.mainfirewareversion[:]", "{machineInfo.getMainFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.slavefirewareversion[:]", "{machineInfo.getSlaveFirmwareVersion1}", ""));
		productInfo.setInfos(infos);
		return productInfo;
	}

	@Override
	public ComboBoxParameter getComboBoxParameter() {
		// Settings come from the current processor's bean bag under the key "configdata", and the
		// cast assumes a ConfigData is stored there. With no processor, a fresh ConfigData is
		// used, and its getters then drive the range choices below.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		ConfigData configData = null;
		if(processor!=null) {
			configData=(ConfigData) processor.getBeanBag().getBean("configdata");
		} else 
			configData=new ConfigData();
		ComboBoxParameter comboBoxParameter = new ComboBoxParameter();
		List<AutoComboBoxItem> list = new ArrayList<AutoComboBoxItem>();
		// Each combo item passes, in order, a label key, the option strings, a configData getter
		// expression, a unit, a command name, an int and a boolean.
		list.add(new AutoComboBoxItem("message.standard[:]", new String[] { "India", "Germany","South America" }, "{configData.getRegulationsState}","",
				"setRS",0,false));
		list.add(new AutoComboBoxItem("message.chargerSourcePriority[:]", new String[] { "Solar first", "Solar and Utility", "Solar only" },
				"{configData.getChargerSourcePriority}", "", "setPCP",0,false));
		// The two charging-current lists are not fixed arrays: they come from configData, so their
		// options follow the loaded configuration.
		list.add(new AutoComboBoxItem("message.maxChargingCurrent[:]", configData.getMaxChargingCurrentComBox(), "{configData.getMaxChargingCurrent}", "A",
				"setMCHGC",0,false));
		list.add(new AutoComboBoxItem("message.maxAcChargingCurrent[:]", configData.getMaxAcChargingCurrentCombox(), "{configData.getMaxAcChargingCurrent}",
				"A", "setMUCHGC",0,false));
		list.add(new AutoComboBoxItem("message.acInputRange[:]", new String[] { "Appliance", "UPS" },
				"{configData.getInputVoltageRange}", "", "setPGR",0,false));
		list.add(new AutoComboBoxItem("message.batteryType[:]", new String[] { "AGM", "Flooded", "User" },
				"{configData.getBatteryType}", "", "setPBT",0,false));
		list.add(new AutoComboBoxItem("message.SolarPowerPriority[:]", new String[] { "Battery-Load-Utility", "Load-Battery-Utility" },
				"{configData.getSolarPowerPriority}", "", "setPSP",0,false));
		list.add(new AutoComboBoxItem("message.outputSourcePriority[:]",
				new String[] { "Solar-Utility-Battery", "Solar-Battery-Utility" },
				"{configData.getOutputSourcePriority}", "", "setPOP",0,false));
		list.add(new AutoComboBoxItem("message.outputFrequency[:]", new String[] { "50.0", "60.0" },
				"{configData.getAcOutputRatingFrequency}", "Hz", "setF",0,false));
		// The double comparison is exact, so only 101.0, 110.0 or 120.0 select the low-voltage
		// list. Any other value, including the 0.0 of a fresh ConfigData, falls to the 220/230/240
		// list.
		if (configData.getAcOutputRatingVoltage() == 101.0 || configData.getAcOutputRatingVoltage() == 110.0
				|| configData.getAcOutputRatingVoltage() == 120.0) {
			list.add(new AutoComboBoxItem("message.outputVoltage[:]", new String[] { "101", "110", "120" },
					"{configData.getAcOutputRatingVoltage}", "V", "setV",0, false));
		} else {
			list.add(new AutoComboBoxItem("message.outputVoltage[:]", new String[] { "220.0", "230.0", "240.0" },
					"{configData.getAcOutputRatingVoltage}", "V", "setV",0, false));
		}
		// Options are scaled by battery rating with strict thresholds. For example, 48.0 selects
		// the 44–51 V recharge range, 40.0 or 24.0 selects the 22–25.5 V range, and 12.0 or 0.0
		// selects the 11–12.8 V range.
		if (configData.getBatteryRatingVoltage() > 40.0) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "44.0", "45.0", "46.0", "47.0", "48.0",
							"49.0", "50.0", "51.0" },
							"{configData.getBatteryRechargeVoltage}", "V", "setBUCD",0, false));
			// Recharge and redischarge both use the command "setBUCD", told apart by the int
			// argument: 0 for recharge, 1 for redischarge. Only the redischarge list begins with
			// "FULL", giving twelve options against eight.
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "48.0", "49.0", "50.0",
							"51.0", "52.0", "53.0", "54.0", "55.0", "56.0",
					"57.0", "58.0" },
					"{configData.getBatteryRedischargeVoltage}", "V",
					"setBUCD",1, false));
		} else if (configData.getBatteryRatingVoltage() > 20.0) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "22.0", "22.5", "23.0", "23.5", "24.0",
							"24.5", "25.0", "25.5" },
							"{configData.getBatteryRechargeVoltage}", "V", "setBUCD",0, false));
			// The 24 V-class redischarge list spans 24.0–29.0 in 0.5 V steps after "FULL",
			// mirroring the 48 V list at half scale.
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "24.0", "24.5", "25.0",
							"25.5", "26.0", "26.5", "27.0", "27.5", "28.0",
					"28.5", "29.0" },
					"{configData.getBatteryRedischargeVoltage}", "V",
					"setBUCD",1, false));
		} else {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "11.0", "11.3", "11.5", "11.8", "12.0",
							"12.3", "12.5", "12.8" },
							"{configData.getBatteryRechargeVoltage}", "V", "setBUCD",0, false));
			// The 12 V-class redischarge steps alternate between 0.3 and 0.2 V, from 12.0 to 14.5,
			// after "FULL".
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "12.0", "12.3", "12.5",
							"12.8", "13.0", "13.3", "13.5", "13.8", "14.0",
					"14.3", "14.5" },
					"{configData.getBatteryRedischargeVoltage}", "V",
					"setBUCD",1, false));
		}
		// The finished list always holds eleven items: nine fixed entries, one output-voltage
		// entry and one recharge/redischarge pair.
		comboBoxParameter.setComboBoxParameterList(list);
		return comboBoxParameter;
	}

}
