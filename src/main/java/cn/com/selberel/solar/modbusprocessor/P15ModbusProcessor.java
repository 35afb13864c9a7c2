/*
 * Polls a solar inverter over Modbus and decodes fixed register blocks into the shared beans held
 * in the bean bag: work info, machine info, capability, config data and self-test result. The two
 * poll methods are the regular entry points: pollQueryStatus reads warning bits and fault
 * snapshots, and pollQuery first checks that the connected unit's serial matches the protocol,
 * then reads live readings. Energy queries use a write-then-read exchange: a date is written as
 * ASCII digit pairs into a request block, then a two-register result is read back until it reports
 * completion. The inherited reconnectTimes counter goes up on each failed poll and is reset to 0
 * on each successful one.
 */
package cn.com.selberel.solar.modbusprocessor;

import cn.com.selberel.solar.beanbag.P15BeanBag;
import cn.com.selberel.solar.communicate.ModbusHandler;
import cn.com.selberel.solar.control.P15ModbusControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ProtocolInfo;
import cn.com.selberel.solar.data.bean.SelfTestResult;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.exception.FaultHandler;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;

import java.util.Calendar;
import java.util.Date;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.BitVector;

/**
 * Modbus Processor
 */

public class P15ModbusProcessor extends AbstractModbusProcessor {
	/**
	 * Most register readings are divided by this to scale them, so a raw value of 2305 becomes
	 * 230.5.
	 */
	private static final double DOUBLE_TEN = 10.0;

	/**
	 * Code of the last fault passed to FaultHandler, kept with oldFaultDate so that a fault read
	 * again with the same code and timestamp is not saved twice. It starts empty, and a valid code
	 * (1-19) is never empty, so the first fault is always saved.
	 */
	private String oldFaultStr = "";

	/**
	 * Concatenated timestamp text of the last saved fault, compared together with oldFaultStr.
	 */
	private String oldFaultDate = "";

	/**
	 * Warning bits from the previous status poll, handed to refreshWarningStatus for comparison;
	 * null until setWarningStatus has run once.
	 */
	private BitVector oldWarnings = null;

	/**
	 * Lock objects for the energy queries, one per period. Each `new Integer` call yields a
	 * distinct object, so two hour queries run one after the other while an hour query and a day
	 * query may overlap.
	 */
	private Object query_hour = new Integer(0);
	private Object query_day = new Integer(1);

	private Object query_month = new Integer(2);
	private Object query_year = new Integer(3);

	// Wait 600ms
	private static final int WAIT_TIME = 600;

	public P15ModbusProcessor(ModbusHandler handler, IProtocol protocol) {
		super(handler, protocol);
	}

	/**
	 * Other methods look up beans in this bag by name, such as "workinfo", "machineinfo" and
	 * "configdata".
	 */
	protected void initBeanBag() {
		this._beanbag = new P15BeanBag();
	}

	/**
	 * Needs _beanbag to be set first, because the config data and capability beans are fetched
	 * from it here.
	 */
	protected void initControlModule() {
		this._control = new P15ModbusControlModule(this.getHandler(),
				(ConfigData) this._beanbag.getBean("configdata"),
				(Capability) this._beanbag.getBean("capability"));
	}

