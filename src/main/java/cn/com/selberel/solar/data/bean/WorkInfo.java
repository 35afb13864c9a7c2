/*
 * Holds one snapshot of a device's live readings: status text, boolean flags, whole-number powers,
 * percentages and temperatures, decimal voltages, frequencies and currents, plus a list of warning
 * strings. Callers fill it through setters, read it through getters, and manage warnings through
 * addWarning, removeWarning and clearWarning, which keep the list free of repeats while entries go
 * in only through addWarning. clear() zeroes every int and double field by reflection so one
 * instance can be reused across polls. No value is derived from another, so related figures must
 * be set together.
 */
package cn.com.selberel.solar.data.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Live work data of a device (bag key "workinfo").
 */
public class WorkInfo {
	/**
	 * Set when the object is built, so a new instance reports its creation time, not the time its
	 * data was read, until setCurrentTime runs; clear() leaves it unchanged.
	 */
	private Date currentTime = new Date();
	/**
	 * Text fields start as the empty string so display code can use them before any poll; a setter
	 * passed null stores null, since no setter checks its input.
	 */
	private String prodid = "";
	private String serialno = "";
	private String workMode = "";
	private String modelName = "";
	private String batteryStatus = "";
	private String invDirection = "";
	private String lineDirection = "";
	/**
	 * faultInfo is a plain string independent of the fault flag; setting one does not change the
	 * other.
	 */
	private String faultInfo = "";
	/**
	 * Each of the three numbered work status strings matches the numbered voltage and power fields
	 * only by name; nothing here links them.
	 */
	private String pv1WorkStatus = "";
	private String pv2WorkStatus = "";
	private String pv3WorkStatus = "";
	/**
	 * Flags start false, and clear() resets none of them, so after a failed poll they keep the
	 * last values set until a caller changes them.
	 */
	private boolean lineLoss;
	private boolean pvLoss;
	private boolean hasLoad;
	/**
	 * Nothing in this class sets haveRefreshed apart from its setter, so the caller decides when a
	 * snapshot counts as refreshed.
	 */
	private boolean haveRefreshed;
	private boolean fault;
	private boolean epoActive;
	private boolean noBattery;
	private boolean overLoad;
	private boolean selfTesting;
	private boolean needToReresh;
	private boolean acOutputConnect;
	/**
	 * Powers, load percentages, battery counts and temperatures are int, so a fractional reading
	 * must be rounded or truncated by the caller before it is stored; clear() sets each of them to
	 * 0.
	 */
	private int pvInputPower1;
	private int pvInputPower2;
	private int pvInputPower3;
	/**
	 * outputLoadPercent, the three suffixed load percentages and totalOutputLoadPercent are five
	 * separate fields; none is computed from the others.
	 */
	private int outputLoadPercent;
	private int outputLoadPercentR;
	private int outputLoadPercentS;
	private int outputLoadPercentT;
	/**
	 * batteryCapacity and batteryTotalCapacity are separate ints with no check that one stays
	 * within the other.
	 */
	private int batteryCapacity;
	private int batteryPieceNumber;
	private int batteryRemainTime;
	private int batteryTotalCapacity;
	/**
	 * These temperatures are int and carry no fraction, whereas maxTemperature and
	 * innerTemperature further down are double; a reading moved from one kind to the other gains
	 * or loses its decimals.
	 */
	private int externalBatteryTemperature;
	private int heatSinkTemperature;
	private int mpptChargerTemperature1;
	private int mpptChargerTemperature2;
	private int mpptChargerTemperature3;
	private int lowestLimtInputV;
	/**
	 * The R, S and T suffixed powers are stored one by one and never summed: setting the grid
	 * output active powers to 1000, 1200 and 800 leaves wholeGridOutputPower at 0 until the caller
	 * sets 3000.
	 */
	private int gridOutputActivePowerR;
	private int gridOutputActivePowerS;
	private int gridOutputActivePowerT;
	private int gridOutputApperentPowerR;
	private int gridOutputApperentPowerS;
	private int gridOutputApperentPowerT;
	/**
	 * The same holds for the AC output powers against totalACOutputActivePower and
	 * totalACOutputApparentPower.
	 */
	private int acOutputActivePowerR;
	private int acOutputActivePowerS;
	private int acOutputActivePowerT;
	private int acOutputApperentPowerR;
	private int acOutputApperentPowerS;
	private int acOutputApperentPowerT;
	private int wholeGridOutputPower;
	private int wholeGridOutputApperentPower;
	private int totalACOutputActivePower;
	private int totalACOutputApparentPower;
	/**
	 * totalBatteryChargingCurrent is an int while chargingCurrent is a double; the two are
	 * independent, and a value such as 12.7 has to be cut to 12 or rounded to 13 by the caller
	 * before it fits here.
	 */
	private int totalBatteryChargingCurrent;
	private int totalOutputLoadPercent;
	/**
	 * Decimal readings are double and keep the value as given; clear() sets each to 0.0, so a
	 * reset snapshot shows 0 V and 0 Hz rather than an empty value.
	 */
	private double gridVoltageR;
	private double gridVoltageS;
	private double gridVoltageT;
	/**
	 * gridFrequency is a separate value next to the three suffixed grid frequencies; it is not the
	 * average of the others.
	 */
	private double gridFrequency;
	private double gridFrequencyR;
	private double gridFrequencyS;
	private double gridFrequencyT;
	private double gridCurrentR;
	private double gridPowerR;
	private double gridOutputVoltageR;
	private double gridOutputVoltageS;
	private double gridOutputVoltageT;
	private double gridOutputFrequencyR;
	private double gridOutputFrequencyS;
	private double gridOutputFrequencyT;
	/**
	 * RGridVoltage, SGridVoltage and TGridVoltage are stored apart from gridVoltageR, gridVoltageS
	 * and gridVoltageT, so a reader must pick the set the writer filled. Under the JavaBeans
	 * naming rule a property name whose first two letters are capitals keeps them, so their
	 * accessors map to properties named exactly like these fields.
	 */
	private double RGridVoltage;
	private double SGridVoltage;
	private double TGridVoltage;
	private double acOutputVoltageR;
	private double acOutputFrequency;
	private double acOutputPowerR;
	private double pvInputVoltage1;
	private double pvInputVoltage2;
	private double pvInputVoltage3;
	private double maxTemperature;
	private double innerTemperature;
	private double batteryVoltage;
	/**
	 * PBatteryVoltage and NBatteryVoltage sit beside batteryVoltage as separate values; nothing
	 * adds or compares them.
	 */
	private double PBatteryVoltage;
	private double chargingCurrent;
	private double disChargingCurrent;
	private double acOutputCurrentR;
	private double batteryVoltageFromSCC1;
	private double batteryVoltageFromSCC2;
	private double NBatteryVoltage;
	private double PBUSVoltage;
	private double SBUSVoltage;
	/**
	 * Starts empty and has no setter, so the reference is never null and always points at this
	 * same list.
	 */
	private List<String> warnings = new ArrayList<String>();

