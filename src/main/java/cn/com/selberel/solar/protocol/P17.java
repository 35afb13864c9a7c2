/*
 * Detects a USB-connected inverter that speaks the "17" command protocol and rated at 10000,
 * records its identity, and then describes, as lists of caption, expression and command entries,
 * what the user interface shows for it. matchProtocol runs first: it fills serialNo, modelType,
 * deviceModel, mpptTrackNumber and the DSP and MCU version strings from the handler's replies.
 * Every builder method below reads that shared state to decide which entries to include, chiefly
 * by modelType ("00", "01", "10", "11"), specific deviceModel codes and a string comparison of the
 * MCU version against VERSION_170711. setDeviceModel re-derives modelType from the numeric model
 * id, and getBaseInfo refreshes modelType from the current processor's handler. initCommandMap
 * fills the command table and control relations that getCommandMap and getRelationList return, so
 * it must be called before those results hold any entries.
 */
package cn.com.selberel.solar.protocol;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.communicate.SNMPHandler;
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
import cn.com.selberel.solar.data.bean.EnableSpinnerItem;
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
import org.apache.log4j.Logger;

public class P17 implements IProtocol {
    public Logger logger=Logger.getLogger(P17.class);
	/**
	 * Rating thresholds in VA. matchProtocol accepts a device only when the rating field of its MD
	 * reply parses to exactly TENK, so a reply rated 5000 or 30000 is rejected here.
	 */
	protected static final int THIRTYK = 30000;
	protected static final int TWENTYK = 20000;
	protected static final int TENK = 10000;  
	protected static final int FIVEK = 5000;
	protected static final int FOURK = 4000;
	protected static final int THREEK = 3000;
   


	/**
	 * Compared with the MCU version using String.compareTo, which is lexicographic, so the result
	 * follows numeric order only when both sides are digit strings of the same length (twelve
	 * characters here). A shorter or non-numeric version string can compare either way.
	 */
	public static final String VERSION_170711 = "170711123000";

	/**
	 * Lower bounds of the numeric device-model ranges used by setDeviceModel: ids from 200 up give
	 * "11", 150 to 199 give "01", 100 to 149 give "00", and anything below 100 gives "10".
	 */
	private static int GRIDTIE_BASIC = 100;
	private static int OFFGRID_BASIC = 150;
	private static int HOMESOLAR_BASIC = 200;

	/**
	 * Starts at 1 and is replaced by the handler's count in matchProtocol.
	 */
	protected int mpptTrackNumber = 1;
	
	/**
	 * DSP版本号
	 */
	private String dspversion="";
	/**
	 * MCU版本号
	 */
	private String mcuversion="";
	/**
	 * 逆变器名称
	 */
	private String modelName="";

	/**
	 * 本机型协议类型 ，0为非离网机，1为离网机,初始值为10光伏机
	 */
	protected String modelType = "10";
	
	/**
	 * 本机的设备类型,根据设备的机型id获取
	 */
	protected String deviceModel="100";
	/**
	 * 序列号
	 */
	protected String serialNo = "";
	/**
	 * Only changed through setSupportModelSetting; nothing in this class sets it to false.
	 */
	private boolean supportModelSetting = true;

	/**
	 * Filled by initCommandMap; getCommandMap hands out this same instance, so callers see later
	 * clears and refills.
	 */
	private CommandParameterMap map = new CommandParameterMap();
	/**
	 * Filled by initCommandMap with pairs of (command, parameter index) limits; getRelationList
	 * returns this same list, not a copy.
	 */
	private List<ControlRelation> relalist = new ArrayList<ControlRelation>();

	@Override
	public String getProtocolID() {
		// Compared against "P1730K" in getFactoryParameter; with this value that comparison is
		// false unless a subclass overrides this method.
		return "P17";
	}

	/**
	 * Identification runs in a fixed order: PI must answer with a string starting "17", then MD
	 * must report a rating of 10000, then a serial number must exist; any failure returns false.
	 * ModbusHandler, SNMPHandler and every other handler type return false.
	 */
	@Override
	public boolean matchProtocol(Object handler) {
		if (handler instanceof IComUSBHandler) {
			IComUSBHandler _handler = (IComUSBHandler) handler;
			// The simple-command reply is checked for emptiness before startsWith, so an empty or
			// null reply returns false instead of throwing.
			String dataStr = _handler.excuteSimpleCommand("PI");
			if (!StringUtils.isEmpty(dataStr) && dataStr.startsWith("17")) {
				try {
					// Everything from here to the version loop sits in the try block, so any
					// exception from the handler or from parsing turns into a false result.
					String qmdStr = _handler.excuteCommand("MD", true);
					if (StringUtils.isEmpty(qmdStr))
						return false;
					// The MD reply is comma separated and its second field holds the output
					// rating; with fewer than two fields there is no rating to check.
					String[] qmds = qmdStr.split(",");
					if (qmds.length < 2)
						return false;
					// Example: a reply whose second field is "10000" gives 10000 and passes the
					// check below; a second field of "5000" makes the method return false.
					int outputRateVA = VolUtil.parseInt(qmds[1]);
					if (outputRateVA != TENK)
						return false;
					
					// These three fields are assigned before the serial-number check, so a false
					// return from the empty-serial case still leaves them changed.
					mpptTrackNumber = _handler.getMpptTrackNumber();
					modelType = _handler.getModeType();
					deviceModel = _handler.getDeviceModel();
					String serialNoStr = _handler.getSerialNo();
					if (StringUtils.isEmpty(serialNoStr))
						return false;
					serialNo = serialNoStr;
					/**
					 * 查询DSP和MCU版本号，最多重试5次
					 */
					dataStr = "";
					// At most five VFWT requests are made. Once a reply contains both "MCU:" and
					// "DSP:" and does not start with "(NAK", the condition fails and the remaining
					// passes do nothing. After the fifth pass the method returns true even if no
					// usable version reply arrived.
					for (int i=0;i<5;i++) {
						// Any reply that is empty, a NAK, or missing either marker triggers
						// another request, even if an earlier pass already stored versions from a
						// comma-separated reply.
						if (StringUtils.isEmpty(dataStr)||dataStr.startsWith("(NAK")||dataStr.indexOf("MCU:")<0||dataStr.indexOf("DSP:")<0) {
							dataStr=_handler.excuteSimpleCommand("VFWT");
							// A null reply would throw here, and the catch block turns that into a
							// false result for the whole match.
							String index[]=dataStr.split(",");
							if(index.length>1){
								// Only "MCU:" is stripped; the first field is kept as received.
								// For a reply "DSP:a,MCU:b", dspversion becomes "DSP:a" and
								// mcuversion becomes "b".
								dspversion = index[0];
								mcuversion=index[1].replace("MCU:", "");
							}else{
								// A reply with no comma is cleared so that the next pass sees an
								// empty string and asks again.
								dataStr="";
							}

						}
					}
					return true;
				} catch (Exception ex) {
					return false;
				}
			}
			return false;
		}
		if (handler instanceof ModbusHandler) {
			return false;
		}
		if (handler instanceof SNMPHandler) {
			return false;
		}
		return false;
	}