	/**
	 * Copies identification values from the protocol into the protocolinfo bean. A failure reading
	 * the serial number is printed and skipped, so the fields after it are still set.
	 */
	public void initProtocol() {
		ProtocolInfo info = (ProtocolInfo) this.getBeanBag().getBean(
				"protocolinfo");
		info.setProdid(this._protocol.getProtocolID());
		info.setBaseInfo(this._protocol.getBaseInfo());
		info.setProductInfo(this._protocol.getProductInfo());
		info.setRatingInfo(this._protocol.getRatingInfo());
		try {
			info.setSerialno(this._protocol.getSerialNo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.setMoreInfo(this._protocol.getMoreInfo());
		info.setMpptTrackNumber(this._protocol.getMpptTrackNumber());
	}

	public boolean pollQueryStatus() {
		// A failed superclass check counts as a reconnect attempt; a missing handler below returns
		// false without counting one.
		if (!super.pollQueryStatus()) {
			this.reconnectTimes++;
			return false;
		}

		boolean result = true;

		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return false;
		}

		WorkInfo workinfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
		try {
			// Product ID
			workinfo.setProdid("P15");

			// Serial no
			workinfo.setSerialno(this.getProtocol().getSerialNo());

			// Checks the currenttime field but copies through getCurrentTime().
			if (this.currenttime != null) {
				workinfo.setCurrentTime(this.getCurrentTime().getTime());
			}

			// Query self test result
			if (this.isStartQuerySelfTestResult()) {
				this.querySelfTestResult();
			}

			// Query warning staturs
			Register[] queryQPIWS = handler.readMultipleRegisters(3, 2);
			BitVector warnStatus = new BitVector(16);
			warnStatus.setBytes(queryQPIWS[0].toBytes(), 16);
			warnStatus.toggleAccess(true);
			// 8 bits from the first register plus 6 from the second
			BitVector newWarnStatus = new BitVector(14);
			for (int item = 0; item < 8; item++) {
				newWarnStatus.setBit(item, warnStatus.getBit(item + 8));
			}
			warnStatus = new BitVector(16);
			warnStatus.setBytes(queryQPIWS[1].toBytes(), 16);
			warnStatus.toggleAccess(true);
			for (int item = 0; item < 6; item++) {
				newWarnStatus.setBit(item + 8, warnStatus.getBit(item));
			}

			// Warnings are rebuilt from scratch on every poll, so any warning whose condition has
			// ended disappears.
			workinfo.clearWarning();

			Calendar machineTime = Calendar.getInstance();
			machineTime.setTime(workinfo.getCurrentTime());
			Calendar serverTime = Calendar.getInstance();
			serverTime.setTime(new Date());
			// Raises event 3003 when the inverter clock and the server clock differ by more than
			// the configured number of minutes. A setting of 5 gives 5 × 60 × 1000 = 300000 ms.
			if (Math.abs(machineTime.getTimeInMillis()
					- serverTime.getTimeInMillis()) > GlobalVariables.globalConfig
					.getShowWarningForDatetime() * 60 * 1000) {
				EventsHandler.handleEvent(workinfo.getProdid(),
						workinfo.getSerialno(), workinfo.getCurrentTime(),
						"3003");
				workinfo.addWarning("3003");
			}

			// Bits 1-13 map to warnings 2001-2013; bit 0 is handled as the fault flag below.
			setWarningStatus(newWarnStatus, workinfo);

			// Line loss is set when any of bits 7 to 11 is on, and cleared otherwise.
			if (newWarnStatus.getBit(11) || newWarnStatus.getBit(10)
					|| newWarnStatus.getBit(9) || newWarnStatus.getBit(8)
					|| newWarnStatus.getBit(7)) {
				workinfo.setLineLoss(true);
			} else {
				workinfo.setLineLoss(false);
			}

			// Query fault
			if (newWarnStatus.getBit(0)) {
				// Reads 27 registers from 605: offset 0 is the fault code as text, 1-7 the
				// timestamp, 8-25 the measurements and 26 the run status.
				Register[] queryQPIFS = handler.readMultipleRegisters(605, 27);
				String faultstr = new String(queryQPIFS[0].toBytes()).trim();
				System.out.println("------------faultstr:" + faultstr);
				int tempFault = 0;
				// Text that does not parse counts as code 0, which the range check below ignores.
				try {
					tempFault = Integer.parseInt(faultstr);
				} catch (Exception e) {
					tempFault = 0;
				}
				// Only codes 1 to 19 are recorded. With bit 0 set but a code outside that range,
				// the fault info is neither set nor cleared.
				if (tempFault > 0 && tempFault <= 19) {
					// Save fault
					DataBeforeFault data = new DataBeforeFault();
					String timeStr = "";
					// The seven trimmed registers join into the yyyyMMddHHmmss text that is parsed
					// below.
					for (int item = 1; item <= 7; item++) {
						timeStr += new String(queryQPIFS[item].toBytes()).trim();
					}

					// See if it's a new fault
					if (!this.oldFaultStr.equals(faultstr)
							|| !this.oldFaultDate.equals(timeStr)) {
						// Save the fault before the case
						data.setTrandate(DateUtils.parseDate(timeStr,
								"yyyyMMddHHmmss"));
						data.setProdid("P15");
						data.setSerialno(this.getProtocol().getSerialNo());
						data.setPvinputvoltage1(queryQPIFS[8].getValue()
								/ DOUBLE_TEN);
						data.setPvinputcurrent1(queryQPIFS[9].getValue()
								/ DOUBLE_TEN);
						data.setPvinputvoltage2(queryQPIFS[10].getValue()
								/ DOUBLE_TEN);
						data.setPvinputcurrent2(queryQPIFS[11].getValue()
								/ DOUBLE_TEN);
						data.setPvinputvoltage3(queryQPIFS[12].getValue()
								/ DOUBLE_TEN);
						data.setPvinputcurrent3(queryQPIFS[13].getValue()
								/ DOUBLE_TEN);
						data.setInverterVoltage(queryQPIFS[14].getValue()
								/ DOUBLE_TEN);
						data.setInverterCurrent(queryQPIFS[15].getValue()
								/ DOUBLE_TEN);
						data.setGridVoltage(queryQPIFS[16].getValue()
								/ DOUBLE_TEN);
						data.setGridFrequency(queryQPIFS[17].getValue()
								/ DOUBLE_TEN);
						// Grid current spans two registers; convert2Regiters combines them before
						// the division by ten.
						data.setGridCurrent(convert2Regiters(queryQPIFS[18],
								queryQPIFS[19])
								/ DOUBLE_TEN);
						// Load percent is stored as read, without scaling.
						data.setOutputLoadPercent(queryQPIFS[20].getValue());
						data.setOutputLoadCurrent(queryQPIFS[21].getValue()
								/ DOUBLE_TEN);
						data
								.setOutputLoadVoltage(queryQPIFS[22].getValue()
										/ DOUBLE_TEN);
						data.setOutputLoadFrequency(queryQPIFS[23].getValue()
								/ DOUBLE_TEN);
						data.setBatteryVoltage(queryQPIFS[24].getValue()
								/ DOUBLE_TEN);
						data.setMaxTemperature(queryQPIFS[25].getValue()
								/ DOUBLE_TEN);
						// Run status is kept as raw register text, without trimming.
						String runStatus = new String(queryQPIFS[26].toBytes());
						data.setRunStatus(runStatus);

						FaultHandler.doFaultEvent(faultstr, workinfo
								.getProdid(), workinfo.getSerialno(), data);
						// The fault is remembered only after it has been reported, so a failure in
						// doFaultEvent leaves the old values and lets a later poll try again.
						this.oldFaultStr = faultstr;
						this.oldFaultDate = timeStr;
					}
					workinfo.setFaultInfo(faultstr);
				}
			} else {
				FaultHandler.removeFaultEvent(workinfo.getProdid(), workinfo
						.getSerialno());
				workinfo.setFaultInfo(null);
			}

			// Reached only when every read succeeded.
			this.reconnectTimes = 0;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			workinfo.clear();
			reconnectTimes++;
		}

		return result;
	}

	/**
	 * Reads seven registers from 1003, joins their trimmed text and compares it with the
	 * protocol's serial number, ignoring case. Read errors propagate to the caller.
	 */
	private boolean isSameMachine() throws Exception {
		String serialno = "";
		ModbusHandler handler = this.getHandler();

		Register[] qid = handler.readMultipleRegisters(1003, 7);
		for (int item = 0; item < qid.length; item++) {
			serialno += new String(qid[item].toBytes()).trim();
		}

		if (serialno.equalsIgnoreCase(this.getProtocol().getSerialNo())) {
			return true;
		}
		return false;
	}

	public boolean pollQuery() {
		if (!super.pollQuery()) {
			this.reconnectTimes++;
			return false;
		}

		boolean result = true;

		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return false;
		}

		WorkInfo workinfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
		try {
			// A different unit on the connection closes it and returns false without incrementing
			// reconnectTimes.
			if (!this.isSameMachine()) {
				this.close();
				return false;
			}

			// Product ID
			workinfo.setProdid("P15");

			// Serial no
			workinfo.setSerialno(this.getProtocol().getSerialNo());

			if (this.currenttime != null) {
				workinfo.setCurrentTime(this.currenttime.getTime());
			}

			// Query work mode
			// Register 00D0-00EE
			Register[] queryLong = handler.readMultipleRegisters(208, 31);

			// Only these four mode texts are accepted; any other text leaves the previous work
			// mode in place.
			String modestr = new String(queryLong[0].toBytes());
			modestr = modestr.trim();
			if ("Power On".equals(modestr)) {
				workinfo.setWorkMode("Power On");
			} else if ("Standby".equals(modestr)) {
				workinfo.setWorkMode("Standby");
			} else if ("Fault".equals(modestr)) {
				workinfo.setWorkMode("Fault");
			} else if ("Grid".equals(modestr)) {
				workinfo.setWorkMode("Grid");
			}

			// Grid voltageR
			double gridVoltageR = queryLong[1].getValue() / DOUBLE_TEN;
			workinfo.setGridVoltageR(gridVoltageR);
			// Grid Power R
			double gridPowerR = convert3Regiters(queryLong[2], queryLong[3],
					queryLong[4]);
			workinfo.setGridPowerR(gridPowerR);
			// Grid frequency
			double gridFrequency = queryLong[5].getValue() / DOUBLE_TEN;
			workinfo.setGridFrequency(gridFrequency);
			// Grid currentR
			double gridCurrentR = convert2Regiters(queryLong[6], queryLong[7])
					/ DOUBLE_TEN;
			workinfo.setGridCurrentR(gridCurrentR);

			// Output percent of load
			workinfo.setOutputLoadPercent(queryLong[13].getValue());

			// P-Bus voltage
			double pBUSVoltage = queryLong[14].getValue() / DOUBLE_TEN;
			workinfo.setPBUSVoltage(pBUSVoltage);

			// SBUS voltage
			double sBUSVoltage = queryLong[15].getValue() / DOUBLE_TEN;
			workinfo.setSBUSVoltage(sBUSVoltage);

			// Each PV power spans two registers; the cast to int drops any fraction.
			int pvInputPower1 = (int) convert2Regiters(queryLong[20],
					queryLong[21]);
			int pvInputPower2 = (int) convert2Regiters(queryLong[22],
					queryLong[23]);
			int pvInputPower3 = (int) convert2Regiters(queryLong[24],
					queryLong[25]);
			workinfo.setPvInputPower1(pvInputPower1);
			workinfo.setPvInputPower2(pvInputPower2);
			workinfo.setPvInputPower3(pvInputPower3);

			double pvInputVoltage1 = queryLong[26].getValue() / DOUBLE_TEN;
			double pvInputVoltage2 = queryLong[27].getValue() / DOUBLE_TEN;
			double pvInputVoltage3 = queryLong[28].getValue() / DOUBLE_TEN;
			workinfo.setPvInputVoltage1(pvInputVoltage1);
			workinfo.setPvInputVoltage2(pvInputVoltage2);
			workinfo.setPvInputVoltage3(pvInputVoltage3);

			double temperature = queryLong[29].getValue() / DOUBLE_TEN;
			workinfo.setMaxTemperature(temperature);
			this.reconnectTimes = 0;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			workinfo.clear();
			reconnectTimes++;
		}

		return result;
	}

