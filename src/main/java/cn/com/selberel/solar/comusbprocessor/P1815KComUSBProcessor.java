/*
 * Reads a three-phase unit's status from two commands, GS and GS2, and copies it into WorkInfo.
 * Both replies are split on commas. Voltages and frequencies are scaled down from tenths; R-phase
 * values come from GS and S/T-phase values from GS2. pGS also stores the local parallel ID.
 * setFaults copies whatever values pGS last stored in WorkInfo into a DataBeforeFault snapshot and
 * passes it to the inherited faultsHandler.
 */
package cn.com.selberel.solar.comusbprocessor;

import cn.com.selberel.solar.communicate.IComUSBHandler;
import cn.com.selberel.solar.communicate.ICommunicateDevice;
import cn.com.selberel.solar.data.bean.DataBeforeFault;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.util.VolUtil;

/**
 *  @description   P18协议15K机型的COM/USB处理
 */
public class P1815KComUSBProcessor extends P18ComUSBProcessor {

	private static final String GAP = ",";
	
	/**
	 * Raw voltages and frequencies arrive in tenths, for example "2301" / 10.0 = 230.1.
	 */
	private static final double UNIT_10 = 10.0;
	
	public P1815KComUSBProcessor(ICommunicateDevice handler,IProtocol protocol) {
		super(handler, protocol);
	}

