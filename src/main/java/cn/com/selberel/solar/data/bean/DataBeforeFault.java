/*
 * Mutable bean holding one fault record: the device, the fault time and text, and the readings and
 * flag strings that go with them. FaultDataDao hands whole instances to Database.save for the
 * FAULT_DATA table and gets them back from Database.query. It finds duplicates by serialno,
 * trandate and faultString and orders its results by trandate. Every field has a setter that runs
 * no checks. Since no constructor is declared, the only one is Java's default with no arguments,
 * and each field starts at its initializer or its type's default.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Date;

/**
 * Snapshot of the work data stored with a fault.
 */
public class DataBeforeFault {
	/**
	 * Time of the fault, null until set. FaultDataDao uses it both in its duplicate check and in
	 * its range query, so a fault is seen as stored already only when this time equals the stored
	 * one.
	 */
	private Date trandate;
	/**
	 * These identifying strings start as "" rather than null, so reading them before any setter
	 * runs gives "" and not null. Together with trandate, serialno and faultString make up the
	 * duplicate check in FaultDataDao.alreadyInsert, so two records that differ only in their
	 * readings count as the same fault.
	 */
	private String prodid = "";
	private String serialno = "";
	private String faultString = "";
	/**
	 * workMode, runStatus and runResult also default to "", unlike the flag strings below.
	 */
	private String workMode = "";
	private String runStatus = "";
	private String runResult = "";
	/**
	 * The string fields from here to transferOT have no initializer, so each stays null until its
	 * setter runs. They keep the exact text handed to them, with no conversion to a boolean or a
	 * number in this class.
	 */
	private String AS477EPO;
	private String batteryLow;
	private String batteryWeak;
	private String batterySCROverTempretureFlag;
	private String configurationChangeFlag;
	private String DCDCTempreture;
	private String EPO;
	private String gridFreqHighLoss;
	private String gridFreqLowLoss;
	private String gridIslandDetect;
	private String gridPhaseError;
	private String gridVoltHighLoss;
	private String gridVoltLowLoss;
	private String gridVoltLTLoss;
	private String gridWaveLoss;
	private String inverter1OverTempretureFlag;
	private String inverterOverTempretureFlag;
	private String loadOnStates;
	private String overLoad;
	private String PVLoss;
	private String SCRTempretureOverFlag;
	private String transferOT;
	/**
	 * Four whole-number readings. As ints they start at 0, so an unset value cannot be told apart
	 * from a real zero.
	 */
	private int outputLoadPercent;
	private int innertemperature;
	private int componenttemperature;
	private int batteryCapacity;
	/**
	 * Three numbered sets of voltage, current and power, indexed 1 to 3. Each index is a separate
	 * field rather than an array, so adding a fourth means a new field plus its getter and setter.
	 */
	private double pvinputvoltage1;
	private double pvinputvoltage2;
	private double pvinputvoltage3;
	private double pvinputcurrent1;
	private double pvinputcurrent2;
	private double pvinputcurrent3;
	private double pvinputpower1;
	private double pvinputpower2;
	private double pvinputpower3;
	/**
	 * Single grid readings, kept apart from the R, S and T grid fields further down; this class
	 * neither derives one from the others nor checks that they agree.
	 */
	private double gridVoltage;
	private double gridCurrent;
	private double gridFrequency;
	/**
	 * Output load readings. Like every double here, each starts at 0.0 when it is not set.
	 */
	private double outputLoadCurrent;
	private double outputLoadVoltage;
	private double outputLoadFrequency;
	/**
	 * Battery readings. batteryCurrent, batteryChargingCurrent and batteryDischargeCurrent are
	 * three independent values, and nothing here computes one from the other two.
	 */
	private double batteryVoltage;
	private double maxTemperature;
	private double batteryCurrent;
	private double batteryChargingCurrent;
	private double batteryDischargeCurrent;
	/**
	 * The ac input and output groups name their three members with the suffixes r, s and t. Each
	 * member is set and read on its own, and no total of the three is kept or derived here.
	 */
	private double acinputvoltager;
	private double acinputvoltages;
	private double acinputvoltaget;
	private double acoutputvoltager;
	private double acoutputvoltages;
	private double acoutputvoltaget;
	/**
	 * A single ac output frequency, beside the per-suffix voltages and powers.
	 */
	private double acoutputfrequency;
	private double acoutputapperentpowerr;
	private double acoutputapperentpowers;
	private double acoutputapperentpowert;
	private double acoutputactivepowerr;
	private double acoutputactivepowers;
	private double acoutputactivepowert;
	/**
	 * Grid values in R, S and T trios for input and output voltage, frequency, apparent power and
	 * active power; every member is an independent double.
	 */
	private double gridVoltageR;
	private double gridVoltageS;
	private double gridVoltageT;
	private double gridOutputVoltageR;
	private double gridOutputVoltageS;
	private double gridOutputVoltageT;
	private double gridFrequencyR;
	private double gridFrequencyS;
	private double gridFrequencyT;
	private double gridOutputFrequencyR;
	private double gridOutputFrequencyS;
	private double gridOutputFrequencyT;
	private double gridOutputApperentPowerR;
	private double gridOutputApperentPowerS;
	private double gridOutputApperentPowerT;
	private double gridOutputActivePowerR;
	private double gridOutputActivePowerS;
	private double gridOutputActivePowerT;
	/**
	 * Inverter voltage and current and the external battery temperature, each set through its own
	 * setter.
	 */
	private double inverterVoltage;
	private double inverterCurrent;
	private double externalbatterytemperature;
	/**
	 * Two R-suffixed totals, held as plain doubles; this class does not sum them from the r, s and
	 * t fields above.
	 */
	private double ACOutputTotallActivePowerR;
	private double ACOutputtotallApperentPowerR;