	public boolean queryMachineInfo() {
		boolean result = true;
		// Hardware Processor
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return false;
		}

		MachineInfo machineinfo = (MachineInfo) this.getBeanBag().getBean(
				"machineinfo");
		try {
			// Query software version
			// Register 0x03E1-0x03EA
			Register[] queryLong = handler.readMultipleRegisters(993, 30);

			// Main CPU firmware version
			String qvfwstr = "";
			for (int item = 0; item < 10; item++) {
				qvfwstr += new String(queryLong[item].toBytes()).trim();
			}
			machineinfo.setMainFirmwareVersion(qvfwstr);

			// Serial NO
			String serialno = "";
			for (int item = 10; item < 17; item++) {
				serialno += new String(queryLong[item].toBytes()).trim();
			}
			machineinfo.setSerialno(serialno);

			// Output phase
			int outputPhase = queryLong[20].getValue();
			// The phase number is stored as text, for example 1 becomes "1".
			machineinfo.setIoPhase(outputPhase + "");

			// Nominal input voltage
			double nominalInputVoltage = queryLong[21].getValue();
			machineinfo.setNominalInputVoltage(nominalInputVoltage);

			// Nominal output voltage
			double nominalOutputVoltage = queryLong[22].getValue();
			machineinfo.setNominalOutputVoltage(nominalOutputVoltage);

			// Output power factor
			double outputPowerFactor = queryLong[23].getValue();
			// The raw value is in hundredths, so 90 becomes 0.9, rounded to two places.
			machineinfo.setOutputPowerFactor(VolUtil
					.round(outputPowerFactor * 0.01, 2));

			// Output rate VA
			double outputRateVA = convert2Regiters(queryLong[24],
					queryLong[25]);
			machineinfo.setOutputRateVA(outputRateVA);

			// Query RATING
			// Register 0x048F-04B7
			Register[] queryLong2 = handler.readMultipleRegisters(1167, 41);

			// Grid Rating Voltage
			double gridRatingVoltage = queryLong2[0].getValue() / DOUBLE_TEN;
			machineinfo.setGridRatingVoltage(gridRatingVoltage);

			// Grid Rating Frequency
			double gridRatingFrequency = queryLong2[1].getValue() / DOUBLE_TEN;
			machineinfo.setGridRatingFrequency(gridRatingFrequency);

			// Grid Rating Current
			double gridRatingCurrent = queryLong2[2].getValue() / DOUBLE_TEN;
			machineinfo.setGridRatingCurrent(gridRatingCurrent);

			// PerMPPT Rating Current
			double perMPPTRatingCurrent = queryLong2[8].getValue() / DOUBLE_TEN;
			machineinfo.setPerMPPTRatingCurrent(perMPPTRatingCurrent);

			// Number of MPPT trackers
			int mpptTrackNumber = queryLong2[10].getValue();
			machineinfo.setMpptTrackNumber(mpptTrackNumber);

			// PVN number
			String pvnNumber = new String(queryLong2[11].toBytes()).trim();

			// Tansformerless or Tansformer
			String gridtype = new String(queryLong2[12].toBytes()).trim();
			// Only the text "0" gives transformerless; anything else, an empty string included,
			// gives transformer.
			machineinfo.setTopology(gridtype.equals("0") ? "transformerless"
					: "transformer");

			// Slave CPU firmware version
			String qsvfw = "";
			for (int item = 13; item < 17; item++) {
				qsvfw += new String(queryLong2[item].toBytes()).trim();
			}
			machineinfo.setSlaveFirmwareVersion(qsvfw);

			// Energy begin time
			String timeStr = "";
			// The begin time is concatenated without trimming, unlike in queryEnergyBeginDate. The
			// start time changes only when parseDate returns a date.
			for (int item = 36; item < 41; item++) {
				timeStr += new String(queryLong2[item].toBytes());
			}
			Date date = DateUtils.parseDate(timeStr, "yyyyMMddHH");
			if (date != null) {
				// Date to Calendar
				this.enerystarttime = Calendar.getInstance();
				this.enerystarttime.setTime(date);
			}

		} catch (Exception e) {
			// Fields set before the failure keep their new values.
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	public boolean queryCapability() {
		boolean result = true;

		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return false;
		}
		Capability capability = (Capability) this.getBeanBag().getBean(
				"capability");

		try {
			BitVector bits = new BitVector(16);
			// Query device capabilities.
			Register[] reg = handler.readMultipleRegisters(14, 1);
			bits.setBytes(reg[0].toBytes(), 16);
			bits.toggleAccess(true);

			capability.setCapableA(bits.getBit(0)); // Alarm capable
			capability.setCapableP(bits.getBit(13));
		} catch (Exception e) {
			result = false;
			System.err.println(e.getMessage());
		}

		return result;
	}

