/*
 * Describes one device protocol, "P15", for the solar monitoring program. It probes a COM/USB
 * handler with the QPI query and accepts devices whose reply starts with "(PI" and ends in "15".
 * On a match it copies the device's MPPT tracker count, model type, device model code and serial
 * number into this object. It also builds the descriptions the program renders as labels,
 * spinners, radio items, history tables, charts and menus. Their value strings are placeholders
 * such as "{workInfo.getGridVoltageR}" that name a data source and a getter. The probe or the
 * setters should run before the builders, because the tracker count and device model decide which
 * rows appear.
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
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.CRCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-device state, so each detected device needs its own instance; the builder methods
 * create fresh lists on every call and never cache them.
 */
public class P15 implements IProtocol {
	/**
	 * Number of PV trackers, default 2 until matchProtocol reads it. The builders show an
	 * unnumbered PV row for 1, PV1 and PV2 for 2, and PV1 to PV3 for 3; 0 gives PV1 only and 4
	 * gives PV1 and PV2.
	 */
	protected int mpptTrackNumber = 2;
	protected String modelName = "";
	protected String modelType = "00";
	/**
	 * Three-character device model code, default "100". "000" and "008" add the grid-average
	 * high-voltage row, "012" drops the PVN spinner, and "008" adds the power-factor spinners.
	 */
	protected String deviceModel = "100";
	/**
	 * Stays empty until a match succeeds; matchProtocol rejects the device if the handler reports
	 * no serial number.
	 */
	protected String serialNo = "";
	/**
	 * Shared command table, filled by initCommandMap and handed out by getCommandMap as this same
	 * object, not a copy.
	 */
	private CommandParameterMap map = new CommandParameterMap();
	/**
	 * Relation list handed out by getRelationList; in this class it is only cleared, never filled.
	 */
	private List<ControlRelation> relalist = new ArrayList<ControlRelation>();
	
	@Override
	public String getProtocolID() {
		return "P15";
	}

	@Override
	public boolean matchProtocol(Object handler) {
		// Only COM/USB handlers are probed; Modbus, SNMP and any other handler types return false
		// without sending anything.
		if(handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = (IComUSBHandler) handler;
			
			// Seeding the reply with "(NAK" makes the loop send QPI on its first pass. It resends
			// up to five times in total while the device keeps answering "(NAK", or while a reply
			// fails its CRC check.
			String dataStr = "(NAK";
			for (int i = 0; i < 5; i++) {
				if (dataStr.equals("(NAK")) {
					try {
						dataStr = _handler.excuteSimpleCommand("QPI");
						// Replies of five characters or fewer skip the CRC check and are compared
						// exactly as received. For example, a bare "(PI15" still matches below,
						// and the loop stops resending it because it is not "(NAK".
						if (dataStr.length() > 5) {
							if (CRCUtil.checkCRC(dataStr)) {
								// A reply that passes checkCRC has its last two characters
								// removed, so a 7-character "(PI15" plus CRC becomes "(PI15"
								// before the prefix and suffix test.
								dataStr = dataStr.substring(0,
										dataStr.length() - 2);
								
								// Records on the handler that this device appends CRC characters,
								// so the handler's later exchanges can take that into account.
								_handler.setCrcCheck(true);
							} else {
								// A failed CRC counts like a "(NAK", so the loop resends QPI, and
								// the handler's CRC flag is switched off for the next attempt.
								dataStr = "(NAK";
								_handler.setCrcCheck(false);
							}
						}
					} catch (Exception e) {
						return false;
					}
				}
			}
			
			// Both tests must hold on the reply after CRC stripping. For example, "(PI15" matches,
			// while "(PI16" or "(NAK" fall through to false.
			if (dataStr.startsWith("(PI") && dataStr.endsWith("15") && this instanceof P15) {
			    try {
			    	// These three values are stored before the serial check, so they stay
			    	// overwritten on this instance even when the match then fails.
			    	mpptTrackNumber = _handler.getMpptTrackNumber();
			    	modelType = _handler.getModeType();
			    	deviceModel = _handler.getDeviceModel();
			        String serialNoStr = _handler.getSerialNo();
					// A null or empty serial number rejects the device, even though its QPI reply
					// matched.
					if (serialNoStr != null && !"".equals(serialNoStr)) {
						this.serialNo = serialNoStr;
					} else {
						return false;
					}
			    }catch (Exception ex) {
					return false;
				}	
                return true;
			} else {
				return false;
			}
		} else if (handler instanceof ModbusHandler) {
			return false;
		} else if (handler instanceof SNMPHandler) {
			return false;
		}
		return false;
	}

