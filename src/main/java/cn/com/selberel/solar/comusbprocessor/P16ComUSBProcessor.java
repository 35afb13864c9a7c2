/*
 * Talks to an inverter over a text command/response channel and fills the beans in a P16BeanBag
 * with what it reads. Each query sends a command through the IComUSBHandler and ignores empty or
 * "(NAK" replies. Otherwise it drops the leading character, splits the reply on spaces and copies
 * fields by position into workinfo, machineinfo, capability, configdata or defaultdata. Call order
 * matters. queryFWVersion caches the firmware number that picks branches elsewhere, and
 * queryMachineInfo and queryConfigData store the model type that pollQuery reads. pollQueryStatus
 * sets the loss flags that pollQuery's work-mode logic reads back from the same WorkInfo.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.control.P16ComUSBControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.DefaultData;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ProtocolInfo;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.exception.FaultHandler;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.webservice.WebServices;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Supplies the bean bag, the control module and every device query for this protocol family.
 * Shared fields such as _beanbag, _control, _protocol, reconnectTimes, hasFault, _faultID,
 * _fwVersion, currenttime and enerystarttime come from AbstractComUSBProcessor, because none is
 * declared here.
 */
public class P16ComUSBProcessor extends AbstractComUSBProcessor {

	private Logger logger = Logger.getLogger(P16ComUSBProcessor.class);

	/**
	 * Lock objects for the energy queries, one per period, so an hour query and a day query can
	 * run at the same time. They are built with new Integer, which gives distinct objects instead
	 * of the boxed values that Integer.valueOf may share across the program.
	 */
	private Object query_hour = new Integer(0);

	private Object query_day = new Integer(1);

	private Object query_month = new Integer(2);

	private Object query_year = new Integer(3);

	public P16ComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	protected void initBeanBag() {
		// initControlModule reads configdata and capability out of _beanbag, so the bean bag has
		// to exist before the control module is built.
		_beanbag = new P16BeanBag();
	}

	@Override
	protected void initControlModule() {
		// The control module gets the same configdata and capability beans that queryConfigData
		// and queryCapability later fill from the device.
		_control = new P16ComUSBControlModule(
				this.getHandler(),
				(ConfigData) _beanbag.getBean("configdata"),
				(Capability) _beanbag.getBean("capability"));
	}

	@Override
	public void initProtocol() {
		// Copies identity and rating text from the protocol into the shared ProtocolInfo bean. The
		// serial-number lookup has its own try, so if it throws, the more-info and MPPT-count
		// fields are still copied.
		ProtocolInfo info = ((ProtocolInfo) this.getBeanBag().getBean(
				"protocolinfo"));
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
		info.setMpptTrackNumber(_protocol.getMpptTrackNumber());
	}

	@Override
	public P16BeanBag getBeanBag() {
		return (P16BeanBag) this._beanbag;
	}

	/**
	 * Turns the QPIWS flag string into warning codes held in WorkInfo and fires one event per new
	 * warning. It sets the loss, battery and overload flags, raises a clock-drift event, and
	 * fetches fault records through QPICF/QPIHF or QPIFS depending on firmware. It returns false
	 * if the base check fails, the handler is missing or anything throws. A throw also clears
	 * workinfo and counts as a reconnect attempt.
	 */
	@Override
	public boolean pollQueryStatus() {
		// A failed base check counts toward reconnectTimes, the same counter the exception path
		// increments, and nothing is sent to the device.
		if (!super.pollQueryStatus()) {
			this.reconnectTimes++;
			return false;// 重连失败.
		}
		
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null) {
			return false;
		}
		