	// Set warning status
	/**
	 * Refreshes warnings 2001-2013 from status bits 1-13 and remembers the
	 * status for the next comparison.
	 */
	public void setWarningStatus(BitVector warnStatus, WorkInfo workinfo) {
		refreshWarningStatus(warnStatus, oldWarnings, 1, "2001", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 2, "2002", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 3, "2003", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 4, "2004", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 5, "2005", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 6, "2006", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 7, "2007", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 8, "2008", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 9, "2009", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 10, "2010", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 11, "2011", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 12, "2012", workinfo);
		refreshWarningStatus(warnStatus, oldWarnings, 13, "2013", workinfo);
		// Keeps a reference to the caller's vector; pollQueryStatus builds a new one on every
		// poll, so the stored copy is not changed afterwards.
		this.oldWarnings = warnStatus;
	}

	public Calendar queryCurrentTime() {
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return null;
		}
		try {
			Calendar ca = null;
			// Seven registers from 275 hold yyyyMMddHHmmss as text. Anything other than 14
			// characters after trimming, a failed parse or a read error returns null.
			Register[] queryTime = handler.readMultipleRegisters(275, 7);
			String timeStr = "";
			for (int item = 0; item < queryTime.length; item++) {
				timeStr += new String(queryTime[item].toBytes());
			}

			if (timeStr.trim().length() != 14) {
				return null;
			} else {
				Date date = DateUtils.parseDate(timeStr, "yyyyMMddHHmmss");
				if (date != null) {
					// Date to Calendar
					ca = Calendar.getInstance();
					ca.setTime(date);
				}
			}

			return ca;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Query the total Energy generated in the given day
	 * 
	 * @return Energy generated in that day
	 * @throw Exception
	 */
	public double queryEnergyDay(Calendar trandate) throws Exception {
		// synchronize query_day to avoid concurrency
		synchronized (query_day) {
			double returnValue = 0;
			ModbusHandler handler = this.getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}
			String value = DateUtils.getFormatDate(trandate.getTime(),
					"yyyyMMdd");

			// The eight-digit date splits into four two-character ASCII pairs, one register per
			// pair, with the first character as the first byte.
			byte[] bytes1 = value.substring(0, 2).getBytes();
			byte[] bytes2 = value.substring(2, 4).getBytes();
			byte[] bytes3 = value.substring(4, 6).getBytes();
			byte[] bytes4 = value.substring(6).getBytes();

			Register[] regs = new Register[4];
			regs[0] = new SimpleRegister(bytes1[0], bytes1[1]);
			regs[1] = new SimpleRegister(bytes2[0], bytes2[1]);
			regs[2] = new SimpleRegister(bytes3[0], bytes3[1]);
			regs[3] = new SimpleRegister(bytes4[0], bytes4[1]);

			int sendtimes = 0;

			// Query successed
			boolean querysuccess = false;
			// returnValue carries the last value read, so the success check sees the final attempt
			// of the inner loop.
			while (!querysuccess) {
				sendtimes++;
				// One query more than 3 times
				if (sendtimes > 3) {
					throw new Exception(" Query energy failure: " + value);
				}
				handler.writeMultipleRegisters(453, regs);
				int try_i = 0;
				// Query done
				boolean querycompleted = false;
				while (!querycompleted && try_i < 3) {
					Thread.sleep(WAIT_TIME * 1);

					Register[] queryD = handler.readMultipleRegisters(411, 2);

					returnValue = convert2Regiters(queryD[0], queryD[1]);
					querycompleted = energyqueryCompleted(returnValue);
					try_i++;
				}
				querysuccess = energyquerySuccess(returnValue);
			}

			return returnValue;
		}// end of synchronized
	}

