/*
 * Polls a device over COM or USB with short text commands whose replies are comma-separated
 * fields, and fills the beans in its bag. The status poll reads faults and warnings (FWS). The
 * data poll reads live values (GS), the work mode (MOD) and, in parallel output mode, totals
 * (PGS). The query methods fill machine info, capability flags, config ranges, factory defaults
 * and energy figures. Values divided by UNIT_10 arrive in tenths, and option codes are indexes
 * into the fixed label arrays. In parallel mode the first successful data poll looks once for the
 * other units and starts a registered ParallSubProcessor for each; close also closes them.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.beanbag.P18BeanBag;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.control.P18ComUSBControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.DefaultData;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ProtocolInfo;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  @description   P18协议机型的COM/USB处理（SEC帧，命令带CRC）；
 *  并机输出时每台并机子机由一个ParallSubProcessor表示
 */
public class P18ComUSBProcessor extends AbstractComUSBProcessor {

	private static final Logger LOGGER = Logger.getLogger(P18ComUSBProcessor.class);

	/**
	 * Every reply is split into fields on commas.
	 */
	private static final String GAP = ",";

	/**
	 * Turns tenths into units, so a field of 2300 becomes 230.0.
	 */
	private static final double UNIT_10 = 10.0;

	/**
	 * Indexed by the MOD code; code 4 also sets the fault flag in pollQuery.
	 */
	protected static final String[] WORK_MODES = { "Power On", "Standby", "Bypass", "Battery", "Fault", "Hybrid" };

	private static final String[] MACHINE_TYPES = { "Grid-Tie", "Off-Grid", "Hybrid" };

	private static final String[] TOPOLOGIES = { "transformerless", "transformer" };

	private static final String[] BATTERY_TYPES = { "AGM", "Flooded", "User" };

	private static final String[] INPUT_RANGES = { "Appliance", "UPS" };

	private static final String[] OUTPUT_PRIORITIES = { "Solar-Utility-Battery", "Solar-Battery-Utility" };

	private static final String[] CHARGER_PRIORITIES = { "Solar first", "Solar and Utility", "Solar only" };

	/**
	 * Indexed by PIRI field 22, which is also stored as the protocol's output mode. Mode 1
	 * (parallel output) makes pollQuery read totals and search for other units.
	 */
	private static final String[] OUTPUT_MODES = { "Single", "Parallel output", "Phase R of 3 phase output",
			"Phase S of 3 phase output", "Phase T of 3 phase output", "Phase 1 of 2 phase output",
			"Phase 2 of 2 phase output" };

	private static final String[] SOLAR_PRIORITIES = { "Battery-Load-Utility", "Load-Battery-Utility" };

	/** 并机子机 */
	private List<ParallSubProcessor> subProcessors = new ArrayList<ParallSubProcessor>();

	/**
	 * Set before the first search, so the search runs at most once per processor, even if it finds
	 * nothing.
	 */
	private boolean parallelSearched = false;