	@Override
	protected void pGS(WorkInfo workInfo,IComUSBHandler handler) {
		// 发送GS、GS2查询
        String pGS = handler.excuteCommand("GS", true);
        String pGS2 = handler.excuteCommand("GS2", true);
        String[] gs = null;
        String[] gs2 = null;
        
        if ((isEmpty(pGS)) || (isEmpty(pGS2))) {
            return;
        }
        
        // String.split drops trailing empty fields. The code reads up to gs[27] and gs2[16], so GS
        // needs at least 28 fields and GS2 at least 17, or indexing throws.
        gs = pGS.split(GAP);
        gs2 = pGS2.split(GAP);
         //电网
        final double gridVoltageR = VolUtil.parseDouble(gs[0])/UNIT_10;
        final double gridVoltageS = VolUtil.parseDouble(gs2[0])/UNIT_10;
        final double gridVoltageT = VolUtil.parseDouble(gs2[1])/UNIT_10;
        final double gridOutputVoltageR = VolUtil.parseDouble(gs[2])/UNIT_10;
        final double gridOutputVoltageS = VolUtil.parseDouble(gs2[4])/UNIT_10;
        final double gridOutputVoltageT = VolUtil.parseDouble(gs2[5])/UNIT_10;
        final double gridFrequencyR = VolUtil.parseDouble(gs[1])/UNIT_10;
        final double gridFrequencyS = VolUtil.parseDouble(gs2[2])/UNIT_10;
        final double gridFrequencyT = VolUtil.parseDouble(gs2[3])/UNIT_10;
        final double gridOutputFrequencyR = VolUtil.parseDouble(gs[3])/UNIT_10;
        final double gridOutputFrequencyS = VolUtil.parseDouble(gs2[6])/UNIT_10;
        final double gridOutputFrequencyT = VolUtil.parseDouble(gs2[7])/UNIT_10;
        
        //电网,功率
        int gridOutputApperentPowerR = VolUtil.parseInt(gs[4]);
        int gridOutputApperentPowerS = VolUtil.parseInt(gs2[8]);
        int gridOutputApperentPowerT = VolUtil.parseInt(gs2[9]);
        int gridOutputActivePowerR = VolUtil.parseInt(gs[5]);
        int gridOutputActivePowerS = VolUtil.parseInt(gs2[10]);
        int gridOutputActivePowerT = VolUtil.parseInt(gs2[11]);
        int outputLoadPercentR =VolUtil.parseInt(gs[6]);
        int outputLoadPercentS =VolUtil.parseInt(gs2[12]);
        int outputLoadPercentT =VolUtil.parseInt(gs2[13]);
        
        //电池
        double batteryVoltage = VolUtil.parseDouble(gs[7])/UNIT_10;
        double batteryVoltageFromSCC1 = VolUtil.parseDouble(gs[8])/UNIT_10;
        double batteryVoltageFromSCC2 = VolUtil.parseDouble(gs[9])/UNIT_10;
        // The currents are not divided by UNIT_10, unlike the voltages above them.
        double disChargingCurrent = VolUtil.parseDouble(gs[10]);
        double chargingCurrent = VolUtil.parseDouble(gs[11]);
        int batteryCapacity = VolUtil.parseInt(gs[12]);
        //散热温度
        int heatSinkTemperature = VolUtil.parseInt(gs[13]);
        int mpptChargerTemperature1 = VolUtil.parseInt(gs[14]);
        int mpptChargerTemperature2 = VolUtil.parseInt(gs[15]);
        int mpptChargerTemperature3 = VolUtil.parseInt(gs2[16]);
        
        //mppt 1.2.3
        int pvInputPower1 = VolUtil.parseInt(gs[16]);
        int pvInputPower2 = VolUtil.parseInt(gs[17]);
        int pvInputPower3 = VolUtil.parseInt(gs2[14]);
        double pvInputVoltage1 = VolUtil.parseDouble(gs[18])/UNIT_10;
        double pvInputVoltage2 = VolUtil.parseDouble(gs[19])/UNIT_10;
        double pvInputVoltage3 = VolUtil.parseDouble(gs2[15])/UNIT_10;

        // The PV work statuses are kept as raw strings; the PV loss check below compares them with
        // "2".
        String pv1WorkStatus = gs[21];
        String pv2WorkStatus = gs[22];
        String pv3WorkStatus = gs2[16];
        
        //Load status//Battery Status//逆变方向//线路方向
        final String loadConnection = gs[23];
        final String batteryStatus = gs[24];
        final String invDirection = gs[25];
        final String lineDirection = gs[26];
        
        //本机并机ID
        String localParallelID = gs[27];
        
        //解析本机并机ID
        setParallKey(VolUtil.parseInt(localParallelID));
        
        
        // 保存数据至平台数据对象
        workInfo.setGridVoltageR(gridVoltageR);
        workInfo.setGridVoltageS(gridVoltageS);
        workInfo.setGridVoltageT(gridVoltageT);
        workInfo.setGridOutputVoltageR(gridOutputVoltageR);
        workInfo.setGridOutputVoltageS(gridOutputVoltageS);
        workInfo.setGridOutputVoltageT(gridOutputVoltageT);
        workInfo.setGridFrequencyR(gridFrequencyR);
        workInfo.setGridFrequencyS(gridFrequencyS);
        workInfo.setGridFrequencyT(gridFrequencyT);
        workInfo.setGridOutputFrequencyR(gridOutputFrequencyR);
        workInfo.setGridOutputFrequencyS(gridOutputFrequencyS);
        workInfo.setGridOutputFrequencyT(gridOutputFrequencyT);
        
        
        workInfo.setGridOutputApperentPowerR(gridOutputApperentPowerR);
        workInfo.setGridOutputApperentPowerS(gridOutputApperentPowerS);
        workInfo.setGridOutputApperentPowerT(gridOutputApperentPowerT);
        workInfo.setGridOutputActivePowerR(gridOutputActivePowerR);
        workInfo.setGridOutputActivePowerS(gridOutputActivePowerS);
        workInfo.setGridOutputActivePowerT(gridOutputActivePowerT);
        workInfo.setOutputLoadPercentR(outputLoadPercentR);
        workInfo.setOutputLoadPercentS(outputLoadPercentS);
        workInfo.setOutputLoadPercentT(outputLoadPercentT);
        
        workInfo.setBatteryVoltage(batteryVoltage);
        workInfo.setBatteryVoltageFromSCC1(batteryVoltageFromSCC1);
        workInfo.setBatteryVoltageFromSCC2(batteryVoltageFromSCC2);
        workInfo.setDisChargingCurrent(disChargingCurrent);
        workInfo.setChargingCurrent(chargingCurrent);
        workInfo.setBatteryCapacity(batteryCapacity);
        
        workInfo.setHeatSinkTemperature(heatSinkTemperature);
        workInfo.setMpptChargerTemperature1(mpptChargerTemperature1);
        workInfo.setMpptChargerTemperature2(mpptChargerTemperature2);
        workInfo.setMpptChargerTemperature3(mpptChargerTemperature3);
        // The maximum temperature is taken from the heat sink alone; the three MPPT charger
        // temperatures do not count toward it.
        workInfo.setMaxTemperature(workInfo.getHeatSinkTemperature());
        
        workInfo.setPvInputPower1(pvInputPower1);
        workInfo.setPvInputPower2(pvInputPower2);
        workInfo.setPvInputPower3(pvInputPower3);
        workInfo.setPvInputVoltage1(pvInputVoltage1);
        workInfo.setPvInputVoltage2(pvInputVoltage2);
        workInfo.setPvInputVoltage3(pvInputVoltage3);
        
        workInfo.setPv1WorkStatus(pv1WorkStatus);
        workInfo.setPv2WorkStatus(pv2WorkStatus);
        workInfo.setPv3WorkStatus(pv3WorkStatus);
        
        // PV loss is true only when none of the three statuses is "2". For example, "0","1","0"
        // gives loss, and "0","2","0" gives no loss.
        if ((!workInfo.getPv1WorkStatus().equals("2"))
        		&&(!workInfo.getPv2WorkStatus().equals("2"))
        		&&(!workInfo.getPv3WorkStatus().equals("2"))) {
            workInfo.setPvLoss(true);
        }else{
        	workInfo.setPvLoss(false);
        }
        
        // Only "0" means no load; any other value, including an unexpected one, sets hasLoad.
        if(loadConnection.equals("0")){
        	workInfo.setHasLoad(false);
        }else{
        	workInfo.setHasLoad(true);
        }
       workInfo.setBatteryStatus(batteryStatus);
       workInfo.setInvDirection(invDirection);
       workInfo.setLineDirection(lineDirection);
	}

	
	@Override
	protected void setFaults(WorkInfo workInfo, String faultCode) {
	   // Only a code that parses above zero does anything. For zero or below, nothing changes
	   // here, so the fault flag and any earlier fault warnings stay as they were.
	   if (VolUtil.parseInt(faultCode) > 0) {
           workInfo.setFault(true);
           // The snapshot takes its values from the current WorkInfo, so it shows the data stored
           // by the last successful pGS before the fault was handled.
           DataBeforeFault data = new DataBeforeFault();
           data.setProdid(workInfo.getProdid());
           data.setSerialno(workInfo.getSerialno());
           data.setTrandate(workInfo.getCurrentTime());
           data.setWorkMode(workInfo.getWorkMode());
           //mppt
           data.setPvinputpower1(workInfo.getPvInputPower1());
           data.setPvinputpower2(workInfo.getPvInputPower2());
           data.setPvinputpower3(workInfo.getPvInputPower3());
           data.setPvinputvoltage1(workInfo.getPvInputVoltage1());
           data.setPvinputvoltage2(workInfo.getPvInputVoltage2());
           data.setPvinputvoltage3(workInfo.getPvInputVoltage3());
           
           //市电和市电输出
           data.setGridVoltageR(workInfo.getGridVoltageR());
           data.setGridVoltageS(workInfo.getGridVoltageS());
           data.setGridVoltageT(workInfo.getGridVoltageT());
           data.setGridOutputVoltageR(workInfo.getGridOutputVoltageR());
           data.setGridOutputVoltageS(workInfo.getGridOutputVoltageS());
           data.setGridOutputVoltageT(workInfo.getGridOutputVoltageT());
           
           data.setGridFrequencyR(workInfo.getGridFrequencyR());
           data.setGridFrequencyS(workInfo.getGridFrequencyS());
           data.setGridFrequencyT(workInfo.getGridFrequencyT());
           data.setGridOutputFrequencyR(workInfo.getGridOutputFrequencyR());
           data.setGridOutputFrequencyS(workInfo.getGridOutputFrequencyS());
           data.setGridOutputFrequencyT(workInfo.getGridOutputFrequencyT());
           
           data.setGridOutputApperentPowerR(workInfo.getGridOutputApperentPowerR());
           data.setGridOutputApperentPowerS(workInfo.getGridOutputApperentPowerS());
           data.setGridOutputApperentPowerT(workInfo.getGridOutputApperentPowerT());
           data.setGridOutputActivePowerR(workInfo.getGridOutputActivePowerR());
           data.setGridOutputActivePowerS(workInfo.getGridOutputActivePowerS());
           data.setGridOutputActivePowerT(workInfo.getGridOutputActivePowerT());
           
           data.setBatteryVoltage(workInfo.getPBatteryVoltage());
           data.setBatteryDischargeCurrent(workInfo.getDisChargingCurrent());
           data.setBatteryChargingCurrent(workInfo.getChargingCurrent());
           data.setBatteryCapacity(workInfo.getBatteryCapacity());
           
           // faultsHandler stores this snapshot only the first time the code's event id enters the
           // warnings set. On later polls with the same code the snapshot is built but not
           // recorded, and the ids of other mapped codes are cleared.
           this.faultsHandler(faultCode, workInfo, data);
       }
	}
}
