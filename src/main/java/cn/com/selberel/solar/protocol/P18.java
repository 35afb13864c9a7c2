/*
 * Describes a device that reports PV, grid, battery and AC output values, and lets a generic
 * monitoring UI work with it. matchProtocol probes a USB handler with the GMN, PI, serial-number
 * and PIRI queries. On success it keeps the serial number and output mode in fields. The other
 * getters build new descriptor lists on every call: labels, history columns, chart series, menus,
 * radio, combo-box and spinner items, each bound by a braced expression to a getter on workInfo,
 * faultData, machineInfo, configData, defaultData or cappbility. Several lists add parallel-total
 * entries only when outputMode is 1, so matchProtocol or setOutputMode must run before them.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.data.bean.AutoComboBoxItem;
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
import cn.com.selberel.solar.data.bean.ConfigData;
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
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class P18 implements IProtocol {
	protected static final int THREE_K = 3000;
	protected static final int FOUR_K = 4000;
	/**
	 * Minimum AC output apparent power rating, taken from PIRI field 5, that doComUSB accepts; the
	 * comparison is strict, so exactly 5000 passes.
	 */
	protected static final int FIVE_K = 5000;

	/**
	 * Stays empty until doComUSB reads a non-empty serial number from the handler, which
	 * getSerialNo then returns.
	 */
	protected String serialNo = "";
	protected String modelName = "";
	/**
	 * Returned by getModelType; setModelType does not write it, so only this initializer or a
	 * subclass sets its value.
	 */
	protected String modelType = "01";

	/**
	 * Filled from PIRI field 22 during matching or by setOutputMode; the value 1 makes
	 * getBaseInfo, getHistoryChartColumns and getHistoryColumns append four parallel-total
	 * entries.
	 */
	protected int outputMode = 0;

	/**
	 * The same instance is returned by getCommandMap and refilled by initCommandMap, so callers
	 * holding it see later refills.
	 */
	private CommandParameterMap map = new CommandParameterMap();

	/**
	 * getRelationList returns this list object itself rather than a copy, so callers share it with
	 * this instance.
	 */
	private List<ControlRelation> relalist = new ArrayList<ControlRelation>();

	/**
	 * Only IComUSBHandler instances are probed; any other handler object, or null, fails the
	 * instanceof test and returns false without sending a command.
	 */
	@Override
	public boolean matchProtocol(Object handler) {
		if (handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = (IComUSBHandler) handler;
			return doComUSB(_handler);

		}
		return false;
	}

	/**
	 * Runs four checks in a fixed order and returns false at the first failure. Fields are written
	 * along the way: serialNo is kept once the serial check passes and outputMode once PIRI is
	 * parsed. A device later rejected by the power check therefore still leaves both fields
	 * changed on this instance.
	 */
	private boolean doComUSB(IComUSBHandler handler) {
		// CRC is switched on before the first query so every exchange in this method uses it.
		handler.setUseCRC(true);
		String qgmn = handler.excuteSimpleCommand("GMN");
		// The GMN reply is parsed as an integer and any result other than 0 rejects the device; a
		// parsed 0 lets the probe continue to PI.
		if (VolUtil.parseInt(qgmn) != 0) {
			return false;
		}

		String qPI = handler.excuteSimpleCommand("PI");
		// The PI reply must be non-empty and start with "18": a reply of "18" or "1801" passes,
		// "17" fails, and StringUtils.isEmpty also treats null as empty.
		if (StringUtils.isEmpty(qPI) || !qPI.startsWith("18")) {
			return false;
		}

		String qID = handler.getSerialNo();
		if (StringUtils.isEmpty(qID)) {
			return false;
		}
		// Assigned only after the non-empty check, so a failed serial read leaves the previous
		// value in place.
		serialNo = qID;

		String pPIRI = handler.excuteCommand("PIRI", true);
		if (StringUtils.isEmpty(pPIRI)) {
			return false;
		}
		// Fields are indexed from zero after splitting on commas; reading field 22 needs at least
		// 23 fields in the reply.
		String[] piri = pPIRI.split(",");
		// outputMode is stored before the power check below, so it holds the device's value even
		// when matching then fails.
		outputMode = VolUtil.parseInt(piri[22]);
		int acOutputRatingApparentPower = VolUtil.parseInt(piri[5]);
		// Example: a field-5 value of 4000 gives 4000 < 5000 and the device is rejected; 5000 or
		// 6000 passes and the method returns true.
		if ((acOutputRatingApparentPower < FIVE_K)) {
			// machines rated below 5000 VA are not handled by this protocol
			return false;
		}
		return true;
	}

	@Override
	public String getProtocolID() {
		// Also read by getComboBoxParameter, which checks it against "P1812K" to choose the list
		// of standards.
		return "P18";
	}

	/**
	 * Builds 15 live-value labels bound to workInfo getters, each with a unit suffix. outputMode 1
	 * appends four totals, for 19 labels.
	 */
	@Override
	public BaseInfo getBaseInfo() {
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.pvInputVoltage1[:]",
				"{workInfo.getPvInputVoltage1}", "V"));
		item.add(new AutoLabelItem("message.pvInputPower1[:]",
				"{workInfo.getPvInputPower1}", "W"));
		item.add(new AutoLabelItem("message.pvInputVoltage2[:]",
				"{workInfo.getPvInputVoltage2}", "V"));
		item.add(new AutoLabelItem("message.pvInputPower2[:]",
				"{workInfo.getPvInputPower2}", "W"));

		item.add(new AutoLabelItem("message.gridVoltageR[:]",
				"{workInfo.getGridVoltageR}", "V"));
		item.add(new AutoLabelItem("message.gridFrequency[:]",
				"{workInfo.getGridFrequency}", "Hz"));
		item.add(new AutoLabelItem("message.batteryVoltage[:]",
				"{workInfo.getBatteryVoltage}", "V"));
		item.add(new AutoLabelItem("message.batteryCapacity[:]",
				"{workInfo.getBatteryCapacity}", "%"));
		item.add(new AutoLabelItem("message.BatteryChargingCurrent[:]",
				"{workInfo.getChargingCurrent}", "A"));
		item.add(new AutoLabelItem("message.BatteryDischargeCurrent[:]",
				"{workInfo.getDisChargingCurrent}", "A"));

		item.add(new AutoLabelItem("message.gridOutputVoltage[:]",
				"{workInfo.getAcOutputVoltageR}", "V"));
		item.add(new AutoLabelItem("message.acOutputFreq[:]",
				"{workInfo.getAcOutputFrequency}", "Hz"));
		item.add(new AutoLabelItem("message.acOutputApperentPower[:]",
				"{workInfo.getAcOutputApperentPowerR}", "VA"));

		item.add(new AutoLabelItem("message.acOutputActivePower[:]",
				"{workInfo.getAcOutputActivePowerR}", "W"));
		item.add(new AutoLabelItem("message.loadpercent[:]",
				"{workInfo.getOutputLoadPercent}", "%"));

		// Checks the field at call time, so after a setOutputMode call the next call of this
		// method shows the new layout.
		if (outputMode == 1) {
			item.add(new AutoLabelItem("message.totalchargingcurrent[:]",
					"{workInfo.getTotalBatteryChargingCurrent}", "A"));
			item.add(new AutoLabelItem("message.totaloutputapparentpower[:]",
					"{workInfo.getTotalACOutputApparentPower}", "VA"));
			item.add(new AutoLabelItem("message.totaloutputactivepower[:]",
					"{workInfo.getTotalACOutputActivePower}", "W"));
			item.add(new AutoLabelItem("message.totaloutputpercent[:]",
					"{workInfo.getTotalOutputLoadPercent}", "%"));
		}
		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}

	@Override
	public CommandParameterMap getCommandMap() {
		return this.map;
	}

	@Override
	public String getDSPVersion() {
		return null;
	}

	@Override
	public String getDeviceModel() {

		return null;
	}

	@Override
	public EnableSpinnerParameter getEnableSpinnerParameter() {
		return null;
	}

	@Override
	public SpinnerParameter getFactoryParameter() {
		return null;
	}

	/**
	 * Builds 15 chart series from the same workInfo getters as getBaseInfo, each with a unit and a
	 * numeric argument, plus four total series when outputMode is 1.
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();

		list.add(new HistoryChart("message.pvInputVoltage1",
				"{workInfo.getPvInputVoltage1}", 200.0, "V", true));
		list.add(new HistoryChart("message.pvInputPower1",
				"{workInfo.getPvInputPower1}", 3000.0, "W", true));
		list.add(new HistoryChart("message.pvInputVoltage2",
				"{workInfo.getPvInputVoltage2}", 200.0, "V", true));
		list.add(new HistoryChart("message.pvInputPower2",
				"{workInfo.getPvInputPower2}", 3000.0, "W", true));

		list.add(new HistoryChart("message.gridVoltageR",
				"{workInfo.getGridVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.gridFrequency",
				"{workInfo.getGridFrequency}", 70.0, "Hz", true));
		list.add(new HistoryChart("message.batteryVoltage",
				"{workInfo.getBatteryVoltage}", 100.0, "V", true));
		list.add(new HistoryChart("message.batteryCapacity",
				"{workInfo.getBatteryCapacity}", 100.0, "%", true));
		list.add(new HistoryChart("message.BatteryChargingCurrent",
				"{workInfo.getChargingCurrent}", 250.0, "A", true));
		list.add(new HistoryChart("message.BatteryDischargeCurrent",
				"{workInfo.getDisChargingCurrent}", 150.0, "A", true));

		list.add(new HistoryChart("message.gridOutputVoltage",
				"{workInfo.getAcOutputVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.acOutputFreq",
				"{workInfo.getAcOutputFrequency}", 70.0, "Hz", true));
		list.add(new HistoryChart("message.acOutputActivePower",
				"{workInfo.getAcOutputActivePowerR}", 3000.0, "W", true));

		list.add(new HistoryChart("message.acOutputApperentPower",
				"{workInfo.getAcOutputApperentPowerR}", 3000.0, "VA", true));
		list.add(new HistoryChart("message.loadpercent",
				"{workInfo.getOutputLoadPercent}", 100.0, "%", true));
		// The four total series carry their own numeric arguments (100.0, 20000.0, 20000.0,
		// 100.0), unlike the per-unit series above.
		if (outputMode == 1) {
			list.add(new HistoryChart("message.totalchargingcurrent",
					"{workInfo.getTotalBatteryChargingCurrent}", 100.0, "A",
					true));
			list.add(new HistoryChart("message.totaloutputapparentpower",
					"{workInfo.getTotalACOutputApparentPower}", 20000.0, "VA",
					true));
			list.add(new HistoryChart("message.totaloutputactivepower",
					"{workInfo.getTotalACOutputActivePower}", 20000.0, "W",
					true));
			list.add(new HistoryChart("message.totaloutputpercent",
					"{workInfo.getTotalOutputLoadPercent}", 100.0, "%", true));
		}
		columns.setColumns(list);
		return columns;
	}

	/**
	 * Makes two leading columns, work mode and time, followed by the 15 measurement columns. That
	 * gives 17 columns, or 21 when outputMode is 1 adds the four totals.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();

		// The work-mode and time columns pass false as the last flag, while every measurement
		// column below passes true.
		list.add(new HistoryData("message.workMode",
				"{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}",
				true, false));

		list.add(new HistoryData("message.pvInputVoltage1",
				"{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower1",
				"{workInfo.getPvInputPower1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2",
				"{workInfo.getPvInputVoltage2}", true, true));
		list.add(new HistoryData("message.pvInputPower2",
				"{workInfo.getPvInputPower2}", true, true));

		list.add(new HistoryData("message.gridVoltageR",
				"{workInfo.getGridVoltageR}", true, true));
		list.add(new HistoryData("message.gridFrequency",
				"{workInfo.getGridFrequency}", true, true));
		list.add(new HistoryData("message.batteryVoltage",
				"{workInfo.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.batteryCapacity",
				"{workInfo.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent",
				"{workInfo.getChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent",
				"{workInfo.getDisChargingCurrent}", true, true));

		list.add(new HistoryData("message.gridOutputVoltage",
				"{workInfo.getAcOutputVoltageR}", true, true));
		list.add(new HistoryData("message.acOutputFreq",
				"{workInfo.getAcOutputFrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower",
				"{workInfo.getAcOutputActivePowerR}", true, true));

		list.add(new HistoryData("message.acOutputApperentPower",
				"{workInfo.getAcOutputApperentPowerR}", true, true));
		list.add(new HistoryData("message.loadpercent",
				"{workInfo.getOutputLoadPercent}", true, true));

		if (outputMode == 1) {
			list.add(new HistoryData("message.totalchargingcurrent",
					"{workInfo.getTotalBatteryChargingCurrent}", true, true));
			list.add(new HistoryData("message.totaloutputapparentpower",
					"{workInfo.getTotalACOutputApparentPower}", true, true));
			list.add(new HistoryData("message.totaloutputactivepower",
					"{workInfo.getTotalACOutputActivePower}", true, true));
			list.add(new HistoryData("message.totaloutputpercent",
					"{workInfo.getTotalOutputLoadPercent}", true, true));
		}

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Builds a fixed 16-column layout for fault records. It is bound to faultData getters, whose
	 * names use different casing from workInfo's, and ignores outputMode.
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();

		list.add(new HistoryData("message.trandate",
				"{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString",
				"{faultData.getFaultString}", true, true));

		list.add(new HistoryData("message.pvInputVoltage1",
				"{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputPower1",
				"{faultData.getPvinputpower1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2",
				"{faultData.getPvinputvoltage2}", true, true));
		list.add(new HistoryData("message.pvInputPower2",
				"{faultData.getPvinputpower2}", true, true));

		list.add(new HistoryData("message.gridVoltageR",
				"{faultData.getGridVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency",
				"{faultData.getGridFrequency}", true, true));
		list.add(new HistoryData("message.batteryVoltage",
				"{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.BatteryChargingCurrent",
				"{faultData.getBatteryChargingCurrent}", true, true));
		list.add(new HistoryData("message.BatteryDischargeCurrent",
				"{faultData.getBatteryDischargeCurrent}", true, true));

		list.add(new HistoryData("message.batteryCapacity",
				"{faultData.getBatteryCapacity}", true, true));
		list.add(new HistoryData("message.gridOutputVoltage",
				"{faultData.getAcoutputvoltager}", true, true));
		list.add(new HistoryData("message.acOutputFreq",
				"{faultData.getAcoutputfrequency}", true, true));
		list.add(new HistoryData("message.acOutputActivePower",
				"{faultData.getAcoutputactivepowerr}", true, true));
		list.add(new HistoryData("message.acOutputApperentPower",
				"{faultData.getAcoutputapperentpowerr}", true, true));

		columns.setColumns(list);
		return columns;
	}

	@Override
	public String getMCUVersion() {

		return null;
	}

	/**
	 * Builds five top-level menus numbered 1 to 5. Each child id starts with its parent's number:
	 * 1xx under menu 1, 2xx under 2, and so on up to 5xx.
	 */
	@Override
	public AutoMenuList getMenuList() {
		AutoMenuList menuList = new AutoMenuList();
		List<AutoMenuOne> menus = new ArrayList<AutoMenuOne>();

		List<AutoMenuTwo> items1 = new ArrayList<AutoMenuTwo>();
		items1.add(new AutoMenuTwo(
				new AutoMenuItem("message.baseSet", 101, ""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet", 102,
				""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.smsinfoSet", 104,
				""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.emailSet", 105, ""),
				null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.electricEventSet",
				106, ""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.setcom", 107, ""),
				null));

		List<AutoMenuTwo> items2 = new ArrayList<AutoMenuTwo>();
		items2.add(new AutoMenuTwo(new AutoMenuItem(
				"message.parametersSetting", 201, ""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.factoryReset",
				202, ""), null));
		items2.add(new AutoMenuTwo(
				new AutoMenuItem("message.realTimeCtrl", 204, ""), null));

		List<AutoMenuTwo> items3 = new ArrayList<AutoMenuTwo>();
		items3.add(new AutoMenuTwo(
				new AutoMenuItem("message.queryPower", 301, ""), null));
		items3.add(new AutoMenuTwo(
				new AutoMenuItem("message.queryData", 302, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData",
				303, ""), null));
		items3.add(new AutoMenuTwo(
				new AutoMenuItem("message.queryEvent", 304, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.monitorPointInfo",
				305, ""), null));
		items3.add(new AutoMenuTwo(
				new AutoMenuItem("message.powerNumber", 306, ""), null));

		List<AutoMenuTwo> items4 = new ArrayList<AutoMenuTwo>();
		// Language entries are the only items with the "radio" type, and their labels are plain
		// language names rather than message keys.
		items4.add(new AutoMenuTwo(new AutoMenuItem("English", 401, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("French", 402, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("German", 403, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Italian", 404, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Polish", 405, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Portuguese", 406, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Russian", 407, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Spanish", 408, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Ukrainian", 409, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Turkish", 410, "radio"),
				null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Chinese(Simplified)", 411,
				"radio"), null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Chinese(Traditional)",
				412, "radio"), null));
		items4.add(new AutoMenuTwo(new AutoMenuItem("Japanese", 413, "radio"),
				null));

		List<AutoMenuTwo> items5 = new ArrayList<AutoMenuTwo>();
		items5.add(new AutoMenuTwo(new AutoMenuItem("message.about", 501, ""),
				null));
		items5.add(new AutoMenuTwo(new AutoMenuItem("message.onlineHelp", 502,
				""), null));

		// The first menu's title is the configured customer name in square brackets placed in
		// front of the message key. GlobalVariables.customerConfig must therefore be set before
		// this method runs.
		menus.add(new AutoMenuOne("[" + GlobalVariables.customerConfig.getCustomerName() + "]" + "message.pvConfig", 1, items1));
		menus.add(new AutoMenuOne("message.pvControl", 2, items2));
		menus.add(new AutoMenuOne("message.pvView", 3, items3));
		menus.add(new AutoMenuOne("message.language", 4, items4));
		menus.add(new AutoMenuOne("message.help", 5, items5));
		menuList.setMenuList(menus);
		return menuList;
	}

	/**
	 * Lists five machineInfo fields (type, topology and three firmware versions) with no unit
	 * suffix.
	 */
	@Override
	public ProductInfo getProductInfo() {
		ProductInfo productInfo = new ProductInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.machinetype[:]",
				"{machineInfo.getMachineType}", ""));
		infos.add(new AutoLabelItem("message.topology[:]",
				"{machineInfo.getTopology}", ""));
		infos.add(new AutoLabelItem("message.mainfirewareversion[:]",
				"{machineInfo.getMainFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.slavefirewareversion1[:]",
				"{machineInfo.getSlaveFirmwareVersion1}", ""));
		infos.add(new AutoLabelItem("message.slavefirewareversion2[:]",
				"{machineInfo.getSlaveFirmwareVersion2}", ""));
		productInfo.setInfos(infos);
		return productInfo;
	}

	@Override
	public PurchaseInfo getPurchaseInfo() {
		return null;
	}

	/**
	 * Defines nine on/off settings, each bound to a cappbility getter and tagged with its CapableX
	 * key. The order A, D, E, F, I, B, C, G, H is the same order getResotreInfo uses.
	 */
	@Override
	public RadioParameter getRadioParameter() {
		RadioParameter radioParameter = new RadioParameter();
		List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();
		list.add(new AutoRadioItem("message.pepdA[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableA}",
				"CapableA",
				false));
		list.add(new AutoRadioItem("message.overLoadAutoRestart[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableD}",
				"CapableD",
				false));
		list.add(new AutoRadioItem("message.overTemperatureAutoRestart[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableE}",
				"CapableE",
				false));

		list.add(new AutoRadioItem("message.backlight[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableF}",
				"CapableF",
				false));
		// Uses "Hybrid" and "Off-grid" as the two choice texts instead of enable/disable keys;
		// this item is bound to CapableI.
		list.add(new AutoRadioItem("message.machinetype[:]",
				"Hybrid",
				"Off-grid",
				"{cappbility.isCapableI}",
				"CapableI",
				false));

		list.add(new AutoRadioItem("message.OverloadBypass[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableB}",
				"CapableB",
				false));
		list.add(new AutoRadioItem("message.LCDDisplayEscapeToDefaultPage[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableC}",
				"CapableC",
				false));
		list.add(new AutoRadioItem("message.beepsWhileInterrupt[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableG}",
				"CapableG",
				false));
		list.add(new AutoRadioItem("message.FaultCodeRecord[:]",
				"message.enable",
				"message.disable",
				"{cappbility.isCapableH}",
				"CapableH",
				false));

		radioParameter.setRadioParameterList(list);
		return radioParameter;
	}

	/**
	 * Eight rated values read from machineInfo, each shown with its unit.
	 */
	@Override
	public RatingInfo getRatingInfo() {
		RatingInfo ratingInfo = new RatingInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.nominalacvol[:]",
				"{machineInfo.getAcInputRatingVoltage}", "V"));
		infos.add(new AutoLabelItem("message.nominalaccur[:]",
				"{machineInfo.getAcInputRatingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.nominaloutputvol[:]",
				"{machineInfo.getAcOutputRatingVoltage}", "V"));
		infos.add(new AutoLabelItem("message.nominaloutputcur[:]",
				"{machineInfo.getAcOutputRatingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.nominaloutputfre[:]",
				"{machineInfo.getAcOutputRatingFrequency}", "Hz"));
		infos.add(new AutoLabelItem("message.nominaloutputactivepowwer[:]",
				"{machineInfo.getAcOutputRatingActivePower}", "W"));
		infos.add(new AutoLabelItem("message.nominaloutputapparentpower[:]",
				"{machineInfo.getAcOutputRatingApparentPower}", "VA"));
		infos.add(new AutoLabelItem("message.batteryRatingVoltage[:]",
				"{machineInfo.getBatteryRatingVoltage}", "V"));
		ratingInfo.setInfos(infos);
		return ratingInfo;
	}

	/**
	 * Shows default settings read from defaultData. The capability rows at the end follow the same
	 * order as getRadioParameter. Where that list has CapableI, this one reads getMachineType.
	 */
	@Override
	public RestoreInfo getResotreInfo() {
		RestoreInfo restoreInfo = new RestoreInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();

		infos.add(new AutoLabelItem("message.chargerSourcePriority[:]",
				"{defaultData.getChargerSourcePriority}", ""));
		infos.add(new AutoLabelItem("message.outputSourcePriority[:]",
				"{defaultData.getOutputSourcePriority}", ""));
		infos.add(new AutoLabelItem("message.SolarPowerPriority[:]",
				"{defaultData.getSolarPowerPriority}", ""));
		infos.add(new AutoLabelItem("message.acInputRange[:]",
				"{defaultData.getAcInputVoltageRange}", ""));
		infos.add(new AutoLabelItem("message.batteryType[:]",
				"{defaultData.getBatteryType}", ""));
		infos.add(new AutoLabelItem("message.outputMode[:]",
				"{defaultData.getOutputModel}", ""));

		infos.add(new AutoLabelItem("message.outputFrequency[:]",
				"{defaultData.getAcOutputFrequency}", "Hz"));
		infos.add(new AutoLabelItem("message.BatteryRechargeVoltage[:]",
				"{defaultData.getBatteryRechargeVoltage}", "V"));
		infos.add(new AutoLabelItem("message.BatteryRedischargeVoltage[:]",
				"{defaultData.getBatteryRedischargeVoltage}", "V"));
		infos.add(new AutoLabelItem("message.maxChargingCurrent[:]",
				"{defaultData.getMaxChargingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.maxAcChargingCurrent[:]",
				"{defaultData.getMaxACChargingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.maxChargingVoltage[:]",
				"{defaultData.getBatteryBulkVoltage}", "V"));

		infos.add(new AutoLabelItem("message.maxFloatingVoltage[:]",
				"{defaultData.getBatteryFloatVoltage}", "V"));
		infos.add(new AutoLabelItem("message.batteryCutoffVoltage[:]",
				"{defaultData.getBatteryUnderVoltage}", "V"));
		infos.add(new AutoLabelItem("message.pepdA[:]",
				"{defaultData.getCapableA}", ""));
		infos.add(new AutoLabelItem("message.overLoadAutoRestart[:]",
				"{defaultData.getCapableD}", ""));
		infos.add(new AutoLabelItem("message.overTemperatureAutoRestart[:]",
				"{defaultData.getCapableE}", ""));
		infos.add(new AutoLabelItem("message.backlight[:]",
				"{defaultData.getCapableF}", ""));
		infos.add(new AutoLabelItem("message.machinetype[:]",
				"{defaultData.getMachineType}", ""));

		infos.add(new AutoLabelItem("message.OverloadBypass[:]",
				"{defaultData.getCapableB}", ""));
		infos.add(new AutoLabelItem("message.LCDDisplayEscapeToDefaultPage[:]",
				"{defaultData.getCapableC}", ""));
		infos.add(new AutoLabelItem("message.beepsWhileInterrupt[:]",
				"{defaultData.getCapableG}", ""));
		infos.add(new AutoLabelItem("message.FaultCodeRecord[:]",
				"{defaultData.getCapableH}", ""));

		restoreInfo.setInfos(infos);
		return restoreInfo;
	}

	/**
	 * Reads configdata from the current processor's bean bag, then builds the setter combo boxes;
	 * the battery-voltage ranges offered depend on the battery rating voltage.
	 */
	@Override
	public ComboBoxParameter getComboBoxParameter() {

		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();

		ConfigData config = null;

		// Without a current processor a new ConfigData is used, so the config-derived option lists
		// and the voltage branch below come from that object's own values.
		if (processor != null) {
			config = (ConfigData) processor.getBeanBag().getBean("configdata");
		} else {
			config = new ConfigData();
		}

		ComboBoxParameter comboBoxParameter = new ComboBoxParameter();
		List<AutoComboBoxItem> list = new ArrayList<AutoComboBoxItem>();

		// getProtocolID is dispatched virtually: this class returns "P18" and gets the three-entry
		// list, while a subclass returning "P1812K" gets only India and Germany.
		if (this.getProtocolID().equals("P1812K")) {
			list.add(new AutoComboBoxItem("message.standard[:]", new String[] {
					"India", "Germany" }, "{configData.getRegulationsState}", "",
					"setRS", 0, false));
		} else {
			list.add(new AutoComboBoxItem("message.standard[:]", new String[] {
					"India", "Germany", "South America" },
					"{configData.getRegulationsState}", "", "setRS", 0, false));
		}
		list.add(new AutoComboBoxItem("message.chargerSourcePriority[:]",
				new String[] { "Solar first", "Solar and Utility", "Solar only" },
				"{configData.getChargerSourcePriority}", "", "setPCP", 0, false));
		// Unlike the fixed arrays, the current-limit options come from ConfigData, so they change
		// with the data held in configdata.
		list.add(new AutoComboBoxItem("message.maxChargingCurrent[:]",
				config.getMaxChargingCurrentComBox(),
				"{configData.getMaxChargingCurrent}", "A", "setMCHGC", 0, false));
		list.add(new AutoComboBoxItem("message.maxAcChargingCurrent[:]",
				config.getMaxAcChargingCurrentCombox(),
				"{configData.getMaxAcChargingCurrent}", "A", "setMUCHGC", 0,
				false));
		list.add(new AutoComboBoxItem("message.outputMode[:]", new String[] {
				"Single", "Parallel output",
				"Phase R of 3 phase output", "Phase S of 3 phase output",
				"Phase T of 3 phase output" }, "{configData.getOutputModel}",
				"", "setPOPM", 0, false));
		list.add(new AutoComboBoxItem("message.acInputRange[:]", new String[] {
				"Appliance", "UPS" }, "{configData.getInputVoltageRange}", "",
				"setPGR", 0, false));
		list.add(new AutoComboBoxItem("message.batteryType[:]", new String[] {
				"AGM", "Flooded", "User" }, "{configData.getBatteryType}", "",
				"setPBT", 0, false));
		list.add(new AutoComboBoxItem("message.SolarPowerPriority[:]",
				new String[] { "Battery-Load-Utility", "Load-Battery-Utility" },
				"{configData.getSolarPowerPriority}", "", "setPSP", 0, false));
		list.add(new AutoComboBoxItem("message.outputSourcePriority[:]",
				new String[] { "Solar-Utility-Battery", "Solar-Battery-Utility" },
				"{configData.getOutputSourcePriority}", "", "setPOP", 0, false));
		list.add(new AutoComboBoxItem("message.outputFrequency[:]", new String[] {
				"50.0", "60.0" }, "{configData.getAcOutputRatingFrequency}",
				"Hz", "setF", 0, false));
		list.add(new AutoComboBoxItem("message.outputVoltage[:]", new String[] {
				"220.0", "230.0", "240.0" 
				}, "{configData.getAcOutputRatingVoltage}", "V", "setV", 0,
				false));

		// Picks the voltage table by battery rating: a rating of 48 takes this branch, 24 the
		// next, and 12 the last. Both comparisons are strict, so exactly 40 falls into the 24 V
		// table and exactly 20 into the 12 V table.
		if (config.getBatteryRatingVoltage() > 40) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "44.0", "45.0", "46.0", "47.0", "48.0",
					"49.0", "50.0", "51.0" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0,
					false));
			// Shares the setBUCD command with the recharge item above, at parameter index 1;
			// initCommandMap registers setBUCD with 2 to match. Its first option is "FULL", not a
			// number.
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "48.0", "49.0", "50.0", "51.0",
					"52.0", "53.0", "54.0", "55.0", "56.0", "57.0", "58.0" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD",
					1, false));
		} else if (config.getBatteryRatingVoltage() > 20) {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "22.0", "22.5", "23.0", "23.5", "24.0",
					"24.5", "25.0", "25.5" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0,
					false));
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "24.0", "24.5", "25.0", "25.5",
					"26.0", "26.5", "27.0", "27.5", "28.0", "28.5", "29.0" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD",
					1, false));
		} else {
			list.add(new AutoComboBoxItem("message.BatteryRechargeVoltage[:]",
					new String[] { "11.0", "11.3", "11.5", "11.8", "12.0",
					"12.3", "12.5", "12.8" },
					"{configData.getBatteryRechargeVoltage}", "V", "setBUCD", 0,
					false));
			list.add(new AutoComboBoxItem("message.BatteryRedischargeVoltage[:]",
					new String[] { "FULL", "12.0", "12.3", "12.5", "12.8",
					"13.0", "13.3", "13.5", "13.8", "14.0", "14.3", "14.5" },
					"{configData.getBatteryRedischargeVoltage}", "V", "setBUCD",
					1, false));
		}
		comboBoxParameter.setComboBoxParameterList(list);
		return comboBoxParameter;
	}

	/**
	 * Three voltage spinners step by 0.1. Their minimum, maximum and current values are braced
	 * configData expressions, not fixed numbers.
	 */
	@Override
	public SpinnerParameter getSpinnerParameter() {

		SpinnerParameter SpinnerParameter = new SpinnerParameter();
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();

		list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]",
				"{configData.getMinBatteryBulkVoltage}",
				"{configData.getMaxBatteryBulkVoltage}", "0.1",
				"{configData.getBatteryBulkVoltage}", "V", "setMCHGV", 0,
				false));
		// Second parameter of setMCHGV, at index 1 after the bulk voltage at index 0; this pairing
		// is why initCommandMap registers setMCHGV with 2.
		list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]",
				"{configData.getMinBatteryFloatVoltage}",
				"{configData.getMaxBatteryFloatVoltage}", "0.1",
				"{configData.getBatteryFloatVoltage}", "V", "setMCHGV", 1,
				false));
		list.add(new AutoSpinnerItem("message.batteryCutoffVoltage[:]",
				"{configData.getMinBatteryUnderVoltage}",
				"{configData.getMaxBatteryUnderVoltage}", "0.1",
				"{configData.getBatteryUnderVoltage}", "V", "setPSDV", 0,
				false));
		SpinnerParameter.setSpinnerParameterList(list);
		return SpinnerParameter;
	}

	@Override
	public void initCommandMap() {
		// The map is cleared before it is filled again, so repeated calls rebuild the same 14
		// entries and do not add them twice.
		map.clear();
		// The number given to each command equals how many combo-box or spinner items use that
		// command name: setMCHGV and setBUCD have two items each (indices 0 and 1), every other
		// command has one.
		map.AddCommand("setMCHGV", 2);
		map.AddCommand("setPSDV", 1);
		map.AddCommand("setBUCD", 2);
		map.AddCommand("setRS", 1);
		map.AddCommand("setPCP", 1);
		map.AddCommand("setPSP", 1);
		map.AddCommand("setPOP", 1);
		map.AddCommand("setPGR", 1);
		map.AddCommand("setPBT", 1);
		map.AddCommand("setPOPM", 1);
		map.AddCommand("setF", 1);
		map.AddCommand("setV", 1);
		map.AddCommand("setMCHGC", 1);
		map.AddCommand("setMUCHGC", 1);

	}

	/**
	 * Empty until doComUSB has read a serial number; it may also hold the value from a device that
	 * failed a later check.
	 */
	@Override
	public String getSerialNo() {
		return serialNo;
	}

	@Override
	public String getModelType() {
		return modelType;
	}

	@Override
	public List<ControlRelation> getRelationList() {
		return relalist;
	}

	@Override
	public MoreInfo getMoreInfo() {
		return null;
	}

	/**
	 * Always 0 for this protocol; setMpptTrackNumber does not change it.
	 */
	@Override
	public int getMpptTrackNumber() {
		return 0;
	}

	/**
	 * Returns false, and setDeviceModel and setModelType below ignore their arguments.
	 */
	@Override
	public boolean isSupportModelSetting() {

		return false;
	}

	@Override
	public void setDeviceModel(String deviceModel) {

	}

	@Override
	public void setModelType(String modelType) {
	}

	@Override
	public void setMpptTrackNumber(int mpptTrackNumber) {

	}

	/**
	 * Returns null, so callers get no related-spinner list from this protocol.
	 */
	@Override
	public List<String> spinnerValueRelate() {

		return null;
	}

	@Override
	public int getOutputMode() {
		return this.outputMode;
	}

	/**
	 * Changes which entries the list builders return next time; lists built before the change keep
	 * their old layout.
	 */
	@Override
	public void setOutputMode(int outputmode) {
		this.outputMode = outputmode;

	}

	/**
	 * Starts as an empty string and changes only through setModelName, since doComUSB never
	 * assigns it.
	 */
	@Override
	public String getModelName() {
		return this.modelName;
	}

	@Override
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

}