	@Override
	public BaseInfo getBaseInfo() {
		// Builds the live summary rows: grid voltage, frequency and current, then one PV input
		// voltage row per tracker, chosen from mpptTrackNumber as described on that field.
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
    	item.add(new AutoLabelItem("message.gridVoltageR[:]", "{workInfo.getGridVoltageR}", "V"));
    	item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
    	item.add(new AutoLabelItem("message.gridCurrentR[:]", "{workInfo.getGridCurrentR}", "A"));
    	
    	// A single tracker keeps the unnumbered label, while any other count numbers the first PV
    	// row, so the labels match the rows that follow.
    	if(mpptTrackNumber == 1) {
    		item.add(new AutoLabelItem("message.pvInputVoltage[:]", "{workInfo.getPvInputVoltage1}", "V"));
    	} else {
    		item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
    	}
    	
    	if(mpptTrackNumber >= 2) {
    		item.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
    	}
    	
    	if(mpptTrackNumber == 3) {
    		item.add(new AutoLabelItem("message.pvInputVoltage3[:]", "{workInfo.getPvInputVoltage3}", "V"));
    	}
    	
    	baseInfo.setBaseInfoList(item);    	
		return baseInfo;
	}

	@Override
	public MoreInfo getMoreInfo() {
		// This protocol offers no "more info" section, so the method returns null.
		return null;
	}

	@Override
	public ProductInfo getProductInfo() {
		// Lists the fixed identity fields; text-valued rows carry an empty unit string, and only
		// the two nominal voltages carry "V".
		ProductInfo productInfo = new ProductInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.machinetype[:]", "{machineInfo.getMachineType}", ""));
		infos.add(new AutoLabelItem("message.topology[:]", "{machineInfo.getTopology}", ""));
		infos.add(new AutoLabelItem("message.mainfirewareversion[:]", "{machineInfo.getMainFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.slavefirewareversion[:]", "{machineInfo.getSlaveFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.iophase[:]", "{machineInfo.getIoPhase}", ""));
		infos.add(new AutoLabelItem("message.nominalInputVoltage[:]", "{machineInfo.getNominalInputVoltage}", "V"));
    	infos.add(new AutoLabelItem("message.nominalOutputVoltage[:]", "{machineInfo.getNominalOutputVoltage}", "V"));
    	productInfo.setInfos(infos);
		return productInfo;
	}

	@Override
	public PurchaseInfo getPurchaseInfo() {
		return null;
	}

	@Override
	public RatingInfo getRatingInfo() {
		// Lists the rated values; the last row shows the device's own tracker count taken from
		// machineInfo, not the mpptTrackNumber field.
		RatingInfo ratingInfo = new RatingInfo();		
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.outputRateVA[:]", "{machineInfo.getOutputRateVA}", "W"));
		infos.add(new AutoLabelItem("message.gridRatingVoltage[:]", "{machineInfo.getGridRatingVoltage}", "V"));
		infos.add(new AutoLabelItem("message.gridRatingFrequency[:]", "{machineInfo.getGridRatingFrequency}", "Hz"));	
		infos.add(new AutoLabelItem("message.gridRatingCurrent[:]", "{machineInfo.getGridRatingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.perMPPTRatingCurrent[:]", "{machineInfo.getPerMPPTRatingCurrent}", "A"));
		infos.add(new AutoLabelItem("message.mpptTrackNumber[:]", "{machineInfo.getMpptTrackNumber}", ""));
		ratingInfo.setInfos(infos);
		return ratingInfo;
	}

