/*
 * Polls an inverter that speaks the P17 command set and fills the shared beans of a P17BeanBag:
 * work info, machine info, capability, configuration and default data. Every query sends a short
 * command through excuteCommand and treats an empty reply or "(NAK" as no data. It splits the
 * reply on commas and scales fixed-point fields by 10 or 100 before storing them. pollQueryStatus
 * reads warning flags and walks the device fault history; pollQuery reads live measurements and
 * derives a work-mode label. That label relies on the line-loss flag left by pollQueryStatus and
 * on the model type stored by queryMachineInfo or queryConfigData. A failed pass raises the
 * inherited reconnectTimes counter, and the energy queries are serialized per period kind through
 * separate lock objects.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.beanbag.P17BeanBag;
import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.control.P17ComUSBControlModule;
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

public class P17ComUSBProcessor extends AbstractComUSBProcessor {
   private static final Logger LOGGER = Logger.getLogger(P17ComUSBProcessor.class);
   protected final int TEN = 10;
   protected final int HUNDRED = 100;
   /**
    * Lock objects for the energy queries, one per period kind. Each is a distinct Integer
    * instance, so an hour query and a day query on the same processor can run at once, while two
    * hour queries wait for each other.
    */
   private Object query_hour = new Integer(0);
   private Object query_day = new Integer(1);
   private Object query_month = new Integer(2);
   private Object query_year = new Integer(3);
   private Object query_tatal = new Integer(4);
   /**
    * Fault-history slot id from the last CFS reply. A poll that finds the same id again skips the
    * history walk, and the walk stops when it wraps back round to this slot.
    */
   private String pollFaultID = null;
   protected static final int TENK = 10000;
   protected static final int FIVEK = 5000;
   protected static final int FOURK = 4000;
   protected static final int THREEK = 3000;
   protected static final int outputA = 0;

   public P17ComUSBProcessor(ICommunicateDevice handler, IProtocol protocol) {
      super(handler, protocol);
   }

   /**
    * Called to supply the bean container; every later getBean lookup by name ("workinfo",
    * "configdata" and so on) reads from the P17BeanBag created here.
    */
   protected void initBeanBag() {
      this._beanbag = new P17BeanBag();
   }

   /**
    * Reads configdata and capability out of _beanbag, so _beanbag must already be set, as
    * initBeanBag does. The control module is handed the same bean instances that the queries in
    * this class later fill.
    */
   protected void initControlModule() {
      this._control = new P17ComUSBControlModule(this.getHandler(), (ConfigData)this._beanbag.getBean("configdata"), (Capability)this._beanbag.getBean("capability"));
   }

   /**
    * Copies the identity and rating data the protocol object holds into the shared ProtocolInfo
    * bean. The serial-number read is wrapped on its own, so a failure there still lets the
    * remaining fields and the MPPT track number be filled.
    */
   public void initProtocol() {
      ProtocolInfo info = (ProtocolInfo)this.getBeanBag().getBean("protocolinfo");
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

   /**
    * Narrows the inherited bean container to the P17 type; the cast holds because initBeanBag only
    * ever stores a P17BeanBag.
    */
   public P17BeanBag getBeanBag() {
      return (P17BeanBag)this._beanbag;
   }

   /**
    * Status pass: stamps work info with id, serial and current time, raises warning events from
    * the WS flags, and sets line-loss, no-battery and overload. It raises event "3003" when the
    * device clock drifts from server time, then reports any new entries in the nine-slot fault
    * history. It returns true also when WS gives no data; in that case it stops before the clock
    * check and the fault walk. Any exception, such as a reply with too few fields, clears work
    * info, raises reconnectTimes and returns false.
    */
   public boolean pollQueryStatus() {
      // When the base-class poll fails, nothing is read and the failure counts towards
      // reconnection.
      if(!super.pollQueryStatus()) {
         this.reconnectTimes++;
         return false;
      } else {
         boolean result = true;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            return false;
         } else {
            WorkInfo workinfo = (WorkInfo)this.getBeanBag().getBean("workinfo");

            try {
               workinfo.setProdid(this._protocol.getProtocolID());
               workinfo.setSerialno(this.getProtocol().getSerialNo());
               if(this.currenttime != null) {
                  workinfo.setCurrentTime(this.currenttime.getTime());
               }

               // A no-data WS reply ends the pass early with true, so the flags from the previous
               // poll stay as they were and the fault history is not read.
               String qpiws = handler.excuteCommand("WS", true);
               if("".equals(qpiws) || qpiws.equals("(NAK")) {
                  return result;
               }

               String[] ws = qpiws.split(",");
               // The event mapping reads indices up to 21, so a reply shorter than 22 fields
               // throws and is handled by the outer catch as a failed poll.
               if(ws.length != 0) {
                  if(this._protocol.getProtocolID().equals("P17P1S1")) {
                     this.handlerEventP17P1S1(ws, workinfo);
                  } else {
                     this.handlerEvent(ws, workinfo);
                  }

                  // Line loss is set when any of the five flags at indices 9 to 13 is "1". For
                  // example, a reply with only index 11 set to "1" sets line loss to true; the
                  // mode logic in pollQuery reads this flag.
                  if(!ws[9].equals("1") && !ws[10].equals("1") && !ws[11].equals("1") && !ws[12].equals("1") && !ws[13].equals("1")) {
                     workinfo.setLineLoss(false);
                  } else {
                     workinfo.setLineLoss(true);
                  }

                  if(ws[6].equals("1")) {
                     workinfo.setNoBattery(true);
                  } else {
                     workinfo.setNoBattery(false);
                  }

                  if(ws[19].equals("1")) {
                     workinfo.setOverLoad(true);
                  } else {
                     workinfo.setOverLoad(false);
                  }
               }

               // The device time comes from currenttime, as copied into work info above; server
               // time is taken in usLocale.
               Calendar machineTime = Calendar.getInstance();
               machineTime.setTime(workinfo.getCurrentTime());
               Calendar serverTime = Calendar.getInstance(this.usLocale);
               // The configured warning span is in minutes and is converted to milliseconds. A
               // setting of 5 gives 5 × 60 × 1000 = 300000 ms, so a drift of more than five
               // minutes in either direction raises "3003".
               if(Math.abs(machineTime.getTimeInMillis() - serverTime.getTimeInMillis()) > GlobalVariables.globalConfig.getShowWarningForDatetime() * 60 * 1000) {
                  EventsHandler.handleEvent(workinfo.getProdid(), workinfo.getSerialno(), workinfo.getCurrentTime(), "3003");
               }

               // Field 1 of the CFS reply names the newest fault-history slot. If it matches the
               // slot seen by the last poll, no new fault was logged, and the method returns
               // without walking the history.
               String qpicf = handler.excuteCommand("CFS", true);
               if(!"".equals(qpicf) && !qpicf.equals("(NAK")) {
                  String[] qpicfArr = qpicf.split(",");
                  String faultID = qpicfArr[1];
                  if(this.pollFaultID != null && this.pollFaultID.equals(faultID)) {
                     this.reconnectTimes = 0;
                     return result;
                  }

                  this.pollFaultID = faultID;

                  // Walk backwards through the nine-slot fault history until an empty slot or the starting slot
                  for(int i = 0; i < 9; ++i) {
                     String qhfs = handler.excuteCommand(new StringBuilder("HFS").append(faultID).toString(), true);
                     if(!"".equals(qhfs) && !qhfs.equals("(NAK")) {
                        String[] qhfsArr = qhfs.split(",");
                        String faultstr = qhfsArr[1];
                        // Slots hold their fault code in field 1; "00" marks a slot with nothing
                        // recorded, and the walk stops there because older slots are not read past
                        // it.
                        if(faultstr.equals("00")) {
                           break;
                        }

                        DataBeforeFault data = new DataBeforeFault();
                        String timeStr = qhfsArr[2];
                        // Field 2 is a twelve-digit timestamp parsed as yyMMddHHmmss. The
                        // following fields are snapshot measurements with one or two implied
                        // decimals, for example "2305" / 10.0 = 230.5.
                        data.setTrandate(DateUtils.parseDate(timeStr, "yyMMddHHmmss"));
                        data.setProdid(this._protocol.getProtocolID());
                        data.setSerialno(this.getProtocol().getSerialNo());
                        data.setWorkMode(qhfsArr[3]);
                        data.setPvinputvoltage1(VolUtil.parseDouble(qhfsArr[4]) / 10.0D);
                        data.setPvinputvoltage2(VolUtil.parseDouble(qhfsArr[5]) / 10.0D);
                        data.setPvinputpower1(VolUtil.parseDouble(qhfsArr[6]));
                        data.setPvinputpower2(VolUtil.parseDouble(qhfsArr[7]));
                        data.setAcinputvoltager(VolUtil.parseDouble(qhfsArr[8]) / 10.0D);
                        data.setAcinputvoltages(VolUtil.parseDouble(qhfsArr[9]) / 10.0D);
                        data.setAcinputvoltaget(VolUtil.parseDouble(qhfsArr[10]) / 10.0D);
                        data.setGridFrequency(VolUtil.parseDouble(qhfsArr[11]) / 100.0D);
                        data.setBatteryVoltage(VolUtil.parseDouble(qhfsArr[12]) / 10.0D);
                        // Battery current carries a leading sign character. "+0123" becomes 12.3;
                        // any other first character is dropped and the value negated, so "-0045"
                        // becomes -4.5.
                        String batCurrent = qhfsArr[13];
                        if(batCurrent.startsWith("+")) {
                           data.setBatteryCurrent(VolUtil.parseDouble(qhfsArr[13].substring(1)) / 10.0D);
                        } else {
                           data.setBatteryCurrent(-VolUtil.parseDouble(qhfsArr[13].substring(1)) / 10.0D);
                        }

                        data.setAcoutputvoltager(VolUtil.parseDouble(qhfsArr[14]) / 10.0D);
                        data.setAcoutputvoltages(VolUtil.parseDouble(qhfsArr[15]) / 10.0D);
                        data.setAcoutputvoltaget(VolUtil.parseDouble(qhfsArr[16]) / 10.0D);
                        data.setOutputLoadFrequency(VolUtil.parseDouble(qhfsArr[17]) / 100.0D);
                        data.setAcoutputapperentpowerr(VolUtil.parseDouble(qhfsArr[18]));
                        data.setAcoutputapperentpowers(VolUtil.parseDouble(qhfsArr[19]));
                        data.setAcoutputapperentpowert(VolUtil.parseDouble(qhfsArr[20]));
                        data.setOutputLoadPercent(VolUtil.parseInt(qhfsArr[21]));
                        data.setInnertemperature(VolUtil.parseInt(qhfsArr[22]));
                        data.setComponenttemperature(VolUtil.parseInt(qhfsArr[23]));
                        // Older replies end at field 23 without an external battery temperature;
                        // for them the value is stored as 0.
                        if(qhfsArr.length == 24) {
                           data.setExternalbatterytemperature(0.0D);
                        } else {
                           data.setExternalbatterytemperature(VolUtil.parseInt(qhfsArr[24]));
                        }

                        // The snapshot goes to the fault handler with the fault code and the
                        // work-info identity, for each non-empty slot on the walk.
                        FaultHandler.doFaultEvent(faultstr, workinfo.getProdid(), workinfo.getSerialno(), data);
                     }

                     // Steps back one slot with wrap-around over nine slots. "03" becomes 2 and
                     // then "02"; "00" becomes -1, then 8, and then "08". The id is rebuilt with
                     // one leading zero so that it matches the two-character form the device
                     // sends.
                     int newFaultID = Integer.valueOf(faultID);
                     if(--newFaultID < 0) {
                        newFaultID += 9;
                     }

                     faultID = new StringBuilder("0").append(newFaultID).toString();
                     // pollFaultID holds the slot the walk started from, so reaching it again
                     // means every slot has been visited once.
                     if(this.pollFaultID != null && faultID.equals(this.pollFaultID)) {
                        break;
                     }
                  }
               }

               // The failure counter is reset when a pass ends without an exception; the early
               // return on an empty WS reply leaves it unchanged.
               this.reconnectTimes = 0;
            } catch (Exception e) {
               result = false;
               e.printStackTrace();
               LOGGER.error(e.getMessage());
               workinfo.clear();
               ++this.reconnectTimes;
            }

            return result;
         }
      }
   }

   /**
    * Passes each of the first 22 WS flags to warnsHandler with its own code, index n paired with
    * code "20" followed by n+1 as two digits (index 0 with "2001", index 21 with "2022"). What
    * happens for each flag value is decided inside warnsHandler.
    */
   protected void handlerEvent(String[] ws, WorkInfo workinfo) {
      this.warnsHandler(ws[0], "2001", workinfo);
      this.warnsHandler(ws[1], "2002", workinfo);
      this.warnsHandler(ws[2], "2003", workinfo);
      this.warnsHandler(ws[3], "2004", workinfo);
      this.warnsHandler(ws[4], "2005", workinfo);
      this.warnsHandler(ws[5], "2006", workinfo);
      this.warnsHandler(ws[6], "2007", workinfo);
      this.warnsHandler(ws[7], "2008", workinfo);
      this.warnsHandler(ws[8], "2009", workinfo);
      this.warnsHandler(ws[9], "2010", workinfo);
      this.warnsHandler(ws[10], "2011", workinfo);
      this.warnsHandler(ws[11], "2012", workinfo);
      this.warnsHandler(ws[12], "2013", workinfo);
      this.warnsHandler(ws[13], "2014", workinfo);
      this.warnsHandler(ws[14], "2015", workinfo);
      this.warnsHandler(ws[15], "2016", workinfo);
      this.warnsHandler(ws[16], "2017", workinfo);
      this.warnsHandler(ws[17], "2018", workinfo);
      this.warnsHandler(ws[18], "2019", workinfo);
      this.warnsHandler(ws[19], "2020", workinfo);
      this.warnsHandler(ws[20], "2021", workinfo);
      this.warnsHandler(ws[21], "2022", workinfo);
   }

   /**
    * Same mapping as handlerEvent, except that indices 1 and 3 (codes "2002" and "2004") are not
    * reported for protocol P17P1S1.
    */
   private void handlerEventP17P1S1(String[] ws, WorkInfo workinfo) {
      this.warnsHandler(ws[0], "2001", workinfo);
      this.warnsHandler(ws[2], "2003", workinfo);
      this.warnsHandler(ws[4], "2005", workinfo);
      this.warnsHandler(ws[5], "2006", workinfo);
      this.warnsHandler(ws[6], "2007", workinfo);
      this.warnsHandler(ws[7], "2008", workinfo);
      this.warnsHandler(ws[8], "2009", workinfo);
      this.warnsHandler(ws[9], "2010", workinfo);
      this.warnsHandler(ws[10], "2011", workinfo);
      this.warnsHandler(ws[11], "2012", workinfo);
      this.warnsHandler(ws[12], "2013", workinfo);
      this.warnsHandler(ws[13], "2014", workinfo);
      this.warnsHandler(ws[14], "2015", workinfo);
      this.warnsHandler(ws[15], "2016", workinfo);
      this.warnsHandler(ws[16], "2017", workinfo);
      this.warnsHandler(ws[17], "2018", workinfo);
      this.warnsHandler(ws[18], "2019", workinfo);
      this.warnsHandler(ws[19], "2020", workinfo);
      this.warnsHandler(ws[20], "2021", workinfo);
      this.warnsHandler(ws[21], "2022", workinfo);
   }

   /**
    * Live-data pass. It reads PIRI for the MPPT track count, GS for voltages, currents, battery
    * and temperatures, PS for powers and direction flags, then MOD for the mode code. From these
    * it derives a work-mode label. Each command with no data is skipped, and the fields it would
    * fill keep their earlier values. Unlike pollQueryStatus, an exception only logs and returns
    * false; it neither clears work info nor raises reconnectTimes.
    */
   public boolean pollQuery() {
      if(!super.pollQuery()) {
         ++this.reconnectTimes;
         return false;
      } else {
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            return false;
         } else {
            try {
               WorkInfo workInfo = (WorkInfo)this.getBeanBag().getBean("workinfo");
               workInfo.setProdid(this._protocol.getProtocolID());
               workInfo.setSerialno(handler.getSerialNo());
               if(this.currenttime != null) {
                  workInfo.setCurrentTime(this.currenttime.getTime());
               }

               // Two trackers are assumed unless PIRI answers; field 7 of PIRI then gives the
               // count, which is pushed to the protocol object on every poll.
               int mpptTrackNumber = 2;
               String qpiriStr = handler.excuteCommand("PIRI", true);
               if(qpiriStr != null && !"".equals(qpiriStr) && !qpiriStr.equals("(NAK")) {
                  String[] arr = qpiriStr.split(",");
                  mpptTrackNumber = VolUtil.parseInt(arr[7]);
               }

               this.getProtocol().setMpptTrackNumber(mpptTrackNumber);
               String qpigsStr = handler.excuteCommand("GS", true);
               if(!"".equals(qpigsStr) && !qpigsStr.equals("(NAK")) {
                  String[] qpigsArr = qpigsStr.split(",");
                  // GS fields are fixed-point. Voltages and currents carry one decimal ("2301"
                  // gives 230.1) and frequencies carry two ("5002" gives 50.02).
                  double gridVoltageR = VolUtil.parseDouble(qpigsArr[7]) / 10.0D;
                  workInfo.setRGridVoltage(gridVoltageR);
                  double gridVoltageS = VolUtil.parseDouble(qpigsArr[8]) / 10.0D;
                  workInfo.setSGridVoltage(gridVoltageS);
                  double gridVoltageT = VolUtil.parseDouble(qpigsArr[9]) / 10.0D;
                  workInfo.setTGridVoltage(gridVoltageT);
                  double gridFrequency = VolUtil.parseDouble(qpigsArr[10]) / 100.0D;
                  workInfo.setGridFrequency(gridFrequency);
                  double gridCurrentR = VolUtil.parseDouble(qpigsArr[11]) / 10.0D;
                  workInfo.setGridCurrentR(gridCurrentR);
                  double acOutputVoltageR = VolUtil.parseDouble(qpigsArr[14]) / 10.0D;
                  workInfo.setAcOutputVoltageR(acOutputVoltageR);
                  double acOutputFrequency = VolUtil.parseDouble(qpigsArr[17]) / 100.0D;
                  workInfo.setAcOutputFrequency(acOutputFrequency);
                  double acOutputCurrentR = VolUtil.parseDouble(qpigsArr[18]) / 10.0D;
                  workInfo.setAcOutputCurrentR(acOutputCurrentR);
                  double pBatteryVoltage = VolUtil.parseDouble(qpigsArr[4]) / 10.0D;
                  // Battery readings under 30.0 V are stored as 0. For example, raw "0285" gives
                  // 28.5, which becomes 0; when the voltage is zeroed, the capacity below is
                  // forced to 0 as well.
                  pBatteryVoltage = pBatteryVoltage < 30.0D?0.0D:pBatteryVoltage;
                  workInfo.setPBatteryVoltage(pBatteryVoltage);
                  int batteryCapacity = VolUtil.parseInt(qpigsArr[5]);
                  // Capacity under 30 is also reported as 0, even when the voltage is above the
                  // threshold.
                  batteryCapacity = batteryCapacity < 30?0:batteryCapacity;
                  if(pBatteryVoltage == 0.0D) {
                     batteryCapacity = 0;
                  }

                  workInfo.setBatteryCapacity(batteryCapacity);
                  double pvInputVoltage1 = VolUtil.parseDouble(qpigsArr[0]) / 10.0D;
                  workInfo.setPvInputVoltage1(pvInputVoltage1);
                  double pvInputVoltage2 = VolUtil.parseDouble(qpigsArr[1]) / 10.0D;
                  workInfo.setPvInputVoltage2(pvInputVoltage2);
                  double innerTemperature = VolUtil.parseDouble(qpigsArr[21]);
                  double maxTemperature = VolUtil.parseDouble(qpigsArr[22]);
                  int ExternalBatteryTemperature = VolUtil.parseInt(qpigsArr[23]);
                  workInfo.setInnerTemperature(innerTemperature);
                  workInfo.setMaxTemperature(maxTemperature);
                  workInfo.setExternalBatteryTemperature(ExternalBatteryTemperature);
                  String chargingCurrentStr = qpigsArr[6];
                  double chargingCurrent = 0.0D;
                  // Charging current carries a sign character like the fault snapshot: "+0150"
                  // gives 15.0 and "-0150" gives -15.0; an empty field gives 0.
                  if(chargingCurrentStr.length() == 0) {
                     chargingCurrent = 0.0D;
                  } else if(chargingCurrentStr.charAt(0) == '+') {
                     chargingCurrent = VolUtil.parseDouble(chargingCurrentStr.substring(1)) / 10.0D;
                  } else {
                     chargingCurrent = -VolUtil.parseDouble(chargingCurrentStr.substring(1)) / 10.0D;
                  }

                  workInfo.setChargingCurrent(chargingCurrent);

                  // A set change bit means the device settings changed; reload them
                  try {
                     // Field 24 is read in its own try, so a GS reply without it only logs, and
                     // the measurements above stay stored. When the flag is "1", capability,
                     // configuration and machine info are reloaded in that order.
                     String settingChangeBit = qpigsArr[24];
                     if(settingChangeBit.equals("1")) {
                        this.queryCapability();
                        this.queryConfigData();
                        this.queryMachineInfo();
                     }
                  } catch (Exception e) {
                     LOGGER.error(e.getMessage());
                  }
               }

               String qpsStr = handler.excuteCommand("PS", true);
               if(!"".equals(qpsStr) && !qpsStr.equals("(NAK")) {
                  String[] qpsArr = qpsStr.split(",");
                  // PS field 15 is the load percentage and field 16 the has-load flag. Fields 17
                  // and 18 are the two PV status strings; when both are "0", PV loss is set.
                  int pvInputPower1 = VolUtil.parseInt(qpsArr[0]);
                  workInfo.setPvInputPower1(pvInputPower1);
                  int pvInputPower2 = VolUtil.parseInt(qpsArr[1]);
                  workInfo.setPvInputPower2(pvInputPower2);
                  int outputLoadPercent = VolUtil.parseInt(qpsArr[15]);
                  workInfo.setOutputLoadPercent(outputLoadPercent);
                  if(qpsArr[16].equals("1")) {
                     workInfo.setHasLoad(true);
                  } else {
                     workInfo.setHasLoad(false);
                  }

                  workInfo.setPv1WorkStatus(qpsArr[17]);
                  workInfo.setPv2WorkStatus(qpsArr[18]);
                  if(workInfo.getPv1WorkStatus().equals("0") && workInfo.getPv2WorkStatus().equals("0")) {
                     workInfo.setPvLoss(true);
                  } else {
                     workInfo.setPvLoss(false);
                  }

                  String batteryStatus = "";
                  // Single-digit status codes are rewritten as two-character codes ("0" becomes
                  // "00", "1" becomes "01", "2" becomes "10"). Any other value stores an empty
                  // string, which matches none of the battery checks in the mode logic below.
                  if(qpsArr[19].equals("0")) {
                     batteryStatus = "00";
                  } else if(qpsArr[19].equals("1")) {
                     batteryStatus = "01";
                  } else if(qpsArr[19].equals("2")) {
                     batteryStatus = "10";
                  }

                  workInfo.setBatteryStatus(batteryStatus);
                  workInfo.setInvDirection(qpsArr[20]);
                  String lineDirection = qpsArr[21];
                  // Line direction uses the same rewriting, but an unknown value leaves the
                  // previous direction in place instead of clearing it.
                  if(lineDirection.equals("0")) {
                     workInfo.setLineDirection("00");
                  } else if(lineDirection.equals("1")) {
                     workInfo.setLineDirection("01");
                  } else if(lineDirection.equals("2")) {
                     workInfo.setLineDirection("10");
                  }

                  workInfo.setAcOutputActivePowerR(VolUtil.parseInt(qpsArr[7]));
                  workInfo.setAcOutputActivePowerS(VolUtil.parseInt(qpsArr[8]));
                  workInfo.setAcOutputActivePowerT(VolUtil.parseInt(qpsArr[9]));
                  workInfo.setWholeGridOutputPower(VolUtil.parseInt(qpsArr[10]));
                  workInfo.setAcOutputApperentPowerR(VolUtil.parseInt(qpsArr[11]));
                  workInfo.setAcOutputApperentPowerS(VolUtil.parseInt(qpsArr[12]));
                  workInfo.setAcOutputApperentPowerT(VolUtil.parseInt(qpsArr[13]));
                  workInfo.setWholeGridOutputApperentPower(VolUtil.parseInt(qpsArr[14]));
               }

               // The mode label is built from the MOD code. It is read after PS so that has-load,
               // PV loss, battery status and directions from this same call are current. Line loss
               // is whatever pollQueryStatus last stored. The label starts as "Standby" and fault
               // as false, so unknown codes give "Standby".
               String qmodStrs = handler.excuteCommand("MOD", true);
               if(!"".equals(qmodStrs) && !qmodStrs.equals("(NAK")) {
                  String workMode = "Standby";
                  workInfo.setFault(false);
                  // Model type "00" uses a fixed code-to-label table. Every other model type
                  // derives the label from the state flags. The model type is set from PIRI field
                  // 8 by queryMachineInfo or queryConfigData, so those must have run before this
                  // check.
                  String modeType = this.getProtocol().getModelType();
                  if(modeType.equals("00")) {
                     if(qmodStrs.equals("00")) {
                        workMode = "Power On";
                     } else if(qmodStrs.equals("01")) {
                        workMode = "Standby";
                     } else if(qmodStrs.equals("02")) {
                        workMode = "Bypass";
                     } else if(qmodStrs.equals("03")) {
                        workMode = "Battery";
                     } else if(qmodStrs.equals("04")) {
                        workMode = "Fault";
                     } else if(qmodStrs.equals("05")) {
                        workMode = "Hybrid";
                     } else if(qmodStrs.equals("06")) {
                        workMode = "Charging";
                     }
                  } else {
                     boolean hasLoad = workInfo.isHasLoad();
                     boolean isLineLoss = workInfo.isLineLoss();
                     boolean isPvLoss = workInfo.isPvLoss();
                     if(qmodStrs.equals("00")) {
                        workMode = "Power On";
                     } else if(qmodStrs.equals("01")) {
                        workMode = "Standby without charging";
                     } else if(qmodStrs.equals("02")) {
                        workMode = "Bypass without charging";
                     } else if(qmodStrs.equals("03")) {
                        workMode = "Inverter";
                     } else if(qmodStrs.equals("04")) {
                        // Code "04" marks a fault but still names what the unit is doing. For
                        // example, with line present, a load, PV present and battery status "01",
                        // the label is "Bypass with PV charging"; without line it is "Standby with
                        // PV charging".
                        workInfo.setFault(true);
                        if(!isLineLoss && hasLoad) {
                           if(!isPvLoss && workInfo.getBatteryStatus().equals("01")) {
                              workMode = "Bypass with PV charging";
                           } else {
                              workMode = "Bypass without charging";
                           }
                        } else if(!isPvLoss && workInfo.getBatteryStatus().equals("01")) {
                           workMode = "Standby with PV charging";
                        } else {
                           workMode = "Standby without charging";
                        }
                     } else if(qmodStrs.equals("05")) {
                        // Code "05" is matched against ordered patterns of inverter direction,
                        // load, battery status, line direction and PV loss, and the first match
                        // wins. For example, inverter "0", load present, battery "01", grid "01"
                        // and PV available give "Bypass with PV charging".
                        String inv = workInfo.getInvDirection();
                        boolean load = workInfo.isHasLoad();
                        String bat = workInfo.getBatteryStatus();
                        String grid = workInfo.getLineDirection();
                        if(inv.equals("0") && load && bat.equals("01") && grid.equals("01") && !isPvLoss) {
                           workMode = "Bypass with PV charging";
                        } else if(inv.equals("1") && load && bat.equals("01") && grid.equals("01") && isPvLoss) {
                           workMode = "Bypass with AC charging";
                        } else if(inv.equals("0") && !load && bat.equals("01") && !isPvLoss) {
                           workMode = "Standby with PV charging";
                        } else if(inv.equals("1") && !load && bat.equals("01") && grid.equals("01") && isPvLoss) {
                           workMode = "Standby with AC charging";
                        } else if(inv.equals("0") && load && !bat.equals("01") && grid.equals("01") && isPvLoss) {
                           workMode = "Bypass without charging";
                        } else if(inv.equals("0") && !load && bat.equals("00")) {
                           workMode = "Standby without charging";
                        } else {
                           // When no pattern matches, HECS field 3 decides. It defaults to 1 when
                           // HECS gives no data, which yields "Grid-tie with backup" unless the
                           // model type is "01" or the field reads 0, in which case the label is
                           // "Off-Grid with backup".
                           int check_pvfeedgrid = 1;
                           String retString = handler.excuteCommand("HECS", true);
                           if(!"".equals(retString) && !retString.equals("(NAK")) {
                              String[] retAtt = retString.split(",");
                              check_pvfeedgrid = VolUtil.parseInt(retAtt[3]);
                           }

                           if(this._protocol.getModelType().equals("01") || check_pvfeedgrid == 0) {
                              workMode = "Off-Grid with backup";
                           } else {
                              workMode = "Grid-tie with backup";
                           }
                        }
                     } else if(qmodStrs.equals("06")) {
                        // Code "06" is reported as bypass only when line is present, battery
                        // status is "01" and a load is connected; otherwise it is standby with PV
                        // charging.
                        if(!isLineLoss && workInfo.getBatteryStatus().equals("01") && hasLoad) {
                           workMode = "Bypass with PV charging";
                        } else {
                           workMode = "Standby with PV charging";
                        }
                     }
                  }

                  workInfo.setWorkMode(workMode);
               }

               return true;
            } catch (Exception e) {
               LOGGER.error(e.getMessage());
               return false;
            }
         }
      }
   }

   /**
    * Loads firmware versions, model data, ratings and the energy start time into the machine-info
    * bean, and updates the protocol's model type from PIRI field 8. It also fills the AC input
    * limit ranges. It returns false on an exception or when the web service rejects the energy
    * start date; commands with no data are simply skipped.
    */
   public boolean queryMachineInfo() {
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return false;
      } else {
         boolean result = true;
         MachineInfo machineInfo = (MachineInfo)this.getBeanBag().getBean("machineinfo");

         try {
            String response = handler.excuteCommand("VFW", true);
            if(!"".equals(response) && !response.equals("(NAK")) {
               // The firmware replies carry a label before a colon; only the text after the first
               // colon is kept as the version.
               String[] version = response.split(":");
               machineInfo.setMainFirmwareVersion(version[1]);
            }

            response = handler.excuteCommand("VFW2", true);
            if(!"".equals(response) && !response.equals("(NAK")) {
               String[] version = response.split(":");
               machineInfo.setSlaveFirmwareVersion(version[1]);
            }

            response = handler.excuteCommand("MD", true);
            if(!"".equals(response) && !response.equals("(NAK")) {
               String[] deviceMode = response.split(",");
               machineInfo.setMachineNumber(deviceMode[0]);
               machineInfo.setOutputRateVA(VolUtil.parseInt(deviceMode[1]));
               machineInfo.setOutputPowerFactor(VolUtil.parseInt(deviceMode[2]));
               // The phase string joins fields 3 and 4 with a slash, for example "1" and "1" give
               // "1/1".
               machineInfo.setIoPhase(new StringBuilder(String.valueOf(deviceMode[3])).append("/").append(deviceMode[4]).toString());
               machineInfo.setNominalOutputVoltage(VolUtil.parseDouble(deviceMode[5]) / 10.0D);
               machineInfo.setNominalInputVoltage(VolUtil.parseDouble(deviceMode[6]) / 10.0D);
               machineInfo.setBatteryPieceNumber(VolUtil.parseInt(deviceMode[7]));
               // Battery standard voltage is the piece count times the per-piece voltage. Four
               // pieces with field 8 "120" give 4 × 12.0 = 48.0.
               double perUnit = VolUtil.parseDouble(deviceMode[8]) / 10.0D;
               machineInfo.setBatteryStandVoltage(machineInfo.getBatteryPieceNumber() * perUnit);
            }

            response = handler.excuteCommand("PIRI", true);
            if(!"".equals(response) && !response.equals("(NAK")) {
               String[] ratingInfo = response.split(",");
               double acInputRatingVoltage = VolUtil.parseDouble(ratingInfo[0]) / 10.0D;
               // Unlike the GS frequencies, the PIRI rating frequency is scaled by 10, so "500"
               // gives 50.0, which is the value the 50 Hz check below compares against.
               double acInputRatingFrequency = VolUtil.parseDouble(ratingInfo[1]) / 10.0D;
               double acInputRatingCurrent = VolUtil.parseDouble(ratingInfo[2]) / 10.0D;
               double acOutputRatingVoltage = VolUtil.parseDouble(ratingInfo[3]) / 10.0D;
               double acOutputRatingCurrent = VolUtil.parseDouble(ratingInfo[4]) / 10.0D;
               double perMPPTRatingCurrent = VolUtil.parseDouble(ratingInfo[5]) / 10.0D;
               double batteryRatingVoltage = VolUtil.parseDouble(ratingInfo[6]) / 10.0D;
               int mpptTrackNumber = VolUtil.parseInt(ratingInfo[7]);
               String machineTypeStr = ratingInfo[8];
               String topologyStr = ratingInfo[9];
               machineInfo.setGridRatingVoltage(acInputRatingVoltage);
               machineInfo.setGridRatingFrequency(acInputRatingFrequency);
               machineInfo.setGridRatingCurrent(acInputRatingCurrent);
               machineInfo.setAcOutputRatingVoltage(acOutputRatingVoltage);
               machineInfo.setAcOutputRatingCurrent(acOutputRatingCurrent);
               machineInfo.setPerMPPTRatingCurrent(perMPPTRatingCurrent);
               machineInfo.setBatteryRatingVoltage(batteryRatingVoltage);
               machineInfo.setMpptTrackNumber(mpptTrackNumber);
               String machineType = "";
               if(machineTypeStr.equals("00")) {
                  machineType = "Grid-Tie";
               } else if(machineTypeStr.equals("01")) {
                  machineType = "Off-Grid";
               } else if(machineTypeStr.equals("10")) {
                  machineType = "Hybrid";
               }

               machineInfo.setMachineType(machineType);
               // The raw two-character type code, not the label, goes to the protocol object;
               // pollQuery compares it with "00" and "01".
               this.getProtocol().setModelType(machineTypeStr);
               String topology = "";
               if(topologyStr.equals("0")) {
                  topology = "transformerless";
               } else if(topologyStr.equals("1")) {
                  topology = "transformer";
               }

               machineInfo.setTopology(topology);
            }

            // AC input limits come from the output rating: above 180 V the range is 170 to 280 V,
            // below 120 V it is 80 to 130 V, and otherwise 80 to 150 V. For example, a 230 V unit
            // rated at exactly 50.0 Hz gets 170 to 280 V and 40 to 55 Hz. Any other frequency gets
            // 55 to 65 Hz. When PIRI gave no data, the ratings already in the bean are used.
            if(machineInfo.getAcOutputRatingVoltage() > 180.0D) {
               machineInfo.setMinACInputLowV(170.0D);
               machineInfo.setMaxACInputHighV(280.0D);
               if(machineInfo.getGridRatingFrequency() == 50.0D) {
                  machineInfo.setMinACInputLowF(40.0D);
                  machineInfo.setMaxACInputHighF(55.0D);
               } else {
                  machineInfo.setMinACInputLowF(55.0D);
                  machineInfo.setMaxACInputHighF(65.0D);
               }
            } else {
               if(machineInfo.getAcOutputRatingVoltage() < 120.0D) {
                  machineInfo.setMinACInputLowV(80.0D);
                  machineInfo.setMaxACInputHighV(130.0D);
               } else {
                  machineInfo.setMinACInputLowV(80.0D);
                  machineInfo.setMaxACInputHighV(150.0D);
               }

               if(machineInfo.getGridRatingFrequency() == 50.0D) {
                  machineInfo.setMinACInputLowF(40.0D);
                  machineInfo.setMaxACInputHighF(55.0D);
               } else {
                  machineInfo.setMinACInputLowF(55.0D);
                  machineInfo.setMaxACInputHighF(65.0D);
               }
            }

            // The energy start time must parse as yyyyMMddHH. It is kept in enerystarttime and
            // sent to the web service, and a rejected send makes the whole method return false.
            response = handler.excuteCommand("FET", true);
            if(!"".equals(response) && !response.equals("(NAK")) {
               Date date = DateUtils.parseDate(response, "yyyyMMddHH");
               if(date != null) {
                  this.enerystarttime = Calendar.getInstance();
                  this.enerystarttime.setTime(date);
                  WebServices web = new WebServices();
                  if(!web.doEnergyBeginDate(this.getProtocol().getProtocolID(), this.getProtocol().getSerialNo(), this.enerystarttime)) {
                     result = false;
                  }
               }
            }

            return result;
         } catch (Exception e) {
            LOGGER.error(e.getMessage());
            result = false;
            return result;
         }
      }
   }

   /**
    * Fills the capability bean from three sources: the eight FLAG bits in order A to H, PIRI field
    * 10 for parallel output, and HECS field 8 for reactive power auto control. A reply with too
    * few fields throws and makes the method return false, keeping the flags set before the
    * failure.
    */
   public boolean queryCapability() {
      boolean result = true;
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return false;
      } else {
         Capability capability = (Capability)this.getBeanBag().getBean("capability");

         try {
            String qflagStr = handler.excuteCommand("FLAG", true);
            if(!"".equals(qflagStr) && !qflagStr.equals("(NAK")) {
               String[] flag = qflagStr.split(",");
               if(flag[0].equals("1")) {
                  capability.setCapableA(true);
               } else {
                  capability.setCapableA(false);
               }

               if(flag[1].equals("1")) {
                  capability.setCapableB(true);
               } else {
                  capability.setCapableB(false);
               }

               if(flag[2].equals("1")) {
                  capability.setCapableC(true);
               } else {
                  capability.setCapableC(false);
               }

               if(flag[3].equals("1")) {
                  capability.setCapableD(true);
               } else {
                  capability.setCapableD(false);
               }

               if(flag[4].equals("1")) {
                  capability.setCapableE(true);
               } else {
                  capability.setCapableE(false);
               }

               if(flag[5].equals("1")) {
                  capability.setCapableF(true);
               } else {
                  capability.setCapableF(false);
               }

               if(flag[6].equals("1")) {
                  capability.setCapableG(true);
               } else {
                  capability.setCapableG(false);
               }

               if(flag[7].equals("1")) {
                  capability.setCapableH(true);
               } else {
                  capability.setCapableH(false);
               }
            }

            String qryPIRI = handler.excuteCommand("PIRI", true);
            // The PIRI reply is checked with notEmpty here rather than the empty/"(NAK" test used
            // by the other commands.
            if(this.notEmpty(qryPIRI)) {
               String[] piri = qryPIRI.split(",");
               if(piri[10].equals("1")) {
                  capability.setParallelOutput(true);
               } else {
                  capability.setParallelOutput(false);
               }
            }

            String retString = handler.excuteCommand("HECS", true);
            if(!"".equals(retString) && !retString.equals("(NAK")) {
               String[] retAtt = retString.split(",");
               if(retAtt[8].equals("1")) {
                  capability.setCheck_reactivePowerAutoControl(true);
               } else {
                  capability.setCheck_reactivePowerAutoControl(false);
               }
            }
         } catch (Exception e) {
            result = false;
            LOGGER.error(e.getMessage());
         }

         return result;
      }
   }

   /**
    * Reads the device clock with command T. It returns null when there is no handler, when the
    * reply is empty or "(NAK", when its trimmed length is not 14, or when it fails to parse as
    * yyyyMMddHHmmss; otherwise it returns a Calendar in the default time zone.
    */
   public Calendar queryCurrentTime() {
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return null;
      } else {
         try {
            Calendar ca = null;
            String timeStr = handler.excuteCommand("T", true);
            if(!"".equals(timeStr) && !timeStr.equals("(NAK")) {
               if(timeStr.trim().length() != 14) {
                  return null;
               } else {
                  Date date = DateUtils.parseDate(timeStr, "yyyyMMddHHmmss");
                  if(date != null) {
                     ca = Calendar.getInstance();
                     ca.setTime(date);
                  }

                  return ca;
               }
            } else {
               return null;
            }
         } catch (Exception e) {
            LOGGER.error(e.getMessage());
            return null;
         }
      }
   }

   /**
    * Hour energy for the given day and hour. The request is the day as yyyyMMdd followed by a
    * two-digit hour (7 becomes "07"), followed by a check value. Unlike queryEnergyTotal, a
    * missing handler or a no-data reply raises an exception instead of returning 0.
    */
   public double queryEnergyHour(Calendar trandate, int hour) throws Exception {
      synchronized(this.query_hour) {
         double energyHour = 0.0D;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            throw new Exception("handler is null");
         } else {
            // The caller's Calendar is cloned, so formatting it here never changes the instance
            // passed in.
            Calendar calendar = (Calendar)trandate.clone();
            String hourStr = new StringBuilder(String.valueOf(hour)).toString().length() < 2?new StringBuilder("0").append(hour).toString():new StringBuilder(String.valueOf(hour)).toString();
            String value = new StringBuilder(String.valueOf(DateUtils.getFormatDate(calendar.getTime(), "yyyyMMdd"))).append(hourStr).toString();
            // The command carries a check value computed over the full framed request
            String validate = this.getValidate(new StringBuilder("^P016EH").append(value).toString());
            String qehStr = handler.excuteCommand(new StringBuilder("EH").append(value).append(validate).toString(), true);
            if(qehStr != null && !"".equals(qehStr) && !qehStr.equals("(NAK")) {
               // The reply is turned into a number by parseDoubleV; no scaling is applied here.
               energyHour = this.parseDoubleV(qehStr);
               return energyHour;
            } else {
               throw new Exception("query hour energy error");
            }
         }
      }
   }

   /**
    * Day energy: the same request pattern as the hour query, with only the yyyyMMdd day as the
    * value and its own framed prefix for the check value.
    */
   public double queryEnergyDay(Calendar trandate) throws Exception {
      synchronized(this.query_day) {
         double energyDay = 0.0D;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            throw new Exception("handler is null");
         } else {
            Calendar calendar = (Calendar)trandate.clone();
            String value = DateUtils.getFormatDate(calendar.getTime(), "yyyyMMdd");
            String validate = this.getValidate(new StringBuilder("^P014ED").append(value).toString());
            String qedStr = handler.excuteCommand(new StringBuilder("ED").append(value).append(validate).toString(), true);
            if(qedStr != null && !"".equals(qedStr) && !qedStr.equals("(NAK")) {
               energyDay = this.parseDoubleV(qedStr);
               return energyDay;
            } else {
               throw new Exception("query day energy error");
            }
         }
      }
   }

   /**
    * Month energy: the value is the year followed by a two-digit month, so month 5 is sent as "05"
    * after the year digits.
    */
   public double queryEnergyMonth(int year, int month) throws Exception {
      synchronized(this.query_month) {
         double energyMonth = 0.0D;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            throw new Exception("handler is null");
         } else {
            String monthStr = new StringBuilder(String.valueOf(month)).toString().length() < 2?new StringBuilder("0").append(month).toString():new StringBuilder(String.valueOf(month)).toString();
            String value = new StringBuilder(String.valueOf(year)).append(monthStr).toString();
            String validate = this.getValidate(new StringBuilder("^P012EM").append(value).toString());
            String qemStr = handler.excuteCommand(new StringBuilder("EM").append(value).append(validate).toString(), true);
            if(qemStr != null && !"".equals(qemStr) && !qemStr.equals("(NAK")) {
               energyMonth = this.parseDoubleV(qemStr);
               return energyMonth;
            } else {
               throw new Exception("query month energy error");
            }
         }
      }
   }

   /**
    * Year energy: the value is the year as plain decimal text, with no padding.
    */
   public double queryEnergyYear(int year) throws Exception {
      synchronized(this.query_year) {
         double energyYear = 0.0D;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            throw new Exception("handler is null");
         } else {
            String value = (new StringBuilder()).append(year).toString();
            String validate = this.getValidate(new StringBuilder("^P010EY").append(value).toString());
            String qeyStr = handler.excuteCommand(new StringBuilder("EY").append(value).append(validate).toString(), true);
            if(qeyStr != null && !"".equals(qeyStr) && !qeyStr.equals("(NAK")) {
               energyYear = this.parseDoubleV(qeyStr);
               return energyYear;
            } else {
               throw new Exception("query year energy error");
            }
         }
      }
   }

   /**
    * Reloads the configuration bean from about twenty commands in a fixed order. Most commands
    * that return no data are skipped. An exception outside the inner tries aborts the rest and
    * returns false, keeping what was already stored. Some later steps overwrite earlier ones, so
    * the order matters.
    */
   public boolean queryConfigData() {
      boolean result = true;

      try {
         WorkInfo workInfo = (WorkInfo)this.getBeanBag().getBean("workinfo");
         ConfigData configdata = (ConfigData)this.getBeanBag().getBean("configdata");
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            throw new Exception("handler is null");
         } else {
            // MAR returns max/min bounds in pairs. Each voltage and frequency pair is stored both
            // as the grid output range and as the grid input range, with one decimal for voltages
            // ("2640" gives 264.0) and two for frequencies ("5150" gives 51.5).
            String qvftrStr = handler.excuteCommand("MAR", true);
            if(!"".equals(qvftrStr) && !qvftrStr.equals("(NAK")) {
               String[] queryQvftrStr = qvftrStr.split(",");
               double maxGridOutputHighV = VolUtil.parseDouble(queryQvftrStr[0]) / 10.0D;
               double minGridOutputHighV = VolUtil.parseDouble(queryQvftrStr[1]) / 10.0D;
               double maxGridOutputLowV = VolUtil.parseDouble(queryQvftrStr[2]) / 10.0D;
               double minGridOutputLowV = VolUtil.parseDouble(queryQvftrStr[3]) / 10.0D;
               configdata.setMaxGridoutputhighV(maxGridOutputHighV);
               configdata.setMinGridoutputhighV(minGridOutputHighV);
               configdata.setMaxGridoutputlowV(maxGridOutputLowV);
               configdata.setMinGridoutputlowV(minGridOutputLowV);
               configdata.setMaxGridInputHighV(maxGridOutputHighV);
               configdata.setMinGridInputHighV(minGridOutputHighV);
               configdata.setMaxGridInputLowV(maxGridOutputLowV);
               configdata.setMinGridInputLowV(minGridOutputLowV);
               double maxGridOutputHighF = VolUtil.parseDouble(queryQvftrStr[4]) / 100.0D;
               double minGridOutputHighF = VolUtil.parseDouble(queryQvftrStr[5]) / 100.0D;
               double maxGridOutputLowF = VolUtil.parseDouble(queryQvftrStr[6]) / 100.0D;
               double minGridOutputLowF = VolUtil.parseDouble(queryQvftrStr[7]) / 100.0D;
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
               // These fields use Integer.parseInt and Double.parseDouble directly, so non-numeric
               // text throws; the outer catch then ends the method with false. Integer division
               // drops the decimal: "4505" / 10 gives 450.
               int maxPvInputHighV = Integer.parseInt(queryQvftrStr[10]) / 10;
               int minPvInputHighV = Integer.parseInt(queryQvftrStr[11]) / 10;
               int maxPvInputLowV = Integer.parseInt(queryQvftrStr[12]) / 10;
               int minPvInputLowV = Integer.parseInt(queryQvftrStr[13]) / 10;
               int maxMpptHighV = Integer.parseInt(queryQvftrStr[14]) / 10;
               int minMpptHighV = Integer.parseInt(queryQvftrStr[15]) / 10;
               int maxMpptLowV = Integer.parseInt(queryQvftrStr[16]) / 10;
               int minMpptLowV = Integer.parseInt(queryQvftrStr[17]) / 10;
               double maxMaxChargingV = VolUtil.parseDouble(queryQvftrStr[18]) / 10.0D;
               double minMaxChargingV = VolUtil.parseDouble(queryQvftrStr[19]) / 10.0D;
               double maxMaxChargingCurrent = Double.parseDouble(queryQvftrStr[20]) / 10.0D;
               double minMaxChargingCurrent = Double.parseDouble(queryQvftrStr[21]) / 10.0D;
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
               // The floating-voltage range starts as a copy of the max charging-voltage range;
               // its minimum is replaced near the end of this method.
               configdata.setMaxFloatingVoltage(maxMaxChargingV);
               configdata.setMinFloatingVoltage(minMaxChargingV);
               int maxPowerFeedGrid = Integer.valueOf(queryQvftrStr[22]);
               int minPowerFeedGrid = Integer.valueOf(queryQvftrStr[23]);
               configdata.setMinPowerFeedGrid(minPowerFeedGrid);
               configdata.setMaxPowerFeedGrid(maxPowerFeedGrid);
            }

            // GOV and GOF are read twice in this method: here they fill the grid input high and
            // low values, and later the same replies fill the grid output values.
            String qbyv = handler.excuteCommand("GOV", true);
            if(!"".equals(qbyv) && !qbyv.equals("(NAK")) {
               String[] qbyvArr = qbyv.split(",");
               double gridInputHighV = VolUtil.parseDouble(qbyvArr[0]) / 10.0D;
               double gridInputLowV = VolUtil.parseDouble(qbyvArr[1]) / 10.0D;
               configdata.setGridInputHighV(gridInputHighV);
               configdata.setGridInputLowV(gridInputLowV);
            }

            String qbyf = handler.excuteCommand("GOF", true);
            if(!"".equals(qbyf) && !qbyf.equals("(NAK")) {
               String[] qbyfArr = qbyf.split(",");
               double gridInputHighF = VolUtil.parseDouble(qbyfArr[0]) / 100.0D;
               double gridInputLowF = VolUtil.parseDouble(qbyfArr[1]) / 100.0D;
               configdata.setGridInputHighF(gridInputHighF);
               configdata.setGridInputLowF(gridInputLowF);
            }

            String qchgsStr = handler.excuteCommand("BATS", true);
            if(!"".equals(qchgsStr) && !qchgsStr.equals("(NAK")) {
               // BATS is parsed in its own try, so a short or malformed reply only logs, and the
               // queries after it still run.
               try {
                  String[] qchgsArr = qchgsStr.split(",");
                  double maxChargingCurrent = VolUtil.parseDouble(qchgsArr[0]) / 10.0D;
                  double maxChargingVoltage = VolUtil.parseDouble(qchgsArr[1]) / 10.0D;
                  double floatVoltage = VolUtil.parseDouble(qchgsArr[2]) / 10.0D;
                  configdata.setFloatingVoltage(floatVoltage);
                  configdata.setMaxChargingCurrent(maxChargingCurrent);
                  configdata.setMaxChargingVoltage(maxChargingVoltage);
                  configdata.setLiFloatChargingCurrent(VolUtil.parseDouble(qchgsArr[3]) / 10.0D);
                  configdata.setLimaxFloatChargingCurrent(50.0D);
                  configdata.setLiminFloatChargingCurrent(0.0D);
                  // The minimum of the max charging current range is replaced here by the Li float
                  // charging current, which overrides the value set from MAR.
                  configdata.setMinMaxChargingCurrent(configdata.getLiFloatChargingCurrent());
                  configdata.setLiRemainingtime(VolUtil.parseInt(qchgsArr[4]));
                  configdata.setLimaxRemainingtime(999.0D);
                  configdata.setLiminRemainingtime(0.0D);
                  configdata.setLiRecoverVoltage(VolUtil.parseDouble(qchgsArr[5]) / 10.0D);
                  configdata.setLimaxrecoverVoltage(60.0D);
                  configdata.setLiminRecoverVoltage(40.0D);
                  double cutoffVoltageGridLoss = VolUtil.parseDouble(qchgsArr[6]) / 10.0D;
                  double recoverVoltageGridLoss = VolUtil.parseDouble(qchgsArr[7]) / 10.0D;
                  double cutoffVoltage = VolUtil.parseDouble(qchgsArr[8]) / 10.0D;
                  double recoverVoltage = VolUtil.parseDouble(qchgsArr[9]) / 10.0D;
                  configdata.setCutoffVoltageGridLoss(cutoffVoltageGridLoss);
                  configdata.setMinCutoffVoltageGridLoss(40.0D);
                  // The cutoff and recover voltages bound each other: the cutoff maximum is the
                  // recover voltage, and the recover range runs from the cutoff voltage to the
                  // floating voltage. For example, cutoff 46.0, recover 48.0 and float 54.0 give a
                  // cutoff range of 42.0 to 48.0 and a recover range of 46.0 to 54.0.
                  configdata.setMaxCutoffVoltageGridLoss(recoverVoltageGridLoss);
                  configdata.setRecoverVoltageGridLoss(recoverVoltageGridLoss);
                  configdata.setMinRecoverVoltageGridLoss(configdata.getCutoffVoltageGridLoss());
                  configdata.setMaxRecoverVoltageGridLoss(configdata.getFloatingVoltage());
                  configdata.setCutoffVoltage(cutoffVoltage);
                  configdata.setMinCutoffVoltage(42.0D);
                  configdata.setMaxCutoffVoltage(recoverVoltage);
                  configdata.setRecoverVoltage(recoverVoltage);
                  configdata.setMinRecoverVoltage(configdata.getCutoffVoltage());
                  configdata.setMaxRecoverVoltage(configdata.getFloatingVoltage());
                  // If the device reports a recover voltage above the floating voltage, the upper
                  // bound is raised to it so the current value stays within range; float 54.0 and
                  // recover 55.0 give a maximum of 55.0.
                  if(recoverVoltage > configdata.getFloatingVoltage()) {
                     configdata.setMaxRecoverVoltage(recoverVoltage);
                  }

                  int batteryType = VolUtil.parseInt(qchgsArr[10]);
                  // Only 0 and 1 change the LiFe flag; other battery types leave it as it was.
                  if(batteryType == 0) {
                     configdata.setLiFeBattery(false);
                  } else if(batteryType == 1) {
                     configdata.setLiFeBattery(true);
                  }

                  configdata.setCheck_gridChargingLowestBatVol(Integer.parseInt(qchgsArr[13]));
                  configdata.setGridChargingLowestBatVol(VolUtil.parseDouble(qchgsArr[14]) / 10.0D);
                  double batTptCompensate = VolUtil.parseDouble(qchgsArr[15]) / 10.0D;
                  // Tracks changes of the temperature-compensation value. The first positive
                  // reading flags a refresh and records that one happened. A later reading of zero
                  // or less, after such a refresh, flags another refresh and resets both markers,
                  // so each change of state flags one refresh.
                  if(batTptCompensate > 0.0D && configdata.isBatTptCompensateFirstQry()) {
                     workInfo.setNeedToReresh(true);
                     configdata.setBatTptCompensateFirstQry(false);
                     workInfo.setHaveRefreshed(true);
                  } else if(batTptCompensate <= 0.0D && workInfo.isHaveRefreshed()) {
                     workInfo.setNeedToReresh(true);
                     configdata.setBatTptCompensateFirstQry(true);
                     workInfo.setHaveRefreshed(false);
                  }

                  configdata.setBatTptCompensate(batTptCompensate);
                  configdata.setMinBatTptCompensate(0.0D);
                  configdata.setMaxBatTptCompensate(10.0D);
                  configdata.setMaxAcChargingCurrent(VolUtil.parseDouble(qchgsArr[16]) / 10.0D);
                  configdata.setBatDischargeMaxCurrentInHybridMode(VolUtil.parseInt(qchgsArr[17]));
                  configdata.setMinBatDischargeMaxCurrentInHybridMode(10);
                  configdata.setMaxBatDischargeMaxCurrentInHybridMode(300);

                  try {
                     // Fields 18 to 20 are read only when the reply has at least 21 fields, and in
                     // a separate try, so a reply without them keeps everything already parsed.
                     if(qchgsArr.length >= 21) {
                        configdata.setEnabledEPS(qchgsArr[18].equals("1"));
                        double batCutOffMainOutputVol = VolUtil.parseDouble(qchgsArr[19]) / 10.0D;
                        configdata.setBatCutOffMainOutputVol(batCutOffMainOutputVol);
                        configdata.setMinBatCutOffMainOutputVol(40.0D);
                        configdata.setMaxBatCutOffMainOutputVol(60.0D);
                        double batReConnectedMainOutputVol = VolUtil.parseDouble(qchgsArr[20]) / 10.0D;
                        configdata.setBatReConnectedMainOutputVol(batReConnectedMainOutputVol);
                        configdata.setMinBatReConnectedMainOutputVol(40.0D);
                        configdata.setMaxBatReConnectedMainOutputVol(60.0D);
                     }
                  } catch (Exception e) {
                     LOGGER.error(e.getMessage());
                  }
               } catch (Exception e) {
                  LOGGER.error(e.getMessage());
               }
            }

            // The MCU version is compared as text, which orders values correctly only while both
            // are digit strings of equal length.
            if(this.getProtocol().getMCUVersion().compareTo("170711123000") >= 0) {
               String fpra = handler.excuteCommand("FPRA", true);
               if(!"".equals(fpra) && !fpra.equals("(NAK")) {
                  MachineInfo machineInfo = (MachineInfo)this.getBeanBag().getBean("machineinfo");
                  double feefInReactivePower = 0.0D;
                  // The reactive power range is half the rated VA on either side: 4000 VA gives
                  // ±2000, 5000 gives ±2500 and 10000 gives ±5000. For other ratings the FPRA
                  // value is not stored at all.
                  if(machineInfo.getOutputRateVA() == 4000.0D) {
                     feefInReactivePower = VolUtil.parseDouble(fpra);
                     configdata.setFeefInReactivePower(feefInReactivePower);
                     configdata.setMinfeefInReactivePower(-2000.0D);
                     configdata.setMaxfeefInReactivePower(2000.0D);
                  } else if(machineInfo.getOutputRateVA() == 5000.0D) {
                     feefInReactivePower = VolUtil.parseDouble(fpra);
                     configdata.setFeefInReactivePower(feefInReactivePower);
                     configdata.setMinfeefInReactivePower(-2500.0D);
                     configdata.setMaxfeefInReactivePower(2500.0D);
                  } else if(machineInfo.getOutputRateVA() == 10000.0D) {
                     feefInReactivePower = VolUtil.parseDouble(fpra);
                     configdata.setFeefInReactivePower(feefInReactivePower);
                     configdata.setMinfeefInReactivePower(-5000.0D);
                     configdata.setMaxfeefInReactivePower(5000.0D);
                  }
               }
            }

            String qgov = handler.excuteCommand("GOV", true);
            if(!"".equals(qgov) && !qgov.equals("(NAK")) {
               String[] qgovStr = qgov.split(",");
               double gridOutputHighV = VolUtil.parseDouble(qgovStr[0]) / 10.0D;
               double gridOutputLowV = VolUtil.parseDouble(qgovStr[1]) / 10.0D;
               configdata.setGridoutputhighV(gridOutputHighV);
               configdata.setGridoutputlowV(gridOutputLowV);
            }

            String qgof = handler.excuteCommand("GOF", true);
            if(!"".equals(qgof) && !qgof.equals("(NAK")) {
               String[] qgofStr = qgof.split(",");
               double gridOutputHighF = VolUtil.parseDouble(qgofStr[0]) / 100.0D;
               double gridOutputLowF = VolUtil.parseDouble(qgofStr[1]) / 100.0D;
               configdata.setGridoutputhighF(gridOutputHighF);
               configdata.setGridoutputlowF(gridOutputLowF);
            }

            String qftStr = handler.excuteCommand("FT", true);
            if(!"".equals(qftStr) && !qftStr.equals("(NAK")) {
               int waitingTime = VolUtil.parseInt(qftStr);
               configdata.setGridwaittime(waitingTime);
            }

            // The max output power range starts at 0 up to the rated VA from MD field 1; GPMP
            // below replaces the minimum with the feed-grid limit when it answers.
            String qmd = handler.excuteCommand("MD", true);
            if(!"".equals(qmd) && !qmd.equals("(NAK")) {
               String[] qmdAttr = qmd.split(",");
               String outputVAStr = qmdAttr[1];
               int outputRateVA = VolUtil.parseInt(outputVAStr);
               configdata.setMinMaxoutputPower(0);
               configdata.setMaxMaxoutputPower(outputRateVA);
            }

            String qopmpStr = handler.excuteCommand("OPMP", true);
            if(!"".equals(qopmpStr) && !qopmpStr.equals("(NAK")) {
               int maxOutputPower = VolUtil.parseInt(qopmpStr);
               configdata.setMaxoutputPower(maxOutputPower);
            }

            String qpvipv = handler.excuteCommand("SV", true);
            if(!"".equals(qpvipv) && !qpvipv.equals("(NAK")) {
               String[] qpvipvStr = qpvipv.split(",");
               // PV limits arrive with one decimal and are cut to whole volts by integer division,
               // so "4505" gives 450.
               int upperLimitInputV = VolUtil.parseInt(qpvipvStr[0]) / 10;
               int lowestLimtInputV = VolUtil.parseInt(qpvipvStr[1]) / 10;
               configdata.setPvInputLowV(lowestLimtInputV);
               configdata.setPvInputHighV(upperLimitInputV);
            }

            String qlstStr = handler.excuteCommand("LST", true);
            if(!"".equals(qlstStr) && !qlstStr.equals("(NAK")) {
               configdata.setLcdSleepTime(qlstStr);
            }

            String qgltv = handler.excuteCommand("GLTHV", true);
            if(!"".equals(qgltv) && !qgltv.equals("(NAK")) {
               int gridInputAverageHighV = VolUtil.parseInt(qgltv) / 10;
               configdata.setGridAvgHighV(gridInputAverageHighV);
               configdata.setMaxGridAvgHighV(265);
               configdata.setMinGridAvgHighV(235);
            }

            String qmpptv = handler.excuteCommand("MPPTV", true);
            if(!"".equals(qmpptv) && !qmpptv.equals("(NAK")) {
               String[] qmpptvStr = qmpptv.split(",");
               int highVoltage = VolUtil.parseInt(qmpptvStr[0]) / 10;
               int lowVoltage = VolUtil.parseInt(qmpptvStr[1]) / 10;
               configdata.setMpptHighV(highVoltage);
               configdata.setMpptLowV(lowVoltage);
            }

            String queryQPIRI = handler.excuteCommand("PIRI", true);
            if(!"".equals(queryQPIRI) && !queryQPIRI.equals("(NAK")) {
               String[] queryQPIRIStr = queryQPIRI.split(",");
               // PIRI fills the nominal values here as well as the grid ratings in the
               // machine-info bean. Unlike queryMachineInfo, type "11" is also named here. The raw
               // type code again updates the protocol's model type.
               double gridRatingVoltage = VolUtil.parseDouble(queryQPIRIStr[0]) / 10.0D;
               double gridRatingFrequency = VolUtil.parseDouble(queryQPIRIStr[1]) / 10.0D;
               double gridRatingCurrent = VolUtil.parseDouble(queryQPIRIStr[2]) / 10.0D;
               configdata.setNominalVoltage(gridRatingVoltage);
               configdata.setNominalFreq(gridRatingFrequency);
               int queryPVN = VolUtil.parseInt(queryQPIRIStr[7]);
               configdata.setPvnNumber(queryPVN);
               MachineInfo machineInfo = (MachineInfo)this.getBeanBag().getBean("machineinfo");
               machineInfo.setGridRatingCurrent(gridRatingCurrent);
               machineInfo.setGridRatingVoltage(gridRatingVoltage);
               machineInfo.setGridRatingFrequency(gridRatingFrequency);
               String machineTypeStr = queryQPIRIStr[8];
               if(machineTypeStr.equals("00")) {
                  machineInfo.setMachineType("Grid-Tie");
               } else if(machineTypeStr.equals("01")) {
                  machineInfo.setMachineType("Off-Grid");
               } else if(machineTypeStr.equals("10")) {
                  machineInfo.setMachineType("Hybrid");
               } else if(machineTypeStr.equals("11")) {
                  machineInfo.setMachineType("Self-Use");
               }

               this.getProtocol().setModelType(machineTypeStr);
            }

            String qgpmp = handler.excuteCommand("GPMP", true);
            if(!"".equals(qgpmp) && !qgpmp.equals("(NAK")) {
               int maxfeedgrid = VolUtil.parseInt(qgpmp);
               configdata.setMinMaxoutputPower(maxfeedgrid);
               configdata.setPowerfeedGrid(maxfeedgrid);
            }

            // The plan and schedule commands (HECS, ACCT, ACLT) are queried only when DM answers,
            // because the model number decides how the plan id is read.
            String qdmStr = handler.excuteCommand("DM", true);
            if(!"".equals(qdmStr) && !qdmStr.equals("(NAK")) {
               int modeid = VolUtil.parseInt(qdmStr);
               String retString = handler.excuteCommand("HECS", true);
               if(!"".equals(retString) && !retString.equals("(NAK")) {
                  try {
                     String[] retAtt = retString.split(",");
                     // Models 150 and 151 map the reported plan differently
                     if(modeid == 151) {
                        configdata.setPlanID("02");
                     } else if(modeid == 150) {
                        if(retAtt[0].equals("00")) {
                           configdata.setPlanID("01");
                        } else if(retAtt[0].equals("01")) {
                           configdata.setPlanID("00");
                        }
                     } else {
                        configdata.setPlanID(retAtt[0]);
                     }

                     configdata.setCheck_charge(VolUtil.parseInt(retAtt[1]));
                     configdata.setCheck_accharge(VolUtil.parseInt(retAtt[2]));
                     configdata.setCheck_pvfeedgrid(VolUtil.parseInt(retAtt[3]));
                     configdata.setCheck_batdispvon(VolUtil.parseInt(retAtt[4]));
                     configdata.setCheck_batdispvloss(VolUtil.parseInt(retAtt[5]));
                     configdata.setCheck_batfeedpvon(VolUtil.parseInt(retAtt[6]));
                     configdata.setCheck_batfeedpvloss(VolUtil.parseInt(retAtt[7]));
                     configdata.setCheck_reactivePowerAutoControl(VolUtil.parseInt(retAtt[8]));
                  } catch (Exception e) {
                     LOGGER.error(e.getMessage());
                  }
               }

               retString = handler.excuteCommand("ACCT", true);
               if(!"".equals(retString) && !retString.equals("(NAK")) {
                  String[] attr = retString.split(",");
                  configdata.setAcChargeStarttime(attr[0]);
                  configdata.setAcChargeEndtime(attr[1]);

                  // The second charge window is only reported by some firmware
                  try {
                     configdata.setAcctParams(attr.length);
                     configdata.setAcChargeStarttime2(attr[2]);
                     configdata.setAcChargeEndtime2(attr[3]);
                  } catch (Exception e) {
                     ;
                  }
               }

               retString = handler.excuteCommand("ACLT", true);
               if(!"".equals(retString) && !retString.equals("(NAK")) {
                  String[] splitArray = retString.split(",");
                  configdata.setAcoutputStarttime(splitArray[0]);
                  configdata.setAcoutputEndtime(splitArray[1]);
               }
            }

            // The floating-voltage minimum becomes the largest of the three recover voltages,
            // replacing the value set from MAR. For example, 52.0, 51.0 and 48.0 give 52.0. It
            // uses whatever the BATS step stored, including values from an earlier call if BATS
            // gave no data.
            configdata.setMinFloatingVoltage(Math.max(Math.max(configdata.getRecoverVoltage(), configdata.getRecoverVoltageGridLoss()), configdata.getLiRecoverVoltage()));
            String qfpadj = handler.excuteCommand("FPADJ", true);
            // FPADJ gives four sign/magnitude pairs: a "0" sign makes the value negative and "1"
            // positive, so "0,50" gives -50. Any other sign leaves the old value, while the ±1000
            // ranges are set regardless.
            if(!"".equals(qfpadj) && !qfpadj.equals("(NAK")) {
               String[] qfpadjAttr = qfpadj.split(",");
               if(qfpadjAttr[0].equals("0")) {
                  configdata.setGridPowerDeviation(-VolUtil.parseInt(qfpadjAttr[1]));
               } else if(qfpadjAttr[0].equals("1")) {
                  configdata.setGridPowerDeviation(VolUtil.parseInt(qfpadjAttr[1]));
               }

               configdata.setMaxGridPowerDeviation(1000);
               configdata.setMinGridPowerDeviation(-1000);
               if(qfpadjAttr[2].equals("0")) {
                  configdata.setFeedingGridCalibrationPowerR(-VolUtil.parseInt(qfpadjAttr[3]));
               } else if(qfpadjAttr[2].equals("1")) {
                  configdata.setFeedingGridCalibrationPowerR(VolUtil.parseInt(qfpadjAttr[3]));
               }

               configdata.setMinFeedingGridCalibrationPowerR(-1000);
               configdata.setMaxFeedingGridCalibrationPowerR(1000);
               if(qfpadjAttr[4].equals("0")) {
                  configdata.setFeedingGridCalibrationPowerS(-VolUtil.parseInt(qfpadjAttr[5]));
               } else if(qfpadjAttr[4].equals("1")) {
                  configdata.setFeedingGridCalibrationPowerS(VolUtil.parseInt(qfpadjAttr[5]));
               }

               configdata.setMinFeedingGridCalibrationPowerS(-1000);
               configdata.setMaxFeedingGridCalibrationPowerS(1000);
               if(qfpadjAttr[6].equals("0")) {
                  configdata.setFeedingGridCalibrationPowerT(-VolUtil.parseInt(qfpadjAttr[7]));
               } else if(qfpadjAttr[6].equals("1")) {
                  configdata.setFeedingGridCalibrationPowerT(VolUtil.parseInt(qfpadjAttr[7]));
               }

               configdata.setMinFeedingGridCalibrationPowerT(-1000);
               configdata.setMaxFeedingGridCalibrationPowerT(1000);
            }

            String qfppf = handler.excuteCommand("FPPF", true);
            if(!"".equals(qfppf) && !qfppf.equals("(NAK")) {
               int fppf = VolUtil.parseInt(qfppf);
               // Values above 100 encode a negative power factor
               if(fppf > 100) {
                  fppf -= 100;
                  configdata.setFeedinPowerFactor(-fppf / 100.0D);
               } else {
                  configdata.setFeedinPowerFactor(fppf / 100.0D);
               }

               if(configdata.getFeefInReactivePower() == 0.0D) {
                  configdata.setMinFeedinPowerFactor(-0.99D);
                  configdata.setMaxFeedinPowerFactor(1.0D);
               }
            }

            String aapf = handler.excuteCommand("AAPF", true);
            if(!"".equals(aapf) && !aapf.equals("(NAK")) {
               String[] aapfAttr = aapf.split(",");
               configdata.setEnabledAAPF(aapfAttr[0].equals("1"));
               int startPowerPercentage = VolUtil.parseInt(aapfAttr[1]);
               configdata.setStartPowerPercentage(startPowerPercentage);
               configdata.setMinStartPowerPercentage(10);
               configdata.setMaxStartPowerPercentage(90);
               // The minimum PF is given in hundredths: 90 to 100 maps to 0.90 to 1.00 with that
               // range, and 190 and above maps to the negative range, so 195 gives -0.95. Values
               // between 101 and 189, or below 90, store nothing.
               double minmumPFValue = VolUtil.parseDouble(aapfAttr[2]);
               if(minmumPFValue >= 90.0D && minmumPFValue <= 100.0D) {
                  minmumPFValue /= 100.0D;
                  configdata.setMinmumPFValue(minmumPFValue);
                  configdata.setMinMinmumPFValue(0.9D);
                  configdata.setMaxMinmumPFValue(1.0D);
               }

               if(minmumPFValue >= 190.0D) {
                  minmumPFValue = (minmumPFValue - 100.0D) / 100.0D;
                  configdata.setMinmumPFValue(-minmumPFValue);
                  configdata.setMinMinmumPFValue(-0.99D);
                  configdata.setMaxMinmumPFValue(-0.9D);
               }
            }

            String ple = handler.excuteCommand("PLE", true);
            if(!"".equals(ple) && !ple.equals("(NAK")) {
               if(ple.equals("1")) {
                  configdata.setAllowSTPhaseLoss(true);
               } else {
                  configdata.setAllowSTPhaseLoss(false);
               }
            }

            String btnum = handler.excuteCommand("BTNUM", true);
            if(!"".equals(btnum) && !btnum.equals("(NAK")) {
               int batnum = VolUtil.parseInt(btnum);
               // Only battery counts from 29 to 32 are stored; the 29 to 32 range is set even when
               // the reply is outside it.
               if(batnum >= 29 && batnum <= 32) {
                  configdata.setBatteryNumber(batnum);
               }

               configdata.setMinBatteryNumber(29);
               configdata.setMaxBatteryNumber(32);
            }

            return result;
         }
      } catch (Exception e) {
         result = false;
         LOGGER.error(e.getMessage());
         return result;
      }
   }

   /**
    * Reads the energy start time into enerystarttime, requiring exactly ten characters after
    * trimming in yyyyMMddHH form. Unlike queryMachineInfo, it does not send the date to the web
    * service, and failures are only logged.
    */
   public void queryEnergyBeginDate() {
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return;
      }

      try {
         String queryTime = handler.excuteCommand("FET", true);
         if(!"".equals(queryTime) && !queryTime.equals("(NAK") && queryTime.trim().length() == 10) {
            Date date = DateUtils.parseDate(queryTime, "yyyyMMddHH");
            if(date != null) {
               this.enerystarttime = Calendar.getInstance();
               this.enerystarttime.setTime(date);
            }
         }
      } catch (Exception e) {
         LOGGER.error(e.getMessage());
      }

   }

   public void querySelfTestResult() {
   }

   /**
    * Loads factory default limits from the DI reply into the default-data bean, using the same
    * scaling rules as the live configuration. Voltages with one decimal become doubles, PV and
    * MPPT voltages are cut to whole volts, and frequencies use two decimals. Fields 14 to 17 are
    * not read. It returns false only on an exception, such as a reply shorter than 25 fields.
    */
   public boolean queryDefaultData() {
      DefaultData defaultData = (DefaultData)this.getBeanBag().getBean("defaultdata");
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return false;
      } else {
         boolean result = true;

         try {
            String qdiStr = handler.excuteCommand("DI", true);
            if(!"".equals(qdiStr) && !qdiStr.equals("(NAK")) {
               String[] qdiArr = qdiStr.split(",");
               double acInputHighestV = VolUtil.parseDouble(qdiArr[0]) / 10.0D;
               double acInputLowestV = VolUtil.parseDouble(qdiArr[1]) / 10.0D;
               double acInputHightestF = VolUtil.parseDouble(qdiArr[2]) / 100.0D;
               double acInputLowestF = VolUtil.parseDouble(qdiArr[3]) / 100.0D;
               int solarMpptInputHighV = VolUtil.parseInt(qdiArr[4]) / 10;
               int solarMpptInputLowV = VolUtil.parseInt(qdiArr[5]) / 10;
               int solarInputHighestV = VolUtil.parseInt(qdiArr[6]) / 10;
               int solarInputLowestV = VolUtil.parseInt(qdiArr[7]) / 10;
               int acInputLTHighestAvgV = VolUtil.parseInt(qdiArr[8]) / 10;
               double batteryMaxinumChargeCurrent = VolUtil.parseDouble(qdiArr[10]) / 10.0D;
               double batteryConstantChargeVoltage = VolUtil.parseDouble(qdiArr[11]) / 10.0D;
               double batteryFloatChargeVoltage = VolUtil.parseDouble(qdiArr[12]) / 10.0D;
               defaultData.setHighGridV(acInputHighestV);
               defaultData.setLowGridV(acInputLowestV);
               defaultData.setHighGridF(acInputHightestF);
               defaultData.setLowGridF(acInputLowestF);
               defaultData.setGridAvgHighV(acInputLTHighestAvgV);
               defaultData.setPvInputHighV(solarInputHighestV);
               defaultData.setPvInputLowV(solarInputLowestV);
               defaultData.setMppHighV(solarMpptInputHighV);
               defaultData.setMppLowV(solarMpptInputLowV);
               int lcdSleepTime = VolUtil.parseInt(qdiArr[9]);
               // The sleep time goes through parseInt before being stored as text, so a padded
               // value such as "05" is stored as "5".
               defaultData.setLcdSleepTime((new StringBuilder(String.valueOf(lcdSleepTime))).toString());
               defaultData.setMaxChargingCurrent(batteryMaxinumChargeCurrent);
               defaultData.setFloatingVoltage(batteryFloatChargeVoltage);
               defaultData.setMaxChargingVoltage(batteryConstantChargeVoltage);
               defaultData.setGridwaittime(VolUtil.parseInt(qdiArr[13]));
               double batteryUnderVoltage = VolUtil.parseDouble(qdiArr[18]) / 10.0D;
               double batteryUnderBackVoltage = VolUtil.parseDouble(qdiArr[19]) / 10.0D;
               double batteryWeakVoltage = VolUtil.parseDouble(qdiArr[20]) / 10.0D;
               double batteryWeakBackVoltage = VolUtil.parseDouble(qdiArr[21]) / 10.0D;
               defaultData.setBatteryUnderVoltage(batteryUnderVoltage);
               defaultData.setBatteryUnderBackVoltage(batteryUnderBackVoltage);
               defaultData.setBatteryWeakVoltage(batteryWeakVoltage);
               defaultData.setBatteryWeakBackVoltage(batteryWeakBackVoltage);
               double batteryStopChargerCurrentLevel = VolUtil.parseDouble(qdiArr[22]) / 10.0D;
               String batteryChargerTime = qdiArr[23];
               double batteryVoltageOfRecover = VolUtil.parseDouble(qdiArr[24]) / 10.0D;
               defaultData.setBatteryCurrentLevel(batteryStopChargerCurrentLevel);
               defaultData.setBatteryChargerTime(batteryChargerTime);
               defaultData.setBatteryRecoverVoltage(batteryVoltageOfRecover);
            }
         } catch (Exception e) {
            result = false;
            LOGGER.error(e.getMessage());
         }

         return result;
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

   /**
    * Stores the DM reply as the device model in three places: this processor, the protocol object
    * and the configuration bean's model id. It returns true only when DM answers.
    */
   public boolean queryDeviceModel() {
      IComUSBHandler handler = (IComUSBHandler)this.getHandler();
      if(handler == null) {
         return false;
      } else {
         try {
            String qdmStr = handler.excuteCommand("DM", true);
            if(!"".equals(qdmStr) && !qdmStr.equals("(NAK")) {
               this._deviceModel = qdmStr;
               this.getProtocol().setDeviceModel(this._deviceModel);
               ConfigData bean = (ConfigData)this.getBeanBag().getBean("configdata");
               bean.setModelID(this._deviceModel);
               return true;
            } else {
               return false;
            }
         } catch (Exception ex) {
            LOGGER.error(ex.getMessage());
            return false;
         }
      }
   }

   /**
    * Total energy, serialized on its own lock. Unlike the other energy queries, it returns 0
    * instead of throwing when there is no handler or the reply is empty, so a caller cannot tell a
    * failed read from a real zero.
    */
   public double queryEnergyTotal() {
      synchronized(this.query_tatal) {
         double energyTotal = 0.0D;
         IComUSBHandler handler = (IComUSBHandler)this.getHandler();
         if(handler == null) {
            return energyTotal;
         } else {
            String qetStr = handler.excuteCommand("ET", true);
            if(!this.isEmpty(qetStr)) {
               energyTotal = VolUtil.parseDouble(qetStr);
            } else {
               energyTotal = 0.0D;
            }

            return energyTotal;
         }
      }
   }
}
