/*
 * Holds one year's energy and money, set once in the constructor and read through getters only, so
 * an instance never changes.
 */
package cn.com.selberel.solar.data.bean;

/**
 * Energy and money of a year.
 */
public class TotalPower {
	private int year;
	private double power;
	private double money;

	public TotalPower(int year, double power, double money) {
		this.year = year;
		this.power = power;
		this.money = money;
	}

	public int getYear() { return year; }
	public double getPower() { return power; }
	public double getMoney() { return money; }
}
