/*
 * Detects an inverter that answers the "P20" protocol through a USB command handler, then
 * describes the screens built for it: live labels, numeric spinners, enable/disable switches,
 * history table, fault table and chart columns, and the menu tree. matchProtocol must run first.
 * It sets the handler's CRC mode, copies the serial number, MPPT track count and model details
 * into inherited fields, and captures the DSP and MCU firmware versions. Every builder after it
 * reads mpptTrackNumber to decide how many PV input entries to add. Entries pair a "message." key
 * with a brace-wrapped getter expression, such as "{workInfo.getGridVoltageR}".
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.configure.CustomerConfig;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoMenuItem;
import cn.com.selberel.solar.data.bean.AutoMenuList;
import cn.com.selberel.solar.data.bean.AutoMenuOne;
import cn.com.selberel.solar.data.bean.AutoMenuTwo;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.HistoryChart;
import cn.com.selberel.solar.data.bean.HistoryData;
import cn.com.selberel.solar.data.bean.HistoryDataChartColumns;
import cn.com.selberel.solar.data.bean.HistoryDataColumns;
import cn.com.selberel.solar.data.bean.HistoryFaultDataColumns;
import cn.com.selberel.solar.data.bean.RadioParameter;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.CRCUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class P20 extends P15{

	/**
	 * DSP firmware version cut from the reply to the "I" command. It stays empty until
	 * matchProtocol finds a "DSP:" marker.
	 */
	private String dspversion = "";

	/**
	 * MCU firmware version from the same "I" reply. It is set only when a "DSP:" marker was also
	 * found in that reply.
	 */
	private String mcuversion = "";

	@Override
	public String getProtocolID() {
		return "P20";
	}


	/**
	 * Returns true only when the QPI reply starts with "(PI", ends with "20", and the handler
	 * reports a non-empty serial number. An exception during the QPI attempts returns false at
	 * once.
	 */
	@Override
	public boolean matchProtocol(Object obj) {
		if (!(obj instanceof IComUSBHandler)) {
			return false;
		}
		IComUSBHandler handler = (IComUSBHandler) obj;
		// Seeded with "(NAK" so the loop runs at least once. It then retries, up to three QPI
		// attempts, while the reply is still "(NAK".
		String data = "(NAK";
		for (int i = 0; i < 3 && data.equals("(NAK"); i++) {
			try {
				data = handler.excuteSimpleCommand("QPI");
				// Replies of five characters or fewer skip the CRC check and leave the handler's
				// CRC flag unchanged. For example, "(PI20" is five characters, so it is kept as is
				// and ends the loop.
				if (data.length() > 5) {
					// strip the two CRC bytes when the reply carries a valid CRC
					if (CRCUtil.checkCRC(data)) {
						data = data.substring(0, data.length() - 2);
						handler.setCrcCheck(true);
					} else {
						// A reply that fails the CRC check is turned into "(NAK", so the loop
						// retries it. The handler is told to stop expecting CRC bytes.
						data = "(NAK";
						handler.setCrcCheck(false);
					}
				}
			} catch (Exception e) {
				return false;
			}
		}
		// After any CRC bytes are stripped, a reply such as "(PI20" is accepted. "(PI30" falls
		// through to false.
		if (data.startsWith("(PI")) {
			if ((data.endsWith("20"))) {
				serialNo = handler.getSerialNo();
				// A matching protocol reply is still rejected when the handler has no serial
				// number.
				if (serialNo.isEmpty()) {
					return false;
				}
				// These inherited fields are filled here, so the builders below depend on
				// matchProtocol having run.
				mpptTrackNumber = handler.getMpptTrackNumber();
				modelType = handler.getModeType();
				deviceModel = handler.getDeviceModel();
				modelName = handler.getModelName();
				// Cleared so the version loop condition is true on entry. The loop makes up to
				// five "I" requests and stops early only once a reply holds both "DSP:" and
				// "MCU:".
				data = "";
				// read the DSP and MCU firmware versions
				for (int i = 0; i < 5
						&& (StringUtils.isEmpty(data) || data
								.startsWith("(NAK")
								|| data.indexOf("MCU:") < 0 || data
								.indexOf("DSP:") < 0); i++) {
					data = handler.excuteSimpleCommand("I");
					int start = data.indexOf("DSP:");
					// The test is start > 0, so a "DSP:" at index 0 counts as missing. Each
					// version is the eight characters after its marker. For example,
					// "(DSP:12345678 MCU:87654321" has DSP at index 1, so substring(5, 13) gives
					// "12345678". Fewer than eight characters after a marker makes substring
					// throw.
					if (start > 0) {
						dspversion = data.substring(start + 4, start + 4 + 8);
						start = data.indexOf("MCU:");
						if (start >= 0) {
							mcuversion = data.substring(start + 4, start + 4 + 8);
						}
					} else {
						// Without a DSP marker the reply is cleared, so the loop condition asks
						// again.
						data = "";
					}
				}
				// Matching succeeds even when no version reply arrives within five tries. In that
				// case the version fields keep their earlier values.
				return true;
			}
		}
			return false;
	}

	/**
	 * Shows grid voltage and frequency, then one PV voltage label per MPPT track.
	 */
	@Override
	public BaseInfo getBaseInfo() {
		BaseInfo basee = new BaseInfo();
		List<AutoLabelItem> list = new ArrayList<AutoLabelItem>();
		list.add(new AutoLabelItem("message.gridVoltageR[:]",
				"{workInfo.getGridVoltageR}", "V"));
		list.add(new AutoLabelItem("message.gridFrequency[:]",
				"{workInfo.getGridFrequency}", "Hz"));
		// A count of 1 gives one unnumbered PV label. Any other count starts with
		// "pvInputVoltage1". A count of 2 adds label 2, and 3 adds labels 2 and 3. So 0 yields
		// only label 1, and 4 or more yields labels 1 and 2.
		if (mpptTrackNumber == 1) {
			list.add(new AutoLabelItem("message.pvInputVoltage[:]",
					"{workInfo.getPvInputVoltage1}", "V"));
		} else {
			list.add(new AutoLabelItem("message.pvInputVoltage1[:]",
					"{workInfo.getPvInputVoltage1}", "V"));
		}
		if (mpptTrackNumber >= 2) {
			list.add(new AutoLabelItem("message.pvInputVoltage2[:]",
					"{workInfo.getPvInputVoltage2}", "V"));
		}
		if (mpptTrackNumber == 3) {
			list.add(new AutoLabelItem("message.pvInputVoltage3[:]",
					"{workInfo.getPvInputVoltage3}", "V"));
		}
		basee.setBaseInfoList(list);
		return basee;
	}

	@Override
	public SpinnerParameter getSpinnerParameter() {
		SpinnerParameter spinner = new SpinnerParameter();
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
		list.add(new AutoSpinnerItem("message.setPVIPLV[:]",
				"{configData.getMinPvInputLowV}",
				"{configData.getMaxPvInputLowV}", "1",
				"{configData.getPvInputLowV}", "V", "setPVIPLV", 0,false));
		list.add(new AutoSpinnerItem("message.setPVIPHV[:]",
				"{configData.getMinPvInputHighV}",
				"{configData.getMaxPvInputHighV}", "1",
				"{configData.getPvInputHighV}", "V", "setPVIPHV", 0,false));
		list.add(new AutoSpinnerItem("message.setMPPTLV[:]",
				"{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}",
				"1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0,false));
		list.add(new AutoSpinnerItem("message.setMPPTHV[:]",
				"{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}",
				"1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));
		spinner.setSpinnerParameterList(list);
		return spinner;
	}
	/**
	 * Two enable/disable switches, bound to the cappbility.isCapableA and isCapableP getters and
	 * to the names "CapableA" and "CapableP".
	 */
	@Override
	public RadioParameter getRadioParameter() {
		RadioParameter radio = new RadioParameter();
		List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();
		list.add(new AutoRadioItem("message.pepdA[:]", "message.enable",
				"message.disable", "{cappbility.isCapableA}", "CapableA",false));
		list.add(new AutoRadioItem("message.pepdP[:]", "message.enable",
				"message.disable", "{cappbility.isCapableP}", "CapableP",false));
		radio.setRadioParameterList(list);
		return radio;

	}
		
	/**
	 * Columns are work mode, time, grid voltage, power and frequency, then PV voltages, then
	 * temperature. The second flag is false for the first four columns and true from frequency
	 * onward.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}",
				true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}",
				true, false));
		list.add(new HistoryData("message.gridVoltageR",
				"{workInfo.getGridVoltageR}", true, false));
		list.add(new HistoryData("message.gridPowerR",
				"{workInfo.getGridPowerR}", true, false));
		list.add(new HistoryData("message.gridFrequency",
				"{workInfo.getGridFrequency}", true, true));
		// PV columns follow the same track-count branching as getBaseInfo.
		if (mpptTrackNumber == 1) {
			list.add(new HistoryData("message.pvInputVoltage",
					"{workInfo.getPvInputVoltage1}", true, true));
		} else {
			list.add(new HistoryData("message.pvInputVoltage1",
					"{workInfo.getPvInputVoltage1}", true, true));
		}
		if (mpptTrackNumber >= 2) {
			list.add(new HistoryData("message.pvInputVoltage2",
					"{workInfo.getPvInputVoltage2}", true, true));
		}
		if (mpptTrackNumber == 3) {
			list.add(new HistoryData("message.pvInputVoltage3",
					"{workInfo.getPvInputVoltage3}", true, true));
		}
		list.add(new HistoryData("message.temperature",
				"{workInfo.getMaxTemperature}", true, true));
		columns.setColumns(list);
		return columns;
	}

	/**
	 * Fault columns read faultData getters instead of workInfo. Each MPPT track adds a voltage and
	 * current pair, using the same branching as the other builders.
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.trandate",
				"{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}",
				true, true));
		list.add(new HistoryData("message.gridVoltageR",
				"{faultData.getGridVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency",
				"{faultData.getGridFrequency}", true, true));
		// With one track the pair is unnumbered. With two tracks, for example, the pairs are
		// numbered 1 and 2.
		if (mpptTrackNumber == 1) {
			list.add(new HistoryData("message.pvInputVoltage",
					"{faultData.getPvinputvoltage1}", true, true));
			list.add(new HistoryData("message.pvInputCurrent",
					"{faultData.getPvinputcurrent1}", true, true));
		} else {
			list.add(new HistoryData("message.pvInputVoltage1",
					"{faultData.getPvinputvoltage1}", true, true));
			list.add(new HistoryData("message.pvInputCurrent1",
					"{faultData.getPvinputcurrent1}", true, true));
		}
		if (mpptTrackNumber >= 2) {
			list.add(new HistoryData("message.pvInputVoltage2",
					"{faultData.getPvinputvoltage2}", true, true));
			list.add(new HistoryData("message.pvInputCurrent2",
					"{faultData.getPvinputcurrent2}", true, true));
		}
		if (mpptTrackNumber == 3) {
			list.add(new HistoryData("message.pvInputVoltage3",
					"{faultData.getPvinputvoltage3}", true, true));
			list.add(new HistoryData("message.pvInputCurrent3",
					"{faultData.getPvinputcurrent3}", true, true));
		}
		list.add(new HistoryData("message.temperature",
				"{faultData.getMaxTemperature}", true, true));
		columns.setColumns(list);
		return columns;
	}
	/**
	 * Each chart series carries a fixed double and a unit label, for example 3000.0 with "W" for
	 * grid power. All PV series share 500.0 with "V".
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		list.add(new HistoryChart("message.gridVoltageR",
				"{workInfo.getGridVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.gridPowerR",
				"{workInfo.getGridPowerR}", 3000.0, "W", true));
		list.add(new HistoryChart("message.gridFrequency",
				"{workInfo.getGridFrequency}", 70.0, "Hz", true));
		if (mpptTrackNumber == 1) {
			list.add(new HistoryChart("message.pvInputVoltage",
					"{workInfo.getPvInputVoltage1}", 500.0, "V", true));
		} else {
			list.add(new HistoryChart("message.pvInputVoltage1",
					"{workInfo.getPvInputVoltage1}", 500.0, "V", true));
		}
		if (mpptTrackNumber >= 2) {
			list.add(new HistoryChart("message.pvInputVoltage2",
					"{workInfo.getPvInputVoltage2}", 500.0, "V", true));
		}
		if (mpptTrackNumber == 3) {
			list.add(new HistoryChart("message.pvInputVoltage3",
					"{workInfo.getPvInputVoltage3}", 500.0, "V", true));
		}
		list.add(new HistoryChart("message.temperature",
				"{workInfo.getMaxTemperature}", 180.0, "Degree", true));
		columns.setColumns(list);
		return columns;
	}


	/**
	 * Builds five top menus with ids 1 to 5. Second-level ids are the top id times 100 plus a
	 * position, such as 101 to 107 and 401 to 413. Online-help languages use four-digit ids from
	 * 5021.
	 */
	@Override
	public AutoMenuList getMenuList() {
		AutoMenuList menuList = new AutoMenuList();
		List<AutoMenuOne> menus  = new ArrayList<AutoMenuOne>();
		List<AutoMenuTwo> items1 = new ArrayList<AutoMenuTwo>();
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.baseSet", 101,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet", 102,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.electrovalenceSet", 103,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.smsinfoSet", 104,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.emailSet", 105,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.electricEventSet", 106,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.setcom", 107,""), null));

		List<AutoMenuTwo> items2 = new ArrayList<AutoMenuTwo>();
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting", 201,""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.factoryReset", 202, ""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.synchroEnergyData", 203, ""), null));

		List<AutoMenuTwo> items3 = new ArrayList<AutoMenuTwo>();
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryPower", 301, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData", 302, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData", 303, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent", 304, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.monitorPointInfo", 305, ""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.powerNumber", 306, ""), null));
		
		List<AutoMenuTwo> items4 = new ArrayList<AutoMenuTwo>();
		// Language entries are created with the "radio" type. All other entries use an empty type.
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
		// The help-language submenu depends on the global customer configuration, so the menu can
		// differ between customers for the same device.
		CustomerConfig custormerConfig = GlobalVariables.customerConfig;
		List<AutoMenuItem> items = new ArrayList<AutoMenuItem>();
		if (custormerConfig.isEnglish()) {
			items.add(new AutoMenuItem("English", 5021, ""));
		}
		if (custormerConfig.isTurkish()) {
			items.add(new AutoMenuItem("Turkish", 5022, ""));
		}
		if (custormerConfig.isRussian()) {
			items.add(new AutoMenuItem("Russian", 5023, ""));
		}
		// a submenu is only shown when more than one help language is available
		if(items.size()<2){
			items = null;
		}
		// When items was set to null, online help appears as a plain entry. For example, with only
		// English enabled there is one item, so no submenu is attached.
		items5.add(new AutoMenuTwo(new AutoMenuItem("message.onlineHelp", 502, ""), items));


		// The first menu title is the "message.pvConfig" key prefixed with the customer name in
		// square brackets.
		menus.add(new AutoMenuOne("["+GlobalVariables.customerConfig.getCustomerName()+"]"+"message.pvConfig",1,items1));
		menus.add(new AutoMenuOne("message.pvControl", 2, items2));
		menus.add(new AutoMenuOne("message.pvView", 3, items3));
		menus.add(new AutoMenuOne("message.language", 4, items4));
		menus.add(new AutoMenuOne("message.help", 5, items5));
		menuList.setMenuList(menus);
		return menuList;
	}

	/**
	 * Returns the value captured by matchProtocol, or an empty string if no "DSP:" marker was
	 * seen.
	 */
	@Override
	public String getDSPVersion() {
		return dspversion;
	}

	/**
	 * Returns the value captured by matchProtocol, or an empty string if no "MCU:" version was
	 * read.
	 */
	@Override
	public String getMCUVersion() {
		return mcuversion;
	}

}
