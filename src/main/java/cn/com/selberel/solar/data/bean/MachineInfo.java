/*
 * Holds the rated figures and identity text of one device as plain fields with matching getters
 * and setters, and no logic of its own. String fields start as empty strings rather than null, so
 * readers can print or compare them before any setter runs; numeric fields start at 0, which
 * cannot be told apart from a reported 0.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Rated and product data of a device (bag key "machineinfo").
 */
public class MachineInfo {
	/**
	 * Text fields default to the empty string; a setter given null replaces that default with
	 * null, since no setter checks its argument.
	 */
	private String machineType = "";
	private String topology = "";
	private String ioPhase = "";
	private String mainFirmwareVersion = "";
	private String slaveFirmwareVersion = "";
	/**
	 * slaveFirmwareVersion1 and slaveFirmwareVersion2 are separate fields beside
	 * slaveFirmwareVersion; each has its own getter and setter and none is derived from another.
	 */
	private String slaveFirmwareVersion1 = "";
	private String slaveFirmwareVersion2 = "";
	/**
	 * machineNumber and serialno are independent strings; setting one does not touch the other.
	 */
	private String machineNumber = "";
	private String serialno = "";
	/**
	 * Counts and the two rated power figures are int, so a fractional value must be rounded or cut
	 * by the caller before being set; they start at 0.
	 */
	private int mpptTrackNumber;
	private int batteryPieceNumber;
	private int acOutputRatingApparentPower;
	private int acOutputRatingActivePower;
	/**
	 * The remaining ratings are double and hold whatever scale the caller sets; no unit conversion
	 * happens here, so writer and reader must agree on units.
	 */
	private double nominalInputVoltage;
	private double nominalOutputVoltage;
	private double gridRatingVoltage;
	private double gridRatingFrequency;
	private double gridRatingCurrent;
	private double perMPPTRatingCurrent;
	private double acOutputRatingVoltage;
	private double acOutputRatingCurrent;
	private double batteryRatingVoltage;
	private double batteryStandVoltage;
	/**
	 * outputRateVA is stored apart from the int acOutputRatingApparentPower, and outputPowerFactor
	 * apart from acOutputRatingActivePower; nothing here keeps them consistent, so setting 3000 VA
	 * and a factor of 0.8 does not set the active power to 2400.
	 */
	private double outputRateVA;
	private double outputPowerFactor;
	/**
	 * The high and low AC input limits are four independent fields; nothing checks that a low
	 * value stays below its high one.
	 */
	private double maxACInputHighV;
	private double maxACInputHighF;
	private double minACInputLowV;
	private double minACInputLowF;
	private double acInputRatingVoltage;
	private double acInputRatingCurrent;
	private double acOutputRatingFrequency;