	/**
	 * setTrandate stores the Date reference itself, so a caller that later changes that Date also
	 * changes this record's time, and with it the values the duplicate check and the ordering
	 * compare.
	 */
	public Date getTrandate() { return trandate; }
	public void setTrandate(Date trandate) { this.trandate = trandate; }
	public String getProdid() { return prodid; }
	public void setProdid(String prodid) { this.prodid = prodid; }
	public String getSerialno() { return serialno; }
	public void setSerialno(String serialno) { this.serialno = serialno; }
	public String getFaultString() { return faultString; }
	/**
	 * No null or length check is made, so passing null here replaces the "" default with null.
	 */
	public void setFaultString(String faultString) { this.faultString = faultString; }
	public String getWorkMode() { return workMode; }
	public void setWorkMode(String workMode) { this.workMode = workMode; }
	public String getRunStatus() { return runStatus; }
	public void setRunStatus(String runStatus) { this.runStatus = runStatus; }
	public String getRunResult() { return runResult; }
	public void setRunResult(String runResult) { this.runResult = runResult; }
	/**
	 * Each flag setter stores its text unchanged; for these fields this class offers a setter
	 * only.
	 */
	public void setAS477EPO(String AS477EPO) { this.AS477EPO = AS477EPO; }
	public void setBatteryLow(String batteryLow) { this.batteryLow = batteryLow; }
	public void setBatteryWeak(String batteryWeak) { this.batteryWeak = batteryWeak; }
	public void setBatterySCROverTempretureFlag(String batterySCROverTempretureFlag) { this.batterySCROverTempretureFlag = batterySCROverTempretureFlag; }
	public void setConfigurationChangeFlag(String configurationChangeFlag) { this.configurationChangeFlag = configurationChangeFlag; }
	public void setDCDCTempreture(String DCDCTempreture) { this.DCDCTempreture = DCDCTempreture; }
	public void setEPO(String EPO) { this.EPO = EPO; }
	public void setGridFreqHighLoss(String gridFreqHighLoss) { this.gridFreqHighLoss = gridFreqHighLoss; }
	public void setGridFreqLowLoss(String gridFreqLowLoss) { this.gridFreqLowLoss = gridFreqLowLoss; }
	public void setGridIslandDetect(String gridIslandDetect) { this.gridIslandDetect = gridIslandDetect; }
	public void setGridPhaseError(String gridPhaseError) { this.gridPhaseError = gridPhaseError; }
	public void setGridVoltHighLoss(String gridVoltHighLoss) { this.gridVoltHighLoss = gridVoltHighLoss; }
	public void setGridVoltLowLoss(String gridVoltLowLoss) { this.gridVoltLowLoss = gridVoltLowLoss; }
	public void setGridVoltLTLoss(String gridVoltLTLoss) { this.gridVoltLTLoss = gridVoltLTLoss; }
	public void setGridWaveLoss(String gridWaveLoss) { this.gridWaveLoss = gridWaveLoss; }
	public void setInverter1OverTempretureFlag(String inverter1OverTempretureFlag) { this.inverter1OverTempretureFlag = inverter1OverTempretureFlag; }
	public void setInverterOverTempretureFlag(String inverterOverTempretureFlag) { this.inverterOverTempretureFlag = inverterOverTempretureFlag; }
	public void setLoadOnStates(String loadOnStates) { this.loadOnStates = loadOnStates; }
	public void setOverLoad(String overLoad) { this.overLoad = overLoad; }
	public void setPVLoss(String PVLoss) { this.PVLoss = PVLoss; }
	public void setSCRTempretureOverFlag(String SCRTempretureOverFlag) { this.SCRTempretureOverFlag = SCRTempretureOverFlag; }
	public void setTransferOT(String transferOT) { this.transferOT = transferOT; }
	/**
	 * The int accessors read and write the field directly, with no range check: a load percent
	 * above 100 or a negative capacity is kept as given.
	 */
	public int getOutputLoadPercent() { return outputLoadPercent; }
	public void setOutputLoadPercent(int outputLoadPercent) { this.outputLoadPercent = outputLoadPercent; }
	public int getInnertemperature() { return innertemperature; }
	public void setInnertemperature(int innertemperature) { this.innertemperature = innertemperature; }
	public int getComponenttemperature() { return componenttemperature; }
	public void setComponenttemperature(int componenttemperature) { this.componenttemperature = componenttemperature; }
	public int getBatteryCapacity() { return batteryCapacity; }
	public void setBatteryCapacity(int batteryCapacity) { this.batteryCapacity = batteryCapacity; }
	/**
	 * Each double getter returns the stored value directly, with no unit conversion or rounding in
	 * this class.
	 */
	public double getPvinputvoltage1() { return pvinputvoltage1; }
	public void setPvinputvoltage1(double pvinputvoltage1) { this.pvinputvoltage1 = pvinputvoltage1; }
	public double getPvinputvoltage2() { return pvinputvoltage2; }
	public void setPvinputvoltage2(double pvinputvoltage2) { this.pvinputvoltage2 = pvinputvoltage2; }
	public double getPvinputvoltage3() { return pvinputvoltage3; }
	public void setPvinputvoltage3(double pvinputvoltage3) { this.pvinputvoltage3 = pvinputvoltage3; }
	public double getPvinputcurrent1() { return pvinputcurrent1; }
	public void setPvinputcurrent1(double pvinputcurrent1) { this.pvinputcurrent1 = pvinputcurrent1; }
	public double getPvinputcurrent2() { return pvinputcurrent2; }
	public void setPvinputcurrent2(double pvinputcurrent2) { this.pvinputcurrent2 = pvinputcurrent2; }
	public double getPvinputcurrent3() { return pvinputcurrent3; }
	public void setPvinputcurrent3(double pvinputcurrent3) { this.pvinputcurrent3 = pvinputcurrent3; }
	public double getPvinputpower1() { return pvinputpower1; }
	public void setPvinputpower1(double pvinputpower1) { this.pvinputpower1 = pvinputpower1; }
	public double getPvinputpower2() { return pvinputpower2; }
	public void setPvinputpower2(double pvinputpower2) { this.pvinputpower2 = pvinputpower2; }
	public double getPvinputpower3() { return pvinputpower3; }
	public void setPvinputpower3(double pvinputpower3) { this.pvinputpower3 = pvinputpower3; }
	public double getGridVoltage() { return gridVoltage; }
	public void setGridVoltage(double gridVoltage) { this.gridVoltage = gridVoltage; }
	public double getGridCurrent() { return gridCurrent; }
	public void setGridCurrent(double gridCurrent) { this.gridCurrent = gridCurrent; }
	public double getGridFrequency() { return gridFrequency; }
	public void setGridFrequency(double gridFrequency) { this.gridFrequency = gridFrequency; }
	public double getOutputLoadCurrent() { return outputLoadCurrent; }
	public void setOutputLoadCurrent(double outputLoadCurrent) { this.outputLoadCurrent = outputLoadCurrent; }
	public double getOutputLoadVoltage() { return outputLoadVoltage; }
	public void setOutputLoadVoltage(double outputLoadVoltage) { this.outputLoadVoltage = outputLoadVoltage; }
	public double getOutputLoadFrequency() { return outputLoadFrequency; }
	public void setOutputLoadFrequency(double outputLoadFrequency) { this.outputLoadFrequency = outputLoadFrequency; }
	public double getBatteryVoltage() { return batteryVoltage; }
	public void setBatteryVoltage(double batteryVoltage) { this.batteryVoltage = batteryVoltage; }
	public double getMaxTemperature() { return maxTemperature; }
	public void setMaxTemperature(double maxTemperature) { this.maxTemperature = maxTemperature; }
	public double getBatteryCurrent() { return batteryCurrent; }
	public void setBatteryCurrent(double batteryCurrent) { this.batteryCurrent = batteryCurrent; }
	public double getBatteryChargingCurrent() { return batteryChargingCurrent; }
	public void setBatteryChargingCurrent(double batteryChargingCurrent) { this.batteryChargingCurrent = batteryChargingCurrent; }
	public double getBatteryDischargeCurrent() { return batteryDischargeCurrent; }
	public void setBatteryDischargeCurrent(double batteryDischargeCurrent) { this.batteryDischargeCurrent = batteryDischargeCurrent; }
	/**
	 * The ac accessors follow the same pattern; their names repeat the field names, including the
	 * trailing r, s or t.
	 */
	public double getAcinputvoltager() { return acinputvoltager; }
	public void setAcinputvoltager(double acinputvoltager) { this.acinputvoltager = acinputvoltager; }
	public double getAcinputvoltages() { return acinputvoltages; }
	public void setAcinputvoltages(double acinputvoltages) { this.acinputvoltages = acinputvoltages; }
	public double getAcinputvoltaget() { return acinputvoltaget; }
	public void setAcinputvoltaget(double acinputvoltaget) { this.acinputvoltaget = acinputvoltaget; }
	public double getAcoutputvoltager() { return acoutputvoltager; }
	public void setAcoutputvoltager(double acoutputvoltager) { this.acoutputvoltager = acoutputvoltager; }
	public double getAcoutputvoltages() { return acoutputvoltages; }
	public void setAcoutputvoltages(double acoutputvoltages) { this.acoutputvoltages = acoutputvoltages; }
	public double getAcoutputvoltaget() { return acoutputvoltaget; }
	public void setAcoutputvoltaget(double acoutputvoltaget) { this.acoutputvoltaget = acoutputvoltaget; }
	public double getAcoutputfrequency() { return acoutputfrequency; }
	public void setAcoutputfrequency(double acoutputfrequency) { this.acoutputfrequency = acoutputfrequency; }
	public double getAcoutputapperentpowerr() { return acoutputapperentpowerr; }
	public void setAcoutputapperentpowerr(double acoutputapperentpowerr) { this.acoutputapperentpowerr = acoutputapperentpowerr; }
	public double getAcoutputapperentpowers() { return acoutputapperentpowers; }
	public void setAcoutputapperentpowers(double acoutputapperentpowers) { this.acoutputapperentpowers = acoutputapperentpowers; }
	public double getAcoutputapperentpowert() { return acoutputapperentpowert; }
	public void setAcoutputapperentpowert(double acoutputapperentpowert) { this.acoutputapperentpowert = acoutputapperentpowert; }
	public double getAcoutputactivepowerr() { return acoutputactivepowerr; }
	public void setAcoutputactivepowerr(double acoutputactivepowerr) { this.acoutputactivepowerr = acoutputactivepowerr; }
	public double getAcoutputactivepowers() { return acoutputactivepowers; }
	public void setAcoutputactivepowers(double acoutputactivepowers) { this.acoutputactivepowers = acoutputactivepowers; }
	public double getAcoutputactivepowert() { return acoutputactivepowert; }
	public void setAcoutputactivepowert(double acoutputactivepowert) { this.acoutputactivepowert = acoutputactivepowert; }
	/**
	 * The R, S and T grid accessors keep the upper-case suffix of their fields in their method
	 * names.
	 */
	public double getGridVoltageR() { return gridVoltageR; }
	public void setGridVoltageR(double gridVoltageR) { this.gridVoltageR = gridVoltageR; }
	public double getGridVoltageS() { return gridVoltageS; }
	public void setGridVoltageS(double gridVoltageS) { this.gridVoltageS = gridVoltageS; }
	public double getGridVoltageT() { return gridVoltageT; }
	public void setGridVoltageT(double gridVoltageT) { this.gridVoltageT = gridVoltageT; }
	public double getGridOutputVoltageR() { return gridOutputVoltageR; }
	public void setGridOutputVoltageR(double gridOutputVoltageR) { this.gridOutputVoltageR = gridOutputVoltageR; }
	public double getGridOutputVoltageS() { return gridOutputVoltageS; }
	public void setGridOutputVoltageS(double gridOutputVoltageS) { this.gridOutputVoltageS = gridOutputVoltageS; }
	public double getGridOutputVoltageT() { return gridOutputVoltageT; }
	public void setGridOutputVoltageT(double gridOutputVoltageT) { this.gridOutputVoltageT = gridOutputVoltageT; }
	public double getGridFrequencyR() { return gridFrequencyR; }
	public void setGridFrequencyR(double gridFrequencyR) { this.gridFrequencyR = gridFrequencyR; }
	public double getGridFrequencyS() { return gridFrequencyS; }
	public void setGridFrequencyS(double gridFrequencyS) { this.gridFrequencyS = gridFrequencyS; }
	public double getGridFrequencyT() { return gridFrequencyT; }
	public void setGridFrequencyT(double gridFrequencyT) { this.gridFrequencyT = gridFrequencyT; }
	public double getGridOutputFrequencyR() { return gridOutputFrequencyR; }
	public void setGridOutputFrequencyR(double gridOutputFrequencyR) { this.gridOutputFrequencyR = gridOutputFrequencyR; }
	public double getGridOutputFrequencyS() { return gridOutputFrequencyS; }
	public void setGridOutputFrequencyS(double gridOutputFrequencyS) { this.gridOutputFrequencyS = gridOutputFrequencyS; }
	public double getGridOutputFrequencyT() { return gridOutputFrequencyT; }
	public void setGridOutputFrequencyT(double gridOutputFrequencyT) { this.gridOutputFrequencyT = gridOutputFrequencyT; }
	public double getGridOutputApperentPowerR() { return gridOutputApperentPowerR; }
	public void setGridOutputApperentPowerR(double gridOutputApperentPowerR) { this.gridOutputApperentPowerR = gridOutputApperentPowerR; }
	public double getGridOutputApperentPowerS() { return gridOutputApperentPowerS; }
	public void setGridOutputApperentPowerS(double gridOutputApperentPowerS) { this.gridOutputApperentPowerS = gridOutputApperentPowerS; }
	public double getGridOutputApperentPowerT() { return gridOutputApperentPowerT; }
	public void setGridOutputApperentPowerT(double gridOutputApperentPowerT) { this.gridOutputApperentPowerT = gridOutputApperentPowerT; }
	public double getGridOutputActivePowerR() { return gridOutputActivePowerR; }
	public void setGridOutputActivePowerR(double gridOutputActivePowerR) { this.gridOutputActivePowerR = gridOutputActivePowerR; }
	public double getGridOutputActivePowerS() { return gridOutputActivePowerS; }
	public void setGridOutputActivePowerS(double gridOutputActivePowerS) { this.gridOutputActivePowerS = gridOutputActivePowerS; }
	public double getGridOutputActivePowerT() { return gridOutputActivePowerT; }
	public void setGridOutputActivePowerT(double gridOutputActivePowerT) { this.gridOutputActivePowerT = gridOutputActivePowerT; }
	/**
	 * These last setters write fields that have no getter here.
	 */
	public void setInverterVoltage(double inverterVoltage) { this.inverterVoltage = inverterVoltage; }
	public void setInverterCurrent(double inverterCurrent) { this.inverterCurrent = inverterCurrent; }
	public void setExternalbatterytemperature(double externalbatterytemperature) { this.externalbatterytemperature = externalbatterytemperature; }
	/**
	 * The two setter names are spelled differently from each other (Totall and totall) and must be
	 * called exactly as written.
	 */
	public void setACOutputTotallActivePowerR(double ACOutputTotallActivePowerR) { this.ACOutputTotallActivePowerR = ACOutputTotallActivePowerR; }
	public void setACOutputtotallApperentPowerR(double ACOutputtotallApperentPowerR) { this.ACOutputtotallApperentPowerR = ACOutputtotallApperentPowerR; }
}
