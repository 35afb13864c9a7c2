/*
 * Holds a month string with its energy and money, fixed in the constructor with getters only; the
 * month string is not checked.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Energy and money of a month (yyyyMM).
 */
public class TotalPowerMonth {
	private String yearmonth;
	private double power;
	private double money;

	public TotalPowerMonth(String yearmonth, double power, double money) {
		this.yearmonth = yearmonth;
		this.power = power;
		this.money = money;
	}

	public String getYearmonth() { return yearmonth; }
	public double getPower() { return power; }
	public double getMoney() { return money; }
}