	/**
	 * Query the total Energy generated in the given hour of the given day
	 * 
	 * @return Energy generated in that hour
	 * @throw Exception
	 */
	public double queryEnergyHour(Calendar trandate, int hour) throws Exception {
		// synchronize query_hour to avoid concurrency
		synchronized (query_hour) {
			double returnValue = 0;
			ModbusHandler handler = this.getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}

			// Pads one-digit hours with a leading zero; hours of two digits are used as they are.
			String hourStr = new Integer(hour).toString().length() < 2 ? "0"
					+ hour : new Integer(hour).toString();
			String value = DateUtils.getFormatDate(trandate.getTime(),
					"yyyyMMdd") + hourStr;

			byte[] bytes1 = value.substring(0, 2).getBytes();
			byte[] bytes2 = value.substring(2, 4).getBytes();
			byte[] bytes3 = value.substring(4, 6).getBytes();
			byte[] bytes4 = value.substring(6, 8).getBytes();
			byte[] bytes5 = value.substring(8).getBytes();

			Register[] regs = new Register[5];
			regs[0] = new SimpleRegister(bytes1[0], bytes1[1]);
			regs[1] = new SimpleRegister(bytes2[0], bytes2[1]);
			regs[2] = new SimpleRegister(bytes3[0], bytes3[1]);
			regs[3] = new SimpleRegister(bytes4[0], bytes4[1]);
			regs[4] = new SimpleRegister(bytes5[0], bytes5[1]);

			int sendtimes = 0;

			// Query successed
			boolean querysuccess = false;
			// Same completion and retry scheme as queryEnergyDay, with its own lock.
			while (!querysuccess) {
				sendtimes++;
				// One query more than 3 times
				if (sendtimes >= 3) {
					throw new Exception(" Query energy failure: " + value);
				}
				handler.writeMultipleRegisters(448, regs);

				int try_i = 0;
				// Query done
				boolean querycompleted = false;
				while (!querycompleted && try_i < 3) {
					Thread.sleep(WAIT_TIME * 1);

					Register[] queryH = handler.readMultipleRegisters(409, 2);

					returnValue = convert2Regiters(queryH[0], queryH[1]);
					querycompleted = energyqueryCompleted(returnValue);
					try_i++;
				}
				querysuccess = energyquerySuccess(returnValue);
			}

			return returnValue;
		}// end of synchronized
	}

	/**
	 * Query the total Energy generated in the given month of the given year
	 * 
	 * @return Energy generated in that month
	 * @throw Exception
	 */
	public double queryEnergyMonth(int year, int month) throws Exception {
		// synchronize query_month to avoid concurrency
		synchronized (query_month) {
			double returnValue = 0;
			ModbusHandler handler = this.getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}

			String monthStr = new Integer(month).toString().length() < 2 ? "0"
					+ month : new Integer(month).toString();
			String value = year + monthStr;

			byte[] bytes1 = value.substring(0, 2).getBytes();
			byte[] bytes2 = value.substring(2, 4).getBytes();
			byte[] bytes3 = value.substring(4).getBytes();

			Register[] regs = new Register[3];
			regs[0] = new SimpleRegister(bytes1[0], bytes1[1]);
			regs[1] = new SimpleRegister(bytes2[0], bytes2[1]);
			regs[2] = new SimpleRegister(bytes3[0], bytes3[1]);

			int sendtimes = 0;

			// Query successed
			boolean querysuccess = false;
			// At most two writes, because the limit check is sendtimes >= 3.
			while (!querysuccess) {
				sendtimes++;
				// One query more than 3 times
				if (sendtimes >= 3) {
					throw new Exception(" Query energy failure: " + value);
				}
				handler.writeMultipleRegisters(457, regs);

				int try_i = 0;
				// Query done
				boolean querycompleted = false;
				while (!querycompleted && try_i < 3) {
					Thread.sleep(WAIT_TIME * 1);

					Register[] queryM = handler.readMultipleRegisters(413, 2);

					returnValue = convert2Regiters(queryM[0], queryM[1]);
					querycompleted = energyqueryCompleted(returnValue);
					try_i++;
				}
				querysuccess = energyquerySuccess(returnValue);
			}
			return returnValue;
		}// end of synchronized
	}

	/**
	 * Query the total Energy generated in the given year
	 * 
	 * @return Energy generated in that year
	 * @throw Exception
	 */
	public double queryEnergyYear(int year) throws Exception {
		// synchronize query_year to avoid concurrency
		synchronized (query_year) {
			double returnValue = 0;
			ModbusHandler handler = this.getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}

			String value = year + "";

			byte[] bytes1 = value.substring(0, 2).getBytes();
			byte[] bytes2 = value.substring(2).getBytes();

			Register[] regs = new Register[2];
			regs[0] = new SimpleRegister(bytes1[0], bytes1[1]);
			regs[1] = new SimpleRegister(bytes2[0], bytes2[1]);

			int sendtimes = 0;

			// Query successed
			boolean querysuccess = false;
			// Query total energy when querysuccess=false

			while (!querysuccess) {
				sendtimes++;
				// One query more than 3 times
				if (sendtimes >= 3) {
					throw new Exception(" Query energy failure: " + value);
				}
				handler.writeMultipleRegisters(460, regs);
				int try_i = 0;
				// Query done
				boolean querycompleted = false;
				while (!querycompleted && try_i < 3) {
					Thread.sleep(WAIT_TIME * 1);

					Register[] queryY = handler.readMultipleRegisters(415, 2);

					returnValue = convert2Regiters(queryY[0], queryY[1]);
					querycompleted = energyqueryCompleted(returnValue);
					try_i++;
				}
				querysuccess = energyquerySuccess(returnValue);
			}

			return returnValue;
		}// end of synchronized
	}

	/**
	 * Fills config data with current settings and the allowed range for each, some ranges fixed
	 * here and some derived from values just read. A failure stops the reads, leaves earlier
	 * fields set and returns false.
	 */
	public boolean queryConfigData() {
		boolean result = true;
		try {
			ConfigData configdata = (ConfigData) this.getBeanBag().getBean(
					"configdata");

			ModbusHandler handler = this.getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}

			// Grid low output frequency max and min
			// Grid high output frequency max and min
			Register[] queryFrequency = handler.readMultipleRegisters(1168, 1);
			// Register 1168 in tenths; a raw 500 gives exactly 50.0, so the exact comparison
			// holds. Any frequency other than 50 or 60 leaves the frequency limits unchanged.
			double frequency = queryFrequency[0].getValue() / DOUBLE_TEN;
			if (frequency == 50) {
				configdata.setMinGridoutputlowF(45);
				configdata.setMaxGridoutputlowF(49.8);
				configdata.setMinGridoutputhighF(50.2);
				configdata.setMaxGridoutputhighF(54.8);
			} else if (frequency == 60) {
				configdata.setMinGridoutputlowF(55);
				configdata.setMaxGridoutputlowF(59.8);
				configdata.setMinGridoutputhighF(60.2);
				configdata.setMaxGridoutputhighF(64.8);
			}

			// Register 0x0352-0x0359
			Register[] queryFV = handler.readMultipleRegisters(850, 8);

			// Grid output high voltage
			configdata.setGridoutputhighV(queryFV[0].getValue());

			// Grid output low voltage
			configdata.setGridoutputlowV(queryFV[1].getValue());

			// Grid output high frequency
			configdata.setGridoutputhighF(queryFV[2].getValue() / DOUBLE_TEN);

			// Grid output low frequency
			configdata.setGridoutputlowF(queryFV[3].getValue() / DOUBLE_TEN);

			// Wait time
			String gridwaittimeStr = (new String(queryFV[6].toBytes()))
					+ (new String(queryFV[7].toBytes()));
			int gridwait = 0;
			try {
				// Text that does not parse falls back to a wait time of 5, the lower bound set
				// just after.
				gridwait = Integer.parseInt(gridwaittimeStr.trim());
			} catch (Exception e) {
				gridwait = 5;
				e.printStackTrace();
			}
			configdata.setGridwaittime(gridwait);
			configdata.setMinGridWaittime(5);
			configdata.setMaxGridWaittime(999);

			configdata.setMinGridoutputlowV(176);
			configdata.setMaxGridoutputlowV(220);
			configdata.setMinGridoutputhighV(240);
			configdata.setMaxGridoutputhighV(276);

			// StandardModel
			// Register 0x03F9 0x03FA
			Register[] queryModel = handler.readMultipleRegisters(1017, 2);
			configdata.setMinMaxoutputPower(0);
			configdata.setMaxMaxoutputPower((int) convert2Regiters(
					queryModel[0], queryModel[1]));

			// Register 0x040D~0x0411
			Register[] query = handler.readMultipleRegisters(1037, 5);

			// Max Output Power
			configdata.setMaxoutputPower((int) convert2Regiters(query[0],
					query[1]));

			// PV input low voltage
			configdata.setPvInputLowV(query[2].getValue());

			// PV input high voltage
			configdata.setPvInputHighV(query[3].getValue());

			// LCD sleep time
			configdata.setLcdSleepTime(new String(query[4].toBytes()));

			// The ranges keep a 10 V gap between low and high and must follow the two setters
			// above. For example, low 120 and high 450 give a high range of 130-510 and a low
			// range of 90-440.
			configdata.setMinPvInputHighV(configdata.getPvInputLowV() + 10);
			configdata.setMaxPvInputHighV(510);

			configdata.setMinPvInputLowV(90);
			configdata.setMaxPvInputLowV(configdata.getPvInputHighV() - 10);

			configdata.setMaxGridAvgHighV(264);
			configdata.setMinGridAvgHighV(253);

			// Register 0x05CC~0x05CE
			Register[] query2 = handler.readMultipleRegisters(1484, 3);

			configdata.setGridAvgHighV(query2[0].getValue());

			configdata.setMpptHighV(query2[1].getValue());

			configdata.setMpptLowV(query2[2].getValue());

			configdata.setMinMpptHighV(configdata.getMpptLowV() + 10);
			configdata.setMaxMpptHighV(450);

			configdata.setMinMpptLowV(110);
			configdata.setMaxMpptLowV(configdata.getMpptHighV() - 10);

			// Register 0x0499
			Register[] queryPVN = handler.readMultipleRegisters(1177, 1);
			configdata.setPvnNumber(queryPVN[0].getValue());

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads the same registers 1203-1207 as queryMachineInfo, but trims each part and requires
	 * exactly ten characters (yyyyMMddHH) before parsing. On failure the energy start time is left
	 * unchanged.
	 */
	public void queryEnergyBeginDate() {
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return;
		}

		try {
			// Register 0x04B3~0x04B7
			Register[] queryTime = handler.readMultipleRegisters(1203, 5);
			String timeStr = "";
			for (int item = 0; item < queryTime.length; item++) {
				timeStr += new String(queryTime[item].toBytes()).trim();
			}

			if (timeStr.trim().length() != 10) {
				return;
			} else {
				Date date = DateUtils.parseDate(timeStr, "yyyyMMddHH");
				if (date != null) {
					// Date to Calendar
					this.enerystarttime = Calendar.getInstance();
					this.enerystarttime.setTime(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// Prints 30, showing that parseInt accepts leading zeros, which the fault code parsing
		// relies on.
		System.out.println(Integer.parseInt("030"));
	}

	/**
	 * Registers 596-604: offset 0 is the result state, 1-4 are thresholds in tenths, and 5-8 are
	 * times used unscaled. A state of 0 returns early and leaves the start flag set, so the next
	 * status poll asks again. 1 is PASS and any other value is FAIL.
	 */
	public void querySelfTestResult() {
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return;
		}

		try {
			Register[] query = handler.readMultipleRegisters(596, 9);

			int resultValue = query[0].getValue();
			if (resultValue == 0) {
				return;
			} else {
				SelfTestResult result = (SelfTestResult) this.getBeanBag()
						.getBean("selftestresult");
				if (resultValue == 1) {
					result.setResult("PASS");
				} else {
					result.setResult("FAIL");
				}

				MachineInfo machineinfo = (MachineInfo) this.getBeanBag()
						.getBean("machineinfo");
				result.setModelName("Solar inverter");
				// Firmware text comes from machineinfo, so it is only filled in once
				// queryMachineInfo has run.
				result.setFwVersion(machineinfo.getMainFirmwareVersion() + "/"
						+ machineinfo.getSlaveFirmwareVersion());

				result.setHighVoltage(query[1].getValue() / DOUBLE_TEN);
				result.setLowVoltage(query[2].getValue() / DOUBLE_TEN);
				result.setHighFrequency(query[3].getValue() / DOUBLE_TEN);
				result.setLowFrequency(query[4].getValue() / DOUBLE_TEN);
				result.setHighVoltageT(query[5].getValue());
				result.setLowVoltageT(query[6].getValue());
				result.setHighFrequencyT(query[7].getValue());
				result.setLowFrequencyT(query[8].getValue());

				result.setDateStr(DateUtils.getFormatDate(this.getCurrentTime()
						.getTime(), DateUtils.getDateFormat(true)));
				result.setTimeStr(DateUtils.getFormatDate(this.getCurrentTime()
						.getTime(), "HH:mm"));

				EventsHandler.handleEvent(this.getProtocol()
						.getProtocolID(), this.getProtocol().getSerialNo(),
						this.getCurrentTime().getTime(), "3009");

				// The flag is cleared only after a result has been stored and event 3009 has been
				// raised. An exception earlier, for instance a null current time, keeps the query
				// going on later polls.
				this.setStartQuerySelfTestResult(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads nothing; the result only reflects whether a handler exists.
	 */
	public boolean queryDefaultData() {
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return false;
		}

		boolean result = true;
		return result;
	}

	/**
	 * Self test counts as supported only when register 1473 reads 2; a read error counts as
	 * unsupported.
	 */
	public boolean supportSelfTest() {
		boolean result = false;
		ModbusHandler handler = this.getHandler();
		if (handler == null) {
			return result;
		}

		try {
			Register[] query = handler.readMultipleRegisters(1473, 1);
			if (query[0].getValue() == 2) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * This override and the four below return constant values without any register access.
	 */
	@Override
	public float getFWVersion() {
		return 0;
	}

	@Override
	public float queryFWVersion() {
		return 0;
	}

	@Override
	public String getDeviceMode() {
		return null;
	}

	@Override
	public boolean queryDeviceModel() {
		return false;
	}

	@Override
	public double queryEnergyTotal() {
		return 0;
	}
}