	/**
	 * Builds the live-reading labels. Grid and PV entries are always present; load, battery and AC
	 * output power entries appear only when modelType is not "00".
	 */
	@Override
	public BaseInfo getBaseInfo() {
		BaseInfo baseInfo = new BaseInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();

		// Each label pairs a caption key with an expression string in braces that names an object
		// and getter; the unit is the third argument. The list order is the order of the adds.
		item.add(new AutoLabelItem("message.pvInputVoltage1[:]", "{workInfo.getPvInputVoltage1}", "V"));
		item.add(new AutoLabelItem("message.pvInputVoltage2[:]", "{workInfo.getPvInputVoltage2}", "V"));
		//多相电网处理
		item.add(new AutoLabelItem("message.gridVoltager[:]", "{workInfo.getRGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridVoltages[:]", "{workInfo.getSGridVoltage}", "V"));
        item.add(new AutoLabelItem("message.gridVoltaget[:]:", "{workInfo.getTGridVoltage}", "V"));
		item.add(new AutoLabelItem("message.gridFrequency[:]", "{workInfo.getGridFrequency}", "Hz"));
		// modelType is re-read from the current processor's handler, so this method can change the
		// field that the other builders read afterwards. The handler must be an IComUSBHandler for
		// the cast to succeed.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			IComUSBHandler _handler = (IComUSBHandler) processor.getHandler();
			modelType = _handler.getModeType();
		}
		// For example, a device whose model id maps to "00" gets no battery or output rows; "01",
		// "10" and "11" get all of them.
		if (!modelType.equals("00")) {
			item.add(new AutoLabelItem("message.outputLoadPercent[:]", "{workInfo.getOutputLoadPercent}", "%"));

			item.add(new AutoLabelItem("message.chargeCurrent[:]", "{workInfo.getChargingCurrent}", "A"));
			item.add(new AutoLabelItem("message.batteryVoltage[:]", "{workInfo.getPBatteryVoltage}", "V"));
			item.add(new AutoLabelItem("message.batteryCapacity[:]", "{workInfo.getBatteryCapacity}", "%"));

			if (processor != null) {
				// The external battery temperature row is shown only when the battery temperature
				// compensation from the "configdata" bean is above zero; with no current processor
				// this check is skipped and the row is left out.
				ConfigData configData = (ConfigData) processor.getBeanBag().getBean("configdata");
				if (configData.getBatTptCompensate() > 0) {
					item.add(new AutoLabelItem("message.externalBatteryTemperature[:]", "{workInfo.getExternalBatteryTemperature}", "℃"));
				}
			}
			// Per-phase R, S and T output values are listed, each followed by the whole-grid
			// total, first for active power and then for apparent power.
			item.add(new AutoLabelItem("message.acOutputActivePowerR[:]", "{workInfo.getAcOutputActivePowerR}", "W"));
			item.add(new AutoLabelItem("message.acOutputActivePowerS[:]", "{workInfo.getAcOutputActivePowerS}", "W"));
			item.add(new AutoLabelItem("message.acOutputActivePowerT[:]", "{workInfo.getAcOutputActivePowerT}", "W"));
			item.add(new AutoLabelItem("message.totalAcOutputActivePower[:]", "{workInfo.getWholeGridOutputPower}", "W"));
			
			item.add(new AutoLabelItem("message.acOutputApperentPowerR[:]", "{workInfo.getAcOutputApperentPowerR}", "VA"));
			item.add(new AutoLabelItem("message.acOutputApperentPowerS[:]", "{workInfo.getAcOutputApperentPowerS}", "VA"));
			item.add(new AutoLabelItem("message.acOutputApperentPowerT[:]", "{workInfo.getAcOutputApperentPowerT}", "VA"));
			item.add(new AutoLabelItem("message.totalAcOutputApperentPower[:]", "{workInfo.getWholeGridOutputApperentPower}", "VA"));
		}
			 
		
		// Temperature rows are added for every model type.
		item.add(new AutoLabelItem("message.innerTemperature[:]", "{workInfo.getInnerTemperature}", "℃"));
		item.add(new AutoLabelItem("message.maxComponentTemperature[:]", "{workInfo.getMaxTemperature}", "℃"));

