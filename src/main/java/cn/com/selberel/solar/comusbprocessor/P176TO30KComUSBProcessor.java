/*
 * Polls an inverter over a text command channel and turns its replies into events, fault records
 * and configuration limits held in shared beans. pollQueryStatus sends WS for warning flags and
 * checks the device clock against the host clock. It then uses CFS, MD and a run of HFSnn queries
 * to read fault history, but only when the fault ID has changed, and hands each record to
 * FaultHandler. queryConfigData sends a fixed series of queries and copies scaled values and
 * editing bounds into ConfigData and MachineInfo. An empty or "(NAK" reply skips that query's
 * handling.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.exception.FaultHandler;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Builds on the inherited polling flow with a warning layout, a fault-history read and
 * configuration queries for this protocol family. isP1730K switches several limits between two
 * sets.
 */
public class P176TO30KComUSBProcessor extends P17ComUSBProcessor {

    private static final Logger LOGGER = Logger
	    .getLogger(P176TO30KComUSBProcessor.class);

    /**
     * Divisor for replies with one implied decimal place, so a raw "2305" becomes 230.5.
     */
    protected final int TEN = 10;

    /**
     * Divisor for replies with two implied decimal places, so a raw "5000" becomes 50.0.
     */
    protected final int HUNDRED = 100;

    /**
     * Fault ID from the last CFS reply whose history was read. While CFS keeps reporting this ID,
     * HFS history is not queried again. It is null until the first CFS reply is handled.
     */
    private String pollFaultID = null;

    protected static final int SIXK = 6000;

    protected static final int TENK = 10000;

    protected static final int FIFTEENK = 15000;

    protected static final int TWEMTYK = 20000;

    protected static final int outputA = 0;

    /**
     * Rated output in VA that MD must report exactly for the fault-history loop to read 99 slots
     * instead of 9.
     */
    protected static final int THIRTYK = 30000;

    public P176TO30KComUSBProcessor(ICommunicateDevice handler,
	    IProtocol protocol) {
	super(handler, protocol);
    }