	/**
	 * Accessors read and write the matching field directly, without checks, copies or change
	 * events.
	 */
	public Date getCurrentTime() { return currentTime; }
	public void setCurrentTime(Date currentTime) { this.currentTime = currentTime; }
	public String getProdid() { return prodid; }
	public void setProdid(String prodid) { this.prodid = prodid; }
	public String getSerialno() { return serialno; }
	public void setSerialno(String serialno) { this.serialno = serialno; }
	public String getWorkMode() { return workMode; }
	public void setWorkMode(String workMode) { this.workMode = workMode; }
	public String getModelName() { return modelName; }
	public void setModelName(String modelName) { this.modelName = modelName; }
	public String getBatteryStatus() { return batteryStatus; }
	public void setBatteryStatus(String batteryStatus) { this.batteryStatus = batteryStatus; }
	public String getInvDirection() { return invDirection; }
	public void setInvDirection(String invDirection) { this.invDirection = invDirection; }
	public String getLineDirection() { return lineDirection; }
	public void setLineDirection(String lineDirection) { this.lineDirection = lineDirection; }
	public String getFaultInfo() { return faultInfo; }
	public void setFaultInfo(String faultInfo) { this.faultInfo = faultInfo; }
	public String getPv1WorkStatus() { return pv1WorkStatus; }
	public void setPv1WorkStatus(String pv1WorkStatus) { this.pv1WorkStatus = pv1WorkStatus; }
	public String getPv2WorkStatus() { return pv2WorkStatus; }
	public void setPv2WorkStatus(String pv2WorkStatus) { this.pv2WorkStatus = pv2WorkStatus; }
	public String getPv3WorkStatus() { return pv3WorkStatus; }
	public void setPv3WorkStatus(String pv3WorkStatus) { this.pv3WorkStatus = pv3WorkStatus; }
	public boolean isLineLoss() { return lineLoss; }
	public void setLineLoss(boolean lineLoss) { this.lineLoss = lineLoss; }
	public boolean isPvLoss() { return pvLoss; }
	public void setPvLoss(boolean pvLoss) { this.pvLoss = pvLoss; }
	/**
	 * isHasLoad and isHaveRefreshed follow the boolean is-prefix rule, so bean tooling sees them
	 * as the properties hasLoad and haveRefreshed.
	 */
	public boolean isHasLoad() { return hasLoad; }
	public void setHasLoad(boolean hasLoad) { this.hasLoad = hasLoad; }
	public boolean isHaveRefreshed() { return haveRefreshed; }
	public void setHaveRefreshed(boolean haveRefreshed) { this.haveRefreshed = haveRefreshed; }
	public void setFault(boolean fault) { this.fault = fault; }
	public void setEpoActive(boolean epoActive) { this.epoActive = epoActive; }
	public void setNoBattery(boolean noBattery) { this.noBattery = noBattery; }
	public void setOverLoad(boolean overLoad) { this.overLoad = overLoad; }
	public void setSelfTesting(boolean selfTesting) { this.selfTesting = selfTesting; }
	public void setNeedToReresh(boolean needToReresh) { this.needToReresh = needToReresh; }
	public boolean isAcOutputConnect() { return acOutputConnect; }
	/**
	 * The int getters return 0 for any value never set or reset by clear().
	 */
	public int getPvInputPower1() { return pvInputPower1; }
	public void setPvInputPower1(int pvInputPower1) { this.pvInputPower1 = pvInputPower1; }
	public int getPvInputPower2() { return pvInputPower2; }
	public void setPvInputPower2(int pvInputPower2) { this.pvInputPower2 = pvInputPower2; }
	public int getPvInputPower3() { return pvInputPower3; }
	public void setPvInputPower3(int pvInputPower3) { this.pvInputPower3 = pvInputPower3; }
	public int getOutputLoadPercent() { return outputLoadPercent; }
	public void setOutputLoadPercent(int outputLoadPercent) { this.outputLoadPercent = outputLoadPercent; }
	public int getOutputLoadPercentR() { return outputLoadPercentR; }
	public void setOutputLoadPercentR(int outputLoadPercentR) { this.outputLoadPercentR = outputLoadPercentR; }
	public int getOutputLoadPercentS() { return outputLoadPercentS; }
	public void setOutputLoadPercentS(int outputLoadPercentS) { this.outputLoadPercentS = outputLoadPercentS; }
	public int getOutputLoadPercentT() { return outputLoadPercentT; }
	public void setOutputLoadPercentT(int outputLoadPercentT) { this.outputLoadPercentT = outputLoadPercentT; }
	public int getBatteryCapacity() { return batteryCapacity; }
	public void setBatteryCapacity(int batteryCapacity) { this.batteryCapacity = batteryCapacity; }
	public int getBatteryPieceNumber() { return batteryPieceNumber; }
	public void setBatteryPieceNumber(int batteryPieceNumber) { this.batteryPieceNumber = batteryPieceNumber; }
	public int getBatteryRemainTime() { return batteryRemainTime; }
	public void setBatteryRemainTime(int batteryRemainTime) { this.batteryRemainTime = batteryRemainTime; }
	public int getBatteryTotalCapacity() { return batteryTotalCapacity; }
	public void setBatteryTotalCapacity(int batteryTotalCapacity) { this.batteryTotalCapacity = batteryTotalCapacity; }
	public int getExternalBatteryTemperature() { return externalBatteryTemperature; }
	public void setExternalBatteryTemperature(int externalBatteryTemperature) { this.externalBatteryTemperature = externalBatteryTemperature; }
	public int getHeatSinkTemperature() { return heatSinkTemperature; }
	public void setHeatSinkTemperature(int heatSinkTemperature) { this.heatSinkTemperature = heatSinkTemperature; }
	public int getMpptChargerTemperature1() { return mpptChargerTemperature1; }
	public void setMpptChargerTemperature1(int mpptChargerTemperature1) { this.mpptChargerTemperature1 = mpptChargerTemperature1; }
	public int getMpptChargerTemperature2() { return mpptChargerTemperature2; }
	public void setMpptChargerTemperature2(int mpptChargerTemperature2) { this.mpptChargerTemperature2 = mpptChargerTemperature2; }
	public int getMpptChargerTemperature3() { return mpptChargerTemperature3; }
	public void setMpptChargerTemperature3(int mpptChargerTemperature3) { this.mpptChargerTemperature3 = mpptChargerTemperature3; }
	public int getLowestLimtInputV() { return lowestLimtInputV; }
	public void setLowestLimtInputV(int lowestLimtInputV) { this.lowestLimtInputV = lowestLimtInputV; }
	public int getGridOutputActivePowerR() { return gridOutputActivePowerR; }
	public void setGridOutputActivePowerR(int gridOutputActivePowerR) { this.gridOutputActivePowerR = gridOutputActivePowerR; }
	public int getGridOutputActivePowerS() { return gridOutputActivePowerS; }
	public void setGridOutputActivePowerS(int gridOutputActivePowerS) { this.gridOutputActivePowerS = gridOutputActivePowerS; }
	public int getGridOutputActivePowerT() { return gridOutputActivePowerT; }
	public void setGridOutputActivePowerT(int gridOutputActivePowerT) { this.gridOutputActivePowerT = gridOutputActivePowerT; }
	public int getGridOutputApperentPowerR() { return gridOutputApperentPowerR; }
	public void setGridOutputApperentPowerR(int gridOutputApperentPowerR) { this.gridOutputApperentPowerR = gridOutputApperentPowerR; }
	public int getGridOutputApperentPowerS() { return gridOutputApperentPowerS; }
	public void setGridOutputApperentPowerS(int gridOutputApperentPowerS) { this.gridOutputApperentPowerS = gridOutputApperentPowerS; }
	public int getGridOutputApperentPowerT() { return gridOutputApperentPowerT; }
	public void setGridOutputApperentPowerT(int gridOutputApperentPowerT) { this.gridOutputApperentPowerT = gridOutputApperentPowerT; }
	public int getAcOutputActivePowerR() { return acOutputActivePowerR; }
	public void setAcOutputActivePowerR(int acOutputActivePowerR) { this.acOutputActivePowerR = acOutputActivePowerR; }
	public int getAcOutputActivePowerS() { return acOutputActivePowerS; }
	public void setAcOutputActivePowerS(int acOutputActivePowerS) { this.acOutputActivePowerS = acOutputActivePowerS; }
	public int getAcOutputActivePowerT() { return acOutputActivePowerT; }
	public void setAcOutputActivePowerT(int acOutputActivePowerT) { this.acOutputActivePowerT = acOutputActivePowerT; }
	public int getAcOutputApperentPowerR() { return acOutputApperentPowerR; }
	public void setAcOutputApperentPowerR(int acOutputApperentPowerR) { this.acOutputApperentPowerR = acOutputApperentPowerR; }
	public int getAcOutputApperentPowerS() { return acOutputApperentPowerS; }
	public void setAcOutputApperentPowerS(int acOutputApperentPowerS) { this.acOutputApperentPowerS = acOutputApperentPowerS; }
	public int getAcOutputApperentPowerT() { return acOutputApperentPowerT; }
	public void setAcOutputApperentPowerT(int acOutputApperentPowerT) { this.acOutputApperentPowerT = acOutputApperentPowerT; }
	public int getWholeGridOutputPower() { return wholeGridOutputPower; }
	public void setWholeGridOutputPower(int wholeGridOutputPower) { this.wholeGridOutputPower = wholeGridOutputPower; }
	public int getWholeGridOutputApperentPower() { return wholeGridOutputApperentPower; }
	public void setWholeGridOutputApperentPower(int wholeGridOutputApperentPower) { this.wholeGridOutputApperentPower = wholeGridOutputApperentPower; }
	/**
	 * The totals here are what the caller last stored, not sums of the suffixed fields above.
	 */
	public int getTotalACOutputActivePower() { return totalACOutputActivePower; }
	public void setTotalACOutputActivePower(int totalACOutputActivePower) { this.totalACOutputActivePower = totalACOutputActivePower; }
	public int getTotalACOutputApparentPower() { return totalACOutputApparentPower; }
	public void setTotalACOutputApparentPower(int totalACOutputApparentPower) { this.totalACOutputApparentPower = totalACOutputApparentPower; }
	public int getTotalBatteryChargingCurrent() { return totalBatteryChargingCurrent; }
	public void setTotalBatteryChargingCurrent(int totalBatteryChargingCurrent) { this.totalBatteryChargingCurrent = totalBatteryChargingCurrent; }
	public int getTotalOutputLoadPercent() { return totalOutputLoadPercent; }
	public void setTotalOutputLoadPercent(int totalOutputLoadPercent) { this.totalOutputLoadPercent = totalOutputLoadPercent; }
	public double getGridVoltageR() { return gridVoltageR; }
	public void setGridVoltageR(double gridVoltageR) { this.gridVoltageR = gridVoltageR; }
	public double getGridVoltageS() { return gridVoltageS; }
	public void setGridVoltageS(double gridVoltageS) { this.gridVoltageS = gridVoltageS; }
	public double getGridVoltageT() { return gridVoltageT; }
	public void setGridVoltageT(double gridVoltageT) { this.gridVoltageT = gridVoltageT; }
	public double getGridFrequency() { return gridFrequency; }
	public void setGridFrequency(double gridFrequency) { this.gridFrequency = gridFrequency; }
	public double getGridFrequencyR() { return gridFrequencyR; }
	public void setGridFrequencyR(double gridFrequencyR) { this.gridFrequencyR = gridFrequencyR; }
	public double getGridFrequencyS() { return gridFrequencyS; }
	public void setGridFrequencyS(double gridFrequencyS) { this.gridFrequencyS = gridFrequencyS; }
	public double getGridFrequencyT() { return gridFrequencyT; }
	public void setGridFrequencyT(double gridFrequencyT) { this.gridFrequencyT = gridFrequencyT; }
	public double getGridCurrentR() { return gridCurrentR; }
	public void setGridCurrentR(double gridCurrentR) { this.gridCurrentR = gridCurrentR; }
	public double getGridPowerR() { return gridPowerR; }
	public void setGridPowerR(double gridPowerR) { this.gridPowerR = gridPowerR; }
	public double getGridOutputVoltageR() { return gridOutputVoltageR; }
	public void setGridOutputVoltageR(double gridOutputVoltageR) { this.gridOutputVoltageR = gridOutputVoltageR; }
	public double getGridOutputVoltageS() { return gridOutputVoltageS; }
	public void setGridOutputVoltageS(double gridOutputVoltageS) { this.gridOutputVoltageS = gridOutputVoltageS; }
	public double getGridOutputVoltageT() { return gridOutputVoltageT; }
	public void setGridOutputVoltageT(double gridOutputVoltageT) { this.gridOutputVoltageT = gridOutputVoltageT; }
	public double getGridOutputFrequencyR() { return gridOutputFrequencyR; }
	public void setGridOutputFrequencyR(double gridOutputFrequencyR) { this.gridOutputFrequencyR = gridOutputFrequencyR; }
	public double getGridOutputFrequencyS() { return gridOutputFrequencyS; }
	public void setGridOutputFrequencyS(double gridOutputFrequencyS) { this.gridOutputFrequencyS = gridOutputFrequencyS; }
	public double getGridOutputFrequencyT() { return gridOutputFrequencyT; }
	public void setGridOutputFrequencyT(double gridOutputFrequencyT) { this.gridOutputFrequencyT = gridOutputFrequencyT; }
	public double getRGridVoltage() { return RGridVoltage; }
	public void setRGridVoltage(double RGridVoltage) { this.RGridVoltage = RGridVoltage; }
	public double getSGridVoltage() { return SGridVoltage; }
	public void setSGridVoltage(double SGridVoltage) { this.SGridVoltage = SGridVoltage; }
	public double getTGridVoltage() { return TGridVoltage; }
	public void setTGridVoltage(double TGridVoltage) { this.TGridVoltage = TGridVoltage; }
	public double getAcOutputVoltageR() { return acOutputVoltageR; }
	public void setAcOutputVoltageR(double acOutputVoltageR) { this.acOutputVoltageR = acOutputVoltageR; }
	public double getAcOutputFrequency() { return acOutputFrequency; }
	public void setAcOutputFrequency(double acOutputFrequency) { this.acOutputFrequency = acOutputFrequency; }
	public double getAcOutputPowerR() { return acOutputPowerR; }
	public void setAcOutputPowerR(double acOutputPowerR) { this.acOutputPowerR = acOutputPowerR; }
	public double getPvInputVoltage1() { return pvInputVoltage1; }
	public void setPvInputVoltage1(double pvInputVoltage1) { this.pvInputVoltage1 = pvInputVoltage1; }
	public double getPvInputVoltage2() { return pvInputVoltage2; }
	public void setPvInputVoltage2(double pvInputVoltage2) { this.pvInputVoltage2 = pvInputVoltage2; }
	public double getPvInputVoltage3() { return pvInputVoltage3; }
	public void setPvInputVoltage3(double pvInputVoltage3) { this.pvInputVoltage3 = pvInputVoltage3; }
	public double getMaxTemperature() { return maxTemperature; }
	public void setMaxTemperature(double maxTemperature) { this.maxTemperature = maxTemperature; }
	public double getInnerTemperature() { return innerTemperature; }
	public void setInnerTemperature(double innerTemperature) { this.innerTemperature = innerTemperature; }
	public double getBatteryVoltage() { return batteryVoltage; }
	public void setBatteryVoltage(double batteryVoltage) { this.batteryVoltage = batteryVoltage; }
	public double getPBatteryVoltage() { return PBatteryVoltage; }
	public void setPBatteryVoltage(double PBatteryVoltage) { this.PBatteryVoltage = PBatteryVoltage; }
	public double getChargingCurrent() { return chargingCurrent; }
	public void setChargingCurrent(double chargingCurrent) { this.chargingCurrent = chargingCurrent; }
	public double getDisChargingCurrent() { return disChargingCurrent; }
	public void setDisChargingCurrent(double disChargingCurrent) { this.disChargingCurrent = disChargingCurrent; }
	public void setAcOutputCurrentR(double acOutputCurrentR) { this.acOutputCurrentR = acOutputCurrentR; }
	public void setBatteryVoltageFromSCC1(double batteryVoltageFromSCC1) { this.batteryVoltageFromSCC1 = batteryVoltageFromSCC1; }
	public void setBatteryVoltageFromSCC2(double batteryVoltageFromSCC2) { this.batteryVoltageFromSCC2 = batteryVoltageFromSCC2; }
	public void setNBatteryVoltage(double NBatteryVoltage) { this.NBatteryVoltage = NBatteryVoltage; }
	public void setPBUSVoltage(double PBUSVoltage) { this.PBUSVoltage = PBUSVoltage; }
	public void setSBUSVoltage(double SBUSVoltage) { this.SBUSVoltage = SBUSVoltage; }
	/**
	 * Returns the live list, not a copy, so changes made through it show in this object; an item
	 * added through it directly skips the repeat check in addWarning.
	 */
	public List<String> getWarnings() { return warnings; }

