/*
 * Holds one stored energy figure with its period keys, start and end Calendars, unit price and a
 * completeness flag; every field is a plain value read and written through matching accessors, and
 * getAmount is the only derived value.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Calendar;

/**
 * One energy row: queryperiod 0 year, 1 month, 2 day, 3 hour; quantity in kWh.
 */
public class EnergyBean {
	private int queryperiod;
	private int year;
	private int hour;
	private String yearmonth;
	private Calendar trandate;
	private Calendar enddate;
	private double quantity;
	private double price;
	private boolean complete;

	public int getQueryperiod() { return queryperiod; }
	public void setQueryperiod(int queryperiod) { this.queryperiod = queryperiod; }
	public int getYear() { return year; }
	public void setYear(int year) { this.year = year; }
	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }
	public String getYearmonth() { return yearmonth; }
	public void setYearmonth(String yearmonth) { this.yearmonth = yearmonth; }
	public Calendar getTrandate() { return trandate; }
	public void setTrandate(Calendar trandate) { this.trandate = trandate; }
	public Calendar getEnddate() { return enddate; }
	public void setEnddate(Calendar enddate) { this.enddate = enddate; }
	public double getQuantity() { return quantity; }
	public void setQuantity(double quantity) { this.quantity = quantity; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public boolean isComplete() { return complete; }
	public void setComplete(boolean complete) { this.complete = complete; }

	/**
	 * Multiplied on each call rather than stored, so it follows later setQuantity and setPrice
	 * calls; 12.5 kWh at a price of 0.6 gives 7.5, and a price never set stays 0 and gives 0.
	 */
	public double getAmount() { return quantity * price; }
}