    // execute query all command
    @Override
    public boolean pollQueryStatus() {

	// Without a device time there is nothing to stamp the reading with, so the poll fails and
	// counts as a reconnect attempt. A missing handler below also fails, but is not counted.
	if (currenttime == null) {
	    reconnectTimes++;
	    return false;
	}
	// Stays true unless an exception reaches the final catch. The early returns for an empty WS
	// reply or an unchanged fault ID still report success.
	boolean result = true;
	IComUSBHandler handler = (IComUSBHandler) getHandler();
	if (handler == null) {
	    return false;
	}
	// The WorkInfo bean is shared through the bean bag. Values set here persist until the next
	// poll, or are wiped by clear() on failure.
	WorkInfo workinfo = (WorkInfo) getBeanBag().getBean("workinfo");
	try {

	    // Identity and timestamp are set before any command, so events raised below carry the
	    // product ID, serial number and device time.
	    workinfo.setProdid(this._protocol.getProtocolID());
	    workinfo.setSerialno(this.getProtocol().getSerialNo());
	    if (currenttime != null) {
		workinfo.setCurrentTime(currenttime.getTime());
	    }

	    // An empty or "(NAK" WS reply returns true at once. This skips the clock check and the
	    // fault history for this poll.
	    String qpiws = handler.excuteCommand("WS", true); // 执行warning
							      // status查询命令
	    if ("".equals(qpiws) || qpiws.equals("(NAK")) {
		return result;
	    }

	    // handlerEventP1730K reads positions 0 through 27. A reply with fewer than 28 fields
	    // throws ArrayIndexOutOfBoundsException, which the outer catch turns into a failed poll.
	    String[] ws = qpiws.split(",");
	    if (ws.length != 0) {
		handlerEventP1730K(ws, workinfo);
		// Line loss is true when any of positions 9 through 13 is "1". For example, only position
		// 12 set to "1" gives true, and all "0" gives false. Positions 6 and 19 below set
		// no-battery and overload the same way, where any value other than "1" gives false.
		if (!((ws[9].equals("1") || ws[10].equals("1")
			|| ws[11].equals("1") || ws[12].equals("1"))
			|| ws[13].equals("1"))) {
		    workinfo.setLineLoss(false);
		} else {
		    workinfo.setLineLoss(true);
		}

		if (ws[6].equals("1")) {
		    workinfo.setNoBattery(true);
		} else {
		    workinfo.setNoBattery(false);
		}

		if (ws[19].equals("1")) {
		    workinfo.setOverLoad(true);
		} else {
		    workinfo.setOverLoad(false);
		}
	    }

	    // check machine time and server time
	    Calendar machineTime = Calendar.getInstance();
	    // Machine time comes from the device timestamp stored above, while the host time is taken
	    // at this moment.
	    machineTime.setTime(workinfo.getCurrentTime());

	    // The locale only affects the calendar's formatting rules; getTimeInMillis compares
	    // instants, so it does not change the difference.
	    Calendar serverTime = Calendar.getInstance(usLocale);

	    // The configured threshold is in minutes. A setting of 5 gives 5 * 60 * 1000 = 300000 ms,
	    // so a device clock more than five minutes off in either direction raises event 3003.
	    if (Math.abs(machineTime.getTimeInMillis()
		    - serverTime.getTimeInMillis()) > GlobalVariables.globalConfig
		    .getShowWarningForDatetime() * 60 * 1000) {
		EventsHandler.handleEvent(workinfo.getProdid(), workinfo
			.getSerialno(), workinfo.getCurrentTime(), "3003");
	    }

	    // An empty or "(NAK" CFS reply skips the whole fault-history block but still resets
	    // reconnectTimes below.
	    String qpicf = handler.excuteCommand("CFS", true);
	    if (!"".equals(qpicf) && !qpicf.equals("(NAK")) {
		String[] qpicfArr = qpicf.split(",");
		// Position 1 holds the fault ID compared with pollFaultID. The reply needs at least three
		// fields, or the indexing throws into the outer catch.
		String faultID = qpicfArr[1];
		String saveFullFaultCodeDetailFlag = qpicfArr[2];

		// An unchanged fault ID means this history was already read, so the poll ends successfully
		// without sending MD or any HFS query.
		if (pollFaultID != null && pollFaultID.equals(faultID)) {
		    this.reconnectTimes = 0;
		    return result;
		}
		// The ID is recorded before the history loop. If a later HFS reply throws, the next poll
		// sees the same ID and does not repeat the read.
		this.pollFaultID = faultID;

		String nn = null;

		// Default number of history slots to read. An empty or "(NAK" MD reply keeps 9.
		int count = 9;
		// 容量为30KVA时读取更多组故障数据
		String qmd = handler.excuteCommand("MD", true);
		if (!"".equals(qmd) && !qmd.equals("(NAK")) {

		    String[] qmdAttr = qmd.split(",");
		    String outputVAStr = qmdAttr[1];
		    int outputRateVA = VolUtil.parseInt(outputVAStr);

		    // Only an exact rated output of 30000 VA selects 99 slots. Any other rating, including
		    // a larger one, keeps 9.
		    if (outputRateVA == THIRTYK) {
			count = 99;

		    }
		}

		// Slots are numbered with two digits: i = 0 sends "HFS00", i = 7 sends "HFS07" and i = 42
		// sends "HFS42". The first branch pads with "0", and the second builds tens and units,
		// which stays two digits up to 98.
		for (int i = 0; i < count; i++) {
		    if (i <= 9) {
			nn = "0" + i;
		    } else {
			nn = "" + (i / 10) + (i % 10);
		    }

		    // A slot that answers empty or "(NAK" is skipped, so a gap in history does not stop
		    // later slots from being read.
		    String qhfs = handler.excuteCommand("HFS" + nn, true);
		    if ("".equals(qhfs) || qhfs.equals("(NAK")) {
			continue;
		    }

		    // Field 1 is the fault code handed to FaultHandler, field 2 the fault time, and later
		    // fields are readings stored with the record.
		    String[] qhfsArr = qhfs.split(",");
		    String faultstr = qhfsArr[1];

		    DataBeforeFault data = new DataBeforeFault();
		    String timeStr = qhfsArr[2];
		    // The time field is a twelve-digit year-to-second string parsed with the pattern
		    // shown.
		    data.setTrandate(DateUtils.parseDate(timeStr, "yyMMddHHmmss"));

		    data.setProdid(this._protocol.getProtocolID());
		    data.setSerialno(this.getProtocol().getSerialNo());
		    data.setWorkMode(qhfsArr[3]);
		    // Voltages are divided by 10 (raw "3502" gives 350.2) and frequencies by 100 (raw
		    // "5000" gives 50.0). PV and apparent powers are stored as sent.
		    data.setPvinputvoltage1(VolUtil.parseDouble(qhfsArr[4]) / 10);
		    data.setPvinputvoltage2(VolUtil.parseDouble(qhfsArr[5]) / 10);
		    data.setPvinputpower1(VolUtil.parseDouble(qhfsArr[6]));
		    data.setPvinputpower2(VolUtil.parseDouble(qhfsArr[7]));
		    data.setAcinputvoltager(VolUtil.parseDouble(qhfsArr[8]) / 10);
		    data.setAcinputvoltages(VolUtil.parseDouble(qhfsArr[9]) / 10);
		    data
			    .setAcinputvoltaget(VolUtil.parseDouble(qhfsArr[10]) / 10);
		    data.setGridFrequency(VolUtil.parseDouble(qhfsArr[11]) / 100);
		    data.setBatteryVoltage(VolUtil.parseDouble(qhfsArr[12]) / 10);
		    String batCurrent = qhfsArr[13];
		    // The first character is a sign. "+0125" gives 12.5, while any other first character
		    // is stripped and the value negated, so "-0125" gives -12.5.
		    if (batCurrent.startsWith("+")) {
			data.setBatteryCurrent(VolUtil.parseDouble(qhfsArr[13]
				.substring(1)) / 10);
		    } else {
			data.setBatteryCurrent(-VolUtil.parseDouble(qhfsArr[13]
				.substring(1)) / 10);
		    }
		    data.setAcoutputvoltager(VolUtil.parseDouble(qhfsArr[14]) / 10);
		    data.setAcoutputvoltages(VolUtil.parseDouble(qhfsArr[15]) / 10);
		    data.setAcoutputvoltaget(VolUtil.parseDouble(qhfsArr[16]) / 10);
		    data
			    .setOutputLoadFrequency(VolUtil.parseDouble(qhfsArr[17]) / 100);
		    data
			    .setAcoutputapperentpowerr(VolUtil.parseDouble(qhfsArr[18]));

		    data
			    .setAcoutputapperentpowers(VolUtil.parseDouble(qhfsArr[19]));

		    data
			    .setAcoutputapperentpowert(VolUtil.parseDouble(qhfsArr[20]));
		    // Load percent and the temperatures are whole numbers and are not scaled.
		    data.setOutputLoadPercent(VolUtil.parseInt(qhfsArr[21]));
		    data.setInnertemperature(VolUtil.parseInt(qhfsArr[22]));
		    data.setComponenttemperature(VolUtil.parseInt(qhfsArr[23]));

		    // A 24-field reply ends at component temperature, so external battery temperature is
		    // set to 0 and the record is sent early. Any longer reply must reach field 52, because
		    // fields 24 to 52 are read with no further length check.
		    if (qhfsArr.length == 24) {
			data.setExternalbatterytemperature(0d);
			FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(),
				workinfo.getSerialno(), data);
			continue;
		    } else {
			data.setExternalbatterytemperature(VolUtil
				.parseInt(qhfsArr[24]));
		    }
		    // Fields 25 to 47 are flag strings stored as sent, and fields 48 to 52 are powers
		    // parsed without scaling.
		    data.setPVLoss(qhfsArr[25]);
		    data.setInverter1OverTempretureFlag(qhfsArr[26]);
		    data.setBatterySCROverTempretureFlag(qhfsArr[27]);
		    data.setGridVoltHighLoss(qhfsArr[28]);
		    data.setGridVoltLowLoss(qhfsArr[29]);
		    data.setGridFreqHighLoss(qhfsArr[30]);
		    data.setGridFreqLowLoss(qhfsArr[31]);
		    data.setGridVoltLTLoss(qhfsArr[32]);
		    data.setGridIslandDetect(qhfsArr[33]);

		    data.setGridWaveLoss(qhfsArr[34]);
		    data.setGridPhaseError(qhfsArr[35]);
		    data.setEPO(qhfsArr[36]);
		    data.setTransferOT(qhfsArr[37]);
		    data.setOverLoad(qhfsArr[38]);
		    data.setDCDCTempreture(qhfsArr[39]);
		    data.setBatteryLow(qhfsArr[40]);
		    data.setBatteryWeak(qhfsArr[41]);
		    data.setInverterOverTempretureFlag(qhfsArr[42]);
		    data.setSCRTempretureOverFlag(qhfsArr[43]);
		    data.setLoadOnStates(qhfsArr[44]);
		    data.setConfigurationChangeFlag(qhfsArr[45]);
		    data.setAS477EPO(qhfsArr[46]);
		    data.setRunResult(qhfsArr[47]);
		    data
			    .setACOutputtotallApperentPowerR(VolUtil
				    .parseDouble(qhfsArr[48]));
		    data
			    .setAcoutputactivepowerr(VolUtil
				    .parseDouble(qhfsArr[49]));
		    data
			    .setAcoutputactivepowers(VolUtil
				    .parseDouble(qhfsArr[50]));
		    data
			    .setAcoutputactivepowert(VolUtil
				    .parseDouble(qhfsArr[51]));
		    data.setACOutputTotallActivePowerR(VolUtil
			    .parseDouble(qhfsArr[52]));

		    // Each slot read leads to its own FaultHandler call, so one poll after a fault-ID
		    // change can send up to 9 or 99 records.
		    FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(),
			    workinfo.getSerialno(), data);

		}
	    }
	    // Reached after a normal CFS pass or an empty or "(NAK" CFS reply. A completed poll clears
	    // the reconnect counter.
	    this.reconnectTimes = 0;

	} catch (Exception e) {
	    // Any exception in the block fails the poll, including parse errors and short replies. It
	    // also empties the shared WorkInfo so stale values are not reused, and counts a reconnect
	    // attempt.
	    result = false;
	    e.printStackTrace();
	    LOGGER.error(e.getMessage());
	    workinfo.clear();
	    this.reconnectTimes++;
	}

	return result;
    }

    /**
     * Raises one warning per WS flag: position i goes to warnsHandler with event code 2001 + i, so
     * position 0 maps to "2001" and position 27 to "2028". The array needs at least 28 entries,
     * and extra entries are ignored. The inherited warnsHandler decides how each flag value
     * becomes an event.
     */
    protected void handlerEventP1730K(String[] ws, WorkInfo workinfo) {

	this.warnsHandler(ws[0], "2001", workinfo);// grid loss flag

	this.warnsHandler(ws[1], "2002", workinfo);// grid voltage HT flag

	this.warnsHandler(ws[2], "2003", workinfo);// grid voltage LT flag

	this.warnsHandler(ws[3], "2004", workinfo);// alternate battery int
	// flag

	this.warnsHandler(ws[4], "2005", workinfo);// clock battery low
	// voltage flag

	this.warnsHandler(ws[5], "2006", workinfo);// emergency shutdown flag

	this.warnsHandler(ws[6], "2007", workinfo);// battery depleted flag

	this.warnsHandler(ws[7], "2008", workinfo);// battery low alarm flag

	this.warnsHandler(ws[8], "2009", workinfo);// Battery Over charge
	// alarm flag

	this.warnsHandler(ws[9], "2010", workinfo);// R-phase Current Poor
	// Warning flag

	this.warnsHandler(ws[10], "2011", workinfo);// S-phase Current Poor
	// Warning flag

	this.warnsHandler(ws[11], "2012", workinfo);// T-phase Current Poor
	// Warning flag

	this.warnsHandler(ws[12], "2013", workinfo);// L-phase Current Poor
	// Warning flag

	this.warnsHandler(ws[13], "2014", workinfo);// Zero line Current
	// Poor Warning flag

	this.warnsHandler(ws[14], "2015", workinfo);// Gen island flag

	this.warnsHandler(ws[15], "2016", workinfo);// BMS alarm flag

	this.warnsHandler(ws[16], "2017", workinfo);// EPO flag

	this.warnsHandler(ws[17], "2018", workinfo);// AC Bypass flag

	this.warnsHandler(ws[18], "2019", workinfo);// AC output voltage
	// low warning flag

	this.warnsHandler(ws[19], "2020", workinfo);// overload warning flag

	this.warnsHandler(ws[20], "2021", workinfo);// over temperature flag

	this.warnsHandler(ws[21], "2022", workinfo);// Utility ground lines
	// Stacks flag

	this.warnsHandler(ws[22], "2023", workinfo);// L1 current sharing
	// anomalies flag

	this.warnsHandler(ws[23], "2024", workinfo);// L1 Machine / Machine
	// SUB communication
	// abnormal flag

	this.warnsHandler(ws[24], "2025", workinfo);// L1 and L2 line and
	// line abnormal flag

	this.warnsHandler(ws[25], "2026", workinfo);// L1 and L2 stacks md5
	// abnormal flag

	this.warnsHandler(ws[26], "2027", workinfo);// L1 and L2 repeat flag

	this.warnsHandler(ws[27], "2028", workinfo);// L2 number is not equal
	// to expectation flag

    }

    /**
     * Calling equals on the constant means a null protocol ID gives false rather than an
     * exception.
     */
    public boolean isP1730K() {
	return "P1730K".equals(getProtocol().getProtocolID());
    }

    /**
     * Later steps depend on earlier ones, so query order matters. The BATS block reads bounds set
     * from MAR, and GPMP replaces the lower output-power bound set from MD. Exceptions outside the
     * inner try blocks return false and skip all remaining queries.
     */
    @Override
    public boolean queryConfigData() {
	boolean result = true;
	try {
	    WorkInfo workInfo = (WorkInfo) getBeanBag().getBean("workinfo");
	    ConfigData configdata = (ConfigData) getBeanBag().getBean(
		    "configdata");
	    IComUSBHandler handler = (IComUSBHandler) getHandler();
	    // A missing handler is turned into an exception so the common catch logs it and returns
	    // false.
	    if (handler == null) {
		throw new Exception("handler is null");
	    }

	    // MAR returns the editable ranges as max/min pairs. The grid input limits are copied from
	    // the grid output limits, so both share one range.
	    String qvftrStr = handler.excuteCommand("MAR", true);
	    if (!"".equals(qvftrStr) && !qvftrStr.equals("(NAK")) {
		String[] queryQvftrStr = qvftrStr.split(",");

		double maxGridOutputHighV = VolUtil.parseDouble(queryQvftrStr[0]) / TEN;
		double minGridOutputHighV = VolUtil.parseDouble(queryQvftrStr[1]) / TEN;

		double maxGridOutputLowV = VolUtil.parseDouble(queryQvftrStr[2]) / TEN;
		double minGridOutputLowV = VolUtil.parseDouble(queryQvftrStr[3]) / TEN;

		configdata.setMaxGridoutputhighV(maxGridOutputHighV);
		configdata.setMinGridoutputhighV(minGridOutputHighV);

		configdata.setMaxGridoutputlowV(maxGridOutputLowV);
		configdata.setMinGridoutputlowV(minGridOutputLowV);

		configdata.setMaxGridInputHighV(maxGridOutputHighV);
		configdata.setMinGridInputHighV(minGridOutputHighV);

		configdata.setMaxGridInputLowV(maxGridOutputLowV);
		configdata.setMinGridInputLowV(minGridOutputLowV);

		// Frequencies use HUNDRED, so a raw "5150" becomes 51.5.
		double maxGridOutputHighF = VolUtil.parseDouble(queryQvftrStr[4]) / HUNDRED;
		double minGridOutputHighF = VolUtil.parseDouble(queryQvftrStr[5]) / HUNDRED;

		double maxGridOutputLowF = VolUtil.parseDouble(queryQvftrStr[6]) / HUNDRED;
		double minGridOutputLowF = VolUtil.parseDouble(queryQvftrStr[7]) / HUNDRED;


		configdata.setMaxGridoutputhighF(maxGridOutputHighF);
		configdata.setMinGridoutputhighF(minGridOutputHighF);

		configdata.setMaxGridoutputlowF(maxGridOutputLowF);
		configdata.setMinGridoutputlowF(minGridOutputLowF);

		configdata.setMaxGridInputHighF(maxGridOutputHighF);
		configdata.setMinGridInputHighF(minGridOutputHighF);

		configdata.setMaxGridInputLowF(maxGridOutputLowF);
		configdata.setMinGridInputLowF(minGridOutputLowF);

		int maxWaittime = VolUtil.parseInt(queryQvftrStr[8]);
		int minWaittime = VolUtil.parseInt(queryQvftrStr[9]);
		configdata.setMaxGridWaittime(maxWaittime);
		configdata.setMinGridWaittime(minWaittime);

		// Integer.parseInt with integer division drops the fraction, so a raw "4505" becomes 450.
		// A non-numeric field throws here; MAR has no inner try, so the method ends with false.
		int maxPvInputHighV = Integer.parseInt(queryQvftrStr[10]) / TEN;
		int minPvInputHighV = Integer.parseInt(queryQvftrStr[11]) / TEN;
		int maxPvInputLowV = Integer.parseInt(queryQvftrStr[12]) / TEN;
		int minPvInputLowV = Integer.parseInt(queryQvftrStr[13]) / TEN;

		int maxMpptHighV = Integer.parseInt(queryQvftrStr[14]) / TEN;
		int minMpptHighV = Integer.parseInt(queryQvftrStr[15]) / TEN;
		int maxMpptLowV = Integer.parseInt(queryQvftrStr[16]) / TEN;
		int minMpptLowV = Integer.parseInt(queryQvftrStr[17]) / TEN;
		double maxMaxChargingV = VolUtil.parseDouble(queryQvftrStr[18]) / TEN;
		double minMaxChargingV = VolUtil.parseDouble(queryQvftrStr[19]) / TEN;
		double maxMaxChargingCurrent = Double.parseDouble(queryQvftrStr[20]) / TEN;
		double minMaxChargingCurrent = Double.parseDouble(queryQvftrStr[21]) / TEN;
		configdata.setMaxMaxChargingCurrent(maxMaxChargingCurrent);
		configdata.setMinMaxChargingCurrent(minMaxChargingCurrent);

		configdata.setMaxPvInputHighV(maxPvInputHighV);	
		configdata.setMinPvInputHighV(minPvInputHighV);
		
		configdata.setMaxPvInputLowV(maxPvInputLowV);	
		configdata.setMinPvInputLowV(minPvInputLowV);
		
		configdata.setMaxMpptHighV(maxMpptHighV);		
		configdata.setMinMpptHighV(minMpptHighV);		
		
		configdata.setMaxMpptLowV(maxMpptLowV);		
		configdata.setMinMpptLowV(minMpptLowV);		
		
		configdata.setMaxMaxChargingVoltage(maxMaxChargingV);		
		configdata.setMinMaxChargingVoltage(minMaxChargingV);
		// The floating-voltage range reuses the maximum charging voltage range.
		configdata.setMaxFloatingVoltage(maxMaxChargingV);		
		configdata.setMinFloatingVoltage(minMaxChargingV);
		
		
		int maxPowerFeedGrid = Integer.valueOf(queryQvftrStr[22]);
		int minPowerFeedGrid = Integer.valueOf(queryQvftrStr[23]);
		configdata.setMinPowerFeedGrid(minPowerFeedGrid);
		configdata.setMaxPowerFeedGrid(maxPowerFeedGrid);
	    }

	    // GOV and GOF are sent twice: here for the grid input thresholds and further down for the
	    // grid output thresholds.
	    String qbyv = handler.excuteCommand("GOV", true);
	    if (!"".equals(qbyv) && !qbyv.equals("(NAK")) {
		String[] qbyvArr = qbyv.split(",");
		double gridInputHighV = VolUtil.parseDouble(qbyvArr[0]) / TEN;
		double gridInputLowV = VolUtil.parseDouble(qbyvArr[1]) / TEN;
		configdata.setGridInputHighV(gridInputHighV);
		configdata.setGridInputLowV(gridInputLowV);
	    }

	    String qbyf = handler.excuteCommand("GOF", true);
	    if (!"".equals(qbyf) && !qbyf.equals("(NAK")) {
		String[] qbyfArr = qbyf.split(",");
		double gridInputHighF = VolUtil.parseDouble(qbyfArr[0]) / HUNDRED;
		double gridInputLowF = VolUtil.parseDouble(qbyfArr[1]) / HUNDRED;
		configdata.setGridInputHighF(gridInputHighF);
		configdata.setGridInputLowF(gridInputLowF);
	    }
	    // BATS has its own try block, so a malformed reply is logged and the later queries still
	    // run.
	    String qchgsStr = handler.excuteCommand("BATS", true);

	    if (!"".equals(qchgsStr) && !qchgsStr.equals("(NAK")) {
		try {
		    String[] qchgsArr = qchgsStr.split(",");
		    double maxChargingCurrent = VolUtil.parseDouble(qchgsArr[0]) / TEN;
		    double maxChargingVoltage = VolUtil.parseDouble(qchgsArr[1]) / TEN;
		    double floatVoltage = VolUtil.parseDouble(qchgsArr[2]) / TEN;

		    configdata.setFloatingVoltage(floatVoltage);
		    configdata.setMaxChargingCurrent(maxChargingCurrent);
		    configdata.setMaxChargingVoltage(maxChargingVoltage);
		    // Fixed bounds for lithium float current, remaining time and recover voltage are set
		    // whatever the reply holds.
		    configdata.setLiFloatChargingCurrent(VolUtil
			    .parseDouble(qchgsArr[3]) / TEN);
		    configdata.setLimaxFloatChargingCurrent(50d);
		    configdata.setLiminFloatChargingCurrent(0d);
		    // Outside P1730K, the lower limit for maximum charging current is replaced by the
		    // lithium float charging current, overriding the value from MAR.
		    if (!isP1730K()) {
			configdata.setMinMaxChargingCurrent(configdata
				.getLiFloatChargingCurrent());
		    }
		    configdata.setLiRemainingtime(VolUtil
			    .parseInt(qchgsArr[4]));
		    configdata.setLimaxRemainingtime(999d);
		    configdata.setLiminRemainingtime(0d);
		    configdata.setLiRecoverVoltage(VolUtil
			    .parseDouble(qchgsArr[5]) / TEN);
		    configdata.setLimaxrecoverVoltage(60d);
		    configdata.setLiminRecoverVoltage(40d);
		    double cutoffVoltageGridLoss = VolUtil
			    .parseDouble(qchgsArr[6]) / TEN;
		    double recoverVoltageGridLoss = VolUtil
			    .parseDouble(qchgsArr[7]) / TEN;
		    double cutoffVoltage = VolUtil.parseDouble(qchgsArr[8])
			    / TEN;
		    double recoverVoltage = VolUtil.parseDouble(qchgsArr[9])
			    / TEN;

		    // Cutoff and recover voltages bound each other. The cutoff may rise up to the recover
		    // value, and recover may range from the cutoff up to the maximum charging voltage.
		    // P1730K uses a higher floor for the cutoff.
		    configdata.setCutoffVoltageGridLoss(cutoffVoltageGridLoss);
		    if (!isP1730K()) {
			configdata.setMinCutoffVoltageGridLoss(40d);
		    } else {
			configdata.setMinCutoffVoltageGridLoss(320d);
		    }
		    configdata
			    .setMaxCutoffVoltageGridLoss(recoverVoltageGridLoss);

		    configdata.setRecoverVoltageGridLoss(recoverVoltageGridLoss);
		    configdata.setMinRecoverVoltageGridLoss(configdata
			    .getCutoffVoltageGridLoss());
		    configdata.setMaxRecoverVoltageGridLoss(configdata
			    .getMaxChargingVoltage());

		    configdata.setCutoffVoltage(cutoffVoltage);
		    if (!isP1730K()) {
			configdata.setMinCutoffVoltage(42d);// 10.5 v*4
		    } else {
			configdata.setMinCutoffVoltage(336d);
		    }
		    configdata.setMaxCutoffVoltage(recoverVoltage);
		    configdata.setRecoverVoltage(recoverVoltage);
		    configdata.setMinRecoverVoltage(configdata
			    .getCutoffVoltage());
		    configdata.setMaxRecoverVoltage(configdata
			    .getMaxChargingVoltage());
		    // If the device already reports a recover voltage above the maximum charging voltage,
		    // the bounds are widened so the current value stays in range. With max charging 56.4
		    // and recover 58.0, the range becomes min cutoff to 58.0.
		    if (recoverVoltage > configdata.getMaxChargingVoltage()) {

			configdata.setMinRecoverVoltage(configdata
				.getMinCutoffVoltage());
			configdata.setMaxRecoverVoltage(recoverVoltage);
		    }

		    // The grid-loss recover voltage is widened the same way; its lower bound stays at the
		    // grid-loss cutoff.
		    if (recoverVoltageGridLoss > configdata
			    .getMaxChargingVoltage()) {
			configdata
				.setMaxRecoverVoltageGridLoss(recoverVoltageGridLoss);
		    }
		    // Only 0 and 1 change the LiFe flag; any other value keeps the previous setting.
		    int batteryType = VolUtil.parseInt(qchgsArr[10]);
		    if (batteryType == 0) {
			configdata.setLiFeBattery(false);
		    } else if (batteryType == 1) {
			configdata.setLiFeBattery(true);
		    }
		    // Field 13 uses Integer.parseInt, so a non-numeric value throws into this block's
		    // catch and skips the remaining BATS fields.
		    configdata
			    .setCheck_gridChargingLowestBatVol(Integer
				    .parseInt(qchgsArr[13]));
		    configdata.setGridChargingLowestBatVol(VolUtil
			    .parseDouble(qchgsArr[14]) / 10);

		    // 电池温度补偿开启或关闭时需要刷新页面
		    double batTptCompensate = VolUtil.parseDouble(qchgsArr[15]) / 10;
		    // needToRefresh is raised once when compensation turns on and once when it turns off.
		    // The first reading above 0 also sets haveRefreshed. Only a later reading of 0 or less
		    // while haveRefreshed is true raises it again and re-arms BatTptCompensateFirstQry, so
		    // repeated readings in the same state change nothing.
		    if (batTptCompensate > 0 && configdata.isBatTptCompensateFirstQry()) {
			workInfo.setNeedToReresh(true);// 需要提运行监控页面提供信息
			configdata.setBatTptCompensateFirstQry(false);
			workInfo.setHaveRefreshed(true);
		    } else if (batTptCompensate <= 0d && workInfo.isHaveRefreshed()) {
			workInfo.setNeedToReresh(true);// 需要提运行监控页面提供信息
			configdata.setBatTptCompensateFirstQry(true);
			workInfo.setHaveRefreshed(false);
		    }
		    configdata.setBatTptCompensate(batTptCompensate);
		    
		    configdata.setMinBatTptCompensate(0d);
		    configdata.setMaxBatTptCompensate(10d);
		    
		    configdata.setMaxAcChargingCurrent(VolUtil.parseDouble(qchgsArr[16]) / 10);
		    
		    // The hybrid-mode discharge current is an integer. Its upper limit is 150 for P1730K
		    // and 300 otherwise.
		    configdata.setBatDischargeMaxCurrentInHybridMode(VolUtil.parseInt(qchgsArr[17]));

		    if (!isP1730K()) {

			configdata.setMinBatDischargeMaxCurrentInHybridMode(10);
			configdata.setMaxBatDischargeMaxCurrentInHybridMode(300);

		    } else {

			configdata.setMinBatDischargeMaxCurrentInHybridMode(10);
			configdata.setMaxBatDischargeMaxCurrentInHybridMode(150);

		    }
		    
		    
		    try {
			// Fields 18 to 20 are read only from replies with at least 21 fields, so shorter
			// replies do not fail the BATS block.
			if (qchgsArr.length >= 21) {
			    // 是否开启EPS
			    configdata.setEnabledEPS(qchgsArr[18].equals("1"));
			    // 电池放电截止电压
			    double batCutOffMainOutputVol = (VolUtil.parseDouble(qchgsArr[19]) / 10);
			    configdata.setBatCutOffMainOutputVol(batCutOffMainOutputVol);
			    configdata.setMinBatCutOffMainOutputVol(40d);
			    configdata.setMaxBatCutOffMainOutputVol(60d);
			    
			    // 电池放电重连电压
			    double batReConnectedMainOutputVol = (VolUtil.parseDouble(qchgsArr[20]) / 10);
			    configdata.setBatReConnectedMainOutputVol(batReConnectedMainOutputVol);
			    configdata.setMinBatReConnectedMainOutputVol(40d);
			    configdata.setMaxBatReConnectedMainOutputVol(60d);
			}
		    } catch (Exception e) {
			LOGGER.error(e.getMessage());
		    }
		    
		    

		} catch (Exception e) {
		    LOGGER.error(e.getMessage());
		}
	    }

	    // String.compareTo orders character by character, so FPRA is queried only when the MCU
	    // version string sorts at or after the constant. For digit strings of equal length this
	    // matches numeric order.
	    if (getProtocol().getMCUVersion().compareTo("170711123000") >= 0) {
		String fpra = handler.excuteCommand("FPRA", true);
		if ((!"".equals(fpra) && !fpra.equals("(NAK"))) {
		    MachineInfo machineInfo = (MachineInfo) getBeanBag()
			    .getBean("machineinfo");
		    double feefInReactivePower;
		    // The reactive-power value and its symmetric bounds are set only for ratings of
		    // exactly 4000, 5000 or 10000 VA. Other ratings keep the stored value, which the FPPF
		    // block later tests against 0.
		    if(machineInfo.getOutputRateVA() == 4000.0) {
			feefInReactivePower = VolUtil.parseDouble(fpra);
			configdata.setFeefInReactivePower(feefInReactivePower);
			configdata.setMinfeefInReactivePower(-2000.0);
			configdata.setMaxfeefInReactivePower(2000.0);
		    } else if(machineInfo.getOutputRateVA() == 5000.0) {
			feefInReactivePower = VolUtil.parseDouble(fpra);
			configdata.setFeefInReactivePower(feefInReactivePower);
			configdata.setMinfeefInReactivePower(-2500.0);
			configdata.setMaxfeefInReactivePower(2500.0);
		    } else if(machineInfo.getOutputRateVA() == 10000.0) {
			feefInReactivePower = VolUtil.parseDouble(fpra);
			configdata.setFeefInReactivePower(feefInReactivePower);
			configdata.setMinfeefInReactivePower(-5000.0);
			configdata.setMaxfeefInReactivePower(5000.0);
		    }
		}
	    }

	    // The second GOV and GOF pass fills the grid output thresholds.
	    String qgov = handler.excuteCommand("GOV", true);
	    if (!"".equals(qgov) && !qgov.equals("(NAK")) {
		String[] qgovStr = qgov.split(",");
		double gridOutputHighV = VolUtil.parseDouble(qgovStr[0]) / TEN;
		double gridOutputLowV = VolUtil.parseDouble(qgovStr[1]) / TEN;
		configdata.setGridoutputhighV(gridOutputHighV);
		configdata.setGridoutputlowV(gridOutputLowV);
	    }

	    String qgof = handler.excuteCommand("GOF", true);
	    if (!"".equals(qgof) && !qgof.equals("(NAK")) {
		String[] qgofStr = qgof.split(",");
		double gridOutputHighF = VolUtil.parseDouble(qgofStr[0]) / HUNDRED;
		double gridOutputLowF = VolUtil.parseDouble(qgofStr[1]) / HUNDRED;
		configdata.setGridoutputhighF(gridOutputHighF);
		configdata.setGridoutputlowF(gridOutputLowF);
	    }

	    // FT replies with a single integer wait time, stored unscaled.
	    String qftStr = handler.excuteCommand("FT", true);
	    if (!"".equals(qftStr) && !qftStr.equals("(NAK")) {
		int waitingTime = VolUtil.parseInt(qftStr);
		configdata.setGridwaittime(waitingTime);
	    }

	    // 最大输出功率范围：0 到额定容量
	    String qmd = handler.excuteCommand("MD", true);
	    // Maximum output power may range from 0 to the rated VA reported by MD.
	    if (!"".equals(qmd) && !qmd.equals("(NAK")) {

		String[] qmdAttr = qmd.split(",");
		String outputVAStr = qmdAttr[1];
		int outputRateVA = VolUtil.parseInt(outputVAStr);
		configdata.setMinMaxoutputPower(0);
		configdata.setMaxMaxoutputPower(outputRateVA);

	    }

	    String qopmpStr = handler.excuteCommand("OPMP", true);

	    if (!"".equals(qopmpStr) && !qopmpStr.equals("(NAK")) {
		int maxOutputPower = VolUtil.parseInt(qopmpStr);
		configdata.setMaxoutputPower(maxOutputPower);
	    }

	    // Integer division after parsing drops the fraction, so a raw "5005" becomes 500.
	    String qpvipv = handler.excuteCommand("SV", true);
	    if (!"".equals(qpvipv) && !qpvipv.equals("(NAK")) {
		String[] qpvipvStr = qpvipv.split(",");
		int upperLimitInputV = VolUtil.parseInt(qpvipvStr[0]) / 10;
		int lowestLimtInputV = VolUtil.parseInt(qpvipvStr[1]) / 10;
		configdata.setPvInputLowV(lowestLimtInputV);
		configdata.setPvInputHighV(upperLimitInputV);
	    }

	    String qlstStr = handler.excuteCommand("LST", true);
	    if (!"".equals(qlstStr) && !qlstStr.equals("(NAK")) {
		configdata.setLcdSleepTime(qlstStr);

	    }
	    // GLTHV Command Set Input voltage high loss average voltage
	    // 此处假定 额定电压大于 180V ，则该设备为200V系列
	    // 否则为 100V 系列
	    String qgltv = handler.excuteCommand("GLTHV", true);
	    // The bounds depend on the nominal voltage in ConfigData. PIRI, which sets it, runs later
	    // in this method, so the value here comes from an earlier call. Above 180 the 235–265
	    // range is used, otherwise 125–142.
	    if (!"".equals(qgltv) && !qgltv.equals("(NAK")) {
		int gridInputAverageHighV = VolUtil.parseInt(qgltv) / 10;
		configdata.setGridAvgHighV(gridInputAverageHighV);

		if (configdata.getNominalVoltage() > 180) {
		    configdata.setMaxGridAvgHighV(265);
		    configdata.setMinGridAvgHighV(235);
		} else {
		    configdata.setMaxGridAvgHighV(142);
		    configdata.setMinGridAvgHighV(125);
		}

	    }

	    String qmpptv = handler.excuteCommand("MPPTV", true);
	    if (!"".equals(qmpptv) && !qmpptv.equals("(NAK")) {
		String[] qmpptvStr = qmpptv.split(",");

		int highVoltage = VolUtil.parseInt(qmpptvStr[0]) / 10;
		int lowVoltage = VolUtil.parseInt(qmpptvStr[1]) / 10;
		configdata.setMpptHighV(highVoltage);
		configdata.setMpptLowV(lowVoltage);
	    }

	    // Field 1 is divided by TEN, so a raw "500" becomes 50.0.
	    String queryQPIRI = handler.excuteCommand("PIRI", true);
	    if (!"".equals(queryQPIRI) && !queryQPIRI.equals("(NAK")) {

		String[] queryQPIRIStr = queryQPIRI.split(",");
		double gridRatingVoltage = VolUtil.parseDouble(queryQPIRIStr[0]) / TEN;
		double gridRatingFrequency = VolUtil.parseDouble(queryQPIRIStr[1]) / TEN;
		double gridRatingCurrent = VolUtil.parseDouble(queryQPIRIStr[2]) / TEN;

		configdata.setNominalVoltage(gridRatingVoltage);
		configdata.setNominalFreq(gridRatingFrequency);

		// Field 7 gives the PV input count and field 8 the two-character machine type.
		int queryPVN = VolUtil.parseInt(queryQPIRIStr[7]);
		configdata.setPvnNumber(queryPVN);

		// 模式类型
		MachineInfo machineInfo = (MachineInfo) getBeanBag().getBean(
			"machineinfo");
		machineInfo.setGridRatingCurrent(gridRatingCurrent);
		machineInfo.setGridRatingVoltage(gridRatingVoltage);
		machineInfo.setGridRatingFrequency(gridRatingFrequency);

		// Codes "00", "01", "10" and "11" map to type names. Any other code leaves the MachineInfo
		// type unchanged, while the raw code is always passed to setModelType.
		String machineTypeStr = queryQPIRIStr[8];
		if (machineTypeStr.equals("00")) {
		    machineInfo.setMachineType("Grid-Tie");
		} else if (machineTypeStr.equals("01")) {
		    machineInfo.setMachineType("Off-Grid");
		} else if(machineTypeStr.equals("10")){
		    machineInfo.setMachineType("Hybrid");
		}else if(machineTypeStr.equals("11")){
		    machineInfo.setMachineType("Self-Use");
		}
		getProtocol().setModelType(machineTypeStr);
	    }

	    // Runs after MD, so this feed-in limit replaces the 0 lower bound for maximum output
	    // power.
	    String qgpmp = handler.excuteCommand("GPMP", true);
	    if (!"".equals(qgpmp) && !qgpmp.equals("(NAK")) {
		int maxfeedgrid = VolUtil.parseInt(qgpmp);
		configdata.setMinMaxoutputPower(maxfeedgrid);
		configdata.setPowerfeedGrid(maxfeedgrid);
	    }

	    // HECS, ACCT and ACLT are queried only when DM answers, because the plan mapping needs the
	    // mode ID.
	    String qdmStr = handler.excuteCommand("DM", true);
	    if (!"".equals(qdmStr) && !qdmStr.equals("(NAK")) {
		int modeid = VolUtil.parseInt(qdmStr);

		String retString = handler.excuteCommand("HECS", true);
		if (!"".equals(retString) && !retString.equals("(NAK")) {
		    try {
			String[] retAtt = retString.split(",");
			// Mode 151 forces plan "02". Mode 150 swaps "00" and "01" and leaves other codes
			// unset. Any other mode stores the reply code as sent.
			if (modeid == 151) {
			    configdata.setPlanID("02");
			} else if (modeid == 150) {
			    if (retAtt[0].equals("00")) {
				configdata.setPlanID("01");
			    } else if (retAtt[0].equals("01")) {
				configdata.setPlanID("00");
			    }

			} else {
			    configdata.setPlanID(retAtt[0]);
			}

			// Fields 1 to 8 are integer switches. A short or malformed reply is logged by the
			// catch, and the switches after the failing field keep their earlier values.
			configdata.setCheck_charge(VolUtil.parseInt(retAtt[1]));
			configdata.setCheck_accharge(VolUtil.parseInt(retAtt[2]));
			configdata
				.setCheck_pvfeedgrid(VolUtil.parseInt(retAtt[3]));
			configdata
				.setCheck_batdispvon(VolUtil.parseInt(retAtt[4]));
			configdata.setCheck_batdispvloss(VolUtil
				.parseInt(retAtt[5]));
			configdata
				.setCheck_batfeedpvon(VolUtil.parseInt(retAtt[6]));
			configdata.setCheck_batfeedpvloss(VolUtil
				.parseInt(retAtt[7]));

			configdata
				.setCheck_reactivePowerAutoControl(VolUtil.parseInt(retAtt[8]));

		    } catch (Exception e) {
			LOGGER.error(e.getMessage());
		    }
		}

		retString = handler.excuteCommand("ACCT", true);
		if (!"".equals(retString) && !retString.equals("(NAK")) {
		    String[] attr = retString.split(",");
		    configdata.setAcChargeStarttime(attr[0]);
		    configdata.setAcChargeEndtime(attr[1]);
		    
		    // The second time window is optional. The field count is stored first, so a two-field
		    // reply still records its length before attr[2] throws and is ignored.
		    try{
			configdata.setAcctParams(attr.length);
			configdata.setAcChargeStarttime2(attr[2]);
			configdata.setAcChargeEndtime2(attr[3]);
		    }catch(Exception e){
			//do nothing
		    }
		}

		// ACLT needs two fields; a shorter reply throws to the outer catch and ends the method.
		retString = handler.excuteCommand("ACLT", true);
		if (!"".equals(retString) && !retString.equals("(NAK")) {
		    String[] splitArray = retString.split(",");
		    configdata.setAcoutputStarttime(splitArray[0]);
		    configdata.setAcoutputEndtime(splitArray[1]);
		}

	    }

	    // Each pair is a sign flag followed by a magnitude: "0" negates, "1" keeps it positive,
	    // and any other flag leaves the value unset. Example: "1,50,0,20,1,5,0,0" gives deviation
	    // 50, R -20, S 5 and T 0.
	    String qfpadj = handler.excuteCommand("FPADJ", true);
	    if (!"".equals(qfpadj) && !qfpadj.equals("(NAK")) {
		String[] qfpadjAttr = qfpadj.split(",");

		if (qfpadjAttr[0].equals("0")) {
		    configdata.setGridPowerDeviation((-VolUtil
			    .parseInt(qfpadjAttr[1])));
		} else if (qfpadjAttr[0].equals("1")) {
		    configdata.setGridPowerDeviation((VolUtil
			    .parseInt(qfpadjAttr[1])));
		}
		configdata.setMaxGridPowerDeviation(1000);
		configdata.setMinGridPowerDeviation(-1000);

		if (qfpadjAttr[2].equals("0")) {
		    configdata.setFeedingGridCalibrationPowerR(-VolUtil
			    .parseInt(qfpadjAttr[3]));
		} else if (qfpadjAttr[2].equals("1")) {
		    configdata.setFeedingGridCalibrationPowerR(VolUtil
			    .parseInt(qfpadjAttr[3]));
		}

		configdata.setMinFeedingGridCalibrationPowerR(-1000);
		configdata.setMaxFeedingGridCalibrationPowerR(1000);

		if (qfpadjAttr[4].equals("0")) {
		    configdata.setFeedingGridCalibrationPowerS(-VolUtil
			    .parseInt(qfpadjAttr[5]));
		} else if (qfpadjAttr[4].equals("1")) {
		    configdata.setFeedingGridCalibrationPowerS(VolUtil
			    .parseInt(qfpadjAttr[5]));
		}

		configdata.setMinFeedingGridCalibrationPowerS(-1000);
		configdata.setMaxFeedingGridCalibrationPowerS(1000);

		if (qfpadjAttr[6].equals("0")) {
		    configdata.setFeedingGridCalibrationPowerT(-VolUtil
			    .parseInt(qfpadjAttr[7]));
		} else if (qfpadjAttr[6].equals("1")) {
		    configdata.setFeedingGridCalibrationPowerT(VolUtil
			    .parseInt(qfpadjAttr[7]));
		}
		configdata.setMinFeedingGridCalibrationPowerT(-1000);
		configdata.setMaxFeedingGridCalibrationPowerT(1000);
	    }

	    // FPPF,Command Set Feed in power factor
	    // 介于 0,1 之间 超过 100 的情况取负值
	    String qfppf = handler.excuteCommand("FPPF", true);
	    // Values above 100 encode a negative factor, so 195 becomes -(95 / 100) = -0.95, while 90
	    // becomes 0.9.
	    if (!"".equals(qfppf) && !qfppf.equals("(NAK")) {
		int fppf = VolUtil.parseInt(qfppf);
		if (fppf > 100) {
		    fppf = fppf - 100;
		    configdata.setFeedinPowerFactor(-((fppf) / 100d));
		} else {
		    configdata.setFeedinPowerFactor(fppf / 100d);
		}
		// The power-factor range is set only when the stored reactive power equals 0.
		if(configdata.getFeefInReactivePower() == 0){
		    configdata.setMinFeedinPowerFactor(-0.99);
		    configdata.setMaxFeedinPowerFactor(1.0);
		}
	    }

	    // AAPF,Command Set anti island on energy and power factor
	    String aapf = handler.excuteCommand("AAPF", true);
	    if (!"".equals(aapf) && !aapf.equals("(NAK")) {
		String[] aapfAttr = aapf.split(",");
		configdata.setEnabledAAPF(aapfAttr[0].equals("1"));
		int startPowerPercentage = VolUtil.parseInt(aapfAttr[1]);
		configdata.setStartPowerPercentage(startPowerPercentage);
		configdata.setMinStartPowerPercentage(10);
		configdata.setMaxStartPowerPercentage(90);

		double minmumPFValue = VolUtil.parseDouble(aapfAttr[2]);
		// Same encoding as FPPF. A value from 90 to 100 becomes 0.90 to 1.00 with range 0.9 to
		// 1.0. A value of 190 or more becomes negative, so 195 gives -0.95 with range -0.99 to
		// -0.9. Values below 90, or above 100 and below 190, change neither the value nor the
		// bounds.
		if (minmumPFValue >= 90d && minmumPFValue <= 100d) {
		    minmumPFValue = minmumPFValue / 100d;
		    configdata.setMinmumPFValue(minmumPFValue);
		    configdata.setMinMinmumPFValue(0.9);
		    configdata.setMaxMinmumPFValue(1.0);
		}
		if (minmumPFValue >= 190d) {
		    minmumPFValue = (minmumPFValue - 100d) / 100d;

		    configdata.setMinmumPFValue(-minmumPFValue);

		    configdata.setMinMinmumPFValue(-0.99);
		    configdata.setMaxMinmumPFValue(-0.9);
		}
	    }

	    // PLE: phase loss detection enable
	    String ple = handler.excuteCommand("PLE", true);
	    // Any reply other than "1" disables phase-loss detection.
	    if (!"".equals(ple) && !ple.equals("(NAK")) {
		if (ple.equals("1")) {
		    configdata.setAllowSTPhaseLoss(true);
		} else {
		    configdata.setAllowSTPhaseLoss(false);
		}
	    }

	    String btnum = handler.excuteCommand("BTNUM", true);
	    if (!"".equals(btnum) && !btnum.equals("(NAK")) {
		int batnum = VolUtil.parseInt(btnum);
		// Counts outside 29 to 32 are not stored, but the bounds are set either way.
		if (batnum >= 29 && batnum <= 32) {
		    configdata.setBatteryNumber(batnum);
		}
		configdata.setMinBatteryNumber(29);
		configdata.setMaxBatteryNumber(32);
	    }

	    
	    
	} catch (Exception e) {
	    // Reached by exceptions outside the inner try blocks. The remaining queries are skipped,
	    // and ConfigData fields already written keep their new values.
	    result = false;
	    LOGGER.error(e.getMessage());
	}
	return result;
    }

}