	/**
	 * Adds a warning only if an equal string is not already present, using equals through
	 * contains, so the scan is linear in the list size. Adding the same text twice leaves one
	 * entry, and adding null stores a single null.
	 */
	public void addWarning(String warning) {
		if (!warnings.contains(warning))
			warnings.add(warning);
	}

	/**
	 * Removes the first equal entry; a warning not in the list leaves it unchanged, and when every
	 * entry came through addWarning one call removes that text completely.
	 */
	public void removeWarning(String warning) {
		warnings.remove(warning);
	}

	/**
	 * Empties the list in place, so any reference obtained from getWarnings sees it become empty
	 * too.
	 */
	public void clearWarning() {
		warnings.clear();
	}

	/**
	 * Resets the measured values after a failed poll; identity, time and warnings stay.
	 */
	public void clear() {
		// Walks every field declared in this class, private ones included, and zeroes by type, so
		// an int or double field added later is reset without changing this method; a field of
		// another numeric type such as long or float, or a boxed Integer or Double, is not matched
		// and keeps its value.
		for (Field f : WorkInfo.class.getDeclaredFields()) {
			// The reflective writes are made from inside WorkInfo itself, so Java access rules
			// allow them on these private fields without setAccessible; if one did throw
			// IllegalAccessException, that field would keep its value and the loop would go on.
			try {
				// Type tests compare against the primitive classes exactly: with pvInputPower1 at
				// 1200, gridVoltageR at 230.5 and workMode holding a status text, the call leaves
				// 0, 0.0 and the same text. Booleans and every string, not only the identity ones,
				// fail both tests and stay untouched.
				if (f.getType() == int.class)
					f.setInt(this, 0);
				else if (f.getType() == double.class)
					f.setDouble(this, 0);
			} catch (IllegalAccessException e) {
			}
		}
	}
}