	/**
	 * Accessors are plain reads and writes of the matching field, with no validation, copying or
	 * change notification.
	 */
	public String getMachineType() { return machineType; }
	public void setMachineType(String machineType) { this.machineType = machineType; }
	public String getTopology() { return topology; }
	public void setTopology(String topology) { this.topology = topology; }
	public String getIoPhase() { return ioPhase; }
	public void setIoPhase(String ioPhase) { this.ioPhase = ioPhase; }
	public String getMainFirmwareVersion() { return mainFirmwareVersion; }
	public void setMainFirmwareVersion(String mainFirmwareVersion) { this.mainFirmwareVersion = mainFirmwareVersion; }
	public String getSlaveFirmwareVersion() { return slaveFirmwareVersion; }
	public void setSlaveFirmwareVersion(String slaveFirmwareVersion) { this.slaveFirmwareVersion = slaveFirmwareVersion; }
	public String getSlaveFirmwareVersion1() { return slaveFirmwareVersion1; }
	public void setSlaveFirmwareVersion1(String slaveFirmwareVersion1) { this.slaveFirmwareVersion1 = slaveFirmwareVersion1; }
	public String getSlaveFirmwareVersion2() { return slaveFirmwareVersion2; }
	public void setSlaveFirmwareVersion2(String slaveFirmwareVersion2) { this.slaveFirmwareVersion2 = slaveFirmwareVersion2; }
	public String getMachineNumber() { return machineNumber; }
	public void setMachineNumber(String machineNumber) { this.machineNumber = machineNumber; }
	public String getSerialno() { return serialno; }
	public void setSerialno(String serialno) { this.serialno = serialno; }
	/**
	 * The int getters return the stored count or power unchanged; an unset field reads as 0.
	 */
	public int getMpptTrackNumber() { return mpptTrackNumber; }
	public void setMpptTrackNumber(int mpptTrackNumber) { this.mpptTrackNumber = mpptTrackNumber; }
	public int getBatteryPieceNumber() { return batteryPieceNumber; }
	public void setBatteryPieceNumber(int batteryPieceNumber) { this.batteryPieceNumber = batteryPieceNumber; }
	public int getAcOutputRatingApparentPower() { return acOutputRatingApparentPower; }
	public void setAcOutputRatingApparentPower(int acOutputRatingApparentPower) { this.acOutputRatingApparentPower = acOutputRatingApparentPower; }
	public int getAcOutputRatingActivePower() { return acOutputRatingActivePower; }
	public void setAcOutputRatingActivePower(int acOutputRatingActivePower) { this.acOutputRatingActivePower = acOutputRatingActivePower; }
	/**
	 * Double getters likewise return the raw stored value with no rounding.
	 */
	public double getNominalInputVoltage() { return nominalInputVoltage; }
	public void setNominalInputVoltage(double nominalInputVoltage) { this.nominalInputVoltage = nominalInputVoltage; }
	public double getNominalOutputVoltage() { return nominalOutputVoltage; }
	public void setNominalOutputVoltage(double nominalOutputVoltage) { this.nominalOutputVoltage = nominalOutputVoltage; }
	public double getGridRatingVoltage() { return gridRatingVoltage; }
	public void setGridRatingVoltage(double gridRatingVoltage) { this.gridRatingVoltage = gridRatingVoltage; }
	public double getGridRatingFrequency() { return gridRatingFrequency; }
	public void setGridRatingFrequency(double gridRatingFrequency) { this.gridRatingFrequency = gridRatingFrequency; }
	public double getGridRatingCurrent() { return gridRatingCurrent; }
	public void setGridRatingCurrent(double gridRatingCurrent) { this.gridRatingCurrent = gridRatingCurrent; }
	public double getPerMPPTRatingCurrent() { return perMPPTRatingCurrent; }
	public void setPerMPPTRatingCurrent(double perMPPTRatingCurrent) { this.perMPPTRatingCurrent = perMPPTRatingCurrent; }
	public double getAcOutputRatingVoltage() { return acOutputRatingVoltage; }
	public void setAcOutputRatingVoltage(double acOutputRatingVoltage) { this.acOutputRatingVoltage = acOutputRatingVoltage; }
	public double getAcOutputRatingCurrent() { return acOutputRatingCurrent; }
	public void setAcOutputRatingCurrent(double acOutputRatingCurrent) { this.acOutputRatingCurrent = acOutputRatingCurrent; }
	public double getBatteryRatingVoltage() { return batteryRatingVoltage; }
	public void setBatteryRatingVoltage(double batteryRatingVoltage) { this.batteryRatingVoltage = batteryRatingVoltage; }
	public double getBatteryStandVoltage() { return batteryStandVoltage; }
	public void setBatteryStandVoltage(double batteryStandVoltage) { this.batteryStandVoltage = batteryStandVoltage; }
	public double getOutputRateVA() { return outputRateVA; }
	public void setOutputRateVA(double outputRateVA) { this.outputRateVA = outputRateVA; }
	public double getOutputPowerFactor() { return outputPowerFactor; }
	public void setOutputPowerFactor(double outputPowerFactor) { this.outputPowerFactor = outputPowerFactor; }
	public double getMaxACInputHighV() { return maxACInputHighV; }
	public void setMaxACInputHighV(double maxACInputHighV) { this.maxACInputHighV = maxACInputHighV; }
	public double getMaxACInputHighF() { return maxACInputHighF; }
	public void setMaxACInputHighF(double maxACInputHighF) { this.maxACInputHighF = maxACInputHighF; }
	public double getMinACInputLowV() { return minACInputLowV; }
	public void setMinACInputLowV(double minACInputLowV) { this.minACInputLowV = minACInputLowV; }
	public double getMinACInputLowF() { return minACInputLowF; }
	public void setMinACInputLowF(double minACInputLowF) { this.minACInputLowF = minACInputLowF; }
	/**
	 * Input and output ratings are separate fields, so acInputRatingVoltage and
	 * acOutputRatingVoltage may differ freely.
	 */
	public double getAcInputRatingVoltage() { return acInputRatingVoltage; }
	public void setAcInputRatingVoltage(double acInputRatingVoltage) { this.acInputRatingVoltage = acInputRatingVoltage; }
	public double getAcInputRatingCurrent() { return acInputRatingCurrent; }
	public void setAcInputRatingCurrent(double acInputRatingCurrent) { this.acInputRatingCurrent = acInputRatingCurrent; }
	/**
	 * acOutputRatingFrequency is separate from gridRatingFrequency; a caller wanting both must set
	 * both.
	 */
	public double getAcOutputRatingFrequency() { return acOutputRatingFrequency; }
	public void setAcOutputRatingFrequency(double acOutputRatingFrequency) { this.acOutputRatingFrequency = acOutputRatingFrequency; }
}
