/*
 * Plain holder for four energy totals over growing spans, from the current day to the lifetime
 * total; each is a double that reads 0 until set, and the setters accept any value without
 * checking that the wider totals are larger.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Energy of today, this month, this year and in total (bag key "energydata").
 */
public class EnergyData {
	private double energyInD;
	private double energyInM;
	private double energyInY;
	private double energyTotal;

	public double getEnergyInD() { return energyInD; }
	public void setEnergyInD(double energyInD) { this.energyInD = energyInD; }
	public double getEnergyInM() { return energyInM; }
	public void setEnergyInM(double energyInM) { this.energyInM = energyInM; }
	public double getEnergyInY() { return energyInY; }
	public void setEnergyInY(double energyInY) { this.energyInY = energyInY; }
	public double getEnergyTotal() { return energyTotal; }
	public void setEnergyTotal(double energyTotal) { this.energyTotal = energyTotal; }
}
