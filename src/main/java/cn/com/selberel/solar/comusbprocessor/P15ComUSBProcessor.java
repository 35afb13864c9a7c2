/*
 * Drives one P15 device through an IComUSBHandler by sending text commands such as QPIGS or QPIRI
 * and splitting each reply on spaces, treating an empty reply or "(NAK" as no data and dropping
 * the leading character of the first field. Parsed values land in beans kept in a P15BeanBag
 * (workinfo, configdata, machineinfo, capability, defaultdata, selftestresult), which the rest of
 * the program reads. The polling methods also raise events through EventsHandler and FaultHandler
 * and carry reconnectTimes, hasFault and _faultID from one call to the next. Several branches test
 * _fwVersion against 0.9, and queryFWVersion is what sets it here, so it needs to run before
 * pollQueryStatus, queryConfigData and queryDefaultData for that threshold to mean anything.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.beanbag.P15BeanBag;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.control.P15ComUSBControlModule;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.DefaultData;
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
import cn.com.selberel.solar.view.GridTestResultDialog;
import cn.com.selberel.solar.view.RealControlJDialog15;
import cn.com.selberel.solar.webservice.WebServices;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Adds the P15 command set to the inherited processor, which supplies the handler, the protocol,
 * _beanbag, _control, reconnectTimes, hasFault, _faultID, currenttime, enerystarttime, _fwVersion,
 * _deviceModel and getValidate.
 */
public class P15ComUSBProcessor extends AbstractComUSBProcessor {
	public Logger logger = Logger.getLogger(P15ComUSBProcessor.class);

	/**
	 * Four distinct Integer objects whose only role is to act as monitors, one per energy
	 * granularity. Calls of the same kind are serialized, while an hour query and a day query can
	 * run at the same time. new Integer guarantees four separate objects rather than shared cached
	 * ones.
	 */
	private Object query_hour = new Integer(0);
	private Object query_day = new Integer(1);
	private Object query_month = new Integer(2);
	private Object query_year = new Integer(3);