		WorkInfo workinfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
		try {
			
			// Product id and serial are set first because every EventsHandler call below reads
			// them back out of workinfo.
			workinfo.setProdid(this.getProtocol().getProtocolID());
			workinfo.setSerialno(this.getProtocol().getSerialNo());
			
			// When currenttime is null, workinfo keeps its earlier time, and both the events and
			// the drift check below use that older value.
			if (this.currenttime != null) {
				workinfo.setCurrentTime(this.currenttime.getTime());
			}
			
			String qpiws = handler.excuteCommand("QPIWS", true);	
			// After the leading character is stripped, index i of qpiws is the flag for warning
			// "20" plus i in two digits. Example: a reply "(01..." gives qpiws "01...", so
			// hasFault becomes false and index 1 is '1', which raises 2001. The fixed indexes read
			// below need at least 25 characters after the strip. A shorter reply throws into the
			// outer catch, which clears workinfo.
			if (!"".equals(qpiws) && !qpiws.equals("(NAK")) {
				qpiws = qpiws.substring(1);
				// hasFault is a field, so it persists between polls. The pre-0.3 firmware branch
				// below reads it to decide whether to send QPIFS.
				if (qpiws.charAt(0) == '1') {
					hasFault = true;// 有故障
				} else {
					hasFault = false;// 没有故障
				}
				// Every flag follows the same edge rule. When the bit turns on, the event fires
				// once and the code is added. The contains check stops repeats while the bit stays
				// on. When the bit turns off, the code is removed and no event fires.
				if (qpiws.charAt(1) == '1') {// 2001
					if (!workinfo.getWarnings().contains("2001")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2001");
						workinfo.addWarning("2001");
					}
				} else {// 判断是否需要恢复值2001
					if (workinfo.getWarnings().contains("2001")) {
						workinfo.getWarnings().remove("2001");
					}
				}
				
				if (qpiws.charAt(2) == '1') {// 2002
					if (!workinfo.getWarnings().contains("2002")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2002");
						workinfo.addWarning("2002");
					}
				} else {// 判断是否需要恢复值2002
					if (workinfo.getWarnings().contains("2002")) {
						workinfo.getWarnings().remove("2002");
					}
				}

				if (qpiws.charAt(3) == '1') {// 2003
					if (!workinfo.getWarnings().contains("2003")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2003");
						workinfo.addWarning("2003");
					}
				} else {// 判断是否需要恢复值2003
					if (workinfo.getWarnings().contains("2003")) {
						workinfo.getWarnings().remove("2003");
					}
				}
				if (qpiws.charAt(4) == '1') {// 2004
					if (!workinfo.getWarnings().contains("2004")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2004");
						workinfo.addWarning("2004");
					}
				} else {// 判断是否需要恢复值2004
					if (workinfo.getWarnings().contains("2004")) {
						workinfo.getWarnings().remove("2004");
					}
				}
				if (qpiws.charAt(5) == '1') {// 2005
					if (!workinfo.getWarnings().contains("2005")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2005");
						workinfo.addWarning("2005");
					}
				} else {// 判断是否需要恢复值2005
					if (workinfo.getWarnings().contains("2005")) {
						workinfo.getWarnings().remove("2005");
					}
				}
				if (qpiws.charAt(6) == '1') {// 2006
					if (!workinfo.getWarnings().contains("2006")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2006");
						workinfo.addWarning("2006");
					}
				} else {// 判断是否需要恢复值2006
					if (workinfo.getWarnings().contains("2006")) {
						workinfo.getWarnings().remove("2006");
					}
				}
				if (qpiws.charAt(7) == '1') {// 2007
					if (!workinfo.getWarnings().contains("2007")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2007");
						workinfo.addWarning("2007");
					}
				} else {// 判断是否需要恢复值2007
					if (workinfo.getWarnings().contains("2007")) {
						workinfo.getWarnings().remove("2007");
					}
				}
				if (qpiws.charAt(8) == '1') {// 2008
					if (!workinfo.getWarnings().contains("2008")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2008");
						workinfo.addWarning("2008");
					}
				} else {// 判断是否需要恢复值2008
					if ((qpiws.charAt(10) == '1' || qpiws.charAt(9) == '1'
							|| qpiws.charAt(8) == '1' || qpiws.charAt(7) == '1')
							&& workinfo.getWarnings().contains("2008"))
						workinfo.getWarnings().remove("2008");
				}
				if (qpiws.charAt(9) == '1') {// 2009
					if (!workinfo.getWarnings().contains("2009")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2009");
						workinfo.addWarning("2009");
					}
				} else {// 判断是否需要恢复值2009
					if (workinfo.getWarnings().contains("2009")) {
						workinfo.getWarnings().remove("2009");
					}
				}
				if (qpiws.charAt(10) == '1') {// 2010
					if (!workinfo.getWarnings().contains("2010")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2010");
						workinfo.addWarning("2010");
					}
				} else {// 判断是否需要恢复值2010
					if ((qpiws.charAt(10) == '1' || qpiws.charAt(9) == '1'
							|| qpiws.charAt(8) == '1' || qpiws.charAt(7) == '1')
							&& workinfo.getWarnings().contains("2010"))
						workinfo.getWarnings().remove("2010");
				}

				if (qpiws.charAt(11) == '1') {// 2011
					if (!workinfo.getWarnings().contains("2011")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2011");
						workinfo.addWarning("2011");
					}
				} else {// 判断是否需要恢复值2011
					if (workinfo.getWarnings().contains("2011"))
						workinfo.getWarnings().remove("2011");
				}
				if (qpiws.charAt(12) == '1') {// 2012
					if (!workinfo.getWarnings().contains("2012")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2012");
						workinfo.addWarning("2012");
					}
				} else {// 判断是否需要恢复值2012
					if (workinfo.getWarnings().contains("2012"))
						workinfo.getWarnings().remove("2012");
				}

				if (qpiws.charAt(13) == '1') {// 2013
					if (!workinfo.getWarnings().contains("2013")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2013");
						workinfo.addWarning("2013");
					}
				} else {// 判断是否需要恢复值2013
					if (workinfo.getWarnings().contains("2013"))
						workinfo.removeWarning("2013");
				}

				if (qpiws.charAt(14) == '1') {// 2014
					if (!workinfo.getWarnings().contains("2014")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2014");
						workinfo.addWarning("2014");
					}
				} else {// 判断是否需要恢复值2014
					if (workinfo.getWarnings().contains("2014"))
						workinfo.removeWarning("2014");
				}

				if (qpiws.charAt(15) == '1') {// 2015
					if (!workinfo.getWarnings().contains("2015")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2015");
						workinfo.addWarning("2015");
					}
				} else {// 判断是否需要恢复值2015
					if (workinfo.getWarnings().contains("2015"))
						workinfo.removeWarning("2015");
				}

				if (qpiws.charAt(16) == '1') {// 2016
					if (!workinfo.getWarnings().contains("2016")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2016");
						workinfo.addWarning("2016");
					}
				} else {// 判断是否需要恢复值2016
					if (workinfo.getWarnings().contains("2016"))
						workinfo.removeWarning("2016");
				}

				if (qpiws.charAt(17) == '1') {// 2017
					if (!workinfo.getWarnings().contains("2017")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2017");
						workinfo.addWarning("2017");
					}
				} else {// 判断是否需要恢复值2017
					if (workinfo.getWarnings().contains("2017"))
						workinfo.removeWarning("2017");
				}

				if (qpiws.charAt(18) == '1') {// 2018
					if (!workinfo.getWarnings().contains("2018")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2018");
						workinfo.addWarning("2018");
					}
				} else {// 判断是否需要恢复值2018
					if (workinfo.getWarnings().contains("2018"))
						workinfo.removeWarning("2018");
				}

				if (qpiws.charAt(19) == '1') {// 2019
					if (!workinfo.getWarnings().contains("2019")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2019");
						workinfo.addWarning("2019");
					}
				} else {// 判断是否需要恢复值2019
					if (workinfo.getWarnings().contains("2019"))
						workinfo.removeWarning("2019");
				}

				// Indexes 20 and 21 are not examined, so this method never adds or removes 2020 or
				// 2021.
				if (qpiws.charAt(22) == '1') {// 2022
					if (!workinfo.getWarnings().contains("2022")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2022");
						workinfo.addWarning("2022");
					}
				} else {// 判断是否需要恢复值2022
					if (workinfo.getWarnings().contains("2022"))
						workinfo.removeWarning("2022");
				}

				if (qpiws.charAt(23) == '1') {// 2023
					if (!workinfo.getWarnings().contains("2023")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2023");
						workinfo.addWarning("2023");
					}
				} else {// 判断是否需要恢复值2023
					if (workinfo.getWarnings().contains("2023"))
						workinfo.removeWarning("2023");
				}

				if (qpiws.charAt(24) == '1') {// 2024
					if (!workinfo.getWarnings().contains("2024")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2024");
						workinfo.addWarning("2024");
					}
				} else {// 判断是否需要恢复值2024
					if (workinfo.getWarnings().contains("2024"))
						workinfo.removeWarning("2024");
				}
				// 这些状态联动，需要放到告警信号后面添加
				if (!(qpiws.charAt(10) == '1' || qpiws.charAt(9) == '1'
						|| qpiws.charAt(8) == '1' || qpiws.charAt(7) == '1')) {
					// 需要检查在QPIWS中2008 2010的状态
					try {
						// This block runs only when flags 7 to 10 are all '0'. Warnings 2008 and
						// 2010 are then driven by indexes 25 and 26 instead. Example: indexes 7 to
						// 10 all '0' and index 25 '1' raises 2008 here. The inner catch keeps a
						// reply without these positions from aborting the rest of the status
						// parsing.
						if (qpiws.charAt(25) == '1') {// 2008
							if (!workinfo.getWarnings().contains("2008")) {
								EventsHandler.handleEvent(
										workinfo.getProdid(),
										workinfo.getSerialno(),
										workinfo.getCurrentTime(), "2008");
								workinfo.addWarning("2008");
							}
						} else {// 判断是否需要恢复值2008
							if (workinfo.getWarnings().contains("2008"))
								workinfo.getWarnings().remove("2008");
						}
						if (qpiws.charAt(26) == '1') {// 2010
							if (!workinfo.getWarnings().contains("2010")) {
								EventsHandler.handleEvent(
										workinfo.getProdid(),
										workinfo.getSerialno(),
										workinfo.getCurrentTime(), "2010");
								workinfo.addWarning("2010");
							}
						} else {// 判断是否需要恢复值2010
							if (workinfo.getWarnings().contains("2010"))
								workinfo.getWarnings().remove("2010");
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				// lineLoss is true when any of indexes 7 to 11 is '1'. pollQuery reads lineLoss
				// and pvLoss back from WorkInfo when it picks a work mode, so their freshness
				// depends on this method running first.
				if (!(qpiws.charAt(11) == '1' || qpiws.charAt(10) == '1'
						|| qpiws.charAt(9) == '1' || qpiws.charAt(8) == '1' || qpiws
						.charAt(7) == '1')) {
					workinfo.setLineLoss(false);
				} else {
					workinfo.setLineLoss(true);
				}
				// pvLoss follows the same bit as warning 2003. noBattery and overLoad below follow
				// the 2016 and 2018 bits, so these booleans match the warning list after each
				// successful parse.
				if (qpiws.charAt(3) == '1') {// PV功率不足
					workinfo.setPvLoss(true);
				} else {
					workinfo.setPvLoss(false);
				}
				if (qpiws.charAt(16) == '1') {// 2016
					workinfo.setNoBattery(true);
				} else {
					workinfo.setNoBattery(false);
				}
				if (qpiws.charAt(18) == '1') { // 2018
					workinfo.setOverLoad(true);
				} else {
					workinfo.setOverLoad(false);
				}
			}

			// 告警信息 - 机器 时间
			Calendar machineTime = Calendar.getInstance();
			// Compares the machine time with the current time in usLocale. The limit is
			// getShowWarningForDatetime() minutes turned into milliseconds, so a setting of 5
			// gives 300000 ms and a 6-minute gap raises 3003. This check has no contains guard, so
			// the event fires again on every poll while the drift lasts. It also runs when the
			// QPIWS reply was rejected.
			machineTime.setTime(workinfo.getCurrentTime());

			Calendar serverTime = Calendar.getInstance(usLocale);
			if (Math.abs(machineTime.getTimeInMillis()
					- serverTime.getTimeInMillis()) > GlobalVariables.globalConfig
						.getShowWarningForDatetime() * 60 * 1000) {
				// 告警信息
				EventsHandler.handleEvent(workinfo.getProdid(),
						workinfo.getSerialno(), workinfo.getCurrentTime(),
						"3003");
			}
			// Firmware at 0.3 or above reads fault records by id through QPICF and QPIHF. Older
			// firmware falls back to QPIFS, and only when hasFault is set. getFWVersion returns
			// the value cached by queryFWVersion, so that query decides which path runs.
			if (this.getFWVersion() >= 0.3f) {
				// 获取故障代码和故障时间信息
				String qpicf = handler.excuteCommand("QPICF", true);
				if (!"".equals(qpicf) && !qpicf.equals("(NAK")) {
					// QPICF gives a status field whose leading character is dropped, followed by a
					// fault id. With status "00", the record is fetched only when the id differs
					// from _faultID, so the same stored fault is not reported twice.
					String[] qpicfArr = qpicf.split(" ");
					String faultStatus = qpicfArr[0].substring(1);
					String faultID = qpicfArr[1];
					if (faultStatus.equals("00")) {
						// 记录故障存储ID和故障代码
						if (!faultID.equals(_faultID)) {
							// The fault id is appended to the command. A reply starting "(00" is
							// treated as no record, and nothing is updated.
							String qpihf = handler.excuteCommand("QPIHF"
									+ faultID, true);
							if (!"".equals(qpihf) && !qpihf.equals("(NAK")
									&& !qpihf.startsWith("(00")) {
								// _faultID is stored before the record is parsed. If parsing then
								// throws, the next poll sees the same id and skips it.
								_faultID = faultID;
								String[] qpifsArr = qpihf.split(" ");
								String faultstr = qpifsArr[0].substring(1);// 故障码
								int kind = VolUtil.parseInt(faultstr);
								// Only codes 1 to 31 build a DataBeforeFault. Field 1 is a
								// yyyyMMddHHmmss stamp, fields 2 to 7 are three PV voltage/current
								// pairs, 8 to 18 are electrical readings and 19 is the run status.
								// Fewer than 20 fields throws into the outer catch. Any code
								// outside the range is still stored by setFaultInfo below.
								if (kind > 0 && kind < 32) {
									DataBeforeFault data = new DataBeforeFault();
									String timeStr = qpifsArr[1];
									data.setTrandate(DateUtils.parseDate(
											timeStr, "yyyyMMddHHmmss"));
									data.setProdid(this.getProtocol()
											.getProtocolID());
									data.setSerialno(this.getProtocol()
											.getSerialNo());
									data.setPvinputvoltage1(VolUtil
											.parseDouble(qpifsArr[2]));
									data.setPvinputcurrent1(VolUtil
											.parseDouble(qpifsArr[3]));
									data.setPvinputvoltage2(VolUtil
											.parseDouble(qpifsArr[4]));
									data.setPvinputcurrent2(VolUtil
											.parseDouble(qpifsArr[5]));
									data.setPvinputvoltage3(VolUtil
											.parseDouble(qpifsArr[6]));
									data.setPvinputcurrent3(VolUtil
											.parseDouble(qpifsArr[7]));
									data.setInverterVoltage(VolUtil
											.parseDouble(qpifsArr[8]));
									data.setInverterCurrent(VolUtil
											.parseDouble(qpifsArr[9]));
									data.setGridVoltage(VolUtil
											.parseDouble(qpifsArr[10]));
									data.setGridFrequency(VolUtil
											.parseDouble(qpifsArr[11]));
									data.setGridCurrent(VolUtil
											.parseDouble(qpifsArr[12]));
									data.setOutputLoadPercent(VolUtil
											.parseInt(qpifsArr[13]));
									data.setOutputLoadCurrent(VolUtil
											.parseDouble(qpifsArr[14]));
									data.setOutputLoadVoltage(VolUtil
											.parseDouble(qpifsArr[15]));
									data.setOutputLoadFrequency(VolUtil
											.parseDouble(qpifsArr[16]));
									data.setBatteryVoltage(VolUtil
											.parseDouble(qpifsArr[17]));
									data.setMaxTemperature(VolUtil
											.parseDouble(qpifsArr[18]));
									String runStatus = new String(qpifsArr[19]);
									data.setRunStatus(runStatus);
									FaultHandler.doFaultEvent(faultstr,
											workinfo.getProdid(),
											workinfo.getSerialno(), data);
								}
								// The fault string is stored even when the code fell outside 1 to
								// 31 and no fault event was raised.
								workinfo.setFaultInfo(faultstr);
							}
						}
					} else {// 故障开始QPICF的响应代码非"00"
						// This path has no _faultID comparison. While QPICF keeps returning a
						// status other than "00", the record is fetched and doFaultEvent runs on
						// every poll. The parsing below matches the "00" path, so a change to one
						// path needs the same change in the other.
						String qpihf = handler.excuteCommand("QPIHF" + faultID,
								true);
						if (!"".equals(qpihf) && !qpihf.equals("(NAK")
								&& !qpihf.startsWith("(00")) {
							_faultID = faultID;
							String[] qpifsArr = qpihf.split(" ");
							String faultstr = qpifsArr[0].substring(1);// 故障码
							int kind = VolUtil.parseInt(faultstr);
							if (kind > 0 && kind < 32) {
								DataBeforeFault data = new DataBeforeFault();
								String timeStr = qpifsArr[1];
								data.setTrandate(DateUtils.parseDate(timeStr,
										"yyyyMMddHHmmss"));
								data.setProdid(this.getProtocol()
										.getProtocolID());
								data.setSerialno(this.getProtocol()
										.getSerialNo());
								data.setPvinputvoltage1(VolUtil
										.parseDouble(qpifsArr[2]));
								data.setPvinputcurrent1(VolUtil
										.parseDouble(qpifsArr[3]));
								data.setPvinputvoltage2(VolUtil
										.parseDouble(qpifsArr[4]));
								data.setPvinputcurrent2(VolUtil
										.parseDouble(qpifsArr[5]));
								data.setPvinputvoltage3(VolUtil
										.parseDouble(qpifsArr[6]));
								data.setPvinputcurrent3(VolUtil
										.parseDouble(qpifsArr[7]));
								data.setInverterVoltage(VolUtil
										.parseDouble(qpifsArr[8]));
								data.setInverterCurrent(VolUtil
										.parseDouble(qpifsArr[9]));
								data.setGridVoltage(VolUtil
										.parseDouble(qpifsArr[10]));
								data.setGridFrequency(VolUtil
										.parseDouble(qpifsArr[11]));
								data.setGridCurrent(VolUtil
										.parseDouble(qpifsArr[12]));
								data.setOutputLoadPercent(VolUtil
										.parseInt(qpifsArr[13]));
								data.setOutputLoadCurrent(VolUtil
										.parseDouble(qpifsArr[14]));
								data.setOutputLoadVoltage(VolUtil
										.parseDouble(qpifsArr[15]));
								data.setOutputLoadFrequency(VolUtil
										.parseDouble(qpifsArr[16]));
								data.setBatteryVoltage(VolUtil
										.parseDouble(qpifsArr[17]));
								data.setMaxTemperature(VolUtil
										.parseDouble(qpifsArr[18]));
								String runStatus = new String(qpifsArr[19]);
								data.setRunStatus(runStatus);
								FaultHandler.doFaultEvent(faultstr,
										workinfo.getProdid(),
										workinfo.getSerialno(), data);
							}
							workinfo.setFaultInfo(faultstr);
						}
					}
				}
			} else {
				// hasFault comes from index 0 of the QPIWS reply. If that reply was rejected this
				// call, the value from the previous poll is used. A "(OK" reply is skipped here as
				// well.
				if (hasFault) {// 只有更新故障码
					// 获取故障代码和故障时间信息
					String qpifs = handler.excuteCommand("QPIFS", true);
					if (!"".equals(qpifs) && !qpifs.equals("(NAK")
							&& !qpifs.equals("(OK")) {
						String[] qpifsArr = qpifs.split(" ");
						String faultstr = qpifsArr[0].substring(1);// 故障码
						int kind = VolUtil.parseInt(faultstr);
						// This path accepts codes 1 to 27, narrower than the 1 to 31 of the QPICF
						// path. Codes outside the range are only logged, and setFaultInfo still
						// stores them.
						if (kind > 0 && kind < 28) {
							DataBeforeFault data = new DataBeforeFault();
							String timeStr = qpifsArr[1];
							data.setTrandate(DateUtils.parseDate(timeStr,
									"yyyyMMddHHmmss"));
							data.setProdid(this.getProtocol().getProtocolID());
							data.setSerialno(this.getProtocol().getSerialNo());
							data.setPvinputvoltage1(VolUtil
									.parseDouble(qpifsArr[2]));
							data.setPvinputcurrent1(VolUtil
									.parseDouble(qpifsArr[3]));
							data.setPvinputvoltage2(VolUtil
									.parseDouble(qpifsArr[4]));
							data.setPvinputcurrent2(VolUtil
									.parseDouble(qpifsArr[5]));
							data.setPvinputvoltage3(VolUtil
									.parseDouble(qpifsArr[6]));
							data.setPvinputcurrent3(VolUtil
									.parseDouble(qpifsArr[7]));
							data.setInverterVoltage(VolUtil
									.parseDouble(qpifsArr[8]));
							data.setInverterCurrent(VolUtil
									.parseDouble(qpifsArr[9]));
							data.setGridVoltage(VolUtil
									.parseDouble(qpifsArr[10]));
							data.setGridFrequency(VolUtil
									.parseDouble(qpifsArr[11]));
							data.setGridCurrent(VolUtil
									.parseDouble(qpifsArr[12]));
							data.setOutputLoadPercent(VolUtil
									.parseInt(qpifsArr[13]));
							data.setOutputLoadCurrent(VolUtil
									.parseDouble(qpifsArr[14]));
							data.setOutputLoadVoltage(VolUtil
									.parseDouble(qpifsArr[15]));
							data.setOutputLoadFrequency(VolUtil
									.parseDouble(qpifsArr[16]));
							data.setBatteryVoltage(VolUtil
									.parseDouble(qpifsArr[17]));
							data.setMaxTemperature(VolUtil
									.parseDouble(qpifsArr[18]));
							String runStatus = new String(qpifsArr[19]);
							data.setRunStatus(runStatus);
							FaultHandler.doFaultEvent(faultstr,
									workinfo.getProdid(),
									workinfo.getSerialno(), data);
						} else {
							logger.info("Fault:" + kind);
						}
						workinfo.setFaultInfo(faultstr);
					}
				}
			}
			// The counter is reset only when the whole sequence ran without an exception. Rejected
			// replies do not count as failures.
			reconnectTimes = 0;

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			// On any exception the shared WorkInfo bean is cleared and the failure counts toward
			// reconnectTimes. result becomes false.
			workinfo.clear();
			this.reconnectTimes++;
		}
		return result;

	}

	/**
	 * Refreshes identity, MPPT count, work mode, live readings, battery data and charging current
	 * in WorkInfo. The work mode is computed before QPIGS is parsed, so it reads hasLoad,
	 * batteryStatus, invDirection and lineDirection as the previous poll left them. Exceptions are
	 * swallowed and return false. Unlike pollQueryStatus, this neither clears workinfo nor touches
	 * reconnectTimes.
	 */
	@Override
	public boolean pollQuery() {
		if (!super.pollQuery()) {
			this.reconnectTimes++;
			return false;// 重连失败.
		}
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null) {
			/* force reconnect device. */
			this.close();
			return false;// 重连失败
		}
		WorkInfo workInfo = (WorkInfo) this.getBeanBag().getBean("workinfo");

		try {
			workInfo.setProdid(this.getProtocol().getProtocolID());
			// The serial here comes from the handler, while pollQueryStatus takes it from the
			// protocol.
			workInfo.setSerialno(handler.getSerialNo());
			workInfo.setModelName(this.getProtocol().getModelName());
			if (this.currenttime != null) {
				workInfo.setCurrentTime(this.currenttime.getTime());
			}
			// The MPPT count stays 2 unless a QPIRI reply arrives, and then it is read from field
			// 7. Integer.parseInt throws on non-numeric text, and that aborts the rest of this
			// poll.
			int mpptTrackNumber = 2;//默认2路MPPT
			// 获取MPPT路数
			String qpiriStr = handler.excuteCommand("QPIRI", true);
			
			if (qpiriStr != null && !"".equals(qpiriStr) &&!qpiriStr.equals("(NAK") )
			{
				String[] arr = qpiriStr.split(" ");
				mpptTrackNumber = Integer.parseInt(arr[7]);
			}				
			// The count is stored on the protocol every poll. initProtocol later copies it into
			// ProtocolInfo through getMpptTrackNumber.
			this.getProtocol().setMpptTrackNumber(mpptTrackNumber);
			
			String qmodStrs = handler.excuteCommand("QMOD", true);
			if (!"".equals(qmodStrs) && !qmodStrs.equals("(NAK")) {
				// After the strip, the reply is the single mode letter. The fault flag is cleared
				// on every poll and set again only for 'F' on the richer model-type branch.
				qmodStrs = qmodStrs.substring(1);
				String qmodStr = qmodStrs;
				String workMode="Standby";
				workInfo.setFault(false);
				// The model type is the QPIRI field 8 code that queryMachineInfo or
				// queryConfigData stored on the protocol. For code "00", letters map straight to
				// labels, and any unlisted letter keeps "Standby".
				String modeType = this.getProtocol().getModelType();
				if (modeType.equals("00"))
				{
					// B、T、C 及其他模式保持默认值
					if (qmodStr.equals("P"))
						workMode = "Power On";
					else if (qmodStr.equals("S"))
						workMode = "Standby";
					else if (qmodStr.equals("Y"))
						workMode = "Bypass";
					else if (qmodStr.equals("L"))
						workMode = "Line";
					else if (qmodStr.equals("F"))
						workMode = "Fault";
					else if (qmodStr.equals("D"))
						workMode = "Shutdown";
					else if (qmodStr.equals("G"))
						workMode = "Grid";
					workInfo.setWorkMode(workMode);
				}
				else
				{
					// Other model types build a label from the load, line and PV state. isLineLoss
					// and isPvLoss come from pollQueryStatus, and the rest come from the previous
					// QPIGS parse.
					boolean hasLoad			= workInfo.isHasLoad();//输出有载
					boolean isLineLoss 		= workInfo.isLineLoss();//交流线缆
					boolean isPvLoss		= workInfo.isPvLoss();//有无太阳能输入电量loss
					
					if (qmodStr.equals("P"))
						workMode = "Power On";
					else if (qmodStr.equals("B"))
						workMode = "Inverter";
					else if (qmodStr.equals("G") && !isPvLoss)
					{
						String grid = workInfo.getLineDirection();						
						// For 'G' with PV present, model type "01" with line direction "10" is
						// labelled off-grid. Any other pair, for example type "10", is labelled
						// grid-tie.
						if(this._protocol.getModelType().equals("01")&& (grid.equals("10")))
						{
							workMode = "Off-Grid with backup";
						}
						else
						{
							workMode = "Grid-tie with backup";
						}
					}
					else if (qmodStr.equals("G") && isPvLoss)	
					{
						String inv = workInfo.getInvDirection();
						String bat = workInfo.getBatteryStatus();
						String grid = workInfo.getLineDirection();
						
						// With 'G' and PV lost, the first matching rule wins. Example: inverter
						// direction "1", a load, battery "01" and line "01" give "Bypass with AC
						// charging". The same state with no load gives "Standby with AC charging".
						if (inv.equals("1")
								&& hasLoad
								&& bat.equals("01")
								// Bypass模式下，有充电
								&& grid.equals("01"))//电网充电
							workMode = "Bypass with AC charging";
						else if (inv.equals("1")
								&& !hasLoad
								&& bat.equals("01")
								// 待机 模式下，有充电
								&& grid.equals("01"))//电网充电
							workMode = "Standby with AC charging";
						else if (hasLoad && !bat.equals("01")	//Bypass模式下，没有充电
							&&grid.equals("01"))//电网充电
							workMode = "Bypass without charging";
						else if(!hasLoad && bat.equals("00"))
							workMode = "Standby without charging";		
						else
						{
							// When no rule matches, QENF character 6 decides the label. It is the
							// same position queryConfigData stores as check_pvfeedgrid. It stays 1
							// when the reply is rejected or 15 characters or shorter. Model type
							// "01" or a value of 0 gives the off-grid label.
							int check_pvfeedgrid=1;
							String retString = handler.excuteCommand("QENF", true);
							if (!"".equals(retString) && !retString.equals("(NAK") && retString.length()>15)
							{
								check_pvfeedgrid=VolUtil.parseInt(retString.substring(6, 7));
							}
							if(this._protocol.getModelType().equals("01") ||check_pvfeedgrid==0)
								workMode = "Off-Grid with backup";
							else
								workMode = "Grid-tie with backup";
						}
					}
					else if (qmodStr.equals("C"))
					{
						// "Bypass with PV charging" needs the line present, battery status "01"
						// and a load. Every other 'C' state is labelled standby with PV charging.
						if (!isLineLoss && workInfo.getBatteryStatus().equals("01") && hasLoad)
							workMode = "Bypass with PV charging";//有电网，有负载，有充电 - ByPass with charging
						else
							workMode = "Standby with PV charging";
					}
					else if (qmodStr.equals("S"))
						workMode = "Standby without charging";
					else if (qmodStr.equals("Y"))
						workMode = "Bypass without charging";
					else if (qmodStr.equals("F"))
					{
						// With 'F', the label still describes the underlying state. Line present
						// and a load pick a bypass label, and otherwise a standby label. PV
						// present with battery "01" adds "with PV charging".
						workInfo.setFault(true);
						if (!isLineLoss && hasLoad)
						{
							if(isPvLoss==false && workInfo.getBatteryStatus().equals("01"))
								workMode = "Bypass with PV charging";
							else
								workMode = "Bypass without charging";
						}
						else
						{
							if (!isPvLoss &&
									workInfo.getBatteryStatus().equals("01")) // 待机 模式下，有充电
								workMode = "Standby with PV charging";
							else
								workMode = "Standby without charging";									
						}
						
					}
					
					
					// Letters this branch does not list, such as 'L' or 'D', keep the "Standby"
					// default.
					workInfo.setWorkMode(workMode);
					
					
				}
				
			}
			String qpigsStr = handler.excuteCommand("QPIGS", true);
			if (!"".equals(qpigsStr) && !qpigsStr.equals("(NAK")) {
				// Field 0 carries the leading reply character, so it is stripped before parsing.
				// Fields 1 to 20 are read as they are.
				String[] qpigsArr = qpigsStr.split(" ");
				double gridVoltageR = VolUtil.parseDouble(qpigsArr[0]
						.substring(1));
				
				workInfo.setGridVoltageR(gridVoltageR);//电网电压
				
				String gridPowerRStr = qpigsArr[1];
				double gridPowerR = 0;
				// The first character is a sign marker, followed by the magnitude. '0' gives a
				// positive value and anything else a negative one. Example: "01500" gives 1500 and
				// "11500" gives -1500. The grid current below uses the same rule.
				if (gridPowerRStr.charAt(0) == '0')
					gridPowerR = VolUtil.parseDouble(gridPowerRStr
							.substring(1));
				else
					gridPowerR = -VolUtil.parseDouble(gridPowerRStr
							.substring(1));
				workInfo.setGridPowerR(gridPowerR);// 电网功率
				double gridFrequency = VolUtil.parseDouble(qpigsArr[2]);
				workInfo.setGridFrequency(gridFrequency);// 电网频率
				String gridCurrentRStr = qpigsArr[3];
				double gridCurrentR = 0;
				if (gridCurrentRStr.charAt(0) == '0')
					gridCurrentR = VolUtil.parseDouble(gridCurrentRStr
							.substring(1));
				else
					gridCurrentR = -VolUtil.parseDouble(gridCurrentRStr
							.substring(1));
				workInfo.setGridCurrentR(gridCurrentR);// 电网电流
				double acOutputVoltageR = VolUtil.parseDouble(qpigsArr[4]);
				
				workInfo.setAcOutputVoltageR(acOutputVoltageR);// AC
																// Output
																// Voltage
				int acOutputPowerR = VolUtil.parseInt(qpigsArr[5]);
				workInfo.setAcOutputPowerR(acOutputPowerR);// AC Output Power
				double acOutputFrequency = VolUtil.parseDouble(qpigsArr[6]);
				workInfo.setAcOutputFrequency(acOutputFrequency);// AC Output
																	// Frequency
				double acOutputCurrentR = VolUtil.parseDouble(qpigsArr[7]);
				workInfo.setAcOutputCurrentR(acOutputCurrentR);// AC输出电流
				int outputLoadPercent = VolUtil.parseInt(qpigsArr[8]);
				workInfo.setOutputLoadPercent(outputLoadPercent);// 输出百分比
				double pBusVoltage = VolUtil.parseDouble(qpigsArr[9]);
				workInfo.setPBUSVoltage(pBusVoltage);// P-BUS电压
				double sBusVoltage = VolUtil.parseDouble(qpigsArr[10]);
				workInfo.setSBUSVoltage(sBusVoltage);// S-BUS电压
				double pBatteryVoltage = VolUtil.parseDouble(qpigsArr[11]);
				workInfo.setPBatteryVoltage(pBatteryVoltage);// P-电池电压
				double nBatteryVoltage = VolUtil.parseDouble(qpigsArr[12]);
				workInfo.setNBatteryVoltage(nBatteryVoltage);// N-电池电压
				int batteryCapacity = VolUtil.parseInt(qpigsArr[13]);
				workInfo.setBatteryCapacity(batteryCapacity);// 电池容量
				
				int pvInputPower1 = VolUtil.parseInt(qpigsArr[14]);
				workInfo.setPvInputPower1(pvInputPower1);//PV1功率
				int pvInputPower2 = VolUtil.parseInt(qpigsArr[15]);
				workInfo.setPvInputPower2(pvInputPower2);//PV2功率
				int pvInputPower3 = VolUtil.parseInt(qpigsArr[16]);
				workInfo.setPvInputPower3(pvInputPower3);//PV3功率
				double pvInputVoltage1 = VolUtil.parseDouble(qpigsArr[17]);
				workInfo.setPvInputVoltage1(pvInputVoltage1);//PV1输出电压
				double pvInputVoltage2 = VolUtil.parseDouble(qpigsArr[18]);
				workInfo.setPvInputVoltage2(pvInputVoltage2);//PV2输出电压
				double pvInputVoltage3 = VolUtil.parseDouble(qpigsArr[19]);
				workInfo.setPvInputVoltage3(pvInputVoltage3);//PV3输出电压
				double maxTemperature = VolUtil.parseDouble(qpigsArr[20]);
				workInfo.setMaxTemperature(maxTemperature);//最高温度
				// Field 21 is a bit string. Index 1 is the EPO flag, 4 the load flag, 5 to 6 the
				// battery status, 7 the inverter direction and 8 to 9 the line direction. The next
				// poll's work-mode logic reads these values.
				String deviceStatus = qpigsArr[21];
				
				
				if (deviceStatus.charAt(1) == '1')
					workInfo.setEpoActive(true);
				else
					workInfo.setEpoActive(false);
				if (deviceStatus.charAt(4) == '1')
					workInfo.setHasLoad(true);// 有负载
				else
					workInfo.setHasLoad(false);// 没有负载
				// Only "00", "01" and "10" are stored. Any other pair leaves the earlier battery
				// status in place, and the line direction below works the same way.
				String batteryStatus = deviceStatus.substring(5, 7);
				if (batteryStatus.equals("00"))
					workInfo.setBatteryStatus(batteryStatus);// 不充放电									
				else if (batteryStatus.equals("01"))
					workInfo.setBatteryStatus(batteryStatus);// 充电
				else if (batteryStatus.equals("10"))
					workInfo.setBatteryStatus(batteryStatus);// 放电
				if (deviceStatus.charAt(7) == '1')
					workInfo.setInvDirection("1");// 逆变方向
				else
					workInfo.setInvDirection("0");// 逆变方向
				String lineDirection = deviceStatus.substring(8, 10);
				if (lineDirection.equals("00"))
					workInfo.setLineDirection("00");// 线路方向
				else if (lineDirection.equals("01"))
					workInfo.setLineDirection("01");// 线路方向
				else if (lineDirection.equals("10"))
					workInfo.setLineDirection("10");// 线路方向
								
			}
			String qpibiStr = handler.excuteCommand("QPIBI", true);
			if (!"".equals(qpibiStr) && !qpibiStr.equals("(NAK")) {
				// Fields 1, 2 and 4 are used. Field 0, which holds the leading reply character,
				// and field 3 are not read.
				String[] qpibiArr = qpibiStr.split(" ");		
								
				int batteryPieceNumber = VolUtil.parseInt(qpibiArr[1]);//电池节数
				
								
				int batteryTotalCapacity = VolUtil.parseInt(qpibiArr[2]);//电池总容量
				
								
				int batteryRemainTime = VolUtil.parseInt(qpibiArr[4]);//电池剩余时间
				
				workInfo.setBatteryPieceNumber(batteryPieceNumber);//电池节数
				workInfo.setBatteryTotalCapacity(batteryTotalCapacity);//电池总容量
				workInfo.setBatteryRemainTime(batteryRemainTime);//电池剩余时间
			}
			String qchgsStr = handler.excuteCommand("QCHGS", true);
			if (!"".equals(qchgsStr) && !qchgsStr.equals("(NAK")) {
				String[] qchgsArr = qchgsStr.split(" ");
				// Field 0 of QCHGS is the live charging current. queryConfigData reads fields 1 to
				// 3 of the same reply as settings.
				double chargingCurrent = VolUtil.parseDouble(qchgsArr[0]
						.substring(1));
				workInfo.setChargingCurrent(chargingCurrent);//电池充电电流
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;

	}

	/**
	 * Fills MachineInfo from the firmware, mode and rating replies and derives the AC input limit
	 * ranges from the ratings. It then reads the energy-statistics start date and reports it to
	 * WebServices. It returns false on an exception or when the web service call fails. Bean
	 * updates made before that point are kept.
	 */
	@Override
	public boolean queryMachineInfo() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null) {
			return false;
		}
		boolean result = true;
		MachineInfo machineInfo = ((MachineInfo) this.getBeanBag().getBean(
				"machineinfo"));
		try {
			// 查询机器主楼固件版本号
			String mainFirmwareVersion = handler.excuteCommand("QVFW", true);
			if (!"".equals(mainFirmwareVersion)
					&& !mainFirmwareVersion.equals("(NAK")) {
				// Fixed prefixes of 7 characters for QVFW and 8 for QVFW2 are dropped, and the
				// rest of the reply is stored as the version text.
				machineInfo.setMainFirmwareVersion(mainFirmwareVersion
						.substring(7));
			}
			// 查询机器从楼固件版本号
			String slaveFirmwareVersion = handler.excuteCommand("QVFW2", true);
			if (!"".equals(slaveFirmwareVersion)
					&& !slaveFirmwareVersion.equals("(NAK")) {
				machineInfo.setSlaveFirmwareVersion(slaveFirmwareVersion
						.substring(8));
			}
			// 查询机器模式信息
			String qmdStr = handler.excuteCommand("QMD", true);
			if (!"".equals(qmdStr) && !qmdStr.equals("(NAK")) {
				String[] deviceMode = qmdStr.split(" ");
				String outputVAStr = deviceMode[1];
				// Only the text after the last '#' is parsed. Example: "AB#5000" gives 5000.0.
				// queryConfigData parses the same field the same way.
				if (outputVAStr.indexOf("#") != -1)
					outputVAStr = outputVAStr.substring(outputVAStr
							.lastIndexOf("#") + 1);
				double outputRateVA = VolUtil.parseDouble(outputVAStr);// 最大出力VA(VA)
				double outputPowerFactor = VolUtil.parseDouble(deviceMode[2]);// 输出功率因子
																				// (PF)
				String ioPhase = deviceMode[3];// 输入输出相关线
				double nominalInputVoltage = VolUtil.parseDouble(deviceMode[4]);// 标称输入电压
				double nominalOutputVoltage = VolUtil.parseDouble(deviceMode[5]);// 标称输出电压
				int batteryPieceNumber = VolUtil.parseInt(deviceMode[6]);// 电池节数
				double batteryStandVoltage = VolUtil.parseDouble(deviceMode[7]);// 单节电池标称电压
				
				machineInfo.setOutputRateVA(outputRateVA);
				machineInfo.setOutputPowerFactor(outputPowerFactor);
				machineInfo.setIoPhase(ioPhase);
				machineInfo.setNominalInputVoltage(nominalInputVoltage);
				machineInfo.setNominalOutputVoltage(nominalOutputVoltage);
				machineInfo.setBatteryPieceNumber(batteryPieceNumber);
				machineInfo.setBatteryStandVoltage(batteryStandVoltage);
			}
			// 查询机器铭牌信息
			String qpiriStr = handler.excuteCommand("QPIRI", true);
			if (!"".equals(qpiriStr) && !qpiriStr.equals("(NAK")) {
				// Field 0 keeps the leading reply character and is stripped. Field 8 is the
				// machine-type code and field 9 the topology code.
				String[] ratingInfo = qpiriStr.split(" ");
				double gridRatingVoltage = VolUtil.parseDouble(ratingInfo[0]
						.substring(1));// 电网额定电压
				double gridRatingFrequency = VolUtil.parseDouble(ratingInfo[1]);// 电网额定频率
				double gridRatingCurrent = VolUtil.parseDouble(ratingInfo[2]);// 电网额定电流
				double acOutputRatingVoltage = VolUtil.parseDouble(ratingInfo[3]);// AC额定输出电压
				double acOutputRatingCurrent = VolUtil.parseDouble(ratingInfo[4]);// AC额定输出电流
				double perMPPTRatingCurrent = VolUtil.parseDouble(ratingInfo[5]);//单MPPT额定电流
				double batteryRatingVoltage = VolUtil.parseDouble(ratingInfo[6]);//电池额定电压
				
				int mpptTrackNumber = VolUtil.parseInt(ratingInfo[7]);//总MPPT路数
				String machineTypeStr = ratingInfo[8];//机器类型
				String topologyStr = ratingInfo[9];//隔离类型
				
				
				machineInfo.setGridRatingVoltage(gridRatingVoltage);
				machineInfo.setGridRatingFrequency(gridRatingFrequency);
				machineInfo.setAcOutputRatingVoltage(acOutputRatingVoltage);
				machineInfo.setAcOutputRatingCurrent(acOutputRatingCurrent);
				machineInfo.setGridRatingCurrent(gridRatingCurrent);// 电网额定电流
				machineInfo.setPerMPPTRatingCurrent(perMPPTRatingCurrent);
				machineInfo.setBatteryRatingVoltage(batteryRatingVoltage);
				machineInfo.setMpptTrackNumber(mpptTrackNumber);
				// An unlisted code leaves the machine type as an empty string. queryConfigData
				// maps the same codes with slightly different labels plus "11", so the label
				// depends on which method ran last.
				String machineType = "";
				
				
				// 机器类型：00电网机型 ，01 离网机型，10 混合机型
				if (machineTypeStr.equals("00"))
					machineType = "Grid - Tie";
				else if (machineTypeStr.equals("01"))
					machineType = "Off-Grid";
				else if (machineTypeStr.equals("10"))
					machineType = "Hybrid";									
				
				machineInfo.setMachineType(machineType);
				// pollQuery's work-mode branch reads this model type.
				this.getProtocol().setModelType(machineTypeStr);
				
				String topology = "";
				if (topologyStr.equals("0"))
					topology = "transformerless";
				else if (topologyStr.equals("1"))
					topology = "transformer";
				machineInfo.setTopology(topology);
				
			}
			// Input limits are chosen by the rated output voltage: above 180 gives 170 to 280 V,
			// below 120 gives 80 to 130 V, and 120 to 180 gives 80 to 150 V. A rated frequency of
			// exactly 50 gives 40 to 55 Hz, and anything else 55 to 65 Hz. Example: 230 V at 50 Hz
			// gives 170 to 280 V and 40 to 55 Hz. If QPIRI failed, the bean's earlier ratings are
			// used.
			if (machineInfo.getAcOutputRatingVoltage() > 180) {
				machineInfo.setMinACInputLowV(170);
				machineInfo.setMaxACInputHighV(280);
				if (machineInfo.getGridRatingFrequency() == 50) {
					machineInfo.setMinACInputLowF(40);
					machineInfo.setMaxACInputHighF(55);
				} else {
					machineInfo.setMinACInputLowF(55);
					machineInfo.setMaxACInputHighF(65);
				}
			} else if (machineInfo.getAcOutputRatingVoltage() < 120) {
				machineInfo.setMinACInputLowV(80);
				machineInfo.setMaxACInputHighV(130);
				if (machineInfo.getGridRatingFrequency() == 50) {
					machineInfo.setMinACInputLowF(40);
					machineInfo.setMaxACInputHighF(55);
				} else {
					machineInfo.setMinACInputLowF(55);
					machineInfo.setMaxACInputHighF(65);
				}
			} else {
				machineInfo.setMinACInputLowV(80);
				machineInfo.setMaxACInputHighV(150);
				if (machineInfo.getGridRatingFrequency() == 50) {
					machineInfo.setMinACInputLowF(40);
					machineInfo.setMaxACInputHighF(55);
				} else {
					machineInfo.setMinACInputLowF(55);
					machineInfo.setMaxACInputHighF(65);
				}
			}

			// 查询能量统计开始时间
			String qfetStr = handler.excuteCommand("QFET", true);
			if (!"".equals(qfetStr) && !qfetStr.equals("(NAK")) {
				// The reply without its leading character is parsed as yyyyMMddHH. enerystarttime
				// is set before the web call, so it is updated even when the call reports failure.
				Date date = DateUtils.parseDate(qfetStr.substring(1),
						"yyyyMMddHH");
				if (date != null) {
					this.enerystarttime = Calendar.getInstance();
					this.enerystarttime.setTime(date);
					WebServices web = new WebServices();
					if (!web.doEnergyBeginDate(this.getProtocol()
							.getProtocolID(), this.getProtocol().getSerialNo(),
							this.enerystarttime)) {
						result = false;
					}
				}
			}

		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * Reads the capability flags from QFLAG. Enabled letters are the ones between the first 'E'
	 * and the first 'D' of the reply. Example: "(EapDbg" gives "Eap", so a and p are enabled and
	 * b, c, d, e, f, g are disabled. A reply without 'D' throws, which returns false.
	 */
	@Override
	public boolean queryCapability() {
		boolean result = true;
		boolean reversion = false;
		Capability capability;
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null)
			return false;
		capability = ((Capability) this.getBeanBag().getBean("capability"));
		try {
			// 获取设置状态
			String qflagStr = handler.excuteCommand("QFLAG", true);

			// Version strings are compared with String.compareTo, which orders them correctly only
			// when every version has the same fixed width. Inside the inclusive range in the code,
			// flags a and p are inverted. A listed letter then sets false and a missing one sets
			// true.
			if (_protocol.getMCUVersion().compareTo("13-05-16") >= 0
					&& _protocol.getMCUVersion().compareTo("13-07-04") <= 0) {
				reversion = true;
			}
			if (!"".equals(qflagStr) && !qflagStr.equals("(NAK")) {
				// 取 E 与 D 之间的已启用标志
				String before = qflagStr.substring(qflagStr.indexOf("E"),
						qflagStr.indexOf("D"));
				if (before.indexOf('a') != -1)
					capability.setCapableA(!reversion);
				else
					capability.setCapableA(reversion);
				if (before.indexOf('b') != -1)
					capability.setCapableB(true);
				else
					capability.setCapableB(false);
				
				
				if (before.indexOf('p') != -1)
					capability.setCapableP(!reversion);
				else
					capability.setCapableP(reversion);
				
				if (before.indexOf('g') != -1)
					capability.setCapableG(true);
				else
					capability.setCapableG(false);
				
				if (before.indexOf('c') != -1)
					capability.setCapableC(true);
				else
					capability.setCapableC(false);
				
				if (before.indexOf('d') != -1)
					capability.setCapableD(true);
				else
					capability.setCapableD(false);
				if (before.indexOf('e') != -1)
					capability.setCapableE(true);
				else
					capability.setCapableE(false);
				if (before.indexOf('f') != -1)
					capability.setCapableF(true);
				else
					capability.setCapableF(false);
			}
			// gntm 
			capability.setGntm(false);
			
			if(this.getProtocol().isSupportModelSetting()){
				String qbyv = handler.excuteCommand("GNTMQ", true);
				if (!"".equals(qbyv) && !qbyv.equals("(NAK")) {
					if (qbyv.length() >= 3 && qbyv.substring(2, 3).equals("1"))
						capability.setGntm(true);
				}
			}

		} catch (Exception e) {
			result = false;
			// The error goes to stderr. Flags set before the failure stay in the capability bean.
			System.err.println(e.getMessage());
		}

		return result;
	}

	/**
	 * Returns the device clock, or null when there is no handler, the reply is rejected, the call
	 * throws or the date fails to parse. The trimmed reply must be 15 characters, the leading
	 * character plus yyyyMMddHHmmss digits.
	 */
	@Override
	public Calendar queryCurrentTime() {
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null)
			return null;
		try {
			Calendar ca = null;
			// YYYYMMDDHHMMSS
			String timeStr = handler.excuteCommand("QT", true);
			if ("".equals(timeStr) || timeStr.equals("(NAK"))
				return null;
			if (timeStr.trim().length() != 15)
				return null;
			Date date = DateUtils.parseDate(timeStr.substring(1),
					"yyyyMMddHHmmss");
			if (date != null) {
				ca = Calendar.getInstance();
				ca.setTime(date);
			}
			return ca;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends "QED" plus the yyyyMMdd date plus the suffix getValidate builds from that text. The
	 * reply must be exactly 7 characters, the leading character plus 6 value characters for
	 * parseDoubleV. Any other reply throws, so callers see failures as exceptions rather than a
	 * zero. The Calendar is cloned before use, and query_day serializes day queries.
	 */
	@Override
	public double queryEnergyDay(Calendar trandate) throws Exception {
		synchronized (this.query_day) {
			double energyDay = 0;
			IComUSBHandler handler = (IComUSBHandler) this.getHandler();
			if (handler == null)
				throw new Exception("handler is null");
			Calendar calendar = (Calendar) trandate.clone();
			String value = DateUtils
					.getFormatDate(calendar.getTime(), "yyyyMMdd");
			String validate = getValidate("QED" + value);
			String qedStr = handler.excuteCommand("QED" + value + validate,
					true);
			if (qedStr == null || "".equals(qedStr) || qedStr.equals("(NAK")
					|| qedStr.length() != 7)
				throw new Exception("query day energy error");
			String qedValue = qedStr.substring(1);

			energyDay = this.parseDoubleV(qedValue);
			return energyDay;
		}

	}

	/**
	 * The hour is padded to two digits, so 7 becomes "07" and 15 stays "15". The command text is
	 * then yyyyMMdd followed by the hour, and the reply must be exactly 6 characters.
	 */
	@Override
	public double queryEnergyHour(Calendar trandate, int hour) throws Exception {
		synchronized (this.query_hour) {
			double energyHour = 0;
			IComUSBHandler handler = (IComUSBHandler) this.getHandler();
			if (handler == null)
				throw new Exception("handler is null");
			Calendar calendar = (Calendar) trandate.clone();

			String hourStr = (hour + "").length() < 2 ? "0" + hour
					: hour + "";
			String value = DateUtils
					.getFormatDate(calendar.getTime(), "yyyyMMdd")
					+ hourStr;

			String validate = getValidate("QEH" + value);

			String qehStr = handler.excuteCommand("QEH" + value + validate,
					true);
			if (qehStr == null || "".equals(qehStr) || qehStr.equals("(NAK")
					|| qehStr.length() != 6)
				throw new Exception("query hour energy error");

			String qehValue = qehStr.substring(1);
			energyHour = this.parseDoubleV(qehValue);
			return energyHour;
		}

	}

	/**
	 * The month is padded like the hour, so year 2030 and month 3 produce "203003". A valid reply
	 * is exactly 8 characters.
	 */
	@Override
	public double queryEnergyMonth(int year, int month) throws Exception {
		synchronized (this.query_month) {
			double energyMonth = 0;
			IComUSBHandler handler = (IComUSBHandler) this.getHandler();
			if (handler == null)
				throw new Exception("handler is null");
			String monthStr = (month + "").length() < 2 ? "0" + month
					: month + "";
			String value = year + monthStr;
			String validate = getValidate("QEM" + value);	
			String qemStr = handler.excuteCommand("QEM" + value + validate,
					true);
			if (qemStr == null || "".equals(qemStr) || qemStr.equals("(NAK")
					|| qemStr.length() != 8)
				throw new Exception("query month energy error");
			String qemValue = qemStr.substring(1);

			energyMonth = this.parseDoubleV(qemValue);
			return energyMonth;
		}

	}

	/**
	 * The year is sent as its decimal text and a valid reply is exactly 9 characters. Each energy
	 * method has its own lock, so a year query never waits on a day or hour query.
	 */
	@Override
	public double queryEnergyYear(int year) throws Exception {
		synchronized (this.query_year) {
			double energyYear = 0;
			IComUSBHandler handler = (IComUSBHandler) this.getHandler();
			if (handler == null)
				throw new Exception("handler is null");
			String value = year + "";
			String validate = getValidate("QEY" + value);
			String qeyStr = handler.excuteCommand("QEY" + value + validate,
					true);
			if (qeyStr == null || "".equals(qeyStr) || qeyStr.equals("(NAK")
					|| qeyStr.length() != 9)
				throw new Exception("query year energy error");
			String qeyValue = qeyStr.substring(1);

			energyYear = this.parseDoubleV(qeyValue);
			return energyYear;
		}

	}

	/**
	 * Fills ConfigData with current settings and their allowed ranges. Firmware at 0.3 or above
	 * reads the ranges from QVFTR, and older firmware uses fixed tables. Later steps depend on
	 * earlier ones. The recover-voltage ranges need the floating voltage from QCHGS, the feed-grid
	 * power needs QOPMP, and the minimum floating voltage needs the QBSDV and QOFFC results. Any
	 * exception stops the remaining queries and returns false.
	 */
	@Override
	public boolean queryConfigData() {
		boolean result = true;
		try {
			ConfigData configdata = (ConfigData) this.getBeanBag().getBean(
					"configdata");
			IComUSBHandler handler = (IComUSBHandler) this.getHandler();
			if (handler == null)
				throw new Exception("handler is null");
			// 查询电网频率边界值
			
			if(this.getFWVersion()>=0.3f)
			{
				// 电网电压,频率/等待时间
				String qvftrStr = handler.excuteCommand("QVFTR", true);
				if (!"".equals(qvftrStr) && !qvftrStr.equals("(NAK")) {
					// QVFTR layout: 0 to 3 are the grid voltage bounds, 4 to 7 the frequency
					// bounds, 8 to 9 the wait time and 10 to 11 the floating voltage range. Fields
					// 12 to 21 and 24 to 25 are read below, and 22 to 23 are not read. The same
					// voltage and frequency bounds are written to both the input and the output
					// limits.
					String[] queryQvftrStr = qvftrStr.split(" ");
					double maxGridOutputHighV = VolUtil
							.parseDouble(queryQvftrStr[0].substring(1));
					double minGridOutputHighV = VolUtil
							.parseDouble(queryQvftrStr[1]);
					double maxGridOutputLowV = VolUtil
							.parseDouble(queryQvftrStr[2]);
					double minGridOutputLowV = VolUtil
							.parseDouble(queryQvftrStr[3]);
					configdata.setMaxGridoutputhighV(maxGridOutputHighV);
					configdata.setMinGridoutputhighV(minGridOutputHighV);
					configdata.setMaxGridoutputlowV(maxGridOutputLowV);
					configdata.setMinGridoutputlowV(minGridOutputLowV);
					// 应当不区分输入输出的
					configdata.setMaxGridInputHighV(maxGridOutputHighV);
					configdata.setMinGridInputHighV(minGridOutputHighV);
					configdata.setMaxGridInputLowV(maxGridOutputLowV);
					configdata.setMinGridInputLowV(minGridOutputLowV);
					double maxGridOutputHighF = VolUtil
							.parseDouble(queryQvftrStr[4]);
					double minGridOutputHighF = VolUtil
							.parseDouble(queryQvftrStr[5]);
					double maxGridOutputLowF = VolUtil
							.parseDouble(queryQvftrStr[6]);
					double minGridOutputLowF = VolUtil
							.parseDouble(queryQvftrStr[7]);
					configdata.setMaxGridoutputhighF(maxGridOutputHighF);
					configdata.setMinGridoutputhighF(minGridOutputHighF);
					configdata.setMaxGridoutputlowF(maxGridOutputLowF);
					configdata.setMinGridoutputlowF(minGridOutputLowF);
					// 应当不区分输入输出的
					configdata.setMaxGridInputHighF(maxGridOutputHighF);
					configdata.setMinGridInputHighF(minGridOutputHighF);
					configdata.setMaxGridInputLowF(maxGridOutputLowF);
					configdata.setMinGridInputLowF(minGridOutputLowF);
					int maxWaittime = VolUtil.parseInt(queryQvftrStr[8]);
					int minWaittime = VolUtil.parseInt(queryQvftrStr[9]);
					configdata.setMaxGridWaittime(maxWaittime);
					configdata.setMinGridWaittime(minWaittime);
					
					// 浮充电压范围
					double maxMaxFloatingV = VolUtil
							.parseDouble(queryQvftrStr[10]);
					double minMaxFloatingV = VolUtil
							.parseDouble(queryQvftrStr[11]);
					configdata.setMaxFloatingVoltage(maxMaxFloatingV);
					configdata.setMinFloatingVoltage(minMaxFloatingV);
					// Every field from 12 on is parsed before any setter runs, so a short reply or
					// a decimal in an Integer.parseInt field applies the fixed defaults to all of
					// them together. Values set from fields 0 to 11 are kept either way.
					try
					{
						//最大充电电流范围
						double maxMaxChargingCurrent = Double.parseDouble(queryQvftrStr[12]);
						double minMaxChargingCurrent = Double.parseDouble(queryQvftrStr[13]);
						
						//最大Vpv范围
						int maxPvInputHighV = Integer.parseInt(queryQvftrStr[14]);
						int minPvInputHighV = Integer.parseInt(queryQvftrStr[15]);
						
						//最小Vpv范围
						int maxPvInputLowV = Integer.parseInt(queryQvftrStr[16]);
						int minPvInputLowV = Integer.parseInt(queryQvftrStr[17]);
						
						//最大VMppt范围
						int maxMpptHighV = Integer.parseInt(queryQvftrStr[18]);
						int minMpptHighV = Integer.parseInt(queryQvftrStr[19]);
						
						//最小VMppt范围
						int maxMpptLowV = Integer.parseInt(queryQvftrStr[20]);
						int minMpptLowV = Integer.parseInt(queryQvftrStr[21]);
						
						//最大充电电压
						double maxMaxChargingV = VolUtil
								.parseDouble(queryQvftrStr[24]);
						double minMaxChargingV = VolUtil
								.parseDouble(queryQvftrStr[25]);
						
						//设置到实体
						configdata.setMaxMaxChargingCurrent(maxMaxChargingCurrent);
						configdata.setMinMaxChargingCurrent(minMaxChargingCurrent);
						
						//最大Vpv
						configdata.setMaxPvInputHighV(maxPvInputHighV);
						configdata.setMinPvInputHighV(minPvInputHighV);
						//最小Vpv
						configdata.setMaxPvInputLowV(maxPvInputLowV);
						configdata.setMinPvInputLowV(minPvInputLowV);
						
						//最大MPPT
						configdata.setMaxMpptHighV(maxMpptHighV);
						configdata.setMinMpptHighV(minMpptHighV);
						//最小MPPT
						configdata.setMaxMpptLowV(maxMpptLowV);
						configdata.setMinMpptLowV(minMpptLowV);
						
						//最大充电电压
						configdata.setMaxMaxChargingVoltage(maxMaxChargingV);
						configdata.setMinMaxChargingVoltage(minMaxChargingV);
					}
					catch(Exception ex)
					{
						//设置为默认值
						configdata.setMaxMaxChargingCurrent(25d);
						configdata.setMinMaxChargingCurrent(0.5d);
						
						//最大Vpv
						configdata.setMaxPvInputHighV(510);
						configdata.setMinPvInputHighV(450);
						//最小Vpv
						configdata.setMaxPvInputLowV(200);
						configdata.setMinPvInputLowV(90);
						
						//最大MPPT
						configdata.setMaxMpptHighV(450);
						configdata.setMinMpptHighV(400);
						//最小MPPT
						configdata.setMaxMpptLowV(200);
						configdata.setMinMpptLowV(110);
						
						//最大充电电压
						configdata.setMaxMaxChargingVoltage(57.0);
						configdata.setMinMaxChargingVoltage(50.0);
					}
				}
				// 截止电压范围
				configdata.setMaxCutoffVoltage(51);

				if (this.getProtocol().getModelName().equals("000")) {
					configdata.setMinCutoffVoltage(40);
				} else {
					configdata.setMinCutoffVoltage(42);
				}

			}
			else 
			{
				// 查询频率值，确定上下门限的值
				String queryFrequency = handler.excuteCommand("QPIRI", true);
				if (!"".equals(queryFrequency)
						&& !queryFrequency.equals("(NAK")) {
					String[] queryFrequencyStr = queryFrequency.split(" ");
					double frequency = VolUtil.parseDouble(queryFrequencyStr[1]);
					if (frequency == 50) {
						configdata.setMinGridoutputlowF(45);
						configdata.setMaxGridoutputlowF(49.8);
						configdata.setMinGridoutputhighF(50.2);
						configdata.setMaxGridoutputhighF(54.8);
						configdata.setMinGridInputLowF(45);
						configdata.setMaxGridInputLowF(49.8);
						configdata.setMinGridInputHighF(50.2);
						configdata.setMaxGridInputHighF(54.8);
					}					
					else if (frequency == 60) {
						configdata.setMinGridoutputlowF(55);
						configdata.setMaxGridoutputlowF(59.8);
						configdata.setMinGridoutputhighF(60.2);
						configdata.setMaxGridoutputhighF(64.8);
						configdata.setMinGridInputLowF(55);
						configdata.setMaxGridInputLowF(59.8);
						configdata.setMinGridInputHighF(60.2);
						configdata.setMaxGridInputHighF(64.8);
						
						configdata.setMinMaxChargingVoltage(47.0);
						configdata.setMaxMaxChargingVoltage(57.0);
					}	
				}
				configdata.setMinGridWaittime(5);
				configdata.setMaxGridWaittime(999);
				configdata.setMinGridoutputlowV(176);
				configdata.setMaxGridoutputlowV(220);
				configdata.setMinGridoutputhighV(240);
				configdata.setMaxGridoutputhighV(276);
				// 应当不区分输入输出的
				configdata.setMinGridInputLowV(175);
				configdata.setMaxGridInputLowV(220);
				configdata.setMinGridInputHighV(240);
				configdata.setMaxGridInputHighV(280);
				//最大充电电流范围
				configdata.setMaxMaxChargingCurrent(25d);
				configdata.setMinMaxChargingCurrent(0.5d);
				
				//最大Vpv
				configdata.setMaxPvInputHighV(510);
				configdata.setMinPvInputHighV(450);
				//最小Vpv
				configdata.setMaxPvInputLowV(200);
				configdata.setMinPvInputLowV(90);
				
				//最大MPPT
				configdata.setMaxMpptHighV(450);
				configdata.setMinMpptHighV(400);
				//最小MPPT
				configdata.setMaxMpptLowV(200);
				configdata.setMinMpptLowV(110);
				

				// 截止电压范围
				configdata.setMaxCutoffVoltage(51);

				if (this.getProtocol().getModelName().equals("000")) {
					configdata.setMinCutoffVoltage(40);
				} else {
					configdata.setMinCutoffVoltage(42);
				}
				
			}


			// 设置无功功率
			if (this.getProtocol().getMCUVersion()
					.compareTo("17-07-11") >= 0) {
				String qfpra = handler.excuteCommand("QFPRA", true);
				if (!"".equals(qfpra) && !qfpra.equals("(NAK")) {
					double feefInReactivePower = 0;
					feefInReactivePower = VolUtil.parseDouble(qfpra
							.substring(1));
					if (feefInReactivePower > 3000) {
						configdata.setFeefInReactivePower(0);
					} else
						configdata.setFeefInReactivePower(feefInReactivePower);
					configdata.setMinfeefInReactivePower(-1500);
					configdata.setMaxfeefInReactivePower(1500);
				}
			}

			// QGOV and QGOF are each sent twice in this method. This first pair fills the grid
			// input limits, and the second pair further down fills the grid output limits from the
			// same fields.
			String qbyv = handler.excuteCommand("QGOV", true);
			if (!"".equals(qbyv) && !qbyv.equals("(NAK")) {

				String[] qbyvArr = qbyv.split(" ");
				double gridInputHighV = VolUtil.parseDouble(qbyvArr[0]
						.substring(1));// input high limit voltage
				double gridInputLowV = VolUtil.parseDouble(qbyvArr[1]);// input
																				// low
																				// limit
																				// voltage
				configdata.setGridInputHighV(gridInputHighV);
				configdata.setGridInputLowV(gridInputLowV);
			}

			String qbyf = handler.excuteCommand("QGOF", true);
			if (!"".equals(qbyf) && !qbyf.equals("(NAK")) {

				String[] qbyfArr = qbyf.split(" ");
				double gridInputHighF = VolUtil.parseDouble(qbyfArr[0]
						.substring(1));// grid high limit frequency
				double gridInputLowF = VolUtil.parseDouble(qbyfArr[1]);// grid
																				// low
																				// limit
																				// frequency
				configdata.setGridInputHighF(gridInputHighF);
				configdata.setGridInputLowF(gridInputLowF);
			}

			// Fields 1 to 3 are the floating voltage, the maximum charging current and the maximum
			// charging voltage. For models other than "000", the highest allowed floating voltage
			// is capped at the maximum charging voltage.
			String qchgsStr = handler.excuteCommand("QCHGS", true);
			if (!"".equals(qchgsStr) && !qchgsStr.equals("(NAK")) {
				String[] qchgsArr = qchgsStr.split(" ");
				double floatVoltage = VolUtil.parseDouble(qchgsArr[1]);
				double maxChargingCurrent = VolUtil.parseDouble(qchgsArr[2]);
				double maxChargingVoltage = VolUtil.parseDouble(qchgsArr[3]);

				configdata.setFloatingVoltage(floatVoltage);// 浮充电压
				configdata.setMaxChargingCurrent(maxChargingCurrent);// 最大充电电流
				configdata.setMaxChargingVoltage(maxChargingVoltage);// 最大充电电压

				if (!this.getProtocol().getModelName().equals("000")) {
					configdata.setMaxFloatingVoltage(configdata.getMaxChargingVoltage());
				}
			}

			// Field 0 is the cutoff voltage when the grid is lost. Fields 1 to 3 are read only
			// when at least 4 are present. For models other than "000", each recover range runs
			// from its matching cutoff up to the floating voltage QCHGS stored above. Example:
			// cutoff 44 and floating 54 give a range of 44 to 54. If QCHGS failed, the older
			// floating value is used.
			String qbsdvStr = handler.excuteCommand("QBSDV", true);
			if (!"".equals(qbsdvStr) && !qbsdvStr.equals("(NAK")) {
				String[] qchgsArr = qbsdvStr.split(" ");
				double cutoffVoltage = VolUtil.parseDouble(qchgsArr[0]
						.substring(1));

				configdata.setCutoffVoltageGridLoss(cutoffVoltage);// 终止放电电压
				configdata.setMinCutoffVoltageGridLoss(40);
				configdata.setMaxCutoffVoltageGridLoss(51);
				if (qchgsArr.length >= 4) {

					configdata.setCutoffVoltage(VolUtil
							.parseDouble(qchgsArr[1]));

					if (this.getProtocol().getModelName().equals("000")) {

						configdata.setMinCutoffVoltage(40);
					} else {

						configdata.setMinCutoffVoltage(42);
					}

					configdata.setMaxCutoffVoltage(51);
					configdata.setRecoverVoltageGridLoss(VolUtil
							.parseDouble(qchgsArr[2]));

					if (this.getProtocol().getModelName().equals("000")) {

						configdata.setMinRecoverVoltageGridLoss(42);
						configdata.setMaxRecoverVoltageGridLoss(62);
					} else {

						configdata.setMinRecoverVoltageGridLoss(configdata
								.getCutoffVoltageGridLoss());
						configdata.setMaxRecoverVoltageGridLoss(configdata
								.getFloatingVoltage());
					}

					configdata.setRecoverVoltage(VolUtil
							.parseDouble(qchgsArr[3]));

					if (this.getProtocol().getModelName().equals("000")) {

						configdata.setMinRecoverVoltage(42);
						configdata.setMaxRecoverVoltage(62);
					} else {

						configdata.setMinRecoverVoltage(configdata
								.getCutoffVoltage());
						configdata.setMaxRecoverVoltage(configdata
								.getFloatingVoltage());
					}
				}

			}

			String qgov = handler.excuteCommand("QGOV", true);
			if (!"".equals(qgov) && !qgov.equals("(NAK")) {

				String[] qgovStr = qgov.split(" ");
				double gridOutputHighV = VolUtil.parseDouble(qgovStr[0]
						.substring(1));// grid output high limit voltage
				double gridOutputLowV = VolUtil.parseDouble(qgovStr[1]);// grid
																				// output
																				// low
																				// limit
																				// voltage
				configdata.setGridoutputhighV(gridOutputHighV);
				configdata.setGridoutputlowV(gridOutputLowV);
			}

			String qgof = handler.excuteCommand("QGOF", true);
			if (!"".equals(qgof) && !qgof.equals("(NAK")) {

				String[] qgofStr = qgof.split(" ");
				double gridOutputHighF = VolUtil.parseDouble(qgofStr[0]
						.substring(1));// grid output high limit frequency
				double gridOutputLowF = VolUtil.parseDouble(qgofStr[1]);// grid
																				// output
																				// low
																				// limit
																				// frequency
				configdata.setGridoutputhighF(gridOutputHighF);
				configdata.setGridoutputlowF(gridOutputLowF);
			}

			String qftStr = handler.excuteCommand("QFT", true);
			if (!"".equals(qftStr) && !qftStr.equals("(NAK")) {
				int waitingTime = VolUtil.parseInt(qftStr.substring(1));
				configdata.setGridwaittime(waitingTime);// 主电等待时间
			}

			String qmd = handler.excuteCommand("QMD", true);
			if (!"".equals(qmd) && !qmd.equals("(NAK")) {
				String[] deviceMode = qmd.split(" ");
				String outputVAStr = deviceMode[1];
				if (outputVAStr.indexOf("#") != -1)
					outputVAStr = outputVAStr.substring(outputVAStr
							.lastIndexOf("#") + 1);
				// The rated VA becomes the top of the maximum output power range. With model
				// setting supported, QGPMP further down replaces the bottom of that range.
				int outputRateVA = VolUtil.parseInt(outputVAStr);// 最大出力VA(VA)

				configdata.setMinMaxoutputPower(0);
				configdata.setMaxMaxoutputPower(outputRateVA);
			}

			String qopmpStr = handler.excuteCommand("QOPMP", true);
			if (!"".equals(qopmpStr) && !qopmpStr.equals("(NAK")) {
				int maxOutputPower = VolUtil.parseInt(qopmpStr.substring(1));
				configdata.setMaxoutputPower(maxOutputPower);// 最大输出功率
			}

			String qpvipv = handler.excuteCommand("QPVIPV", true);
			if (!"".equals(qpvipv) && !qpvipv.equals("(NAK")) {
				String[] qpvipvStr = qpvipv.split(" ");
				int upperLimitInputV = VolUtil.parseInt(qpvipvStr[0]
						.substring(1));// 最大PV输入电压
				int lowestLimtInputV = VolUtil.parseInt(qpvipvStr[1]);// 最小PV输入电压
				configdata.setPvInputLowV(lowestLimtInputV);// PV输入最小电压
				configdata.setPvInputHighV(upperLimitInputV);// PV输入最大电压
			}

			String qlstStr = handler.excuteCommand("QLST", true);
			if (!"".equals(qlstStr) && !qlstStr.equals("(NAK")) {
				String lcdSleepTime = qlstStr.substring(1);

				configdata.setLcdSleepTime(lcdSleepTime);
			}

			// A fixed range of 235 to 265 is set for the average high grid voltage before QGLTV
			// fills the current values.
			configdata.setMaxGridAvgHighV(265);
			configdata.setMinGridAvgHighV(235);

			String qgltv = handler.excuteCommand("QGLTV", true);
			if (!"".equals(qgltv) && !qgltv.equals("(NAK")) {
				String[] qgltvStr = qgltv.split(" ");
				int gridInputAverageHighV = VolUtil.parseInt(qgltvStr[0]
						.substring(1));// 电网输入平均最大电压
				int gridInputAverageLowV = VolUtil.parseInt(qgltvStr[1]);// 电网输入平均最小电压
	
				configdata.setGridAvgHighV(gridInputAverageHighV);
				configdata.setGridAvgLowV(gridInputAverageLowV);
			}

			String qmpptv = handler.excuteCommand("QMPPTV", true);
			if (!"".equals(qmpptv) && !qmpptv.equals("(NAK")) {
				String[] qmpptvStr = qmpptv.split(" ");
				int highVoltage = VolUtil.parseInt(qmpptvStr[0].substring(1));// 最大
																				// 电压
																				// 范围
				int lowVoltage = VolUtil.parseInt(qmpptvStr[1]);// 最小
																				// 电压
																				// 范围
				configdata.setMpptHighV(highVoltage);
				configdata.setMpptLowV(lowVoltage);
			}

			// 查询电网参数
			String queryQPIRI = handler.excuteCommand("QPIRI", true);
			if (!"".equals(queryQPIRI) && !queryQPIRI.equals("(NAK")) {
				String[] queryQPIRIStr = queryQPIRI.split(" ");
				int queryPVN = VolUtil.parseInt(queryQPIRIStr[7]);// MPPT 路数
				double gridRatingVoltage = VolUtil.parseDouble(queryQPIRIStr[0]
						.substring(1));
				double gridRatingFrequency = VolUtil
						.parseDouble(queryQPIRIStr[1]);

				MachineInfo machineInfo = ((MachineInfo) this.getBeanBag()
						.getBean("machineinfo"));

				configdata.setNominalVoltage(gridRatingVoltage);
				configdata.setNominalFreq(gridRatingFrequency);

				machineInfo.setGridRatingVoltage(gridRatingVoltage);
				machineInfo.setGridRatingFrequency(gridRatingFrequency);

				configdata.setPvnNumber(queryPVN);

				String machineTypeStr = queryQPIRIStr[8];
				if (machineTypeStr.equals("00"))
					machineInfo.setMachineType("Grid-Tie");
				else if (machineTypeStr.equals("01"))
					machineInfo.setMachineType("Off-Grid");
				else if (machineTypeStr.equals("10"))
					machineInfo.setMachineType("Hybrid");
				else if (machineTypeStr.equals("11"))
					machineInfo.setMachineType("Self-Use");
				
				this.getProtocol().setModelType(machineTypeStr);
				
			}

			if (this.getProtocol().isSupportModelSetting()) {
				
				// The feed-grid maximum copies maxoutputPower, so it depends on the QOPMP reply
				// read earlier in this method. QGPMP then sets both the bottom of the output power
				// range and the feed-grid power.
				configdata.setMaxPowerFeedGrid(configdata.getMaxoutputPower());
				String qgpmp = handler.excuteCommand("QGPMP", true);
				if (!"".equals(qgpmp) && !qgpmp.equals("(NAK")) {
					String[] qmpptvStr = qgpmp.split(" ");
					int maxfeedgrid = VolUtil
							.parseInt(qmpptvStr[0].substring(1));// 卖电最大功率
					configdata.setMinMaxoutputPower(maxfeedgrid);
					// 与卖电功率一致
					configdata.setPowerfeedGrid(maxfeedgrid);
				}

				String retString = handler.excuteCommand("QPRIO", true);
				if (!"".equals(retString) && !retString.equals("(NAK")) {
					// Characters 1 and 2 of the QPRIO reply are stored as the plan id.
					configdata.setPlanID(retString.substring(1, 3));
				}

				retString = handler.excuteCommand("QENF", true);
				// QENF flags sit at fixed positions: 2, 4, 6, 8, 10, 12 and 14 fill the check_
				// fields in order, and 20 fills check_gridChargingLowestBatVol. Position 6 is also
				// what pollQuery reads to choose between the off-grid and grid-tie labels.
				if (!"".equals(retString) && !retString.equals("(NAK") && retString.length()>15) {
					configdata.setCheck_charge(VolUtil.parseInt(retString.substring(2, 3)));
					configdata.setCheck_accharge(VolUtil.parseInt(retString.substring(4, 5)));
					configdata.setCheck_pvfeedgrid(VolUtil.parseInt(retString.substring(6, 7)));
					configdata.setCheck_batdispvon(VolUtil.parseInt(retString.substring(8, 9)));
					configdata.setCheck_batdispvloss(VolUtil.parseInt(retString.substring(10, 11)));
					configdata.setCheck_batfeedpvon(VolUtil.parseInt(retString.substring(12, 13)));
					configdata.setCheck_batfeedpvloss(VolUtil.parseInt(retString.substring(14, 15)));
					configdata.setCheck_gridChargingLowestBatVol(VolUtil.parseInt(retString.substring(20, 21)));
				}
				
				retString = handler.excuteCommand("QPKT", true);
				// Characters 1 to 4 of the QPKT reply are the start time and 6 to 9 the end time.
				// Character 5 is skipped.
				if (!"".equals(retString) && !retString.equals("(NAK") && retString.length()>=10) {
					configdata.setAcChargeStarttime(retString.substring(1, 5));
					configdata.setAcChargeEndtime(retString.substring(6, 10));
				}
				
				retString = handler.excuteCommand("QOFFC", true);
				// Field 0 is the float charging current. It also becomes the bottom of the
				// maximum-charging-current range, whose top is the maximum charging current from
				// QCHGS. The recover maximum is the floating voltage, and the remaining-time
				// maximum is fixed at 900.
				if (!"".equals(retString) && !retString.equals("(NAK") && retString.length()>=13) {
					String[] splitArray = retString.split(" ");
					configdata.setLiFloatChargingCurrent(VolUtil.parseDouble(splitArray[0].substring(1)));
					configdata.setLimaxFloatChargingCurrent(configdata.getMaxChargingCurrent());
					configdata.setMinMaxChargingCurrent(configdata.getLiFloatChargingCurrent());
					configdata.setLiRecoverVoltage(VolUtil.parseDouble(splitArray[1]));
					configdata.setLimaxrecoverVoltage(configdata.getFloatingVoltage());
					configdata.setLiRemainingtime(VolUtil.parseInt(splitArray[2]));
					configdata.setLimaxRemainingtime(900);
				}
				
				retString = handler.excuteCommand("QLDT", true);
				if (!"".equals(retString) && !retString.equals("(NAK") && retString.length()>=10) {
					String[] splitArray = retString.split(" ");
					configdata.setAcoutputStarttime(splitArray[0].substring(1));
					configdata.setAcoutputEndtime(splitArray[1]);
				}
			}

			// For models other than "000", the lowest allowed floating voltage is the largest of
			// the three recover voltages. Example: 48, 47 and 50 give 50.
			if (!this.getProtocol().getModelName().equals("000")) {
				configdata.setMinFloatingVoltage(Math.max(
						Math.max(configdata.getRecoverVoltage(),configdata.getRecoverVoltageGridLoss()), configdata.getLiRecoverVoltage()));
			}
			
			if(this.getProtocol().getMCUVersion().compareTo("14-01-15") >= 0)
			{
				String retString = handler.excuteCommand("QEBGP", true);//解析电池
				String[] splitArray = retString.split(" ");
				if(splitArray.length >= 2)
				{
					// A battery marker above 0 in field 1 sets the LiFe flag. Field 0 holds a sign
					// character at index 1 followed by digits. Example: "(+50" gives 50 and "(-20"
					// gives -20. The range is fixed at -300 to 300.
					int lifeSign = VolUtil.parseInt(splitArray[1]);
					if(lifeSign >0)//锂电池
					{
						configdata.setLiFeBattery(true);
					}
					else
					{
						configdata.setLiFeBattery(false);
					}
					String parseStr = "";
					if(splitArray[0].substring(1, 2).equals("+"))
					{
						parseStr = splitArray[0].substring(2);
					}
					else
					{
						parseStr = "-" + splitArray[0].substring(2);
					}
					configdata.setGridPowerDeviation(VolUtil.parseInt(parseStr));
					configdata.setMaxGridPowerDeviation(300);
					configdata.setMinGridPowerDeviation(-300);
				}

			}
			
			
			String qaccv = handler.excuteCommand("QACCV", true);
			if (!"".equals(qaccv) && !qaccv.equals("(NAK"))
			{		
				configdata.setGridChargingLowestBatVol(VolUtil.parseDouble(qaccv.substring(1)));
			}

			// The AC charging current range starts at 0 to 25. It becomes 30 at the top when the
			// rated VA from machineinfo is exactly 5000, and 0 to 60 for model "000". All of these
			// are replaced by the charging current range whenever its top is non-zero. Example: a
			// top of 25 with a bottom of 0.5 gives 0.5 to 25.
			String qacchc = handler.excuteCommand("QACCHC", true);
			if (!"".equals(qacchc) && !qacchc.equals("(NAK"))
			{
				configdata.setMaxAcChargingCurrent(VolUtil.parseDouble(qacchc.substring(1)));
				configdata.setMinMaxAcChargingCurrent(0.0);
				
				configdata.setMaxMaxAcChargingCurrent(25.0);
				MachineInfo machineInfo = ((MachineInfo) this.getBeanBag().getBean("machineinfo"));
				if(machineInfo.getOutputRateVA() == 5000)
				{
					configdata.setMaxMaxAcChargingCurrent(30.0);
				}
				if (this.getProtocol().getModelName().equals("000")) {
					configdata.setMinMaxAcChargingCurrent(0.0);
					configdata.setMaxMaxAcChargingCurrent(60.0);
				}
				
				//设置过最大充电电流范围，利用这个值
				if( configdata.getMaxMaxChargingCurrent() != 0)
				{
					configdata.setMinMaxAcChargingCurrent(configdata.getMinMaxChargingCurrent());
					configdata.setMaxMaxAcChargingCurrent(configdata.getMaxMaxChargingCurrent());
				}
			}
			
			
			String queryQOPF = handler.excuteCommand("QOPF", true);
			if (!"".equals(queryQOPF) && !queryQOPF.equals("(NAK")) {
				int powerFactor = 0;
				// Readings above 100 stand for negative factors. Example: 105 becomes -5 and is
				// stored as -0.05, while 95 is stored as 0.95. The range is -0.99 to 1.
				powerFactor = VolUtil.parseInt(queryQOPF.substring(1));
				if(powerFactor > 100)
				{
					powerFactor = -(powerFactor-100);
				}
				configdata.setFeedinPowerFactor(powerFactor/100d);
				configdata.setMinFeedinPowerFactor(-0.99);
				configdata.setMaxFeedinPowerFactor(1);
			}
			
			
			String qmdcc = handler.excuteCommand("QMDCC", true);
			if (!"".equals(qmdcc) && !qmdcc.equals("(NAK")) {
				// The value after the leading character is stored, with a fixed allowed range of
				// 10 to 150.
				configdata.setBatDischargeMaxCurrentInHybridMode(VolUtil.parseInt(qmdcc.substring(1)));
				configdata.setMinBatDischargeMaxCurrentInHybridMode(10);
				configdata.setMaxBatDischargeMaxCurrentInHybridMode(150);
			}
			
			
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 查询开始能量统计的日期.
	 */
	@Override
	public void queryEnergyBeginDate() {
		// Reads QFET and sets enerystarttime when the reply without its leading "(" is 10 characters.
		// Unlike queryMachineInfo, it sends nothing to WebServices, and errors are only printed.
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null)
			return;
		try {
			String queryTime = handler.excuteCommand("QFET", true);
			if (!"".equals(queryTime) && !queryTime.equals("(NAK")) {
				queryTime = queryTime.substring(1);
				if (queryTime.trim().length() != 10) {
					// 非法时间
					return;
				}
				Date date = DateUtils.parseDate(queryTime, "yyyyMMddHH");
				if (date != null) {
					this.enerystarttime = Calendar.getInstance();
					this.enerystarttime.setTime(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing, which matches supportSelfTest returning false.
	 */
	@Override
	public void querySelfTestResult() {
	}

	/**
	 * Factory defaults are read only for model name "000". Other models return true without
	 * sending anything. QDI provides 15 fields of grid, PV, MPPT, power and LCD values, and QDI2
	 * provides the charging current, floating voltage, wait time, cutoff and maximum charging
	 * voltage.
	 */
	@Override
	public boolean queryDefaultData() {
		if (!this.getProtocol().getModelName().equals("000")) {
			return true;
		}
		
		DefaultData defaultData = (DefaultData) this.getBeanBag().getBean(
				"defaultdata");
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null)
			return false;
		boolean result = true;
		try {
			String qdiStr = handler.excuteCommand("QDI", true);
			if (!"".equals(qdiStr) && !qdiStr.equals("(NAK")) {
				String[] qdiArr = qdiStr.split(" ");
				double gridOutputHighV = VolUtil.parseDouble(qdiArr[0]
						.substring(1));
				double gridOutputLowV = VolUtil.parseDouble(qdiArr[1]);
				double gridOutputHighF = VolUtil.parseDouble(qdiArr[2]);
				double gridOutputLowF = VolUtil.parseDouble(qdiArr[3]);
				double gridInputVoltageH = VolUtil.parseDouble(qdiArr[4]);
				double gridInputVoltageL = VolUtil.parseDouble(qdiArr[5]);
				double gridInputFrequencyH = VolUtil.parseDouble(qdiArr[6]);
				double gridInputFrequencyL = VolUtil.parseDouble(qdiArr[7]);
				int upperLimitInputV = VolUtil.parseInt(qdiArr[8]);
				int lowestLimitInputV = VolUtil.parseInt(qdiArr[9]);
				int mpptInputHighV = VolUtil.parseInt(qdiArr[10]);
				int mpptInputLowV = VolUtil.parseInt(qdiArr[11]);
				int maxoutputPower = VolUtil.parseInt(qdiArr[12]);
				int timeGridAverageHighV = VolUtil.parseInt(qdiArr[13]);
				int lcdSleepTime = VolUtil.parseInt(qdiArr[14]);
				defaultData.setHighGridV(gridOutputHighV);
				defaultData.setLowGridV(gridOutputLowV);
				defaultData.setHighGridF(gridOutputHighF);
				defaultData.setLowGridF(gridOutputLowF);
				defaultData.setGridInputVoltageH(gridInputVoltageH);
				defaultData.setGridInputVoltageL(gridInputVoltageL);
				defaultData.setGridInputFrequencyH(gridInputFrequencyH);
				defaultData.setGridInputFrequencyL(gridInputFrequencyL);
				defaultData.setPvInputHighV(upperLimitInputV);
				defaultData.setPvInputLowV(lowestLimitInputV);
				defaultData.setMppHighV(mpptInputHighV);
				defaultData.setMppLowV(mpptInputLowV);
				defaultData.setMaxoutputPower(maxoutputPower);
				defaultData.setGridAvgHighV(timeGridAverageHighV);
				// The LCD sleep field is multiplied by 30 and stored as text. Example: 2 becomes
				// "60".
				defaultData.setLcdSleepTime(lcdSleepTime * 30 + "");
			}

			String qdi2Str = handler.excuteCommand("QDI2", true);
			if (!"".equals(qdi2Str) && !qdi2Str.equals("(NAK")) {
				String[] qdi2Arr = qdi2Str.split(" ");
				double maxChargingCurrent = VolUtil
						.parseDouble(qdi2Arr[0].substring(1));
				double floatingVoltage = VolUtil.parseDouble(qdi2Arr[1]);
				defaultData.setMaxChargingCurrent(maxChargingCurrent);
				defaultData.setFloatingVoltage(floatingVoltage);
				
				// Firmware at 0.3 or above reads the wait time from QDI2 field 2. Older firmware
				// sends QFT instead and uses 5 when the reply is not an integer.
				if(this.getFWVersion() >= 0.3f)
				{
					int gridwaittime  = VolUtil.parseInt(qdi2Arr[2]);
					defaultData.setGridwaittime(gridwaittime);
				}
				else
				{
					String qftStr = handler.excuteCommand("QFT", true);
					if (!"".equals(qftStr) && !qftStr.equals("(NAK")) {
							int gridwaittime = 0;
							try
							{
								gridwaittime = Integer.parseInt(qftStr.substring(1));
							}
							catch(Exception ex)
							{
								gridwaittime = 5;
							}
							defaultData.setGridwaittime(gridwaittime);
					}
				}
				// Fields 3 and 4 are read in their own try. A reply without them leaves
				// cutoffVoltage and maxChargingVoltage as they were, and the method still returns
				// true.
				try {
					// 新增的数据
					double cutoffVoltage = VolUtil.parseDouble(qdi2Arr[3]);
					double maxChargingVoltage = VolUtil.parseDouble(qdi2Arr[4]);
		
					defaultData.setCutoffVoltage(cutoffVoltage);
					defaultData.setMaxChargingVoltage(maxChargingVoltage);
				} catch (Exception ex) { // 旧机器无法读取新增的数据时忽略
				}
				
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public boolean supportSelfTest() {
		return false;
	}
	
	/**
	 * Returns the value cached by queryFWVersion without a device round trip. The version branches
	 * in pollQueryStatus, queryConfigData and queryDefaultData use it.
	 */
	@Override
	public float getFWVersion()
	{
		return this._fwVersion;
	}

	/**
	 * Parses the QSVFW2 reply from index 9 on as a float and caches it in _fwVersion. A missing
	 * handler or a rejected reply returns 0 and leaves the cache unchanged, so later getFWVersion
	 * calls still see the earlier value.
	 */
	@Override
	public float queryFWVersion()
	{
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null)
			return 0;		
		
		String qsvfw2tr = handler.excuteCommand("QSVFW2", true);
		if (!"".equals(qsvfw2tr) && !qsvfw2tr.equals("(NAK")) {
			_fwVersion = VolUtil.parseFloat(qsvfw2tr.substring(9));
		}
		else
		{
			return 0;
		}
		
		return this._fwVersion;
	}

	@Override
	public String getDeviceMode() {
		return this._deviceModel;
	}

	/**
	 * Stores the QDM reply without its leading character in _deviceModel, on the protocol and as
	 * the configdata model id. It returns false on a rejected reply or an exception.
	 */
	@Override
	public boolean queryDeviceModel()
	{
		IComUSBHandler handler = (IComUSBHandler) this.getHandler();
		if (handler == null) {
			return false;
		}
		try
		{
			String qdmStr = handler.excuteCommand("QDM", true);
			if (!"".equals(qdmStr) && !qdmStr.equals("(NAK")) {
				qdmStr = qdmStr.substring(1);
				this._deviceModel = qdmStr;
				this.getProtocol().setDeviceModel(_deviceModel);
				((ConfigData)this.getBeanBag().getBean("configdata")).setModelID(this._deviceModel);
			}
			else
				return false;
		}
		catch(Exception ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 without querying the device.
	 */
	@Override
	public double queryEnergyTotal()
	{
		return 0;
	}
}
