/*
 * Holds one price with its start and end Calendar; the setters keep the caller's Calendar objects
 * themselves, and nothing checks that startdate comes before enddate.
 */
package cn.com.selberel.solar.data.bean;

import java.util.Calendar;

/**
 * A tariff period.
 */
public class PriceItem {
	private Calendar startdate;
	private Calendar enddate;
	private double price;

	public Calendar getStartdate() { return startdate; }
	public void setStartdate(Calendar startdate) { this.startdate = startdate; }
	public Calendar getEnddate() { return enddate; }
	public void setEnddate(Calendar enddate) { this.enddate = enddate; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
}