		baseInfo.setBaseInfoList(item);
		return baseInfo;
	}

	/**
	 * Returns null: this protocol supplies no extra-information list.
	 */
	@Override
	public MoreInfo getMoreInfo() {
		return null;
	}

	/**
	 * Builds the fixed product labels; battery count and standard voltage are added only when
	 * modelType is not "00". This method reads modelType as it currently stands and does not
	 * refresh it.
	 */
	@Override
	public ProductInfo getProductInfo() {
		ProductInfo productInfo = new ProductInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		infos.add(new AutoLabelItem("message.machinetype[:]", "{machineInfo.getMachineType}", ""));
		infos.add(new AutoLabelItem("message.topology[:]", "{machineInfo.getTopology}", ""));
		infos.add(new AutoLabelItem("message.mainfirewareversion[:]", "{machineInfo.getMainFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.slavefirewareversion[:]", "{machineInfo.getSlaveFirmwareVersion}", ""));
		infos.add(new AutoLabelItem("message.iophase[:]", "{machineInfo.getIoPhase}", ""));
		infos.add(new AutoLabelItem("message.nominalInputVoltage[:]", "{machineInfo.getNominalInputVoltage}", "V"));
		infos.add(new AutoLabelItem("message.nominalOutputVoltage[:]", "{machineInfo.getNominalOutputVoltage}", "V"));
		if (!modelType.equals("00")) {
			infos.add(new AutoLabelItem("message.batteryPieceNumber[:]", "{machineInfo.getBatteryPieceNumber}", ""));
			infos.add(new AutoLabelItem("message.batteryStandVoltage[:]", "{machineInfo.getBatteryStandVoltage}", "V"));
		}
		productInfo.setInfos(infos);
		return productInfo;
	}

	@Override
	public PurchaseInfo getPurchaseInfo() {
		return null;
	}

	/**
	 * Builds the rating labels by model type: "00" drops the AC input limits and battery rating,
	 * "01" drops the grid rating voltage, frequency and current, and "10" and "11" get every
	 * entry.
	 */
	@Override
	public RatingInfo getRatingInfo() {
		RatingInfo ratingInfo = new RatingInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		// The rating entry shows the value with unit "W".
		infos.add(new AutoLabelItem("message.outputRateVA[:]", "{machineInfo.getOutputRateVA}", "W"));
		
		if (!modelType.equals("00")) {
		    infos.add(new AutoLabelItem("message.acVoltageL[:]", "{machineInfo.getMinACInputLowV}", "V"));
            infos.add(new AutoLabelItem("message.acVoltageH[:]", "{machineInfo.getMaxACInputHighV}", "V"));
            infos.add(new AutoLabelItem("message.acFrequencyL[:]", "{machineInfo.getMinACInputLowF}", "Hz"));
            infos.add(new AutoLabelItem("message.acfrequencyH[:]", "{machineInfo.getMaxACInputHighF}", "Hz"));
		}
		
		// This block keys on "01", unlike the surrounding blocks that key on "00", so the two
		// exclusions are independent.
		if (!modelType.equals("01")) {
			infos.add(new AutoLabelItem("message.acRatingVoltage[:]", "{machineInfo.getGridRatingVoltage}", "V"));
			infos.add(new AutoLabelItem("message.acRatingFrequency[:]", "{machineInfo.getGridRatingFrequency}", "Hz"));
			infos.add(new AutoLabelItem("message.gridRatingCurrent[:]", "{machineInfo.getGridRatingCurrent}", "A"));
		}
		
	//超过1路产品数据处理
		infos.add(new AutoLabelItem("message.MPPTRatingCurrent[:]", "{machineInfo.getPerMPPTRatingCurrent}", "A"));
		if (!modelType.equals("00")) {
		infos.add(new AutoLabelItem("message.batteryRatingVoltage[:]", "{machineInfo.getBatteryRatingVoltage}", "V"));
		}
		ratingInfo.setInfos(infos);
		return ratingInfo;
	}

	/**
	 * Builds the factory-default labels. The grid limit rows always read the same four defaultData
	 * getters; only their captions differ, using the setGO keys for "10" and "00" and the
	 * acVoltage/acFrequency keys for "01" and "11".
	 */
	@Override
	public RestoreInfo getResotreInfo() {
		RestoreInfo restoreInfo = new RestoreInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		if (modelType.equals("10") || modelType.equals("00")) {
			infos.add(new AutoLabelItem("message.setGOLV[:]", "{defaultData.getLowGridV}", "V"));
			infos.add(new AutoLabelItem("message.setGOHV[:]", "{defaultData.getHighGridV}", "V"));
			infos.add(new AutoLabelItem("message.setGOLF[:]", "{defaultData.getLowGridF}", "Hz"));
			infos.add(new AutoLabelItem("message.setGOHF[:]", "{defaultData.getHighGridF}", "Hz"));
		} else {
			infos.add(new AutoLabelItem("message.acVoltageL[:]", "{defaultData.getLowGridV}", "V"));
			infos.add(new AutoLabelItem("message.acVoltageH[:]", "{defaultData.getHighGridV}", "V"));
			infos.add(new AutoLabelItem("message.acFrequencyL[:]", "{defaultData.getLowGridF}", "Hz"));
			infos.add(new AutoLabelItem("message.acfrequencyH[:]", "{defaultData.getHighGridF}", "Hz"));
		}
		if (!modelType.equals("01")) {
			// The average-grid-voltage default is shown only for these four model codes, and never
			// for model type "01".
			if(deviceModel.equals("100") || deviceModel.equals("108") || deviceModel.equals("050") || deviceModel.equals("058")) {
				infos.add(new AutoLabelItem("message.setGILTHV[:]", "{defaultData.getGridAvgHighV}", "V"));
			}
		}
		// PV input and MPPT voltage window defaults are shown for every model type.
		infos.add(new AutoLabelItem("message.setPVIPLV[:]", "{defaultData.getPvInputLowV}", "V"));
		infos.add(new AutoLabelItem("message.setPVIPHV[:]", "{defaultData.getPvInputHighV}", "V"));

		infos.add(new AutoLabelItem("message.setMPPTLV[:]", "{defaultData.getMppLowV}", "V"));
		infos.add(new AutoLabelItem("message.setMPPTHV[:]", "{defaultData.getMppHighV}", "V"));

		// Charging and battery voltage defaults are shown only for models that are not "00"; the
		// two blocks share the same condition.
		if (!modelType.equals("00")) {
			infos.add(new AutoLabelItem("message.maxChargingCurrent[:]", "{defaultData.getMaxChargingCurrent}", "A"));
			infos.add(new AutoLabelItem("message.maxFloatingVoltage[:]", "{defaultData.getFloatingVoltage}", "V"));
			infos.add(new AutoLabelItem("message.maxChargingVoltage[:]", "{defaultData.getMaxChargingVoltage}", "V"));
		}
		if (!modelType.equals("00")) {
			infos.add(new AutoLabelItem("message.cutoffVolGridOn[:]", "{defaultData.getBatteryWeakVoltage}", "V"));
			infos.add(new AutoLabelItem("message.recoverVolGridOn[:]", "{defaultData.getBatteryWeakBackVoltage}", "V"));
			infos.add(new AutoLabelItem("message.cutoffVolGridLoss[:]", "{defaultData.getBatteryUnderVoltage}", "V"));
			infos.add(new AutoLabelItem("message.recoverVolGridLoss[:]", "{defaultData.getBatteryUnderBackVoltage}", "V"));
		}

		// The LCD sleep time is always the last entry.
		infos.add(new AutoLabelItem("message.setLCD[:]", "{defaultData.getLcdSleepTime}", "S"));

		restoreInfo.setInfos(infos);
		return restoreInfo;
	}

	/**
	 * Builds the enable/disable switches. Each item carries a caption, the two choice captions,
	 * the expression giving the current state and the key used to set it.
	 */
	@Override
	public RadioParameter getRadioParameter() {
		RadioParameter radioParameter = new RadioParameter();
		List<AutoRadioItem> list = new ArrayList<AutoRadioItem>();

		list.add(new AutoRadioItem("message.pepdA[:]", "message.enable", "message.disable", "{cappbility.isCapableA}", "CapableA", false));
		list.add(new AutoRadioItem("message.pepdP[:]", "message.enable", "message.disable", "{cappbility.isCapableB}", "CapableB", false));
		// The derating and reactive-power switches need three things together: model type not
		// "01", an MCU version ordering at or above VERSION_170711, and a device code from the
		// list below.
		if (!modelType.equals("01")) {
			if (getMCUVersion().compareTo(VERSION_170711) >= 0 && (deviceModel.equals("064") //功能适用于MCU版本≥170711的部分机型
				        || deviceModel.equals("114") 
					    || deviceModel.equals("065") 
					    || deviceModel.equals("115") 
					    || deviceModel.equals("066") 
					    || deviceModel.equals("116") 
					    || deviceModel.equals("067") 
					    || deviceModel.equals("117") 
					    || deviceModel.equals("068") 
						|| deviceModel.equals("118")
						|| deviceModel.equals("069")
						|| deviceModel.equals("119")
						|| deviceModel.equals("074")
						|| deviceModel.equals("124"))) {
				list.add(new AutoRadioItem("message.OverVoltageDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableG}", "CapableG", false));
				list.add(new AutoRadioItem("message.OverFrequencyDerating[:]", "message.enable", "message.disable", "{cappbility.isCapableH}", "CapableH", false));
				// This item uses the yes/no-style choice pair like the others but reads a getter
				// rather than an is-accessor for its state.
				list.add(new AutoRadioItem("message.rPControl[:]", "message.enable", "message.disable","{cappbility.getCheck_reactivePowerAutoControl}", "ENFH", false));
						  
			}
		}
		// Battery, grid-charging, wide-AC-range and parallel-output switches are for models other
		// than "00"; the LiFe battery switch reads configData rather than the capability object.
		if (!modelType.equals("00")) {
			list.add(new AutoRadioItem("message.pepdB[:]", "message.enable", "message.disable", "{cappbility.isCapableC}", "CapableC", false));
            list.add(new AutoRadioItem("message.BatteryTypeLiFe[:]", "message.yes", "message.no", "{configData.isLiFeBattery}", "LBF", false));
			list.add(new AutoRadioItem("message.GNTM[:]", "message.enable", "message.disable", "{cappbility.isCapableD}", "CapableD", false));

			list.add(new AutoRadioItem("message.wideAcInputRange[:]", "message.enable", "message.disable", "{cappbility.isCapableE}", "CapableE", false));
			list.add(new AutoRadioItem("message.parallelforoutput[:]", "message.enable", "message.disable",
					"{cappbility.isParallelOutput}", "ParallelFO", false));
		}
		// This switch and the first two are shown for every model type.
		list.add(new AutoRadioItem("message.pepdF[:]", "message.enable", "message.disable", "{cappbility.isCapableF}", "CapableF", false));

		radioParameter.setRadioParameterList(list);
		return radioParameter;
	}

	/**
	 * Builds the user-settable numeric parameters. Each item gives the caption, minimum, maximum,
	 * step, current value and unit, then the command it sends and the index of that value within
	 * the command's parameters.
	 */
	@Override
	public SpinnerParameter getSpinnerParameter() {
		SpinnerParameter spinnerParameter = new SpinnerParameter();
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();
		// PV input, MPPT and battery-count spinners are shown for every model type, each using
		// index 0 of its own single-parameter command.
		list.add(new AutoSpinnerItem("message.setPVIPLV[:]", "{configData.getMinPvInputLowV}", "{configData.getMaxPvInputLowV}", "1", "{configData.getPvInputLowV}", "V", "setPVIPLV", 0, false));
		list.add(new AutoSpinnerItem("message.setPVIPHV[:]", "{configData.getMinPvInputHighV}", "{configData.getMaxPvInputHighV}", "1", "{configData.getPvInputHighV}", "V", "setPVIPHV", 0, false));

		list.add(new AutoSpinnerItem("message.setMPPTLV[:]", "{configData.getMinMpptLowV}", "{configData.getMaxMpptLowV}", "1", "{configData.getMpptLowV}", "V", "setMPPTLV", 0, false));
		list.add(new AutoSpinnerItem("message.setMPPTHV[:]", "{configData.getMinMpptHighV}", "{configData.getMaxMpptHighV}", "1", "{configData.getMpptHighV}", "V", "setMPPTHV", 0, false));

		list.add(new AutoSpinnerItem("message.setBTNUM[:]", "{configData.getMinBatteryNumber}", "{configData.getMaxBatteryNumber}", "1", "{configData.getBatteryNumber}", "", "setBTNUM", 0, false));
		if (!modelType.equals("00")) {
			// The following spinners apply only when modelType is not "00".
			list.add(new AutoSpinnerItem("message.maxChargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxChargingCurrent}", "A",
					"setMaxChargingCurrent", 0, false));
			// The AC charging current spinner is bounded by the same min and max expressions as
			// the maximum charging current spinner above.
			list.add(new AutoSpinnerItem("message.maxACchargingCurrent[:]", "{configData.getMinMaxChargingCurrent}", "{configData.getMaxMaxChargingCurrent}", "0.1", "{configData.getMaxAcChargingCurrent}", "A",
					"setMaxAcChargingCurrent", 0, false));
			// setMCHGV carries two values: index 1 is the maximum charging voltage and index 0, on
			// the next item, is the floating voltage. initCommandMap registers it with 2
			// parameters and links these two indexes.
			list.add(new AutoSpinnerItem("message.maxChargingVoltage[:]", "{configData.getMinMaxChargingVoltage}", "{configData.getMaxMaxChargingVoltage}", "0.1", "{configData.getMaxChargingVoltage}", "V",
					"setMCHGV", 1, false));
			list.add(new AutoSpinnerItem("message.maxFloatingVoltage[:]", "{configData.getMinFloatingVoltage}", "{configData.getMaxFloatingVoltage}", "0.1", "{configData.getFloatingVoltage}", "V", "setMCHGV", 0,
					false));
			// setBatDischargeVol carries four values: index 2 is the grid-on cutoff, 3 the grid-on
			// recovery, 0 the grid-loss cutoff and 1 the grid-loss recovery. This matches the 4
			// registered in initCommandMap and the cutoff/recovery relations listed there.
			list.add(new AutoSpinnerItem("message.cutoffVolGridOn[:]", "{configData.getMinCutoffVoltage}", "{configData.getMaxCutoffVoltage}", "0.1", "{configData.getCutoffVoltage}", "V",
					"setBatDischargeVol", 2, false));
			list.add(new AutoSpinnerItem("message.recoverVolGridOn[:]", "{configData.getMinRecoverVoltage}", "{configData.getMaxRecoverVoltage}", "0.1", "{configData.getRecoverVoltage}", "V",
					"setBatDischargeVol", 3, false));
			list.add(new AutoSpinnerItem("message.cutoffVolGridLoss[:]", "{configData.getMinCutoffVoltageGridLoss}", "{configData.getMaxCutoffVoltageGridLoss}", "0.1", "{configData.getCutoffVoltageGridLoss}",
					"V", "setBatDischargeVol", 0, false));
			list.add(new AutoSpinnerItem("message.recoverVolGridLoss[:]", "{configData.getMinRecoverVoltageGridLoss}", "{configData.getMaxRecoverVoltageGridLoss}", "0.1",
					"{configData.getRecoverVoltageGridLoss}", "V", "setBatDischargeVol", 1, false));
			// The compensation value is shown in mV with a step of 0.1; getBaseInfo shows the
			// external battery temperature only when this value is above zero.
			list.add(new AutoSpinnerItem("message.batTprCompensation[:]", "{configData.getMinBatTptCompensate}", "{configData.getMaxBatTptCompensate}", "0.1", "{configData.getBatTptCompensate}", "mV",
					"setBatTptCompensate", 0, false));
            list.add(new AutoSpinnerItem("message.batDischargeMaxCurrentInHybridMode[:]", "{configData.getMinBatDischargeMaxCurrentInHybridMode}", "{configData.getMaxBatDischargeMaxCurrentInHybridMode}", "1", "{configData.getBatDischargeMaxCurrentInHybridMode}", "A",
                    "setBatDischargeMaxCurrentInHybridMode", 0, false));
			
            //多相电网处理
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationR[:]","{configData.getMinFeedingGridCalibrationPowerR}","{configData.getMaxFeedingGridCalibrationPowerR}","1","{configData.getFeedingGridCalibrationPowerR}","W", "setFeedingGridCalibrationPowerR", 0, false));

            // The three per-phase calibration spinners each send their own single-parameter
            // command, one per phase R, S and T.
            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationS[:]","{configData.getMinFeedingGridCalibrationPowerS}","{configData.getMaxFeedingGridCalibrationPowerS}","1","{configData.getFeedingGridCalibrationPowerS}","W", "setFeedingGridCalibrationPowerS", 0, false));

            list.add(new AutoSpinnerItem("message.feedingGridPowerCalibrationT[:]","{configData.getMinFeedingGridCalibrationPowerT}","{configData.getMaxFeedingGridCalibrationPowerT}","1","{configData.getFeedingGridCalibrationPowerT}","W", "setFeedingGridCalibrationPowerT", 0, false));

		}
		
		
		
		spinnerParameter.setSpinnerParameterList(list);

		return spinnerParameter;
	} 

	/**
	 * Builds the history table columns. The work mode and time columns come first, then PV, grid,
	 * optional battery and output columns, then the temperatures.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();

		list.add(new HistoryData("message.workMode", "{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time", "{workInfo.getCurrentTime}", true, false));

		// PV columns are listed for two inputs whatever mpptTrackNumber holds.
		list.add(new HistoryData("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", true, true));

		list.add(new HistoryData("message.pvInputPower1", "{workInfo.getPvInputPower1}", true, true));
		list.add(new HistoryData("message.pvInputPower2", "{workInfo.getPvInputPower2}", true, true));

		//多相电网处理
		list.add(new HistoryData("message.gridVoltager", "{workInfo.getRGridVoltage}", true, true));
        list.add(new HistoryData("message.gridVoltages", "{workInfo.getSGridVoltage}", true, true));
        list.add(new HistoryData("message.gridVoltaget", "{workInfo.getTGridVoltage}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{workInfo.getGridFrequency}", true, true));
		
		if (!modelType.equals("00")) {
			list.add(new HistoryData("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", true, true));

			list.add(new HistoryData("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", true, true));
			list.add(new HistoryData("message.batteryCapacity", "{workInfo.getBatteryCapacity}", true, true));
			list.add(new HistoryData("message.chargeCurrent", "{workInfo.getChargingCurrent}", true, true));
			
			//多相机器的历史数据信息查询
			
			
			list.add(new HistoryData("message.acOutputActivePowerR", "{workInfo.getAcOutputActivePowerR}", false, true));
            list.add(new HistoryData("message.acOutputActivePowerS", "{workInfo.getAcOutputActivePowerS}", false, true));
            list.add(new HistoryData("message.acOutputActivePowerT", "{workInfo.getAcOutputActivePowerT}", false, true));
            list.add(new HistoryData("message.totalAcOutputActivePower", "{workInfo.getWholeGridOutputPower}", false, true));
            list.add(new HistoryData("message.acOutputApperentPowerR", "{workInfo.getAcOutputApperentPowerR}", false, true));
            list.add(new HistoryData("message.acOutputApperentPowerS", "{workInfo.getAcOutputApperentPowerS}", false, true));
            list.add(new HistoryData("message.acOutputApperentPowerT", "{workInfo.getAcOutputApperentPowerT}", false, true));
            list.add(new HistoryData("message.totalAcOutputApperentPower", "{workInfo.getWholeGridOutputApperentPower}", false, true));
		}
		

		list.add(new HistoryData("message.innerTemperature", "{workInfo.getInnerTemperature}", true, true));
		list.add(new HistoryData("message.temperature", "{workInfo.getMaxTemperature}", true, true));

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Builds the history chart series, following the same model-type rule as the history columns.
	 */
	@Override
	public HistoryDataChartColumns getHistoryChartColumns() {
		HistoryDataChartColumns columns = new HistoryDataChartColumns();
		List<HistoryChart> list = new ArrayList<HistoryChart>();

		// The numeric argument differs per series; in the output power block each per-phase series
		// uses 10000 and each total uses 30000, three times the per-phase value.
		list.add(new HistoryChart("message.pvInputVoltage1", "{workInfo.getPvInputVoltage1}", 1000, "V", true));
		list.add(new HistoryChart("message.pvInputVoltage2", "{workInfo.getPvInputVoltage2}", 1000, "V", true));

		list.add(new HistoryChart("message.pvInputPower1", "{workInfo.getPvInputPower1}", 15000, "W", true));
		list.add(new HistoryChart("message.pvInputPower2", "{workInfo.getPvInputPower2}", 15000, "W", true));

		list.add(new HistoryChart("message.gridVoltager", "{workInfo.getRGridVoltage}", 300, "V", true));
		list.add(new HistoryChart("message.gridVoltages", "{workInfo.getSGridVoltage}", 300, "V", true));
		list.add(new HistoryChart("message.gridVoltaget", "{workInfo.getTGridVoltage}", 300, "V", true));
		list.add(new HistoryChart("message.gridFrequency", "{workInfo.getGridFrequency}", 70, "Hz", true));
		
		if (!modelType.equals("00")) {
			list.add(new HistoryChart("message.outputLoadPercent", "{workInfo.getOutputLoadPercent}", 100, "%", true));

			list.add(new HistoryChart("message.batteryVoltage", "{workInfo.getPBatteryVoltage}", 500, "V", true));
			list.add(new HistoryChart("message.batteryCapacity", "{workInfo.getBatteryCapacity}", 100, "%", true));
			list.add(new HistoryChart("message.chargeCurrent", "{workInfo.getChargingCurrent}", 100, "A", true));
			
			
			
			list.add(new HistoryChart("message.acOutputActivePowerR", "{workInfo.getAcOutputActivePowerR}", 10000, "W", true));
            list.add(new HistoryChart("message.acOutputActivePowerS", "{workInfo.getAcOutputActivePowerS}", 10000, "W", true));
            list.add(new HistoryChart("message.acOutputActivePowerT", "{workInfo.getAcOutputActivePowerT}", 10000, "W", true));
            list.add(new HistoryChart("message.totalAcOutputActivePower", "{workInfo.getWholeGridOutputPower}", 30000, "W", true));
            list.add(new HistoryChart("message.acOutputApperentPowerR", "{workInfo.getAcOutputApperentPowerR}", 10000, "VA", true));
            list.add(new HistoryChart("message.acOutputApperentPowerS", "{workInfo.getAcOutputApperentPowerS}", 10000, "VA", true));
            list.add(new HistoryChart("message.acOutputApperentPowerT", "{workInfo.getAcOutputApperentPowerT}", 10000, "VA", true));
            list.add(new HistoryChart("message.totalAcOutputApperentPower", "{workInfo.getWholeGridOutputApperentPower}", 30000, "VA", true));
		}
		list.add(new HistoryChart("message.innerTemperature", "{workInfo.getInnerTemperature}", 180, "℃", true));
		list.add(new HistoryChart("message.temperature", "{workInfo.getMaxTemperature}", 180, "℃", true));

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Builds the fault-record columns. The list is the same for every model type and reads from
	 * faultData rather than workInfo.
	 */
	@Override
	public HistoryFaultDataColumns getHistoryFaultColumns() {
		HistoryFaultDataColumns columns = new HistoryFaultDataColumns();
		List<HistoryData> list = new ArrayList<HistoryData>();
		// Date and fault text come first; the remaining columns are the measurements captured with
		// the fault, including the per-phase output voltages.
		list.add(new HistoryData("message.trandate", "{faultData.getTrandate}", true, true));
		list.add(new HistoryData("message.faultString", "{faultData.getFaultString}", true, true));

		list.add(new HistoryData("message.pvInputVoltage1", "{faultData.getPvinputvoltage1}", true, true));
		list.add(new HistoryData("message.pvInputVoltage2", "{faultData.getPvinputvoltage2}", true, true));
		list.add(new HistoryData("message.gridVoltager", "{faultData.getAcinputvoltager}", true, true));
		list.add(new HistoryData("message.gridVoltages", "{faultData.getAcinputvoltages}", true, true));
        list.add(new HistoryData("message.gridVoltaget", "{faultData.getAcinputvoltaget}", true, true));
		list.add(new HistoryData("message.gridFrequency", "{faultData.getGridFrequency}", true, true));

		list.add(new HistoryData("message.batteryVoltage", "{faultData.getBatteryVoltage}", true, true));
		list.add(new HistoryData("message.chargeCurrent", "{faultData.getBatteryCurrent}", true, true));

		list.add(new HistoryData("message.gridOutputVoltageR", "{faultData.getAcoutputvoltager}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageS", "{faultData.getAcoutputvoltages}", true, true));
		list.add(new HistoryData("message.gridOutputVoltageT", "{faultData.getAcoutputvoltaget}", true, true));
	
		list.add(new HistoryData("message.acOutputFrequency", "{faultData.getOutputLoadFrequency}", true, true));

		columns.setColumns(list);
		return columns;
	}

	/**
	 * Returns the count stored by matchProtocol or by the setter below.
	 */
	@Override
	public int getMpptTrackNumber() {
		return mpptTrackNumber;
	}

	@Override
	public void setMpptTrackNumber(int mpptTrackNumber) {
		this.mpptTrackNumber = mpptTrackNumber;
	}

	@Override
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * Returns the code that setDeviceModel, matchProtocol, getBaseInfo or the setter last stored;
	 * it starts as "10".
	 */
	@Override
	public String getModelType() {
		return modelType;
	}

	@Override
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * Builds the fixed five-level top menu. Sub-item ids start with the number of their top-level
	 * menu: 1xx configuration, 2xx control, 3xx view, 4xx language, 5xx help.
	 */
	@Override
	public AutoMenuList getMenuList() {
		AutoMenuList menuList = new AutoMenuList();

		List<AutoMenuOne> menus = new ArrayList<AutoMenuOne>();

		List<AutoMenuTwo> items1 = new ArrayList<AutoMenuTwo>();
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.baseSet", 101,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.passwordSet", 102,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.smsinfoSet", 104,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.emailSet", 105,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.electricEventSet", 106,""), null));
		items1.add(new AutoMenuTwo(new AutoMenuItem("message.setcom", 107,""), null));

		List<AutoMenuTwo> items2 = new ArrayList<AutoMenuTwo>();
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.modelchange", 200,""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.parametersSetting", 201,""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.factoryReset", 202,""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.synchroEnergyData", 203,""), null));
		items2.add(new AutoMenuTwo(new AutoMenuItem("message.realTimeCtrl", 204,""), null));

		List<AutoMenuTwo> items3 = new ArrayList<AutoMenuTwo>();
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryPower", 301,""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryData", 302,""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryFaultData", 303,""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.queryEvent", 304,""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.monitorPointInfo", 305,""), null));
		items3.add(new AutoMenuTwo(new AutoMenuItem("message.powerNumber", 306,""), null));

		List<AutoMenuTwo> items4 = new ArrayList<AutoMenuTwo>();
		// Language entries use plain language names and the "radio" item type, while the other
		// entries use message keys and an empty type string.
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
		items5.add(new AutoMenuTwo(new AutoMenuItem("message.about", 501,""), null));
		items5.add(new AutoMenuTwo(new AutoMenuItem("message.onlineHelp", 502,""), null));

		// The first menu caption is prefixed with the customer name in square brackets, read from
		// the global customer configuration each time the menu is built.
		menus.add(new AutoMenuOne(new StringBuilder("[").append(GlobalVariables.customerConfig.getCustomerName()).append("]").append("message.pvConfig").toString(), 1, items1));
		menus.add(new AutoMenuOne("message.pvControl", 2, items2));
		menus.add(new AutoMenuOne("message.pvView", 3, items3));
		menus.add(new AutoMenuOne("message.language", 4, items4));
		menus.add(new AutoMenuOne("message.help", 5, items5));

		menuList.setMenuList(menus);

		return menuList;
	}

	/**
	 * Stores the model code and derives modelType from its numeric value, checking the thresholds
	 * from the highest down.
	 */
	@Override
	public void setDeviceModel(String deviceModel) {
		// The code is stored before parsing, so a non-numeric code is still kept while modelType
		// stays unchanged, because the exception is swallowed.
		this.deviceModel=deviceModel;
		try {
			// Leading zeros parse away: "058" gives 58, which is below 100, so modelType becomes
			// "10"; "108" gives 108, so it becomes "00"; "150" gives "01"; "200" gives "11".
			int modeid = Integer.parseInt(deviceModel);
			if (modeid >= HOMESOLAR_BASIC) 
			{
				modelType = "11";
			}else if (modeid >= OFFGRID_BASIC) 
			{
				modelType = "01";
			}
			else if (modeid >= GRIDTIE_BASIC) 
			{
				modelType = "00";
			}
			else 
			{
				modelType = "10";
			}
		} catch (Exception e) {
		}
	}

	@Override
	public String getDeviceModel() {
		return deviceModel;
	}
	
	/**
	 * Returns the shared command map; it is empty until initCommandMap runs.
	 */
	@Override
	public CommandParameterMap getCommandMap() {
		return map;
	}

	/**
	 * Clears and refills the command map and the relation list, so calling it again replaces the
	 * entries instead of duplicating them.
	 */
	@Override
	public void initCommandMap() {
		map.clear();
		// The number is the parameter count of each command, which the spinners address by index
		// starting at 0.
		map.AddCommand("setPVIPLV", 1);
		map.AddCommand("setPVIPHV", 1);
		map.AddCommand("setMPPTLV", 1);
		map.AddCommand("setMPPTHV", 1);
		map.AddCommand("setGOLV", 1);
		map.AddCommand("setGOHV", 1);
		map.AddCommand("setGOLF", 1);
		map.AddCommand("setGOHF", 1);
		map.AddCommand("setGridWaittime", 1);
		map.AddCommand("setGILTHV", 1);

		map.AddCommand("setMaxChargingCurrent", 1);
		map.AddCommand("setMaxAcChargingCurrent", 1);
		map.AddCommand("setMaxPowerFeedingGrid", 1);

		// Two parameters for the charging and floating voltages, four for the battery discharge
		// voltages and three for the lithium battery settings.
		map.AddCommand("setMCHGV", 2);
		map.AddCommand("setBatTptCompensate", 1);
		map.AddCommand("setBatDischargeVol", 4);
		map.AddCommand("setLiBatterySetting",3);
		map.AddCommand("setGridPowerDeviation", 1);
		map.AddCommand("setBatDischargeMaxCurrentInHybridMode", 1);
		map.AddCommand("setFeedinPowerFactor", 1);
		
	    map.AddCommand("setFeedingGridCalibrationPowerR", 1);
        map.AddCommand("setFeedingGridCalibrationPowerS", 1);
        map.AddCommand("setFeedingGridCalibrationPowerT", 1);
        
		map.AddCommand("setFeefInReactivePower",1);
		map.AddCommand("setBTNUM",1);

		// Each relation links one (command, index) value to another with RELATION_MAX or
		// RELATION_MIN. Each link is listed in both directions, MAX one way and MIN the other, for
		// example setMCHGV index 1 to index 0 as MAX and index 0 to index 1 as MIN.
		relalist.clear();
		relalist.add(new ControlRelation("setMCHGV", 1, "setMCHGV", 0, ControlRelation.RELATION_MAX));
		relalist.add(new ControlRelation("setMCHGV", 0, "setMCHGV", 1, ControlRelation.RELATION_MIN));
		// The floating voltage (setMCHGV index 0) is linked to both recovery voltages
		// (setBatDischargeVol indexes 1 and 3) and to setLiBatterySetting index 1.
		relalist.add(new ControlRelation("setMCHGV", 0, "setBatDischargeVol", 1, ControlRelation.RELATION_MAX));
		relalist.add(new ControlRelation("setMCHGV", 0, "setBatDischargeVol", 3, ControlRelation.RELATION_MAX));
		
		relalist.add(new ControlRelation("setMCHGV", 0, "setLiBatterySetting", 1, ControlRelation.RELATION_MAX));

		relalist.add(new ControlRelation("setBatDischargeVol", 1, "setMCHGV", 0, ControlRelation.RELATION_MIN));
		relalist.add(new ControlRelation("setBatDischargeVol", 3, "setMCHGV", 0, ControlRelation.RELATION_MIN));

		relalist.add(new ControlRelation("setLiBatterySetting", 1, "setMCHGV", 0, ControlRelation.RELATION_MIN));

		// This pair ties the maximum charging current to index 0 of the lithium battery setting.
		relalist.add(new ControlRelation("setMaxChargingCurrent", 0, "setLiBatterySetting", 0, ControlRelation.RELATION_MAX));
		relalist.add(new ControlRelation("setLiBatterySetting", 0, "setMaxChargingCurrent", 0, ControlRelation.RELATION_MIN));

		// These link each cutoff to its recovery voltage: grid-loss index 0 with index 1, and
		// grid-on index 2 with index 3, MIN from cutoff to recovery and MAX back.
		relalist.add(new ControlRelation("setBatDischargeVol", 0, "setBatDischargeVol", 1, ControlRelation.RELATION_MIN));
		relalist.add(new ControlRelation("setBatDischargeVol", 2, "setBatDischargeVol", 3, ControlRelation.RELATION_MIN));
		relalist.add(new ControlRelation("setBatDischargeVol", 1, "setBatDischargeVol", 0, ControlRelation.RELATION_MAX));
		relalist.add(new ControlRelation("setBatDischargeVol", 3, "setBatDischargeVol", 2, ControlRelation.RELATION_MAX));
	}

	/**
	 * Returns the live list filled by initCommandMap.
	 */
	@Override
	public List<ControlRelation> getRelationList() {
		return relalist;
	}

	@Override
	public boolean isSupportModelSetting() {
		return supportModelSetting;
	}

	public void setSupportModelSetting(boolean supportModelSetting) {
		this.supportModelSetting = supportModelSetting;
	}

	/**
	 * Holds the first field of the last VFWT reply accepted in matchProtocol, with any prefix it
	 * carried.
	 */
	@Override
	public String getDSPVersion() {
		 
		return dspversion;
	}

	/**
	 * Holds the second VFWT field with "MCU:" removed; the version gates in this class compare
	 * this string with VERSION_170711.
	 */
	@Override
	public String getMCUVersion() {
		return mcuversion;
	}

	/**
	 * Builds the factory-level spinners. Model type "01" matches none of the blocks, so its list
	 * comes back empty.
	 */
	@Override 
	public SpinnerParameter getFactoryParameter() {
		SpinnerParameter spinnerParameter = new SpinnerParameter();
		List<AutoSpinnerItem> list = new ArrayList<AutoSpinnerItem>();

		// "00" reads grid output limits and "10" or "11" reads grid input limits, but both send
		// the same setGOLV, setGOHV, setGOLF and setGOHF commands.
		if (modelType.equals("00")) {
			list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinGridoutputlowV}", "{configData.getMaxGridoutputlowV}", "0.1", "{configData.getGridoutputlowV}", "V", "setGOLV", 0, false));
			list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinGridoutputhighV}", "{configData.getMaxGridoutputhighV}", "0.1", "{configData.getGridoutputhighV}", "V", "setGOHV", 0, false));
			list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinGridoutputlowF}", "{configData.getMaxGridoutputlowF}", "0.1", "{configData.getGridoutputlowF}", "Hz", "setGOLF", 0, false));
			list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinGridoutputhighF}", "{configData.getMaxGridoutputhighF}", "0.1", "{configData.getGridoutputhighF}", "Hz", "setGOHF", 0, false));
			// The grid wait time steps by 5 and uses a message key as its unit.
			list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinGridWaittime}", "{configData.getMaxGridWaittime}", "5", "{configData.getGridwaittime}", "message.seconds", "setGridWaittime", 0,
					false));
			
			// The reactive-power spinner appears only when the MCU version orders at or above
			// VERSION_170711.
			if (getMCUVersion().compareTo(VERSION_170711) >=0) {
				list.add(new AutoSpinnerItem("message.feef-inReactivePower[:]", "{configData.getMinfeefInReactivePower}", "{configData.getMaxfeefInReactivePower}", "1", "{configData.getFeefInReactivePower}", "Var", "setFeefInReactivePower", 0,
						false));
			}
		} else if (modelType.equals("10") || modelType.equals("11")) {
			list.add(new AutoSpinnerItem("message.setGOLV[:]", "{configData.getMinGridInputLowV}", "{configData.getMaxGridInputLowV}", "0.1", "{configData.getGridInputLowV}", "V", "setGOLV", 0, false));
			list.add(new AutoSpinnerItem("message.setGOHV[:]", "{configData.getMinGridInputHighV}", "{configData.getMaxGridInputHighV}", "0.1", "{configData.getGridInputHighV}", "V", "setGOHV", 0, false));
			list.add(new AutoSpinnerItem("message.setGOLF[:]", "{configData.getMinGridInputLowF}", "{configData.getMaxGridInputLowF}", "0.1", "{configData.getGridInputLowF}", "Hz", "setGOLF", 0, false));
			list.add(new AutoSpinnerItem("message.setGOHF[:]", "{configData.getMinGridInputHighF}", "{configData.getMaxGridInputHighF}", "0.1", "{configData.getGridInputHighF}", "Hz", "setGOHF", 0, false));
			list.add(new AutoSpinnerItem("message.setGridwaittime[:]", "{configData.getMinGridWaittime}", "{configData.getMaxGridWaittime}", "5", "{configData.getGridwaittime}", "message.seconds", "setGridWaittime", 0,
					false));
			if (getMCUVersion().compareTo(VERSION_170711) >=0) {
				list.add(new AutoSpinnerItem("message.feef-inReactivePower[:]", "{configData.getMinfeefInReactivePower}", "{configData.getMaxfeefInReactivePower}", "1", "{configData.getFeefInReactivePower}", "Var",
						"setFeefInReactivePower", 0, false));
			}
		}
		if (!modelType.equals("01")) {
			// The three model-code lists for the average grid voltage spinner share no codes, so
			// at most one setGILTHV spinner is added.
			if(deviceModel.equals("100") || deviceModel.equals("108") || deviceModel.equals("050") || deviceModel.equals("058")) {
				list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
			}else if(deviceModel.equals("061") || deviceModel.equals("111")) {
				list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
			}
			// For this third list the spinner also needs the MCU version to order at or above
			// VERSION_170711.
			if (getMCUVersion().compareTo(VERSION_170711) >=0) {
				if(deviceModel.equals("065") 
					|| deviceModel.equals("115") 
					|| deviceModel.equals("064") 
					|| deviceModel.equals("114") 
					|| deviceModel.equals("066") 
					|| deviceModel.equals("116") 
					|| deviceModel.equals("067") 
				    || deviceModel.equals("117") 
					 || deviceModel.equals("068") 
						|| deviceModel.equals("118")
						|| deviceModel.equals("069")
						|| deviceModel.equals("119")) {
			       
		            list.add(new AutoSpinnerItem("message.setGILTHV[:]", "{configData.getMinGridAvgHighV}", "{configData.getMaxGridAvgHighV}", "1", "{configData.getGridAvgHighV}", "V", "setGILTHV", 0, false));
	       } 
			}

		}
		if (!modelType.equals("01")) {
			// Only the spinner step differs between the two branches: 500 for "P1730K" and 10
			// otherwise. Since this class returns "P17", the step of 10 is used unless
			// getProtocolID is overridden.
			if("P1730K".equals(getProtocolID())){
				list.add(new AutoSpinnerItem("message.maxPowerFeedingGrid[:]", "{configData.getMinPowerFeedGrid}", "{configData.getMaxPowerFeedGrid}", "500", "{configData.getPowerfeedGrid}", "W", "setMaxPowerFeedingGrid", 0, false));
			}else{
				list.add(new AutoSpinnerItem("message.maxPowerFeedingGrid[:]", "{configData.getMinPowerFeedGrid}", "{configData.getMaxPowerFeedGrid}", "10", "{configData.getPowerfeedGrid}", "W", "setMaxPowerFeedingGrid", 0, false));
		
			}
			  // The feed-in power factor spinner has no unit and steps by 0.01.
			  list.add(new AutoSpinnerItem("message.feedinPowerFactor[:]", "{configData.getMinFeedinPowerFactor}", "{configData.getMaxFeedinPowerFactor}", "0.01", "{configData.getFeedinPowerFactor}", "", "setFeedinPowerFactor", 0, false));
		  
		}


		// An empty list is still wrapped and returned rather than null.
		spinnerParameter.setSpinnerParameterList(list);

		return spinnerParameter;
	}

	/**
	 * Returns null: this protocol lists no related spinner values.
	 */
	@Override
	public List<String> spinnerValueRelate() {
		return null;
	}

	/**
	 * Builds the spinners with an enable switch. Only models "058", "108", "051" and "101" get the
	 * automatic power-factor item; every other model gets an empty list.
	 */
	@Override
	public EnableSpinnerParameter getEnableSpinnerParameter() {
		EnableSpinnerParameter params = new EnableSpinnerParameter();
		List<EnableSpinnerItem> list = new ArrayList<EnableSpinnerItem>();
		if(deviceModel.equals("058") || deviceModel.equals("108") || deviceModel.equals("051") || deviceModel.equals("101")) {

				// The item has two spinners: A for the start power percentage with step 1 and unit
				// "%", and B for the minimum power factor with step 0.01 and no unit.
				EnableSpinnerItem itemAAPF = new EnableSpinnerItem("message.AutoAdjustPFWithPower","{configData.isEnabledAAPF}","setAAPF");
				itemAAPF.setSpinnerCaptionA("message.StartPowerPercentage");
				itemAAPF.setSpinnerUnitA("%");
				itemAAPF.setSpinnerMinValueA("{configData.getMinStartPowerPercentage}");
				itemAAPF.setSpinnerMaxValueA("{configData.getMaxStartPowerPercentage}");
				itemAAPF.setSpinnerValueA("{configData.getStartPowerPercentage}");
				itemAAPF.setSpinnerStepA(1);

				itemAAPF.setSpinnerCaptionB("message.MinmumPFValue");
				itemAAPF.setSpinnerUnitB("");
				itemAAPF.setSpinnerMinValueB("{configData.getMinMinmumPFValue}");
				itemAAPF.setSpinnerMaxValueB("{configData.getMaxMinmumPFValue}");
				itemAAPF.setSpinnerValueB("{configData.getMinmumPFValue}");
				itemAAPF.setSpinnerStepB(0.01);
				list.add(itemAAPF);
			
		}
		params.setParameters(list);
		return params;
	}

	/**
	 * Returns null: this protocol defines no combo-box parameters.
	 */
	@Override
	public ComboBoxParameter getComboBoxParameter() {
		return null;
	}

	/**
	 * Always returns 0, and setOutputMode below ignores its argument, so the output mode cannot
	 * change for this protocol.
	 */
	@Override
	public int getOutputMode() {
		return 0;
	}

	@Override
	public void setOutputMode(int outputmode) {
		
	}

	/**
	 * Starts empty and changes only through setModelName; matchProtocol does not set it.
	 */
	@Override
	public String getModelName() {
		return modelName;
	}

	@Override
	public void setModelName(String modelName) {
		this.modelName = modelName;
		
	}
}