	@Override
	public RestoreInfo getResotreInfo() {
		// Lists the factory default values read from defaultData. The two time rows use the
		// "message.seconds" key as their unit, so the unit text can be translated.
		RestoreInfo restoreInfo = new RestoreInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.setGOLV[:]", "{defaultData.getLowGridV}", "V"));
		infos.add(new AutoLabelItem("message.setGOHV[:]", "{defaultData.getHighGridV}", "V"));
		infos.add(new AutoLabelItem("message.setGOLF[:]", "{defaultData.getLowGridF}", "Hz"));
		infos.add(new AutoLabelItem("message.setGOHF[:]", "{defaultData.getHighGridF}", "Hz"));
		infos.add(new AutoLabelItem("message.setPVIPLV[:]", "{defaultData.getPvInputLowV}", "V"));
		infos.add(new AutoLabelItem("message.setPVIPHV[:]", "{defaultData.getPvInputHighV}", "V"));
		infos.add(new AutoLabelItem("message.setMPPTLV[:]", "{defaultData.getMppLowV}", "V"));
		infos.add(new AutoLabelItem("message.setMPPTHV[:]", "{defaultData.getMppHighV}", "V"));
		infos.add(new AutoLabelItem("message.setOPMP[:]", "{defaultData.getMaxoutputPower}", "W"));
		infos.add(new AutoLabelItem("message.setGridwaittime[:]", "{defaultData.getGridwaittime}", "message.seconds"));
    	infos.add(new AutoLabelItem("message.setLCD[:]", "{defaultData.getLcdSleepTime}", "message.seconds"));
    	
    	// Device models "000" and "008" add the grid-average high-voltage default to the list.
    	if (deviceModel.equals("000") || deviceModel.equals("008"))
			infos.add(new AutoLabelItem("message.setGILTHV[:]", "{defaultData.getGridAvgHighV}", "V"));
    	// Since this class returns "P15", this block only takes effect in a subclass whose
    	// getProtocolID returns "P20". There, models "100" and "108" also get the row.
    	if(this.getProtocolID().equals("P20"))
    	{
    	  if(deviceModel.equals("100") || deviceModel.equals("108"))
    	     infos.add(new AutoLabelItem("message.setGILTHV[:]", "{defaultData.getGridAvgHighV}", "V"));
    	}
    	restoreInfo.setInfos(infos);
		return restoreInfo;
	}