	public P18ComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
		super(handler, protocol);
	}

	protected void initBeanBag() {
		this._beanbag = new P18BeanBag();
	}

	/**
	 * Needs _beanbag already built, since it passes the bag's config and capability beans.
	 */
	protected void initControlModule() {
		this._control = new P18ComUSBControlModule(this.getHandler(), (ConfigData) this._beanbag.getBean("configdata"),
				(Capability) this._beanbag.getBean("capability"));
	}

	public void initProtocol() {
		ProtocolInfo info = (ProtocolInfo) this.getBeanBag().getBean("protocolinfo");
		info.setProdid(this._protocol.getProtocolID());
		info.setSerialno(this._protocol.getSerialNo());
		info.setBaseInfo(this._protocol.getBaseInfo());
		info.setProductInfo(this._protocol.getProductInfo());
		info.setRatingInfo(this._protocol.getRatingInfo());
		info.setMoreInfo(this._protocol.getMoreInfo());
		info.setMpptTrackNumber(this._protocol.getMpptTrackNumber());
	}

	/**
	 * 选项文字，超出范围时为"---"
	 */
	protected static String option(String[] options, String value) {
		// For example "1" gives options[1], while "7" against three options gives "---", and so
		// does any negative index.
		int index = VolUtil.parseInt(value);
		return index >= 0 && index < options.length ? options[index] : "---";
	}

	/**
	 * 故障和告警（FWS：故障码，告警标志...），并检查设备时间偏差
	 */
	public boolean pollQueryStatus() {
		// A failed base check counts as a reconnect attempt and skips every query.
		if (!super.pollQueryStatus()) {
			this.reconnectTimes++;
			return false;
		}
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		WorkInfo workinfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
		try {
			workinfo.setProdid(this._protocol.getProtocolID());
			workinfo.setSerialno(this.getSerialNo());
			workinfo.setCurrentTime(this.currenttime.getTime());

			String fws = handler.excuteCommand("FWS", true);
			if (notEmpty(fws)) {
				String[] ws = fws.split(GAP);
				// Field 0 is the fault code. Each later field i goes to warnsHandler with code
				// "20" plus i in two digits, so field 3 gives "2003".
				setFaults(workinfo, ws[0]);
				for (int i = 1; i < ws.length; i++) {
					this.warnsHandler(ws[i], String.format("20%02d", i), workinfo);
				}
			}

			// Compares currenttime with the local clock. When they differ by more than the
			// configured minutes (5 gives 300000 ms), event 3003 is raised.
			Calendar serverTime = Calendar.getInstance(usLocale);
			if (Math.abs(this.currenttime.getTimeInMillis() - serverTime.getTimeInMillis()) > GlobalVariables.globalConfig
					.getShowWarningForDatetime() * 60 * 1000) {
				EventsHandler.handleEvent(workinfo.getProdid(), workinfo.getSerialno(), workinfo.getCurrentTime(), "3003");
			}
			// Success resets reconnectTimes; any exception below clears the work info and counts
			// another attempt.
			this.reconnectTimes = 0;
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			workinfo.clear();
			this.reconnectTimes++;
			return false;
		}
	}

	/**
	 * 实时数据：GS，工作模式MOD，并机时PGS的总量
	 */
	public boolean pollQuery() {
		// Unlike pollQueryStatus, an exception here returns false without touching reconnectTimes
		// or clearing the work info.
		if (!super.pollQuery()) {
			this.reconnectTimes++;
			return false;
		}
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		try {
			WorkInfo workInfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
			workInfo.setProdid(this._protocol.getProtocolID());
			workInfo.setSerialno(this.getSerialNo());
			workInfo.setCurrentTime(this.currenttime.getTime());

			// GS runs first because it sets the parallel key that the PGS and PRI commands below
			// depend on.
			pGS(workInfo, handler);

			String mod = handler.excuteCommand("MOD", true);
			if (notEmpty(mod)) {
				int code = VolUtil.parseInt(mod);
				workInfo.setFault(code == 4);
				workInfo.setWorkMode(option(WORK_MODES, mod));
			}

			if (this.getProtocol().getOutputMode() == 1) {
				// A PGS reply needs at least 17 fields; a shorter one throws, and the catch below
				// turns it into a failed poll.
				String pgs = handler.excuteCommand("PGS" + getParallKey(), true);
				if (notEmpty(pgs)) {
					String[] p = pgs.split(GAP);
					workInfo.setTotalACOutputApparentPower(VolUtil.parseInt(p[9]));
					workInfo.setTotalACOutputActivePower(VolUtil.parseInt(p[10]));
					workInfo.setTotalOutputLoadPercent(VolUtil.parseInt(p[12]));
					workInfo.setTotalBatteryChargingCurrent(VolUtil.parseInt(p[16]));
				}
				// The flag is set before searching, so a search that fails is not retried on later
				// polls.
				if (!parallelSearched) {
					parallelSearched = true;
					searchParallel(handler);
				}
			}
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}

	/**
	 * 查找并机子机（PRI<n>：存在标志,序列号长度,序列号,...），登记并启动
	 */
	private void searchParallel(IComUSBHandler handler) {
		// PIRI field 19 gives the number of unit slots to probe, 0 to max−1, skipping this unit's
		// own key.
		String piri = handler.excuteCommand("PIRI", true);
		if (isEmpty(piri)) {
			return;
		}
		int max = VolUtil.parseInt(piri.split(GAP)[19]);
		for (int n = 0; n < max; n++) {
			if (n == getParallKey()) {
				continue;
			}
			String pri = handler.excuteCommand("PRI" + n, true);
			if (isEmpty(pri)) {
				continue;
			}
			String[] p = pri.split(GAP);
			// Field 1 is the serial length and field 2 the padded serial: length 5 with "12345000"
			// keeps "12345". The length is clamped to field 2's size.
			String serial = p[2].substring(0, Math.min(VolUtil.parseInt(p[1]), p[2].length()));
			// A slot counts only when field 0 is "1" and its serial is neither empty nor all
			// zeros.
			if (!p[0].equals("1") || serial.replace("0", "").length() == 0) {
				continue;
			}
			// Each unit shares this handler and protocol, is added to the global processor list
			// and starts at once; subProcessors keeps it for close.
			ParallSubProcessor sub = new ParallSubProcessor(this.getHandler(), this._protocol, this, n, serial);
			subProcessors.add(sub);
			GlobalProcessors.addProcessor(sub);
			sub.start();
		}
	}

	/**
	 * GS：本机电网、输出、电池、温度、PV、方向和并机ID
	 */
	protected void pGS(WorkInfo workInfo, IComUSBHandler handler) {
		// Fields are read by position up to index 27, so a reply with fewer than 28 fields throws
		// and the caller's catch ends the poll.
		String pGS = handler.excuteCommand("GS", true);
		if (isEmpty(pGS)) {
			return;
		}
		String[] gs = pGS.split(GAP);
		workInfo.setGridVoltageR(VolUtil.parseDouble(gs[0]) / UNIT_10);
		workInfo.setGridFrequency(VolUtil.parseDouble(gs[1]) / UNIT_10);
		workInfo.setAcOutputVoltageR(VolUtil.parseDouble(gs[2]) / UNIT_10);
		workInfo.setAcOutputFrequency(VolUtil.parseDouble(gs[3]) / UNIT_10);
		workInfo.setAcOutputApperentPowerR(VolUtil.parseInt(gs[4]));
		workInfo.setAcOutputActivePowerR(VolUtil.parseInt(gs[5]));
		workInfo.setOutputLoadPercent(VolUtil.parseInt(gs[6]));
		workInfo.setBatteryVoltage(VolUtil.parseDouble(gs[7]) / UNIT_10);
		workInfo.setBatteryVoltageFromSCC1(VolUtil.parseDouble(gs[8]) / UNIT_10);
		workInfo.setBatteryVoltageFromSCC2(VolUtil.parseDouble(gs[9]) / UNIT_10);
		workInfo.setDisChargingCurrent(VolUtil.parseDouble(gs[10]));
		workInfo.setChargingCurrent(VolUtil.parseDouble(gs[11]));
		workInfo.setBatteryCapacity(VolUtil.parseInt(gs[12]));
		workInfo.setHeatSinkTemperature(VolUtil.parseInt(gs[13]));
		workInfo.setMpptChargerTemperature1(VolUtil.parseInt(gs[14]));
		workInfo.setMpptChargerTemperature2(VolUtil.parseInt(gs[15]));
		// Only the heat sink reading becomes the maximum temperature.
		workInfo.setMaxTemperature(workInfo.getHeatSinkTemperature());
		workInfo.setPvInputPower1(VolUtil.parseInt(gs[16]));
		workInfo.setPvInputPower2(VolUtil.parseInt(gs[17]));
		workInfo.setPvInputVoltage1(VolUtil.parseDouble(gs[18]) / UNIT_10);
		workInfo.setPvInputVoltage2(VolUtil.parseDouble(gs[19]) / UNIT_10);
		workInfo.setPv1WorkStatus(gs[21]);
		workInfo.setPv2WorkStatus(gs[22]);
		// PV counts as lost only when neither status is "2"; for example "2" and "0" mean not
		// lost.
		workInfo.setPvLoss(!gs[21].equals("2") && !gs[22].equals("2"));
		workInfo.setHasLoad(!gs[23].equals("0"));
		workInfo.setBatteryStatus(gs[24]);
		workInfo.setInvDirection(gs[25]);
		workInfo.setLineDirection(gs[26]);
		// Field 27 is this unit's parallel ID and becomes the key appended to PGS and used to skip
		// itself in the search.
		setParallKey(VolUtil.parseInt(gs[27]));
	}

	/**
	 * 故障码大于0时记录故障前数据
	 */
	protected void setFaults(WorkInfo workInfo, String faultCode) {
		// A code of 0 or less leaves the fault flag untouched. The snapshot copies the work info
		// as pollQuery last filled it, not a fresh reading.
		if (VolUtil.parseInt(faultCode) > 0) {
			workInfo.setFault(true);
			DataBeforeFault data = new DataBeforeFault();
			data.setProdid(workInfo.getProdid());
			data.setSerialno(workInfo.getSerialno());
			data.setTrandate(workInfo.getCurrentTime());
			data.setWorkMode(workInfo.getWorkMode());
			data.setPvinputpower1(workInfo.getPvInputPower1());
			data.setPvinputpower2(workInfo.getPvInputPower2());
			data.setPvinputvoltage1(workInfo.getPvInputVoltage1());
			data.setPvinputvoltage2(workInfo.getPvInputVoltage2());
			data.setGridVoltage(workInfo.getGridVoltageR());
			data.setGridFrequency(workInfo.getGridFrequency());
			data.setAcoutputvoltager(workInfo.getAcOutputVoltageR());
			data.setAcoutputfrequency(workInfo.getAcOutputFrequency());
			data.setAcoutputapperentpowerr(workInfo.getAcOutputApperentPowerR());
			data.setAcoutputactivepowerr(workInfo.getAcOutputActivePowerR());
			data.setOutputLoadPercent(workInfo.getOutputLoadPercent());
			data.setBatteryVoltage(workInfo.getBatteryVoltage());
			data.setBatteryDischargeCurrent(workInfo.getDisChargingCurrent());
			data.setBatteryChargingCurrent(workInfo.getChargingCurrent());
			data.setBatteryCapacity(workInfo.getBatteryCapacity());
			this.faultsHandler(faultCode, workInfo, data);
		}
	}

	/**
	 * 固件版本（VFW）和额定信息（PIRI）
	 */
	public boolean queryMachineInfo() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		MachineInfo machineInfo = (MachineInfo) this.getBeanBag().getBean("machineinfo");
		try {
			// A reply with fewer than three fields throws, and the method returns false.
			String vfw = handler.excuteCommand("VFW", true);
			if (notEmpty(vfw)) {
				String[] version = vfw.split(GAP);
				machineInfo.setMainFirmwareVersion(version[0]);
				machineInfo.setSlaveFirmwareVersion1(version[1]);
				machineInfo.setSlaveFirmwareVersion2(version[2]);
			}
			String pPIRI = handler.excuteCommand("PIRI", true);
			if (notEmpty(pPIRI)) {
				String[] piri = pPIRI.split(GAP);
				machineInfo.setAcInputRatingVoltage(VolUtil.parseDouble(piri[0]) / UNIT_10);
				machineInfo.setAcInputRatingCurrent(VolUtil.parseDouble(piri[1]) / UNIT_10);
				machineInfo.setAcOutputRatingVoltage(VolUtil.parseDouble(piri[2]) / UNIT_10);
				machineInfo.setAcOutputRatingFrequency(VolUtil.parseDouble(piri[3]) / UNIT_10);
				machineInfo.setAcOutputRatingCurrent(VolUtil.parseDouble(piri[4]) / UNIT_10);
				machineInfo.setAcOutputRatingApparentPower(VolUtil.parseInt(piri[5]));
				machineInfo.setAcOutputRatingActivePower(VolUtil.parseInt(piri[6]));
				// Field 5 is stored twice, as rated apparent power and as outputRateVA.
				machineInfo.setOutputRateVA(VolUtil.parseInt(piri[5]));
				machineInfo.setBatteryRatingVoltage(VolUtil.parseDouble(piri[7]) / UNIT_10);
				machineInfo.setMachineType(option(MACHINE_TYPES, piri[20]));
				machineInfo.setTopology(option(TOPOLOGIES, piri[21]));
				machineInfo.setMpptTrackNumber(VolUtil.parseInt(piri[24]));
				// pollQuery and queryConfigData read this output mode, so parallel handling
				// depends on this query having run first.
				this.getProtocol().setOutputMode(VolUtil.parseInt(piri[22]));
			}
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}

	/**
	 * 功能开关（FLAG：A..I）
	 */
	public boolean queryCapability() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		Capability capability = (Capability) this.getBeanBag().getBean("capability");
		try {
			String flag = handler.excuteCommand("FLAG", true);
			if (notEmpty(flag)) {
				String[] f = flag.split(GAP);
				// Only "1" enables a flag and any other value disables it; all nine flags need at
				// least nine fields.
				capability.setCapableA(f[0].equals("1"));
				capability.setCapableB(f[1].equals("1"));
				capability.setCapableC(f[2].equals("1"));
				capability.setCapableD(f[3].equals("1"));
				capability.setCapableE(f[4].equals("1"));
				capability.setCapableF(f[5].equals("1"));
				capability.setCapableG(f[6].equals("1"));
				capability.setCapableH(f[7].equals("1"));
				capability.setCapableI(f[8].equals("1"));
			}
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}

	/**
	 * 设备时钟（T：yyyyMMddHHmmss）
	 */
	public Calendar queryCurrentTime() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		try {
			String timeStr = handler.excuteCommand("T", true);
			// The trimmed reply must be exactly 14 characters to match yyyyMMddHHmmss; the
			// untrimmed text is then parsed, and any failure gives null.
			if (isEmpty(timeStr) || timeStr.trim().length() != 14) {
				return null;
			}
			Date date = DateUtils.parseDate(timeStr, "yyyyMMddHHmmss");
			if (date == null) {
				return null;
			}
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			return ca;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return null;
		}
	}

	/**
	 * 电量查询（Wh），命令不带校验码
	 */
	private double queryEnergy(String command) throws Exception {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		// Locking on this processor makes concurrent energy queries run one at a time.
		synchronized (this) {
			String reply = handler.excuteCommand(command, true);
			// An empty reply throws, so a failure is not read as zero energy; only
			// queryEnergyTotal turns it into 0.0.
			if (isEmpty(reply)) {
				throw new Exception("query energy error: " + command);
			}
			return this.parseDoubleV(reply);
		}
	}

	public double queryEnergyHour(Calendar trandate, int hour) throws Exception {
		// Every call throws, so callers must handle the hourly figure as unavailable.
		throw new Exception("hour energy not supported");
	}

	public double queryEnergyDay(Calendar trandate) throws Exception {
		return queryEnergy("ED" + DateUtils.getFormatDate(trandate.getTime(), "yyyyMMdd"));
	}

	/**
	 * The month is padded to two digits after the year, so month 3 is sent as "03".
	 */
	public double queryEnergyMonth(int year, int month) throws Exception {
		return queryEnergy("EM" + year + String.format("%02d", month));
	}

	public double queryEnergyYear(int year) throws Exception {
		return queryEnergy("EY" + year);
	}

	public double queryEnergyTotal() {
		try {
			return queryEnergy("ET");
		} catch (Exception e) {
			return 0.0D;
		}
	}

	/**
	 * 设置参数：PIRI（本机和通用值），MCHGCR/MUCHGCR（可选电流），并机时各子机的PRI<n>
	 */
	public boolean queryConfigData() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		ConfigData configdata = (ConfigData) this.getBeanBag().getBean("configdata");
		try {
			String pPIRI = handler.excuteCommand("PIRI", true);
			if (isEmpty(pPIRI)) {
				return false;
			}
			String[] piri = pPIRI.split(GAP);
			// Field 7 is the battery rating in tenths, and cells is the number of 12 V blocks. For
			// example 480 gives 48.0 V and 4 blocks, so under-voltage may range 40.0–48.0 and bulk
			// and float 48.0–58.4.
			double rating = VolUtil.parseDouble(piri[7]) / UNIT_10;
			double cells = rating / 12.0;
			configdata.setAcOutputRatingVoltage(VolUtil.parseDouble(piri[2]) / UNIT_10);
			configdata.setAcOutputRatingFrequency(VolUtil.parseDouble(piri[3]) / UNIT_10);
			configdata.setBatteryRatingVoltage(rating);
			configdata.setBatteryRechargeVoltage(VolUtil.parseDouble(piri[8]) / UNIT_10);
			configdata.setBatteryRedischargeVoltage(VolUtil.parseDouble(piri[9]) / UNIT_10);
			configdata.setBatteryUnderVoltage(VolUtil.parseDouble(piri[10]) / UNIT_10);
			configdata.setMinBatteryUnderVoltage(VolUtil.round(10.0 * cells, 1));
			configdata.setMaxBatteryUnderVoltage(VolUtil.round(12.0 * cells, 1));
			configdata.setBatteryBulkVoltage(VolUtil.parseDouble(piri[11]) / UNIT_10);
			configdata.setMinBatteryBulkVoltage(VolUtil.round(12.0 * cells, 1));
			configdata.setMaxBatteryBulkVoltage(VolUtil.round(14.6 * cells, 1));
			configdata.setBatteryFloatVoltage(VolUtil.parseDouble(piri[12]) / UNIT_10);
			configdata.setMinBatteryFloatVoltage(VolUtil.round(12.0 * cells, 1));
			configdata.setMaxBatteryFloatVoltage(VolUtil.round(14.6 * cells, 1));
			configdata.setBatteryType(option(BATTERY_TYPES, piri[13]));
			configdata.setMaxAcChargingCurrent(VolUtil.parseDouble(piri[14]));
			configdata.setMaxChargingCurrent(VolUtil.parseDouble(piri[15]));
			configdata.setInputVoltageRange(option(INPUT_RANGES, piri[16]));
			configdata.setOutputSourcePriority(option(OUTPUT_PRIORITIES, piri[17]));
			configdata.setChargerSourcePriority(option(CHARGER_PRIORITIES, piri[18]));
			configdata.setOutputModel(option(OUTPUT_MODES, piri[22]));
			configdata.setSolarPowerPriority(option(SOLAR_PRIORITIES, piri[23]));

			// MCHGCR and MUCHGCR supply the allowed current lists, which fall back to PIRI fields
			// 15 and 14.
			configdata.setMaxChargingCurrentComBox(currentItems(handler.excuteCommand("MCHGCR", true), piri[15]));
			configdata.setMaxAcChargingCurrentCombox(currentItems(handler.excuteCommand("MUCHGCR", true), piri[14]));

			// In parallel mode every slot from 0 to field 19 − 1 is read, this unit included. Each
			// unit's charger priority, currents and output mode are stored under its serial.
			if (this.getProtocol().getOutputMode() == 1) {
				int max = VolUtil.parseInt(piri[19]);
				for (int n = 0; n < max; n++) {
					String pri = handler.excuteCommand("PRI" + n, true);
					if (isEmpty(pri)) {
						continue;
					}
					String[] p = pri.split(GAP);
					String serial = p[2].substring(0, Math.min(VolUtil.parseInt(p[1]), p[2].length()));
					configdata.setChargerSourcePriority(serial, option(CHARGER_PRIORITIES, p[3]));
					configdata.setMaxChargingCurrent(serial, VolUtil.parseDouble(p[4]));
					configdata.setMaxAcChargingCurrent(serial, VolUtil.parseDouble(p[5]));
					configdata.setSubOutputMode(serial, option(OUTPUT_MODES, p[6]));
				}
			}
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}

	/**
	 * 可选电流列表；设备不回复时只有当前值
	 */
	private String[] currentItems(String reply, String current) {
		// Each item is turned back into a double's text, so "10" becomes "10.0".
		String[] items = notEmpty(reply) ? reply.split(GAP) : new String[] { current };
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(VolUtil.parseDouble(items[i]));
		}
		return items;
	}

	public void queryEnergyBeginDate() {
	}

	public void querySelfTestResult() {
	}

	/**
	 * 出厂默认值（DI）
	 */
	public boolean queryDefaultData() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		DefaultData defaultData = (DefaultData) this.getBeanBag().getBean("defaultdata");
		try {
			String di = handler.excuteCommand("DI", true);
			if (isEmpty(di)) {
				return false;
			}
			String[] d = di.split(GAP);
			// Field 0 is not read. Fields 1–15 fill the defaults and fields 16–23 the eight
			// capability flags.
			defaultData.setAcOutputFrequency(VolUtil.parseDouble(d[1]) / UNIT_10);
			defaultData.setAcInputVoltageRange(option(INPUT_RANGES, d[2]));
			defaultData.setBatteryUnderVoltage(VolUtil.parseDouble(d[3]) / UNIT_10);
			defaultData.setBatteryFloatVoltage(VolUtil.parseDouble(d[4]) / UNIT_10);
			defaultData.setBatteryBulkVoltage(VolUtil.parseDouble(d[5]) / UNIT_10);
			defaultData.setBatteryRechargeVoltage(VolUtil.parseDouble(d[6]) / UNIT_10);
			defaultData.setBatteryRedischargeVoltage(VolUtil.parseDouble(d[7]) / UNIT_10);
			defaultData.setMaxChargingCurrent(VolUtil.parseDouble(d[8]));
			defaultData.setMaxACChargingCurrent(VolUtil.parseDouble(d[9]));
			defaultData.setBatteryType(option(BATTERY_TYPES, d[10]));
			defaultData.setOutputSourcePriority(option(OUTPUT_PRIORITIES, d[11]));
			defaultData.setChargerSourcePriority(option(CHARGER_PRIORITIES, d[12]));
			defaultData.setSolarPowerPriority(option(SOLAR_PRIORITIES, d[13]));
			defaultData.setMachineType(option(MACHINE_TYPES, d[14]));
			defaultData.setOutputModel(option(OUTPUT_MODES, d[15]));
			String[] flags = new String[8];
			for (int i = 0; i < flags.length; i++) {
				// A missing flag field counts as "Disable", so a short reply still fills all
				// eight.
				flags[i] = d.length > 16 + i && d[16 + i].equals("1") ? "Enable" : "Disable";
			}
			defaultData.setCapableA(flags[0]);
			defaultData.setCapableB(flags[1]);
			defaultData.setCapableC(flags[2]);
			defaultData.setCapableD(flags[3]);
			defaultData.setCapableE(flags[4]);
			defaultData.setCapableF(flags[5]);
			defaultData.setCapableG(flags[6]);
			defaultData.setCapableH(flags[7]);
			return true;
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}

	public boolean supportSelfTest() {
		return false;
	}

	public float getFWVersion() {
		return this._fwVersion;
	}

	public float queryFWVersion() {
		return 0.0F;
	}

	public String getDeviceMode() {
		return this._deviceModel;
	}

	public boolean queryDeviceModel() {
		return false;
	}

	/**
	 * 关闭时子机一起注销
	 */
	public void close() {
		super.close();
		// Sub-units that are already closing are skipped.
		for (ParallSubProcessor sub : subProcessors) {
			if (!sub.isClosing()) {
				sub.close();
			}
		}
	}
}
