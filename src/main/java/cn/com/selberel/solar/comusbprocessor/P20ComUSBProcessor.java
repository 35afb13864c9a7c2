/*
 * Polls an inverter over a serial/USB link for its warning flags, clock drift and fault records,
 * and turns them into warning events, state flags on the shared WorkInfo bean and fault reports.
 * One poll first sends QPIWS and maps positions of its flag string to warning codes and line-loss,
 * PV-loss, no-battery and overload flags. It then compares the device clock with the local clock.
 * Finally, depending on firmware version, it fetches fault detail with QPICF/QPIHF or with QPIFS.
 * The inherited hasFault and _faultID fields carry state between polls, and reconnectTimes counts
 * consecutive failed polls.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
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
 * Overrides only the polling step of P16ComUSBProcessor; the constructor passes the device and
 * protocol straight to it.
 */
public class P20ComUSBProcessor extends P16ComUSBProcessor {
	/**
	 * Used only by the older-firmware fault path, to log fault codes outside the accepted range.
	 */
	private Logger logger = Logger.getLogger(P20ComUSBProcessor.class);
	
	public P20ComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
		super(handler, protocol);
	}
	
	/**
	 * Runs one poll and returns true unless an exception escapes. A NAK or empty reply is not a
	 * failure: that step is skipped and the poll still counts as successful.
	 */
	@Override
	public boolean pollQueryStatus() {
		// Without the device time set there is nothing to stamp events with, so the poll is
		// refused before any command is sent.
		if (currenttime == null) {
			return false;
		}
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null) {
			return false;
		}
		// The warnings list on this bean lasts across polls. Checking it before adding is what
		// makes each warning event fire once when its flag turns on, not on every poll.
		WorkInfo workinfo = (WorkInfo) this.getBeanBag().getBean("workinfo");
		try {
			workinfo.setProdid(this.getProtocol().getProtocolID());
			workinfo.setSerialno(this.getProtocol().getSerialNo());
			if (currenttime != null) {
				workinfo.setCurrentTime(this.currenttime.getTime());
			}
			// The reply is a "(" followed by one character per flag. Position n among the first
			// flags maps to warning code 20nn.
			String qpiws = handler.excuteCommand("QPIWS",true);
			if (!"".equals(qpiws)&& !qpiws.equals("(NAK")) {
				String qpiwsStr = qpiws.substring(1);// 去掉(
				// Position 0 only sets hasFault. The older-firmware branch below reads it to
				// decide whether to ask for fault detail.
				if (qpiwsStr.charAt(0) == '1') {
					this.hasFault = true;
				} else {
					this.hasFault = false;
				}
				// Same pattern for each warning: on '1' the event is raised and the code stored
				// only if absent; on anything else the stored code is dropped without an event.
				// Example: "1" at position 1 on two polls raises 2001 once, and a later "0"
				// removes it.
				if (qpiwsStr.charAt(1) == '1') {
					if (!workinfo.getWarnings().contains("2001")) {// 如果2001不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2001");
						workinfo.addWarning("2001");
					}
				} else {
					if (workinfo.getWarnings().contains("2001")) {
						workinfo.getWarnings().remove("2001");
					}
				}
				if (qpiwsStr.charAt(2) == '1') {
					if (!workinfo.getWarnings().contains("2002")) {// 如果2002不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2002");
						workinfo.addWarning("2002");
					}
				} else {
					if (workinfo.getWarnings().contains("2002")) {
						workinfo.getWarnings().remove("2002");
					}
				}
				if (qpiwsStr.charAt(3) == '1') {
					if (!workinfo.getWarnings().contains("2003")) {// 如果2003不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2003");
						workinfo.addWarning("2003");
					}
				} else {
					if (workinfo.getWarnings().contains("2003")) {
						workinfo.getWarnings().remove("2003");
					}
				}
				if (qpiwsStr.charAt(4) == '1') {
					if (!workinfo.getWarnings().contains("2004")) {// 如果2004不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2004");
						workinfo.addWarning("2004");
					}
				} else {
					if (workinfo.getWarnings().contains("2004")) {
						workinfo.getWarnings().remove("2004");
					}
				}
				if (qpiwsStr.charAt(5) == '1') {
					if (!workinfo.getWarnings().contains("2005")) {// 如果2005不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2005");
						workinfo.addWarning("2005");
					}
				} else {
					if (workinfo.getWarnings().contains("2005")) {
						workinfo.getWarnings().remove("2005");
					}
				}
				if (qpiwsStr.charAt(6) == '1') {
					if (!workinfo.getWarnings().contains("2006")) {// 如果2006不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2006");
						workinfo.addWarning("2006");
					}
				} else {
					if (workinfo.getWarnings().contains("2006")) {
						workinfo.getWarnings().remove("2006");
					}
				}
				if (qpiwsStr.charAt(7) == '1') {
					if (!workinfo.getWarnings().contains("2007")) {// 如果2007不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2007");
						workinfo.addWarning("2007");
					}
				} else {
					if (workinfo.getWarnings().contains("2007")) {
						workinfo.getWarnings().remove("2007");
					}
				}
				// Warnings 2008 and 2010 are also driven by positions 25 and 26 further down, so
				// their removal here is conditional.
				if (qpiwsStr.charAt(8) == '1') {
					if (!workinfo.getWarnings().contains("2008")) {// 如果2008不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2008");
						workinfo.addWarning("2008");
					}
				} else {
					// Bit 8 is clear in this branch, so 2008 is dropped here only when bit 7, 9 or
					// 10 is set. When all four are clear, the block further down decides it from
					// position 25.
					if ((qpiwsStr.charAt(10) == '1')
							|| (qpiwsStr.charAt(9) == '1')
							|| (qpiwsStr.charAt(8) == '1')
							|| (qpiwsStr.charAt(7) == '1')) {
						if (workinfo.getWarnings().contains("2008")) {
							workinfo.getWarnings().remove("2008");
						}
					}
				}
				if (qpiwsStr.charAt(9) == '1') {
					if (!workinfo.getWarnings().contains("2009")) {// 如果2009不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2009");
						workinfo.addWarning("2009");
					}
				} else {
					if (workinfo.getWarnings().contains("2009")) {
						workinfo.getWarnings().remove("2009");
					}
				}
				if (qpiwsStr.charAt(10) == '1') {
					if (!workinfo.getWarnings().contains("2010")) {// 如果2010不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2010");
						workinfo.addWarning("2010");
					}
				} else {
					// As for 2008: with bit 10 clear, 2010 is dropped here only if bit 7, 8 or 9
					// is set; otherwise position 26 decides below.
					if ((qpiwsStr.charAt(10) == '1')
							|| (qpiwsStr.charAt(9) == '1')
							|| (qpiwsStr.charAt(8) == '1')
							|| (qpiwsStr.charAt(7) == '1')) {
						if (workinfo.getWarnings().contains("2010")) {
							workinfo.getWarnings().remove("2010");
						}
					}
				}
				if (qpiwsStr.charAt(11) == '1') {
					if (!workinfo.getWarnings().contains("2011")) {// 如果2011不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2011");
						workinfo.addWarning("2011");
					}
				} else {
					if (workinfo.getWarnings().contains("2011")) {
						workinfo.getWarnings().remove("2011");
					}
				}
				if (qpiwsStr.charAt(12) == '1') {
					if (!workinfo.getWarnings().contains("2012")) {// 如果2012不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2012");
						workinfo.addWarning("2012");
					}
				} else {
					if (workinfo.getWarnings().contains("2012")) {
						workinfo.getWarnings().remove("2012");
					}
				}
				if (qpiwsStr.charAt(13) == '1') {
					if (!workinfo.getWarnings().contains("2013")) {// 如果2013不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2013");
						workinfo.addWarning("2013");
					}
				} else {
					if (workinfo.getWarnings().contains("2013")) {
						workinfo.removeWarning("2013");
					}
				}
				// Reading position 24 needs a flag string of at least 25 characters. A shorter
				// reply throws here and the whole poll fails through the outer catch.
				if (qpiwsStr.charAt(24) == '1') {
					if (!workinfo.getWarnings().contains("2024")) {// 如果2024不存在于列表中。
						EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "2024");
						workinfo.addWarning("2024");
					}
				} else {
					if (workinfo.getWarnings().contains("2024")) {
						workinfo.removeWarning("2024");
					}
				}
				
				// When none of positions 7–10 is set, positions 25 and 26 take over raising and
				// clearing 2008 and 2010, with the same once-per-onset rule.
				if (!((qpiwsStr.charAt(10) == '1') || (qpiwsStr.charAt(9) == '1')
						|| (qpiwsStr.charAt(8) == '1') || (qpiwsStr.charAt(7) == '1'))) {
					// Kept in its own try, so a reply too short to have positions 25 and 26 only
					// prints a stack trace and the rest of the poll continues.
					try {
						if (qpiwsStr.charAt(25) == '1') {
							if (!workinfo.getWarnings().contains("2008")) {// 如果2008不存在于列表中。
								EventsHandler.handleEvent(workinfo.getProdid(),
										workinfo.getSerialno(),
										workinfo.getCurrentTime(), "2008");
								workinfo.addWarning("2008");
							}
						} else {
							if (workinfo.getWarnings().contains("2008")) {
								workinfo.getWarnings().remove("2008");
							}
						}
						if (qpiwsStr.charAt(26) == '1') {
							if (!workinfo.getWarnings().contains("2010")) {// 如果2010不存在于列表中。
								EventsHandler.handleEvent(workinfo.getProdid(),
										workinfo.getSerialno(),
										workinfo.getCurrentTime(), "2010");
								workinfo.addWarning("2010");
							}
						} else {
							if (workinfo.getWarnings().contains("2010")) {
								workinfo.getWarnings().remove("2010");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				// Line loss counts as set if any of positions 7–11 is '1'. Example: a '1' only at
				// position 11 still sets it.
				if((qpiwsStr.charAt(11)=='1') || (qpiwsStr.charAt(10) == '1') || (qpiwsStr.charAt(9)=='1')|| (qpiwsStr.charAt(8)=='1')|| (qpiwsStr.charAt(7)=='1')){
					workinfo.setLineLoss(true);
				}else{
					workinfo.setLineLoss(false);
				}
				// Position 3 also drives warning 2003 above. Positions 16 and 18 are used only for
				// these flags.
				if(qpiwsStr.charAt(3)=='1'){
					workinfo.setPvLoss(true);
				}else{
					workinfo.setPvLoss(false);
				}
				if(qpiwsStr.charAt(16)=='1'){
					workinfo.setNoBattery(true);
				}else{
					workinfo.setNoBattery(false);
				}
				if(qpiwsStr.charAt(18)=='1'){
					workinfo.setOverLoad(true);
				}else{
					workinfo.setOverLoad(false);
				}
			}
			
			
			// Runs even when the QPIWS reply was rejected. It compares the device time stored
			// above with the current local time.
			Calendar machineTime = Calendar.getInstance();
			machineTime.setTime(workinfo.getCurrentTime());
			Calendar serverTime = Calendar.getInstance(usLocale);
			// The configured limit is in minutes. Example: a setting of 5 gives 5*60*1000 = 300000
			// ms, so a 6-minute gap raises 3003. Unlike the warnings, 3003 is raised on every poll
			// while the gap lasts.
			if(Math.abs(machineTime.getTimeInMillis()-serverTime.getTimeInMillis())>GlobalVariables.globalConfig.getShowWarningForDatetime()*60*1000){
				EventsHandler.handleEvent(workinfo.getProdid(),workinfo.getSerialno(), workinfo.getCurrentTime(), "3003");
			}
			
			// Firmware 0.3 or later reports faults through QPICF and QPIHF; older firmware uses
			// QPIFS, and only when hasFault is set.
			if (getFWVersion() >= 0.3f) {
				String qpicf = handler.excuteCommand("QPICF",true);
				if (!"".equals(qpicf)&&!qpicf.equals("(NAK")) {
					// Token 0 is "(" plus a status; token 1 is the fault ID, which is appended to
					// QPIHF to fetch that fault's record.
					String[] qpicfArr = qpicf.split(" ");
					String faultStatus = qpicfArr[0].substring(1);
					String faultID = qpicfArr[1];
					// With status "00" the record is fetched only when the ID differs from the
					// last one handled. Any other status re-fetches on every poll.
					if (faultStatus.equals("00")) {
						if (!faultID.equals(this._faultID)) {// 新故障
							qpicf = handler.excuteCommand("QPIHF" + faultID,true);
							// A reply starting "(00" carries no fault and is skipped, like NAK or
							// empty.
							if (!"".equals(qpicf)&&!qpicf.equals("(NAK")&&!qpicf.startsWith("(00")) {
								// Stored before the record is parsed. If parsing below throws, a
								// later poll with status "00" and the same ID will not fetch it
								// again.
								this._faultID = faultID;
								String[] qpifsArr = qpicf.split(" ");
								String faultstr = qpifsArr[0].substring(1);
								int kind = VolUtil.parseInt(faultstr);
								// Only fault codes 1 to 31 produce a fault report. Codes outside
								// that range are still stored as fault info below.
								if (kind > 0&&kind<32) {
									// The record holds 20 space-separated tokens. Index 1 is the
									// timestamp, 2–18 are the readings in the order set here, and
									// 19 is the run status; a shorter reply throws and fails the
									// poll.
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
									data.setGridVoltage(VolUtil.parseDouble(qpifsArr[10]));
									data.setGridFrequency(VolUtil.parseDouble(qpifsArr[11]));
									data.setGridCurrent(VolUtil.parseDouble(qpifsArr[12]));
									
									data.setOutputLoadPercent(VolUtil.parseInt(qpifsArr[13]));
									data.setOutputLoadCurrent(VolUtil.parseDouble(qpifsArr[14]));
									data.setOutputLoadVoltage(VolUtil.parseDouble(qpifsArr[15]));
									data.setOutputLoadFrequency(VolUtil.parseDouble(qpifsArr[16]));
									
									data.setBatteryVoltage(VolUtil.parseDouble(qpifsArr[17]));
									data.setMaxTemperature(VolUtil.parseDouble(qpifsArr[18]));
									String runStatus=new String(qpifsArr[19]);
									data.setRunStatus(runStatus);
									FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(),
											workinfo.getSerialno(), data);
								} 
								// Set whether or not a report was made, so the bean always shows
								// the latest fault code fetched.
								workinfo.setFaultInfo(faultstr);
							}
						}
					} else {
						// The status is not "00", so the record is fetched again on every poll
						// even when the ID is unchanged, and it is reported each time it is
						// accepted.
						qpicf = handler.excuteCommand("QPIHF" + faultID,true);
						if (!"".equals(qpicf)&&!qpicf.equals("(NAK")&&!qpicf.startsWith("(00")) {
							this._faultID = faultID;
							String[] qpifsArr = qpicf.split(" ");
							String faultstr = qpifsArr[0].substring(1);
							int kind = VolUtil.parseInt(faultstr);
							if (kind > 0&&kind<32) {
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
								data.setGridVoltage(VolUtil.parseDouble(qpifsArr[10]));
								data.setGridFrequency(VolUtil.parseDouble(qpifsArr[11]));
								data.setGridCurrent(VolUtil.parseDouble(qpifsArr[12]));
								
								data.setOutputLoadPercent(VolUtil.parseInt(qpifsArr[13]));
								data.setOutputLoadCurrent(VolUtil.parseDouble(qpifsArr[14]));
								data.setOutputLoadVoltage(VolUtil.parseDouble(qpifsArr[15]));
								data.setOutputLoadFrequency(VolUtil.parseDouble(qpifsArr[16]));
								
								data.setBatteryVoltage(VolUtil.parseDouble(qpifsArr[17]));
								data.setMaxTemperature(VolUtil.parseDouble(qpifsArr[18]));								
								String runStatus=new String(qpifsArr[19]);
								data.setRunStatus(runStatus);
								FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(),
										workinfo.getSerialno(), data);
							} 
							workinfo.setFaultInfo(faultstr);
						}
					}
				}
			} else {
				// hasFault keeps its last value when QPIWS was rejected, so a fault seen on an
				// earlier poll can still trigger this query.
				if (this.hasFault) {
					String qpifs = handler.excuteCommand("QPIFS",true);
					if (!"".equals(qpifs)&&!qpifs.equals("(NAK")
							&&!qpifs.equals("(OK")) {
						String[] qpifsArr = qpifs.split(" ");
						String faultstr = qpifsArr[0].substring(1);
						int kind = VolUtil.parseInt(faultstr);
						// Older firmware accepts only codes 1 to 27. Token layout is the same as
						// for QPIHF.
						if (kind > 0&&kind<28) {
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

							String runStatus=new String(qpifsArr[19]);
							data.setRunStatus(runStatus);
									
							FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(),
									workinfo.getSerialno(), data);
						} else {
							// Codes outside the range are logged instead of reported, but are
							// still stored as fault info.
							logger.info("Fault:"+kind);
						}
						workinfo.setFaultInfo(faultstr);
					}// #end qpifs
				}
			}
			// Only a poll with no exception resets the failure count.
			reconnectTimes = 0;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			workinfo.clear();
			reconnectTimes++;
		}
		return result;
	}

}