	@Override
	public RadioParameter getRadioParameter() {
		// Builds three enable/disable switches, each bound to a capability flag getter. The fifth
		// argument is the switch's own name, and every switch is created with false as its last
		// argument.
		RadioParameter radioParameter = new RadioParameter();   	
		List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();
		list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));
		list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableP}", "CapableP", false));
		list.add(new AutoRadioItem("message.powerFactorLine[:]", "message.enable", "message.disable", "{cappbility.isCapabelePDG}", "CapabelePDG", false));
    	radioParameter.setRadioParameterList(list);
		return radioParameter;
	}

	@Override
	public SpinnerParameter getSpinnerParameter() {
		SpinnerParameter spinnerParameter = new SpinnerParameter();   	
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
		// Each spinner takes its minimum, maximum and current value from configData getters, with
		// a step string of "1". The name near the end of each item, such as "setPVIPLV", is a key
		// registered in initCommandMap.
		list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}", "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));
		list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}", "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));
		list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}", "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));
		list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}", "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));
		// The PVN spinner has a fixed range of 1 to 99 and appears for every device model except
		// "012".
		if(!deviceModel.equals("012")){
			list.add(new AutoSpinnerItem("message.setPVN[:]", "1", "99", "1", "{configData.getPvnNumber}", "", "setPVN", 0, false));
		}
		// Only model "008" gets the three percentage spinners for power factor, power percent and
		// the PF curve. Their command names are also registered in initCommandMap.
		if(deviceModel.equals("008")){
			list.add(new AutoSpinnerItem("message.powerFactorSet[:]", "{configData.getMinPowerFactor}","{configData.getMaxPowerFactor}",
                    "1", "{configData.getPowerFactor}", "%","setPowerFactor",0,false));
            list.add(new AutoSpinnerItem("message.powerPercentSet[:]", "{configData.getMinPowerPercent}", "{configData.getMaxPowerPercent}",
                    "1", "{configData.getPowerPercent}", "%", "setPowerPercent",0,false));
            list.add(new AutoSpinnerItem("message.minPFCurveV[:]", "{configData.getMinPowerPFcurve}", "{configData.getMaxPowerPFcurve}",
                    "1", "{configData.getPowerPFcurve}", "%", "setPowerPFCurve",0,false));
			
		}		
    	spinnerParameter.setSpinnerParameterList(list);
		return spinnerParameter;
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Columns of the history data table; the first six carry (true, false) and the columns
		// from grid frequency onward carry (true, true).
		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));
		list.add(new HistoryData("message.gridVoltageR", "{workInfo.getGridVoltageR}", true, false));
		list.add(new HistoryData("message.gridPowerR", "{workInfo.getGridPowerR}", true, false));
		list.add(new HistoryData("message.gridCurrentR", "{workInfo.getGridCurrentR}", true, false));
		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
		
    	// The PV voltage columns follow the same tracker rule as getBaseInfo, so the table and the
    	// summary show the same inputs.
    	if(mpptTrackNumber == 1) {
    		list.add(new HistoryData("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", true, true));
    	} else {
    		list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));
    	}
    	
    	if(mpptTrackNumber >= 2) {
    		list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));
    	}
    	
    	if(mpptTrackNumber == 3) {
    		list.add(new HistoryData("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", true, true));
    	}
    	
    	// The temperature column comes last and uses the maximum temperature getter.
    	list.add(new HistoryData("message.temperature", "{workInfo.getMaxTemperature}", true, true));
		columns.setColumns(list);
		return columns;
	}

	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Columns of the fault history table, read from faultData; every column carries (true,
		// true).
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));
		list.add(new HistoryData("message.gridVoltageR", "{faultData.getGridVoltage}", true, true));
		list.add(new HistoryData("message.gridCurrentR", "{faultData.getGridCurrent}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));
		
    	// Each tracker adds a voltage column and a current column as a pair. For example, a count
    	// of 3 adds six PV columns, numbered 1 to 3.
    	if(mpptTrackNumber == 1) {
    		list.add(new HistoryData("message.pvInputVoltage", "{faultData.getPvinputvoltage1}", true, true));
    		list.add(new HistoryData("message.pvInputCurrent", "{faultData.getPvinputcurrent1}", true, true));
    	} else {
    		list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getPvinputvoltage1}", true, true));
    		list.add(new HistoryData("message.pvInputCurrent1", "{faultData.getPvinputcurrent1}", true, true));
    	}
    	if(mpptTrackNumber >= 2) {
    		list.add(new HistoryData("message.pvInputVoltage2", "{faultData.getPvinputvoltage2}", true, true));
    		list.add(new HistoryData("message.pvInputCurrent2", "{faultData.getPvinputcurrent2}", true, true));
    	}
    	
    	if(mpptTrackNumber == 3) {
    		list.add(new HistoryData("message.pvInputVoltage3", "{faultData.getPvinputvoltage3}", true, true));
    		list.add(new HistoryData("message.pvInputCurrent3", "{faultData.getPvinputcurrent3}", true, true));
    	}
		list.add(new HistoryData("message.temperature", "{faultData.getMaxTemperature}", true, true));
		columns.setColumns(list);
		return columns;
	}

	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();
		// Chart series for the history view. Each one carries a number, a unit and true; the grid
		// series use 300.0, 3000.0, 100.0 and 70.0.
		list.add(new HistoryChart("message.gridVoltageR", "{workInfo.getGridVoltageR}", 300.0, "V", true));
		list.add(new HistoryChart("message.gridPowerR", "{workInfo.getGridPowerR}", 3000.0, "W", true));
		list.add(new HistoryChart("message.gridCurrentR", "{workInfo.getGridCurrentR}", 100.0, "A", true));
		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70.0, "Hz", true));

    	// Every PV voltage series uses 500.0 and "V", with the same tracker-count rule as the
    	// tables.
    	if(mpptTrackNumber == 1) {
    		list.add(new HistoryChart("message.pvInputVoltage", "{workInfo.getPvInputVoltage1}", 500.0, "V", true));	
    	} else {
    		list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 500.0, "V", true));
    	}
    	
    	if(mpptTrackNumber >= 2) {
    		list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 500.0, "V", true));
    	}
    	
    	if(mpptTrackNumber == 3) {
    		list.add(new HistoryChart("message.pvInputVoltage3", "{workInfo.getPvInputVoltage3}", 500.0, "V", true));
    	}
		// Temperature is charted last, with 180.0 and the unit string "Degree".
		list.add(new HistoryChart("message.temperature", "{workInfo.getMaxTemperature}", 180.0, "Degree", true));
		columns.setColumns(list);
		return columns;
	}

	@Override
	public int getMpptTrackNumber() {
		return mpptTrackNumber;
	}

	@Override
	public void setMpptTrackNumber(int mpptTrackNumber) {
		// The new count takes effect in the next call to a builder; lists built earlier keep their
		// old rows.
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
	
	@Override
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	@Override
	public AutoMenuList getMenuList() {
		// Builds five top-level menus numbered 1 to 5. Each entry's id starts with its menu
		// number, for example 101 to 107 under menu 1 and 501 to 502 under menu 5.
		AutoMenuList menuList = new AutoMenuList();    	
    	List<AutoMenuOne> menus = new ArrayList<AutoMenuOne>();
    	// pv config menu
    	List<AutoMenuTwo> items1 = new ArrayList<AutoMenuTwo>();
    	// Each entry is created with null as its second argument, so it has no submenu; online
    	// help is the only entry given a list.
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.baseSet", 101, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet", 102, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.electrovalenceSet", 103, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.smsinfoSet", 104, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.emailSet", 105, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.electricEventSet", 106, ""), null));
    	items1.add(new AutoMenuTwo(new AutoMenuItem("message.setcom", 107, ""), null));
    	 
    	// pv control
    	List<AutoMenuTwo> items2 = new ArrayList<AutoMenuTwo>();
    	items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting", 201, ""), null));
    	items2.add(new AutoMenuTwo(new AutoMenuItem("message.factoryReset", 202, ""), null));
    	items2.add(new AutoMenuTwo(new AutoMenuItem("message.synchroEnergyData", 203, ""), null));
    	items2.add(new AutoMenuTwo(new AutoMenuItem("message.realTimeCtrl", 204, ""), null));
    	
    	// pv view
    	List<AutoMenuTwo> items3 = new ArrayList<AutoMenuTwo>();
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryPower", 301, ""), null));
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData", 302, ""), null));
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData", 303, ""), null));
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent", 304, ""), null));
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.monitorPointInfo", 305, ""), null));
    	items3.add(new AutoMenuTwo(new AutoMenuItem("message.powerNumber", 306, ""), null));
    	// language menu
    	List<AutoMenuTwo> items4 = new ArrayList<AutoMenuTwo>();
    	// Each language entry is created with "radio" as its type, while the other entries use an
    	// empty string.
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
    	// help menu
    	List<AutoMenuTwo> items5 = new ArrayList<AutoMenuTwo>();
    	items5.add(new AutoMenuTwo(new AutoMenuItem("message.about", 501, ""), null));
    	
    	// Builds the online help submenu from the languages the customer configuration enables,
    	// with ids 5021 to 5023.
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
		// A submenu is only attached when at least two help languages are enabled. For example,
		// with English alone the size is 1, the list becomes null, and online help shows as a
		// plain entry.
		if (items.size() < 2) {
			items = null;
		}
    	
    	
    	items5.add(new AutoMenuTwo(new AutoMenuItem("message.onlineHelp", 502, ""), items));
    	
    	// The first menu's title starts with the configured customer name in square brackets,
    	// followed by the message key.
    	menus.add(new AutoMenuOne("[" + GlobalVariables.customerConfig.getCustomerName() + "]" +"message.pvConfig", 1, items1));    	
    	menus.add(new AutoMenuOne("message.pvControl", 2, items2));   
    	menus.add(new AutoMenuOne("message.pvView", 3, items3));
    	menus.add(new AutoMenuOne("message.language", 4, items4)); 
    	menus.add(new AutoMenuOne("message.help", 5, items5)); 
    	menuList.setMenuList(menus);   	
		return menuList;
	}

	@Override
	public void setDeviceModel(String deviceModel) {
		// Like the tracker count, the model code only changes builders called after this setter.
		this.deviceModel = deviceModel;		
	}

	@Override
	public String getDeviceModel() {
		return deviceModel;
	}

	@Override
	public CommandParameterMap getCommandMap() {
		return map;
	}

	@Override
	public void initCommandMap() {
		// Clearing first means repeated calls rebuild the same table instead of adding to earlier
		// contents.
		map.clear();
		// Each command is registered with an integer, 1 for most commands here. setCutoffVoltage
		// and setRecoverVoltage use 2, and setLiBatterySetting uses 3.
		map.AddCommand("setGOLV", 1);
		map.AddCommand("setGOHV", 1);
		map.AddCommand("setGOLF", 1);
		map.AddCommand("setGOHF", 1);
		map.AddCommand("setOPMP", 1);
		map.AddCommand("setPVN", 1);
		map.AddCommand("setGridWaittime", 1);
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
		map.AddCommand("setFloatingVoltage", 1);
		map.AddCommand("setMaxChargingVoltage", 1);
		map.AddCommand("setCutoffVoltage", 2);
		map.AddCommand("setPowerFactor", 1);
		map.AddCommand("setPowerPercent", 1);
    	map.AddCommand("setPowerPFPercent", 1);
    	map.AddCommand("setPowerPFCurve", 1);
    	
		map.AddCommand("setRecoverVoltage", 2);
		map.AddCommand("setLiBatterySetting", 3);
		
		// The relation list is reset together with the command map, so after initialisation
		// getRelationList returns an empty list.
		relalist.clear();
	}

	@Override
	public List<ControlRelation> getRelationList() {
		// Returns the live list object, so a caller's additions are visible to later callers until
		// initCommandMap clears it.
		return relalist;
	}

	@Override
	public boolean isSupportModelSetting() {
		// This protocol reports that it does not support model setting.
		return false;
	}
	
	@Override
	public String getDSPVersion() {
		// No DSP or MCU version is provided; both getters return null.
		return null;
	}
	
	@Override
	public String getMCUVersion() {
		return null;
	}

	@Override
	public SpinnerParameter getFactoryParameter() {
		SpinnerParameter spinnerParameter = new SpinnerParameter();   	
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
		// Factory grid-limit spinners use a step string of "0.1", unlike the "1" of the PV
		// spinners. Each command name here is registered in initCommandMap.
		list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinGridoutputlowV}", "{configData.getMaxGridoutputlowV}", "0.1", "{configData.getGridoutputlowV}", "V", "setGOLV", 0, false));
    	list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinGridoutputhighV}", "{configData.getMaxGridoutputhighV}", "0.1", "{configData.getGridoutputhighV}", "V", "setGOHV", 0, false));
    	list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinGridoutputlowF}", "{configData.getMaxGridoutputlowF}", "0.1", "{configData.getGridoutputlowF}", "Hz", "setGOLF", 0, false));
		list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinGridoutputhighF}", "{configData.getMaxGridoutputhighF}", "0.1", "{configData.getGridoutputhighF}", "Hz", "setGOHF", 0, false));
		// The max output power spinner steps by "10"; its command name setOPMP is registered in
		// initCommandMap.
		list.add(new AutoSpinnerItem("message.setOPMP[:]", "{configData.getMinMaxoutputPower}", "{configData.getMaxMaxoutputPower}", "10", "{configData.getMaxoutputPower}", "W", "setOPMP", 0, false));
		// This spinner uses setGridWaittime, the spelling registered in initCommandMap, while its
		// label key keeps the lowercase "wait".
		list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinGridWaittime}", "{configData.getMaxGridWaittime}", "1", "{configData.getGridwaittime}", "message.seconds", "setGridWaittime", 0, false));
    	// Models "000" and "008" add the grid-average high-voltage spinner, matching the same rule
    	// in getResotreInfo.
    	if (deviceModel.equals("000") || deviceModel.equals("008"))
    		list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
		// As in getResotreInfo, this block only takes effect in a subclass that returns "P20", for
		// models "100" and "108".
		if(this.getProtocolID().equals("P20"))
    	{
    	   if(deviceModel.equals("100") || deviceModel.equals("108"))
    		  list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
		}
    	spinnerParameter.setSpinnerParameterList(list);
		return spinnerParameter;
	}

	@Override
	public List<String> spinnerValueRelate() {
		// This protocol defines no spinner value relations, no enable-spinners and no combo boxes;
		// all three getters return null.
		return null;
	}

	@Override
	public EnableSpinnerParameter getEnableSpinnerParameter() {
		return null;
	}

	@Override
	public ComboBoxParameter getComboBoxParameter() {
		return null;
	}

	@Override
	public int getOutputMode() {
		// The output mode isn't stored: the getter always returns 0, and the setter ignores its
		// argument.
		return 0;
	}

	@Override
	public void setOutputMode(int outputmode) {
		
	}
	
	@Override
	public String getModelName() {
		return modelName;
	}
	
	@Override
	public void setModelName(String modelName) {
		// The model name starts empty; matchProtocol never sets it, so it changes only through
		// this setter.
		this.modelName = modelName;
	}
}