	public P15ComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
		super(handler, protocol);
	}
	
	/**
	 * Creates the bag whose beans every query fills. initControlModule reads configdata and
	 * capability from _beanbag, so this has to run first.
	 */
	@Override
	protected void initBeanBag() {
		_beanbag = new P15BeanBag();
	}

	/**
	 * Hands the handler and the configdata and capability beans to the control module. _beanbag
	 * must already hold the P15 bag at this point.
	 */
	@Override
	protected void initControlModule() {
		_control = new P15ComUSBControlModule(getHandler(),
				(ConfigData) _beanbag.getBean("configdata"),
				(Capability) _beanbag.getBean("capability"));
	}

	/**
	 * Copies identity and rating data from the protocol into the protocolinfo bean.
	 */
	@Override
	public void initProtocol() {
		ProtocolInfo info = (ProtocolInfo) getBeanBag().getBean("protocolinfo");
		info.setProdid(_protocol.getProtocolID());
		info.setBaseInfo(_protocol.getBaseInfo());
		info.setProductInfo(_protocol.getProductInfo());
		info.setRatingInfo(_protocol.getRatingInfo());
		// A failure to read the serial number is only printed, so the fields after it are still
		// copied.
		try{
			info.setSerialno(_protocol.getSerialNo());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		info.setMoreInfo(_protocol.getMoreInfo());
		info.setMpptTrackNumber(_protocol.getMpptTrackNumber());
	}

	/**
	 * The cast holds as long as _beanbag was assigned by initBeanBag.
	 */
	@Override
	public P15BeanBag getBeanBag() {
		return (P15BeanBag)_beanbag;
	}

	/**
	 * Reads status flags, checks the device clock and collects fault records, and returns false
	 * when the base poll or anything here fails. A failed base poll counts as a reconnect attempt.
	 * An exception clears workinfo and also counts. A full pass resets the counter to 0, and a
	 * null handler returns false without counting.
	 */
	public boolean pollQueryStatus() {
		WorkInfo workinfo = (WorkInfo) getBeanBag().getBean("workinfo");
		// The product id is set first because every EventsHandler call below passes
		// workinfo.getProdid().
		workinfo.setProdid("P15");
		if (!super.pollQueryStatus()) {
			reconnectTimes++;
			return false;
		}
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null) {
			return false;
		}
		try {
			workinfo.setSerialno(getProtocol().getSerialNo());
			// currenttime may be null, in which case workinfo keeps its previous time, and the
			// events and the clock check below use that time.
			if (currenttime != null)
				workinfo.setCurrentTime(currenttime.getTime());
			// After the leading character, each character of the QPIWS reply is a flag. Character
			// 0 decides hasFault, which the older-firmware branch further down uses to decide
			// whether to ask for a fault record.
			String qpiws = handler.excuteCommand("QPIWS", true);
			if (!"".equals(qpiws) && !qpiws.equals("(NAK")) {
				String qpiwsStr = qpiws.substring(1);
				// fault
				if (qpiwsStr.charAt(0) == '1')
					hasFault = true;
				else
					hasFault = false;
				// Each flag position n from 1 to 13, and position 24, maps to code 2000+n. An
				// event fires only when the flag is '1' and the code is not yet in warnings, so
				// nothing repeats while the flag stays on. A '0' removes the code, so a later rise
				// fires again. Example: position 3 reads '1', '1', then '0', which gives one 2003
				// event and then a removal. A reply shorter than 26 characters makes charAt throw,
				// and the outer catch turns that into a failed poll.
				if (qpiwsStr.charAt(1) == '1') {
					if (!workinfo.getWarnings().contains("2001")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2001");
						workinfo.addWarning("2001");
					}
				} else if (workinfo.getWarnings().contains("2001")) {
					workinfo.getWarnings().remove("2001");
				}
				if (qpiwsStr.charAt(2) == '1') {
					if (!workinfo.getWarnings().contains("2002")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2002");
						workinfo.addWarning("2002");
					}
				} else if (workinfo.getWarnings().contains("2002")) {
					workinfo.getWarnings().remove("2002");
				}
				if (qpiwsStr.charAt(3) == '1') {
					if (!workinfo.getWarnings().contains("2003")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2003");
						workinfo.addWarning("2003");
					}
				} else if (workinfo.getWarnings().contains("2003")) {
					workinfo.getWarnings().remove("2003");
				}
				if (qpiwsStr.charAt(4) == '1') {
					if (!workinfo.getWarnings().contains("2004")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2004");
						workinfo.addWarning("2004");
					}
				} else if (workinfo.getWarnings().contains("2004")) {
					workinfo.getWarnings().remove("2004");
				}
				if (qpiwsStr.charAt(5) == '1') {
					if (!workinfo.getWarnings().contains("2005")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2005");
						workinfo.addWarning("2005");
					}
				} else if (workinfo.getWarnings().contains("2005")) {
					workinfo.getWarnings().remove("2005");
				}
				if (qpiwsStr.charAt(6) == '1') {
					if (!workinfo.getWarnings().contains("2006")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2006");
						workinfo.addWarning("2006");
					}
				} else if (workinfo.getWarnings().contains("2006")) {
					workinfo.getWarnings().remove("2006");
				}
				if (qpiwsStr.charAt(7) == '1') {
					if (!workinfo.getWarnings().contains("2007")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2007");
						workinfo.addWarning("2007");
					}
				} else if (workinfo.getWarnings().contains("2007")) {
					workinfo.getWarnings().remove("2007");
				}
				if (qpiwsStr.charAt(8) == '1') {
					if (!workinfo.getWarnings().contains("2008")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2008");
						workinfo.addWarning("2008");
					}
				} else if (workinfo.getWarnings().contains("2008")) {
					workinfo.getWarnings().remove("2008");
				}
				if (qpiwsStr.charAt(9) == '1') {
					if (!workinfo.getWarnings().contains("2009")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2009");
						workinfo.addWarning("2009");
					}
				} else if (workinfo.getWarnings().contains("2009")) {
					workinfo.getWarnings().remove("2009");
				}
				if (qpiwsStr.charAt(10) == '1') {
					if (!workinfo.getWarnings().contains("2010")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2010");
						workinfo.addWarning("2010");
					}
				} else if (workinfo.getWarnings().contains("2010")) {
					workinfo.getWarnings().remove("2010");
				}
				if (qpiwsStr.charAt(11) == '1') {
					if (!workinfo.getWarnings().contains("2011")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2011");
						workinfo.addWarning("2011");
					}
				} else if (workinfo.getWarnings().contains("2011")) {
					workinfo.getWarnings().remove("2011");
				}
				if (qpiwsStr.charAt(12) == '1') {
					if (!workinfo.getWarnings().contains("2012")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2012");
						workinfo.addWarning("2012");
					}
				} else if (workinfo.getWarnings().contains("2012")) {
					workinfo.getWarnings().remove("2012");
				}
				if (qpiwsStr.charAt(13) == '1') {
					if (!workinfo.getWarnings().contains("2013")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2013");
						workinfo.addWarning("2013");
					}
				} else if (workinfo.getWarnings().contains("2013")) {
					workinfo.removeWarning("2013");
				}
				// Positions 14 to 23 are not examined; position 24 maps to 2024.
				if (qpiwsStr.charAt(24) == '1') {
					if (!workinfo.getWarnings().contains("2024")) {
						EventsHandler.handleEvent(workinfo.getProdid(),
								workinfo.getSerialno(),
								workinfo.getCurrentTime(), "2024");
						workinfo.addWarning("2024");
					}
				} else if (workinfo.getWarnings().contains("2024")) {
					workinfo.removeWarning("2024");
				}
				
				// Line loss is derived from flags 7 to 11: any one of them set marks it, so a
				// reply with only position 9 set still gives true.
				if(qpiwsStr.charAt(11) == '1' || qpiwsStr.charAt(10) == '1' || qpiwsStr.charAt(9) == '1' || qpiwsStr.charAt(8) == '1' || qpiwsStr.charAt(7) == '1')
				{
					workinfo.setLineLoss(true);
				}
				else
				{
					workinfo.setLineLoss(false);
				}
			}

			{
				// Compares the device time held in workinfo with the local clock. The limit is
				// getShowWarningForDatetime minutes converted to milliseconds, so 5 gives 300000.
				// Unlike the flag warnings, event 3003 is raised on every poll while the gap stays
				// above the limit.
				Calendar machineTime = java.util.Calendar.getInstance();
				machineTime.setTime(workinfo.getCurrentTime());
				Calendar serverTime = java.util.Calendar.getInstance(
						usLocale);
				// machine clock differs too much from the local clock
				if (Math.abs(machineTime.getTimeInMillis()
						- serverTime.getTimeInMillis()) > GlobalVariables.globalConfig
						.getShowWarningForDatetime() * 60 * 1000) {
					EventsHandler.handleEvent(workinfo.getProdid(),
							workinfo.getSerialno(),
							workinfo.getCurrentTime(), "3003");
				}

			}
			
			// From firmware 0.9 on, the latest fault id comes from QPICF and the full record from
			// QPIHF. Older firmware is asked with QPIFS, and only while hasFault is set.
			if (getFWVersion() >= 0.9f) {
				String qpicf = handler.excuteCommand("QPICF", true);
				if (!"".equals(qpicf) && !qpicf.equals("(NAK")) {
					// The first field, minus its leading character, is a status and the second is
					// the fault id. With status "00", a record is fetched only when the id differs
					// from the stored _faultID, so the same fault is not reported twice. Any other
					// status always fetches it.
					String[] qpicfArr = qpicf.split(" ");
					String faultStatus = qpicfArr[0].substring(1);
					String faultID = qpicfArr[1];
					if (faultStatus.equals("00")) {
						if (!faultID.equals(_faultID)) {
							String qpihf = handler.excuteCommand("QPIHF"
									+ faultID, true);
							// A QPIHF reply starting with "(00" carries no record. _faultID is
							// updated only after a usable reply, so a failed fetch is tried again
							// on the next poll.
							if (!"".equals(qpihf) && !qpihf.equals("(NAK")&& !qpihf.startsWith("(00")) {
								_faultID = faultID;
								String[] qpifsArr = qpihf.split(" ");
								String faultstr = qpifsArr[0].substring(1);
								int kind = VolUtil.parseInt(faultstr);
								// Only kinds 1 to 20 build a DataBeforeFault from fields 1 to 19
								// and go to FaultHandler. Any other kind still updates workinfo's
								// fault info below. A reply with fewer than 20 fields makes the
								// indexing throw and fails the poll.
								if (kind > 0 && kind < 21) {
									DataBeforeFault data = new DataBeforeFault();
									String timeStr = qpifsArr[1];
									data.setTrandate(DateUtils.parseDate(
											timeStr, "yyyyMMddHHmmss"));
									data.setProdid("P15");
									data.setSerialno(getProtocol()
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
									FaultHandler.doFaultEvent(faultstr, data
											.getProdid(), data.getSerialno(),
											data);
								}
								workinfo.setFaultInfo(faultstr);
							}
						}
					} else {
						// Same parsing as above but without the id comparison, and kinds outside 1
						// to 20 are logged.
						String qpihf = handler.excuteCommand("QPIHF"
								+ faultID, true);
						if (!"".equals(qpihf) && !qpihf.equals("(NAK")&& !qpihf.startsWith("(00")) {
							_faultID = faultID;
							String[] qpifsArr = qpihf.split(" ");
							String faultstr = qpifsArr[0].substring(1);
							int kind = VolUtil.parseInt(faultstr);
							if (kind > 0 && kind < 21) {
								DataBeforeFault data = new DataBeforeFault();
								String timeStr = qpifsArr[1];
								data.setTrandate(DateUtils.parseDate(timeStr,
										"yyyyMMddHHmmss"));
								data.setProdid("P15");
								data.setSerialno(getProtocol().getSerialNo());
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
								FaultHandler.doFaultEvent(faultstr, data
										.getProdid(), data.getSerialno(), data);
							} else {
								logger.info("Fault:" + kind);
							}
							workinfo.setFaultInfo(faultstr);
						}
					}
				}
			}else if(hasFault) {
				// QPIFS also treats "(OK" as carrying no record. Here FaultHandler takes the
				// product id and serial number from workinfo rather than from the record.
				String qpifs = handler.excuteCommand("QPIFS", true);
				if (!"".equals(qpifs) && !qpifs.equals("(NAK") && !qpifs.equals("(OK")) {
					String[] qpifsArr = qpifs.split(" ");
					String faultstr = qpifsArr[0].substring(1);
					int kind = VolUtil.parseInt(faultstr);
					if (kind > 0 && kind < 21) {
						DataBeforeFault data = new DataBeforeFault();
						String timeStr = qpifsArr[1];
						data
								.setTrandate(DateUtils.parseDate(timeStr,
										"yyyyMMddHHmmss"));
						data.setProdid("P15");
						data.setSerialno(getProtocol().getSerialNo());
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
						FaultHandler.doFaultEvent(faultstr, workinfo
								.getProdid(), workinfo.getSerialno(), data);
					} else {
						logger.info("Fault:" + kind);
					}
					workinfo.setFaultInfo(faultstr);
				}
			}
			// Reached only when no exception escaped, so only a full pass clears the reconnect
			// count.
			reconnectTimes = 0;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			workinfo.clear();
			reconnectTimes++;
		}
		return result;
	}

	/**
	 * Refreshes live readings in workinfo: MPPT track count, work mode, grid and PV figures, and
	 * the lower PV input limit. An exception marks the poll failed but, unlike pollQueryStatus,
	 * neither clears workinfo nor touches reconnectTimes. Values set before the exception remain
	 * in workinfo.
	 */
	public boolean pollQuery() {
		if (!super.pollQuery()) {
			reconnectTimes++;
			return false;
		}
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return false;
		WorkInfo workInfo = (WorkInfo) getBeanBag().getBean("workinfo");
		try {
			workInfo.setProdid("P15");
			workInfo.setSerialno(handler.getSerialNo());
			if (currenttime != null)
				workInfo.setCurrentTime(currenttime.getTime());
			// Two trackers are assumed when QPIRI gives nothing usable, and field 7 of its reply
			// overrides that. The result is passed to the protocol either way.
			int mpptTrackNumber = 2;
			String qpiriStr = handler.excuteCommand("QPIRI", true);
			if (qpiriStr != null && !"".equals(qpiriStr)
					&& !qpiriStr.equals("(NAK")) {
				String[] arr = qpiriStr.split(" ");
				mpptTrackNumber = Integer.parseInt(arr[7]);
			}
			getProtocol().setMpptTrackNumber(mpptTrackNumber);
			// Each single-letter mode code maps to a label. An unknown letter keeps the Standby
			// default.
			String qmodStrs = handler.excuteCommand("QMOD", true);
			if (!"".equals(qmodStrs) && !qmodStrs.equals("(NAK")) {
				String qmodStr = qmodStrs.substring(1);
				String workMode = "Standby";
				if (qmodStr.equals("P")) {
					workMode = "Power On";
				} else if (qmodStr.equals("S")) {
					workMode = "Standby";
				} else if (qmodStr.equals("Y")) {
					workMode = "Bypass";
				} else if (qmodStr.equals("L")) {
					workMode = "Line";
				} else if (qmodStr.equals("F")) {
					workMode = "Fault";
				} else if (qmodStr.equals("D")) {
					workMode = "Shutdown";
				} else if (qmodStr.equals("G")) {
					workMode = "Grid";
				}
				workInfo.setWorkMode(workMode);
			}
			String qpigsStr = handler.excuteCommand("QPIGS", true);
			if (!"".equals(qpigsStr) && !qpigsStr.equals("(NAK")) {
				// Fields 0 to 3 and 14 to 20 are read; fields 4 to 13 are skipped.
				String[] qpigsArr = qpigsStr.split(" ");
				double gridVoltageR = VolUtil.parseDouble(qpigsArr[0]
						.substring(1));
				workInfo.setGridVoltageR(gridVoltageR);
				String gridPowerRStr = qpigsArr[1];
				double gridPowerR = 0;
				// Power and current carry a sign prefix: a first character of '0' means positive
				// and any other character means negative, and the remaining text is the magnitude.
				// So a field of '1' followed by digits yields those digits negated.
				if (gridPowerRStr.charAt(0) == '0')
					gridPowerR = VolUtil.parseDouble(gridPowerRStr.substring(1));
				else
					gridPowerR = -VolUtil
							.parseDouble(gridPowerRStr.substring(1));
				workInfo.setGridPowerR(gridPowerR);

				double gridFrequency = VolUtil.parseDouble(qpigsArr[2]);
				workInfo.setGridFrequency(gridFrequency);

				String gridCurrentRStr = qpigsArr[3];
				double gridCurrentR = 0;
				if (gridCurrentRStr.charAt(0) == '0')
					gridCurrentR = VolUtil
							.parseDouble(gridCurrentRStr.substring(1));
				else
					gridCurrentR = -VolUtil.parseDouble(gridCurrentRStr
							.substring(1));
				workInfo.setGridCurrentR(gridCurrentR);

				int pvInputPower1 = VolUtil.parseInt(qpigsArr[14]);
				workInfo.setPvInputPower1(pvInputPower1);

				int pvInputPower2 = VolUtil.parseInt(qpigsArr[15]);
				workInfo.setPvInputPower2(pvInputPower2);

				int pvInputPower3 = VolUtil.parseInt(qpigsArr[16]);
				workInfo.setPvInputPower3(pvInputPower3);

				double pvInputVoltage1 = VolUtil.parseDouble(qpigsArr[17]);
				workInfo.setPvInputVoltage1(pvInputVoltage1);

				double pvInputVoltage2 = VolUtil.parseDouble(qpigsArr[18]);
				workInfo.setPvInputVoltage2(pvInputVoltage2);

				double pvInputVoltage3 = VolUtil.parseDouble(qpigsArr[19]);
				workInfo.setPvInputVoltage3(pvInputVoltage3);

				double maxTemperature=VolUtil.parseDouble(qpigsArr[20]);
				workInfo.setMaxTemperature(maxTemperature);
			}
			// Only field 1 of QPVIPV, the lower limit, goes to workinfo; queryConfigData reads
			// both fields.
			String qpvipv = handler.excuteCommand("QPVIPV", true);
			if (!"".equals(qpvipv) && !qpvipv.equals("(NAK")) {
				String[] qpvipvStr = qpvipv.split(" ");
				int lowestLimtInputV = VolUtil.parseInt(qpvipvStr[1]);
				workInfo.setLowestLimtInputV(lowestLimtInputV);
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	/**
	 * Fills machineinfo from QVFW, QVFW2, QMD, QPIRI and QFET, then reports the energy start date
	 * to the web service. An exception or a refused web report returns false. Beans set before an
	 * exception keep their new values.
	 */
	public boolean queryMachineInfo() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return false;
		boolean result = true;
		MachineInfo machineInfo = (MachineInfo) getBeanBag().getBean(
				"machineinfo");
		try {
			String mainFirmwareVersion = handler.excuteCommand("QVFW", true);
			if (!"".equals(mainFirmwareVersion)
					&& !mainFirmwareVersion.equals("(NAK")) {
				// The first 7 characters of the QVFW reply are dropped here, and the first 8 of
				// the QVFW2 reply below.
				machineInfo.setMainFirmwareVersion(mainFirmwareVersion
						.substring(7));
			}
			String slaveFirmwareVersion = handler
					.excuteCommand("QVFW2", true);
			if (!"".equals(slaveFirmwareVersion)
					&& !slaveFirmwareVersion.equals("(NAK")) {
				machineInfo.setSlaveFirmwareVersion(slaveFirmwareVersion
						.substring(8));
			}
			String qmdStr = handler.excuteCommand("QMD", true);
			if (!"".equals(qmdStr) && !qmdStr.equals("(NAK")) {
				String[] deviceMode = qmdStr.split(" ");
				String outputVAStr=deviceMode[1];
				
				// The rated VA field may carry text before a '#', and only what follows the last
				// '#' is parsed, so "ab#5000" gives 5000.
				if(outputVAStr.indexOf("#")!=-1){
					outputVAStr=outputVAStr.substring(outputVAStr.lastIndexOf("#")+1);
				}
				double outputRateVA = VolUtil.parseDouble(outputVAStr);
				double outputPowerFactor = VolUtil
						.parseDouble(deviceMode[2]);
				String ioPhase = deviceMode[3];
				double nominalInputVoltage = VolUtil
						.parseDouble(deviceMode[4]);
				double nominalOutputVoltage = VolUtil
						.parseDouble(deviceMode[5]);
				machineInfo.setOutputRateVA(outputRateVA);
				machineInfo.setOutputPowerFactor(outputPowerFactor);
				machineInfo.setIoPhase(ioPhase);
				machineInfo.setNominalInputVoltage(nominalInputVoltage);
				machineInfo.setNominalOutputVoltage(nominalOutputVoltage);
			}
			String qpiriStr = handler.excuteCommand("QPIRI", true);
			if (!"".equals(qpiriStr) && !qpiriStr.equals("(NAK")) {
				String[] ratingInfo = qpiriStr.split(" ");
				double gridRatingVoltage = VolUtil.parseDouble(ratingInfo[0]
						.substring(1));
				double gridRatingFrequency = VolUtil.parseDouble(ratingInfo[1]);
				double gridRatingCurrent = VolUtil.parseDouble(ratingInfo[2]);
				double perMPPTRatingCurrent = VolUtil.parseDouble(ratingInfo[5]);
				int mpptTrackNumber = VolUtil.parseInt(ratingInfo[7]);
				String machineTypeStr = ratingInfo[8];
				String topologyStr = ratingInfo[9];

				machineInfo.setGridRatingVoltage(gridRatingVoltage);
				machineInfo.setGridRatingFrequency(gridRatingFrequency);
				machineInfo.setGridRatingCurrent(gridRatingCurrent);
				machineInfo.setPerMPPTRatingCurrent(perMPPTRatingCurrent);
				machineInfo.setMpptTrackNumber(mpptTrackNumber);

				// Codes other than "00", "01" and "10" leave an empty label, while the protocol
				// always receives the raw code.
				String machineType = "";
				if (machineTypeStr.equals("00")) {
					machineType = "Grid tie";
				} else if (machineTypeStr.equals("01")) {
					machineType = "Stand alone";
				} else if (machineTypeStr.equals("10")) {
					machineType = "Hybrid";
				}
				machineInfo.setMachineType(machineType);
				
				getProtocol().setModelType(machineTypeStr);
				
				// Only "0" and "1" get a topology label; anything else stores an empty string.
				String topology = "";
				if (topologyStr.equals("0")) {
					topology = "transformerless";
				} else if (topologyStr.equals("1")) {
					topology = "transformer";
				}
				machineInfo.setTopology(topology);
			}
			String qfetStr = handler.excuteCommand("QFET", true);
			if (!"".equals(qfetStr) && !qfetStr.equals("(NAK")) {
				// QFET gives a date to the hour (yyyyMMddHH after the leading character). A null
				// parse result skips both the start time and the web report.
				Date date = DateUtils.parseDate(qfetStr.substring(1),
						"yyyyMMddHH");
				if (date != null) {
					enerystarttime = Calendar.getInstance();
					enerystarttime.setTime(date);
					// A false answer from doEnergyBeginDate fails the whole query, even though
					// machineinfo is already filled.
					WebServices web = new WebServices();
					if (!web.doEnergyBeginDate(getProtocol().getProtocolID(),
							getProtocol().getSerialNo(), enerystarttime))
						result = false;
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Sets capability flags from QFLAG and QPDG. Only a QFLAG failure makes the result false. QPDG
	 * runs in its own try, so its errors are ignored and cannot undo the QFLAG flags.
	 */
	public boolean queryCapability() {
		boolean result = true;
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null) {
			return false;
		}
		Capability capability = (Capability) getBeanBag().getBean("capability");
		try {
			String qflagStr = handler.excuteCommand("QFLAG", true);
			System.out.println("qflagStr=" + qflagStr);
			if (!"".equals(qflagStr) && !qflagStr.equals("(NAK")) {
				// enabled flags are listed between "E" and "D"
				String before=qflagStr.substring(qflagStr.indexOf("E"),qflagStr.indexOf("D"));
				
				// Example: "(EapxDyz" gives the segment "Eapx", so both A and P become true. If
				// 'E' or 'D' is missing, or 'D' comes first, substring throws. The catch then sets
				// result false and leaves both flags unchanged.
				if (before.indexOf('a')!= -1) {
					capability.setCapableA(true);
				} else {
					capability.setCapableA(false);
				}
				
				if (before.indexOf('p')!= -1) {
					capability.setCapableP(true);
				} else {
					capability.setCapableP(false);
				}
			}

		} catch (Exception e) {
			result = false;
			System.err.println(e.getMessage());
		}
		try{
			String qpdgStr = handler.excuteCommand("QPDG", true);
			if (!"".equals(qpdgStr) && !qpdgStr.equals("(NAK")) {
				// The trimmed text after the leading character must be exactly "1" for true; any
				// other value sets false.
				String capabelePDG = qpdgStr.substring(1).trim();
				if (capabelePDG.equals("1")) {
					capability.setCapabelePDG(true);
				} else {
					capability.setCapabelePDG(false);
				}
			}
		}catch(Exception e)
		{
			
		}
		return result;
	} 

	/**
	 * Returns the device clock, or null. The trimmed reply must be 15 characters: a leading
	 * character plus yyyyMMddHHmmss. Any other length, an empty or "(NAK" reply, a date that fails
	 * to parse, or an exception gives null.
	 */
	public Calendar queryCurrentTime() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return null;
		try {
			Calendar ca = null;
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
		}
		return null;
	}

	/**
	 * Unlike the status queries, the energy queries throw on failure instead of returning a flag.
	 * The command is QED, then the date as yyyyMMdd, then the suffix from getValidate. The reply
	 * must be exactly 7 characters, a leading character plus six that parseDoubleV converts. Only
	 * a clone of trandate is formatted.
	 */
	public double queryEnergyDay(Calendar trandate) throws Exception {
		synchronized (query_day) {
			double energyDay = 0.0;
			IComUSBHandler handler = (IComUSBHandler) getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}
			Calendar calendar = (Calendar) trandate.clone();
			String value = DateUtils.getFormatDate(calendar.getTime(),
					"yyyyMMdd");

			String validate = getValidate("QED" + value);
			String qedStr = handler.excuteCommand("QED" + value + validate,
					true);
			if (qedStr == null || "".equals(qedStr) || qedStr.equals("(NAK")
					|| qedStr.length() != 7)
				throw new Exception("query day energy error");
			String qedValue = qedStr.substring(1);
			energyDay = parseDoubleV(qedValue);
			return energyDay;
		}
	}

	public double queryEnergyHour(Calendar trandate, int hour)
			throws Exception {
		synchronized (query_hour) {
			double energyHour = 0.0;
			IComUSBHandler handler = (IComUSBHandler) getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}
			Calendar calendar = (Calendar) trandate.clone();
			String hourStr = "";
			// The hour is zero-padded to two digits: 7 becomes "07" and 13 stays "13". The command
			// is QEH, eight date digits, the hour and the check suffix, and the reply must be 6
			// characters long.
			if (String.valueOf(hour).length() < 2)
				hourStr = "0" + hour;
			else
				hourStr = String.valueOf(hour);
			String value = DateUtils.getFormatDate(calendar.getTime(),
					"yyyyMMdd")
					+ hourStr;
			String validate = getValidate("QEH" + value);
			String qehStr = handler.excuteCommand("QEH" + value + validate,
					true);
			if (qehStr == null || "".equals(qehStr) || qehStr.equals("(NAK")
					|| qehStr.length() != 6) {
				throw new Exception("query hour energy error");
			}
			String qehValue = qehStr.substring(1);
			energyHour = parseDoubleV(qehValue);
			return energyHour;
		}
	}

	public double queryEnergyMonth(int year, int month)
			throws Exception {
		synchronized (query_month) {
			double energyMonth = 0.0;
			IComUSBHandler handler = (IComUSBHandler) getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}

			String monthStr = "";
			// The month is padded the same way, so 3 becomes "03", and appended to the year's
			// digits. The reply must be 8 characters long.
			if (String.valueOf(month).length() < 2)
				monthStr = "0" + month;
			else
				monthStr = String.valueOf(month);
			String value = String.valueOf(year) + monthStr;
			String validate = getValidate("QEM" + value);
			String qemStr = handler.excuteCommand("QEM" + value + validate,
					true);
			if (qemStr == null || "".equals(qemStr) || qemStr.equals("(NAK")
					|| qemStr.length() != 8) {
				throw new Exception("query month energy error");
			}
			String qemValue = qemStr.substring(1);
			energyMonth = parseDoubleV(qemValue);
			return energyMonth;
		}

	}

	public double queryEnergyYear(int year) throws Exception {

		synchronized (query_year) {
			double energyYear = 0.0;
			IComUSBHandler handler = (IComUSBHandler) getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}
			// The year goes into the command as plain digits, and the reply must be 9 characters
			// long.
			String value = "" + year;

			String validate = getValidate("QEY" + value);
			String qeyStr = handler.excuteCommand("QEY" + value + validate,
					true);
			if (qeyStr == null || "".equals(qeyStr) || qeyStr.equals("(NAK")
					|| qeyStr.length() != 9) {
				throw new Exception("query year energy error");
			}
			String qeyValue = qeyStr.substring(1);
			energyYear = parseDoubleV(qeyValue);
			return energyYear;
		}

	}

	/**
	 * Fills configdata with allowed ranges and current settings. Ranges come from QVFTR on
	 * firmware 0.9 and above and from fixed values otherwise, and current values come from a fixed
	 * sequence of queries. A null handler, or any exception outside the power-factor block, stops
	 * the sequence and returns false, and the steps already done stay in place.
	 */
	public boolean queryConfigData() {
		boolean result = true;
		try {
			ConfigData configdata = (ConfigData) getBeanBag().getBean(
					"configdata");
			IComUSBHandler handler = (IComUSBHandler) getHandler();
			if (handler == null) {
				throw new Exception("handler is null");
			}
			if(getFWVersion()>=0.9f){
				//query the QVFTR
				String qvftrStr = handler
				.excuteCommand("QVFTR", true);
				if (!"".equals(qvftrStr) && !qvftrStr.equals("(NAK")) {
					 // Fields 0 to 9 give the voltage, frequency and wait-time ranges; fields 10
					 // to 13 are not read.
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

					 int maxWaittime = VolUtil.parseInt(queryQvftrStr[8]);
					 int minWaittime = VolUtil.parseInt(queryQvftrStr[9]);
					 
					 configdata.setMaxGridWaittime(maxWaittime);
					 configdata.setMinGridWaittime(minWaittime);
					 
						// PV and MPPT ranges sit in fields 14 to 21. If the reply is shorter, or a
						// field is not an integer, the fixed ranges below are used instead; these
						// are the same numbers the older-firmware branch sets.
						try {
							int maxPvInputHighV = Integer
							.parseInt(queryQvftrStr[14]);
							int minPvInputHighV = Integer
							.parseInt(queryQvftrStr[15]);
							int maxPvInputLowV = Integer
							.parseInt(queryQvftrStr[16]);
							int minPvInputLowV = Integer
							.parseInt(queryQvftrStr[17]);
							int maxMpptHighV = Integer
							.parseInt(queryQvftrStr[18]);
							int minMpptHighV = Integer
							.parseInt(queryQvftrStr[19]);
							int maxMpptLowV = Integer
							.parseInt(queryQvftrStr[20]);
							int minMpptLowV = Integer
							.parseInt(queryQvftrStr[21]);
							
							configdata.setMaxPvInputHighV(maxPvInputHighV);
							configdata.setMinPvInputHighV(minPvInputHighV);
							configdata.setMaxPvInputLowV(maxPvInputLowV);
							configdata.setMinPvInputLowV(minPvInputLowV);
							configdata.setMaxMpptHighV(maxMpptHighV);
							configdata.setMinMpptHighV(minMpptHighV);
							configdata.setMaxMpptLowV(maxMpptLowV);
							configdata.setMinMpptLowV(minMpptLowV);
						} catch (Exception ex) {
							configdata.setMaxPvInputHighV(550);
							configdata.setMinPvInputHighV(450);
							configdata.setMaxPvInputLowV(200);
							configdata.setMinPvInputLowV(90);
							configdata.setMaxMpptHighV(450);
							configdata.setMinMpptHighV(400);
							configdata.setMaxMpptLowV(200);
							configdata.setMinMpptLowV(110);
						}
				 }
			}else{
				// Older firmware: the rated frequency in QPIRI field 1 picks the frequency windows
				// and must be exactly 50 or 60. Any other value leaves the frequency ranges
				// untouched. The voltage, wait-time, PV and MPPT ranges are fixed.
				String queryFrequency = handler.excuteCommand("QPIRI", true);
				if (!"".equals(queryFrequency)
						&& !queryFrequency.equals("(NAK")) {
					String[] queryFrequencyStr = queryFrequency.split(" ");
					double frequency = VolUtil
							.parseDouble(queryFrequencyStr[1]);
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
				}
				configdata.setMinGridWaittime(5);
				configdata
						.setMaxGridWaittime(999);
				configdata
				.setMinGridoutputlowV(176.0);
				configdata
				.setMaxGridoutputlowV(220.0);
				configdata
				.setMinGridoutputhighV(240.0);
				configdata
				.setMaxGridoutputhighV(276.0);
				configdata.setMaxPvInputHighV(550);
				configdata.setMinPvInputHighV(450);
				configdata.setMaxPvInputLowV(200);
				configdata.setMinPvInputLowV(90);
				configdata.setMaxMpptHighV(450);
				configdata.setMinMpptHighV(400);
				configdata.setMaxMpptLowV(200);
				configdata.setMinMpptLowV(110);
				
			}
			
			String qgov = handler.excuteCommand("QGOV", true);
			if (!"".equals(qgov) && !qgov.equals("(NAK")) {
				String[] qgovStr = qgov.split(" ");
				double gridOutputHighV = VolUtil.parseDouble(qgovStr[0]
						.substring(1));
				double gridOutputLowV = VolUtil.parseDouble(qgovStr[1]);

				configdata.setGridoutputhighV(gridOutputHighV);
				configdata.setGridoutputlowV(gridOutputLowV);
			}

			String qgof = handler.excuteCommand("QGOF", true);
			if (!"".equals(qgof) && !qgof.equals("(NAK")) {
				String[] qgofStr = qgof.split(" ");
				double gridOutputHighF = VolUtil.parseDouble(qgofStr[0]
						.substring(1));
				double gridOutputLowF = VolUtil.parseDouble(qgofStr[1]);
				configdata.setGridoutputhighF(gridOutputHighF);
				configdata.setGridoutputlowF(gridOutputLowF);
			}

			String qftStr = handler.excuteCommand("QFT", true);
			if (!"".equals(qftStr) && !qftStr.equals("(NAK")) {
				int waitingTime = VolUtil.parseInt(qftStr.substring(1));
				configdata.setGridwaittime(waitingTime);
			}

			String qmd = handler.excuteCommand("QMD", true);
			if (!"".equals(qmd) && !qmd.equals("(NAK")) {
				String[] deviceMode = qmd.split(" ");
				String outputVAStr=deviceMode[1];
				
				if(outputVAStr.indexOf("#")!=-1){
					outputVAStr=outputVAStr.substring(outputVAStr.lastIndexOf("#")+1);
				}

				// The minimum output power is set to 0 and the maximum to the rated VA, except
				// that a rating of 4600 is stored as 5000.
				int outputRateVA = VolUtil.parseInt(outputVAStr );
				configdata.setMinMaxoutputPower(0);
				if(outputRateVA==4600){
					outputRateVA=5000;
				}
				configdata.setMaxMaxoutputPower(outputRateVA);
			}

			String qopmpStr = handler.excuteCommand("QOPMP", true);
			if (!"".equals(qopmpStr) && !qopmpStr.equals("(NAK")) {
				int maxOutputPower = VolUtil.parseInt(qopmpStr.substring(1));
				configdata.setMaxoutputPower(maxOutputPower);
			}

			String qpvipv = handler.excuteCommand("QPVIPV", true);
			if (!"".equals(qpvipv) && !qpvipv.equals("(NAK")) {
				String[] qpvipvStr = qpvipv.split(" ");
				// Field 0 of QPVIPV is the upper PV input limit and field 1 the lower.
				int upperLimitInputV = VolUtil.parseInt(qpvipvStr[0].substring(1));
				int lowestLimtInputV = VolUtil.parseInt(qpvipvStr[1]);
				configdata.setPvInputLowV(lowestLimtInputV);
				configdata.setPvInputHighV(upperLimitInputV);
			}
			
			String qlstStr = handler.excuteCommand("QLST", true);
			if (!"".equals(qlstStr) && !qlstStr.equals("(NAK")) {
				// Stored as the raw text after the leading character, whereas queryDefaultData
				// stores its sleep time multiplied by 30.
				String lcdSleepTime = qlstStr.substring(1);
				configdata.setLcdSleepTime(lcdSleepTime);
			}
			
			// grid voltage average
			configdata.setMaxGridAvgHighV(265);
			configdata.setMinGridAvgHighV(235);
			// The allowed average range of 235 to 265 is fixed. Field 0 of QGLTV gives the current
			// high value and field 1 the low one.
			String qgltv = handler.excuteCommand("QGLTV", true);
			if (!"".equals(qgltv) && !qgltv.equals("(NAK")) {
				String[] qgltvStr = qgltv.split(" ");
				int gridInputAverageHighV = VolUtil.parseInt(qgltvStr[0].substring(1));
				int gridInputAverageLowV = VolUtil.parseInt(qgltvStr[1]);
				configdata.setGridAvgHighV(gridInputAverageHighV);
				configdata.setGridAvgLowV(gridInputAverageLowV);
			}
			
			String qmpptv = handler.excuteCommand("QMPPTV", true);
			if (!"".equals(qmpptv) && !qmpptv.equals("(NAK")) {
				String[] qmpptvStr = qmpptv.split(" ");
				int highVoltage = VolUtil.parseInt(qmpptvStr[0].substring(1));
				int lowVoltage = VolUtil.parseInt(qmpptvStr[1]);
				configdata.setMpptHighV(highVoltage);
				configdata.setMpptLowV(lowVoltage);
			}
			
			// QPIRI is sent again here for field 7, the PV count, which is the same field
			// pollQuery reads as the MPPT track number.
			String queryQPIRI = handler
			.excuteCommand("QPIRI", true);
			if (!"".equals(queryQPIRI) && !queryQPIRI.equals("(NAK")) {
				String[]queryQPIRIStr=queryQPIRI.split(" ");
				int queryPVN=VolUtil.parseInt(queryQPIRIStr[7]);
				configdata.setPvnNumber(queryPVN);	
			}
			
			// The power settings share one try, so a failure in any of them, including a null
			// reply, silently skips the rest without changing the result.
			try{
				String queryQOPF= handler.excuteCommand("QOPF", true);
				int powerFactor=0;
				powerFactor=VolUtil.parseInt(queryQOPF.substring(1));
				// Values above 100 encode negatives: 100 stays 100, 105 becomes -5, and 199
				// becomes -99, which fits the -99 to 100 range set next.
				if(powerFactor>100){
					powerFactor=-(powerFactor-100);
				}
				configdata.setPowerFactor(powerFactor);
				configdata.setMinPowerFactor(-99);
				configdata.setMaxPowerFactor(100);
				
				String queryQPPS= handler.excuteCommand("QPPS", true);
				configdata.setPowerPercent(VolUtil.parseInt(queryQPPS.substring(1)));
				configdata.setMinPowerPercent(10);
				configdata.setMaxPowerPercent(100);
				
				String queryQPPD= handler.excuteCommand("QPPD", true);
				configdata.setPowerPFPercent(VolUtil.parseInt(queryQPPD.substring(1)));
				configdata.setMinPowerPFPercent(50);
				configdata.setMaxPowerPFPercent(100);
				
				String queryQPFL= handler.excuteCommand("QPFL", true);
				int powerQPFL=0;
				powerQPFL=VolUtil.parseInt(queryQPFL.substring(1));
				// Uses the same decoding as the power factor; the curve range is -99 to -90.
				if(powerQPFL>100){
					powerQPFL=-(powerQPFL-100);
				}
				configdata.setPowerPFcurve(powerQPFL);
				configdata.setMinPowerPFcurve(-99);
				configdata.setMaxPowerPFcurve(-90);
				
			}catch(Exception e){
			}
			
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same QFET parsing as queryMachineInfo, but it also requires the trimmed reply to be 11
	 * characters (a leading character plus yyyyMMddHH) and does not report to the web service.
	 * Failures are printed, and enerystarttime keeps its previous value.
	 */
	public void queryEnergyBeginDate() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return;
		try {
			String queryTime = handler
					.excuteCommand("QFET", true);
			if (!"".equals(queryTime) && !queryTime.equals("(NAK") && queryTime.trim().length() == 11) {
				Date date = DateUtils.parseDate(queryTime.trim().substring(1), "yyyyMMddHH");
				if (date != null) {
					enerystarttime = Calendar.getInstance();
					enerystarttime.setTime(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Polls the self-test state. A field 0 value of 0 means the test is still running, and only
	 * selfTesting is set. A value of 1 means PASS and any other nonzero value means FAIL; in
	 * either of those cases the limits and times from fields 1 to 8 are stored, event 3009 is
	 * raised, the dialog is shown and result polling is switched off.
	 */
	public void querySelfTestResult() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return;
		try {
			String qsts = handler.excuteCommand("QSTS", true);
			if (!"".equals(qsts) && !qsts.equals("(NAK")) {
				// The leading character is removed before splitting, so field 0 is the result code
				// itself.
				String[] qstsStr = qsts.substring(1).split(" ");
				int resultValue = VolUtil.parseInt(qstsStr[0]);
				WorkInfo workinfo = (WorkInfo) getBeanBag().getBean("workinfo");
				if (resultValue != 0) {
					SelfTestResult result=(SelfTestResult) getBeanBag().getBean("selftestresult");
					if (resultValue == 1) {
						result.setResult("PASS");
					} else {
						result.setResult("FAIL");
					}
					MachineInfo machineinfo = (MachineInfo) getBeanBag().getBean(
							"machineinfo");
					result.setModelName("Solar inverter");
					// The firmware text is read from machineinfo, which queryMachineInfo fills.
					result.setFwVersion(machineinfo.getMainFirmwareVersion()
							+ "/" + machineinfo.getSlaveFirmwareVersion());
					result.setHighVoltage(VolUtil.parseDouble(qstsStr[1]));
					result.setLowVoltage(VolUtil.parseDouble(qstsStr[2]));
					result.setHighFrequency(VolUtil.parseDouble(qstsStr[3]));
					result.setLowFrequency(VolUtil.parseDouble(qstsStr[4]));
					result.setHighVoltageT(VolUtil.parseDouble(qstsStr[5]));
					result.setLowVoltageT(VolUtil.parseDouble(qstsStr[6]));
					result.setHighFrequencyT(VolUtil.parseDouble(qstsStr[7]));
					result.setLowFrequencyT(VolUtil.parseDouble(qstsStr[8]));
					
					// Date and time come from the inherited getCurrentTime(), not from the device
					// reply.
					result.setDateStr(DateUtils
							.getFormatDate(getCurrentTime().getTime(), DateUtils
									.getDateFormat(true)));
					result.setTimeStr(DateUtils.getFormatDate(getCurrentTime()
							.getTime(), "HH:mm"));

					EventsHandler.handleEvent(getProtocol().getProtocolID(),
							getProtocol().getSerialNo(), getCurrentTime().getTime(),
							"3009");
					showResultDialog();
					setStartQuerySelfTestResult(false);
					workinfo.setSelfTesting(false);
				} else {
					workinfo.setSelfTesting(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the result dialog with no owner, then re-enables the control dialog's start button if
	 * that static button exists.
	 */
	private void showResultDialog() {
		new GridTestResultDialog(null, true);
		if (RealControlJDialog15.startButton != null)
			RealControlJDialog15.startButton.setEnabled(true);
	}

	/**
	 * Reads factory defaults into defaultdata from QDI. The default wait time then comes from QDI2
	 * on firmware 0.9 and above, or from QFT otherwise.
	 */
	public boolean queryDefaultData() {
		DefaultData defaultData = 	(DefaultData) getBeanBag().getBean("defaultdata");
		IComUSBHandler handler = (IComUSBHandler)getHandler();
		if(handler==null) return false;
		boolean result=true;
		try {
			String qdiStr=handler.excuteCommand("QDI", true);
			if(!"".equals(qdiStr)&&!qdiStr.equals("(NAK")){
				// Fields 0 to 3 and 8 to 14 are read; fields 4 to 7 are skipped.
				String[] qdiArr=qdiStr.split(" ");
				double gridOutputHighV = VolUtil
				.parseDouble(qdiArr[0].substring(1));
				double gridOutputLowV = VolUtil
				.parseDouble(qdiArr[1]);
				double gridOutputHighF = VolUtil
				.parseDouble(qdiArr[2]);
				double gridOutputLowF = VolUtil
				.parseDouble(qdiArr[3]);
				int upperLimitInputV = VolUtil
				.parseInt(qdiArr[8]);
				int lowestLimitInputV = VolUtil
				.parseInt(qdiArr[9]);
				int mpptInputHighV = VolUtil
				.parseInt(qdiArr[10]);
				int mpptInputLowV = VolUtil
				.parseInt(qdiArr[11]);
				int maxoutputPower = VolUtil
				.parseInt(qdiArr[12]);
				int timeGridAverageHighV = VolUtil
				.parseInt(qdiArr[13]);
				int lcdSleepTime = VolUtil
				.parseInt(qdiArr[14]);

				defaultData.setHighGridV(gridOutputHighV);
				defaultData.setLowGridV(gridOutputLowV);
				defaultData.setHighGridF(gridOutputHighF);
				defaultData.setLowGridF(gridOutputLowF);
				defaultData.setPvInputHighV(upperLimitInputV);
				defaultData.setPvInputLowV(lowestLimitInputV);
				defaultData.setMppHighV(mpptInputHighV);
				defaultData.setMppLowV(mpptInputLowV);
				defaultData.setMaxoutputPower(maxoutputPower);
				defaultData.setGridAvgHighV(timeGridAverageHighV);
				// The sleep-time field is stored multiplied by 30, so 4 becomes "120".
				defaultData.setLcdSleepTime(lcdSleepTime * 30 + "");
			}
			if (getFWVersion() >= 0.9f) {
				String qdi2Str = handler.excuteCommand("QDI2", true);
				if (!"".equals(qdi2Str) && !qdi2Str.equals("(NAK")) {
					String[] qdi2Arr = qdi2Str.split(" ");
					// Only field 2 of QDI2 is used.
					int gridwaittime = VolUtil.parseInt(qdi2Arr[2]);
					defaultData.setGridwaittime(gridwaittime);
				}
			}else{
				String qftStr = handler.excuteCommand("QFT", true);
				if (!"".equals(qftStr) && !qftStr.equals("(NAK")) {
					int gridwaittime = 0;
					// A QFT value that is not an integer falls back to 5.
					try{
						gridwaittime = Integer.parseInt(qftStr.substring(1));
					}catch(Exception ex)
					{
						gridwaittime = 5;
					}
					defaultData.setGridwaittime(gridwaittime);
				}
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True only when the text after the leading character of the QDM reply is exactly "002". Any
	 * failure counts as unsupported.
	 */
	public boolean supportSelfTest() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return false;
		try {
			String qdmStr = handler.excuteCommand("QDM", true);
			if ("".equals(qdmStr) || qdmStr.equals("(NAK"))
				return false;
			qdmStr = qdmStr.substring(1);
			if (!qdmStr.equals("002"))
				return false;
			else
				return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Returns the value cached by queryFWVersion without contacting the device.
	 */
	public float getFWVersion() {
		return _fwVersion;
	}

	/**
	 * Drops the first 9 characters of the QSVFW2 reply and parses the rest as the version. An
	 * empty or "(NAK" reply returns 0 but leaves the cached _fwVersion unchanged. Nothing here
	 * catches exceptions, so they reach the caller.
	 */
	public float queryFWVersion() {
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return 0f;
		String qsvfw2tr = handler.excuteCommand("QSVFW2", true);
		if (!"".equals(qsvfw2tr) && !qsvfw2tr.equals("(NAK")) {
			_fwVersion = VolUtil.parseFloat(qsvfw2tr.substring(9));
			return _fwVersion;
		}
		return 0f;
	}

	/**
	 * Returns the text last stored by queryDeviceModel.
	 */
	public String getDeviceMode(){
		return _deviceModel;
	}
	
	/**
	 * Stores the QDM text, minus its leading character, in three places: _deviceModel, the
	 * protocol and the configdata model id. supportSelfTest sends the same command but stores
	 * nothing.
	 */
	public boolean queryDeviceModel(){
		IComUSBHandler handler = (IComUSBHandler) getHandler();
		if (handler == null)
			return false;
		try {
			String qdmStr = handler.excuteCommand("QDM", true);
			if ("".equals(qdmStr) || qdmStr.equals("(NAK"))
				return false;
			qdmStr = qdmStr.substring(1);
			_deviceModel = qdmStr;
			getProtocol().setDeviceModel(_deviceModel);
			ConfigData bean = (ConfigData) getBeanBag().getBean("configdata");
			bean.setModelID(_deviceModel);
			return true;
		} catch (Exception ex) {
			return false;
		}		
	}
	
	/**
	 * Always returns 0.0 without contacting the device.
	 */
	public double queryEnergyTotal() {
		return 0.0;
	}
}
